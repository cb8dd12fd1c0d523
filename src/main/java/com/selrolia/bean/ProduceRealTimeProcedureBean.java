/*
 * Describes one process in a real-time step view, with its counts and a problem code, and nests
 * the detail object for that process's staff.
 */
package com.selrolia.bean;

/**
 * 工段实时数据之四: 工序信息
 */
public class ProduceRealTimeProcedureBean {
    /**
     * problemType is a plain int code that this class gives no meaning and that defaults to 0, and
     * targetNum does not bound finishedNum here.
     */
    private int proSerial, finishedNum, targetNum, problemType;
    private String proName;
    /**
     * This class is not Serializable even though the nested type is; staffDat stays null until set
     * and is held by reference.
     */
    private ProduceRealTimeProcedureDetailBean staffDat;

    public int getProSerial() {
        return proSerial;
    }

    public void setProSerial(int proSerial) {
        this.proSerial = proSerial;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        this.finishedNum = finishedNum;
    }

    public int getTargetNum() {
        return targetNum;
    }

    public void setTargetNum(int targetNum) {
        this.targetNum = targetNum;
    }

    public int getProblemType() {
        return problemType;
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    public ProduceRealTimeProcedureDetailBean getStaffDat() {
        return staffDat;
    }

    public void setStaffDat(ProduceRealTimeProcedureDetailBean staffDat) {
        this.staffDat = staffDat;
    }
}
