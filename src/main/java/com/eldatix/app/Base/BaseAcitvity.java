/*
 * Base activity for the app's screens. On creation it keeps the BaseApplication in a public field.
 * From onResume to onPause it has a local broadcast receiver registered for the action
 * "com.eldatix.app.Base.DealPushBroadcastReceiver".
 */
package com.eldatix.app.Base;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

public class BaseAcitvity extends AppCompatActivity {

    public BaseApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast works only if the manifest names BaseApplication or a subclass as the
        // application class; otherwise onCreate throws ClassCastException.
        application = (BaseApplication) getApplication();
    }

    /** 前台时由当前页面接收 PushRecevier 转发的透传消息（应用内广播，其他应用发不进来） */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(DealPushBroadcastReceiver.get().with(this),
                new IntentFilter("com.eldatix.app.Base.DealPushBroadcastReceiver"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This unregisters what get() returns, without with(this), so it matches the receiver
        // registered in onResume only if get() returns that same object.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(DealPushBroadcastReceiver.get());
    }
}
