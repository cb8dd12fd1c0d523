/*
 * Stand-in for the factory's ERP server: profit and problem feedback (see ErpServer).
 * Profit: data/manage.json "efficiencyCost" holds each company's income, output and costs per hour.
 * Problems: "problemFeedback" holds the problems, "problemFeedbackAddition" the notes on them;
 * "problemReportLevels" gives each user's level (1 is the top): a production problem is reported
 * to a level above its sender and seen by the users from that level down to the sender.
 */
package erp;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ManageApi {

	static void register(final ErpServer server) {
		// 收益：某天按小时、某月按天汇总收入与成本
		server.route("/mobileAjax/EfficiencyCost/efficiencyCost.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				String[] parts = call.get("monthDay").split("-");
				boolean month = call.getInt("isMonth") == 1;
				String prefix = String.format("%04d-%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
				if (!month) {
					prefix += String.format("-%02d", Integer.parseInt(parts[2]));
				}
				// 每个小时(日模式)或每天(月模式)一行
				Map<String, double[]> units = new TreeMap<String, double[]>();
				Map<String, Double> costs = new TreeMap<String, Double>();
				Set<String> styles = new LinkedHashSet<String>();
				int productNum = 0;
				for (Object o : server.list("efficiencyCost")) {
					JSONObject row = (JSONObject) o;
					if (!row.getString("date").startsWith(prefix) || !sameCompany(row, call.user)) {
						continue;
					}
					String unit = month ? row.getString("date") : String.format("%02d", row.getIntValue("hour"));
					double[] figures = units.get(unit);
					if (figures == null) {
						figures = new double[2];
						units.put(unit, figures);
					}
					figures[0] += row.getDoubleValue("income");
					for (Map.Entry<String, Object> cost : row.getJSONObject("costs").entrySet()) {
						double value = ((Number) cost.getValue()).doubleValue();
						figures[1] += value;
						Double sum = costs.get(cost.getKey());
						costs.put(cost.getKey(), sum == null ? value : sum + value);
					}
					productNum += row.getIntValue("productNum");
					styles.add(row.getString("styleName"));
				}
				double income = 0, cost = 0, cumulative = 0, peak = 0;
				String profitTime = null, peakTime = null;
				JSONArray detail = new JSONArray();
				for (Map.Entry<String, double[]> unit : units.entrySet()) {
					double[] figures = unit.getValue();
					String time = month ? unit.getKey() : String.valueOf(Integer.parseInt(unit.getKey()));
					JSONObject item = new JSONObject();
					item.put("time", time);
					item.put("income", figures[0]);
					item.put("cost", figures[1]);
					detail.add(item);
					income += figures[0];
					cost += figures[1];
					// 盈利点：累计收益转正的那一刻(按天为小时数，该小时内按收益均匀折算，如"14.05"；按月为该天)
					boolean wasLoss = cumulative <= 0;
					cumulative += figures[0] - figures[1];
					if (wasLoss && cumulative > 0) {
						profitTime = month ? Integer.parseInt(time.substring(8)) + ".0" : new BigDecimal(Integer.parseInt(time) + 1
								- cumulative / (figures[0] - figures[1])).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
					} else if (cumulative <= 0) {
						profitTime = null;
					}
					if (peakTime == null || figures[0] - figures[1] > peak) {
						peak = figures[0] - figures[1];
						peakTime = month ? time : time + ":00";
					}
				}
				JSONArray costDetail = new JSONArray();
				for (Map.Entry<String, Double> entry : costs.entrySet()) {
					JSONObject item = new JSONObject();
					item.put("costName", entry.getKey());
					item.put("costVal", entry.getValue());
					costDetail.add(item);
				}
				JSONObject answer = new JSONObject();
				answer.put("totalIncome", income);
				answer.put("totalCost", cost);
				answer.put("totalProfit", income - cost);
				answer.put("productNum", productNum);
				answer.put("gpm", income == 0 ? "0" : plain((income - cost) / income, 4));
				answer.put("profitTime", profitTime);
				answer.put("pgpm", plain(peak, 2));
				answer.put("pgpmTime", peakTime);
				answer.put("styles", styles);
				answer.put("profitDetail", detail);
				answer.put("costDetail", costDetail);
				return answer;
			}
		});
		// 问题列表：本公司的系统问题，和本人看得到的生产问题，新的在前
		server.route("/mobileAjax/ProblemsFeedback/list.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (Object o : server.list("problemFeedback")) {
					JSONObject row = (JSONObject) o;
					if (visible(server, row, call.user)) {
						JSONObject item = (JSONObject) row.clone();
						item.put("msg", row.get("content"));
						rows.add(item);
					}
				}
				Collections.sort(rows, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return b.getString("sendTime").compareTo(a.getString("sendTime"));
					}
				});
				Integer level = level(server, call.user.getString("userName"));
				JSONObject answer = new JSONObject();
				answer.put("canReport", level != null && level > 1 ? "1" : "0");
				answer.put("reportLevel", level != null && level > 1 ? String.valueOf(level - 1) : null);
				answer.put("aaData", rows);
				return answer;
			}
		});
		// 一个问题的补充和回复，按时间先后
		server.route("/mobileAjax/ProblemsFeedback/getFeedbackById.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				JSONObject problem = problem(server, call);
				JSONArray additions = new JSONArray();
				boolean open = problem != null && !"5".equals(problem.getString("state"));
				boolean canReport = false;
				if (problem != null) {
					for (Object o : server.list("problemFeedbackAddition")) {
						if (call.get("id").equals(((JSONObject) o).getString("relatedInfoID"))) {
							additions.add(o);
						}
					}
					// 可以再上报：自己有上级，且问题还没报到自己的上级
					Integer level = level(server, call.user.getString("userName"));
					canReport = open && level != null && level > 1 && level(problem) >= level;
				}
				JSONObject answer = new JSONObject();
				answer.put("canClose", open ? "1" : "0");
				answer.put("canReport", canReport ? "1" : "0");
				answer.put("aaData", additions);
				return answer;
			}
		});
		// 保存：state=5 为关闭，带 title 为新建或修改，其余为补充(带 reportLevel 即上报)
		server.route("/mobileAjax/ProblemsFeedback/save.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				String userName = call.user.getString("userName");
				JSONObject answer = new JSONObject();
				JSONObject problem = problem(server, call);
				if (call.form.containsKey("title") && empty(call.get("relatedInfoID"))) {
					int id = 0;
					for (Object o : server.list("problemFeedback")) {
						id = Math.max(id, ((JSONObject) o).getIntValue("id"));
					}
					problem = new JSONObject();
					problem.put("id", String.valueOf(id + 1));
					problem.put("relatedInfoID", String.valueOf(id + 1));
					problem.put("companyId", call.user.get("companyId"));
					problem.put("type", call.get("type"));
					problem.put("sendTime", now);
					problem.put("createUserName", userName);
					problem.put("state", "1");
					server.list("problemFeedback").add(problem);
				} else if (problem == null) {
					answer.put("isSuccess", 0);
					answer.put("msg", "问题不存在");
					return answer;
				}
				if (call.form.containsKey("title")) {
					problem.put("title", call.get("title"));
					problem.put("content", call.get("content"));
					problem.put("picture", call.get("picture"));
					problem.put("video", call.get("video"));
				} else if (!empty(call.get("content")) || !empty(call.get("picture")) || !empty(call.get("video"))) {
					JSONObject addition = new JSONObject();
					addition.put("relatedInfoID", problem.getString("id"));
					addition.put("msg", call.get("content"));
					addition.put("createUserName", userName);
					addition.put("sendTime", now);
					addition.put("picture", call.get("picture"));
					addition.put("video", call.get("video"));
					addition.put("fromClient", "1");
					server.list("problemFeedbackAddition").add(addition);
				}
				if (!empty(call.get("reportLevel"))) {
					problem.put("reportLevel", call.get("reportLevel"));
					problem.put("upLevel", "1");
					if (!call.form.containsKey("title")) {
						problem.put("state", "3");
					}
				}
				if ("5".equals(call.get("state"))) {
					problem.put("state", "5");
				} else if ("0".equals(problem.getString("type")) && "2".equals(problem.getString("state"))) {
					// 系统问题回复后又有补充：重新等待回复
					problem.put("state", "3");
				}
				problem.put("updateTime", now);
				answer.put("isSuccess", 1);
				return answer;
			}
		});
	}

	/** The problem named by the call's relatedInfoID (or id), if the user may see it. */
	private static JSONObject problem(ErpServer server, ErpServer.Call call) {
		String id = call.form.containsKey("id") ? call.get("id") : call.get("relatedInfoID");
		JSONObject problem = server.find("problemFeedback", "id", id);
		return problem != null && visible(server, problem, call.user) ? problem : null;
	}

	private static boolean visible(ErpServer server, JSONObject problem, JSONObject user) {
		if (!sameCompany(problem, user)) {
			return false;
		}
		String creator = problem.getString("createUserName");
		if ("0".equals(problem.getString("type")) || creator.equals(user.getString("userName"))) {
			return true;
		}
		Integer level = level(server, user.getString("userName"));
		Integer creatorLevel = level(server, creator);
		return level != null && level(problem) <= level && (creatorLevel == null || level < creatorLevel);
	}

	private static int level(JSONObject problem) {
		String reportLevel = problem.getString("reportLevel");
		return empty(reportLevel) ? Integer.MAX_VALUE : Integer.parseInt(reportLevel);
	}

	private static Integer level(ErpServer server, String userName) {
		JSONObject levels = server.data.getJSONObject("problemReportLevels");
		return levels == null ? null : levels.getInteger(userName);
	}

	private static boolean sameCompany(JSONObject row, JSONObject user) {
		return String.valueOf(row.get("companyId")).equals(String.valueOf(user.get("companyId")));
	}

	private static boolean empty(String value) {
		return value == null || value.length() == 0;
	}

	private static String plain(double value, int scale) {
		return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
	}
}
