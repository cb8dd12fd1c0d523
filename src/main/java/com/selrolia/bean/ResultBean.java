package com.selrolia.bean;

/**
 * 操作结果实体
 */
public class ResultBean {
    private boolean isSuccess;// 是否成功

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
