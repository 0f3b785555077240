/*
 * Lets the user type a user id and a session id, saves both into sessionManager, and restarts the
 * app at SplashActivity in a fresh task. The submit handler does nothing unless both fields are
 * non-empty.
 */
package com.syberia.crownit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.syberia.crownitviews.CrownitTextView;

public class UserIDUpdateActivity extends BaseActivity {
    private Toolbar toolbar;
    CrownitTextView tv_submit;
    EditText et_userid,et_sessionid;
    String userID,sessionId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useridupdate);
        /*********TOOL Bar*******/
        this.toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("User-Id Update");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        et_userid = (EditText) findViewById(R.id.et_userid);
        et_sessionid = (EditText) findViewById(R.id.et_sessionid);
        tv_submit = (CrownitTextView) findViewById(R.id.tv_submit);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userID = et_userid.getText().toString();
                sessionId = et_sessionid.getText().toString();
                // getText().toString() does not return null, so in practice only an empty field
                // triggers the early return, and then nothing is stored.
                if(userID==null || userID.equalsIgnoreCase(""))
                    return;
                if(sessionId==null || sessionId.equalsIgnoreCase(""))
                    return;

                // Both values are written only after both checks pass, so a submit never saves one
                // id without the other.
                sessionManager.setUserId(userID);
                sessionManager.setSessionId(sessionId);

                // NEW_TASK together with CLEAR_TASK removes every activity in the current task,
                // this one included, so SplashActivity becomes the root and back cannot return
                // here. For example, after submitting from settings, pressing back on the splash
                // screen leaves the app.
                Intent i = new Intent(UserIDUpdateActivity.this, SplashActivity.class);
                // clear the task and the activities on top
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
