/*
 * Shows the profile screen with the logo, the company or production-line name and user details
 * from BaseApplication.loginBean. Its two buttons stop InfoService and broadcast EXIT. Log off
 * also clears the saved password and opens LoginActivity, while exit just finishes.
 */
package com.selrolia.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolia.adapter.UserInfoAdapter;
import com.selrolia.bean.UserDataBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.login.LoginActivity;
import com.selrolia.service.InfoService;
import com.selrolia.util.Util;

public class UserInfoActivity extends Activity {
	
	private ImageView imageView_logo;
	private ListView listView_userInfo;
	private Button button_logOff;
	private Button button_exit;
	private UserInfoAdapter userInfoAdapter;
	private UserDataBean userDataBean;
	private TextView textView_companyName;
	/**
	 * Intent action broadcast by both buttons before this screen finishes.
	 */
	public static final String EXIT = "com.selrolia.more.exit";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		Util.initHeadViewWithBack(UserInfoActivity.this,"个人中心");
		initWidget();
	}
	
	private void initWidget(){
		imageView_logo = (ImageView)findViewById(R.id.imageView_logo);
		listView_userInfo = (ListView)findViewById(R.id.listView_userInfo);
		textView_companyName = (TextView)findViewById(R.id.textView_companyName);
		// Reuses the drawable already held by MoreActivity's static ImageView; when that is null
		// the layout's default image stays.
		if(MoreActivity.imageView_logo != null)
			imageView_logo.setImageDrawable(MoreActivity.imageView_logo.getDrawable());
		button_logOff = (Button)findViewById(R.id.button_logOff);
		button_logOff.setOnClickListener(onClickListener);
		button_exit = (Button)findViewById(R.id.button_exit);
		button_exit.setOnClickListener(onClickListener);
		userDataBean = BaseApplication.loginBean.getUserData();
		// A lineId of -1 shows only the company name. Otherwise the line name is shown and the two
		// are concatenated, so company "A" and line "B" give "AB" in companyAndLine on the bean
		// from getUserData().
		if(BaseApplication.loginBean.getLineId() == -1){
			textView_companyName.setText(BaseApplication.loginBean.getCompanyInfo().getCompanyName());
			userDataBean.setCompanyAndLine(BaseApplication.loginBean.getCompanyInfo().getCompanyName());
		}else{
			textView_companyName.setText(BaseApplication.loginBean.getProductLine().getLineName());	
			userDataBean.setCompanyAndLine(BaseApplication.loginBean.getCompanyInfo().getCompanyName()+BaseApplication.loginBean.getProductLine().getLineName());
		}
		userInfoAdapter = new UserInfoAdapter(UserInfoActivity.this,userDataBean);
		listView_userInfo.setAdapter(userInfoAdapter);
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.button_logOff:
				// Order for log off: stop the background service, broadcast EXIT, clear the stored
				// password, open the login screen, then finish this one.
				stopService(new Intent(UserInfoActivity.this,InfoService.class));
				sendBroadcast(new Intent(EXIT));
				Util.cleanPassword(UserInfoActivity.this);
				startActivity(new Intent(UserInfoActivity.this,LoginActivity.class));
				finish();
				break;
			case R.id.button_exit:
				// Same as log off but leaves the password stored and opens no login screen.
				stopService(new Intent(UserInfoActivity.this,InfoService.class));
				sendBroadcast(new Intent(EXIT));
				finish();
				break;
			default:break;
			}
		}
	};
}
