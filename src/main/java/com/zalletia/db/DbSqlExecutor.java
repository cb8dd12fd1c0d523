package com.zalletia.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class DbSqlExecutor {
	private static final Logger logger = LogManager.getLogger(DbSqlExecutor.class);

	// 私有化构造方法
	private DbSqlExecutor() {
	}

	/**
	 * 执行 SELECT COUNT(1) 类查询
	 * 
	 * @param sql
	 *            查询语句,参数用?占位
	 * @param args
	 *            按顺序绑定的参数
	 * @return 第一行第一列的数值大于0时为true;取不到连接或出错时为false
	 */
	public static boolean isExist(String sql, List<Object> args) {
		Connection connection = JdbcConnectionPool.getConnection();
		if (connection == null) {
			logger.error("no database connection.");
			return false;
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = connection.prepareStatement(sql);
			if (args != null) {
				for (int i = 0; i < args.size(); i++) {
					ps.setObject(i + 1, args.get(i));
				}
			}
			rs = ps.executeQuery();
			return rs.next() && rs.getLong(1) > 0;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		} finally {
			// 关闭连接即归还连接池
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
				logger.error(e);
			}
			try {
				connection.close();
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}
}
