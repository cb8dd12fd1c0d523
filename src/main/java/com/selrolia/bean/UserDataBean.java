package com.selrolia.bean;

/**
 * 登录用户的信息
 */
public class UserDataBean {

    private int userType;// 用户类型 1管理员 2普通用户 3外包用户 4客户用户 5云分析
    private Integer companyId;// 所属公司
    private String userName;// 用户名
    private String name;// 姓名
    private String tel;// 电话
    private String email;// 邮箱
    private int[] serviceIdArr;// 已开通的服务编号
    private int[] opIdArr;// 拥有的操作编号
    private String companyAndLine;// 公司及产线，由界面设置

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int[] getServiceIdArr() {
        return serviceIdArr;
    }

    public void setServiceIdArr(int[] serviceIdArr) {
        this.serviceIdArr = serviceIdArr;
    }

    public int[] getOpIdArr() {
        return opIdArr;
    }

    public void setOpIdArr(int[] opIdArr) {
        this.opIdArr = opIdArr;
    }

    public String getCompanyAndLine() {
        return companyAndLine;
    }

    public void setCompanyAndLine(String companyAndLine) {
        this.companyAndLine = companyAndLine;
    }

}
