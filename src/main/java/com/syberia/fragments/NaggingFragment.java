/*
 * Shows a dialog that invites friends by free SMS. It also shows up to five referral names with
 * profile pictures, the crowns earned and pop-up text, all read from the TableNagging given to
 * newInstance. The table, the selected contacts (userNos) and the select-all checkbox live in
 * static fields, so the static updateHashMap and updateCheckAllStatus can change the selection and
 * checkbox from outside any instance. Pressing send posts the selected contacts as JSON to
 * USER_CONTACTS; on success an OK dialog appears, and its button leaves through onExitPressed,
 * which routes by the table's from-screen value. newInstance must run before the view is created,
 * because onCreateView dismisses when no table is set.
 */
package com.syberia.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.syberia.adapters.NagginFriendsAdapter;
import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.RedemptionDetailsActivity;
import com.syberia.crownitviews.CrownitCheckbox;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.BaseModel;
import com.syberia.models.TableFreeSMS;
import com.syberia.models.TableNagging;
import com.syberia.models.TableUserNo;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class NaggingFragment extends DialogFragment implements
        View.OnClickListener
{

    private String TAG = NaggingFragment.class.getSimpleName();
    // Variables
    private NaggingFragment instance;
    private static HashMap<String, String> phoneCollection = new HashMap<String, String>();
    private NagginFriendsAdapter nagginFriendsAdapter;
    private Context context;
    private ProgressDialog pd;
    private Gson gson;
    private ApiCheckinModel.CrownpassCancel data;
    private TableFreeSMS tableFreeSMS;
    /**
     * Static and so shared by every instance; newInstance resets it to empty and updateHashMap
     * replaces it. Its size decides whether sending is allowed and whether select-all shows as
     * checked.
     */
    private static List<TableUserNo> userNos = new ArrayList<>();

    // Class Variables
    private static CrownitCheckbox chk_box_select_all;
    /**
     * Set only by newInstance and read without a null check everywhere except onCreateView, so
     * setupView, onExitPressed and updateCheckAllStatus all depend on a prior newInstance call.
     */
    private static TableNagging tableNagging;
    // class components
    private CrownitTextView tv_popup_text;
    private CrownitTextView tv_frnd1;
    private CrownitTextView tv_frnd2;
    private CrownitTextView tv_frnd3;
    private CrownitTextView tv_frnd4;
    private CrownitTextView tv_frnd5;
    private ImageView iv_frnd1;
    private ImageView iv_frnd2;
    private ImageView iv_frnd3;
    private ImageView iv_frnd4;
    private ImageView iv_frnd5;
    private CrownitTextView tv_referralEarning;
    private RelativeLayout rl_main_dialog_screen;
    private ListView lv_friends;
    private CrownitTextView tv_send_free_msg;
    private CrownitTextView tv_cancel;
    private CrownitTextView tv_friend_count;
    private View rootView;

    /** instantiate and set up fragment view */
    public static NaggingFragment newInstance(TableNagging table) {
        NaggingFragment frag = new NaggingFragment();
        // The table goes into a static field, not the arguments bundle, so any instance created
        // later reads whatever table was stored last.
        tableNagging = table;
        // Starts each new dialog with no selected contacts, so a selection from an earlier dialog
        // does not carry over.
        userNos = new ArrayList<>();
        return frag;
    }

    // Leave the dialog, going to the screen that fits where it was opened from
    private void onExitPressed() {
        // Routing by origin: values 1, 3 and any unknown value go home with the refresh flag set;
        // 2 opens the redemption details for redeemId, or home without the refresh flag when
        // redeemId is -1; 4 only closes the dialog and stays on the current screen.
        switch (tableNagging.getFromScreen()) {
            case 1:
                gotoHome();
                break;
            case 2:
                if (tableNagging.getRedeemId() == -1) {
                    Intent i = new Intent(context, HomeActivity.class);
                    context.startActivity(i);
                    dismiss();
                } else {
                    Intent i = new Intent(context, RedemptionDetailsActivity.class);
                    i.putExtra("redeemId", tableNagging.getRedeemId());
                    context.startActivity(i);
                    dismiss();
                }

                break;
            case 3:
                gotoHome();
                break;
            case 4:
                dismiss();
                break;
            default:
                gotoHome();
                break;
        }
    }

    private void gotoHome() {
        Intent i = new Intent(context, HomeActivity.class);
        // The static flag is set before HomeActivity starts, which is the only route that asks
        // home to refresh.
        StaticData.isHomeRefresh = true;
        context.startActivity(i);
        dismiss();
    }

    private void sendFreeSMS() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // Disables send while the request is in flight so repeated taps cannot post twice; the
            // callback turns it back on.
            if (tv_send_free_msg.isEnabled()) {
                tv_send_free_msg.setEnabled(false);
            }
            pd = ProgressDialog.show(context, "", "Please wait...", false);
            // Back can close the progress dialog while the request keeps running, which is why the
            // callback null-checks pd.
            pd.setCancelable(true);

            // The whole userNos list is wrapped in TableFreeSMS and serialized with Gson; the JSON
            // travels as the "contactData" form value alongside status "1".
            tableFreeSMS = new TableFreeSMS();
            tableFreeSMS.setContacts(userNos);

            String requestParams1 = new Gson().toJson(tableFreeSMS);

            Map<String, String> collection = new HashMap<String, String>();
            collection.put("contactData", requestParams1);
            collection.put("status", "1");
            collection.toString();

            UserApis api = new UserApis(collection, BaseActivity.apiHeaderCall());
            // The request runs through UserApis with the headers from BaseActivity, and
            // callBackTaggedUserContact receives its result.
            api.execute(UserApis.USER_CONTACTS, callBackTaggedUserContact);

        } else {
            // When offline, no request is made and the send button is left enabled.
            new SnackbarHelper(getView(), "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    // On api calling this method will be called
    NetworkInterface callBackTaggedUserContact = new NetworkInterface() {

        @Override
        public void callback(String result) {
            // The progress dialog closes and send is re-enabled before any parsing, so the screen
            // recovers on every outcome, including errors.
            if (pd != null) {
                pd.dismiss();
                pd = null;
            }
            if (!tv_send_free_msg.isEnabled()) {
                tv_send_free_msg.setEnabled(true);
            }

            // A null result and the literal text "null" are both treated as failure and get the
            // generic message.
            if (null != result && !result.equals("null")) {
                try {
                    gson= new Gson();
                    // The reply is parsed as CrownpassCancel but read only through BaseModel
                    // getters. Code 0 shows the server's error message, 1 shows the success
                    // dialog, any other code does nothing, and a parse exception shows the generic
                    // message.
                    BaseModel model = gson.fromJson(result,
                            ApiCheckinModel.CrownpassCancel.class);

                    int rc = model.getResponseCode();

                    switch (rc) {
                        case 0:
                            new SnackbarHelper(getView(), model.getErrorMessage(), SnackbarHelper.duration(0));
                            break;

                        case 1:
                            showDialogMessage("SMS was sent to selected contacts.");

                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new SnackbarHelper(getView(), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }

            } else {
                new SnackbarHelper(getView(), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateDialog, so claimDialogAnimation replaces the GameSlideAnim set
        // there.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.claimDialogAnimation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static checkbox is cleared only if it still points at this view's checkbox, so a
        // newer dialog that has already stored its own checkbox keeps it.
        if (rootView != null && chk_box_select_all == rootView.findViewById(R.id.chk_box_select_all)) {
            chk_box_select_all = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                onExitPressed();
                break;

            case R.id.tv_send_free_msg: {
                // At least one selected contact is required; the count is logged as a string
                // before sending.
                if (userNos.size() > 0) {
                    LocalyticsHelper.post5FriendNaggingInviteEvent(userNos.size()+"", context);
                    sendFreeSMS();
                } else {
                    Toast.makeText(context, "Please select a contact to continue", Toast.LENGTH_LONG).show();
                }
            }
            break;

            default:
                break;
                   }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.GameSlideAnim;

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView = inflater.inflate(R.layout.dialog_screen, container, false);
        instance = this;
        context = getActivity();

        // Verify tableNagging filtes existis
        if (tableNagging != null) {
            setupView();
        }
        else {
            dismiss();
        }

        LocalyticsHelper.post5FriendNaggingViewEvent(context);
        return rootView;
    }

    private View findViewById(int id) {
        // Requires rootView to be inflated first, so setupView must run only after the inflate in
        // onCreateView.
        return rootView.findViewById(id);
    }

    private void setupView() {
        rl_main_dialog_screen = (RelativeLayout) findViewById(R.id.rl_main_dialog_screen);
        lv_friends = (ListView) findViewById(R.id.lv_friends);
        tv_send_free_msg = (CrownitTextView) findViewById(R.id.tv_send_free_msg);
        tv_cancel = (CrownitTextView) findViewById(R.id.tv_cancel);
        chk_box_select_all = (CrownitCheckbox) findViewById(R.id.chk_box_select_all);
        tv_friend_count = (CrownitTextView) findViewById(R.id.tv_friend_count);
        tv_referralEarning = (CrownitTextView) findViewById(R.id.tv_referralEarning);

        // Referal images
        iv_frnd1 = (ImageView) findViewById(R.id.iv_frnd1);
        iv_frnd2 = (ImageView) findViewById(R.id.iv_frnd2);
        iv_frnd3 = (ImageView) findViewById(R.id.iv_frnd3);
        iv_frnd4 = (ImageView) findViewById(R.id.iv_frnd4);
        iv_frnd5 = (ImageView) findViewById(R.id.iv_frnd5);

        // Referal text
        tv_frnd1 = (CrownitTextView) findViewById(R.id.tv_frnd1);
        tv_frnd2 = (CrownitTextView) findViewById(R.id.tv_frnd2);
        tv_frnd3 = (CrownitTextView) findViewById(R.id.tv_frnd3);
        tv_frnd4 = (CrownitTextView) findViewById(R.id.tv_frnd4);
        tv_frnd5 = (CrownitTextView) findViewById(R.id.tv_frnd5);

        // text popup
        tv_popup_text = (CrownitTextView) findViewById(R.id.tv_popup_text);

        // setup the referral images that are used
        if (tableNagging.getReferrals().size() > 0) {
            // Each referral index is mapped to one of five fixed name/picture slots; only indices
            // 0 to 4 have a slot. E.g. with 3 referrals, slots 1–3 get names and slots 4–5 keep
            // their layout defaults.
            for (int a = 0; a < tableNagging.getReferrals().size(); a++) {
                ImageView ivContainer = null;

                //  Assign the right container/textview based on the number of referrals
                switch (a) {
                    case 0:
                        ivContainer = iv_frnd1;
                        tv_frnd1.setText(tableNagging.getReferrals().get(a).getFbName());
                        break;
                    case 1:
                        ivContainer = iv_frnd2;
                        tv_frnd2.setText(tableNagging.getReferrals().get(a).getFbName());
                        break;
                    case 2:
                        ivContainer = iv_frnd3;
                        tv_frnd3.setText(tableNagging.getReferrals().get(a).getFbName());
                        break;
                    case 3:
                        ivContainer = iv_frnd4;
                        tv_frnd4.setText(tableNagging.getReferrals().get(a).getFbName());
                        break;
                    case 4:
                        ivContainer = iv_frnd5;
                        tv_frnd5.setText(tableNagging.getReferrals().get(a).getFbName());
                        break;
                }

                // The picture helper is given the referral's Facebook id, a 200 by 200 size and
                // the slot's ImageView.
                FacebookProfilePicHelper fb = new FacebookProfilePicHelper(context, tableNagging.getReferrals().get(a).getFbId(), 200, 200, ivContainer, 4);
            }
        }

        // Load / set custom font
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/big_noodle_titling.ttf");
        tv_referralEarning.setTypeface(tf, Typeface.BOLD);

        tv_referralEarning.setText("" + tableNagging.getReferralCrownsEarned());

        tv_popup_text.setText("" + tableNagging.getPopUpText());

        // E.g. 7 friends gives the label "Select all(7)".
        tv_friend_count.setText("Select all(" + tableNagging.getFriends().size() + ")");

        if (tableNagging.getFriends().size() > 0) {
            // Select-all starts checked. Its listener uses nagginFriendsAdapter, which is created
            // further down under the same friend-count condition, so the adapter exists whenever
            // the box can be clicked.
            chk_box_select_all.setChecked(true);
            chk_box_select_all.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (chk_box_select_all.isChecked()) {
                        // Every row in the adapter is set to the box's new state, then the list is
                        // redrawn to show it.
                        nagginFriendsAdapter.setAllChecked(true);
                    } else {
                        nagginFriendsAdapter.setAllChecked(false);
                    }

                    nagginFriendsAdapter.notifyDataSetChanged();
                }
            });
        }

        // instance was set to this in onCreateView, so this class's onClick handles both the send
        // and cancel buttons.
        tv_send_free_msg.setOnClickListener(instance);
        tv_cancel.setOnClickListener(instance);

        if (tableNagging.getFriends().size() > 0) {
            // Setup the friends adapters
            nagginFriendsAdapter = new NagginFriendsAdapter(getActivity(),tableNagging.getFriends());
            lv_friends.setAdapter(nagginFriendsAdapter);
            lv_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });

            // Must follow setAdapter, because the height is computed from the adapter's rows.
            setListViewHeight(lv_friends);

        }
    }


    /**
     * Makes the ListView tall enough to show every row at once by measuring each row and adding
     * the dividers between them. E.g. 3 rows of 60 px with a 2 px divider gives 180 + 2 × 2 = 184
     * px. Called only when there is at least one friend.
     */
    private void setListViewHeight(ListView listView) {
        if (nagginFriendsAdapter == null) return;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;

        for (int i = 0; i < nagginFriendsAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so the adapter may reuse one
            // view for all measurements.
            view = nagginFriendsAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (nagginFriendsAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.setFocusable(false);
    }

    /**
     * The box is checked only when the number of selected contacts equals the number of friends;
     * e.g. 4 of 5 selected leaves it unchecked. Needs a set table and a checkbox that has not been
     * cleared by onDestroyView.
     */
    public static void updateCheckAllStatus() {
        if (userNos.size() == tableNagging.getFriends().size()) {
            chk_box_select_all.setChecked(true);
        } else {
            chk_box_select_all.setChecked(false);
        }
    }

    public static void updateHashMap(List<TableUserNo> mPhoneCollection) {

        // The caller's list object itself is stored, so later changes to it by the caller are what
        // the next send reads.
        userNos = mPhoneCollection;

    }

    /**
     * Static bridge that the OK button in showDialogMessage uses to reach onExitPressed on the
     * dialog's fragment.
     */
    private static void handleExit(NaggingFragment dialogAdDetails) {
        dialogAdDetails.onExitPressed();
    }
    public void showDialogMessage(String text) {
        // The alert cannot be cancelled, so its OK button is the only way out, and that button
        // also leaves this dialog through onExitPressed.
        final Dialog alert = new Dialog(context, R.style.DialogSlideAnim);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        if (!alert.isShowing()) {
            // The alert is shown before its text and buttons are filled in; findViewById on it
            // depends on the content view set above.
            alert.show();
        }

        CrownitTextView tv = (CrownitTextView)alert.findViewById(R.id.db_tv_text);

        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTextSize(14.0f);
        // The message is rendered as HTML through HtmlSpanner, so markup in the text is formatted
        // rather than shown literally.
        tv.setText(new HtmlSpanner().fromHtml(text));

        Button buttonOne = (Button)alert.findViewById(R.id.db_btn_button1);
        Button buttonTwo = (Button)alert.findViewById(R.id.db_btn_button2);

        buttonOne.setText("Ok");

        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();

                NaggingFragment.handleExit(NaggingFragment.this);
            }
        });

        buttonTwo.setVisibility(View.GONE);
    }

}
