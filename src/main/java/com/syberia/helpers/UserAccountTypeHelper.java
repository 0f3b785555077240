/*
 * Gates features on the account type stored in SessionManager, shared through one lazily created
 * instance from getInstance. The two three-argument checks first store the caller's Context,
 * message and SessionManager in instance fields, then read the type; showLoginDialog depends on
 * those fields, so they must be set before it runs. Type 0 shows a non-cancelable login prompt and
 * returns false, types 1 and 2 pass, type 3 passes only in the side-drawer check and the
 * one-argument overload, and any other value fails.
 */
package com.syberia.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.utils.SessionManager;

/**
 * This class will handle user account type for particular profile of user.
 */
public class UserAccountTypeHelper {
    //instance of context.
    Context context;

    //resuest message.
    String message;

    //instance of session manager.
    SessionManager sessionManager;

    //instance of user account type helper.
    private static UserAccountTypeHelper userAccountTypeHelper;

    /**
     * Check user acccount type.
     *
     * @return the boolean
     */
    private Boolean checkUserAcccountType() {
        // account type 0 has to log in first
        switch (sessionManager.getUserAccountType()) {
            case 0:
                showLoginDialog();
                return false;
            case 1:
                return true;
            case 2:
                return true;
            // Type 3 fails this check but, unlike type 0, shows no login prompt.
            case 3:
                return false;
            default:
                return false;
        }

    }

    /**
     * Same as checkUserAcccountType except that type 3 passes.
     */
    private Boolean checkUserAcccountTypeForSideDrawer() {
        switch (sessionManager.getUserAccountType()) {
            case 0:
                showLoginDialog();
                return false;
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                return true;
            default:
                return false;
        }

    }


    /**
     * This method will return instance of the same class.
     *
     * @return userAccountTypeHelper
     */
    public static UserAccountTypeHelper getInstance() {
        // Created on the first call; the fields it holds keep the last caller's Context, message
        // and SessionManager until the next check replaces them.
        if (userAccountTypeHelper == null) {
            userAccountTypeHelper = new UserAccountTypeHelper();
        }
        return userAccountTypeHelper;
    }

    private void showLoginDialog() {
        // Builds on the context and message stored by the latest three-argument check, so one of
        // those must have run first.
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_login_intimation);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Non-cancelable, so back presses and outside taps leave it open; only the two buttons
        // close it.
        alert.setCancelable(false);
        alert.show();
        TextView textView = (TextView) alert.findViewById(R.id.db_tv_text);
        textView.setText(message);
        Button btnButton1 = (Button) alert.findViewById(R.id.db_btn_button1);
        Button btnButton2 = (Button) alert.findViewById(R.id.db_btn_button2);
        btnButton1.setText("Not now");
        btnButton2.setText("Login");
        // Login cancels the prompt, then opens the registration screen with From set to 1 and data
        // set to "0".
        btnButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.cancel();
                Intent login = new Intent(context, NewRegistartionDialogActivity.class);
                login.putExtra("From", 1);
                login.putExtra("data", "0");
                context.startActivity(login);
            }
        });
        btnButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.cancel();
            }
        });
    }

    /**
     * Validates user profile type.
     *
     * @param context the context
     * @param message     the message
     * @param sm          the session manager
     * @return the boolean
     */
    public boolean isUserRegistered(Context context, String message, SessionManager sm) {
        // Fields are overwritten on every call, so the prompt's text and host always come from the
        // latest caller.
        this.context = context;
        this.message = message;
        this.sessionManager = sm;
        return checkUserAcccountType();
    }


    public boolean isUserRegisteredSideDrawer(Context context, String message, SessionManager sm) {
        this.context = context;
        this.message = message;
        this.sessionManager = sm;
        return checkUserAcccountTypeForSideDrawer();
    }

    /**
     * Checks without a Context: type 0 fails without a prompt, and types 1, 2 and 3 all pass.
     */
    public Boolean isUserRegistered(SessionManager sm) {
        switch (sm.getUserAccountType()) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                return true;
            default:
                return false;
        }
    }

}
