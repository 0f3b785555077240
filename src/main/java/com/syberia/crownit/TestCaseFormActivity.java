/*
 * Provides a form screen that appends a test case, made of JSON text, action content and
 * next-screen text, to a list stored as one JSON string in the session. addTestCase checks that
 * all three fields are filled and parses the stored list with gson. It adds the new entry,
 * starting a fresh list when nothing usable is stored, then writes the whole list back and closes
 * the screen. onCreate sets context before setUpUI wires the Done button, so the toasts in
 * addTestCase have it.
 */
package com.syberia.crownit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.models.TestCaseModel;
import com.syberia.models.TestCasesListModel;

import java.util.ArrayList;
import java.util.List;

public class TestCaseFormActivity extends BaseActivity {

    private Context context;
    private CrownitEditText cet_enter_json;
    private CrownitEditText cet_enter_action_content;
    private CrownitEditText cet_enter_next_screen;
    private CrownitButton btn_Done;

    private void setUpUI() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle("Add Test Case");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_Done = findViewById(R.id.btn_Done);

        cet_enter_json = findViewById(R.id.cet_enter_json);
        cet_enter_action_content = findViewById(R.id.cet_enter_action_content);
        cet_enter_next_screen = findViewById(R.id.cet_enter_next_screen);

        btn_Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTestCase();
            }
        });

    }

    public void addTestCase(){
        String str_json = cet_enter_json.getText().toString();
        String str_action_content = cet_enter_action_content.getText().toString();
        String str_next_screen = cet_enter_next_screen.getText().toString();

        // There is no trimming, so a field that holds only spaces counts as filled.
        if(str_json.isEmpty() || str_action_content.isEmpty() || str_next_screen.isEmpty()){
            Toast.makeText(context, "All fields are mandatory", Toast.LENGTH_SHORT).show();
        }
        else{
            TestCaseModel testCaseModel = new TestCaseModel();

            testCaseModel.setStr_json(str_json);
            testCaseModel.setStr_action_content(str_action_content);
            testCaseModel.setStr_next_screen(str_next_screen);

            String existing_list = sessionManager.getTestCasesList();
            TestCasesListModel testCasesListModel = new TestCasesListModel();

            // The stored value counts as absent when it is null, empty, or the literal text
            // "null".
            if(existing_list == null || existing_list.equals("null") || existing_list.equalsIgnoreCase("")){
                List<TestCaseModel> testCaseModelList = new ArrayList<>();
                testCaseModelList.add(testCaseModel);
                testCasesListModel.setTestCaseModelList(testCaseModelList);
            }
            else{
                TestCasesListModel existingListModel = gson.fromJson(existing_list, TestCasesListModel.class);
                // Stored JSON without the list field parses to a null list, so a fresh list is
                // started instead.
                if(existingListModel.getTestCaseModelList() != null){
                    List<TestCaseModel> testCaseModelList = existingListModel.getTestCaseModelList();
                    // The new case goes at the end, and identical entries are not checked, so
                    // saving the same input twice stores it twice.
                    testCaseModelList.add(testCaseModel);
                    testCasesListModel.setTestCaseModelList(testCaseModelList);
                }
                else{
                    List<TestCaseModel> testCaseModelList = new ArrayList<>();
                    testCaseModelList.add(testCaseModel);
                    testCasesListModel.setTestCaseModelList(testCaseModelList);
                }
            }

            // The whole list is serialised and replaces the previous stored string, so a
            // concurrent write elsewhere would be overwritten.
            String testCaseList = gson.toJson(testCasesListModel);
            sessionManager.setTestCasesList(testCaseList);
            Toast.makeText(context, "Successfully Added", Toast.LENGTH_SHORT).show();
            // The screen closes only after a successful save; when validation fails it stays open
            // with the entered text.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_case_form);
        context = TestCaseFormActivity.this;
        setUpUI();

    }
}
