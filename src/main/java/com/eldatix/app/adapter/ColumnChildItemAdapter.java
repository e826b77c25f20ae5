package com.eldatix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.app.R;
import com.eldatix.app.download.DownLoadUtils;
import com.eldatix.app.mode.Column;
import com.eldatix.app.utils.CommonUtils;

import java.io.File;
import java.util.List;

/**
 * 栏目列表子item
 */

public class ColumnChildItemAdapter extends BaseAdapter {

    private Context context;
    private List<Column.SubBean> subBeans;

    public ColumnChildItemAdapter(Context context, List<Column.SubBean> subBeans) {
        this.context = context;
        this.subBeans = subBeans;
    }

    @Override
    public int getCount() {
        return subBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return subBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.column_child_item, null);
        }
        final ImageView columnimage = view.findViewById(R.id.column_image);
        final TextView columnname = view.findViewById(R.id.column_name);
        if (subBeans != null && subBeans.get(i) != null) {

            if (subBeans.get(i).getClassimg() != null && !"".equals(subBeans.get(i).getClassimg())) {
                final String[] temp = subBeans.get(i).getClassimg().split("/");
                String filename = temp[temp.length - 1];
                Drawable drawable = Drawable.createFromPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/huanbaobaonews/" + filename);
                if (drawable != null) {
                    columnimage.setImageDrawable(drawable);
                } else {
                    //加载图片，向下载图片资源
                    DownLoadUtils.getInstacne();
                    DownLoadUtils.setDownloadLisenter(new DownLoadUtils.DownloadLisenter() {
                        @Override
                        public void OnSuccess(File file) {

                            Drawable drawable = Drawable.createFromPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/huanbaobaonews/" + temp[temp.length - 1]);
                            if (drawable != null) {
                                columnimage.setImageDrawable(drawable);
                            } else {
                                columnimage.setImageResource(R.drawable.head_default);
                            }
                        }

                        @Override
                        public void OnFilde() {
                            columnimage.setImageResource(R.drawable.head_default);
                        }
                    });
                    DownLoadUtils.download(CommonUtils.getURL(subBeans.get(i).getClassimg()));
                }
            } else {
                columnimage.setImageDrawable(null);
            }

            if (subBeans.get(i).getClassname() != null) {
                columnname.setText(subBeans.get(i).getClassname());
            } else {
                columnname.setText("");
            }
        }

        return view;
    }
}
