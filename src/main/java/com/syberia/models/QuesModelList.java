/*
 * Wraps a list of QuesModel entries that starts empty. The setter replaces the whole list
 * reference rather than copying entries into it.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class QuesModelList {

    List<QuesModel> quesModelList = new ArrayList<>();

    public List<QuesModel> getQuesModelList() {
        return quesModelList;
    }

    public void setQuesModelList(List<QuesModel> quesModelList) {
        this.quesModelList = quesModelList;
    }
}
