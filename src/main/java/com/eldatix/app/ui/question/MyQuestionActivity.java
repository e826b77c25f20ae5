/*
 * Hosts a question list fragment declared in its layout and sets it to show only the current
 * user's questions. The caption goes in the toolbar's custom title view and the toolbar's own
 * title is blanked. The up arrow finishes the activity.
 */
package com.eldatix.app.ui.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;

public class MyQuestionActivity extends BaseAcitvity {

    private QuestionFragment mFragment;

    /**
     * Starts the screen with no extras, so what it shows depends on the fragment flag set in
     * onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyQuestionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_my_question);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.toobar_title);
        textView.setText("我的问政");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fragment is declared in the layout, so it can be looked up right after
        // setContentView and flagged before the user interacts.
        mFragment = (QuestionFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        mFragment.setIsMe(true);
    }
}
