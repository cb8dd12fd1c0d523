/*
 * Serializable holder for a company's id, name, logo path, address and phone, with plain accessors
 * and no checks.
 */
package com.selrolia.bean;

import java.io.Serializable;

/**
 * 公司信息
 */
public class CompanyInfoBean implements Serializable {

    /**
     * The version id is fixed. If fields are added or removed while it stays 1L, older serialized
     * data still loads, with missing fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A plain int key that reads as 0 when never set.
     */
    private int companyId;
    private String companyName;// 公司名称
    private String logoPath;// 公司logo路径
    private String address;// 地址
    private String tel;// 联系电话

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

}
