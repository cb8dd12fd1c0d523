/*
 * Serializable description of one production line: its id, name, number of sites and type name,
 * with plain accessors.
 */
package com.selrolia.bean;

import java.io.Serializable;

/**
 * 生产线信息
 */
public class ProduceLineBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int lineId;
    private String lineName;// 产线名称
    /**
     * Reads 0 when unset, so a loop from 1 to siteNum then runs zero times.
     */
    private int siteNum;// 站位数
    private String lineTypeName;// 产线类型

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public int getSiteNum() {
        return siteNum;
    }

    public void setSiteNum(int siteNum) {
        this.siteNum = siteNum;
    }

    public String getLineTypeName() {
        return lineTypeName;
    }

    public void setLineTypeName(String lineTypeName) {
        this.lineTypeName = lineTypeName;
    }

}
