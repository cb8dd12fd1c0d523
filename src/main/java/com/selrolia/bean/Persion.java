package com.selrolia.bean;

/**
 * Utility.readMoreResponse 的列表元素；没有字段被读取
 */
public class Persion {
}
