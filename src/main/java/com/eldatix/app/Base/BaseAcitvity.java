package com.eldatix.app.Base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseAcitvity extends AppCompatActivity {

    public BaseApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (BaseApplication) getApplication();
    }
}
