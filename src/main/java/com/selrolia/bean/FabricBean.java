/*
 * Holds a single fabric name String with a plain getter and setter.
 */
package com.selrolia.bean;

public class FabricBean {

    private String fabricName;//面料型号

    public String getFabricName() {
        return fabricName;
    }

    public void setFabricName(String fabricName) {
        this.fabricName = fabricName;
    }
}
