/*
 * Pairs an orderType string with a list of ProduceRealTimeOrderDetailBean entries, stored and
 * returned by reference with no copy made.
 */
package com.selrolia.bean;

import java.util.List;

/**
 * 工段实时数据  服务器返回时orderArr为所有工段；分组显示时orderType为组名，orderArr为该组的工段
 */
public class ProduceRealTimeOrderBean {
    /**
     * Nothing here ties orderType to the list contents; whoever builds a group sets both.
     */
    private String orderType;
    private List<ProduceRealTimeOrderDetailBean> orderArr;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<ProduceRealTimeOrderDetailBean> getOrderArr() {
        return orderArr;
    }

    public void setOrderArr(List<ProduceRealTimeOrderDetailBean> orderArr) {
        this.orderArr = orderArr;
    }
}
