/*
 * Serializable remark made of an id, its text and two string lists, one of images and one of
 * recordings. FabricAdditionBean reuses this same shape.
 */
package com.selrolia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 备注信息实体：文字、图片、录音
 */
public class DeliveryDetailArrayBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String remarkId;// 备注id
    private String text;// 备注文字
    /**
     * The setters keep the list passed in and the getters return that same list, so callers share
     * one list object. Both lists stay null until set.
     */
    private List<String> image;// 图片
    private List<String> record;// 录音

    public String getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(String remarkId) {
        this.remarkId = remarkId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public List<String> getRecord() {
        return record;
    }

    public void setRecord(List<String> record) {
        this.record = record;
    }
}
