/*
 * Builds running-campaign cards directly into a LinearLayout instead of serving a list view. The
 * constructor stores the campaign list and at once calls addCampaignChilds, which inflates one
 * card per TableRunningTasks entry showing name, task progress, expiry and a prize strip.
 * addPrizeChilds inflates one view per prize and hands them to populateViews, which wraps them
 * into horizontal rows that fit the screen width. The holder field is shared state: addPrizeChilds
 * reads the holder of the card being built, so it must run after addCampaignChilds has set it.
 * Tapping a card or its overlay opens RunningCampaignDetailsActivity.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.syberia.crownit.R;
import com.syberia.crownit.RunningCampaignDetailsActivity;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.TableLotteryPrizeDetails;
import com.syberia.models.TableRunningTasks;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RunningCampaignAdapter {


    private Context context = null;
    private LayoutInflater inflater = null;
    private List<TableRunningTasks> dataList;
    /**
     * Replaced for each card in addCampaignChilds, so after the loop it refers to the last card.
     */
    Holder holder;

    /**
     * mData must be non-null because getCount reads its size. The panel is filled during
     * construction, and calling addCampaignChilds again rebuilds it.
     */
    public RunningCampaignAdapter(Context mainActivity, List<TableRunningTasks> mData, LinearLayout mPrizeListPanel) {

        context = mainActivity;
        dataList = mData;
        inflater = LayoutInflater.from(context);
        addCampaignChilds(mPrizeListPanel);
    }

    // Formats a number of seconds as hh:mm
    private String getValidTillTime(int seconds) {

        String min = "";
        String hrs = "";

        // Splits the seconds into parts and drops the seconds part: 3725 gives sec 5, min1 62 % 60
        // = 2 and hrs1 (3725 - 120 - 5) / 3600 = 1, so "01:02". Hours don't wrap at 24, so 90000
        // seconds gives "25:00".
        int sec = seconds % 60;
        int min1 = seconds / 60 % 60;
        int hrs1 = (seconds - min1 * 60 - sec) / 3600;

        min = "" + min1;
        hrs = "" + hrs1;

        if (min1 < 10) {
            min = "0" + min1;
        }
        if (hrs1 < 10) {
            hrs = "0" + hrs1;
        }
        return hrs + ":" + min;
    }


    // Lays the views out in rows, starting a new row once the available width is used up
    private void populateViews(LinearLayout pricelyt, View[] mViews, Activity mParentActivity, View dummyView) {

        // Measures the reference view so that its width can be taken off the space available for a
        // row.
        dummyView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Display display = mParentActivity.getWindowManager().getDefaultDisplay();

        pricelyt.removeAllViews();
        // A row may fill the display width minus the reference view and 50 px, so a 1080 px
        // display and a 200 px reference view give 830.
        int targetWidth = display.getWidth() - dummyView.getMeasuredWidth() - 50;
        int widthSoFar = 0;
        pricelyt.setOrientation(LinearLayout.VERTICAL);
        LinearLayout newLL = new LinearLayout(mParentActivity);
        newLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        newLL.setGravity(Gravity.LEFT);
        newLL.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mViews.length; ++i) {
            LinearLayout LL = new LinearLayout(mParentActivity);
            LL.setOrientation(LinearLayout.HORIZONTAL);
            LL.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            LL.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // A measure spec of 0 is UNSPECIFIED, so each view reports its natural width; the
            // wrapper LL adds 5 px of margin on each side.
            mViews[i].measure(0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mViews[i].getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            LL.addView(mViews[i], params);
            LL.measure(0, 0);
            // Only the view's own width is added, not its margins. Once the running total reaches
            // the target, the current row is committed and a new row starts with this view, whose
            // wrapper width becomes the new total. With a target of 830, views of 400, 400 and 100
            // fill one row with the first two, then start a row with the third at 110.
            widthSoFar += mViews[i].getMeasuredWidth();
            if (widthSoFar >= targetWidth) {
                pricelyt.addView(newLL);
                newLL = new LinearLayout(mParentActivity);
                newLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                newLL.setOrientation(LinearLayout.HORIZONTAL);
                newLL.setGravity(Gravity.LEFT);
                newLL.addView(LL, new LinearLayout.LayoutParams(LL.getMeasuredWidth(), LL.getMeasuredHeight()));
                widthSoFar = LL.getMeasuredWidth();
            } else {
                newLL.addView(LL);
            }
        }
        // Commits the last, partly filled row, so every view ends up in some row.
        pricelyt.addView(newLL);
    }

    public void addCampaignChilds(LinearLayout mPrizeListPanel) {

        // Clears the panel first, so calling this again rebuilds the cards instead of appending to
        // them.
        mPrizeListPanel.removeAllViews();
        for (int i = 0; i < getCount(); i++) {

            final TableRunningTasks data = (TableRunningTasks) getItem(i);
            holder = new Holder();
            View item = inflater.inflate(R.layout.item_listview_running_campaign, null);

            holder.campaign_cardview = (CardView) item.findViewById(R.id.campaign_cardview);
            holder.tv_runCampName = (CrownitTextView) item.findViewById(R.id.tv_runCampName);
            holder.tv_rc_prizeTag = (CrownitTextView) item.findViewById(R.id.tv_rc_prizeTag);
            holder.iv_allTaskCompleteBanner = (LinearLayout) item.findViewById(R.id.iv_allTaskCompleteBanner);
            holder.rl_campaign_prizes = (RelativeLayout) item.findViewById(R.id.rl_campaign_prizes);
            holder.ll_rc_prizes = (LinearLayout) item.findViewById(R.id.ll_rc_prizes);
            holder.runCamp_task_ProgressBar = (ProgressBar) item.findViewById(R.id.runCamp_task_ProgressBar);
            holder.tv_rc_taskCount = (CrownitTextView) item.findViewById(R.id.tv_rc_taskCount);
            holder.tv_rc_expireDate = (CrownitTextView) item.findViewById(R.id.tv_rc_expireDate);
            holder.tv_rc_expireTime = (CrownitTextView) item.findViewById(R.id.tv_rc_expireTime);
            holder.ll_overlay = (LinearLayout) item.findViewById(R.id.ll_overlay);
            holder.ll_prizeWinImage = (LinearLayout) item.findViewById(R.id.ll_prizeWinImage);

            holder.tv_runCampName.setText("" + data.getName());
            try {
                int total = data.getTotalTask();
                int completed = data.getTaskCompleted();
                // Shows completed over total, such as 3/4. The all-done banner shows when the two
                // are equal, including when both are 0.
                holder.tv_rc_taskCount.setText("" + completed + "/" + total);

                if (total == completed) {
                    holder.iv_allTaskCompleteBanner.setVisibility(View.VISIBLE);

                } else {
                    holder.iv_allTaskCompleteBanner.setVisibility(View.GONE);
                }
                // The percentage uses float division and is truncated, so 3 of 4 gives 75 and 2 of
                // 3 gives 66. If anything in this block throws, the bar is set to 30 instead.
                int percent = (int) (((float) completed / total) * 100);
                holder.runCamp_task_ProgressBar.setProgress(percent);

            } catch (Exception e) {
                e.printStackTrace();
                holder.runCamp_task_ProgressBar.setProgress(30);
            }


            holder.tv_rc_expireDate.setText("" + data.getExpiryDateText());
            // A positive validTill is a number of seconds, shown as hh:mm followed by " Left";
            // zero or less hides the time.
            if (data.getValidTill() > 0) {
                holder.tv_rc_expireTime.setVisibility(View.VISIBLE);
                String validTimeLeft = getValidTillTime(data.getValidTill());
                holder.tv_rc_expireTime.setText("" + validTimeLeft + " Left");
            } else {
                holder.tv_rc_expireTime.setVisibility(View.GONE);
            }

            int prizeCount = data.getPrizes().size();
            if (prizeCount > 0) {
                holder.tv_rc_prizeTag.setVisibility(View.VISIBLE);
                // Status 4 switches the prize label from "Win - " to "Won - ".
                if (data.getStatus() == 4) {
                    holder.tv_rc_prizeTag.setText("Won - ");
                } else {
                    holder.tv_rc_prizeTag.setText("Win - ");
                }
                holder.rl_campaign_prizes.setVisibility(View.VISIBLE);
                // holder was just set to this card, so addPrizeChilds uses this card's prize-win
                // image as the reserved width.
                addPrizeChilds(data.getPrizes(), holder.ll_rc_prizes);
            } else {
                holder.rl_campaign_prizes.setVisibility(View.GONE);
                holder.tv_rc_prizeTag.setVisibility(View.GONE);
            }

            // Card taps open the details screen and then report the mission's counts and name
            // through LocalyticsHelper. A failure in that report is caught and printed after the
            // screen has already been started.
            holder.campaign_cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, RunningCampaignDetailsActivity.class);
                    i.putExtra("campId", data.getId());
                    context.startActivity(i);
                    try {
                        String taskcompleted, totalTask, prizeCount, missionName;

                        taskcompleted = "" + data.getTaskCompleted();
                        totalTask = "" + data.getTotalTask();
                        prizeCount = "" + data.getPrizes().size();
                        missionName = data.getName();

                        LocalyticsHelper.postMissionsEvent(taskcompleted, totalTask, prizeCount, missionName, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The overlay opens the same screen with the same campId but sends no analytics event.
            holder.ll_overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, RunningCampaignDetailsActivity.class);
                    i.putExtra("campId", data.getId());
                    context.startActivity(i);
                }
            });
            mPrizeListPanel.addView(item);
        }

    }

    public void addPrizeChilds(List<TableLotteryPrizeDetails> mDataList, LinearLayout mPrizeListPanel) {
        // Clears the strip before rebuilding it, so an empty prize list leaves the strip empty.
        mPrizeListPanel.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);

        int size = mDataList.size();

        if (size > 0) {
            try {
                View[] mViews = new View[size];
                for (int i = 0; i < size; i++) {

                    TableLotteryPrizeDetails data = mDataList.get(i);
                    View item = inflater.inflate(R.layout.item_run_campaign_prizes, null);
                    TextView tv_prizeName = (CrownitTextView) item.findViewById(R.id.tv_prizeName);
                    ImageView iv_prizeImage = (ImageView) item.findViewById(R.id.iv_prizeImage);

                    tv_prizeName.setText("" + data.getName());

                    // Concatenating with "" turns a null image into the text "null", which is why
                    // that string is checked along with the empty one.
                    String imageUrl = "" + data.getImage();
                    if (imageUrl == null || imageUrl.equalsIgnoreCase("") || imageUrl.equalsIgnoreCase("null")) {
                        iv_prizeImage.setVisibility(View.GONE);
                    } else {
                        try {
                            iv_prizeImage.setVisibility(View.VISIBLE);
                            Picasso.with(context)
                                    .load("" + imageUrl)
                                    .placeholder(R.drawable.reward)
                                    .into(iv_prizeImage);
                        } catch (Exception ei) {
                            ei.printStackTrace();
                        }
                    }
                    mViews[i] = item;
                }
                // Casts the context to Activity to read the display size. Any exception while
                // building or laying out the prize views is caught and printed, and whatever rows
                // were added before it stay.
                populateViews(mPrizeListPanel, mViews, (Activity) context, holder.ll_prizeWinImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Positions index straight into dataList, so getItem throws for any position outside 0 to
     * getCount() - 1.
     */
    public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds one card's views while addCampaignChilds fills them. A new Holder is made for each
     * card, and none is stored as a view tag.
     */
    public class Holder {

        public LinearLayout iv_allTaskCompleteBanner;
        public CrownitTextView tv_runCampName, tv_rc_prizeTag, tv_rc_taskCount, tv_rc_expireDate;
        CrownitTextView tv_rc_expireTime;
        public RelativeLayout rl_campaign_prizes;
        public LinearLayout ll_rc_prizes;
        public ProgressBar runCamp_task_ProgressBar;
        public CardView campaign_cardview;
        public LinearLayout ll_prizeWinImage;
        public LinearLayout ll_overlay;
    }

}
