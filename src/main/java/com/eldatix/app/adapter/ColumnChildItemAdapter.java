/*
 * Fills a list of sub-columns with an icon and a name for each entry. Each icon is looked up in a
 * fixed folder on external storage by the last path segment of its classimg. When that file cannot
 * be decoded, the image is downloaded through DownLoadUtils. The icon is then read again from the
 * same file on success, or set to a default head image on failure. Entries with an empty classimg
 * get no icon, and a null name shows as empty text.
 */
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
        // The count comes straight from the list, with no extra header or footer cells.
        return subBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return subBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A row view is inflated only when no recycled view is passed in. A recycled view keeps
        // its old icon until the code below sets it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.column_child_item, null);
        }
        final ImageView columnimage = view.findViewById(R.id.column_image);
        final TextView columnname = view.findViewById(R.id.column_name);
        if (subBeans != null && subBeans.get(position) != null) {

            if (subBeans.get(position).getClassimg() != null && !"".equals(subBeans.get(position).getClassimg())) {
                // Only the file name is used: for classimg "img/col/icon.png" the split gives
                // "img", "col", "icon.png", and the local file is huanbaobaonews/icon.png under
                // the storage root.
                final String[] pathParts = subBeans.get(position).getClassimg().split("/");
                String filename = pathParts[pathParts.length - 1];
                // Drawable.createFromPath returns null when the file is missing or cannot be
                // decoded, which sends control to the download branch.
                Drawable drawable = Drawable.createFromPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/huanbaobaonews/" + filename);
                if (drawable != null) {
                    columnimage.setImageDrawable(drawable);
                } else {
                    //加载图片，向下载图片资源
                    DownLoadUtils.getInstacne();
                    // The listener is set through a static method before download is called, so it
                    // is in place when this request reports back.
                    DownLoadUtils.setDownloadLisenter(new DownLoadUtils.DownloadLisenter() {
                        @Override
                        public void OnSuccess(File file) {

                            // On success the icon is read back from the same local path rather
                            // than from the returned file. The default head image is used if that
                            // still fails.
                            Drawable drawable = Drawable.createFromPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/huanbaobaonews/" + pathParts[pathParts.length - 1]);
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
                    // The remote address is built by CommonUtils.getURL from the raw classimg
                    // value.
                    DownLoadUtils.download(CommonUtils.getURL(subBeans.get(position).getClassimg()));
                }
            } else {
                // Clearing the drawable keeps a recycled row from showing another column's icon.
                columnimage.setImageDrawable(null);
            }

            if (subBeans.get(position).getClassname() != null) {
                columnname.setText(subBeans.get(position).getClassname());
            } else {
                columnname.setText("");
            }
        }

        return view;
    }
}
