/*
 * Wraps a list of EflyerTimeModel in a BaseModel response. The list starts empty, and the setter
 * replaces the reference, so setting null makes the getter return null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class CheckinEflyerModel extends BaseModel {
    List<EflyerTimeModel> timeModelList = new ArrayList<>();

    public List<EflyerTimeModel> getTimeModelList() {
        return timeModelList;
    }

    public void setTimeModelList(List<EflyerTimeModel> timeModelList) {
        this.timeModelList = timeModelList;
    }
}
