/*
 * Shows the photo-ID step of a club application. It reads the application model from
 * StaticData.applyClubModel and applies fonts to the labels. It then wires an upload-video button,
 * an upload-photo button, or both; each opens QuickCheckinCameraActivity with a capture type and
 * the outlet id. The model's photo-ID flags decide which sections stay visible. The questionnaire
 * screen in this document opens this activity after a successful save when a photo ID is required.
 */
package com.syberia.crownit_prime.ui_modules;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.QuickCheckinCameraActivity;
import com.syberia.crownit.R;
import com.syberia.crownit_prime.models.ApiClubDataModel;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.utils.StaticData;

public class CrownitPrimePhotoVideoUploadActivity extends BaseActivity {

    private TextView tv_title,tv_Back_button;
    private TextView tv_videoTitle,tv_videoInfoText,tv_uploadVideoBtn,tv_OR,tv_photoIdTitle,tv_uploadIdBtn;
    /**
     * Each flag is set true only when the matching show flag in the photo-ID details equals 1, and
     * together they decide which sections are hidden further down.
     */
    boolean isPhoto=false,isVideq;
    Context context;
    /**
     * Copy of the StaticData reference taken in initWidgets; the click handlers read it back
     * through getApplyClubModeldata when tapped.
     */
    private ApiClubDataModel.ApplyForClubModel applyClubModeldata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime_photo_video);
        context = this;

        initWidgets();
    }

    private void initWidgets(){
        tv_title = findViewById(R.id.tv_title);
        tv_Back_button = findViewById(R.id.tv_Back_button);

        tv_videoTitle = findViewById(R.id.tv_videoTitle);
        tv_videoInfoText = findViewById(R.id.tv_videoInfoText);
        tv_uploadVideoBtn = findViewById(R.id.tv_uploadVideoBtn);
        tv_OR = findViewById(R.id.tv_OR);
        tv_photoIdTitle = findViewById(R.id.tv_photoIdTitle);
        tv_uploadIdBtn = findViewById(R.id.tv_uploadIdBtn);

        tv_Back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // If any font asset fails to load or apply, the exception is only printed and the views
        // not yet reached keep their default typeface.
        try {
            Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/Muli-Regular.ttf");
            Typeface typeface_medium=
                    Typeface.createFromAsset(getAssets(), "fonts/Muli-SemiBold.ttf");
            Typeface typeface_bold=
                    Typeface.createFromAsset(getAssets(), "fonts/Muli-Bold.ttf");

            Typeface typeface_latoRegular=Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
            tv_title.setTypeface(typeface_medium);
            tv_videoTitle.setTypeface(typeface);
            tv_videoInfoText.setTypeface(typeface_latoRegular);
            tv_uploadVideoBtn.setTypeface(typeface_bold);
            tv_OR.setTypeface(typeface);
            tv_photoIdTitle.setTypeface(typeface);
            tv_uploadIdBtn.setTypeface(typeface_bold);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // StaticData.applyClubModel must already be set before this screen starts, because the
        // next line dereferences it without a null check.
        applyClubModeldata = StaticData.applyClubModel;

        if (applyClubModeldata.getPhotoIdDetails() != null) {
            if (applyClubModeldata.getPhotoIdDetails().getShowVideoBtn() == 1) {
                isVideq = true;
                tv_uploadVideoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, QuickCheckinCameraActivity.class);
                        intent.putExtra("isFromBanner", true);
                        // Capture type 2 is sent for video and 1 for photo; the ""+ concatenation
                        // turns the numeric outlet id into the String extra.
                        intent.putExtra("captureType", 2);
                        intent.putExtra("videoLength",getApplyClubModeldata(CrownitPrimePhotoVideoUploadActivity.this).getPhotoIdDetails().getVideoLength());
                        intent.putExtra("outletID" , ""+getApplyClubModeldata(CrownitPrimePhotoVideoUploadActivity.this).getPhotoIdDetails().getOutletId());
                        startActivity(intent);
                        LocalyticsHelper.postPrimeUploadID(context, "Video");
                    }
                });
            }

            if (applyClubModeldata.getPhotoIdDetails().getShowImageBtn() == 1) {
                isPhoto = true;
                tv_uploadIdBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, QuickCheckinCameraActivity.class);
                        intent.putExtra("isFromBanner", true);
                        intent.putExtra("captureType", 1);
                        intent.putExtra("outletID" , ""+getApplyClubModeldata(CrownitPrimePhotoVideoUploadActivity.this).getPhotoIdDetails().getOutletId());
                        startActivity(intent);
                        LocalyticsHelper.postPrimeUploadID(context, "Picture");
                    }
                });
            }


            // Example: showVideoBtn 1 and showImageBtn 0 give isVideq true and isPhoto false, so
            // the OR label and the photo title and button are hidden. When neither flag is 1,
            // every section is hidden. When the photo-ID details are null, nothing is hidden and
            // no upload listener is set.
            if (isPhoto && isVideq) {
            } else {
                tv_OR.setVisibility(View.GONE);
                if (isPhoto == false) {
                    tv_photoIdTitle.setVisibility(View.GONE);
                    tv_uploadIdBtn.setVisibility(View.GONE);
                }
                if (isVideq == false) {
                    tv_videoTitle.setVisibility(View.GONE);
                    tv_videoInfoText.setVisibility(View.GONE);
                    tv_uploadVideoBtn.setVisibility(View.GONE);
                }
            }
        }

        // Concatenating with "" shows the text "null" rather than throwing when a getter returns
        // null.
        tv_title.setText(""+StaticData.applyClubModel.getTitle());
        if (StaticData.applyClubModel.getPhotoIdDetails() != null) {
            tv_videoTitle.setText("" + StaticData.applyClubModel.getPhotoIdDetails().getVideoTitle());
            tv_videoInfoText.setText("" + StaticData.applyClubModel.getPhotoIdDetails().getVideoInfoText());

            tv_photoIdTitle.setText("" + StaticData.applyClubModel.getPhotoIdDetails().getPhotoIdTitle());
        }
    }

    /**
     * Static accessor that the anonymous click listeners use to reach this activity's private
     * model reference.
     */
    public static ApiClubDataModel.ApplyForClubModel getApplyClubModeldata(CrownitPrimePhotoVideoUploadActivity context) {
        return context.applyClubModeldata;
    }

}
