/*
 * Hashes a password for storage: the MD5 digest of its UTF-8 bytes, Base64-encoded. A null input
 * returns null, and any digest or encoding failure is rethrown as an unchecked exception.
 */
package com.zalletia.util.certificate;

import java.security.MessageDigest;
import java.util.Base64;

public class SecurityUtils {

	// 私有化构造方法
	private SecurityUtils() {
	}

	/**
	 * 密码加密:UTF-8字节的MD5摘要再做Base64编码(24个字符),与t_userinfo.Password中保存的一致
	 * 
	 * @param str
	 *            明文
	 * @return 密文,明文为null时返回null
	 */
	public static String encoderByMd5Base64(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return Base64.getEncoder().encodeToString(md5.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
