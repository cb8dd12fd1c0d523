-- Rows of clouddb.t_userinfo for a run: the app's users of the ERP stand-in
-- (stubs/server/data/core.json), passwords stored as the library hashes them,
-- Base64(MD5(password)). Load after src/main/sql/clouddb.sql:
--   mariadb -uroot clouddb < stubs/broker/t_userinfo.sql
REPLACE INTO t_userinfo (UserName, Password, flag) VALUES
  ('admin', TO_BASE64(UNHEX(MD5('123456'))), 1),
  ('normal', TO_BASE64(UNHEX(MD5('123456'))), 1),
  ('fabric', TO_BASE64(UNHEX(MD5('123456'))), 1),
  ('receive', TO_BASE64(UNHEX(MD5('123456'))), 1),
  ('out', TO_BASE64(UNHEX(MD5('123456'))), 1);
