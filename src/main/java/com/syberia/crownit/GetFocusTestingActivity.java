/*
 * Reads an integer id and a visit string from two text fields and passes them, together with the
 * activity, to GetFocusTestingClass when the first button is pressed. A second button sets the
 * session's hub log data to null.
 */
package com.syberia.crownit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syberia.utils.GetFocusTestingClass;
import com.syberia.utils.SessionManager;

public class GetFocusTestingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_focus_testing);

        final EditText et_id=(EditText)findViewById(R.id.et_getFocus_id);
        final EditText et_visit=(EditText) findViewById(R.id.et_getFocus_visit);

        ((Button)findViewById(R.id.bt_getFocus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-numeric id makes Integer.parseInt throw NumberFormatException,
                // so the click is ignored in that case.
                int id;
                try {
                    id = Integer.parseInt(et_id.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // The visit text is trimmed and passed as it is, so it can be empty, unlike the
                // id.
                new GetFocusTestingClass(GetFocusTestingActivity.this,id,et_visit.getText().toString().trim());
            }
        });

        ((Button)findViewById(R.id.bt_getFocusInvalid)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the hub log data stored in the SessionManager instance for this activity.
                SessionManager.getInstance(GetFocusTestingActivity.this).setHubLogData(null);
            }
        });
    }
}
