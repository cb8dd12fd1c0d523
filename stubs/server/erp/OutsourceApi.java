/*
 * Stand-in for the factory's ERP server: out-sourced and received orders (OutSourcingProcess/*.do),
 * their daily bills, confirmations and conversations (see ErpServer). One store seen from both
 * sides, seeded from data/outsource.json: "outsourcings" (a style's step that company companyId
 * sends out to company outCompanyId, with its tasks), "outsourceBills" (the quantities the
 * receiving side reports per task and the out-sourcing side confirms) and "outsourceMsgs". In the
 * app's requests and in the answers, outCompanyId and outCompanyName are always the other side.
 * Seed dates written "today-N HH:mm:ss" are days relative to the day the server starts.
 */
package erp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class OutsourceApi {

	static void register(final ErpServer server) {
		// 种子数据里的 "today-N" 换成真实日期：流水只查最近一周
		for (String key : new String[] { "outsourcings", "outsourceBills", "outsourceMsgs" }) {
			for (Object o : server.list(key)) {
				for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
					String v = String.valueOf(e.getValue());
					if (v.matches("today[+-]\\d+ .*")) {
						e.setValue(day(Integer.parseInt(v.substring(5, v.indexOf(' ')))) + v.substring(v.indexOf(' ')));
					}
				}
			}
		}
		server.route("/mobileAjax/OutSourcingProcess/outOrder.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				return orders(server, call, true);
			}
		});
		server.route("/mobileAjax/OutSourcingProcess/receiveOrder.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				return orders(server, call, false);
			}
		});
		// 近一周流水：dateTime 是一周的第一天
		server.route("/mobileAjax/OutSourcingProcess/outOrderDetail.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject o = outsourcing(server, call, null, true);
				String since = call.get("dateTime") == null ? "" : call.get("dateTime");
				JSONArray details = new JSONArray();
				for (Object b : server.list("outsourceBills")) {
					JSONObject bill = (JSONObject) b;
					if (o != null && bill.getIntValue("outSourcingId") == o.getIntValue("outSourcingId")
							&& bill.getString("dateTime").compareTo(since) >= 0) {
						details.add(bill);
					}
				}
				JSONObject answer = new JSONObject();
				answer.put("details", details);
				return answer;
			}
		});
		// 发单方确认收到的数量：记在该任务待确认的流水上（没有待确认的就改最近的一条）
		server.route("/mobileAjax/OutSourcingProcess/receiveAffirm.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject o = outsourcing(server, call, Boolean.TRUE, true);
				JSONObject bill = o == null ? null : bill(server, o, call.get("taskInfo"));
				if (bill == null) {
					return result(false, "没有这条外协流水");
				}
				bill.put("recieveNum", call.getInt("receiveNum"));
				bill.put("receivePeople", call.user.getString("name"));
				return result(true, "");
			}
		});
		// 接单方汇报完成量：改写该任务待确认的那条流水，没有就新记一条，等发单方确认
		server.route("/mobileAjax/OutSourcingProcess/finishAffirm.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject o = outsourcing(server, call, Boolean.FALSE, true);
				if (o == null || task(o, call.get("taskInfo")) == null) {
					return result(false, "没有这个外协任务");
				}
				JSONObject bill = bill(server, o, call.get("taskInfo"));
				if (bill == null || bill.getIntValue("recieveNum") != 0) {
					bill = new JSONObject();
					bill.put("outSourcingId", o.get("outSourcingId"));
					bill.put("taskInfo", call.get("taskInfo"));
					bill.put("recieveNum", 0);
					bill.put("receivePeople", "");
					server.list("outsourceBills").add(bill);
				}
				// 汇报的是那一天的量：存那天，时刻同种子数据的 18:00:00，按日期分组时同一天只有一组
				String when = call.get("dateTime");
				bill.put("dateTime", (when == null || when.length() < 10 ? now() : when).substring(0, 10) + " 18:00:00");
				bill.put("taskTotalFinishedNum", call.getInt("finishedNum"));
				bill.put("reportPeople", call.user.getString("name"));
				return result(true, "");
			}
		});
		// 对话按父订单和双方公司记录；最新的在前，从 start 起取 count 条
		server.route("/mobileAjax/OutSourcingProcess/outMsgList.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject o = outsourcing(server, call, null, false);
				JSONArray all = server.list("outsourceMsgs");
				JSONArray infoArr = new JSONArray();
				int skip = call.getInt("start");
				for (int i = all.size() - 1; o != null && i >= 0 && infoArr.size() < call.getInt("count"); i--) {
					JSONObject m = all.getJSONObject(i);
					if (sameConversation(m, o) && skip-- <= 0) {
						infoArr.add(m);
					}
				}
				JSONObject answer = new JSONObject();
				answer.put("infoArr", infoArr);
				return answer;
			}
		});
		server.route("/mobileAjax/OutSourcingProcess/outSaveMsg.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject o = outsourcing(server, call, null, false);
				if (o == null) {
					return result(false, "没有这个外协订单");
				}
				JSONObject m = new JSONObject();
				m.put("parentOrderId", o.get("parentOrderId"));
				m.put("companyId", o.get("companyId"));
				m.put("outCompanyId", o.get("outCompanyId"));
				m.put("msg", call.get("msg"));
				m.put("isFromOutCompany", call.getInt("isOutCompany"));
				m.put("sendTime", now());
				server.list("outsourceMsgs").add(m);
				return result(true, "");
			}
		});
	}

	/**
	 * The out-sourcing a request names, seen from the user's company: the parent order with the
	 * other side (a conversation), and with allIds its out-sourcing, sub-order and style too. Only
	 * the out-sourcing side (outSide true) or the receiving side (false) may ask, or either (null).
	 */
	static JSONObject outsourcing(ErpServer server, ErpServer.Call call, Boolean outSide, boolean allIds) {
		int mine = call.user.getIntValue("companyId");
		for (Object x : server.list("outsourcings")) {
			JSONObject o = (JSONObject) x;
			boolean out = o.getIntValue("companyId") == mine && o.getIntValue("outCompanyId") == call.getInt("outCompanyId");
			boolean in = o.getIntValue("outCompanyId") == mine && o.getIntValue("companyId") == call.getInt("outCompanyId");
			if (o.getIntValue("parentOrderId") != call.getInt("parentOrderId") || !(outSide == null ? out || in : outSide ? out : in)) {
				continue;
			}
			if (!allIds || o.getIntValue("outSourcingId") == call.getInt("outSourcingId")
					&& o.getIntValue("subOrderId") == call.getInt("subOrderId") && o.getIntValue("styleId") == call.getInt("styleId")) {
				return o;
			}
		}
		return null;
	}

	/** The orders of the user's company on one side, with their progress summed from the bills. */
	static JSONObject orders(ErpServer server, ErpServer.Call call, boolean outSide) {
		int mine = call.user.getIntValue("companyId");
		JSONArray orderArr = new JSONArray();
		for (Object x : server.list("outsourcings")) {
			JSONObject o = (JSONObject) x;
			if (o.getIntValue(outSide ? "companyId" : "outCompanyId") != mine) {
				continue;
			}
			int other = o.getIntValue(outSide ? "outCompanyId" : "companyId");
			JSONObject row = new JSONObject();
			for (String key : new String[] { "outSourcingId", "parentOrderId", "subOrderId", "styleId", "companyId", "platOrderId",
					"platStyleId", "orderCode", "styleName", "stepName", "productName", "clientName", "startTime", "finishedTime" }) {
				row.put(key, o.get(key));
			}
			row.put("outCompanyId", other);
			row.put("outCompanyName", server.find("companies", "companyId", other).getString("companyName"));
			JSONArray finishedDetail = new JSONArray();
			JSONObject needAffirmNumMap = new JSONObject();
			int plan = 0, finished = 0, received = 0, waiting = 0;
			for (Object t : o.getJSONArray("tasks")) {
				JSONObject task = (JSONObject) t;
				String taskInfo = task.getString("taskInfo");
				int taskFinished = 0, taskReceived = 0, taskWaiting = 0;
				for (Object b : server.list("outsourceBills")) {
					JSONObject bill = (JSONObject) b;
					if (bill.getIntValue("outSourcingId") == o.getIntValue("outSourcingId") && taskInfo.equals(bill.getString("taskInfo"))) {
						taskFinished += bill.getIntValue("taskTotalFinishedNum");
						taskReceived += bill.getIntValue("recieveNum");
						taskWaiting += bill.getIntValue("recieveNum") == 0 ? bill.getIntValue("taskTotalFinishedNum") : 0;
					}
				}
				int taskPlan = task.getIntValue("taskPlanNum");
				JSONObject detail = new JSONObject();
				detail.put("taskInfo", taskInfo);
				detail.put("taskPlanNum", taskPlan);
				detail.put("taskFinishedNum", taskFinished);
				detail.put("taskReceiveNum", taskReceived);
				detail.put("taskFinishedRate", (taskPlan == 0 ? 0 : taskFinished * 100 / taskPlan) + "%");
				finishedDetail.add(detail);
				needAffirmNumMap.put(taskInfo, taskWaiting);
				plan += taskPlan;
				finished += taskFinished;
				received += taskReceived;
				waiting += taskWaiting;
			}
			row.put("planNum", plan);
			row.put("finishedNum", finished);
			row.put("receiveNum", received);
			row.put("needAffirmNums", waiting);
			row.put("finishedDetail", finishedDetail);
			row.put("needAffirmNumMap", needAffirmNumMap);
			row.put("adminArr", admins(server, other));
			orderArr.add(row);
		}
		JSONObject answer = new JSONObject();
		answer.put("orderArr", orderArr);
		return answer;
	}

	/** Whom to contact at a company: its administrators and order managers, else its contact person. */
	static JSONArray admins(ErpServer server, int companyId) {
		JSONArray admins = new JSONArray();
		for (Object x : server.list("users")) {
			JSONObject user = (JSONObject) x;
			int type = user.getIntValue("userType");
			if (user.getIntValue("companyId") == companyId && (type == 1 || type == 3)) {
				admins.add(contact(user.getString("name"), user.getString("tel"), companyId));
			}
		}
		if (admins.isEmpty()) {
			JSONObject company = server.find("companies", "companyId", companyId);
			admins.add(contact(company.getString("contacts"), company.getString("tel"), companyId));
		}
		return admins;
	}

	static JSONObject contact(String name, String tel, int companyId) {
		JSONObject c = new JSONObject();
		c.put("name", name);
		c.put("tel", tel);
		c.put("companyId", companyId);
		return c;
	}

	static JSONObject task(JSONObject o, String taskInfo) {
		for (Object t : o.getJSONArray("tasks")) {
			if (((JSONObject) t).getString("taskInfo").equals(taskInfo)) {
				return (JSONObject) t;
			}
		}
		return null;
	}

	/** A task's bill still waiting for confirmation, else its latest one; null if it has none. */
	static JSONObject bill(ErpServer server, JSONObject o, String taskInfo) {
		JSONObject latest = null;
		for (Object b : server.list("outsourceBills")) {
			JSONObject bill = (JSONObject) b;
			if (bill.getIntValue("outSourcingId") != o.getIntValue("outSourcingId") || !bill.getString("taskInfo").equals(taskInfo)) {
				continue;
			}
			if (bill.getIntValue("recieveNum") == 0) {
				return bill;
			}
			if (latest == null || bill.getString("dateTime").compareTo(latest.getString("dateTime")) > 0) {
				latest = bill;
			}
		}
		return latest;
	}

	static boolean sameConversation(JSONObject m, JSONObject o) {
		return m.getIntValue("parentOrderId") == o.getIntValue("parentOrderId") && m.getIntValue("companyId") == o.getIntValue("companyId")
				&& m.getIntValue("outCompanyId") == o.getIntValue("outCompanyId");
	}

	static JSONObject result(boolean success, String msg) {
		JSONObject answer = new JSONObject();
		answer.put("isSuccess", success);
		answer.put("msg", msg);
		return answer;
	}

	static String day(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
