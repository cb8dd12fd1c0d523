/*
 * Hands out JDBC connections from one c3p0 pool that every caller shares. The pool is built once,
 * in the static initializer, from the database settings held by the ConfigUtil singleton.
 */
package com.zalletia.db;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.zalletia.util.ConfigUtil;

import java.sql.Connection;

public class JdbcConnectionPool {
	private static ComboPooledDataSource pool = null;// c3p0数据库连接池

	// 创建连接池对象,一次就够了
	static {
		try {
			pool = new ComboPooledDataSource();
			pool.setDriverClass(ConfigUtil.getInstance().getCertificateJdbcDriver());
			pool.setJdbcUrl(ConfigUtil.getInstance().getCertificateJdbcUrl());
			pool.setUser(ConfigUtil.getInstance().getCertificateJdbcUser());
			pool.setPassword(ConfigUtil.getInstance().getCertificateJdbcPassword());
			pool.setMaxPoolSize(ConfigUtil.getInstance().getCertificateJdbcMaxPoolSize());
			pool.setMinPoolSize(ConfigUtil.getInstance().getCertificateJdbcMinPoolSize());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 私有化构造方法
	private JdbcConnectionPool() {
	}

	/**
	 * Synchronized, so only one caller at a time asks the pool for a connection. Returns null
	 * instead of throwing when the pool cannot supply one, so callers must check the result before
	 * use.
	 */
	public static synchronized Connection getConnection() {// 在链接池中拿出一条链接
		Connection connection = null;
		try {
			connection = pool.getConnection();// 获取一条链接
		} catch (Exception e) {
			// 不处理
		}
		return connection;
	}
}
