/*
 * onCreate sets up the toolbar and list, then getAccountsList sends UserApis.ADD_ACCOUNTS_LIST
 * with the API headers. callBackAccountsList parses the answer with the inherited gson, keeps it
 * in accountsList and hands it to UserAccountsAdapter. A tap reads the account id at the tapped
 * position from accountsList. Taps can only happen once the adapter is set, and the adapter is
 * built from that same data, so positions match.
 */
package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.syberia.adapters.UserAccountsAdapter;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiUserModel;
import com.syberia.utils.ConnectionDetector;

/**
 * Lists the kinds of account the user can link to the profile (request 9 of UserApis); a tap
 * opens AddAccountDetailsActivity in add mode for that kind. The profile screen reloads its
 * accounts when the user comes back.
 */
public class AddAccountActivity extends BaseActivity {

    private Context context;
    private ListView lv_addAccounts;
    private ProgressBar pb_addAccounts;
    /**
     * Set only on response code 1, together with the adapter, so list positions index its
     * accounts.
     */
    private ApiUserModel.GetAddAccountsList accountsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through onBackPressed, the same path as the device back
                // button.
                onBackPressed();
            }
        });
        CrownitTextView toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Add Account");

        lv_addAccounts = (ListView) findViewById(R.id.lv_addAccounts);
        pb_addAccounts = (ProgressBar) findViewById(R.id.pb_addAccounts);
        lv_addAccounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AddAccountDetailsActivity.class);
                // The id is sent as a String extra, not as a number.
                intent.putExtra("id", String.valueOf(accountsList.getAccounts().get(position).getId()));
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
        getAccountsList();
    }

    private void getAccountsList() {
        // When offline there is only a snackbar: no request and no retry, so the list stays empty.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            pb_addAccounts.setVisibility(View.VISIBLE);
            // Null params mean the request carries only the headers.
            new UserApis(null, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.ADD_ACCOUNTS_LIST, callBackAccountsList);
        } else {
            new SnackbarHelper(lv_addAccounts, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    NetworkInterface callBackAccountsList = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // A result that arrives after the screen has started finishing is dropped, so no views
            // of a closing screen are touched.
            if (isFinishing()) {
                return;
            }
            // The spinner is hidden before any outcome is handled.
            pb_addAccounts.setVisibility(View.GONE);
            // A null answer and the literal text "null" are both treated as failure.
            if (result == null || result.equals("null")) {
                new SnackbarHelper(lv_addAccounts, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                return;
            }
            try {
                ApiUserModel.GetAddAccountsList data = gson.fromJson(result, ApiUserModel.GetAddAccountsList.class);
                switch (data.getResponseCode()) {
                    case 1:
                        accountsList = data;
                        lv_addAccounts.setAdapter(new UserAccountsAdapter(context, null, data, 2));
                        break;
                    case 0:
                        new SnackbarHelper(lv_addAccounts, data.getErrorMessage(), SnackbarHelper.duration(0));
                        break;
                    // Any other code is ignored: the spinner is gone and the list is unchanged.
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                new SnackbarHelper(lv_addAccounts, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };
}
