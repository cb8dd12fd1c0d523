/*
 * Wraps one list of ManageOutOrderChatDetailBean entries, stored and returned by reference.
 */
package com.selrolia.bean;

import java.util.List;

public class ManageOutOrderChatBean {
    private List<ManageOutOrderChatDetailBean> infoArr;

    public List<ManageOutOrderChatDetailBean> getInfoArr() {
        return infoArr;
    }

    public void setInfoArr(List<ManageOutOrderChatDetailBean> infoArr) {
        this.infoArr = infoArr;
    }
}
