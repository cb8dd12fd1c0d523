/*
 * Top of an order, style and fabric tree, holding the list of OrdersBean that each carry their
 * styles.
 */
package com.selrolia.bean;

import java.util.List;

/**
 * 面料属性：订单-款式-面料树
 */
public class FabricPropertyBean {
    private List<OrdersBean> orders;// 订单

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }
}
