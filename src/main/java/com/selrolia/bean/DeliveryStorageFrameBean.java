/*
 * Groups a list of DeliverySotrageBean records with one more DeliverySotrageBean held in
 * orderType. Both are stored and returned as the same references, with no copying.
 */
package com.selrolia.bean;

import java.util.List;

public class DeliveryStorageFrameBean {
    private List<DeliverySotrageBean> deliverySotrageBeans;
    /**
     * Same record type as the list entries, held as a single object.
     */
    private DeliverySotrageBean orderType;

    public DeliverySotrageBean getOrderType() {
        return orderType;
    }

    public void setOrderType(DeliverySotrageBean orderType) {
        this.orderType = orderType;
    }

    public List<DeliverySotrageBean> getDeliverySotrageBeans() {
        return deliverySotrageBeans;
    }

    public void setDeliverySotrageBeans(List<DeliverySotrageBean> deliverySotrageBeans) {
        this.deliverySotrageBeans = deliverySotrageBeans;
    }
}
