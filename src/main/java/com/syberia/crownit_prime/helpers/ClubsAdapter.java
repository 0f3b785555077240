/*
 * Builds one pager page per club in the list, showing its image, name, task text and a grid of
 * rewards, and turns a tap on the page's apply button into a club-apply request. instantiateItem
 * inflates and fills each page and adds it to the pager, and destroyItem removes it again. The
 * apply path runs through applyToTheClub, which shows a progress dialog kept in a field.
 * callBackClubApply then dismisses that dialog, stores the parsed reply in StaticData and chooses
 * the next screen from the reply's codes.
 */
package com.syberia.crownit_prime.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syberia.apis.ClubApis;
import com.syberia.crownit.R;
import com.syberia.crownit_prime.models.ApiClubDataModel;
import com.syberia.crownit_prime.models.ClubDetails;
import com.syberia.crownit_prime.ui_modules.ClubDetailsActivity;
import com.syberia.crownit_prime.ui_modules.CrownitPrimePhotoVideoUploadActivity;
import com.syberia.crownit_prime.ui_modules.CrownitPrimeQuestionnaireActivity;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class ClubsAdapter extends PagerAdapter {

    Activity context;
    List<ClubDetails> clubList;
    /**
     * Shared by all pages. It is set when an apply request starts and cleared by the callback. It
     * is shown as non-cancelable, so the user cannot dismiss it while a request is pending.
     */
    ProgressDialog progressDialog;

    /**
     * The context is cast to Activity because the apply callback starts activities, overrides
     * transitions and finishes the screen; passing any other Context throws ClassCastException
     * here.
     */
    public ClubsAdapter(Context context, List<ClubDetails> clubList) {
        this.context = (Activity) context;
        this.clubList = clubList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the view that instantiateItem returns, so item_club_deck must have a
        // LinearLayout root, or this cast and the one in destroyItem will throw.
        return view == ((LinearLayout) object);
    }

    @Override
    public int getCount() {
        // The count is read from the list on every call, so after the list changes,
        // notifyDataSetChanged must be called on this adapter before the pager reads it again.
        return clubList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ClubDetails clubModel = clubList.get(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without attaching it because the page is added to the pager
        // explicitly just before it is returned.
        View itemView = inflater.inflate(R.layout.item_club_deck, container, false);


        // The three fonts are loaded from assets again for every page that is built.
        Typeface Muli_Regular = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-Regular.ttf");
        Typeface Muli_SemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-SemiBold.ttf");
        Typeface Muli_Bold = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-Bold.ttf");


        ImageView iv_club_image = (ImageView) itemView.findViewById(R.id.iv_club_image);


        TextView tv_club_name = (TextView) itemView.findViewById(R.id.tv_club_name);
        RecyclerView rv_rewards_club = (RecyclerView) itemView.findViewById(R.id.rv_rewards_club);


        TextView tv_club_rewards_title = (TextView) itemView.findViewById(R.id.tv_club_rewards_title);
        TextView tv_club_task_title = (TextView) itemView.findViewById(R.id.tv_club_task_title);
        TextView tv_club_task_desc = (TextView) itemView.findViewById(R.id.tv_club_task_desc);
        TextView tv_club_apply_button = (TextView) itemView.findViewById(R.id.tv_club_apply_button);


        tv_club_name.setTypeface(Muli_Bold);

        tv_club_rewards_title.setTypeface(Muli_SemiBold);
        tv_club_task_title.setTypeface(Muli_SemiBold);
        tv_club_apply_button.setTypeface(Muli_SemiBold);

        tv_club_task_desc.setTypeface(Muli_Regular);

        tv_club_task_title.setText("" + clubModel.getTaskTitle());
        tv_club_task_desc.setText("" + clubModel.getTaskDescription());

        // The image loads only when the URL is non-empty; otherwise the layout's default image
        // stays. A null name likewise leaves the text as laid out.
        if (clubModel.getImage() != null && !clubModel.getImage().isEmpty()) {
            Picasso.with(context).load(clubModel.getImage()).into(iv_club_image);
        }
        if (clubModel.getName() != null) {
            tv_club_name.setText("" + clubModel.getName());
        }

        // With no rewards, the title keeps its layout state and the reward list gets no layout
        // manager or adapter, so the list shows nothing.
        if (clubModel.getRewards() != null && clubModel.getRewards().size() > 0) {

            try {
                // The title is shown only when it has non-blank text; any exception while reading
                // it also hides the title.
                if (clubModel.getRewardTitle() != null && !clubModel.getRewardTitle().trim().isEmpty()) {
                    tv_club_rewards_title.setText(clubModel.getRewardTitle());
                    tv_club_rewards_title.setVisibility(View.VISIBLE);
                } else {
                    tv_club_rewards_title.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                tv_club_rewards_title.setVisibility(View.GONE);
                e.printStackTrace();
            }


            GridLayoutManager gridLayoutManager = null;

            // Column count depends on the number of rewards
            switch (clubModel.getRewards().size()) {
                // Four rewards use two columns, giving a two-by-two grid instead of a row of three
                // and a row of one. Five or more rewards fall to three columns, so five rewards
                // lay out as a row of three and a row of two.
                case 1:
                    gridLayoutManager = new GridLayoutManager(context, 1);
                    break;
                case 2:
                    gridLayoutManager = new GridLayoutManager(context, 2);
                    break;
                case 3:
                    gridLayoutManager = new GridLayoutManager(context, 3);
                    break;
                case 4:
                    gridLayoutManager = new GridLayoutManager(context, 2);
                    break;
                default:
                    gridLayoutManager = new GridLayoutManager(context, 3);
                    break;

            }
            // The grid scrolls vertically, so each extra reward past the column count adds rows.
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            gridLayoutManager.supportsPredictiveItemAnimations();
            gridLayoutManager.setSmoothScrollbarEnabled(false);
            rv_rewards_club.setLayoutManager(gridLayoutManager);
            rv_rewards_club.setAdapter(new ClubRewardsAdapter(context, clubModel.getRewards(), ClubRewardsAdapter.TYPE_CLUB_REWARDS, null));
        }

        // The listener captures this page's clubModel, so each button applies for its own club.
        // The analytics event is posted before the request is sent.
        tv_club_apply_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalyticsHelper.postClubApplyNow(context, clubModel.getId(), clubModel.getName());
                applyToTheClub(clubModel.getId());
            }
        });


        ((ViewPager) container).addView(itemView);
        // The returned view is the key the pager later passes to isViewFromObject and destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    /**
     * Without a connection, only an error dialog is shown and the dialog field is not set.
     * Otherwise the club id is sent as the only body field with the shared API headers, and the
     * reply arrives in callBackClubApply.
     */
    private void applyToTheClub(String clubID) {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "Please Wait", "", false, false);
            HashMap<String, String> user = new HashMap<String, String>();
            user.put("clubId", clubID);
            ClubApis clubApis = new ClubApis(user, new GetHeadersHelper(context).getApiHeaders());
            clubApis.execute(ClubApis.CLUB_APPLY_API, this.callBackClubApply);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "Internet connectivity error. Please try again.", true);

        }
    }

    NetworkInterface callBackClubApply = new NetworkInterface() {
        @Override
        public void callback(String result) {

            // The dialog is dismissed before anything else, so every outcome below, including
            // failures, leaves no spinner on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // A null result shows the generic error dialog and returns before any parsing.
            if (result == null) {
                CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                return;
            }
            try {
                ApiClubDataModel.ApplyForClubModel applyForClubModel = new Gson().fromJson(result, ApiClubDataModel.ApplyForClubModel.class);
                // These values are written before the response code is checked, so even a failed
                // reply replaces the stored model and club id. UploadZipCheckinHelper later copies
                // applyingClub into primeClubId after a successful upload.
                StaticData.applyClubModel = applyForClubModel;
                StaticData.applyingClub = applyForClubModel.getClubId();
                // The checks run in order and the first match wins. Response code 0 is an error.
                // Status 1 opens the club details with the club id and closes this screen. Status
                // 4 shows the invite popup. After that, mandatory questions and then optional
                // questions open the questionnaire, and a photo-id flag of 1 opens the upload
                // screen. A reply that matches none of these does nothing beyond dismissing the
                // dialog.
                if (applyForClubModel.getResponseCode() == 0) {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                    return;
                } else if (applyForClubModel.getStatus() == 1) {
                    context.startActivity(new Intent(context, ClubDetailsActivity.class).putExtra("club_Id", StaticData.applyingClub));
                    context.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    context.finish();
                } else if (applyForClubModel.getStatus() == 4) {
                    CommonFunctions.showPrimeInviteDialog(context, applyForClubModel.getPopupDetails());
                } else if (applyForClubModel.getMandatoryQuestions() != null && applyForClubModel.getMandatoryQuestions().size() > 0) {
                    // Both question branches open the same screen with no extras, and the parsed
                    // reply stays in StaticData.applyClubModel.
                    context.startActivity(new Intent(context, CrownitPrimeQuestionnaireActivity.class));
                } else if (applyForClubModel.getQuestions() != null && applyForClubModel.getQuestions().size() > 0) {
                    context.startActivity(new Intent(context, CrownitPrimeQuestionnaireActivity.class));
                } else if (applyForClubModel.getPhotoIdRequired() == 1) {
                    context.startActivity(new Intent(context, CrownitPrimePhotoVideoUploadActivity.class));
                }

            } catch (Exception ex) {
                // Malformed JSON lands here. So does an empty body, which Gson turns into null
                // before it is dereferenced above.
                CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                CrashlyticsHelper.logExcption(ex);
                ex.printStackTrace();
            }
        }

    };


}
