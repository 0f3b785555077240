/*
 * Shows a one-button message dialog built from the dialog_general layout. showLoginDialog skips a
 * null context or a finishing activity, then fills the text and attaches the dialog to the button.
 * It clears its alert and context fields before returning. Because of that, the shared instance
 * holds no reference to the activity between calls.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syberia.crownit.R;

/**
 * This is a shared singleton. Each Ok button carries its own dialog, so onClick cancels the dialog it belongs to.
 */
public class DialogGeneralHelper implements View.OnClickListener {

    private static DialogGeneralHelper dialogHelper;
    private Dialog alert;

    String message;
    Context context;

    public DialogGeneralHelper() {

    }


    public static DialogGeneralHelper getInstance() {
        // Created on the first call and reused by every later one.
        if (dialogHelper == null) dialogHelper = new DialogGeneralHelper();
        return dialogHelper;
    }

    public void showLoginDialog(Context context, final String message) {
        this.context = context;
        this.message = message;

        if (this.context == null) return;
        // The cast requires an Activity; any other Context type throws ClassCastException here.
        if (((Activity) context).isFinishing()) {
            this.context = null;
            return;
        }
        alert = new Dialog(this.context);


        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

        alert.setContentView(R.layout.dialog_general);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        Button button1 = (Button) alert.findViewById(R.id.db_btn_button1);
        TextView textView = (TextView) alert.findViewById(R.id.db_tv_text);
        textView.setText(message);
        button1.setText("Ok");
        button1.setTag(alert);
        button1.setOnClickListener(this);
        // Clearing these fields leaves the dialog reachable only through the button tag, which
        // onClick reads back.
        alert = null;
        this.context = null;

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.db_btn_button1) {

            ((Dialog) v.getTag()).cancel();
        }
    }

}
