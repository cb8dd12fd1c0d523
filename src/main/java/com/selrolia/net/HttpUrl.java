/*
 * Holds the fixed addresses the app talks to: HTTP endpoints for login, outsourced-order handling,
 * problem feedback, order tracking, fabric and accessory storage, file upload and announcements,
 * plus the host and port of a push broker. Nearly every endpoint is built by appending a path to
 * HTTP_LOGO_URL, so moving the server means changing that one root. Several constants resolve to
 * the same path, for example the add-note, close and add-problem entries all end in
 * ProblemsFeedback/save.do, so the address alone does not tell those actions apart. All fields are
 * static final Strings built only from literals and other such constants, so they are constant
 * expressions in Java. Classes that use them take in the value when they are built, and after any
 * edit those classes have to be rebuilt too.
 */
package com.selrolia.net;

/**
 * 请求链接
 *
 */
public class HttpUrl {
    /**
     * 服务器根地址
     */
        public static final String HTTP_LOGO_URL = "http://www.garment-erp.example/";
    /**
     * The same host as HTTP_LOGO_URL but without the http scheme. No other constant in this class
     * is built from it, so editing it leaves every endpoint below unchanged. Any caller that needs
     * both values must keep the two in step by hand.
     */
    public static final String HTTP_URL = "www.garment-erp.example/";

    /**
     *
     *登录链接
     */
        public static final String HTTP_LOGIN_URL = HTTP_LOGO_URL + "/mobileLoginAjax/UserLogin/login.do";

    /**
     * Efficiency-cost endpoint on the shared root. It sits under mobileAjax like the other
     * endpoints, while login alone uses mobileLoginAjax.
     */
    public static final String HTTP_MANAGE_PROFIT_URL = HTTP_LOGO_URL + "/mobileAjax/EfficiencyCost/efficiencyCost.do";
    /**
     *分厂经理，外发，待接单，外发，已接单，外发，结账状态
     */
        public static final String HTTP_MANAGE_OUT_ORDER_URL = HTTP_LOGO_URL + "/mobileAjax/OutSourcingProcess/outOrder.do";

    /**
     *
     *分厂经理，外发，待接单，外发，已接单，外发，结账状态,点击免费接单
     */
        public static final String HTTP_MANAGE_RECEIVED_ORDER_URL = HTTP_LOGO_URL + "/mobileAjax/OutSourcingProcess/receiveOrder.do";

    /**
     *分厂经理，外发，待接单，外发，已接单，外发，结账状态,点击账单
     */
    public static final String HTTP_MANAGE_OUT_ORDER_BILLS_URL = HTTP_LOGO_URL + "/mobileAjax/OutSourcingProcess/outOrderDetail.do";

    // 分厂经理，外发，待接单，外发，已接单，外发，结账状态,点击账单，点击确定
    public static final String HTTP_MANAGE_OUT_ORDER_BILLS_CONFIRM_URL = HTTP_LOGO_URL + "/mobileAjax/OutSourcingProcess/receiveAffirm.do";
    /**
     * 分厂经理，外发，待接单，外发，已接单，外发，结账状态,点击账单，点击确定
     *发送外放信息
     */
    public static final String HTTP_MANAGE_OUT_ORDER_SEND_MSG_URL = HTTP_LOGO_URL + "/mobileAjax/OutSourcingProcess/outSaveMsg.do";

    /**
     * 分厂经理，外发，待接单，外发，已接单，外发，结账状态,点击账单，点击确定
     * 外放信息列表
     */
    public static final String HTTP_MANAGE_OUT_ORDER_MSG_HITTORY_URL = HTTP_LOGO_URL + "/mobileAjax/OutSourcingProcess/outMsgList.do";


    /**
     * 分厂经理，外发，待接单，外发，已接单，外发，结账状态,点击完成任务
     * 分厂经理，外发，待接单，外发，已接单，外发
     */
    public static final String HTTP_MANAGE_OUT_ORDER_REPORT_TASK_URL = HTTP_LOGO_URL + "/mobileAjax/OutSourcingProcess/finishAffirm.do";
    /**
     * 科员,质检，客户投诉，列表
     * 科员,物料，面辅料问题反馈，列表
     * 科员,物料，面辅料问题反馈，反馈问题，（属性）
     */
    public static final String HTTP_MANAGE_GET_PROBLEM_URL = HTTP_LOGO_URL + "/mobileAjax/ProblemsFeedback/list.do";

    /**
     * 科员,质检，客户投诉，列表
     * 科员,物料，面辅料问题反馈，列表,详情
     * 科员,物料，面辅料问题反馈，反馈问题,提交（详情）
     */
    public static final String HTTP_MANAGE_GET_PROBLEM_DETAIL_URL = HTTP_LOGO_URL + "/mobileAjax/ProblemsFeedback/getFeedbackById.do";

    /**
     * 科员,质检，客户投诉，增加说明
     */
    public static final String HTTP_ADD_ADDITION_URL = HTTP_LOGO_URL + "/mobileAjax/ProblemsFeedback/save.do";
    /**
     * 科员,质检，客户投诉，投诉关闭
     */
    public static final String HTTP_CLOSE_URL = HTTP_LOGO_URL + "/mobileAjax/ProblemsFeedback/save.do";

    /**
     * 科员,质检，客户投诉，添加反馈（上传文件url）
     * 科员,质检，客户投诉，最新动态（上传文件url）
     * 科员,质检，客户投诉，增加说明（上传文件url）
     */
    public static final String FILE_URL = HTTP_LOGO_URL + "/uploadFile";

    /**
     * 科员,物料，面辅料问题反馈，反馈问题，（提交）
     */
    public static final String HTTP_ADD_PROBLEM_URL = HTTP_LOGO_URL + "/mobileAjax/ProblemsFeedback/save.do";
    /**
     * 科员,物料，面辅料问题反馈，处理反馈
     */
    public static final String HTTP_PRODUCE_FABRIC_DEALWITH_URL = HTTP_LOGO_URL + "/mobileAjax/FabricAccessory/resolve.do";
    /**
     * 科员,物料，面辅料问题反馈，处理反馈,待提交（列表）
     *科员,物料，面辅料问题反馈，反馈记录（列表）
     */
    public static final String HTTP_PRODUCE_FABRIC_URL = HTTP_LOGO_URL + "/mobileAjax/FabricAccessory/list.do";
    /**
     * 科员,物料，面辅料反馈，问题反馈，(属性)
     */
    public static final String HTTP_PRODUCE_GET_FABRIC_PROPERTY_URL = HTTP_LOGO_URL + "/mobileAjax/FabricProblem/tree.do";

    /**
     * 科员,物料，面辅料反馈，问题反馈，(上传图片)
     */
    public static final String HTTP_PRODUCE_SUBMIT_FABRIC_URL = HTTP_LOGO_URL + "/mobileAjax/FabricProblem/submit.do";
    /**
     * 科员,物料，面辅料反馈，反馈记录
     */
    public static final String HTTP_PRODUCE_FABRIC_FEEDBACK_URL = HTTP_LOGO_URL + "/mobileAjax/FabricProblem/list.do";

    /**
     * 科员,物料，面辅料反馈，处理中的问题
     */
    public static final String HTTP_PRODUCE_GET_FABRIC_ADDITION_URL = HTTP_LOGO_URL + "/mobileAjax/FabricProblem/detail.do";

    /**
     * 业务员，跟单，我的跟单，列表
     */
    public static final String HTTP_PRODUCE_ORDER_URL = HTTP_LOGO_URL + "/mobileAjax/Order/list.do";
    /**
     * 业务员，跟单，我的跟单，列表
     */
    public static final String HTTP_PRODUCE_ORDER_URL2 = HTTP_LOGO_URL + "/mobileAjax/MobileMessageCenter/getMobileMessages.do";
    /**
     * 业务员，跟单，我的跟单，接单
     */
    public static final String HTTP_PRODUCE_ORDER_URL3 = HTTP_LOGO_URL + "/mobileAjax/MobileMessageCenter/saveMobileMessageDetails.do";
    /**
     * 业务员，跟单，我的跟单，列表，信息列表
     */
    public static final String HTTP_PRODUCE_ORDER_URL4 = HTTP_LOGO_URL + "/mobileAjax/MobileMessageCenter/getMobileMessageDetails.do";
    /**
     * 业务员，跟单，我的跟单，未接单信息详情
     */
    public static final String HTTP_PRODUCE_ORDER_URL5 = HTTP_LOGO_URL + "/mobileAjax/MobileMessageCenter/getMobileMessageById.do";

    /**
     * 科员,跟单，我的跟单，实时跟单，列表
     */
    public static final String HTTP_PRODUCE_REALtIME_ORDER_URL = HTTP_LOGO_URL + "/mobileAjax/Order/todayStyleList.do";


    /**
     * 科员,跟单，我的跟单,关注
     */
    public static final String HTTP_FOCUS_URL = HTTP_LOGO_URL + "/mobileAjax/Order/focus.do";

    /**
     * 科员,跟单，我的跟单，实时跟单，实时跟单详情
     */
    public static final String HTTP_PRODUCE_REALTIME_STYLE_DETAILS_URL = HTTP_LOGO_URL + "/mobileAjax/Order/todayStyle.do";
    /**
     *
     * 科员,跟单，我的跟单，列表，点开款式
     */
    public static final String HTTP_PRODUCE_STYLE_DETAIL_URL = HTTP_LOGO_URL + "/mobileAjax/Order/style.do";
    /**
     *
     * 科员,跟单，我的跟单，列表，点开款式,步骤
     */
    public static final String HTTP_PRODUCE_STEP_HISTORY_URL = HTTP_LOGO_URL + "/mobileAjax/Order/styleStep.do";
    /**
     *科员,仓储,面辅料，入仓列表
     */
    public static final String HTTP_PUT_IN_STORAGE_FABRIC_URL = HTTP_LOGO_URL + "mobileAjax/FabricInStore/list.do";
    /**
     *科员,仓储,面辅料，入仓确认
     */

    public static final String HTTP_PUT_IN_CONFIRM_FABRIC_URL = HTTP_LOGO_URL + "/mobileAjax/FabricInStore/confirm.do";
    /**
     * 科员,仓储,面辅料，出仓列表
     */
    public static final String HTTP_DELIVERY_STORAGE_FABRIC_URL = HTTP_LOGO_URL + "/mobileAjax/FabricOutStore/list.do";
    /**
     * 科员,仓储,面辅料，出仓反馈
     */
    public static final String HTTP_DELIVERY_CONFIRM_FABRIC_URL = HTTP_LOGO_URL + "/mobileAjax/FabricOutStore/confirm.do";
    /**
     * 科员,仓储,面辅料，出仓详情
     */
    public static final String HTTP_DELIVERY_DETAIL_FABRIC_URL = HTTP_LOGO_URL + "/mobileAjax/FabricOutStore/detail.do";

    /**
     *科员,仓储,辅料，入仓与出仓
     */
    public static final String HTTP_PUT_IN_STORAGE_ACCESSORY_URL = HTTP_LOGO_URL + "/mobileAjax/AccessoryInStore/list.do";

    /**
     * Confirms accessory intake into storage. It uses the same root-plus-path pattern and the same
     * list, confirm and detail naming as the fabric endpoints above, with AccessoryInStore in
     * place of FabricInStore.
     */
    public static final String HTTP_PUT_IN_CONFIRM_ACCESSORY_URL = HTTP_LOGO_URL + "/mobileAjax/AccessoryInStore/confirm.do";

    /**
     * Lists accessories going out of storage. It is the outgoing counterpart of
     * HTTP_PUT_IN_STORAGE_ACCESSORY_URL and matches HTTP_DELIVERY_STORAGE_FABRIC_URL for fabrics.
     */
    public static final String HTTP_DELIVERY_STORAGE_ACCESSORY_URL = HTTP_LOGO_URL + "/mobileAjax/AccessoryOutStore/list.do";

    /**
     * Records confirmation of accessory dispatch. It follows the same list-then-confirm pairing as
     * the other storage endpoints.
     */
    public static final String HTTP_DELIVERY_CONFIRM_ACCESSORY_URL = HTTP_LOGO_URL + "/mobileAjax/AccessoryOutStore/confirm.do";

    /**
     * Fetches details of one accessory dispatch. It is the accessory version of
     * HTTP_DELIVERY_DETAIL_FABRIC_URL.
     */
    public static final String HTTP_DELIVERY_DETAIL_ACCESSORY_URL = HTTP_LOGO_URL + "/mobileAjax/AccessoryOutStore/detail.do";
    /**
     *接收公告消息
     */
    public static final String HTTP_INFO_URL = HTTP_LOGO_URL + "/mobileAjax/Message/list.do";
    /**
     * Despite the name, this holds a host name and not a numeric address. It has no scheme and no
     * port and is not built from HTTP_LOGO_URL, so the push broker can sit on another host from
     * the HTTP server. Changing the server root leaves it untouched.
     */
    public static final String BROKER_IP ="push.garment-erp.example";
    /**
     * The port that goes with BROKER_IP. It is kept as a separate int, so a caller joins host and
     * port itself. Any new value must stay within the valid TCP range of 0 to 65535.
     */
    public static final int BROKER_PORT = 61613;
}
