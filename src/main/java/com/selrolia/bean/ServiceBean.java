package com.selrolia.bean;

/**
 * 公司可开通的服务
 */
public class ServiceBean {

    private int serviceId;// 服务编号
    private String serviceName;// 服务名称
    private String description;// 服务介绍(html)

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
