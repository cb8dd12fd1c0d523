/*
 * Wraps one list of order detail records, held by reference and null until set, as a single
 * response object.
 */
package com.selrolia.bean;

import java.util.List;

/**
 * 查询所有正在生产的订单信息
 */
public class ProduceOrderBean {
    private List<ProduceOrderDetailBean> orderArr;

    public List<ProduceOrderDetailBean> getOrderArr() {
        return orderArr;
    }

    public void setOrderArr(List<ProduceOrderDetailBean> orderArr) {
        this.orderArr = orderArr;
    }
}
