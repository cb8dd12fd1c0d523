/*
 * Pairs a storage location name with a selection flag, so a list of locations can track which
 * entries are checked.
 */
package com.selrolia.bean;

/**
 * 入库位置实体
 */
public class LocationContentBean {
    private String location;// 位置名称
    /**
     * Reads false until set.
     */
    private boolean checked;// 是否选中

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
