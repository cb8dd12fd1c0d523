/*
 * Shows the login form with both fields pre-filled from the "userInfo" preferences. A button tap
 * trims the inputs, answers an empty user name or password with a toast, and otherwise passes the
 * credentials to a new LoginAsyncTask. onCreate also stores the preferences object and the screen
 * width in pixels in static fields of BaseApplication, so code reading those fields sees them only
 * after this screen has been created.
 */
package com.selrolia.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrolia.async.LoginAsyncTask;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.util.Util;

/**
 * 登录界面
 */
public class LoginActivity extends Activity {
	private EditText editText_userName, editText_password;
	private Button button_login;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both values are trimmed, so input made only of spaces counts as empty and is
			// rejected below.
			String userName = editText_userName.getText().toString().trim();
			String password = editText_password.getText().toString().trim();
			if ("".equals(userName)) {

				Util.showToast(LoginActivity.this, "请填写用户名");
			} else if ("".equals(password)) {
				Util.showToast(LoginActivity.this, "请填写密码");
			} else {
				// Reached only when both trimmed fields are non-empty; a new task is built on each
				// tap because an AsyncTask instance can run only once.
				new LoginAsyncTask(LoginActivity.this, userName, password,
						false).execute();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initWidget();
		getScreenWith();
	}

	private void initWidget() {
		editText_userName = (EditText) findViewById(R.id.editText_userName);
		editText_password = (EditText) findViewById(R.id.editText_password);
		button_login = (Button) findViewById(R.id.button_login);
		button_login.setOnClickListener(onClickListener);
		// The preferences object is kept in the static BaseApplication.sp for shared use; both
		// fields fall back to an empty string when nothing is stored under the key.
		BaseApplication.sp = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		editText_userName.setText(BaseApplication.sp
				.getString("userName", ""));
		editText_password.setText(BaseApplication.sp
				.getString("password", ""));
	}

	@Override
	protected void onDestroy() {
	
		super.onDestroy();
	}

	/**
	 * Reads the default display's metrics and keeps only the width in pixels, in
	 * BaseApplication.screenWidth.
	 */
	private void getScreenWith() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		BaseApplication.screenWidth=dm.widthPixels;
	}

}
