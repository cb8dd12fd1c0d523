/*
 * Logs the user in on a background thread and, on success, publishes the session into static
 * fields of BaseApplication and InfoService before opening MainActivity. onPostExecute parses the
 * response and converts the server's service and operation ids into an eleven-slot permission
 * array. It records credentials, company and line ids, computes per-category notification
 * switches, stores user info locally, and saves the user name and company id to the "data"
 * preferences. When launched from the splash screen, a network error or a rejected login sends the
 * user to LoginActivity; otherwise the current screen stays open.
 */
package com.selrolia.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.LoginBean;
import com.selrolia.bean.ReceiveMsgSetBean;
import com.selrolia.bean.UserDataBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.login.LoginActivity;
import com.selrolia.main.MainActivity;
import com.selrolia.net.NetInterface;
import com.selrolia.service.InfoService;
import com.selrolia.util.LoadingDialog;
import com.selrolia.util.Util;

import java.io.IOException;

public class LoginAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;

	private String userName;

	private String password;

	private LoginBean loginBean;

	private LoadingDialog loadingDialog;

	/**
	 * Decides whether failures redirect to LoginActivity and close the current activity.
	 */
	private boolean isFromSplash;

	public LoginAsyncTask(Context context, String userName, String password,
						  boolean isFromSplash) {
		this.context = context;
		this.userName = userName;
		this.password = password;
		this.isFromSplash = isFromSplash;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog = new LoadingDialog(context, false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;
		try {
			response = NetInterface.login(userName, password);
			Log.e("登录返回", "response--->" + response);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		loadingDialog.dismiss();
		if (result == null || "error".equals(result)) {
			Toast.makeText(context, "请确定网络连接是否正确！", Toast.LENGTH_SHORT).show();

			if (isFromSplash) {// 如果是从闪屏界面过来的登录，则需要跳转到登录界面
				context.startActivity(new Intent(context, LoginActivity.class));
				((Activity) context).finish();
			}
		} else {
			try {
				loginBean = JSON.parseObject(result, LoginBean.class);
				if (loginBean.isSuccess()) {
					// 获取登录返回的数据，并保存到缓存中
					BaseApplication.loginBean = loginBean;
					confirmServiceAndOp(loginBean.getUserData());
					// userName must be stored before initShowNotifications, which opens the
					// preferences file named after BaseApplication.userName.
					BaseApplication.userName = userName;
					BaseApplication.password = password;
					BaseApplication.userType = loginBean.getUserData()
							.getUserType();
					BaseApplication.companyId = loginBean.getCompanyId();
					BaseApplication.lineId = loginBean.getLineId();
					initShowNotifications(loginBean.getMsgConfig());
					Util.setUserInfoToNative(context, loginBean.getUserData().getUserType(), userName, password);
					// 跳转到主界面
					context.startActivity(new Intent(context,
							MainActivity.class));
					((Activity) context).finish();

					// These writes still run after finish(), because finish only schedules the
					// activity's teardown and the context remains usable for the rest of this
					// method.
					SharedPreferences.Editor editor = (context)
							.getSharedPreferences("data",
									Context.MODE_PRIVATE).edit();
					Integer companyId = loginBean.getUserData().getCompanyId();
					editor.putString("user", userName);
					editor.putString("userCompanyId", companyId.toString());
					editor.commit();
					loginBean.getUserData().getTel();

					Log.e("登录返回", "公司id--->" + companyId);
				} else {
					Toast.makeText(context, loginBean.getMsg(),
							Toast.LENGTH_SHORT).show();
					if (isFromSplash) {
						context.startActivity(new Intent(context,
								LoginActivity.class));
						((Activity) context).finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将服务编号和操作编号转换为系统可用的
	 *
	 */
	private void confirmServiceAndOp(UserDataBean bean) {
		// A fresh array on each login clears flags left from a previous user, and slots with no
		// matching id stay false. For example, service ids [2, 12] set slots 1 and 2, and op id 16
		// sets slot 8.
		BaseApplication.serviceAndOp = new boolean[11];
		int[] s = bean.getServiceIdArr();
		int[] o = bean.getOpIdArr();
		if (s != null) {
			for (int i : s) {
				switch (i) {
					case 2:
						BaseApplication.serviceAndOp[1] = true;
						break;
					case 5:
						BaseApplication.serviceAndOp[0] = true;
						break;
					case 10:
						BaseApplication.serviceAndOp[3] = true;
						break;
					case 12:
						BaseApplication.serviceAndOp[2] = true;
						break;
					default:
						break;
				}
			}
		}
		// Operation ids fill slots 4 to 10, after the service ids' slots 0 to 3; ids not listed
		// are ignored, and a repeated id just sets the same slot again.
		if (o != null) {
			for (int i : o) {
				switch (i) {
					case 5:
						BaseApplication.serviceAndOp[4] = true;
						break;
					case 8:
						BaseApplication.serviceAndOp[9] = true;
						break;
					case 11:
						BaseApplication.serviceAndOp[7] = true;
						break;
					case 12:
						BaseApplication.serviceAndOp[6] = true;
						break;
					case 16:
						BaseApplication.serviceAndOp[8] = true;
						break;
					case 17:
						BaseApplication.serviceAndOp[5] = true;
						break;
					case 18:
						BaseApplication.serviceAndOp[10] = true;
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * 根据远程开关值和本地保存的开关值初始化通知开关
	 *
	 * @param bean
	 */
	private void initShowNotifications(ReceiveMsgSetBean bean) {
		// 获取远程开关值
		if (bean != null) {
			// Remote value 1 forces the switch on, and 0 defers to the user's saved choice under
			// "Product", which defaults to on. Any other value leaves the current InfoService
			// setting as it was. The other three categories follow the same rule, and a null
			// config leaves all four unchanged.
			if (bean.getProduct() == 1)
				InfoService.showNotifications[0] = true;
			else if (bean.getProduct() == 0) {
				InfoService.showNotifications[0] = context.getSharedPreferences(
						BaseApplication.userName, Context.MODE_PRIVATE)
						.getBoolean("Product", true);
			}
			if (bean.getFabricProblem() == 1)
				InfoService.showNotifications[1] = true;
			else if (bean.getFabricProblem() == 0) {
				InfoService.showNotifications[1] = context.getSharedPreferences(
						BaseApplication.userName, Context.MODE_PRIVATE)
						.getBoolean("FabricProblem", true);
			}
			if (bean.getInteractive() == 1)
				InfoService.showNotifications[2] = true;
			else if (bean.getInteractive() == 0) {
				InfoService.showNotifications[2] = context.getSharedPreferences(
						BaseApplication.userName, Context.MODE_PRIVATE)
						.getBoolean("Interactive", true);
			}
			if (bean.getNews() == 1)
				InfoService.showNotifications[3] = true;
			else if (bean.getNews() == 0) {
				InfoService.showNotifications[3] = context.getSharedPreferences(
						BaseApplication.userName, Context.MODE_PRIVATE)
						.getBoolean("News", true);
			}

		}
	}
}
