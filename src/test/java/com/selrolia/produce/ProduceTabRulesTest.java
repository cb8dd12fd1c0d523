/*
 * Checks DBHelper's produce queries directly against the test application's database, with no
 * screens or server involved. Each test inserts beans parsed from inline JSON and reads a tab back
 * through a fetch method. The result is flattened by orders or groups into a compact string, so
 * one assertEquals covers which rows appear, how they nest and their order. Follow changes are
 * then applied and the tabs read again, so each step depends on the state the earlier calls left.
 */
package com.selrolia.produce;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.ProduceOrderDetailBean;
import com.selrolia.bean.ProduceRealTimeOrderBean;
import com.selrolia.bean.ProduceRealTimeOrderDetailBean;
import com.selrolia.bean.ProduceStyleBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.BaseApplication;

/** The DB rules the order and real-time tabs rest on: which rows each tab shows, the "new" badges and the follow flags. */
@RunWith(RobolectricTestRunner.class)
public class ProduceTabRulesTest {

	private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

	/**
	 * Writes each order's code, then its style ids in brackets with a comma after each id: A
	 * holding style 11 and B holding 21 and 22 give "A(11,)B(21,22,)", and an empty list gives "".
	 */
	static String orders(List<ProduceOrderDetailBean> orders) {
		String all = "";
		for (ProduceOrderDetailBean order : orders) {
			all += order.getOrderCode() + "(";
			for (ProduceStyleBean style : order.getOrderStyleArr()) {
				all += style.getStyleId() + ",";
			}
			all += ")";
		}
		return all;
	}

	/**
	 * Same shape for real-time groups: the group's type, then the order id of each row in it, such
	 * as "C-L1(5,7,8,)".
	 */
	static String groups(List<ProduceRealTimeOrderBean> groups) {
		String all = "";
		for (ProduceRealTimeOrderBean group : groups) {
			all += group.getOrderType() + "(";
			for (ProduceRealTimeOrderDetailBean row : group.getOrderArr()) {
				all += row.getOrderId() + ",";
			}
			all += ")";
		}
		return all;
	}

	@Test
	public void orderTabsBadgesAndFollowFlags() {
		db.insertProduceInfo(JSON.parseArray("[{orderId:1,orderCode:'A',clientName:'b',deliveryTime:'2016-03-10 18:00:00',"
				+ "predictFinishedTime:'2016-03-10',isFocus:1,orderStyleArr:[{styleId:11,orderId:1,startTime:'2016-03-01 08:00:00',isFocus:0}]},"
				+ "{orderId:2,orderCode:'B',clientName:'a',deliveryTime:'2016-03-10',predictFinishedTime:'2016-03-11',isFocus:1,orderStyleArr:["
				+ "{styleId:21,orderId:2,startTime:'2016-03-02 08:00:00',isFocus:1},{styleId:22,orderId:2,startTime:'2016-03-03 08:00:00',isFocus:0}]}]",
				ProduceOrderDetailBean.class));
		// 关注：只列有关注款的订单，只带关注的款；延期按日期比，同一天交付不算；客户订单按客户名排
		assertEquals("B(21,)", orders(db.fetchProduceInfo(0)));
		assertEquals("A(11,)B(21,22,)", orders(db.fetchProduceInfo(1)));
		assertEquals("B(21,22,)", orders(db.fetchProduceInfo(2)));
		// Tab 3 puts B first because its client "a" sorts before A's client "b", the reverse of
		// tab 1.
		assertEquals("B(21,22,)A(11,)", orders(db.fetchProduceInfo(3)));
		// 新的：开始时间晚于上次刷新的款，关注页只数关注的款
		assertEquals(2, db.fetchProduceInfoNew(1, "2016-03-01 12:00:00"));
		assertEquals(1, db.fetchProduceInfoNew(0, "2016-03-01 12:00:00"));
		// With an empty time, all three styles count.
		assertEquals(3, db.fetchProduceInfoNew(1, ""));
		// 关注整单带上每个款；关注一个款也关注它的订单；取消整单去掉订单和它的款
		db.changeProduceInfoOrderFocus(1, -1, true, 0);
		db.changeProduceInfoOrderFocus(2, 22, true, 1);
		assertEquals("A(11,)B(21,22,)", orders(db.fetchProduceInfo(0)));
		db.changeProduceInfoOrderFocus(1, -1, false, 0);
		assertEquals("B(21,22,)", orders(db.fetchProduceInfo(0)));
		db.deleteProduceInfo();
		assertEquals("", orders(db.fetchProduceInfo(1)));
	}

	@Test
	public void realTimeGroupsNewRowsAndFollowFlags() {
		BaseApplication.userName = "normal";
		String old = "{companyId:1,lineId:1,companyName:'C',lineName:'L1',orderId:5,orderCode:'O1',styleId:1,styleName:'S1'},"
				+ "{companyId:1,lineId:2,companyName:'C',lineName:'L2',orderId:6,orderCode:'O1',styleId:2,styleName:'S2',isFocus:true}";
		db.insertProduceRealTime(JSON.parseArray("[" + old + "]", ProduceRealTimeOrderDetailBean.class));
		// Moving the first download aside marks rows 5 and 6 as already seen, so in the second
		// insert only rows 7 and 8 are new.
		db.MoveProduceRealTimeToOldTable();
		db.insertProduceRealTime(JSON.parseArray("[" + old + ",{companyId:1,lineId:1,companyName:'C',lineName:'L1',orderId:7,orderCode:'O2',"
				+ "styleId:3,styleName:'S3',isFocus:true},{companyId:1,lineId:1,companyName:'C',lineName:'L1',orderId:8,orderCode:'O2',styleId:4,"
				+ "styleName:'S4'}]", ProduceRealTimeOrderDetailBean.class));
		// 新的：上次下载里没有的行，关注页只数关注的行
		assertEquals(2, db.fetchProduceRealTimeNew(1));
		assertEquals(1, db.fetchProduceRealTimeNew(0));
		assertEquals("C-L1(7,)C-L2(6,)", groups(db.fetchProduceRealTime(0)));
		assertEquals("C-L1(5,7,8,)C-L2(6,)", groups(db.fetchProduceRealTime(1)));
		assertEquals("O1(5,6,)O2(7,8,)", groups(db.fetchProduceRealTime(2)));
		// Unfollowing row 6 leaves line L2 with no followed row, so that group drops out of tab 0,
		// while following row 8 adds it next to 7 under C-L1.
		db.changeProduceRealTimeOrderFocus(6, 2, false);
		db.changeProduceRealTimeOrderFocus(8, 4, true);
		assertEquals("C-L1(7,8,)", groups(db.fetchProduceRealTime(0)));
	}
}
