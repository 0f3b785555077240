/*
 * One log record pairing a hub with an outlet: ids, names, outlet type, the outlet's participation
 * data, a push flag and a timestamp. Each field has a plain setter and getter with no checks, so a
 * record is built step by step and may be read while only partly filled. TableHubLogController
 * collects these records in a list.
 */
package com.syberia.models;

public class TableHubDataLog {
    int hubId,outletId;
    boolean isPushGenerated;
    /**
     * systemTime is a long, stored exactly as given; this class applies no unit or clock to it.
     */
    long systemTime;
    String hubName,outletName,outletType;
    ApiListingModel.Participatingcheck outletData;

    public void setHubId(int hubId) {
        this.hubId = hubId;
    }

    public void setHubName(String hubName) {
        this.hubName = hubName;
    }

    public void setOutletData(ApiListingModel.Participatingcheck outletData) {
        this.outletData = outletData;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public void setOutletType(String outletType) {
        this.outletType = outletType;
    }

    /**
     * The field isPushGenerated pairs with setPushGenerated and isPushGenerated, following bean
     * naming for a boolean.
     */
    public void setPushGenerated(boolean pushGenerated) {
        isPushGenerated = pushGenerated;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public int getHubId() {
        return hubId;
    }

    public String getHubName() {
        return hubName;
    }

    public ApiListingModel.Participatingcheck getOutletData() {
        return outletData;
    }

    public int getOutletId() {
        return outletId;
    }

    public String getOutletName() {
        return outletName;
    }

    public String getOutletType() {
        return outletType;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public boolean isPushGenerated() {
        return isPushGenerated;
    }
}
