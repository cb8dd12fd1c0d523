/*
 * Wraps a list of ProblemBean rows in aaData, together with the String fields canReport and
 * canClose, a report level and a type.
 */
package com.selrolia.bean;

import java.util.List;

public class ProblemFrameBean {
    /**
     * These flags are Strings rather than booleans, so callers test text values and must handle
     * null when they are unset.
     */
    private String canReport;
    private String type;
    private List<ProblemBean> aaData;
    private String reportLevel;
    private String canClose;

    public String getCanClose() {
        return canClose;
    }

    public void setCanClose(String canClose) {
        this.canClose = canClose;
    }

    public String getCanReport() {
        return canReport;
    }

    public void setCanReport(String canReport) {
        this.canReport = canReport;
    }

    public String getReportLevel() {
        return reportLevel;
    }

    public void setReportLevel(String reportLevel) {
        this.reportLevel = reportLevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ProblemBean> getAaData() {
        return aaData;
    }

    public void setAaData(List<ProblemBean> aaData) {
        this.aaData = aaData;
    }
}
