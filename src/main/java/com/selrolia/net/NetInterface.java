/*
 * Wraps each server endpoint the mobile client calls in a static method. Each method puts its
 * arguments into request parameters, posts them through HttpRequest.httppost and returns the
 * response string unparsed. Most methods pass a NameValuePair list. The message-center calls
 * instead append their values to the URL and pass null as the list, as do the list queries that
 * take no arguments. The class keeps no fields of its own, but deliveryDetail and deliveryConfirm
 * read the static DeliveryStorageActivity.type to choose between fabric and accessory endpoints.
 * An IOException from the request reaches the caller unchanged.
 */
package com.selrolia.net;

import com.selrolia.produce.DeliveryStorageActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络访问接口
 */

public class NetInterface {
	
	/**
	 * Sends the two credentials as form pairs under the keys userName and password. The raw server
	 * reply is returned as is, so deciding whether the login succeeded is left entirely to the
	 * caller.
	 */
	public static String login(String userName ,String password) throws IOException  {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("password", password));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileLoginAjax/UserLogin/login.do", params);
		return result;
	}
	
	
	
	/**
	 * 请求信息的接口
	 * @param produceLastUpdateTime
	 * @param fabricLastUpdateTime
	 * @param interactiveLastUpdateTime
	 * @param newsLastUpdateTime
	 * @return
	 * @throws IOException 
	 */
	public static String getInfo(String produceLastUpdateTime ,
								 String fabricLastUpdateTime  ,
								 String interactiveLastUpdateTime,
								 String newsLastUpdateTime) throws IOException{
		// Each of the four last-update strings goes out under its own key, unchanged. A null
		// argument is passed to BasicNameValuePair as null rather than being replaced with an
		// empty string.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("produceLastUpdateTime", produceLastUpdateTime));
		params.add(new BasicNameValuePair("fabricLastUpdateTime", fabricLastUpdateTime));
		params.add(new BasicNameValuePair("interactiveLastUpdateTime", interactiveLastUpdateTime));
		params.add(new BasicNameValuePair("newsLastUpdateTime", newsLastUpdateTime));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/Message/list.do", params );
		return result;
	}
	/**
	 * 查询生产订单消息
	 * @return
	 * @throws IOException
	 */
	public static String getProduceOrder() throws IOException{
		// Takes no filter and passes null as the parameter list. How an empty body is sent is
		// therefore decided inside httppost.
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/Order/list.do",null);
		return result;
	}
	
	/**
	 * 查询生产订单信息流
	 * @param messageType  消息类型
	 * @param userName  消息接收人
	 * @param companyId
	 * @return
	 * @throws IOException
	 */
	public static String getProduceOrder2(Integer messageType , String userName , Integer companyId) throws IOException{
		// The query string is built by plain concatenation, and userName goes out under the key
		// receiveName. For example, messageType 2, userName "li" and companyId 7 give
		// "?messageType=2&receiveName=li&companyId=7". A null Integer is appended as the text
		// "null", and no value here is URL-encoded.
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/MobileMessageCenter/getMobileMessages.do" + "?messageType=" + messageType + "&receiveName=" + userName + "&companyId=" + companyId,null);
		return result;
	}
	
	/**
	 * 保存消息详细信息
	 * @param pid
	 * @param content
	 * @param userSort
	 * @param senderName
	 * @param receiveName
	 * @return
	 * @throws IOException
	 */
	public static String saveMobileMessageDetails(Integer pid , String content, Integer userSort, String senderName, String receiveName) throws IOException{
		// Only content passes through URLEncoder with UTF-8, which stops spaces or an ampersand in
		// the message from splitting the query. For example, "ok & done" becomes "ok+%26+done". A
		// null content throws before any request is made. pid, userSort, senderName and
		// receiveName are appended exactly as they convert to text.
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/MobileMessageCenter/saveMobileMessageDetails.do" + "?pid=" + pid + "&content=" + URLEncoder.encode(content, "UTF-8") + "&userSort=" + userSort + "&senderName=" + senderName + "&receiveName=" + receiveName, null);
		return result;
	}
	
	/**
	 * 查看消息详细信息
	 * @param pid
	 * @param user
	 * @return
	 * @throws IOException
	 */
	public static String getMobileMessageDetails(Integer pid , String user) throws IOException {
		// Both values go into the URL unencoded, with user sent under the key user. A null pid
		// becomes the text "null" in the query.
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/MobileMessageCenter/getMobileMessageDetails.do" + "?pid=" + pid + "&user=" + user,null);
		return result;
	}
	
	/**
	 * 按id查询消息
	 * @param id
	 * @return
	 * @throws IOException
	 */
	public static String getMobileMessageById(Integer id) throws IOException {	
		// Looks up one message by id carried in the query string, with a null parameter list for
		// the body.
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/MobileMessageCenter/getMobileMessageById.do" + "?id=" + id,null);
		return result;
	}
	
	/**
	 * 生产信息款式信息
	 * @param styleId
	 * @param orderId
	 * @return
	 * @throws IOException
	 */
	public static String getProduceInfoStyleDetails(int styleId, int orderId)throws IOException{
		// Both ints become decimal text through concatenation with an empty string, so styleId 15
		// is sent as "15".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("styleId", styleId + ""));
		params.add(new BasicNameValuePair("orderId", orderId + ""));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/Order/style.do", params);
		return result;
	}
	
	/**
	 * 款式的生产步骤历史
	 * @param styleId
	 * @param orderId  子订单ID
	 * @return
	 * @throws IOException
	 */
	public static String getProduceInfoStepHistory(int styleId, int orderId)
			throws IOException {
		// Unlike getProduceInfoStyleDetails, this method sends the orderId argument under the key
		// subOrderId.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("styleId", styleId + ""));
		params.add(new BasicNameValuePair("subOrderId", orderId + ""));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/Order/styleStep.do"  , params);
		return result;
	}
	
	/**
	 * 生产流程中生产实时
	 * 
	 * @return
	 * @throws IOException
	 */
	public static String getProduceRealTimeOrder() throws IOException{
		// Takes no arguments and posts with a null parameter list to the endpoint for today's
		// style list.
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/Order/todayStyleList.do" , null);
		return result;

	}
	
	/**
	 * 生产流程中的订单实时详情
	 * 
	 * @param lineId
	 * @param suborderId
	 * @param subOrderCode
	 * @param StyleId
	 * @param styleName
	 * @param dataUpdateTime
	 * @return
	 * @throws IOException
	 */
	public static String getProduceRealTimeStyleDetail(int lineId,
			int suborderId, String subOrderCode, int StyleId, String styleName,
			String dataUpdateTime) throws IOException {
		// Sends six pairs. suborderId and StyleId are renamed to the keys subOrderId and styleId,
		// and the string arguments, including dataUpdateTime, go out unchanged.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lineId", lineId + ""));
		params.add(new BasicNameValuePair("subOrderId", suborderId + ""));
		params.add(new BasicNameValuePair("subOrderCode", subOrderCode));
		params.add(new BasicNameValuePair("styleId", StyleId + ""));
		params.add(new BasicNameValuePair("styleName", styleName));
		params.add(new BasicNameValuePair("dataUpdateTime", dataUpdateTime));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/Order/todayStyle.do", params);
		return result;
	}
	
	/**
	 * 关注或取消关注
	 * @param parentOrderId
	 * @param subOrderId
	 * @param styleId
	 * @param type
	 * @param isFocus
	 * @return
	 * @throws IOException
	 */
	public static String payAttention(int parentOrderId, int subOrderId, int styleId, int type, boolean isFocus) throws IOException{
		// Focusing and unfocusing use the same endpoint; only the isFocus pair tells them apart.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("parentOrderId", parentOrderId + ""));
		params.add(new BasicNameValuePair("subOrderId", subOrderId + ""));
		params.add(new BasicNameValuePair("styleId", styleId + ""));
		params.add(new BasicNameValuePair("type", type + ""));
		// A boolean concatenated with "" gives "true" or "false", which is the exact text the
		// server receives.
		params.add(new BasicNameValuePair("isFocus", isFocus + ""));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/Order/focus.do", params);
		return result;
	}
	
	/**
	 * 面料辅料 问题反馈 信息
	 * @return
	 * @throws IOException
	 */
	public static String getProduceFabricProblems() throws IOException{
		// Lists fabric and accessory entries from the FabricAccessory endpoint.
		// getProduceFabricFeedbackProblems reads a different controller, FabricProblem.
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/FabricAccessory/list.do",null);
		return result;
	}
	
	/**
	 * 面料辅料 问题处理  信息
	 * @return
	 * @throws IOException
	 */
	public static String getProduceFabricFeedbackProblems() throws IOException {
		// Posts with no parameters to the FabricProblem list endpoint, which is separate from the
		// FabricAccessory list used by the method above.
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/FabricProblem/list.do",null);
		return result;
	}
	
	/**
	 * 未解决问题处理后的返回信息
	 * @param id
	 * @param progress
	 * @param processDetail
	 * @return
	 * @throws IOException
	 */
	public static String dealwithproduceFabricProblem(int id , int progress,String processDetail) throws IOException{
		// id and progress are sent as decimal text, and processDetail is sent unchanged to the
		// FabricAccessory resolve endpoint.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id + ""));
		params.add(new BasicNameValuePair("progress", progress + ""));
		params.add(new BasicNameValuePair("processDetail", processDetail));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/FabricAccessory/resolve.do" , params);
		return result;
	}
	
	/**
	 * 反馈面料或配料问题的提交方法
	 * 
	 * @param id
	 * @param title
	 * @param orderId
	 * @param orderCode
	 * @param styleId
	 * @param styleName
	 * @param siteId
	 * @param fabricName
	 * @param remarkId
	 * @param list_photo
	 * @param list_record
	 * @return
	 * @throws IOException
	 */
	public static String submitFabricProblem(String id, String title, String orderId,
			String orderCode, String styleId, String styleName, String siteId,
			String fabricName, String remarkId , String list_photo , String list_record) throws IOException {
		// title is never sent under a key of its own; it only reaches the server as the first part
		// of remarkArr.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("orderId", orderId));
		params.add(new BasicNameValuePair("orderCode", orderCode));
		params.add(new BasicNameValuePair("styleId", styleId));
		params.add(new BasicNameValuePair("styleName", styleName));
		params.add(new BasicNameValuePair("siteId", siteId));
		params.add(new BasicNameValuePair("fabricName", fabricName));
		params.add(new BasicNameValuePair("remarkId", remarkId));
		// remarkArr is filled only when title is non-null and at least one of title, list_photo
		// and list_record is non-empty. For example, title "", photo "p.jpg" and record "" give
		// ";p.jpg;". A null title always yields an empty remarkArr, even if photos or recordings
		// are present.
		if(!(title==null)&& !("".equals(title)&&"".equals(list_photo)&&"".equals(list_record))){
			
			// The three parts are joined with semicolons in the order title, photo, record. A null
			// photo or record is written as the text "null".
			params.add(new BasicNameValuePair("remarkArr", title+";"+list_photo+";"+list_record));
		}
		else{
			// An empty remarkArr is still sent, so the key is present in the request on every
			// path.
			params.add(new BasicNameValuePair("remarkArr", ""));
		}
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/FabricProblem/submit.do", params);
		return result;
	}

	/**
	 * 出库列表
	 * 
	 * @param type 0为面料，其他为辅料
	 * @return
	 * @throws IOException
	 */
	public static String deliveryStorage(int type) throws IOException {
		// 0 selects the fabric out-store list. Any other value, including negative numbers,
		// selects the accessory list.
		if (type == 0) {
			String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/FabricOutStore/list.do",null);
			return result;
		}
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/AccessoryOutStore/list.do",null);
		return result;
	}
	
	
	/**
	 * 反馈面料问题的选项
	 * @return
	 * @throws IOException 
	 */
	public static String getFabricProperty() throws IOException {
		// Fetches the option tree that backs the fabric problem form. It takes no arguments and
		// posts a null parameter list.
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/FabricProblem/tree.do",null);
		return result;
	}
	
	/**
	 * 面料 辅料 详情里的问题
	 * @param id
	 * @return
	 * @throws IOException 
	 */
	public static String getFabricAddition(int id) throws IOException {
		// The detail is keyed only by the int id, which is sent as decimal text.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id+""));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/FabricProblem/detail.do", params);
		return result;
	}
	
	/**
	 * 出库单详情
	 * @return
	 * @throws IOException
	 */
	public static String deliveryDetail(String batch) throws IOException {
		// The batch string is sent under the key batch for both the fabric and accessory paths.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("batch", batch));
		// The endpoint is chosen from the static DeliveryStorageActivity.type, not from an
		// argument. That field must hold the value that was passed to deliveryStorage, or the
		// detail request goes to the other family of endpoints.
		if (DeliveryStorageActivity.type == 0) {
			String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/FabricOutStore/detail.do", params);
			return result;

		}
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/AccessoryOutStore/detail.do", params);
		return result;

	}
	
	/**
	 * 出库的确认信息
	 * @param ids  出库id
	 * @param text 出库备注
	 * @param remarkId 出库备注id
	 * @return
	 * @throws IOException
	 */
	public static String deliveryConfirm(String ids, String text, String list_photo, String list_record,
			String remarkId) throws IOException {
		// ids and remarkId are sent as given. The remark is packed into remarkArr by the same rule
		// as in submitFabricProblem, using text in place of title.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ids", ids));
		params.add(new BasicNameValuePair("remarkId", remarkId));
		// With text "note" and both lists empty, this sends "note;;". With text null, it sends ""
		// whatever the lists hold.
		if (!(text == null) && !("".equals(text) && "".equals(list_photo) && "".equals(list_record))) {
			params.add(new BasicNameValuePair("remarkArr", text+";"+list_photo+";"+list_record));
		}
		else{
			params.add(new BasicNameValuePair("remarkArr", ""));
		}

		// This uses the same static selector as deliveryDetail, so the confirmation goes to the
		// same fabric or accessory family as the batch that was shown.
		if (DeliveryStorageActivity.type == 0) {
			String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/FabricOutStore/confirm.do" , params);
			return result;
		}
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/AccessoryOutStore/confirm.do" , params);
		return result;
	}
	
	/**
	 * 入库列表
	 * @param type
	 * @return
	 * @throws IOException
	 */
	public static String getPutInStorage(int type) throws IOException {
		// type 0 selects the fabric in-store list, and every other value selects the accessory
		// list. Unlike the delivery calls, the choice here comes from the argument.
		if (type == 0) {
			String result = HttpRequest.httppost("http://www.app-server.example/mobileAjax/FabricInStore/list.do",null);
			return result;
		}
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/AccessoryInStore/list.do",null);
		return result;
	}
	
	/**
	 * 入库确认
	 * @param purIdNums
	 * @param inStoreScales
	 * @param inStoreDateTime
	 * @param text
	 * @param type
	 * @return
	 * @throws IOException
	 */
	public static String putInConfirm(String purIdNums, String inStoreScales,
			String inStoreDateTime , String text,String list_photo,String list_record, int type)
			throws IOException {
		// purIdNums and inStoreScales are passed through as ready-made strings; this method does
		// not split or check them.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("purIdNums", purIdNums));
		params.add(new BasicNameValuePair("inStoreScales", inStoreScales));
		// The inStoreDateTime argument is sent under the key instoreDateTime.
		params.add(new BasicNameValuePair("instoreDateTime", inStoreDateTime));
		// The remark is packed by the same rule as for out-store confirmation: it is filled only
		// when text is non-null and not all three parts are empty.
		if (!(text == null) && !("".equals(text) && "".equals(list_photo) && "".equals(list_record))) {
			params.add(new BasicNameValuePair("remarkArr", text+";"+list_photo+";"+list_record));
		}
		else{
			params.add(new BasicNameValuePair("remarkArr", ""));
		}
		// Here the endpoint follows the type argument, not DeliveryStorageActivity.type, so the
		// caller must pass the same type it used for getPutInStorage.
		if (type == 0) {
			String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/FabricInStore/confirm.do", params);
			return result;
		}
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/AccessoryInStore/confirm.do", params);
		return result;
	}
	
	
	/**
	 * 效益核算
	 * @param monthDay 月份
	 * @param isMonth 是否是月份列表
	 * @return
	 * @throws IOException
	 */
	public static String getManageProfit(String monthDay , int isMonth) throws IOException {
		// monthDay goes out unchanged, and the int flag isMonth is sent as its decimal text.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("monthDay", monthDay));
		params.add(new BasicNameValuePair("isMonth", isMonth + ""));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/EfficiencyCost/efficiencyCost.do", params);
		return result;
	}
	
	/**
	 * 外协(得到外协订单的所有数据)
	 * @return
	 */
	public static String getManageOutOrder() throws IOException {
		// Fetches all outsourced orders in one call, with no filter, by posting a null parameter
		// list.
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/OutSourcingProcess/outOrder.do",null);
		return result;
	}
	
	/**
	 * 外协(得到外协详情的所有数据)
	 * @return
	 * @throws IOException 
	 */
	public static String getManageOutOrderBills(int outSourcingId , int subOrderId ,
			int parentOrderId , int outCompanyId ,String dateTime , int styleId) throws IOException {
		// Identifies one outsourced order detail by five ids plus dateTime. The ids become decimal
		// text, and dateTime is sent unchanged.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("outSourcingId", outSourcingId + ""));
		params.add(new BasicNameValuePair("subOrderId", subOrderId + ""));
		params.add(new BasicNameValuePair("parentOrderId", parentOrderId + ""));
		params.add(new BasicNameValuePair("outCompanyId" , outCompanyId + ""));
		params.add(new BasicNameValuePair("dateTime", dateTime));
		params.add(new BasicNameValuePair("styleId", styleId + ""));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/OutSourcingProcess/outOrderDetail.do", params);
		return result;
	}
	
	/**
	 * 确认外协中的提交数量
	 * @param outSourcingId 外协id
	 * @param parentOrderId 大订单
	 * @param outCompanyId 外协公司id
	 * @param styleId 款式id
	 * @param subOrderId 子订单id
	 * @param receiveNum 已经收到的数量
	 * @param taskInfo 收到的任务
	 * @param dateTime 时间
	 * @return
	 * @throws IOException
	 */
	public static String confirmManageOutOrderBills(int outSourcingId , int parentOrderId ,
			int outCompanyId , int styleId , int subOrderId, int receiveNum,
			String taskInfo , String dateTime) throws IOException{
		// Sends the received quantity as decimal text, together with the ids that identify the
		// outsourced style, the taskInfo text and dateTime.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("outSourcingId", outSourcingId + ""));
		params.add(new BasicNameValuePair("parentOrderId", parentOrderId + ""));
		params.add(new BasicNameValuePair("outCompanyId", outCompanyId + ""));
		params.add(new BasicNameValuePair("styleId", styleId + ""));
		params.add(new BasicNameValuePair("subOrderId", subOrderId + ""));
		params.add(new BasicNameValuePair("receiveNum", receiveNum + ""));
		params.add(new BasicNameValuePair("taskInfo", taskInfo));
		params.add(new BasicNameValuePair("dateTime", dateTime));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/OutSourcingProcess/receiveAffirm.do", params);
		return result;

	}
	
	/**
	 * 外协中的订单历史信息
	 * @param parentOrderId
	 * @param outCompanyId
	 * @param outSourcingId
	 * @param styleId
	 * @param subOrderId
	 * @param count
	 * @param start
	 * @return
	 * @throws IOException
	 */
	public static String getManageOutOrderHistrotyMsgs(int parentOrderId , int outCompanyId ,
			int outSourcingId , int styleId , int subOrderId , int count , int start) throws IOException{
		// count and start go out as decimal text beside the five ids. Their values are not checked
		// here, so zero or negative numbers reach the server unchanged.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("parentOrderId", parentOrderId + ""));
		params.add(new BasicNameValuePair("outCompanyId", outCompanyId + ""));
		params.add(new BasicNameValuePair("outSourcingId", outSourcingId + ""));
		params.add(new BasicNameValuePair("styleId", styleId + ""));
		params.add(new BasicNameValuePair("subOrderId", subOrderId + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		params.add(new BasicNameValuePair("start", start +""));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/OutSourcingProcess/outMsgList.do", params);
		return result;
	}
	
	/**
	 * 外协中的聊天信息
	 * @param outCompanyId
	 * @param outSourcingId
	 * @param styleId
	 * @param subOrderId
	 * @param msg
	 * @param parentOrderId
	 * @param isOutCompany
	 * @return
	 * @throws IOException
	 */
	public static String sendManageOutOrderChatMsg(int outCompanyId ,
			int outSourcingId , int styleId , int subOrderId ,
			String msg , int parentOrderId , int isOutCompany) throws IOException{
		// The chat text msg is sent unchanged in the form body. isOutCompany is an int flag sent
		// as decimal text.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("outCompanyId", outCompanyId + ""));
		params.add(new BasicNameValuePair("outSourcingId", outSourcingId + ""));
		params.add(new BasicNameValuePair("styleId", styleId + ""));
		params.add(new BasicNameValuePair("subOrderId", subOrderId + ""));
		params.add(new BasicNameValuePair("msg", msg));
		params.add(new BasicNameValuePair("parentOrderId", parentOrderId + ""));
		params.add(new BasicNameValuePair("isOutCompany", isOutCompany + ""));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/OutSourcingProcess/outSaveMsg.do", params);
		return result;
	}
	
	/**
	 * 接单(订单列表)
	 * @return
	 * @throws IOException 
	 */
	public static String getManageReceivedOrder() throws IOException{
		// Posts with no parameters to the outsourced receive-order list endpoint.
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/OutSourcingProcess/receiveOrder.do",null);
		return result;
	}
	
	/**
	 * 报任务 
	 * @param subOrderId 子订单id ,int
	 * @param outCompanyId 外协公司id， int
	 * @param parentOrderId 父订单id int
	 * @param styleId 款式id int
	 * @param outSourcingId 外协id, int
	 * @param taskInfo 报任务的info , string
	 * @param finishedNum 任务数量 int
	 * @param dateTime	提交的时间 (String)
	 * @return
	 * @throws IOException
	 */
	public static String reportTask(int subOrderId, int outCompanyId, int parentOrderId ,
			int styleId, int outSourcingId, String taskInfo, int finishedNum, String dateTime)
			throws IOException {
		// Reports a finished quantity for one outsourced style. finishedNum and the ids become
		// decimal text, while taskInfo and dateTime are sent unchanged.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("subOrderId", subOrderId + ""));
		params.add(new BasicNameValuePair("outCompanyId", outCompanyId + ""));
		params.add(new BasicNameValuePair("parentOrderId", parentOrderId + ""));
		params.add(new BasicNameValuePair("styleId", styleId + ""));
		params.add(new BasicNameValuePair("outSourcingId", outSourcingId + ""));
		params.add(new BasicNameValuePair("taskInfo", taskInfo));
		params.add(new BasicNameValuePair("finishedNum", finishedNum + ""));
		params.add(new BasicNameValuePair("dateTime", dateTime));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/OutSourcingProcess/finishAffirm.do", params);
		return result;
	}
	
	/**
	 * 反馈中的问题
	 * @return
	 * @throws IOException 
	 */
	public static String getProblem() throws IOException{
		// Fetches the feedback problem list, posting with no parameters.
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/ProblemsFeedback/list.do",null);
		return result;
	}
	
	/**
	 * 反馈的历史反馈的数据
	 * @param id
	 * @param type
	 * @return
	 * @throws IOException 
	 */
	public static String getProblemDetail(String id,String type) throws IOException{
		// Both id and type are strings and are forwarded without conversion to the feedback lookup
		// endpoint.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("type", type));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/ProblemsFeedback/getFeedbackById.do", params);
		return result;
	}
	
	/**
	 * 反馈中的  addition 提交方法
	 * @param type
	 * @param relatedInfoID
	 * @param content
	 * @param list_photo
	 * @param list_record
	 * @param reportLevel
	 * @return
	 * @throws IOException
	 */
	public static String AddAddition(String type,String relatedInfoID,String content,String list_photo,String list_record,String reportLevel) throws IOException{
		// AddAddition, AddProblem and close all post to the same save endpoint and differ only in
		// the keys they send. Here list_photo and list_record are sent as picture and video, with
		// no joining into remarkArr.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("relatedInfoID", relatedInfoID));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("picture", list_photo));
		params.add(new BasicNameValuePair("video", list_record));
		params.add(new BasicNameValuePair("reportLevel", reportLevel));	
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/ProblemsFeedback/save.do", params);
		return result;
	}
	
	/**
	 * 反馈中的  添加   提交方法
	 * @param upLevel
	 * @param id  反馈类 id
	 * @param type 反馈类的type
	 * @param title 描述
	 * @param content 回复
	 * @param list_photo 图片
	 * @param list_record  录音
	 * @param reportLevel
	 * @return
	 * @throws IOException
	 */
	public static String AddProblem(String upLevel,String id,String type,String title,String content,String list_photo,String list_record,String reportLevel) throws IOException{
		// AddProblem adds upLevel and title to the AddAddition set, and sends the id argument
		// under the key relatedInfoID.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("upLevel", upLevel));
		params.add(new BasicNameValuePair("relatedInfoID", id));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("title",title));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("picture", list_photo));
		params.add(new BasicNameValuePair("video", list_record));
		params.add(new BasicNameValuePair("reportLevel", reportLevel));	
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/ProblemsFeedback/save.do", params);
		return result;
	}
	
	/**
	 * 反馈中的   关闭  的实现
	 * @param type
	 * @param relatedInfoID
	 * @param content
	 * @param list_photo
	 * @param list_record
	 * @return
	 * @throws IOException
	 */
	public static String close(String type,String relatedInfoID,String content,String list_photo,String list_record) throws IOException{
		// close sends the same media keys as AddAddition but no reportLevel, and adds a fixed
		// state field to the request.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("relatedInfoID", relatedInfoID));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("picture", list_photo));
		params.add(new BasicNameValuePair("video", list_record));
		// The state value 5 is written as a constant here, so this call always sends the same
		// state, whatever the arguments are.
		params.add(new BasicNameValuePair("state", "5"));
		String result = HttpRequest.httppost("http://www.app-server.example//mobileAjax/ProblemsFeedback/save.do", params);
		return result;
		
	}

}
