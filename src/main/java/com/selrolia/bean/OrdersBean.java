/*
 * Holds one order's id and code plus the list of its StylesBean entries; FabricPropertyBean holds
 * a list of these.
 */
package com.selrolia.bean;

import java.util.List;

/**
 * 订单实体
 */
public class OrdersBean {
    /**
     * The id and the code are both strings here, unlike the int orderId in ProduceOrderDetailBean,
     * so values from the two types need a conversion before they can be compared.
     */
    private String orderId;// 订单id
    private String orderCode;// 订单号
    private List<StylesBean> styles;// 款式

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public List<StylesBean> getStyles() {
        return styles;
    }

    public void setStyles(List<StylesBean> styles) {
        this.styles = styles;
    }
}
