/*
 * Serializable record of one fabric or accessory problem. It holds where the problem arose
 * (company, line, site), what it concerns (order, style, fabric), its description, the handling
 * note, the progress and two times. Every field is set and read through plain accessors, with no
 * logic.
 */
package com.selrolia.bean;

import java.io.Serializable;

/**
 * 面辅料问题实体（列表、详情页之间通过Intent传递）
 */
public class ProduceFabricProblemBean implements Serializable {
    /**
     * The version id is fixed. If the field layout changes without updating it, mismatched
     * serialized data still loads, with the affected fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;
    /**
     * An int key, so an unset id reads as 0.
     */
    private int id;// 问题id
    private String infoDateTime;// 上报时间
    private int lineId;// 生产线id
    private int companyId;// 工厂id
    private String companyName;// 工厂名称
    private String lineName;// 生产线名称
    private int siteId;// 站位号
    private String styleName;// 款式名称
    private String fabricName;// 面料名称
    private String problem;// 问题描述
    private String processDetail;// 处理说明
    /**
     * An unset progress reads as 0, the same as "not processed", so a missing value cannot be told
     * apart from a real 0.
     */
    private int progress;// 处理进度 0未处理 1解决中 2已解决
    /**
     * orderId and styleId are strings while lineId and companyId are ints, so matching them
     * against int ids elsewhere needs a conversion.
     */
    private String orderId;// 订单id
    private String styleId;// 款式id
    private String orderCode;// 订单号
    /**
     * Stored as text, like infoDateTime; nothing here parses either time or compares the two.
     */
    private String updateTime;// 更新时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInfoDateTime() {
        return infoDateTime;
    }

    public void setInfoDateTime(String infoDateTime) {
        this.infoDateTime = infoDateTime;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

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

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getFabricName() {
        return fabricName;
    }

    public void setFabricName(String fabricName) {
        this.fabricName = fabricName;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getProcessDetail() {
        return processDetail;
    }

    public void setProcessDetail(String processDetail) {
        this.processDetail = processDetail;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
