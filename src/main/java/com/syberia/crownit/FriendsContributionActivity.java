/*
 * Shows the user's friends-contribution list and lets the user send a nudge message to a friend
 * through a popup. Each onResume fetches the list with UserApis; its callback parses the reply
 * into data, fills the RecyclerView adapter, shows the header message and keeps popupText for
 * prefilling the nudge popup. showNudgeChatDialog builds that popup, and its send button calls
 * sendNudgeMessageToFriend. The nudge callback hides the popup's loader, dismisses the popup on
 * success and fetches the list again. Both callbacks share the root layout for snackbars, and they
 * share the dialog and loader fields that the popup sets.
 */
package com.syberia.crownit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.FriendsContributionAdapter;
import com.syberia.apis.OffersApis;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiUserModel;
import com.syberia.models.BaseModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class FriendsContributionActivity extends BaseActivity
{
    private static final String TAG = FriendsContributionActivity.class.getSimpleName();

    private Toolbar toolbar;
    private CrownitTextView toolbar_title;
    private FriendsContributionAdapter friendsContributionAdapter;
    private RecyclerView lv_friends_conti;
    /**
     * Last parsed friends-contribution reply, replaced on every fetch that parses.
     */
    private ApiUserModel.GetFriendsContribution data;
    /**
     * pb_nudge_loader stays null until showNudgeChatDialog finds it inside the popup, so both
     * nudge methods check it before use.
     */
    private ProgressBar fc_progressBar, pb_nudge_loader;
    private Context context;
    TextView tv_noResult;
    private RelativeLayout rl_main_friends_cont;
    /**
     * Name of the friend in the latest nudge request, kept so the reply callback can name them in
     * the success snackbar.
     */
    private String frndNameNudged = "";
    private CrownitTextView tv_head_msg;
    /**
     * The nudge popup, kept so a second open is ignored while it shows and so the success callback
     * can dismiss it.
     */
    private Dialog dialogNudgeChat;
    /**
     * "Yes" once the user edits the nudge text in the popup and "No" otherwise; it is sent with
     * both popup analytics events.
     */
    String textEdit;
    /**
     * Popup message from the last successful fetch, used to prefill the nudge text; it stays empty
     * until a fetch succeeds.
     */
    private String popupText ="";

    @Override
    public void onBackPressed()
    {
        // The toolbar arrow also comes here, so both back paths log the screen-exit event.
        super.onBackPressed();
        LocalyticsHelper.postScreenExitEvent("Friends Contribution", FriendsContributionActivity.this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_contribution);

        rl_main_friends_cont = (RelativeLayout)findViewById(R.id.rl_main_friends_cont);

        CrashlyticsHelper.afterRegister();

        context = this;


        toolbar = (Toolbar) findViewById(R.id.tool_bar); // Attaching the layout to the toolbar object
        tv_noResult =(TextView)findViewById(R.id.tv_frndconti);

        fc_progressBar = (ProgressBar)findViewById(R.id.fc_progressBar);

        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The title lives in a custom view inside the toolbar, because the built-in title is
        // turned off just above.
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);

        tv_head_msg = (CrownitTextView)findViewById(R.id.tv_head_msg);

        toolbar_title.setText("Friends Contribution");
        toolbar_title.setTextColor(Color.parseColor("#ffffff"));


        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });


        lv_friends_conti = (RecyclerView)findViewById(R.id.fc_lv_frnds_conti);
        // No adapter is set here; one is attached only when a fetch succeeds.
        lv_friends_conti.setLayoutManager(new LinearLayoutManager(context));



    }

    @Override
    public void onResume()
    {
        // Fetching here rather than in onCreate reloads the list each time the screen comes back
        // to the front.
        getFriendsContribution();

        super.onResume();
    }

    public void getFriendsContribution()
    {
        // When offline, no request is made, and the snackbar and connection-error dialog are the
        // only feedback; the progress bar is not hidden.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet())
        {

            // Making a request to get Friends Contribution
            UserApis userApiManager = new UserApis(
                    null //maps
                    ,new GetHeadersHelper(context).getApiHeaders() // maps
            );
            // The request carries only the API headers, and the reply arrives in
            // callBackFriendsContribution.
            userApiManager.execute(UserApis.FRIENDS_CONTRIBUTION, callBackFriendsContribution);
        }
        else
        {

            new SnackbarHelper(rl_main_friends_cont, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            ConnectionErrorHelper.showConnectionErrorDialog(FriendsContributionActivity.this, true, "Friends Contribution");
        }
    }

    NetworkInterface callBackFriendsContribution = new NetworkInterface()
    {
        @Override
        public void callback(String result)
        {
            // A null result or the literal text "null" is treated like a failed request.
            if (result != null && !result.equals("null"))
            {
                try
                {
                    // parsing the results for base model
                    data = gson.fromJson(result, ApiUserModel.GetFriendsContribution.class);
                    // Only codes 0 and 1 are handled; any other code leaves the screen as it is.
                    int responseCode = data.getResponseCode();
                    switch (responseCode)
                    {
                        case 0:
                            // Internal error
                            ConnectionErrorHelper.showSomethingWrongDialog(FriendsContributionActivity.this, true, "Friends Contribution");

                            break;

                        case 1:
                            // An empty referral list still gets an adapter below, with the
                            // no-result text shown as well. A null list throws here and ends in
                            // the catch block's error dialog.
                            if(data.getReferrals().size()==0){
                                tv_noResult.setVisibility(View.VISIBLE);

                            }
                            // Listed as the referrals page lists them; the nudge there belongs to the invite page.
                            friendsContributionAdapter = new FriendsContributionAdapter(context, data, null, 0);
                            // Setting a new adapter on each fetch replaces the whole list, so a
                            // refetch after a nudge redraws every row.
                            lv_friends_conti.setAdapter(friendsContributionAdapter);


                                LocalyticsHelper.postFriendsEarningsEvent(context);


                            // The progress bar is hidden only on this success path.
                            fc_progressBar.setVisibility(View.GONE); // 8




                            // A header that is null or only whitespace hides the view, so a
                            // message from an earlier fetch does not stay on screen.
                            if(data.getSmart_message() != null && !data.getSmart_message().trim().isEmpty())
                            {
                                tv_head_msg.setVisibility(View.VISIBLE);
                                tv_head_msg.setText(data.getSmart_message());
                                // set text on this text view

                            }
                            else
                            {
                                tv_head_msg.setVisibility(View.GONE);
                            }
                            // showNudgeChatDialog reads this, but a popup that is already open
                            // keeps the text it was given.
                            popupText = data.getPopup_message();
                            break;
                    }
                }
                catch (Exception e)
                {
                    // Any parse or view error, such as malformed JSON, is logged and reported with
                    // the same snackbar and dialog as a null reply.
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(rl_main_friends_cont, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    ConnectionErrorHelper.showSomethingWrongDialog(FriendsContributionActivity.this, true, "Friends Contribution");
                }
            }
            else
            {
                new SnackbarHelper(rl_main_friends_cont, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                ConnectionErrorHelper.showSomethingWrongDialog(FriendsContributionActivity.this, true, "Friends Contribution");
            }
        }
    };

    /**
     * Sends the friend's user id and the typed message through OffersApis, with the reply going to
     * callBackNudgeMessageToFriend. The popup stays open until that reply succeeds.
     */
    public void sendNudgeMessageToFriend(int childUserId, String message, String pfrndNameNudged)
    {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet())
        {
            // The loader exists only after the popup has been shown.
            if(pb_nudge_loader!=null)
            pb_nudge_loader.setVisibility(View.VISIBLE);
            // The name is stored before the request so the callback can show it; a second nudge
            // sent before the first reply overwrites it.
            this.frndNameNudged = pfrndNameNudged;
            Map<String, String> parameters = new HashMap<>();
            // Add the parameters
            parameters.put("childUserId", String.valueOf(childUserId));
            parameters.put("message", message);

            // Sending the nudge message
            OffersApis offersApiManager = new OffersApis(
                    parameters //maps
                    ,new GetHeadersHelper(context).getApiHeaders() // maps
            );
            offersApiManager.execute(OffersApis.SEND_NUDGE, callBackNudgeMessageToFriend);
        }
        else
        {
            // When offline, the popup stays open with its text so the user can press send again.
            new SnackbarHelper(rl_main_friends_cont, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));

        }
    }


    NetworkInterface callBackNudgeMessageToFriend = new NetworkInterface()
    {
        @Override
        public void callback(String result)
        {
            // The loader is hidden first, so it stops on every reply, failures included.
            if(pb_nudge_loader!=null)
                pb_nudge_loader.setVisibility(View.GONE);



            if (result != null && !result.equals("null"))
            {
                try
                {
                    // parsing the results for base model
                    BaseModel baseModel = gson.fromJson(result, BaseModel.class);
                    int responseCode = baseModel.getResponseCode();
                    switch (responseCode)
                    {
                        case 0:
                            // Internal error
                            new SnackbarHelper(rl_main_friends_cont, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

                            break;

                        case 1:

                            // The user may already have closed the popup, hence the check.
                            if(dialogNudgeChat != null && dialogNudgeChat.isShowing())
                            dialogNudgeChat.dismiss();
                            new SnackbarHelper(rl_main_friends_cont, "You just nudged " + frndNameNudged, SnackbarHelper.duration(0));

                            // Reloads the list so the rows reflect the nudge just sent.
                            getFriendsContribution();
                            break;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(rl_main_friends_cont, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    ConnectionErrorHelper.showSomethingWrongDialog(FriendsContributionActivity.this, true, "Friends Contribution");
                }
            }
            else
            {
                new SnackbarHelper(rl_main_friends_cont, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }

    };



    /**
     * Builds and shows the nudge popup for one friend: picture, full name, a greeting with the
     * first name, and a message box prefilled with popupText. id is the friend's user id that is
     * sent with the nudge. date_referred and locked_crown only go to the analytics events.
     */
    public void showNudgeChatDialog(final String name, final String image, final String mobileNo, final int id, final String date_referred, final String locked_crown)
    {

        // This is reset on every call, including a call that returns early because a popup is
        // already open.
        textEdit = "No";

        // Only one popup is shown at a time, so a second tap while it shows is ignored.
        if (dialogNudgeChat != null && dialogNudgeChat.isShowing())
            return;

        dialogNudgeChat = new Dialog(FriendsContributionActivity.this, R.style.MvpTheme);
        dialogNudgeChat.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Keeps the keyboard hidden when the popup opens and pans the window, rather than resizing
        // it, when the keyboard appears.
        dialogNudgeChat.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialogNudgeChat.setCancelable(true);
        dialogNudgeChat.setContentView(R.layout.dialog_nudge_chat);
        // A transparent window background leaves only the layout's own drawing, without the
        // default dialog backdrop.
        dialogNudgeChat.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (!dialogNudgeChat.isShowing())
        {

            dialogNudgeChat.show();

        }
        ImageView iv_frnd_pic =(ImageView)dialogNudgeChat.findViewById(R.id.iv_frnd_pic) ;

        ImageView iv_cancel =(ImageView)dialogNudgeChat.findViewById(R.id.iv_cancel) ;
        CrownitTextView tv_user_name =(CrownitTextView) dialogNudgeChat.findViewById(R.id.tv_user_name) ;
        CrownitTextView tv_user_salutation =(CrownitTextView)dialogNudgeChat.findViewById(R.id.tv_user_salutation);
        final CrownitEditText et_msg_user =(CrownitEditText)dialogNudgeChat.findViewById(R.id.et_msg_user);
        CrownitButton btn_send =(CrownitButton)dialogNudgeChat.findViewById(R.id.btn_send);
        // Stored in the field so the nudge request and its callback can show and hide it.
        pb_nudge_loader =(ProgressBar)dialogNudgeChat.findViewById(R.id.pb_nudge_loader);

        // loading dp of user
        Picasso.with(context)
                .load(image)
                .transform(new RoundedTransformation(100, 1))
                .placeholder(R.drawable.default_person)
                .into(iv_frnd_pic);
        String userName = name;
        tv_user_name.setText(name);

        try
        {
            // Splitting on a space keeps the first word, so "First Last" gives "First" and a name
            // without spaces is used whole. If the split throws, userName keeps the full name.
            String [] firstName = name.split(" ");
            userName = firstName [0]; //read the first string before blank space

        }
        catch(Exception e)
        {
            e.printStackTrace();

        }

        tv_user_salutation.setText("Hi "+userName);
        // The text is set before the watcher is added below, so the prefill does not count as an
        // edit.
        et_msg_user.setText(popupText);

        et_msg_user.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count)
            {
                // Any change at all, even deleting and retyping the same text, marks the message
                // as edited.
                textEdit="Yes";

            }
        });


        iv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The id is sent as text, so 42 becomes "42".
                LocalyticsHelper.postNudgeSendMessagePopupEvent("cancel", textEdit ,id+"",date_referred , locked_crown , context);

                // Cancelling closes the popup without sending a nudge.
                dialogNudgeChat.cancel();
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                LocalyticsHelper.postNudgeSendMessagePopupEvent("send", textEdit,id+"",date_referred , locked_crown, context);

                // The current box text is sent as it is, including an empty string if the user
                // cleared it.
                String msg = et_msg_user.getText().toString();
                sendNudgeMessageToFriend(id, msg, name);
            }
        });


    }
}
