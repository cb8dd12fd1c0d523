/*
 * Stand-in for the factory's ERP server: fabric and accessory stock (see ErpServer). Purchases
 * waiting to be put into stock (FabricInStore / AccessoryInStore) and out-of-stock records
 * (FabricOutStore / AccessoryOutStore) live in the store under stockPurchases, stockInRecords,
 * stockOutRecords and stockRemarks ("kind" 0 fabric, 1 accessory); each list shows only the
 * logged-in user's company, and the confirms change what the next list shows.
 */
package erp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class StockApi {

	private static final String[] PURCHASE_KEYS = { "purchaseId", "requireId", "fabricName", "orderCode", "styleName",
			"purchaseNum", "purchaseTime", "purchaseUser" };
	private static final String[] OUT_STORE_KEYS = { "outStoreId", "batch", "fabricName", "danamicArr", "orderCode",
			"styleName", "amount", "unit", "outStoreUserName", "outStoreDateTime", "receiverName", "isConfirmed" };
	private static final String[] REMARK_KEYS = { "remarkId", "text", "image", "record" };

	static void register(final ErpServer server) {
		String[] kinds = { "Fabric", "Accessory" };
		for (int i = 0; i < kinds.length; i++) {
			final int kind = i;
			// 待入库：本公司这一类尚未入库的采购
			server.route("/mobileAjax/" + kinds[i] + "InStore/list.do", new ErpServer.Action() {
				public Object run(ErpServer.Call call) {
					JSONArray answer = new JSONArray();
					for (Object o : server.list("stockPurchases")) {
						JSONObject purchase = (JSONObject) o;
						if (mine(purchase, kind, call) && !purchase.getBooleanValue("inStore")) {
							answer.add(pick(purchase, PURCHASE_KEYS));
						}
					}
					return answer;
				}
			});
			// 确认入库：purIdNums 为 "purchaseId,requireId,数量;…"，每一项都须是本公司待入库的采购
			server.route("/mobileAjax/" + kinds[i] + "InStore/confirm.do", new ErpServer.Action() {
				public Object run(ErpServer.Call call) {
					List<JSONObject> purchases = new ArrayList<JSONObject>();
					List<String> nums = new ArrayList<String>();
					String items = call.get("purIdNums");
					for (String item : items == null || items.length() == 0 ? new String[0] : items.split(";")) {
						String[] parts = item.split(",");
						JSONObject purchase = parts.length == 3 ? server.find("stockPurchases", "purchaseId", parts[0].trim()) : null;
						if (purchase == null || !mine(purchase, kind, call) || purchase.getBooleanValue("inStore")
								|| !purchase.getString("requireId").equals(parts[1].trim())) {
							return result(0);
						}
						purchases.add(purchase);
						nums.add(parts[2].trim());
					}
					if (purchases.isEmpty()) {
						return result(0);
					}
					for (int j = 0; j < purchases.size(); j++) {
						purchases.get(j).put("inStore", true);
						JSONObject record = new JSONObject();
						record.put("purchaseId", purchases.get(j).get("purchaseId"));
						record.put("requireId", purchases.get(j).get("requireId"));
						record.put("num", nums.get(j));
						record.put("inStoreScales", call.get("inStoreScales"));
						record.put("instoreDateTime", call.get("instoreDateTime"));
						record.put("userName", call.user.getString("userName"));
						record.put("remark", remark(call.get("remarkArr")));
						server.list("stockInRecords").add(record);
					}
					return result(1);
				}
			});
			// 出库记录：本公司这一类的全部出库
			server.route("/mobileAjax/" + kinds[i] + "OutStore/list.do", new ErpServer.Action() {
				public Object run(ErpServer.Call call) {
					JSONArray answer = new JSONArray();
					for (Object o : server.list("stockOutRecords")) {
						JSONObject record = (JSONObject) o;
						if (mine(record, kind, call)) {
							answer.add(pick(record, OUT_STORE_KEYS));
						}
					}
					return answer;
				}
			});
			// 出库批次的备注：有则 {"remarkArr":[备注]}，没有时 remarkArr 为 null
			server.route("/mobileAjax/" + kinds[i] + "OutStore/detail.do", new ErpServer.Action() {
				public Object run(ErpServer.Call call) {
					JSONObject remark = batchRemark(server, kind, call, call.get("batch"));
					JSONObject answer = new JSONObject();
					answer.put("remarkArr", remark == null ? null : Arrays.asList(pick(remark, REMARK_KEYS)));
					return answer;
				}
			});
			// 确认出库：ids 为出库 id，逗号分隔；有备注时改 remarkId 那条，没有 remarkId 时给批次新加一条
			server.route("/mobileAjax/" + kinds[i] + "OutStore/confirm.do", new ErpServer.Action() {
				public Object run(ErpServer.Call call) {
					List<JSONObject> records = new ArrayList<JSONObject>();
					String ids = call.get("ids");
					for (String id : ids == null || ids.length() == 0 ? new String[0] : ids.split(",")) {
						JSONObject record = server.find("stockOutRecords", "outStoreId", id.trim());
						if (record == null || !mine(record, kind, call)) {
							return result(0);
						}
						records.add(record);
					}
					if (records.isEmpty()) {
						return result(0);
					}
					for (JSONObject record : records) {
						record.put("isConfirmed", "1");
					}
					JSONObject text = remark(call.get("remarkArr"));
					if (text != null) {
						String batch = records.get(0).getString("batch");
						JSONObject remark = batchRemark(server, kind, call, batch);
						if (remark == null || !remark.getString("remarkId").equals(call.get("remarkId"))) {
							remark = new JSONObject();
							remark.put("remarkId", String.valueOf(server.list("stockRemarks").size() + 1));
							remark.put("kind", kind);
							remark.put("companyId", call.user.get("companyId"));
							remark.put("batch", batch);
							server.list("stockRemarks").add(remark);
						}
						remark.putAll(text);
					}
					return result(1);
				}
			});
		}
	}

	private static boolean mine(JSONObject row, int kind, ErpServer.Call call) {
		return row.getIntValue("kind") == kind && row.getIntValue("companyId") == call.user.getIntValue("companyId");
	}

	private static JSONObject batchRemark(ErpServer server, int kind, ErpServer.Call call, String batch) {
		for (Object o : server.list("stockRemarks")) {
			JSONObject remark = (JSONObject) o;
			if (mine(remark, kind, call) && remark.getString("batch").equals(batch)) {
				return remark;
			}
		}
		return null;
	}

	/** remarkArr "备注;照片,…;录音,…" (as NetInterface joins it) as text, image and record; "" is none. */
	private static JSONObject remark(String remarkArr) {
		if (remarkArr == null || remarkArr.length() == 0) {
			return null;
		}
		int records = remarkArr.lastIndexOf(';');
		int photos = remarkArr.lastIndexOf(';', records - 1);
		JSONObject remark = new JSONObject();
		remark.put("text", remarkArr.substring(0, photos));
		remark.put("image", names(remarkArr.substring(photos + 1, records)));
		remark.put("record", names(remarkArr.substring(records + 1)));
		return remark;
	}

	private static List<String> names(String joined) {
		List<String> names = new ArrayList<String>();
		for (String name : joined.split(",")) {
			if (name.length() > 0) {
				names.add(name);
			}
		}
		return names;
	}

	private static JSONObject pick(JSONObject row, String[] keys) {
		JSONObject answer = new JSONObject();
		for (String key : keys) {
			answer.put(key, row.get(key));
		}
		return answer;
	}

	private static JSONObject result(int isSuccess) {
		JSONObject answer = new JSONObject();
		answer.put("isSuccess", isSuccess);
		return answer;
	}
}
