/*
 * Opens the app's SQLite database through SQLiteOpenHelper, which runs onCreate to build the
 * subscription table when the database file is first created; onUpgrade leaves the schema
 * untouched.
 */
package com.eldatix.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SubscriptionDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "subcription.db"; //数据库名字
    private static final int DATABASE_VERSION = 1; //版本号

    public SubscriptionDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * IF NOT EXISTS keeps this statement harmless on an existing table; _id autoincrements, and
     * classid, id and time carry no uniqueness rule, so duplicate rows can be stored.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 执行建表语句
        db.execSQL("CREATE TABLE IF NOT EXISTS subcription_list" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, classid VARCHAR, id VARCHAR, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
