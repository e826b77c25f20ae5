/*
 * Activity that only shows the user center layout; anything more comes from BaseAcitvity.
 */
package com.eldatix.app.ui.my;

import android.os.Bundle;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;

public class UsercenterActivity extends BaseAcitvity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
	}

}
