/*
 * Stand-in for the factory's ERP server: production orders and real-time progress (Order/*.do, see
 * ErpServer). Orders, styles, steps, daily output, real-time rows and admins come from
 * data/produce.json; each user's follow flags are kept in the store under produceFocus.
 */
package erp;

import java.util.HashSet;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ProduceApi {

	static void register(final ErpServer server) {
		// 生产订单：本公司及子公司的订单，订单的计划数、完成数为各款之和，有关注的款时订单也算关注
		server.route("/mobileAjax/Order/list.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONArray orders = new JSONArray();
				for (Object o : server.list("produceOrders")) {
					JSONObject order = (JSONObject) o;
					if (!visible(server, call.user, order.getIntValue("companyId"))) {
						continue;
					}
					JSONObject answer = copy(order, "orderId", "orderCode", "clientName", "deliveryTime", "predictFinishedTime");
					int planNum = 0, finishedNum = 0, isFocus = 0;
					JSONArray styles = new JSONArray();
					for (Object s : order.getJSONArray("orderStyleArr")) {
						JSONObject style = (JSONObject) ((JSONObject) s).clone();
						style.put("orderId", order.get("orderId"));
						style.put("finishedPercent", style.getIntValue("finishedNum") * 100 / style.getIntValue("planNum") + "%");
						style.put("isFocus", focus(server, call.user, "style", order.getIntValue("orderId"), style.getIntValue("styleId")) == null ? 0 : 1);
						planNum += style.getIntValue("planNum");
						finishedNum += style.getIntValue("finishedNum");
						isFocus |= style.getIntValue("isFocus");
						styles.add(style);
					}
					answer.put("planNum", planNum);
					answer.put("finishedNum", finishedNum);
					answer.put("isFocus", isFocus);
					answer.put("orderStyleArr", styles);
					orders.add(answer);
				}
				JSONObject answer = new JSONObject();
				answer.put("orderArr", orders);
				return answer;
			}
		});
		// 关注或取消关注：type 0 整单(各款)，1 单个款，2 实时生产的一条(子单+款)；isFocus为要设成的状态
		server.route("/mobileAjax/Order/focus.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				boolean isFocus = "true".equals(call.get("isFocus"));
				int type = call.getInt("type");
				int styleId = call.getInt("styleId");
				if (type == 2) {
					JSONObject row = row(server, call.user, call.getInt("subOrderId"), styleId);
					if (row == null) {
						return result(false, "没有该生产记录");
					}
					setFocus(server, call.user, "row", call.getInt("subOrderId"), styleId, isFocus);
					return result(true, "");
				}
				JSONObject order = server.find("produceOrders", "orderId", call.getInt("parentOrderId"));
				if (order == null || !visible(server, call.user, order.getIntValue("companyId"))) {
					return result(false, "没有该订单");
				}
				boolean found = false;
				for (Object s : order.getJSONArray("orderStyleArr")) {
					JSONObject style = (JSONObject) s;
					if (type == 0 || style.getIntValue("styleId") == styleId) {
						setFocus(server, call.user, "style", order.getIntValue("orderId"), style.getIntValue("styleId"), isFocus);
						found = true;
					}
				}
				return found ? result(true, "") : result(false, "没有该款式");
			}
		});
		// 款式详情：该款的各大工序(剩余数=计划数-完成数)和订单所属公司的管理员
		server.route("/mobileAjax/Order/style.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONArray steps = new JSONArray();
				for (Object o : server.list("produceSteps")) {
					JSONObject step = (JSONObject) o;
					if (step.getIntValue("orderId") == call.getInt("orderId") && step.getIntValue("styleId") == call.getInt("styleId")) {
						step = (JSONObject) step.clone();
						step.put("surplusNum", step.getIntValue("planNum") - step.getIntValue("finishedNum"));
						steps.add(step);
					}
				}
				JSONObject answer = new JSONObject();
				answer.put("stepArr", steps);
				answer.put("adminArr", orderAdmins(server, call.user, call.getInt("orderId")));
				return answer;
			}
		});
		// 工序历史：按日产量算出最高日、最低日和日均
		server.route("/mobileAjax/Order/styleStep.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject answer = new JSONObject();
				JSONObject days = new JSONObject();
				for (Object o : server.list("produceStepHistory")) {
					JSONObject history = (JSONObject) o;
					if (history.getIntValue("orderId") == call.getInt("subOrderId") && history.getIntValue("styleId") == call.getInt("styleId")) {
						days = history.getJSONObject("finishedMap");
					}
				}
				int sum = 0;
				for (String day : days.keySet()) {
					int num = days.getIntValue(day);
					sum += num;
					if (answer.get("maxDay") == null || num > answer.getIntValue("maxFinishedNum")) {
						answer.put("maxDay", day);
						answer.put("maxFinishedNum", num);
					}
					if (answer.get("minDay") == null || num < answer.getIntValue("minFinishedNum")) {
						answer.put("minDay", day);
						answer.put("minFinishedNum", num);
					}
				}
				answer.put("avgFinishedNum", days.isEmpty() ? 0 : sum / days.size());
				answer.put("finishedMap", days);
				answer.put("stepAdminArr", orderAdmins(server, call.user, call.getInt("subOrderId")));
				return answer;
			}
		});
		// 今日实时生产：本公司及子公司各产线上的款，带公司名、产线名、是否有问题工序和关注状态
		server.route("/mobileAjax/Order/todayStyleList.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONArray rows = new JSONArray();
				for (Object o : server.list("produceRealTime")) {
					JSONObject row = (JSONObject) o;
					if (visible(server, call.user, row.getIntValue("companyId"))) {
						JSONObject answer = copy(row, "companyId", "lineId", "orderId", "subOrderCode", "orderCode", "styleId", "styleName",
								"stepName", "planNum", "finishedNum", "startTime", "dataUpdateTime");
						names(server, row, answer);
						boolean hasProplem = false;
						for (Object p : row.getJSONArray("proArr")) {
							hasProplem |= ((JSONObject) p).getIntValue("problemType") != 0;
						}
						answer.put("hasProplem", hasProplem);
						answer.put("isFocus", focus(server, call.user, "row", row.getIntValue("orderId"), row.getIntValue("styleId")) != null);
						rows.add(answer);
					}
				}
				JSONObject answer = new JSONObject();
				answer.put("orderArr", rows);
				return answer;
			}
		});
		// 实时款式详情：基本信息、各工序及员工数据，人数为各工序员工去重，联系人为该公司及该产线的管理员；没有该记录答复null
		server.route("/mobileAjax/Order/todayStyle.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject row = row(server, call.user, call.getInt("subOrderId"), call.getInt("styleId"));
				if (row == null) {
					return "null";
				}
				JSONObject answer = copy(row, "styleName", "stepName", "startTime", "dataUpdateTime", "planNum", "finishedNum",
						"todayFinishedNum", "totalTime", "efficiency", "todayEfficiency", "proArr");
				answer.put("orderCode", row.get("subOrderCode"));
				names(server, row, answer);
				Set<String> staff = new HashSet<String>();
				for (Object p : row.getJSONArray("proArr")) {
					JSONArray staffs = ((JSONObject) p).getJSONObject("staffDat").getJSONArray("proStaffs");
					for (int i = 0; staffs != null && i < staffs.size(); i++) {
						staff.add(staffs.getJSONObject(i).getString("staffName"));
					}
				}
				answer.put("peopleNum", staff.size());
				answer.put("adminArr", admins(server, row.getIntValue("companyId"), row.getIntValue("lineId")));
				return answer;
			}
		});
	}

	/** The user's company or one of its sub-companies. */
	static boolean visible(ErpServer server, JSONObject user, int companyId) {
		if (companyId == user.getIntValue("companyId")) {
			return true;
		}
		JSONObject subCompanys = server.data.getJSONObject("subCompanys");
		JSONArray subs = subCompanys == null ? null : subCompanys.getJSONArray(user.getString("companyId"));
		for (int i = 0; subs != null && i < subs.size(); i++) {
			if (subs.getJSONObject(i).getIntValue("companyId") == companyId) {
				return true;
			}
		}
		return false;
	}

	static JSONObject copy(JSONObject from, String... keys) {
		JSONObject to = new JSONObject();
		for (String key : keys) {
			to.put(key, from.get(key));
		}
		return to;
	}

	static void names(ErpServer server, JSONObject row, JSONObject answer) {
		JSONObject company = server.find("companies", "companyId", row.get("companyId"));
		JSONObject line = server.find("lines", "lineId", row.get("lineId"));
		answer.put("companyName", company == null ? null : company.get("companyName"));
		answer.put("lineName", line == null ? null : line.get("lineName"));
	}

	/** The real-time row of the sub-order and style, if the user may see it. */
	static JSONObject row(ErpServer server, JSONObject user, int subOrderId, int styleId) {
		for (Object o : server.list("produceRealTime")) {
			JSONObject row = (JSONObject) o;
			if (row.getIntValue("orderId") == subOrderId && row.getIntValue("styleId") == styleId
					&& visible(server, user, row.getIntValue("companyId"))) {
				return row;
			}
		}
		return null;
	}

	/** Admins of the company, on the company itself (lineId 0) or on the line. */
	static JSONArray admins(ErpServer server, int companyId, int lineId) {
		JSONArray admins = new JSONArray();
		for (Object o : server.list("produceAdmins")) {
			JSONObject admin = (JSONObject) o;
			if (admin.getIntValue("companyId") == companyId && (admin.getIntValue("lineId") == 0 || admin.getIntValue("lineId") == lineId)) {
				admins.add(admin);
			}
		}
		return admins;
	}

	/** Every admin of the company that holds the order; none for an order the user may not see. */
	static JSONArray orderAdmins(ErpServer server, JSONObject user, int orderId) {
		JSONArray admins = new JSONArray();
		JSONObject order = server.find("produceOrders", "orderId", orderId);
		if (order != null && visible(server, user, order.getIntValue("companyId"))) {
			for (Object o : server.list("produceAdmins")) {
				if (((JSONObject) o).getIntValue("companyId") == order.getIntValue("companyId")) {
					admins.add(o);
				}
			}
		}
		return admins;
	}

	static JSONObject focus(ErpServer server, JSONObject user, String kind, int orderId, int styleId) {
		for (Object o : server.list("produceFocus")) {
			JSONObject focus = (JSONObject) o;
			if (focus.getString("userName").equals(user.getString("userName")) && focus.getString("kind").equals(kind)
					&& focus.getIntValue("orderId") == orderId && focus.getIntValue("styleId") == styleId) {
				return focus;
			}
		}
		return null;
	}

	static void setFocus(ErpServer server, JSONObject user, String kind, int orderId, int styleId, boolean isFocus) {
		JSONObject focus = focus(server, user, kind, orderId, styleId);
		if (isFocus && focus == null) {
			focus = new JSONObject();
			focus.put("userName", user.getString("userName"));
			focus.put("kind", kind);
			focus.put("orderId", orderId);
			focus.put("styleId", styleId);
			server.list("produceFocus").add(focus);
		} else if (!isFocus && focus != null) {
			server.list("produceFocus").remove(focus);
		}
	}

	static JSONObject result(boolean isSuccess, String msg) {
		JSONObject answer = new JSONObject();
		answer.put("isSuccess", isSuccess);
		answer.put("msg", msg);
		return answer;
	}
}
