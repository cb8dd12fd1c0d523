/*
 * Collects four update feeds, each a list paired with a latest-update-time String: three lists of
 * Strings and one list of NewsBean objects. The getters and setters pass the lists through by
 * reference. A change a caller makes to a returned list is therefore seen by this bean.
 */
package com.selrolia.bean;

import java.util.List;

public class InfoBean {
    private List<String> fabricArr;// 面料更新信息数据
    /**
     * The time is stored as text. Nothing here keeps it in step with fabricArr, so callers must
     * set the two together.
     */
    private String fabricLatestUpdateTime;// 面料最新更新时间
    private List<String> interactiveArr;// 互动最新更新数据
    private String interactiveLatestUpdateTime;// 互动最新更新时间
    /**
     * Unlike the other three lists, this one holds NewsBean objects rather than Strings. Code that
     * treats all four feeds alike must handle it separately.
     */
    private List<NewsBean> newsArr;// 新闻更新数据
    private String newsLatestUpdateTime;// 新闻最新更新时间
    private List<String> produceArr;// 生产
    private String produceLatestUpdateTime;// 生产信息最新更新时间

    public String getProduceLatestUpdateTime() {
        return produceLatestUpdateTime;
    }

    public void setProduceLatestUpdateTime(String produceLatestUpdateTime) {
        this.produceLatestUpdateTime = produceLatestUpdateTime;
    }

    public List<String> getProduceArr() {
        return produceArr;
    }

    public void setProduceArr(List<String> produceArr) {
        this.produceArr = produceArr;
    }

    public String getFabricLatestUpdateTime() {
        return fabricLatestUpdateTime;
    }

    public void setFabricLatestUpdateTime(String fabricLatestUpdateTime) {
        this.fabricLatestUpdateTime = fabricLatestUpdateTime;
    }

    public List<String> getFabricArr() {
        return fabricArr;
    }

    public void setFabricArr(List<String> fabricArr) {
        this.fabricArr = fabricArr;
    }

    public String getInteractiveLatestUpdateTime() {
        return interactiveLatestUpdateTime;
    }

    public void setInteractiveLatestUpdateTime(String interactiveLatestUpdateTime) {
        this.interactiveLatestUpdateTime = interactiveLatestUpdateTime;
    }

    public List<String> getInteractiveArr() {
        return interactiveArr;
    }

    public void setInteractiveArr(List<String> interactiveArr) {
        this.interactiveArr = interactiveArr;
    }

    public String getNewsLatestUpdateTime() {
        return newsLatestUpdateTime;
    }

    public void setNewsLatestUpdateTime(String newsLatestUpdateTime) {
        this.newsLatestUpdateTime = newsLatestUpdateTime;
    }

    public List<NewsBean> getNewsArr() {
        return newsArr;
    }

    public void setNewsArr(List<NewsBean> newsArr) {
        this.newsArr = newsArr;
    }

}
