/*
 * Hosts BaoliaoFragment with the "my posts" URL, which makes the fragment hide its top bar and
 * blue add button; the back button closes the screen.
 */
package com.eldatix.app.ui.baoliao;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.common.UrlConfig;

public class MyBaoliaoActivity extends BaseAcitvity {

    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_baoliao);
        FragmentManager manager=getSupportFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the earlier one and a second add would stack a copy. The commit runs in
        // both cases.
        if (savedInstanceState == null) {
            transaction.add(R.id.content, BaoliaoFragment.newInstance(UrlConfig.MY_YOU_HUA_SHUO));
        }
        transaction.commit();
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
