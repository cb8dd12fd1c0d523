/*
 * Holds one contact's name and phone plus the company and line ids that place it in the contact
 * list, with no logic or checks.
 */
package com.selrolia.bean;

/**
 * 管理员(联系人)实体
 */
public class AdminInfoBean {
    /**
     * Both stay null until set, and nothing here checks their format.
     */
    private String name, tel;
    /**
     * 所属公司和生产线，用于在联系人列表中挂到对应的公司或生产线下，lineId为0表示挂在公司下
     */
    private int companyId, lineId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }
}
