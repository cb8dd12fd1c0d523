-- MariaDB schema of the user table the push library's login module checks (ZalleTiaCertificate):
--   SELECT COUNT(1) FROM t_userinfo T WHERE T.UserName = ? AND T.Password = ? AND T.flag = 1
-- plus the read-only account that apollo_config.properties names. Load as root:
--   mariadb -uroot < src/main/sql/clouddb.sql
CREATE DATABASE IF NOT EXISTS clouddb DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'clouddb'@'localhost' IDENTIFIED BY 'clouddb';
CREATE USER IF NOT EXISTS 'clouddb'@'127.0.0.1' IDENTIFIED BY 'clouddb';
GRANT SELECT ON clouddb.* TO 'clouddb'@'localhost';
GRANT SELECT ON clouddb.* TO 'clouddb'@'127.0.0.1';
USE clouddb;
CREATE TABLE IF NOT EXISTS t_userinfo (
  UserName VARCHAR(64) NOT NULL PRIMARY KEY,
  -- Base64(MD5(UTF-8 password)), 24 characters, compared case-sensitively
  Password CHAR(24) CHARACTER SET ascii COLLATE ascii_bin NOT NULL,
  -- 1: may sign in
  flag TINYINT NOT NULL DEFAULT 1
);
