/*
 * Runs NetInterface.login with the user name and password stored in BaseApplication's static
 * fields on a background thread; any exception becomes "error", and the result is only logged.
 */
package com.selrolia.async;

import android.os.AsyncTask;
import android.util.Log;

import com.selrolia.flash.BaseApplication;
import com.selrolia.net.NetInterface;

/**
 * 登录超时后在后台用保存的用户名和密码重新登录，刷新会话，不显示界面
 */
public class LoginBCAsyncTask extends AsyncTask<Void, Void, String> {

	public LoginBCAsyncTask() {

	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return NetInterface.login(BaseApplication.userName, BaseApplication.password);
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Log.e("后台重新登录返回", "response--->" + result);
	}
}
