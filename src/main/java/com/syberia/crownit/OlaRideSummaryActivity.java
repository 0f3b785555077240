/*
 * Shows the summary of a finished ride: onCreate loads the layout, setUpUi creates the Gson parser
 * and binds the toolbar and views, and setDataOnViews then fills them. It reads the ride as JSON
 * from the intent extra "ridesummary" and the chosen ride option as JSON stored in SessionManager.
 * setUpUi has to run first, because it is where gson gets its value. Both the system back action
 * and the toolbar arrow go through onBackPressed, which restarts HomeActivity in a fresh task.
 */
package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.OLATrackModel;
import com.syberia.models.OlaSelectedOptionModel;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class OlaRideSummaryActivity extends AppCompatActivity {

    private Context context;
    private Toolbar toolbar;

    private ImageView iv_cabImage;
    private CrownitTextView tv_cab_type, tv_cabName, tv_ride_distance, tv_ride_time, tv_transaction_id, tv_date, tv_time, tv_total_pay, tv_tickets, tv_crowns, tv_payment_type;
    private SessionManager sessionManager;
    private Gson gson;
    private OlaSelectedOptionModel olaSelectedmodel;
    private LinearLayout ll_distance;

    @Override
    public void onBackPressed() {
        StaticData.isHomeRefresh = true;
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
        // HomeActivity becomes the only screen; finish then ends this one as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ola_booking_summary);
        context = this;
        sessionManager = SessionManager.getInstance(this);
        // setUpUi must come first because it assigns gson; in the other order fromJson would throw
        // a NullPointerException that the catch in setDataOnViews swallows, leaving every view
        // empty.
        setUpUi();
        setDataOnViews();

    }

    private void setDataOnViews() {
        // Any failure here, such as a missing extra or a missing nested object, lands in the
        // catch; views set before the failure keep their new text and the rest keep their layout
        // defaults.
        try {
            // Gson.fromJson returns null for a null string, so a missing extra surfaces as a
            // NullPointerException at the first getter call and is caught below.
            String ride_data = getIntent().getStringExtra("ridesummary");
            OLATrackModel olaTrackModel = gson.fromJson(ride_data, OLATrackModel.class);
            olaSelectedmodel = gson.fromJson(sessionManager.getOLASelectedoption(), OlaSelectedOptionModel.class);
            Picasso.with(context).load(olaSelectedmodel.getCategory_image()).into(iv_cabImage);
            tv_cab_type.setText("" + olaSelectedmodel.getCategory_name());
            // A "share" ride (case ignored) hides the distance row and puts the same price_details
            // fare into both tv_date and tv_time. Any other category shows the trip amount and the
            // payable amount there.
            if (olaSelectedmodel.getCategory_name().equalsIgnoreCase("share")) {
                ll_distance.setVisibility(View.GONE);
                tv_date.setText("" + olaTrackModel.getPrice_details().getFare());
                tv_time.setText("" + olaTrackModel.getPrice_details().getFare());
            } else {
                ll_distance.setVisibility(View.VISIBLE);
                // Value and unit are joined with no space, so a value of 5.2 with unit "km" shows
                // "5.2km".
                tv_ride_distance.setText(olaTrackModel.getTrip_info().getDistance().getValue() + olaTrackModel.getTrip_info().getDistance().getUnit());
                tv_date.setText("" + olaTrackModel.getTrip_info().getAmount());
                tv_time.setText("" + olaTrackModel.getTrip_info().getPayable_amount());
            }
            tv_transaction_id.setText(olaTrackModel.getBooking_id());
            // The analytics event always reads trip_info, including for share rides.
            LocalyticsHelper.postOlaRideSummaryEvent("" + olaTrackModel.getTrip_info().getAmount(), "" + olaTrackModel.getTrip_info().getPayable_amount(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setUpUi() {
        gson = new Gson();
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Ride Summary");
        // The navigation arrow calls onBackPressed so it leaves the screen the same way as the
        // back action.
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        iv_cabImage = findViewById(R.id.iv_cabImage);
        tv_cab_type = findViewById(R.id.tv_cab_type);
        tv_cabName = findViewById(R.id.tv_cabName);
        tv_ride_distance = findViewById(R.id.tv_ride_distance);
        tv_ride_time = findViewById(R.id.tv_ride_time);
        tv_transaction_id = findViewById(R.id.tv_transaction_id);
        tv_date = findViewById(R.id.tv_date);
        tv_time = findViewById(R.id.tv_time);
        tv_total_pay = findViewById(R.id.tv_total_pay);
        tv_tickets = findViewById(R.id.tv_tickets);
        tv_crowns = findViewById(R.id.tv_crowns);
        tv_payment_type = findViewById(R.id.tv_payment_type);
        ll_distance = findViewById(R.id.ll_distance);
    }
}
