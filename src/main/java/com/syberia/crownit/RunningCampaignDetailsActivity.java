/*
 * Shows one running campaign: its name, description, task progress and a row for each task with
 * prize, expiry, completion date and an optional action button. onCreate binds the views, then
 * takes a campaign id from a VIEW deep link's path or from the int extra "campId" and requests the
 * details. The request shows a blocking progress dialog, and the callback dismisses it. The
 * callback parses the JSON with Gson and, only when the response code is 1, fills the header and
 * builds the task rows. A task's button logs an analytics event and then opens either the outlet
 * list or the screen named by the task's next-screen value.
 */
package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiUserModel;
import com.syberia.models.TableTasking;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class RunningCampaignDetailsActivity extends BaseActivity {

  /**
   * Both context and instance point at this activity; the network callback and click listeners use
   * them to show dialogs, inflate rows and start activities.
   */
  private Context context;
  private RunningCampaignDetailsActivity instance;
  private Toolbar toolbar;
  private CrownitTextView toolbar_title;
  private CrownitTextView tv_rc_taskCount;
  private CrownitTextView tv_campaign_description;
  private LinearLayout ll_list_task;
  private RelativeLayout rl_progressbar_parent;
  private ProgressBar runCamp_task_ProgressBar;
  private View view_line_desc;
  /**
   * Shared between the request and its callback: it is created only when a request is sent, and
   * the callback dismisses it and sets it to null.
   */
  private ProgressDialog progressDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_running_campaign_details);
    instance = this;
    context = this;
    // Must run before any request, because the callback writes into the views that setupView
    // binds.
    setupView();

    // getCallingActivity is non-null only when this screen was started for a result; a caller from
    // another package makes the activity finish.
    if (getCallingActivity() != null) {
      if (!getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
        finish();
      }
    }
    Intent i = getIntent();
    // A deep link carries the campaign id as the second path segment; for example, a path of
    // /campaign/42 gives segments ["campaign", "42"] and requests id "42".
    if (Intent.ACTION_VIEW.equals(i.getAction())) {
      try {
        Uri v = i.getData();
        List<String> params = v.getPathSegments();
        if (params.size() > 0) {
          getRunningCampaignDetails(params.get(1));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      try {
        // The id is read as an int extra and turned into a string for the request map; with
        // neither a VIEW action nor this extra, no request is made and the screen stays empty.
        if (getIntent().hasExtra("campId")) {
          getRunningCampaignDetails("" + getIntent().getIntExtra("campId", 0));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void getRunningCampaignDetails(String cmapId) {
    try {
      // When offline, nothing is shown and no request is sent.
      if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
        progressDialog = ProgressDialog
            .show(instance, "", "Please wait...", true);
        // The dialog can't be cancelled, so it stays up until the callback dismisses it.
        progressDialog.setCancelable(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "" + cmapId);
        // 27 is the API id for the running campaign details request
        new UserApis(map,
            BaseActivity.apiHeaderCall())
            .execute(27, callBackRunningDetails);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs when the request for API 27 returns. The dialog is dismissed first, even for a null
   * response, so the screen is never left blocked. Any parse error or missing field is caught and
   * leaves the views unchanged.
   */
  NetworkInterface callBackRunningDetails = new NetworkInterface() {
    @Override
    public void callback(String response) {
      try {
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
          progressDialog = null;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (response != null) {
        try {
          Gson gson = new Gson();
          ApiUserModel.GetRunningCampDetails runningCampDetails = gson
              .fromJson(response, ApiUserModel.GetRunningCampDetails.class);

          // Only a response code of 1 updates the screen; any other code leaves the header and
          // task list untouched.
          if (runningCampDetails.getResponseCode() == 1) {
            toolbar_title.setText(runningCampDetails.getCampaignDetails().getName());
            // A null or empty description hides both the text and its divider line, so no empty
            // block shows.
            if (runningCampDetails.getCampaignDetails().getDescription() != null  &&
                !runningCampDetails.getCampaignDetails().getDescription()
                    .equalsIgnoreCase("")) {
              tv_campaign_description.setVisibility(View.VISIBLE);
              view_line_desc.setVisibility(View.VISIBLE);
              tv_campaign_description
                  .setText(runningCampDetails.getCampaignDetails().getDescription());
            } else {
              view_line_desc.setVisibility(View.GONE);
              tv_campaign_description.setVisibility(View.GONE);
            }

            generatedTaskUI(runningCampDetails.getCampaignDetails().getTasks());

            try {
              // The float casts keep the fraction. For example, 3 completed of 4 gives 0.75 * 100
              // = 75, so the bar is set to 75 and the label reads "3/4 Completed".
              float percent = ((float) runningCampDetails.getCampaignDetails().getTaskCompleted() /
                  (float) runningCampDetails.getCampaignDetails().getTotalTask()) * 100;
              rl_progressbar_parent.setVisibility(View.VISIBLE);
              runCamp_task_ProgressBar.setProgress((int) percent);
              tv_rc_taskCount.setText(
                  runningCampDetails.getCampaignDetails().getTaskCompleted() + "/" +
                      runningCampDetails.getCampaignDetails().getTotalTask() +
                      " Completed");
            } catch (Exception e) {
              // If reading the counts throws, the progress row is hidden; the value of 30 set here
              // is not seen.
              runCamp_task_ProgressBar.setProgress(30);
              rl_progressbar_parent.setVisibility(View.GONE);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  };

  /**
   * Inflates one item_list_campaign_activity row for each task and appends it to ll_list_task, in
   * list order. Each section is shown only when its data is present. If any task throws, the whole
   * loop stops there, and rows already added stay.
   */
  private void generatedTaskUI(final List<TableTasking> tasks) {
    try {
      LayoutInflater inflater = LayoutInflater.from(RunningCampaignDetailsActivity.this.instance);
      for (final TableTasking task : tasks) {
        View view = inflater.inflate(R.layout.item_list_campaign_activity, null);
        CrownitTextView tv_runCampName = (CrownitTextView) view.findViewById(R.id.tv_runCampName);
        CrownitTextView tv_runCampDesc = (CrownitTextView) view.findViewById(R.id.tv_runCampDesc);
        CrownitTextView tv_date_completedOn = (CrownitTextView) view
            .findViewById(R.id.tv_date_completedOn);
        CrownitTextView tv_expires_on = (CrownitTextView) view.findViewById(R.id.tv_expires_on);
        ImageView iv_prizeImage = (ImageView) view.findViewById(R.id.iv_prizeImage);
        ImageView iv_allTaskCompleteBanner = (ImageView) view
            .findViewById(R.id.iv_allTaskCompleteBanner);
        CrownitTextView tv_prizeName = (CrownitTextView) view.findViewById(R.id.tv_prizeName);
        TextView tv_rc_prizeTag = (CrownitTextView) view.findViewById(R.id.tv_rc_prizeTag);
        RelativeLayout rl_prize_parent = (RelativeLayout) view.findViewById(R.id.rl_prize_parent);
        RelativeLayout rl_btn_date_parent = (RelativeLayout) view
            .findViewById(R.id.rl_btn_date_parent);
        RelativeLayout rl_des_prize_expireDate_parent = (RelativeLayout) view
            .findViewById(R.id.rl_des_prize_expireDate_parent);

        // Stays 0 if the getter throws, which keeps the action button hidden for status 1.
        int show_btn = 0;
        try {
          show_btn = task.getShow_btn();
        } catch (Exception ignored) {}

        // Name and description are shown only when non-null and non-empty; otherwise they are set
        // to GONE so they leave no gap.
        if (task.getTaskName() != null && !task.getTaskName().isEmpty()) {
          tv_runCampName.setVisibility(View.VISIBLE);
          tv_runCampName.setText(task.getTaskName() + "");
        } else {
          tv_runCampName.setVisibility(View.GONE);
        }

        if (task.getDescription() != null && !task.getDescription().isEmpty()) {
          tv_runCampDesc.setVisibility(View.VISIBLE);
          rl_des_prize_expireDate_parent.setVisibility(View.VISIBLE);
          tv_runCampDesc.setText(task.getDescription() + "");
        } else {
          tv_runCampDesc.setVisibility(View.GONE);
        }

        if (task.getPrizeDetails() != null) {
          // A prize name counts as absent when it is null, empty, or the literal text "null" in
          // any case.
          if (task.getPrizeDetails().getName() != null &&
              !task.getPrizeDetails().getName().equalsIgnoreCase("") &&
              !task.getPrizeDetails().getName().equalsIgnoreCase("null")) {
            tv_prizeName.setVisibility(View.VISIBLE);
            rl_prize_parent.setVisibility(View.VISIBLE);
            rl_des_prize_expireDate_parent.setVisibility(View.VISIBLE);

            // Status 4 is also the completed case in the switch below, so a finished task reads
            // "Won" and any other reads "Win".
            if (task.getStatus() == 4) {
              tv_rc_prizeTag.setText("Won");
            } else {
              tv_rc_prizeTag.setText("Win");
            }
            tv_prizeName.setText(task.getPrizeDetails().getName() + "");
          } else {
            tv_rc_prizeTag.setText("");
            tv_prizeName.setVisibility(View.GONE);
          }
          // This image check runs after the name check and rewrites the tag. Without an image the
          // tag is cleared only when no name was shown either.
          if (task.getPrizeDetails().getImage() != null &&
              !task.getPrizeDetails().getImage().equalsIgnoreCase("") &&
              !task.getPrizeDetails().getImage().equalsIgnoreCase("null")) {
            iv_prizeImage.setVisibility(View.VISIBLE);
            rl_prize_parent.setVisibility(View.VISIBLE);
            rl_des_prize_expireDate_parent.setVisibility(View.VISIBLE);

            if (task.getStatus() == 4) {
              tv_rc_prizeTag.setText("Won");
            } else {
              tv_rc_prizeTag.setText("Win");
            }
            // Picasso shows the default_redemption placeholder until the image loads.
            Picasso.with(context).load(task.getPrizeDetails().getImage())
                .placeholder(R.drawable.default_redemption).into(iv_prizeImage);

          } else {
            if (tv_prizeName.getVisibility() != View.VISIBLE) {
              tv_rc_prizeTag.setText("");
            }
            iv_prizeImage.setVisibility(View.GONE);
          }

        }

        if (task.getExpiryDateText() != null && !task.getExpiryDateText().isEmpty()) {
          tv_expires_on.setVisibility(View.VISIBLE);
          rl_des_prize_expireDate_parent.setVisibility(View.VISIBLE);
          tv_expires_on.setText(task.getExpiryDateText());
        } else {
          tv_expires_on.setVisibility(View.GONE);
        }
        // Statuses 2 and 3 hide the banner, button and completion date. Status 4 shows the banner
        // and completion date. Status 1 may show the action button. Any other status keeps the row
        // layout's own visibility.
        switch (task.getStatus()) {
          case 2: {
            iv_allTaskCompleteBanner.setVisibility(View.GONE);
            view.findViewById(R.id.ll_reff_action_button).setVisibility(View.GONE);
            tv_date_completedOn.setVisibility(View.GONE);
            break;
          }
          case 3:
            iv_allTaskCompleteBanner.setVisibility(View.GONE);
            view.findViewById(R.id.ll_reff_action_button).setVisibility(View.GONE);
            tv_date_completedOn.setVisibility(View.GONE);
            break;

          case 4: {
            iv_allTaskCompleteBanner.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_reff_action_button).setVisibility(View.GONE);
            tv_date_completedOn.setVisibility(View.VISIBLE);
            rl_btn_date_parent.setVisibility(View.VISIBLE);
            rl_des_prize_expireDate_parent.setVisibility(View.VISIBLE);
            // The empty-string prefix turns the completion value into text whatever its type.
            tv_date_completedOn.setText("" + task.getCompletedOn());
          }
          break;

          case 1: {
            iv_allTaskCompleteBanner.setVisibility(View.GONE);
            // The button appears only when show_btn is exactly 1; any other value, including the
            // default 0, hides it.
            if (show_btn == 1) {
              view.findViewById(R.id.ll_reff_action_button).setVisibility(View.VISIBLE);
              rl_btn_date_parent.setVisibility(View.VISIBLE);
              rl_des_prize_expireDate_parent.setVisibility(View.VISIBLE);
              final CrownitTextView actionButton =
                  (CrownitTextView) view.findViewById(R.id.ll_reff_action_button);
              actionButton.setText(""+task.getButton_text());
              actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                  try {
                    // Analytics failures are caught here, so the navigation below still runs. The
                    // prize count is sent when present, and "None" when it is not.
                    if (task.getPrizeDetails() != null &&
                        task.getPrizeDetails().getPrizeCount() != null) {
                      LocalyticsHelper
                          .postTiersEvent("" + task.getName(), "" + task.getStatus(),
                              "" + task.getPrizeDetails().getPrizeCount(),
                              toolbar_title.getText().toString(),
                              actionButton.getText().toString(),
                              context);
                    } else {
                      LocalyticsHelper
                          .postTiersEvent("" + task.getName(), "" + task.getStatus(),
                              "None",
                              toolbar_title.getText().toString(),
                              actionButton.getText().toString(),
                              context);
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }

                  if (task.getNextScreen() != null && task.getNextScreen().equals("OUTLETS")) {

                    // Both values are needed as outlet list extras; if either is null the click
                    // ends after the analytics event.
                    if(task.getAction()==null || task.getActionContent()==null){
                      return;
                    }

                      Intent outletsIntent = new Intent(context, OutletListActivity.class);
                      // The task's action goes in as "category" and its action content as
                      // "categoryName", and "case" is passed as the string "1", not an int.
                      outletsIntent.putExtra("category",task.getAction());
                      outletsIntent.putExtra("categoryName",task.getActionContent());
                      outletsIntent.putExtra("case",1+"");
                      context.startActivity(outletsIntent);


                  } else {
                    // Every other next-screen value, null included, is handed to SendIntentHelper.
                    // The task's action goes in under the "action_content" key.
                    Bundle bundle = new Bundle();
                    bundle.putString("action_content", task.getAction());
                    SendIntentHelper.getInstance()
                        .sendIntentTo(RunningCampaignDetailsActivity.this.context,
                            task.getNextScreen(), bundle);
                  }
                }
              });
            } else {
              view.findViewById(R.id.ll_reff_action_button).setVisibility(View.GONE);
            }
            tv_date_completedOn.setVisibility(View.GONE);

          }
          break;
          default:
            break;
        }
        // Rows are appended to the children already in the list, which are kept.
        ll_list_task.addView(view);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Binds the header views and makes the toolbar the action bar. The default title is turned off
   * so the custom tv_cityTitle view can show the campaign name. The navigation icon acts as back.
   * An exception here is caught, which leaves later fields unbound.
   */
  private void setupView() {
    try {
      tv_rc_taskCount = (CrownitTextView) findViewById(R.id.tv_rc_taskCount);
      tv_campaign_description = (CrownitTextView) findViewById(R.id.tv_campaign_description);
      view_line_desc = (View) findViewById(R.id.view_line_desc);
      toolbar = (Toolbar) findViewById(R.id.tool_bar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
      rl_progressbar_parent = (RelativeLayout) findViewById(R.id.rl_progressbar_parent);
      runCamp_task_ProgressBar = (ProgressBar) findViewById(R.id.runCamp_task_ProgressBar);
      ll_list_task = (LinearLayout) findViewById(R.id.ll_list_task);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Formats a number of seconds as zero-padded "HH:MM", dropping the seconds. For example, 3725
   * gives s = 5, m = 62 % 60 = 2 and h = (3725 - 120 - 5) / 3600 = 1, so the result is "01:02".
   */
  private String getValidTillTime(int seconds) {
    try {
      int s = seconds % 60;
      int m = (seconds / 60) % 60;
      // Taking away the minutes and seconds first leaves a whole number of hours; h is not wrapped
      // at 24, so 100 or more hours print with three digits.
      int h = (seconds - (m * 60) - s) / 3600;

      String minute = m + "";
      String hour = h + "";
      if (m < 10) {
        minute = "0" + m;
      }
      if (h < 10) {
        hour = "0" + h;
      }
      return hour + ":" + minute;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached only if the formatting above throws.
    return "00:00";
  }
}
