package com.selrolia.bean;

/**
 * 登录返回的操作项(opArr)，客户端只使用userData中的opIdArr
 */
public class OpitionBean {

}
