package com.selrolia.bean;

import java.util.List;

/**
 * 款式实体
 */
public class StylesBean {
    private String styleId;// 款式id
    private String styleName;// 款式名称
    private List<FabricBean> fabrics;// 面料

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public List<FabricBean> getFabrics() {
        return fabrics;
    }

    public void setFabrics(List<FabricBean> fabrics) {
        this.fabrics = fabrics;
    }
}
