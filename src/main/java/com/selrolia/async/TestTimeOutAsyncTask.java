/*
 * Sends a probe request with all-zero arguments to check whether the server session is still
 * valid. When it is not, the task starts LoginBCAsyncTask to log in again.
 */
package com.selrolia.async;

import android.os.AsyncTask;
import android.util.Log;

import com.selrolia.net.NetInterface;

/**
 * 测试session是否超时的接口
 */
public class TestTimeOutAsyncTask extends AsyncTask<Void, Void, String> {

	public TestTimeOutAsyncTask() {

	}

	@Override
	protected String doInBackground(Void... params) {
		String response;
		try {
			// 测试超时不看返回结果
			response = NetInterface.payAttention(0, 0, 0, 0, false);
			Log.e("测试超时接口返回", "response--->" + response);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			response = null;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result, produced by any exception, or a body that begins with the error-object
		// prefix counts as an expired session.
		if (result == null || result.startsWith("{\"error\":1,\"msg\":")) {
			// 登录超时，重新登录
			LoginBCAsyncTask loginBCAsyncTask = new LoginBCAsyncTask();
			loginBCAsyncTask.execute();
		}
	}

}
