/*
 * Changes the signed-in user's password from three fields: old password, new password and
 * confirmation. It checks that all three are filled and that the two new entries match. It then
 * sends one request and shows the server's message. The screen closes only when the server reports
 * success.
 */
package com.eldatix.app.ui.my;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatix.app.Base.BaseAcitvity;
import com.eldatix.app.R;
import com.eldatix.app.mode.LoginMode;
import com.eldatix.app.rxandroid.NetUtils;
import com.eldatix.app.utils.CommonUtils;
import com.eldatix.app.utils.StringUtils;
import com.eldatix.app.widget.MyLoadingDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class UpdatePwdActivity extends BaseAcitvity implements
		View.OnClickListener {
	private EditText old_pwd_edit, new_pwd_edit, enter_pwd_edit;

	private Toolbar toolbar;
	private TextView toobar_title;
	private Button update_pwd_btn;
	private MyLoadingDialog ld;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pwd);

		setControls();
		setToolBar();
	}

	private void setControls() {
		ld = new MyLoadingDialog(this);
		old_pwd_edit = (EditText) findViewById(R.id.old_pwd_edit);
		new_pwd_edit = (EditText) findViewById(R.id.new_pwd_edit);
		enter_pwd_edit = (EditText) findViewById(R.id.enter_pwd_edit);
		update_pwd_btn = (Button) findViewById(R.id.update_pwd_btn);
		update_pwd_btn.setOnClickListener(this);
	}

	private void setToolBar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toobar_title = (TextView) findViewById(R.id.toobar_title);
		toobar_title.setText("修改密码");
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdatePwdActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == update_pwd_btn.getId()) {
			String old_pwd = old_pwd_edit.getText().toString();
			String new_pwd = new_pwd_edit.getText().toString();
			String enter_pwd = enter_pwd_edit.getText().toString();
			// All three fields must be non-empty; no length rule is applied on this screen.
			if (StringUtils.isEmpty(old_pwd) || StringUtils.isEmpty(new_pwd) || StringUtils.isEmpty(enter_pwd)) {
				CommonUtils.showToast(this, "请输入信息后提交!");
				return;
			}
			// The comparison is exact, so a difference in case or a trailing space counts as a
			// mismatch.
			if (!new_pwd.equals(enter_pwd)) {
				CommonUtils.showToast(this, "2次输入密码不一致!");
				return;
			}
			// Both copies of the new password are sent along with the old one under the
			// "EditSafeInfo" action.
			Map<String, String> param = new HashMap<String, String>();
			param.put("enews", "EditSafeInfo");
			param.put("newpassword", new_pwd);
			param.put("newpassword1", enter_pwd);
			param.put("oldpassword", old_pwd);
			NetUtils.getInstance(UpdatePwdActivity.this);
			NetUtils.doAction(param, new Subscriber<LoginMode>() {
				@Override
				public void onCompleted() {
					ld.dismiss();
				}

				@Override
				public void onError(Throwable e) {
					ld.dismiss();
					CommonUtils.showToast(UpdatePwdActivity.this, "修改失败，请稍后再试");
				}

				@Override
				public void onNext(LoginMode mode) {
					// The server's message is shown for success and failure alike; only state 0
					// closes the screen, so a wrong old password leaves the form open for another
					// try.
					CommonUtils.showToast(UpdatePwdActivity.this, mode.getMessage());
					if (mode.getState() == 0) {
						UpdatePwdActivity.this.finish();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					ld.show();
				}
			});
		}
	}

}
