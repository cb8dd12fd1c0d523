/*
 * Holds process-wide state in public static fields: user details such as name, password, session,
 * user type, company and line, plus shared preferences, screen width, a boolean array and a
 * ManageProfitBean. It also holds fixed integer constants for user types and permissions. The
 * class has no methods, so any code in the process can read or overwrite these values, and nothing
 * here assigns them after their initial values.
 */
package com.selrolia.flash;

import android.app.Application;
import android.content.SharedPreferences;

import com.selrolia.bean.LoginBean;
import com.selrolia.bean.ManageProfitBean;

public class BaseApplication extends Application {

	/**
	 * User-type codes numbered 1 to 5, each distinct.
	 */
	public static final int ADMIN = 1;
	public static final int NORMAL_USER = 2;
	public static final int RECEIVE_ORDER_USER = 3;
	public static final int OUT_OUDER_USER = 4;
	public static final int CLOUD_ANALYSE = 5;

	public static String userName = null;
	public static String password = null;
	public static String sessionId = "";
	public static int userType;
	public static int companyId;
	public static LoginBean loginBean;
	public static String clientName;
	public static int lineId;
	public static SharedPreferences sp;
	public static int screenWidth;

	/**
	 * 接单管理权限
	 */
	public static final int ORDER_MANAGE = 2;

	/**
	 * 管理看板收益权限
	 */
	public static final int COST_ANALYSE = 10;

	/**
	 * 面料入库权限
	 */
	public static final int FABRIC_IN_STORE = 11;

	/**
	 * 面料出库权限
	 */
	public static final int FABRIC_OUT_STORE = 12;

	/**
	 * 面料处理问题权限
	 */
	public static final int FABRIC_DEALWITH = 8;

	/**
	 * 跌幅超标处理权限
	 */
	public static final int FABRIC_PROBLEM_DEALWITH = 5;

	/**
	 * 生产问题权限
	 */
	public static final int FABRIC_PROBLEM = 12;

	/**
	 * 生产问题处理权限
	 */
	public static final int PRODUCE_PROBLEM_DEALWITH = 16;

	/**
	 * 问题互动
	 */
	public static final int FABRIC_FEEDBACK = 17;

	/**
	 * 添加生产问题权限
	 */
	public static final int PROCUECE_PROBLEM_ADD = 18;

	public static boolean[] serviceAndOp;

	public static ManageProfitBean manageProfitBean;

}
