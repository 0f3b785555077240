/*
 * Shows a promotional flyer full screen as a dialog during check-in, then hands control back to
 * the hosting check-in activity. The promotion arrives as a JSON string in the fragment arguments.
 * setDatainView parses it and shows the first promotion, either as an image with a timed progress
 * bar or as a video that starts muted. Timer end, video end or error, a close tap and any parse
 * failure all route through goBackToCheckin, which stops the timer and animator, asks the activity
 * to continue check-in and dismisses; an image tap dismisses directly. Each display appends a
 * next-allowed time to a list kept in the session.
 */
package com.syberia.fragments;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.syberia.crownit.QuickCheckinCameraActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.CheckinEflyerModel;
import com.syberia.models.EflyerTimeModel;
import com.syberia.models.TablePromotions;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
     This class is for displaying interstitial full screen eflyer pop ups
     while checking in
*/
public class CheckinInterstitialEFlyerDialogFragment extends DialogFragment {
    Context context;
    private ProgressBar eflyer_pb;
    ProgressBar progress_bar_time;
    CrownitTextView tv_contdown_timer;
    /**
     * The first promotion from the parsed response; the listeners, the countdown and the
     * session-saving code all read it, so it must be set before any of them runs.
     */
    TablePromotions interestialModel;
    private ObjectAnimator anim;
    private Target loadtarget;
    SessionManager sessionManager;


    /**
     * These defaults stay in place for any argument that is not supplied, and they are what the
     * analytics events receive in that case.
     */
    private String outletID="None";
    private String outletName="None";
    private String categoryId="None";
    private String screen="None";
    /**
     * Cleared by goBackToCheckin; the image path checks it before saving session data and starting
     * the countdown, so a flyer that has already been closed does not start a timer.
     */
    boolean isDisplayPossible=true;

    public CheckinInterstitialEFlyerDialogFragment() {
        // Required empty public constructor
    }


    /**
     * The layout is inflated first and then filled in by setDatainView; an exception there is only
     * logged, so the view is still returned, possibly only partly filled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_interstitial_fullscreen, container, false);
        try {
            setDatainView(view);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Swaps the default dialog content for an empty full-size RelativeLayout and makes the window
     * transparent, full screen and untitled, so the inflated layout covers the whole screen; this
     * step is skipped while the activity is finishing.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        RelativeLayout rl = new RelativeLayout(getActivity());
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            try {
                if (!getActivity().isFinishing()) {

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(rl);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // With no dialog, showsDialog is turned off before super runs, so the fragment's view is
        // not set as the content of a dialog that does not exist.
        if (getDialog() == null) {
            setShowsDialog(false);
        }

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * These views are looked up in setDatainView and stay null until it has run.
     */
    ImageView iv_add_img, iv_cross_btn, iv_btn_mute;
    VideoView videoView;

    /**
     * Countdown used for image flyers; it is cancelled and nulled both on an image tap and in
     * goBackToCheckin, so it cannot fire after the dialog is dismissed.
     */
    CountDownTimer timeTimer;

    /**
     * Binds the views, reads the arguments, parses the promotion JSON and branches on the banner
     * element type into the image path or the video path.
     */
    public void setDatainView(View view) {

        context = getActivity();

        sessionManager=SessionManager.getInstance(context);
        iv_add_img = (ImageView) view.findViewById(R.id.iv_add_img);
        iv_cross_btn = (ImageView) view.findViewById(R.id.iv_cross_btn);
        progress_bar_time = (ProgressBar) view.findViewById(R.id.progress_bar_time);
        tv_contdown_timer = (CrownitTextView) view.findViewById(R.id.tv_contdown_timer);
        videoView = (VideoView) view.findViewById(R.id.videoView);
        iv_btn_mute = (ImageView) view.findViewById(R.id.iv_btn_mute);

        eflyer_pb = (ProgressBar) view.findViewById(R.id.eflyer_pb);

        eflyer_pb.setVisibility(View.VISIBLE);
        // Each argument is read in its own try, so a missing key leaves only that value at its
        // default. With no arguments at all, rresult stays null and the flyer closes at once.
        String rresult=null;
        try{
            if(getArguments().containsKey("result")) {
                rresult = getArguments().getString("result");
            }
        }catch (Exception e){e.printStackTrace();}
        try {
            if(getArguments().containsKey("OutletID")) {
                outletID = getArguments().getString("OutletID");
            }
        }catch (Exception e){e.printStackTrace();}

        try {
            if(getArguments().containsKey("outletName")) {
                outletName = getArguments().getString("outletName");
            }
        }catch (Exception e){e.printStackTrace();}


        try {
            if(getArguments().containsKey("categoryId")) {
                categoryId = getArguments().getString("categoryId");
            }
        }catch (Exception e){e.printStackTrace();}

        try {
            if(getArguments().containsKey("screen")) {
                screen = getArguments().getString("screen");
            }
        }catch (Exception e){e.printStackTrace();}

        try {
            if (rresult == null) {
                goBackToCheckin();
                return;
            }
            Gson gson = new Gson();
            // The response must parse as HomePromotions. A responseCode other than 1, or an empty
            // promotion list, leads back to check-in; a JSON or null failure reaches the outer
            // catch, which does the same.
            ApiPromotionModel.HomePromotions interstitialObj = gson.fromJson(rresult, ApiPromotionModel.HomePromotions.class);
            if (interstitialObj.getResponseCode() != 1) {
                goBackToCheckin();
                return;
            }

            final List<TablePromotions> promotionsList = interstitialObj.getPromotions();

            if (promotionsList.size() <= 0) {
                goBackToCheckin();
                return;

            }
            // Only the first promotion in the list is shown; any others are ignored.
            interestialModel = promotionsList.get(0);


            // Element type 1 is an image loaded by Glide from the banner URL; any other type is
            // played as a video.
            if (interestialModel.getBannerElementType() == 1) {
                Glide.with(context)
                        .load(Uri.parse(interestialModel.getBanner()))
                        .into(iv_add_img);


                // save countdown details in session to show next time
                try{
                    // Stops here if goBackToCheckin has already run. An exception while saving or
                    // while starting the countdown also returns, skipping the click listener and
                    // the impression event.
                    if(!isDisplayPossible){
                        return;
                    }
                saveDataInSessionForNextDisplay();
                setCountDownProgressBarData();}catch (Exception e){e.printStackTrace(); return;}


                // The loading spinner is hidden as soon as the Glide load is requested; it does
                // not wait for the image to arrive.
                try{
                    if(eflyer_pb!=null) {
                        eflyer_pb.setVisibility(View.GONE);
                    }
                }catch (Exception s){s.printStackTrace();}


                try{
                iv_add_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {

                            LocalyticsHelper.postEflyerCTAEvent(""+interestialModel.getId(),interestialModel.getName(),screen,categoryId,outletID,outletName,context);

                            // For the six outlet ids listed, the promo click is credited to the
                            // screen argument; for any other id it is credited to the fixed label
                            // "Checkin Eflyer". Building PromoClickHelper is what handles the
                            // click, and the reference is not kept.
                            if(getOutletId(CheckinInterstitialEFlyerDialogFragment.this).equalsIgnoreCase("fs_gaming_arena") ||
                                    getOutletId(CheckinInterstitialEFlyerDialogFragment.this).equalsIgnoreCase("fs_rapid_home") ||
                                    getOutletId(CheckinInterstitialEFlyerDialogFragment.this).equalsIgnoreCase("fs_flappy_home") ||
                                    getOutletId(CheckinInterstitialEFlyerDialogFragment.this).equalsIgnoreCase("fs_word_seeker_home") ||
                                    getOutletId(CheckinInterstitialEFlyerDialogFragment.this).equalsIgnoreCase("fs_perks_tab") ||
                                    getOutletId(CheckinInterstitialEFlyerDialogFragment.this).equalsIgnoreCase("fs_invite_tab")) {

                                PromoClickHelper promoClickHelper = new PromoClickHelper(context, interestialModel, getScreen(CheckinInterstitialEFlyerDialogFragment.this), false);
                            }else{
                                    PromoClickHelper promoClickHelper = new PromoClickHelper(context, interestialModel, "Checkin Eflyer", false);
                                }
                            // The timer and animator are stopped by hand before dismiss. This path
                            // does not call countinueCheckin, unlike goBackToCheckin.
                            if (timeTimer != null) {
                                timeTimer.cancel();
                                timeTimer = null;
                            }
                            if (anim != null) {
                                anim.cancel();
                            }
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });}catch (Exception e){e.printStackTrace(); return;}

                try {
                    // Impression event, sent once the image flyer is set up.
                    LocalyticsHelper.postEflyerFullScreenEvent(""+interestialModel.getId(),interestialModel.getName(),screen,categoryId,outletID,outletName,context);
                }catch (Exception e){
                    e.printStackTrace();
                }

            } else {

                try{
                    // Type 2 hides the close button, so that video closes only when it ends or
                    // fails. Other video types can be closed with the button.
                    if (interestialModel.getBannerElementType() == 2) {
                        iv_cross_btn.setVisibility(View.GONE);
                    } else {
                        iv_cross_btn.setVisibility(View.VISIBLE);
                    }
                    try {
                        videoView.setVisibility(View.VISIBLE);
                        iv_btn_mute.setVisibility(View.VISIBLE);
                        iv_add_img.setVisibility(View.GONE);

                        // Anchoring the MediaController to the video gives the user playback
                        // controls over it.
                        MediaController mediaController = new MediaController(context);
                        mediaController.setAnchorView(videoView);
                        Uri video = Uri.parse(interestialModel.getBanner());


                        videoView.setMediaController(mediaController);

                        videoView.setVideoURI(video);

                        // On the video path, the next display time is saved before playback
                        // starts, and isDisplayPossible is not checked here.
                        saveDataInSessionForNextDisplay();

                    } catch (Exception e) {
                        e.getMessage();
                        e.printStackTrace();
                    }

                    videoView.requestFocus();
                    videoView.setZOrderOnTop(true);
                    // Any playback error abandons the flyer and continues check-in.
                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            try{
                                goBackToCheckin();
                            }catch (Exception e){e.printStackTrace();}
                            return false;
                        }
                    });

                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(final MediaPlayer mp) {

                            try{
                                // The spinner is hidden only once the video is prepared.
                                getEflyerProgressBar(CheckinInterstitialEFlyerDialogFragment.this).setVisibility(View.GONE);

                                // Playback starts muted, which matches flag starting as true and
                                // the sound-off icon. The video plays once and does not loop.
                                mp.setVolume(0, 0);
                                mp.setLooping(false);

                                videoView.start();

                                // The mute button is wired only after preparation, because it
                                // needs the MediaPlayer that this callback provides.
                                iv_btn_mute.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        try{
                                            // flag true means muted: a tap unmutes, sets flag to
                                            // false and shows the sound-on icon, and the next tap
                                            // reverses all three.
                                            if (isFlag(CheckinInterstitialEFlyerDialogFragment.this)) {

                                                setFlag(CheckinInterstitialEFlyerDialogFragment.this, false);

                                                if (mp != null) {

                                                    mp.setVolume(1, 1);
                                                }

                                                iv_btn_mute.setImageResource(R.drawable.sound_on_white);

                                            } else {

                                                if (mp != null) {
                                                    mp.setVolume(0, 0);
                                                }
                                                iv_btn_mute.setImageResource(R.drawable.sound_off_white);
                                                setFlag(CheckinInterstitialEFlyerDialogFragment.this, true);
                                            }

                                        }catch (Exception e){e.printStackTrace();}
                                    }
                                });
                            }catch (Exception e){e.printStackTrace();}


                        }
                    });

                    // When the video finishes, check-in continues.
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                goBackToCheckin();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    try {
                        LocalyticsHelper.postEflyerFullScreenEvent(""+interestialModel.getId(),interestialModel.getName(),screen,categoryId,outletID,outletName,context);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            // Any parse or setup failure not caught further down also continues check-in.
            goBackToCheckin();
            e.printStackTrace();
        } finally {
            // the close button is wired up on every path, including the early exits
            iv_cross_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        LocalyticsHelper.postEflyerCloseEvent(""+interestialModel.getId(),interestialModel.getName(),screen,categoryId,outletID,outletName,context);

                        goBackToCheckin();
                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }
    }


    /**
     * Runs the progress bar from 0 to 100 over bannerTimer seconds while a CountDownTimer ticks
     * once a second, and finishes through goBackToCheckin. For example, a bannerTimer of 5 gives a
     * 5000 ms animation and a 5000 ms timer.
     */
    private void setCountDownProgressBarData() {
        try {

            anim = ObjectAnimator.ofInt(progress_bar_time, "progress", 0, 100);
            anim.setDuration(1000 * interestialModel.getBannerTimer());
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();

            int time = interestialModel.getBannerTimer();
            // A zero timer would give CountDownTimer 0 ms, so it is forced to one second. The
            // animator above still uses the raw value, so its duration is 0.
            if (time == 0) {

                time = 1;
            }

            timeTimer = new CountDownTimer(time * 1000, 1000) {
                public void onTick(long millisUntilFinished) {

                    // Integer division truncates, so 4999 ms remaining displays as 4.
                    int sec = (int) (millisUntilFinished / 1000);
                    new LogThis().flow(millisUntilFinished + " : " + interestialModel.getBannerTimer() + " : " + sec);
                    String stringsecond = sec + "";

                    if (sec < 10) {
                        stringsecond = "" + sec;
                    }

                    tv_contdown_timer.setText(stringsecond);
                }

                public void onFinish() {

                    tv_contdown_timer.setText("0");
                    goBackToCheckin();
                }
            }.start();

        } catch (Exception e) {
            goBackToCheckin();
            e.printStackTrace();
        }
    }

    /**
     * Each step sits in its own try, so one failure does not skip the rest. The timer and animator
     * are stopped first so neither fires again; countinueCheckin is called only when the host is
     * QuickCheckinCameraActivity; then isDisplayPossible is cleared and the dialog dismissed.
     */
    private void goBackToCheckin() {

        try {

            if (timeTimer != null) {
                timeTimer.cancel();
                timeTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (anim != null) {
                // Listeners are removed before cancel, so the cancel notifies none of them.
                anim.removeAllListeners();
                anim.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (context instanceof QuickCheckinCameraActivity) {
                ((QuickCheckinCameraActivity) context).countinueCheckin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isDisplayPossible=false;
        try{
            dismiss();
        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * Video is stopped only while it is playing; a paused or unprepared video is not stopped here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        try{
            if(videoView!=null && videoView.isPlaying()){
                videoView.stopPlayback();
                videoView.suspend();
            }
        }catch (Exception e){e.printStackTrace();}
        super.onDismiss(dialog);
    }

    /**
     * Records when this flyer may show again, as now plus bannerFrequency hours. A frequency of 2
     * at time T gives T + 7,200,000 ms.
     */
    private void saveDataInSessionForNextDisplay() {
        long dateinMS = Calendar.getInstance().getTimeInMillis();



        long aftermilliseconds = dateinMS + (interestialModel.getBannerFrequency() * 3600000L);

        EflyerTimeModel timeModel = new EflyerTimeModel();

        // The entry key is StaticData.NBAtappedId for the "NBA" screen, "0" for "Yellow Button",
        // and the outlet id for any other screen.
        if(screen.equalsIgnoreCase("NBA")){
            timeModel.setId(StaticData.NBAtappedId + "");
        }else if(screen.equalsIgnoreCase("Yellow Button")){
            timeModel.setId("0");
        }else {
            timeModel.setId(outletID);
        }
        timeModel.setTime(aftermilliseconds);

        CheckinEflyerModel model = null;

        // With nothing stored, a new one-entry list is created; otherwise the stored JSON is read
        // back and appended to, so repeated displays add entries rather than replacing one per id.
        if (sessionManager.getCheckinEflyerList() == null || sessionManager.getCheckinEflyerList().isEmpty()) {
            model = new CheckinEflyerModel();

            List<EflyerTimeModel> timeModelList = new ArrayList<>();
            timeModelList.add(timeModel);
            model.setTimeModelList(timeModelList);
        } else {
            String oldList = sessionManager.getCheckinEflyerList();
            model = new Gson().fromJson(oldList, CheckinEflyerModel.class);

            model.getTimeModelList().add(timeModel);
        }

        // The whole list is serialised again and overwrites the stored value.
        String data = new Gson().toJson(model);

        sessionManager.saveCheckinEflyerList(data);

    }

    /**
     * Static accessors taking the fragment explicitly, used from the anonymous listeners above.
     */
    public static String getOutletId(CheckinInterstitialEFlyerDialogFragment fragment) {
        return fragment.outletID;
    }

    public static String getScreen(CheckinInterstitialEFlyerDialogFragment fragment) {
        return fragment.screen;
    }

    public static String getCategoryId(CheckinInterstitialEFlyerDialogFragment fragment) {
        return fragment.categoryId;
    }

    public static String getOutletName(CheckinInterstitialEFlyerDialogFragment fragment) {
        return fragment.outletName;
    }
    public static ProgressBar getEflyerProgressBar(CheckinInterstitialEFlyerDialogFragment fragment) {
        return fragment.eflyer_pb;
    }

    public static void callGoBackToCheckin(CheckinInterstitialEFlyerDialogFragment fragment) {
        fragment.goBackToCheckin();
    }

    public static boolean isFlag(CheckinInterstitialEFlyerDialogFragment fragment) {
        return fragment.flag;
    }
    public static void setFlag(CheckinInterstitialEFlyerDialogFragment fragment, boolean flag) {
        fragment.flag = flag;
    }
    /**
     * true means muted, which matches the initial setVolume(0, 0) in onPrepared.
     */
    private boolean flag = true;

}
