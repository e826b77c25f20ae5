/*
 * Lets the user edit their columns in two grids: tapping an item in the user grid moves it to the
 * other grid, and tapping in the other grid moves it back. The user list comes from the saved
 * USER_COLUMN object, or from the R.string.colmuns JSON when nothing is saved. The other grid is
 * filled from the network with every column whose classid is not already in the user list. finish
 * saves the user list and returns it with result code 200, so every path that ends through finish
 * saves it, including the done button.
 */
package com.eldatix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.adapter.ChannelDragAdapter;
import com.eldatix.app.adapter.DragAdapter;
import com.eldatix.app.common.AppConfig;
import com.eldatix.app.mode.Column;
import com.eldatix.app.rxandroid.NetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 栏目管理：点击我的栏目删除，点击更多栏目添加；返回时保存 user_column 并把结果交给 NewsFragment
 */
public class ChannelManangeActivity extends BaseAcitvity {
    /**
     * The list given to userAdapter, and the one that finish saves and returns.
     */
    private ArrayList<Column> userColumns;
    /**
     * Starts empty; only loadColumns and columns removed from the user grid fill it.
     */
    private ArrayList<Column> otherColumns = new ArrayList<>();
    private ChannelDragAdapter userAdapter;
    private DragAdapter<Column> otherAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_manage_activity);
        userColumns = (ArrayList<Column>) application.readObject(AppConfig.USER_COLUMN);
        // An empty saved list is treated like a missing one, so the user grid never opens empty.
        if (userColumns == null || userColumns.size() == 0) {
            userColumns = new Gson().fromJson(getResources().getString(R.string.colmuns), new TypeToken<ArrayList<Column>>() {
            }.getType());
        }
        userAdapter = new ChannelDragAdapter(this, userColumns, R.layout.channel_manage_item);
        otherAdapter = new DragAdapter<Column>(this, otherColumns, R.layout.channel_manage_item) {
            @Override
            public void setData(View convertView, int position) {
                ((TextView) convertView.findViewById(R.id.text)).setText(getItem(position).getClassname());
            }
        };
        GridView userGrid = (GridView) findViewById(R.id.user_channel_grid);
        GridView otherGrid = (GridView) findViewById(R.id.other_channel_grid);
        userGrid.setAdapter(userAdapter);
        otherGrid.setAdapter(otherAdapter);
        userGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Column column = userAdapter.getItem(position);
                //系统栏目不能删除
                if (position == 0 || "强制订阅".equals(column.getSubscribe())) {
                    return;
                }
                // setRemove marks the position and remove acts on that mark, so the two must run
                // in this order.
                userAdapter.setRemove(position);
                userAdapter.remove();
                otherAdapter.addItem(column);
            }
        });
        otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Column column = otherAdapter.getItem(position);
                // Uses the same two-step removal as the user grid; here every column can be moved,
                // with no fixed entries.
                otherAdapter.setRemove(position);
                otherAdapter.remove();
                userAdapter.addItem(column);
            }
        });
        findViewById(R.id.channel_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after both adapters are set, so onNext can add to otherAdapter straight away.
        loadColumns();
    }

    /**
     * 全部栏目中不在我的栏目里的，放入更多栏目
     */
    private void loadColumns() {
        // Called for its effect before the static getColumn; its return value is not used.
        NetUtils.getInstance(this);
        NetUtils.getColumn(new Subscriber<List<Column>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Column> columns) {
                for (Column column : columns) {
                    boolean isUserColumn = false;
                    // Scans every user column for each server column; for example, user classids 1
                    // and 5 with server columns 1, 2 and 5 put only 2 in the other grid.
                    for (Column userColumn : userColumns) {
                        // A user column with a null classid never matches.
                        if (userColumn.getClassid() != null && userColumn.getClassid().equals(column.getClassid())) {
                            isUserColumn = true;
                        }
                    }
                    if (!isUserColumn) {
                        otherAdapter.addItem(column);
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // Saved before the result is set, so the stored list and the returned extra are the same
        // object.
        application.saveObject(userColumns, AppConfig.USER_COLUMN);
        Intent intent = new Intent();
        intent.putExtra("usercolumn", userColumns);
        // The result code is 200 rather than RESULT_OK, so the receiving screen must compare
        // against 200.
        setResult(200, intent);
        super.finish();
    }
}
