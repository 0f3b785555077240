/*
 * Lists notifications stored in the local database and rebuilds the list every time the fragment
 * resumes. onCreateView sets up the context, the DatabaseCRUD and the views. onResume then calls
 * getNotifications, which deletes rows more than 34 whole days old, re-reads and reverses the
 * rest, closes the database and binds an adapter. Tapping a row either opens FullScreenActivity or
 * hands the row's action to SendIntentHelper, depending on the stored next-activity value.
 */
package com.syberia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.NotificationAdapterSrcDB;
import com.syberia.crownit.DisplayNotificationsActivity;
import com.syberia.crownit.FullScreenActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseCRUD;
import com.syberia.db.DatabaseModel;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class NotificationFragmentFromDB extends Fragment {

    private static final String TAG = DisplayNotificationsActivity.class
            .getSimpleName();

    private Context context;
    public com.google.gson.Gson gson;
    private CrownitTextView tv_noNotif;
    private RecyclerView lv_notifications;
    private RelativeLayout rlPush;
    private CrownitTextView pushMessageTextView;
    private ProgressBar pb_notifications;
    private SessionManager sm;
    /**
     * Filled by getNotifications and indexed by position in the click handler, which relies on the
     * adapter holding this same list in the same order.
     */
    List<DatabaseModel.NotificationStoredList> data;
    private DatabaseCRUD dbcrud;
    private NotificationAdapterSrcDB notificationsAdapter;

    /**
     * Static accessor the click handler uses to get the activity context stored in onCreateView.
     */
    public static Context getFragmentContext(
            NotificationFragmentFromDB notificationFragmentFromDB) {
        return notificationFragmentFromDB.context;
    }

    private HashMap<String, String> notifLocal = new HashMap<String, String>();


    /**
     * Needs onCreateView to have run, since it uses dbcrud, tv_noNotif and lv_notifications.
     */
    private void getNotifications() {
        try {
            if (dbcrud != null) {
                // FETCH NOTIFICATIONS
                data = dbcrud.NotificationStoredList();
                if (data.size() > 0) {

                    // DELETE OLD NOTIFICATIONS
                    for (DatabaseModel.NotificationStoredList ns : data) {
                        // Age is counted in whole days by get_count_of_days; e.g. 35 days and 2
                        // hours gives 35 and the row is deleted, while 34 days and 23 hours gives
                        // 34 and it stays.
                        if (get_count_of_days(ns.getKEY_DATETIME()) > 34) {
                            dbcrud.delete_Notificaton_row(ns.getKEY_ID());
                        }

                    }

                    data.clear();
                    // The list is fetched again after deleting so it no longer holds the removed
                    // rows; reversing flips the order NotificationStoredList returns.
                    data = dbcrud.NotificationStoredList();
                    Collections.reverse(data);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the database whether the fetch succeeded or threw; close
            // errors are only printed.
            try {
                if (dbcrud != null) {
                    if (dbcrud.isOpen()) {
                        dbcrud.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null list (no fetch happened) only shows the empty label. An empty list also clears
        // the adapter, so rows from an earlier resume disappear.
        if (data == null) {
            tv_noNotif.setVisibility(View.VISIBLE);
            return;
        } else if (data.size() == 0) {
            tv_noNotif.setVisibility(View.VISIBLE);
            lv_notifications.setAdapter(null);
            return;
        }

        tv_noNotif.setVisibility(View.GONE);
        notificationsAdapter = new NotificationAdapterSrcDB(context, data);
        notificationsAdapter
                .setOnItemClickListener(new NotificationAdapterSrcDB.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The next-activity name is read from a text view inside the tapped row,
                        // not from the data list.
                        String activity = ((CrownitTextView) view
                                .findViewById(R.id.n_tv_nextactivity))
                                .getText().toString();
                        try {
                            // A row goes full screen only when its next activity equals
                            // "FULL_SCREEN" ignoring case and its action is non-null; the action
                            // is then used as the background image URL, and the full-screen fields
                            // become the FS parameters.
                            if(data.get(position).getKEY_NEXT_ACTIVITY() != null && data.get(position).getKEY_ACTION() !=null && data.get(position).getKEY_NEXT_ACTIVITY().equalsIgnoreCase("FULL_SCREEN")){
                                Bundle b = new Bundle();
                                b.putString("bgImageURL",data.get(position).getKEY_ACTION());
                                b.putString("FSactionType",
                                        data.get(position)
                                                .getKEY_FULL_SCREEN_NEXT_ACTIVITY());
                                b.putString("FSactionParam1",
                                        data.get(position)
                                                .getKEY_FULL_SCREEN_ACTION());
                                b.putString("FSactionParam2",
                                        data.get(position)
                                                .getKEY_FULL_SCREEN_EXTRA_PARAM());

                                Intent i = new Intent(getActivity(), FullScreenActivity.class);
                                i.putExtra("fullScreenDetails",1);
                                i.putExtras(b);
                                startActivity(i);
                            } else {
                                Bundle b = new Bundle();
                                b.putString("action_content",
                                        data.get(position).getKEY_ACTION());
                                b.putString("action_content_extra",
                                        data.get(position)
                                                .getKEY_ACTION_INTENT());

                                // Any other row passes its action and action-intent values, along
                                // with the row's displayed activity name, to SendIntentHelper.
                                new SendIntentHelper().sendIntentTo(
                                        NotificationFragmentFromDB
                                                .getFragmentContext(NotificationFragmentFromDB.this), activity,
                                        b);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        lv_notifications.setLayoutManager(llm);
        lv_notifications.setAdapter(notificationsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so pruning repeats and the list reflects rows added while the
        // fragment was away.
        getNotifications();
    }

    /**
     * Returns whole days between the stored "dd-MMM-yyyy,kk:mm" timestamp and now, truncated
     * toward zero. The month name is parsed in the device's default locale.
     */
    public Integer get_count_of_days(String strdtNotifStored) {
        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy,kk:mm",
                Locale.getDefault());
        Date date = null;
        Date dtstart = null;
        Calendar cc = Calendar.getInstance();

        try {
            String dtServer = null;
            // The current time is formatted and parsed back so it is cut to the same minute
            // precision as the stored value.
            dtServer = dateFormat.format(cc.getTime());

            date = dateFormat.parse(strdtNotifStored);
            dtstart = dateFormat.parse(dtServer);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        Calendar servertime = Calendar.getInstance();
        // If the stored string does not parse, date stays null and the row counts as zero days
        // old, so the pruning pass goes on with the other rows.
        if (date == null) {
            return 0;
        }
        servertime.setTime(date);

        Calendar startday = Calendar.getInstance();
        startday.setTime(dtstart);
        long startdaytime = startday.getTimeInMillis();
        long servertimeNotifcaion = servertime.getTimeInMillis();

        float diff = startdaytime - servertimeNotifcaion;
        // One day is 86,400,000 ms; e.g. a difference of 129,600,000 ms (1.5 days) returns 1. A
        // stored time in the future gives a negative count.
        return (int) (diff / (24 * 60 * 60 * 1000));

    }

    public NotificationFragmentFromDB() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_from_db_notification, container,
                false);
        context = getActivity();
        gson = new Gson();
        dbcrud = new DatabaseCRUD(context);

        lv_notifications = (RecyclerView) rootView
                .findViewById(R.id.n_lv_notificationsList);
        pb_notifications = (ProgressBar) rootView
                .findViewById(R.id.pb_notifications);
        // The progress bar is hidden at once because loading reads the local database directly in
        // onResume.
        pb_notifications.setVisibility(View.GONE);


        tv_noNotif = (CrownitTextView) rootView.findViewById(R.id.tv_noNotifications);
        return rootView;
    }

}
