/*
 * Holds one order's id, code and client, its due and forecast finish times, planned and finished
 * quantities, a focus flag and the list of its styles. It only stores values, so any progress
 * figure must be computed by the caller.
 */
package com.selrolia.bean;

import java.util.List;

/**
 * 订单实体，orderStyleArr为该订单下的款号
 */
public class ProduceOrderDetailBean {
    private int orderId;
    private String orderCode;
    private String clientName;
    private String deliveryTime;
    private String predictFinishedTime;
    private int planNum;
    /**
     * Progress can be derived from planNum and finishedNum; for example, 300 finished of 1200
     * planned is 25 percent. With planNum 0, an integer division throws.
     */
    private int finishedNum;
    /**
     * An int flag rather than a boolean; this class gives no meaning to any value, and it reads 0
     * when unset.
     */
    private int isFocus;
    /**
     * Stored by reference, and null until set.
     */
    private List<ProduceStyleBean> orderStyleArr;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getPredictFinishedTime() {
        return predictFinishedTime;
    }

    public void setPredictFinishedTime(String predictFinishedTime) {
        this.predictFinishedTime = predictFinishedTime;
    }

    public int getPlanNum() {
        return planNum;
    }

    public void setPlanNum(int planNum) {
        this.planNum = planNum;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        this.finishedNum = finishedNum;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public List<ProduceStyleBean> getOrderStyleArr() {
        return orderStyleArr;
    }

    public void setOrderStyleArr(List<ProduceStyleBean> orderStyleArr) {
        this.orderStyleArr = orderStyleArr;
    }
}
