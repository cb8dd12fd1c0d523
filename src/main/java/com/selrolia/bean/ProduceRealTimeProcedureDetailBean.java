/*
 * Bundles two lists of WorkConditionBean rows and one list of WaitForProcessBean rows into a
 * single Serializable object, each held by reference and null until set.
 */
package com.selrolia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 工段实时数据之五   点击工序后显示的详细信息
 */
public class ProduceRealTimeProcedureDetailBean implements Serializable {
    /**
     * A fixed id lets Java serialization accept streams written before compatible field changes;
     * changing the value makes those streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Serializing this bean also needs each assigned list object to be serializable; both element
     * types shown implement Serializable.
     */
    private List<WorkConditionBean> proStaffs;
    private List<WaitForProcessBean> proDatas;
    private List<WorkConditionBean> proRecommends;

    public List<WorkConditionBean> getProStaffs() {
        return proStaffs;
    }

    public void setProStaffs(List<WorkConditionBean> proStaffs) {
        this.proStaffs = proStaffs;
    }

    public List<WaitForProcessBean> getProDatas() {
        return proDatas;
    }

    public void setProDatas(List<WaitForProcessBean> proDatas) {
        this.proDatas = proDatas;
    }

    public List<WorkConditionBean> getProRecommends() {
        return proRecommends;
    }

    public void setProRecommends(List<WorkConditionBean> proRecommends) {
        this.proRecommends = proRecommends;
    }
}
