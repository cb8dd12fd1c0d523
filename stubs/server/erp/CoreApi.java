/*
 * Stand-in for the factory's ERP server: login and the upload at HttpUrl.FILE_URL (see ErpServer).
 */
package erp;

import com.alibaba.fastjson.JSONObject;

public class CoreApi {

	static void register(final ErpServer server) {
		server.route("/mobileLoginAjax/UserLogin/login.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject user = server.find("users", "userName", call.get("userName"));
				JSONObject answer = new JSONObject();
				if (user == null || !user.getString("password").equals(call.get("password"))) {
					answer.put("isSuccess", false);
					answer.put("msg", "用户名或密码错误");
					return answer;
				}
				server.login(call, user);
				JSONObject userData = new JSONObject();
				for (String key : new String[] { "userName", "userType", "name", "tel", "email", "companyId", "serviceIdArr", "opIdArr" }) {
					userData.put(key, user.get(key));
				}
				int lineId = user.containsKey("lineId") ? user.getIntValue("lineId") : -1;
				answer.put("isSuccess", true);
				answer.put("msg", "");
				answer.put("companyId", user.get("companyId"));
				answer.put("lineId", lineId);
				answer.put("userData", userData);
				answer.put("companyInfo", server.find("companies", "companyId", user.get("companyId")));
				answer.put("productLine", server.find("lines", "lineId", lineId));
				answer.put("subCompanys", server.data.get("subCompanys"));
				answer.put("subLines", server.data.get("subLines"));
				answer.put("serviceArr", server.data.get("services"));
				answer.put("versionInfo", server.data.get("versionInfo"));
				answer.put("msgConfig", user.get("msgConfig"));
				return answer;
			}
		});
		// 上传：multipart 的 file 部分存到 folder 下，答复存下的名字，之后按这个名字提供下载
		server.route("/uploadFile", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				String folder = call.get("folder") == null ? "upload" : call.get("folder");
				String original = call.fileNames.get("file");
				String ext = original != null && original.lastIndexOf('.') >= 0 ? original.substring(original.lastIndexOf('.')) : "";
				String name = folder + "/" + System.nanoTime() + ext;
				server.stored.put(name, call.files.get("file"));
				JSONObject answer = new JSONObject();
				answer.put("isSuccess", 1);
				answer.put("fileName", name);
				return answer;
			}
		});
	}
}
