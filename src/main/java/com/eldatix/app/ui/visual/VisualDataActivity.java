/*
 * Shows one VisualDataFragment for a Column passed in the launching intent under "data", under a
 * toolbar titled with the column's class name. onCreate reads the column, sets up the toolbar,
 * then adds the fragment. onConfigurationChanged passes each configuration change to the fragment
 * and toggles the container and toolbar by orientation. When the intent carries no column,
 * onCreate returns before creating the fragment or setting up the toolbar.
 */
package com.eldatix.app.ui.visual;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.mode.Column;

public class VisualDataActivity extends BaseAcitvity {

    private FrameLayout fragment_container, full_screen;
    private Column mColumn;
    private VisualDataFragment visualDataFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skiptovisual_layout);
        fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
        full_screen = (FrameLayout) findViewById(R.id.full_screen);
        // The extra is read as a Serializable and cast, so the sender must put a Column under this
        // key.
        mColumn = (Column) getIntent().getSerializableExtra("data");
        if (mColumn == null)
            return;
        visualDataFragment = VisualDataFragment.newInstance(mColumn);
        // Runs only after the null check, because setToolBar reads the column's class name.
        setToolBar();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, visualDataFragment);
        transaction.show(visualDataFragment);
        transaction.commit();
    }

    private Toolbar toolbar;
    private TextView toobar_title;

    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toobar_title = (TextView) findViewById(R.id.toobar_title);
        // Uses a fixed fallback label when the column has no class name.
        toobar_title.setText(mColumn.getClassname() != null ? mColumn.getClassname() : "视觉");
        // Clears the built-in title so only the custom title TextView shows text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fragment gets the new configuration before this activity changes any view
        // visibility.
        visualDataFragment.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fragment_container.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            // In any non-portrait orientation, both the fragment container and the toolbar are
            // hidden.
            fragment_container.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);

        }
    }
}
