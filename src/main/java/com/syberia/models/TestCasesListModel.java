/*
 * Extends BaseModel with a mutable list of TestCaseModel entries, which starts empty.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TestCasesListModel extends BaseModel {

    List<TestCaseModel> testCaseModelList = new ArrayList<>();

    public List<TestCaseModel> getTestCaseModelList() {
        return testCaseModelList;
    }

    /**
     * Stores the given reference itself, so passing null replaces the empty default.
     */
    public void setTestCaseModelList(List<TestCaseModel> testCaseModelList) {
        this.testCaseModelList = testCaseModelList;
    }
}
