/*
 * Holds a title and two subtexts, the integer flags showFeature and skipOtp, and a list of outlet
 * staff numbers. The staff list starts empty rather than null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class OtpHandshakeDataModel {

    String title;
    String subtext1;
    String subtext2;
    int showFeature;
    int skipOtp;

    public List<StaffNumberModel> getOutletStaff() {
        return outletStaff;
    }

    List<StaffNumberModel> outletStaff = new ArrayList<>();

    public int getShowFeature(){
        return showFeature;
    }

    public int getSkipOtp() {
        return skipOtp;
    }

    public String getSubtext1() {
        return subtext1;
    }

    public String getSubtext2() {
        return subtext2;
    }

    public String getTitle() {
        return title;
    }
}
