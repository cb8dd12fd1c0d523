/*
 * A JAAS login module that authenticates a client through ZalleTiaCertificate. The container calls
 * initialize to store the subject and callback handler, then calls login. login asks the handler
 * for a name and password and, on success, keeps a UserPrincipal and sets isAuthenticated. commit
 * then adds that principal to the subject, and logout removes it again.
 */
package com.zalletia.apollo.certificate;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.apache.activemq.jaas.UserPrincipal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZalleTiaLoginModule implements LoginModule {
	private static final Logger LOG = LoggerFactory
			.getLogger(ZalleTiaLoginModule.class);

	private CallbackHandler callbackHandler;
	private UserPrincipal principal;
	private Subject subject;

	private boolean isAuthenticated = false;

	/**
	 * 中断认证
	 * 
	 * @return 始终返回false
	 */
	public boolean abort() throws LoginException {
		return false;
	}

	/**
	 * 提交认证
	 * 
	 * @return true表示认证成功
	 */
	public boolean commit() throws LoginException {
		if (!isAuthenticated) {
			// commit refuses when login did not succeed, so no principal is added for a failed
			// attempt.
			throw new LoginException("Authentication failure.");
		}
		this.subject.getPrincipals().add(this.principal);
		return isAuthenticated;
	}

	/**
	 * 初始化认证
	 * 
	 * @param subject
	 *            需要认证的Subject.
	 * @param callbackHandler
	 *            用于获取用户名和密码的回调处理器
	 */
	public void initialize(Subject subject, CallbackHandler callbackHandler,
			Map<String, ?> sharedState, Map<String, ?> options) {
		this.subject = subject;
		this.callbackHandler = callbackHandler;
	}

	/**
	 * 认证
	 * 
	 * @return 验证通过则为true
	 */
	public boolean login() throws LoginException {
		LOG.info("ZalleTiaLoginModule login method.");
		String username = null;

		String password = null;

		try {
			// 向客户端请求客户名称和密码
			NameCallback nameCallback = new NameCallback("userName");
			PasswordCallback passwordCallback = new PasswordCallback(
					"password", false);
			Callback[] calls = new Callback[] { nameCallback, passwordCallback };
			callbackHandler.handle(calls);
			username = nameCallback.getName();
			// PasswordCallback yields a char array; String.valueOf turns it into the text passed
			// on to the check.
			password = String.valueOf(passwordCallback.getPassword());
			// 调用Credential 验证用户名和密码
			String userRole = ZalleTiaCertificate.getRole(username, password);
			if (userRole == null || userRole.trim().equals("")) {
				// 认证失败
				throw new LoginException("userName or password is wrong.");
			}

			// 设置角色
			this.principal = new UserPrincipal(userRole);
			isAuthenticated = true;
		} catch (Exception e) {
			// Every failure ends here, including the wrong-credentials exception thrown above, and
			// is rethrown with a "login failure. " prefix, so login never returns false.
			throw new LoginException("login failure. " + e.getMessage());
		}
		// 否则认证成功
		if (isAuthenticated) {
			LOG.info(username + " pass authtication.");
		}
		return isAuthenticated;
	}

	/**
	 * 注销登录
	 * 
	 * @return 始终返回true
	 */
	public boolean logout() throws LoginException {
		subject.getPrincipals().remove(principal);
		principal = null;
		return true;
	}
}
