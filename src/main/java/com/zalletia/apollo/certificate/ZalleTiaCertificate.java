/*
 * Decides whether a username and password may connect and which name to return for them. getRole
 * rejects blank input and hands a trimmed username to getRoles. getRoles checks the configured
 * publisher pairs, then the configured receiver pairs, then a local cache of encoded passwords.
 * Last, it runs a database query, and a match fills that cache.
 */
package com.zalletia.apollo.certificate;

import com.zalletia.db.DbSqlExecutor;
import com.zalletia.util.ConfigUtil;
import com.zalletia.util.certificate.CertificateUserCacheUtil;
import com.zalletia.util.certificate.SecurityUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ZalleTiaCertificate {
	/**
	 * 获取用户角色
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @return 用户角色,用户名或密码为空时返回null
	 */
	public static String getRole(String username, String password) {
		if (username == null || username.trim().equals("")) {
			return null;
		}

		if (password == null || password.trim().equals("")) {
			return null;
		}

		// Only the username is trimmed; the password is compared exactly as given.
		return getRoles(username.trim(), password);

	}

	/**
	 * 判断如果允许角色为publisher,则返回该用户名 否则 如果允许角色为receiver,则返回该用户名 否则
	 * 从缓存或数据库中查找该用户信息，如果存在用户信息,则返回第一个receiver角色，否则返回null
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @return 用户角色,如果没有任何角色，则返回null
	 */
	public static String getRoles(String username, String password) {
		// 指保存用户的列表
		List<String> roleList = ConfigUtil.getInstance()
				.getCertificateRolePublishers();
		// 指密码
		List<String> passList = ConfigUtil.getInstance()
				.getCertificateRolePublisherPasswords();

		if (roleList.contains(username)) {
			// The user and password lists are parallel by position; for a duplicate username
			// indexOf picks the first entry, so only that entry's password counts.
			int index = roleList.indexOf(username);
			if (index >= 0) {
				String pass = passList.get(index);
				if (password.equals(pass)) {
					return username;
				}
			}
		}

		// 指保存用户的列表
		roleList = ConfigUtil.getInstance().getCertificateRoleReceivers();
		// 指密码
		passList = ConfigUtil.getInstance()
				.getCertificateRoleReceiverPasswords();

		if (roleList.contains(username)) {
			int index = roleList.indexOf(username);
			if (index >= 0) {
				String pass = passList.get(index);
				if (password.equals(pass)) {
					return username;
				}
			}
		}

		// 判断用户信息是否在本地缓存中存在
		String roleName = null;

		String md5_pass = SecurityUtils.encoderByMd5Base64(password);
		String cache_pwd = (String) CertificateUserCacheUtil.get(username);
		if (StringUtils.isNotBlank(cache_pwd) && cache_pwd.equals(md5_pass)) {
			// On a cache match or a database match the result is the first configured receiver
			// name, not the username. For example, an unlisted user bob with a matching active row
			// yields receivers.get(0).
			roleName = roleList.get(0);
		} else {
			// 如果没有配置用户名密码。则去查DB 查看是否有这个用户名密码
			String sql = "SELECT COUNT(1) FROM t_userinfo T WHERE T.UserName = ? AND T.Password = ? AND T.flag = 1";

			List<Object> argList = new ArrayList<Object>();
			argList.add(username);
			argList.add(md5_pass);

			boolean isExist = DbSqlExecutor.isExist(sql, argList);
			if (isExist) {
				// Storing the encoded password lets later logins by this user be answered from the
				// cache without another query.
				CertificateUserCacheUtil.put(username, md5_pass);
				roleName = roleList.get(0);
			}
		}

		return roleName;
	}

}
