/*
 * Stand-in for the factory's ERP server: the message centre (see ErpServer). Production, fabric,
 * interactive messages and news come from data/info.json, as do the message-centre messages
 * (mobileMessages) and their conversations (mobileMessageDetails), which replies add to.
 */
package erp;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class InfoApi {

	static void register(final ErpServer server) {
		// 每类消息只答复上次更新时间之后的，并答复这一类最新的更新时间
		server.route("/mobileAjax/Message/list.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject answer = new JSONObject();
				changed(server, call, "infoProduce", "updateTime", "produce", answer);
				changed(server, call, "infoFabric", "updateTime", "fabric", answer);
				changed(server, call, "infoInteractive", "updateTime", "interactive", answer);
				changed(server, call, "news", "createTime", "news", answer);
				return answer;
			}
		});
		// 某类消息：发给该公司所有人或指定接收人的，新的在前
		server.route("/mobileAjax/MobileMessageCenter/getMobileMessages.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONArray messages = new JSONArray();
				for (Object o : server.list("mobileMessages")) {
					JSONObject m = (JSONObject) o;
					String receiveName = m.getString("receiveName");
					if (m.getIntValue("messagetype") == call.getInt("messageType") && m.getIntValue("companyId") == call.getInt("companyId")
							&& ("所有人".equals(receiveName) || receiveName.equals(call.get("receiveName")))) {
						messages.add(0, message(m));
					}
				}
				JSONObject answer = new JSONObject();
				answer.put("mobileMessage", messages);
				return answer;
			}
		});
		server.route("/mobileAjax/MobileMessageCenter/getMobileMessageById.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject m = server.find("mobileMessages", "id", call.getInt("id"));
				JSONArray messages = new JSONArray();
				if (m != null) {
					messages.add(message(m));
				}
				JSONObject answer = new JSONObject();
				answer.put("mobileMessage", messages);
				return answer;
			}
		});
		// 一条消息与该用户的对话，按先后顺序
		server.route("/mobileAjax/MobileMessageCenter/getMobileMessageDetails.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONArray details = new JSONArray();
				for (Object o : server.list("mobileMessageDetails")) {
					JSONObject d = (JSONObject) o;
					if (d.getIntValue("pid") == call.getInt("pid") && d.getString("user").equals(call.get("user"))) {
						JSONObject detail = new JSONObject();
						detail.put("usersort", d.get("usersort"));
						detail.put("content", d.get("content"));
						details.add(detail);
					}
				}
				JSONObject answer = new JSONObject();
				answer.put("mobileMessageDetails", details);
				return answer;
			}
		});
		// 回复：userSort为1时是手机用户(senderName)发出的，0时是发给手机用户(receiveName)的
		server.route("/mobileAjax/MobileMessageCenter/saveMobileMessageDetails.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject answer = new JSONObject();
				answer.put("success", server.find("mobileMessages", "id", call.getInt("pid")) != null);
				if (answer.getBooleanValue("success")) {
					JSONObject d = new JSONObject();
					d.put("pid", call.getInt("pid"));
					d.put("user", call.getInt("userSort") == 1 ? call.get("senderName") : call.get("receiveName"));
					d.put("usersort", call.getInt("userSort"));
					d.put("content", call.get("content"));
					d.put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					server.list("mobileMessageDetails").add(d);
				}
				return answer;
			}
		});
	}

	/** 本公司(无公司的对所有公司)在请求给出的时间之后更新的消息放入kind+"Arr"，最新时间放入kind+"LatestUpdateTime" */
	private static void changed(ErpServer server, ErpServer.Call call, String key, String timeField, String kind, JSONObject answer) {
		String after = call.get(kind + "LastUpdateTime") == null ? "" : call.get(kind + "LastUpdateTime");
		JSONArray changed = new JSONArray();
		String latest = null;
		for (Object o : server.list(key)) {
			JSONObject m = (JSONObject) o;
			if (m.containsKey("companyId") && m.getIntValue("companyId") != call.user.getIntValue("companyId")) {
				continue;
			}
			String time = m.getString(timeField);
			if (time.compareTo(after) > 0) {
				// 新闻是对象，其余三类是对象的JSON文本
				changed.add("news".equals(kind) ? m : m.toJSONString());
			}
			if (latest == null || time.compareTo(latest) > 0) {
				latest = time;
			}
		}
		answer.put(kind + "Arr", changed);
		answer.put(kind + "LatestUpdateTime", latest);
	}

	private static JSONObject message(JSONObject m) {
		JSONObject message = new JSONObject();
		for (String key : new String[] { "id", "title", "content", "sendername", "messagetype" }) {
			message.put(key, m.get(key));
		}
		return message;
	}
}
