/*
 * Hosts a VisualDataFragment for a fixed column that onViewCreated builds with class name 视频,
 * class id 3 and path /video/, and places it into R.id.content through the child fragment manager.
 * The class name 视频 is what makes the child treat itself as a video list, and the path gives video
 * as its second segment.
 */
package com.eldatix.app.ui.visual;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatix.app.Base.BaseFragment;
import com.eldatix.app.R;
import com.eldatix.app.mode.Column;

public class VideoFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_list,container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Column column = new Column();
        column.setClassname("视频");
        column.setClassid("3");
        column.setClasspath("/video/");
        VisualDataFragment visualDataFragment = VisualDataFragment.newInstance(column);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.content, visualDataFragment);
        transaction.commit();
    }

    @Override
    protected void initdata() {

    }
}
