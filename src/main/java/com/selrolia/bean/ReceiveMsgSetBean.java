/*
 * Holds four message-receiving switches as ints that all start at -1, so a new instance receives
 * none of them until a setter stores 0.
 */
package com.selrolia.bean;

public class ReceiveMsgSetBean {
    private int Product;//生产部消息为0
    private int Interactive;//互动消息为0
    private int FabricProblem;//面辅料---管理员员工
    /**
     * Follows the same 0 and -1 convention as the other three flags.
     */
    private int News;

    /**
     * Without this constructor every flag would default to 0, which the setters' comments read as
     * receiving, so removing it would switch all four kinds on.
     */
    public ReceiveMsgSetBean() {
        Product = -1;
        Interactive = -1;
        FabricProblem = -1;
        News = -1;
    }

    public int getProduct() {
        return Product;
    }

    /**
     * 是否接收生产部的消息：是为0，其余为-1
     */
    public void setProduct(int product) {
        // Stores any int unchanged; only the comments restrict values to 0 and -1.
        Product = product;
    }

    public int getInteractive() {
        return Interactive;
    }

    /**
     * 是否接收互动消息：是为0，其余为-1
     */
    public void setInteractive(int interactive) {
        Interactive = interactive;
    }

    public int getFabricProblem() {
        return FabricProblem;
    }

    /**
     * 是否接收面辅料的消息：是为0，其余为-1
     */
    public void setFabricProblem(int fabricProblem) {
        FabricProblem = fabricProblem;
    }

    public int getNews() {
        return News;
    }

    /**
     * 是否接收最新动态的消息：是为0，其余为-1
     */
    public void setNews(int news) {
        News = news;
    }
}
