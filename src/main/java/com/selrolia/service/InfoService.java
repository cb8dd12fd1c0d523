/*
 * Runs in the background with an MQTT callback connection to the push broker and subscribes to
 * topics addressed to the logged-in user. Each new message is stored in the local database and
 * announced with an update broadcast, and a system notification may be posted. onCreate registers
 * a connectivity receiver, builds the connection and starts a 28-minute loop; the loop and the
 * receiver both run TestTimeOutAsyncTask. onPublish drops known uuids, then branches on "type"
 * (stock movements) or "msgType" (News, Product, FabricProblem, Interactive). Product and
 * Interactive messages also go through initTargetActivityParams, which sets isFromOutCompany
 * before the Interactive notification reads it.
 */
package com.selrolia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrolia.async.TestTimeOutAsyncTask;
import com.selrolia.bean.InteractInfoBean;
import com.selrolia.bean.NewsBean;
import com.selrolia.bean.ProduceInfoBean;
import com.selrolia.db.DBHelper;
import com.selrolia.flash.BaseApplication;
import com.selrolia.flash.R;
import com.selrolia.info.NewsDetailsWebActivity;
import com.selrolia.manage.outorder.ManageOutOrderStyleDetailActivity;
import com.selrolia.manage.outorder.OutOrderChatActivity;
import com.selrolia.manage.receivedorder.ReceivedOrderChatActivity;
import com.selrolia.manage.receivedorder.ReceivedStyleOrderDetailActivity;
import com.selrolia.net.HttpUrl;
import com.selrolia.produce.DeliveryStorageActivity;
import com.selrolia.produce.FabricProblemActivity;
import com.selrolia.produce.PutInStorageActivity;
import com.selrolia.produce.realtime.ProduceRealTimeStyleDetailActivity;
import com.selrolia.util.Util;

import java.net.URISyntaxException;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

public class InfoService extends Service {

    // 询单还是下单
    private boolean isFromOutCompany = false;

    /**
     * Four on/off switches that gate notifications: 0 production, 1 fabric/accessory, 2
     * interactive, 3 news. The array is static so other code can toggle it, and Java starts every
     * entry as false, so nothing is shown until an entry is set to true.
     */
    public static boolean[] showNotifications = new boolean[4];

    /**
     * Assigned once in initBroker and stays null before that, which is why onDestroy checks it
     * before disconnecting.
     */
    private CallbackConnection connection = null;

    /**
     * PendingIntent的请求码，自动增加以区分每条通知的跳转
     */
    private static int NoticeID = 0;

    /**
     * Returning null means clients cannot bind; the service is only ever started.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        // 这个和Activity没绑定，所以不用，只是从写方法必须实现
        return null;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate, so the receiver stops running
        // ConnectivityAction work once the service is gone.
        unregisterReceiver(receiver);
        System.out.println("服务销毁");
        // 断开连接
        if (connection != null) {
            // The disconnect is asynchronous: its outcome reaches this callback later, possibly
            // after super.onDestroy has already returned.
            connection.disconnect(new Callback<Void>() {
                @Override
                public void onSuccess(Void value) {
                    System.out.println("断开连接成功");

                }

                @Override
                public void onFailure(Throwable value) {
                    System.err.println("断开连接失败--->" + value);
                }
            });
        }

        super.onDestroy();

    }

    /**
     * 重写oncreate方法，在里面注册
     */
    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration happens before initBroker, so connectivity changes are observed from the
        // start of the service's life.
        registerReceiver(receiver, filter);
        // initBroker only starts an asynchronous connect, so reLogin runs at once and does not
        // wait for the broker.
        initBroker();
        reLogin();
    }

    /**
     * Starts a thread that loops without end: it sleeps 28 × 60 × 1000 = 1,680,000 ms, then runs
     * the timeout check. An interrupt is only printed, and the loop goes straight on to the next
     * execute instead of stopping.
     */
    private void reLogin() {
        new Thread() {
            public void run() {
                while (true) {
                    try {
                        // 28分钟
                        Thread.sleep(28 * 60 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    System.out.println("服务中又连接了一次");
                    // A fresh task is built on every round because an AsyncTask instance can be
                    // executed only once.
                    TestTimeOutAsyncTask testTimeOutAsyncTask = new TestTimeOutAsyncTask();
                    testTimeOutAsyncTask.execute();
                }
            }
        }.start();
    }

    /**
     * 监听网络状态的广播接收这
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Runs for every CONNECTIVITY_ACTION broadcast while the service is registered. The
        // network check is repeated whenever a network appears.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                System.out.println("网络状态已经改变");
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when there is no active network, so the null
                // test must come before isAvailable.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    System.out.println("网络名称" + name);
                    // A new AsyncTask is required on each change because a task instance cannot be
                    // executed twice.
                    TestTimeOutAsyncTask testTimeOutAsyncTask = new TestTimeOutAsyncTask();
                    testTimeOutAsyncTask.execute();
                } else {
                    System.out.println("没有可用网络");
                }

            }
        }
    };

    /**
     * 初始化MQTT连接，订阅主题
     */
    private void initBroker() {
        // 新建client
        final MQTT mqtt = new MQTT();
        // 设置mqttt服务器
        try {
            mqtt.setHost("push.example", HttpUrl.BROKER_PORT);
        } catch (URISyntaxException e) {
            // A bad host URI is only printed, and setup goes on with credentials and connect
            // regardless.
            e.printStackTrace();
        }
        // The credentials are read from BaseApplication's static fields when initBroker runs.
        // Later changes are not seen until the service is created again.
        mqtt.setUserName(BaseApplication.userName);
        mqtt.setPassword(BaseApplication.password);
        // Both delays are 10 × 60 × 1000 = 600,000 ms, so with the initial delay equal to the
        // maximum, every reconnect attempt waits a fixed ten minutes.
        mqtt.setReconnectDelay(10 * 60 * 1000);
        mqtt.setReconnectDelayMax(10 * 60 * 1000);
        connection = mqtt.callbackConnection();
        connection.listener(new Listener() {

            @Override
            public void onPublish(UTF8Buffer topic, Buffer msg, Runnable ack) {
                System.out.println("主题--》" + topic.toString() + "---收到的消息---》" + msg.utf8().toString());
                // The whole payload is parsed once into msgJson. The raw text is kept separately
                // as the stored content.
                JSONObject msgJson = JSON.parseObject(msg.utf8().toString());
                // A new DBHelper is opened for each incoming message and is used for the duplicate
                // check, the inserts and the time updates below.
                DBHelper dbHelper = new DBHelper(InfoService.this);
                // fastjson getString returns null for a missing key. A null "type" routes the
                // message to the msgType branch instead of the stock-movement branch.
                String type = msgJson.getString("type");
                String uuid = msgJson.getString("uuid");
                String desc = msgJson.getString("description");
                // Messages whose uuid is already stored are dropped completely, with no storage,
                // broadcast or notification. Redelivered messages are therefore only acknowledged.
                if (!dbHelper.hasInfo(uuid)) {
                    // Stock-movement family. Example: type "1" gives msgType "fabricOut", a
                    // createTime from "outDateTime" and a title of the fabric-outbound prefix plus
                    // "names". A type outside "0" to "3" is still stored, but only with uuid and
                    // content and without a notification.
                    if (type != null) {
                        NewsBean newsBean = new NewsBean();
                        newsBean.setUuid(uuid);
                        newsBean.setContent(msg.utf8().toString());
                        if ("0".equals(type)) {
                            newsBean.setMsgType("fabricIn");
                            newsBean.setCreateTime(msgJson.getString("purDateTime"));
                            newsBean.setTitle("采购的面料：" + msgJson.getString("names"));
                            // Goes to the public three-argument showNotification, which is gated
                            // by switch 1 only.
                            showNotification("面料采购消息", "采购的面料：" + msgJson.getString("names"), "fabricIn");

                        } else if ("1".equals(type)) {
                            newsBean.setMsgType("fabricOut");
                            newsBean.setCreateTime(msgJson.getString("outDateTime"));
                            newsBean.setTitle("出库的面料：" + msgJson.getString("names"));
                            showNotification("面料出库消息", "出库的面料：" + msgJson.getString("names"), "fabricOut");

                        } else if ("2".equals(type)) {
                            newsBean.setMsgType("accessoryIn");
                            newsBean.setCreateTime(msgJson.getString("purDateTime"));
                            newsBean.setTitle("采购的辅料：" + msgJson.getString("names"));
                            showNotification("辅料采购消息", "采购的辅料：" + msgJson.getString("names"), "accessoryIn");

                        } else if ("3".equals(type)) {
                            newsBean.setMsgType("accessoryOut");
                            newsBean.setCreateTime(msgJson.getString("outDateTime"));
                            newsBean.setTitle("出库的辅料：" + msgJson.getString("names"));
                            showNotification("辅料出库消息", "出库的辅料：" + msgJson.getString("names"), "accessoryOut");
                        }
                        // The insert comes before the update broadcast so that listeners reloading
                        // from the database see the new row.
                        dbHelper.InsertInfo(newsBean);
                        InfoService.this.sendBroadcast(new Intent(" com.selrolia.info.InfoActivity.update_info"));
                    } else {
                        String msgType = msgJson.getString("msgType");
                        if ("News".equals(msgType)) {
                            // A client value of 1 means the news is skipped entirely: it is not
                            // stored, broadcast or notified. Any other value is processed.
                            int client = msgJson.getInteger("client");
                            if (client != 1) {
                                // News maps the whole payload straight onto NewsBean, unlike the
                                // other branches, which fill the bean field by field.
                                NewsBean newsBean = JSON.parseObject(msg.utf8().toString(), NewsBean.class);
                                dbHelper.InsertInfo(newsBean);
                                dbHelper.updateInfoTimeByType("news_time");
                                InfoService.this.sendBroadcast(new Intent(" com.selrolia.info.InfoActivity.update_info"));
                                // The bean is passed so the notification intent can carry it as
                                // the "News" extra for the detail page.
                                showNotification(msgType, newsBean.getTitle(), null, newsBean, null);
                            }
                        } else {
                            // Any msgType other than News lands here. An unknown msgType is stored
                            // with only uuid and raw content.
                            NewsBean newsBean = new NewsBean();
                            newsBean.setUuid(uuid);
                            newsBean.setContent(msg.utf8().toString());
                            // 处理生产消息
                            if ("Product".equals(msgType)) {
                                newsBean.setMsgType("Product");
                                String time = msgJson.getString("dataUpdateTime");

                                newsBean.setCreateTime(time);
                                newsBean.setTitle(desc);
                                dbHelper.updateInfoTimeByType("produce_time");
                                // This notification's intent carries no extras. The matching
                                // detail-screen static fields are written by
                                // initTargetActivityParams right after.
                                showNotification(msgType, "生产问题", desc, null, null);
                                initTargetActivityParams("Product", msg.utf8().toString());
                            } else if ("FabricProblem".equals(msgType)) {
                                newsBean.setMsgType("FabricProblem");
                                String time = msgJson.getString("dataTime");
                                newsBean.setCreateTime(time);
                                newsBean.setTitle(desc);
                                dbHelper.updateInfoTimeByType("problem_time");
                                // FabricProblem shares switch 1 with the stock-movement messages.
                                showNotification(msgType, "面辅料问题", desc, null, null);
                            } else if ("Interactive".equals(msgType)) {
                                newsBean.setMsgType("Interactive");
                                String createTime = msgJson.getString("sendTime");
                                newsBean.setCreateTime(createTime);
                                newsBean.setTitle(msgJson.getString("msg"));
                                dbHelper.updateInfoTimeByType("interact_time");
                                // Interactive posts no notification here; initTargetActivityParams
                                // decides between a broadcast to an open chat and a notification.
                                initTargetActivityParams("Interactive", msg.utf8().toString());
                            }
                            // Reached for every non-News msgType, including unknown ones, so each
                            // is stored and announced.
                            dbHelper.InsertInfo(newsBean);
                            InfoService.this.sendBroadcast(new Intent(" com.selrolia.info.InfoActivity.update_info"));

                        }
                    }
                }
                // 处理完后向服务器确认收到，否则服务器会一直等待确认
                ack.run();
            }

            // Connection-level failures are ignored by this listener; only connect and subscribe
            // failures are printed elsewhere.
            @Override
            public void onFailure(Throwable value) {
            }

            @Override
            public void onDisconnected() {
                System.out.println("与推送服务器断开连接--》");
            }

            @Override
            public void onConnected() {
                System.out.println("与推送服务器已连接--》");
            }
        });

        // connect is asynchronous, and subscribing happens only inside onSuccess. A failed connect
        // therefore leaves no subscriptions from this call.
        connection.connect(new Callback<Void>() {
            @Override
            public void onSuccess(Void value) {
                // News/# receives all news. The other four topics use + for one level, then the
                // user name, then #, so only messages addressed to this user arrive. All are
                // requested at QoS 2.
                System.out.println("连接成功--》" + value);
                // 订阅
                connection.subscribe(new Topic[]{
                                new Topic("News/#", QoS.EXACTLY_ONCE),
                                new Topic("Product/+/" + BaseApplication.userName + "/#", QoS.EXACTLY_ONCE),
                                new Topic("FabricProblem/+/" + BaseApplication.userName + "/#", QoS.EXACTLY_ONCE),
                                new Topic("Interactive/+/" + BaseApplication.userName + "/#", QoS.EXACTLY_ONCE),
                                new Topic("FabricAccessory/+/" + BaseApplication.userName + "/#", QoS.EXACTLY_ONCE)
                        },
                        new Callback<byte[]>() {
                            @Override
                            public void onSuccess(byte[] qoses) {
                                // qoses holds one granted-QoS byte per topic, printed as raw
                                // characters.
                                System.out.println("订阅成功--》" + new String(qoses));

                            }

                            @Override
                            public void onFailure(Throwable value) {
                                System.out.println("订阅失败--》" + value);
                            }
                        });
            }

            @Override
            public void onFailure(Throwable value) {
                // A failed connect is only logged; this callback does not retry.
                System.out.println("连接失败--》" + value);
            }
        });
    }


    /**
     * 系统消息提示声音，仅面辅料出入库
     *
     * @param title
     * @param content
     * @param msgType
     */
    public void showNotification(String title, String content, String msgType) {

        /**
         * 开关标记，0-->生产信息提示，1-->面辅料信息提示 2-->交互消息提示，3-->系统动态消息提示
         */
        boolean switches[] = showNotifications;
        // Only switch 1 gates this method, whatever msgType is passed.
        if (switches[1]) {
            // 创建通知的管理者
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // 新建通知
            Notification notification = new Notification();
            // 设置图标
            notification.icon = R.drawable.app_logo;
            // 设置提示语
            notification.tickerText = "消息通知";
            // 设置通知时间
            notification.when = System.currentTimeMillis();
            // 声音、震动、闪光灯
            notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
            // 点击后自动取消，并亮灯
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            // 设置上下文
            Context context = getApplicationContext();
            Intent intent = new Intent();
            // The four stock types map to an inbound or outbound screen, with the "type" extra 0
            // for fabric and 1 for accessory.
            if ("fabricIn".equals(msgType)) {
                intent.setClass(this, PutInStorageActivity.class);
                intent.putExtra("type", 0);
            } else if ("fabricOut".equals(msgType)) {
                intent.setClass(this, DeliveryStorageActivity.class);
                intent.putExtra("type", 0);
            } else if ("accessoryIn".equals(msgType)) {
                intent.setClass(this, PutInStorageActivity.class);
                intent.putExtra("type", 1);
            } else if ("accessoryOut".equals(msgType)) {
                intent.setClass(this, DeliveryStorageActivity.class);
                intent.putExtra("type", 1);
            }
            // NoticeID++ gives each PendingIntent its own request code. With flags 0 and a
            // repeated code, Android would reuse an earlier PendingIntent with its old extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NoticeID++, intent, 0);
            notification.setLatestEventInfo(context, title, content, pendingIntent);
            // The fixed id 1 makes each notification replace the previous one, including those
            // posted by the other showNotification.
            manager.notify(1, notification);
        }

    }


    /**
     * 系统消息提示声音
     *
     * @param title
     * @param content
     * @param msgType
     */
    private void showNotification(String msgType, String title, String content, NewsBean newsBean, Intent intent) {

        /**
         * 开关标记，0-->生产信息提示，1-->面辅料信息提示 2-->交互消息提示，3-->系统动态消息提示
         */
        boolean switches[] = showNotifications;

        // 根据消息类型判断是否提醒
        if ((("News".equals(msgType)) ? switches[3] :
                (("Product".equals(msgType)) ? switches[0] : (("FabricProblem".equals(msgType)) ? switches[1]
                        : (!"Interactive".equals(msgType) || switches[2]))))) {
            // 创建通知的管理者
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // 新建通知
            Notification notification = new Notification();
            // 设置图标
            notification.icon = R.drawable.app_logo;
            // 设置提示语
            notification.tickerText = "消息通知";
            // 设置通知时间
            notification.when = System.currentTimeMillis();
            // 声音、震动、闪光灯
            notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
            // 点击后自动取消，并亮灯
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

            // 设置上下文
            Context context = getApplicationContext();
            // Reaching here means the switch for msgType is on: News uses 3, Product 0,
            // FabricProblem 1 and Interactive 2, while any other msgType always passes.
            Intent intentTemp;
            // A caller-supplied intent keeps the parentOrderId, outCompanyId and clientName extras
            // built in initTargetActivityParams; otherwise a blank intent is used.
            if (intent != null) {
                intentTemp = intent;
            } else {
                intentTemp = new Intent();
            }

            // 设置要跳转的类
            if ("News".equals(msgType)) {
                intentTemp.setClass(this, NewsDetailsWebActivity.class);
                // newsBean is non-null only for News; the other types pass null and do not read
                // it.
                intentTemp.putExtra("News", newsBean);
            } else if ("Product".equals(msgType)) {
                // CLEAR_TOP makes the target screen come back on top of any instance already in
                // the task instead of stacking another copy.
                intentTemp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentTemp.setClass(this, ProduceRealTimeStyleDetailActivity.class);
            } else if ("FabricProblem".equals(msgType)) {
                intentTemp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentTemp.setClass(this, FabricProblemActivity.class);
            } else if ("Interactive".equals(msgType)) {
                // The field was set by initTargetActivityParams just before this call. True opens
                // the outgoing-order chat, false the received-order chat.
                if (isFromOutCompany) {
                    intentTemp.setClass(this, OutOrderChatActivity.class);
                } else {
                    intentTemp.setClass(this, ReceivedOrderChatActivity.class);
                }
            }
            // 设置点击intent
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NoticeID++, intentTemp, 0);
            // The request code increments here as in the public method, so extras from separate
            // notifications stay distinct.
            notification.setLatestEventInfo(context, title, content, pendingIntent);

            // The same id 1 is used as in the public method, so only the latest notification of
            // either kind stays visible.
            manager.notify(1, notification);
        }

    }

    /**
     * 根据生产消息来更新界面
     *
     * @param info
     */
    private void initTargetActivityParams(String type, String info) {
        // Only "Product" and "Interactive" are handled; any other type does nothing.
        if ("Product".equals(type)) {
            ProduceInfoBean produceInfoBean = JSON.parseObject(info, ProduceInfoBean.class);
            if (produceInfoBean != null) {
                // A problem report only asks the real-time condition screen to refresh. Otherwise
                // the static fields of the style-detail screen are overwritten with this message's
                // line, order and style.
                if (produceInfoBean.getProcessHasProblem()) {
                    sendBroadcast(new Intent("com.selrolia.produce.RealTimeConditionActivity.updateData"));
                } else {
                    ProduceRealTimeStyleDetailActivity.lineId = produceInfoBean.getLineId();
                    ProduceRealTimeStyleDetailActivity.suborderId = produceInfoBean.getSubOrderId();
                    ProduceRealTimeStyleDetailActivity.orderCode = produceInfoBean.getSubOrderCode();
                    ProduceRealTimeStyleDetailActivity.StyleId = produceInfoBean.getStyleId();
                    ProduceRealTimeStyleDetailActivity.styleName = produceInfoBean.getStyleName();
                    ProduceRealTimeStyleDetailActivity.dataUpdateTime = produceInfoBean.getDataUpdateTime();
                }

            }

        } else if ("Interactive".equals(type)) {
            // 如果当前吐司的信息是从接单过来的
            // 如果当前吐司的信息是从发单过来的
            InteractInfoBean interactInfoBean = JSON.parseObject(info, InteractInfoBean.class);
            if (interactInfoBean != null) {
                // This local variable shadows the field; the field is written through
                // InfoService.this. The three cases are: received-order chat on top,
                // outgoing-order chat on top, or neither. When a chat is on top for the same
                // parentOrderId, the message is broadcast to it with no notification.
                int isFromOutCompany = interactInfoBean.getIsFromOutCompany();
                // 判断当前是否是接单聊天界面，并且是否是当前订单
                if (Util.isTopActivity(InfoService.this, ReceivedOrderChatActivity.class.getName())) {
                    // 如果当前停留的界面是接收过来的订单
                    if (interactInfoBean.getParentOrderId() == ReceivedStyleOrderDetailActivity.parentOrderId) {

                        // Direction 0 means the message belongs to the received-order chat. With
                        // any other direction on that screen, nothing is broadcast or notified.
                        if (isFromOutCompany == 0) {
                            Intent intent = new Intent("receivedOrderMsg");
                            intent.putExtra("msg", interactInfoBean.getMsg());
                            intent.putExtra("sendTime", interactInfoBean.getSendTime());
                            sendBroadcast(intent);
                        }

                    } else {
                        // 弹出通知
                        Intent intent = new Intent();
                        // These extras ride on the intent that showNotification reuses, letting
                        // the chat screen open the right order.
                        intent.putExtra("parentOrderId", interactInfoBean.getParentOrderId());
                        intent.putExtra("outCompanyId", interactInfoBean.getOutCompanyId());
                        intent.putExtra("clientName", interactInfoBean.getClientName());

                        // This must be set before showNotification, which reads the field to
                        // choose the chat screen.
                        if (isFromOutCompany == 1) {
                            InfoService.this.isFromOutCompany = true;
                        } else {
                            InfoService.this.isFromOutCompany = false;
                        }

                        showNotification(type, "交互消息", interactInfoBean.getMsg(), null, intent);
                    }

                } else if (Util.isTopActivity(InfoService.this, OutOrderChatActivity.class.getName())) {
                    // Same check for the outgoing-order chat, compared against
                    // ManageOutOrderStyleDetailActivity's current parentOrderId.
                    if (interactInfoBean.getParentOrderId() == ManageOutOrderStyleDetailActivity.parentOrderId) {
                        // Direction 1 belongs to the outgoing-order chat. A direction-0 message
                        // for the same order is dropped here.
                        if (isFromOutCompany == 1) {
                            Intent intent = new Intent("OutOrderMsg");
                            intent.putExtra("msg", interactInfoBean.getMsg());
                            intent.putExtra("sendTime", interactInfoBean.getSendTime());
                            sendBroadcast(intent);
                        }

                    } else {
                        // A different order is open, so a notification is prepared carrying the
                        // order's identifiers.
                        Intent intent = new Intent();
                        intent.putExtra("parentOrderId", interactInfoBean.getParentOrderId());
                        intent.putExtra("outCompanyId", interactInfoBean.getOutCompanyId());
                        intent.putExtra("clientName", interactInfoBean.getClientName());

                        if (isFromOutCompany == 1) {
                            InfoService.this.isFromOutCompany = true;
                        } else {
                            InfoService.this.isFromOutCompany = false;
                        }

                        showNotification(type, "交互消息", interactInfoBean.getMsg(), null, intent);
                    }
                } else {
                    // No chat screen is on top, so a notification is always attempted, still
                    // subject to switch 2.
                    Intent intent = new Intent();
                    intent.putExtra("parentOrderId", interactInfoBean.getParentOrderId());
                    intent.putExtra("outCompanyId", interactInfoBean.getOutCompanyId());
                    intent.putExtra("clientName", interactInfoBean.getClientName());

                    if (isFromOutCompany == 1) {
                        InfoService.this.isFromOutCompany = true;
                    } else {
                        InfoService.this.isFromOutCompany = false;
                    }

                    showNotification(type, "交互消息", interactInfoBean.getMsg(), null, intent);
                }

            }
        }
    }

}
