/*
 * Carries only the boolean outcome of handling a fabric problem, which reads false when absent.
 */
package com.selrolia.bean;

/**
 * 面辅料问题处理结果
 */
public class ProduceFabricDealwithBean {
    private boolean success;// 是否成功

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
