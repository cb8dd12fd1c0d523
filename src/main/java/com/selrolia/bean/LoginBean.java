/*
 * Carries a login result: a success flag and message, company and line ids, and user, company and
 * line details. It also holds service and option lists, per-id maps of sub-companies and
 * sub-lines, version info and message settings. Every field is set and read through plain
 * accessors with no validation, and collections are kept by reference.
 */
package com.selrolia.bean;

import java.util.List;
import java.util.Map;

public class LoginBean {
    /**
     * Under JavaBeans naming the getter isSuccess() maps to a property called success, while
     * setIsSuccess() maps to isSuccess. The two accessors therefore name different properties to
     * introspection-based tools; keep both names in mind when renaming.
     */
    private boolean isSuccess;// 是否登陆成功
    private String msg;// 登录信息
    /**
     * Primitive ints, so an id that was never set reads 0 rather than null.
     */
    private int companyId;
    private int lineId;
    private UserDataBean userData;
    private CompanyInfoBean companyInfo;
    private ProduceLineBean productLine;
    private List<ServiceBean> serviceArr;
    private List<OpitionBean> opArr;
    /**
     * Keyed by an Integer id, each value a list of CompanyInfoBean. A key that is absent gives
     * null from get, not an empty list, so check before iterating.
     */
    private Map<Integer, List<CompanyInfoBean>> subCompanys;
    /**
     * Same shape as subCompanys, but the lists hold ProduceLineBean entries.
     */
    private Map<Integer, List<ProduceLineBean>> subLines;
    private VersionBean versionInfo;
    private ReceiveMsgSetBean msgConfig;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public UserDataBean getUserData() {
        return userData;
    }

    public void setUserData(UserDataBean userData) {
        this.userData = userData;
    }

    public CompanyInfoBean getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfoBean companyInfo) {
        this.companyInfo = companyInfo;
    }

    public ProduceLineBean getProductLine() {
        return productLine;
    }

    public void setProductLine(ProduceLineBean productLine) {
        this.productLine = productLine;
    }

    public List<ServiceBean> getServiceArr() {
        return serviceArr;
    }

    public void setServiceArr(List<ServiceBean> serviceArr) {
        this.serviceArr = serviceArr;
    }

    public List<OpitionBean> getOpArr() {
        return opArr;
    }

    public void setOpArr(List<OpitionBean> opArr) {
        this.opArr = opArr;
    }

    public Map<Integer, List<CompanyInfoBean>> getSubCompanys() {
        return subCompanys;
    }

    public void setSubCompanys(Map<Integer, List<CompanyInfoBean>> subCompanys) {
        this.subCompanys = subCompanys;
    }

    public Map<Integer, List<ProduceLineBean>> getSubLines() {
        return subLines;
    }

    public void setSubLines(Map<Integer, List<ProduceLineBean>> subLines) {
        this.subLines = subLines;
    }

    public VersionBean getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionBean versionInfo) {
        this.versionInfo = versionInfo;
    }

    public ReceiveMsgSetBean getMsgConfig() {
        return msgConfig;
    }

    public void setMsgConfig(ReceiveMsgSetBean msgConfig) {
        this.msgConfig = msgConfig;
    }

}
