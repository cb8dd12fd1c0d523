/*
 * Groups a style's per-step records with the list of related people into one detail object; both
 * lists are held by reference and stay null until set.
 */
package com.selrolia.bean;

import java.util.List;

/**
 * 查询款式详细信息
 */
public class ProduceInfoStyleDetailsBean {
    private List<ProduceInfoStepBean> stepArr;
    private List<AdminInfoBean> adminArr;//生产部相关人员信息

    public List<ProduceInfoStepBean> getStepArr() {
        return stepArr;
    }

    public void setStepArr(List<ProduceInfoStepBean> stepArr) {
        this.stepArr = stepArr;
    }

    public List<AdminInfoBean> getAdminArr() {
        return adminArr;
    }

    public void setAdminArr(List<AdminInfoBean> adminArr) {
        this.adminArr = adminArr;
    }
}
