/*
 * Stores subscription records in the subcription_list table through SubscriptionDBHelper: add
 * inserts a row, update and delete match rows by classid, and the queries read rows back as a
 * bean, a list of maps or a time string. Each method fetches a handle from the helper and saves it
 * in the shared db field, so closeDB closes whichever handle the most recent call obtained.
 */
package com.eldatix.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅管理数据库操作
 */
public class SubscriptionDBManager {
    private SubscriptionDBHelper helper;
    /**
     * Last handle fetched by any method; null until the first add, update, delete or query call.
     */
    private SQLiteDatabase db;

    public SubscriptionDBManager(Context context) {
        helper = new SubscriptionDBHelper(context);
    }

    /**
     * 新增一个订阅
     *
     * @param subscriptionRecordBean 订阅类型
     */
    public void addRecord(SubscriptionRecordBean subscriptionRecordBean) {
        db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", subscriptionRecordBean.getId());
        contentValues.put("classid", subscriptionRecordBean.getClassid());
        contentValues.put("time", subscriptionRecordBean.getTime());
        db.insert("subcription_list", null, contentValues);
    }

    /**
     * 更新订阅
     *
     * @param subscriptionRecordBean 订阅类型
     */
    public void updateRecord(SubscriptionRecordBean subscriptionRecordBean) {
        db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", subscriptionRecordBean.getId());
        contentValues.put("classid", subscriptionRecordBean.getClassid());
        contentValues.put("time", subscriptionRecordBean.getTime());
        // Matches on classid rather than id, so every row with this classid takes the new id and
        // time; with no match nothing changes and no row is inserted.
        db.update("subcription_list", contentValues, "classid = ?", new String[]{subscriptionRecordBean.getClassid()});
    }

    /**
     * 移除一个订阅
     *
     * @param classid 记录id
     */
    public void deleteRecord(String classid) {
        db = helper.getWritableDatabase();
        // Removes every row with this classid; an unknown classid deletes nothing.
        db.delete("subcription_list", "classid = ?", new String[]{classid});
    }

    /**
     * 查询某个订阅是否存在
     *
     * @param classid 记录id
     */
    public SubscriptionRecordBean quryRecord(String classid) {
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from subcription_list where classid = ?", new String[]{classid});
        // Returns on the first matching row after closing the cursor, so the loop body runs at
        // most once and further rows with the same classid are ignored.
        while (cursor.moveToNext()) {
            SubscriptionRecordBean record = new SubscriptionRecordBean();
            record.setId(cursor.getString(cursor.getColumnIndex("id")));
            record.setClassid(cursor.getString(cursor.getColumnIndex("classid")));
            record.setTime(cursor.getString(cursor.getColumnIndex("time")));
            cursor.close();
            return record;
        }
        cursor.close();
        return null;
    }

    /**
     * 查询全部订阅类目
     */
    public List<Map<String, String>> quryRecord() {
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from subcription_list", null);
        // Stays null when the table has no rows, so callers receive null rather than an empty list
        // and must check for it.
        List<Map<String, String>> list = null;
        while (cursor.moveToNext()) {
            if (list == null) {
                list = new ArrayList<>();
            }
            Map<String, String> map = new HashMap<>();
            // Only classid and id are copied; the time column is left out of these maps.
            map.put("classid", cursor.getString(cursor.getColumnIndex("classid")));
            map.put("id", cursor.getString(cursor.getColumnIndex("id")));
            list.add(map);
        }
        return list;
    }

    /**
     * 查询某个分类最后更新时间
     *
     * @param classid 分类id
     */
    public String quryRecordTime(String classid) {
        // Fallback when no row matches: the current time in milliseconds as a decimal string, so a
        // clock reading of 1234 yields "1234".
        String time = "" + System.currentTimeMillis();
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select time from subcription_list where classid = ?", new String[]{classid});
        while (cursor.moveToNext()) {
            time = cursor.getString(cursor.getColumnIndex("time"));
            return time;
        }
        return time;
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // Throws NullPointerException if no other method has run yet, because db is still null.
        db.close();
    }
}
