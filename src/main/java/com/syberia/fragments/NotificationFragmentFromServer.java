/*
 * Fetches the user's notification list from the server each time the fragment resumes, and shows
 * it in a vertical RecyclerView, with a label when the list is empty. onCreateView binds the views
 * and creates the Gson parser. onResume calls getNotifications, which either starts the
 * ListingApis request with callBackNotifications or hides the spinner and shows a no-connection
 * snackbar. The callback parses the JSON, keeps the parsed response in the data field and builds a
 * NotificationAdapter over it. It also wires an item click that copies the tapped item's fields
 * into notifLocal and hands its screen and action content to SendIntentHelper.
 */
package com.syberia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.NotificationAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.DisplayNotificationsActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;

public class NotificationFragmentFromServer extends Fragment {
    private static final String TAG = DisplayNotificationsActivity.class.getSimpleName();
    private CrownitTextView pushMessageTextView;
    private RelativeLayout rlPush;
    /**
     * Reused for every tap: the same five keys (notificationDate, type, exitScreen, title,
     * message) are put each time, so a tap replaces the values from the previous one.
     */
    private HashMap<String, String> notifLocal = new HashMap<>();
    Calendar calendar;
    private SessionManager sm;
    private Context context;
    public Gson gson;

    /**
     * Holds the last response whose code was 1. The click listener reads items from this field at
     * tap time, so the position passed by the adapter indexes this response's list.
     */
    private ApiListingModel.GetNotifications data;
    private RecyclerView lv_notifications;
    private ProgressBar pb_notifications;
    private RelativeLayout rl_main_from_db_noti;
    private CrownitTextView tv_noNotif;
    private NotificationAdapter notificationsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_from_db_notification, container, false);
        // Kept as the host activity; getHostContext returns it for the layout manager, the adapter
        // and the outgoing intent.
        context = getActivity();

        gson = new Gson();
        calendar = Calendar.getInstance();

        lv_notifications = view.findViewById(R.id.n_lv_notificationsList);
        rl_main_from_db_noti = view.findViewById(R.id.rl_main_from_db_noti);
        pb_notifications = view.findViewById(R.id.pb_notifications);
        tv_noNotif = view.findViewById(R.id.tv_noNotifications);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so the list and its adapter are rebuilt each time the
        // fragment returns to the foreground.
        getNotifications();
    }

    private void getNotifications() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // The request goes to the NOTIFICATION_LIST endpoint with the headers from
            // BaseActivity.apiHeaderCall(), and the result is delivered to callBackNotifications.
            ListingApis listingApis = new ListingApis(null, BaseActivity.apiHeaderCall());
            listingApis.execute(ListingApis.NOTIFICATION_LIST, callBackNotifications);

        } else {

            // No request is made offline, so the spinner is hidden here, or it would keep
            // spinning.
            pb_notifications.setVisibility(View.GONE);
            new SnackbarHelper(getView(), "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Interface for getting json response from server.
     **/
    NetworkInterface callBackNotifications = new NetworkInterface() {
        @Override
        public void callback(String result) {

            // The spinner is hidden first, whatever the result, so success and every failure path
            // end with it gone; the null check covers the field not being set yet.
            if (pb_notifications != null)
                pb_notifications.setVisibility(View.GONE);

            if (result != null && !result.equals("null")) {
                getLogTag();
                new StringBuilder().append("Result: ").append(result);
            } else {
                getLogTag();
            }

            // Both a null result and the literal text "null" count as failure and fall through to
            // the generic error snackbar.
            if (result != null && !result.equals("null")) {
                try {
                    // Malformed JSON makes Gson throw, which lands in the catch below; it logs the
                    // error and shows the error snackbar.
                    ApiListingModel.GetNotifications parsed = gson.fromJson(result, ApiListingModel.GetNotifications.class);

                    // Code 0 shows the error snackbar and code 1 builds the list; any other code
                    // matches no case, so only the spinner is hidden and nothing else is shown.
                    switch (parsed.getResponseCode()) {
                        case 0:
                            new SnackbarHelper(getView(), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            break;
                        case 1:
                            // An empty list still gets an empty adapter below; only the label's
                            // visibility changes. A null list throws here and reaches the outer
                            // catch.
                            if (parsed.getNotifications().size() == 0) {
                                tv_noNotif.setVisibility(View.VISIBLE);
                            } else {
                                tv_noNotif.setVisibility(View.GONE);
                            }
                            // Must be assigned before the adapter is built, since
                            // getNotificationsResponse reads this field.
                            data = parsed;

                            // A fresh layout manager and adapter are set on each successful
                            // response, replacing the ones from the previous resume.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getHostContext(NotificationFragmentFromServer.this));
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                            getNotificationsList(NotificationFragmentFromServer.this).setLayoutManager(layoutManager);
                            notificationsAdapter = new NotificationAdapter(getHostContext(NotificationFragmentFromServer.this), getNotificationsResponse(NotificationFragmentFromServer.this));
                            getNotificationsList(NotificationFragmentFromServer.this).setAdapter(getNotificationsAdapter(NotificationFragmentFromServer.this));
                            getNotificationsAdapter(NotificationFragmentFromServer.this).setOnItemClickListener(new NotificationAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Every lookup in this handler reads the same item; for
                                    // example, position 2 reads the third notification of the
                                    // stored response.
                                    getLocalNotifMap(NotificationFragmentFromServer.this).put("notificationDate", getNotificationsResponse(NotificationFragmentFromServer.this).getNotifications().get(position).getDate());
                                    getLocalNotifMap(NotificationFragmentFromServer.this).put("type", getNotificationsResponse(NotificationFragmentFromServer.this).getNotifications().get(position).getType());
                                    getLocalNotifMap(NotificationFragmentFromServer.this).put("exitScreen", getNotificationsResponse(NotificationFragmentFromServer.this).getNotifications().get(position).getScreen());
                                    getLocalNotifMap(NotificationFragmentFromServer.this).put("title", getNotificationsResponse(NotificationFragmentFromServer.this).getNotifications().get(position).getTitle());
                                    getLocalNotifMap(NotificationFragmentFromServer.this).put("message", getNotificationsResponse(NotificationFragmentFromServer.this).getNotifications().get(position).getMessage());
                                    try {
                                        Bundle extra = new Bundle();
                                        // CROWNPASS and CROWNPASS_EXTRA items are both rewritten
                                        // to CROWNPASS_EXTRA on the stored model, so the intent
                                        // below always uses CROWNPASS_EXTRA. A second tap on the
                                        // same item matches the same branch. A null screen throws
                                        // here, and the tap ends in the catch with no navigation.
                                        if (getNotificationsResponse(NotificationFragmentFromServer.this).getNotifications().get(position).getScreen().equals("CROWNPASS") || getNotificationsResponse(NotificationFragmentFromServer.this).getNotifications().get(position).getScreen().equals("CROWNPASS_EXTRA")) {
                                            getNotificationsResponse(NotificationFragmentFromServer.this).getNotifications().get(position).setScreen("CROWNPASS_EXTRA");
                                            // For these screens the action content is the item's
                                            // crownpass details, serialised to JSON.
                                            extra.putString("action_content", gson.toJson(getNotificationsResponse(NotificationFragmentFromServer.this).getNotifications().get(position).getCrownpassDetails()));
                                        } else {
                                            // Other screens get the item's parameter (an outlet id, a url), as the stored notifications hand it on.
                                            extra.putString("action_content", getNotificationsResponse(NotificationFragmentFromServer.this).getNotifications().get(position).getScreenParams());
                                        }
                                        // Navigation is decided by the screen name; the bundle
                                        // carries the action_content string built above.
                                        SendIntentHelper.getInstance().sendIntentTo(getHostContext(NotificationFragmentFromServer.this), getNotificationsResponse(NotificationFragmentFromServer.this).getNotifications().get(position).getScreen(), extra);
                                    } catch (Exception ex) {
                                        // Any failure in building or sending the intent is only
                                        // printed, so the tap has no visible effect.
                                        ex.printStackTrace();
                                    }
                                }
                            });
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

    /**
     * The result is not used by its callers in this class.
     */
    public static String getLogTag() {
        return TAG;
    }

    /**
     * These static accessors take the fragment explicitly and read or write its private fields;
     * the anonymous callback reaches the fields through them, passing
     * NotificationFragmentFromServer.this.
     */
    public static Context getHostContext(NotificationFragmentFromServer fragment) {
        return fragment.context;
    }

    public static ApiListingModel.GetNotifications getNotificationsResponse(NotificationFragmentFromServer fragment) {
        return fragment.data;
    }

    public static RecyclerView getNotificationsList(NotificationFragmentFromServer fragment) {
        return fragment.lv_notifications;
    }

    /**
     * Returns a raw HashMap, so the puts in the click handler are unchecked.
     */
    public static HashMap getLocalNotifMap(NotificationFragmentFromServer fragment) {
        return fragment.notifLocal;
    }

    public static NotificationAdapter getNotificationsAdapter(NotificationFragmentFromServer fragment) {
        return fragment.notificationsAdapter;
    }

    public static ProgressBar getProgressBar(NotificationFragmentFromServer fragment) {
        return fragment.pb_notifications;
    }

    public static CrownitTextView getNoNotifTextView(NotificationFragmentFromServer fragment) {
        return fragment.tv_noNotif;
    }

    /**
     * Replacing the response changes what the next tap reads, because the click listener looks
     * items up through getNotificationsResponse at tap time.
     */
    public static void setNotificationsResponse(NotificationFragmentFromServer fragment, ApiListingModel.GetNotifications data) {
        fragment.data = data;
    }

    public static void setNotificationsAdapter(NotificationFragmentFromServer fragment, NotificationAdapter notificationsAdapter) {
        fragment.notificationsAdapter = notificationsAdapter;
    }
}
