/*
 * Stand-in for the factory's ERP server: fabric and accessory problems (see ErpServer). Problems,
 * their remarks (text, photos, recordings) and the order/style/fabric tree come from data/fabric.json.
 */
package erp;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class FabricApi {

	static void register(final ErpServer server) {
		// 待处理的问题：本公司及下属公司未解决的
		server.route("/mobileAjax/FabricAccessory/list.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONArray answer = new JSONArray();
				for (Object o : server.list("fabricProblems")) {
					JSONObject p = (JSONObject) o;
					if (p.getIntValue("progress") != 2 && ofCompany(server, call.user, p.getIntValue("companyId"))) {
						answer.add(problem(p));
					}
				}
				return answer;
			}
		});
		// 我反馈的问题
		server.route("/mobileAjax/FabricProblem/list.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONArray answer = new JSONArray();
				for (Object o : server.list("fabricProblems")) {
					JSONObject p = (JSONObject) o;
					if (call.user.getString("userName").equals(p.getString("userName"))) {
						answer.add(problem(p));
					}
				}
				return answer;
			}
		});
		server.route("/mobileAjax/FabricAccessory/resolve.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject p = server.find("fabricProblems", "id", call.getInt("id"));
				int progress = call.getInt("progress");
				JSONObject answer = new JSONObject();
				// 需要"处理问题"操作(5)
				boolean allowed = call.user.getJSONArray("opIdArr").contains(5);
				answer.put("success", p != null && allowed && (progress == 1 || progress == 2)
						&& ofCompany(server, call.user, p.getIntValue("companyId")));
				if (answer.getBooleanValue("success")) {
					p.put("progress", progress);
					p.put("processDetail", call.get("processDetail"));
					p.put("updateTime", now());
				}
				return answer;
			}
		});
		server.route("/mobileAjax/FabricProblem/tree.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONArray orders = new JSONArray();
				for (Object o : server.list("fabricOrders")) {
					JSONObject order = (JSONObject) o;
					if (ofCompany(server, call.user, order.getIntValue("companyId"))) {
						orders.add(order);
					}
				}
				JSONObject answer = new JSONObject();
				answer.put("orders", orders);
				return answer;
			}
		});
		server.route("/mobileAjax/FabricProblem/detail.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONArray answer = new JSONArray();
				JSONObject remark = server.find("fabricRemarks", "problemId", call.getInt("id"));
				if (remark != null) {
					JSONObject r = new JSONObject();
					for (String key : new String[] { "remarkId", "text", "image", "record" }) {
						r.put(key, remark.get(key));
					}
					answer.add(r);
				}
				return answer;
			}
		});
		// 新建(id为空)或修改问题；remarkArr为"文字;照片;录音"，照片和录音是上传返回的文件名，以逗号分隔
		server.route("/mobileAjax/FabricProblem/submit.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject answer = new JSONObject();
				JSONObject p = call.getInt("id") == 0 ? null : server.find("fabricProblems", "id", call.getInt("id"));
				if (empty(call.get("orderId")) || empty(call.get("styleId")) || empty(call.get("fabricName"))
						|| (call.getInt("id") != 0 && (p == null || !p.getString("userName").equals(call.user.getString("userName"))))) {
					answer.put("isSuccess", 0);
					answer.put("msg", "请选择订单、款式和面料");
					return answer;
				}
				String remarkArr = call.get("remarkArr") == null ? "" : call.get("remarkArr");
				int second = remarkArr.lastIndexOf(';');
				int first = second < 0 ? -1 : remarkArr.lastIndexOf(';', second - 1);
				String text = first < 0 ? remarkArr : remarkArr.substring(0, first);
				if (p == null) {
					p = new JSONObject();
					p.put("id", nextId(server.list("fabricProblems"), "id"));
					p.put("infoDateTime", now());
					p.put("userName", call.user.getString("userName"));
					p.put("companyId", call.user.getIntValue("companyId"));
					JSONObject company = server.find("companies", "companyId", call.user.get("companyId"));
					p.put("companyName", company == null ? null : company.getString("companyName"));
					JSONObject line = server.find("lines", "lineId", call.user.get("lineId"));
					p.put("lineId", line == null ? 0 : line.getIntValue("lineId"));
					p.put("lineName", line == null ? null : line.getString("lineName"));
					p.put("progress", 0);
					p.put("processDetail", "");
					server.list("fabricProblems").add(p);
				}
				for (String key : new String[] { "orderId", "orderCode", "styleId", "styleName", "fabricName" }) {
					p.put(key, call.get(key));
				}
				String siteId = String.valueOf(call.get("siteId")).trim();
				p.put("siteId", siteId.matches("\\d+") ? Integer.parseInt(siteId) : 0);
				p.put("problem", text);
				p.put("updateTime", now());
				JSONObject remark = server.find("fabricRemarks", "problemId", p.get("id"));
				if (remark == null) {
					remark = new JSONObject();
					remark.put("remarkId", String.valueOf(nextId(server.list("fabricRemarks"), "remarkId")));
					remark.put("problemId", p.get("id"));
					server.list("fabricRemarks").add(remark);
				}
				remark.put("text", text);
				remark.put("image", names(first < 0 ? "" : remarkArr.substring(first + 1, second)));
				remark.put("record", names(first < 0 ? "" : remarkArr.substring(second + 1)));
				answer.put("isSuccess", 1);
				return answer;
			}
		});
	}

	/** The problem as the app's bean reads it (without the reporter). */
	private static JSONObject problem(JSONObject p) {
		JSONObject answer = (JSONObject) p.clone();
		answer.remove("userName");
		return answer;
	}

	/** The user's own company or one of its sub-companies. */
	private static boolean ofCompany(ErpServer server, JSONObject user, int companyId) {
		if (user.getIntValue("companyId") == companyId) {
			return true;
		}
		JSONObject subCompanys = server.data.getJSONObject("subCompanys");
		JSONArray subs = subCompanys == null ? null : subCompanys.getJSONArray(user.getString("companyId"));
		if (subs != null) {
			for (Object o : subs) {
				if (((JSONObject) o).getIntValue("companyId") == companyId) {
					return true;
				}
			}
		}
		return false;
	}

	private static int nextId(JSONArray list, String key) {
		int max = 0;
		for (Object o : list) {
			max = Math.max(max, ((JSONObject) o).getIntValue(key));
		}
		return max + 1;
	}

	private static JSONArray names(String joined) {
		JSONArray answer = new JSONArray();
		for (String name : joined.split(",")) {
			if (name.trim().length() > 0) {
				answer.add(name.trim());
			}
		}
		return answer;
	}

	private static boolean empty(String value) {
		return value == null || value.trim().length() == 0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
