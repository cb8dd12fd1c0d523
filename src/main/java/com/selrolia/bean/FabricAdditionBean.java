/*
 * Same remark fields as its parent, under its own type name, with no added members.
 */
package com.selrolia.bean;

/**
 * 面辅料问题的备注信息，与出库备注同一结构
 */
public class FabricAdditionBean extends DeliveryDetailArrayBean {
    private static final long serialVersionUID = 1L;
}
