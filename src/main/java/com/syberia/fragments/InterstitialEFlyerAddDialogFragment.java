/*
 * Shows a full-screen promotional e-flyer as a dialog, choosing one of three flyer slots by the
 * integer "from" argument (1, 2 or 3). onCreateView parses the flyer list from the JSON that
 * SessionManager returns and picks the entry for the chosen slot. An image flyer loads through
 * Glide and starts a progress animation and a countdown that dismiss the dialog when they finish.
 * Any other element type goes to loadVideoBanner, which plays the video muted and dismisses on
 * completion or error. onDismiss cancels the timer, the pending handler callbacks and the
 * playback, so none of them fire after the dialog is gone.
 */
package com.syberia.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.TablePromotions;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.List;

public class InterstitialEFlyerAddDialogFragment extends DialogFragment {


    /**
     * Set from getActivity() in onCreateView and cast to Activity in the delayed dismiss
     * runnables, so it is expected to be the hosting activity.
     */
    Context context;
    /**
     * Parsed from the session JSON on each onCreateView; its eFlyers list is the source of the
     * three slot entries below.
     */
    ApiPromotionModel.HomePromotions homepromo;
    List<TablePromotions> eFlyers;
    ImageView iv_add_img, iv_cross_btn, iv_btn_mute;
    ProgressBar progress_bar_time;
    CrownitTextView tv_contdown_timer;
    VideoView videoView;
    /**
     * Each holds the last entry in eFlyers whose source matches its slot, or stays null when there
     * is no match; a null entry for the requested slot makes the dialog dismiss at once.
     */
    TablePromotions  tambola, home, wr;
    /**
     * Holds whichever countdown was started last, so that onDismiss can cancel it.
     */
    CountDownTimer timeTimer;
    /**
     * Carries the delayed dismiss runnables of the Weekly Rush and Tambola paths; onDismiss clears
     * every pending message on it.
     */
    Handler dismissHandler = new Handler();
    /**
     * Display time in seconds for the home image flyer; stays 1 when the flyer's banner timer is
     * 0.
     */
    int bannerTime = 1;
    /**
     * Display time in seconds for the Weekly Rush and Tambola image flyers, with the same default
     * of 1 when the server value is 0.
     */
    int bannerTimer = 1;
    /**
     * True while the video is muted; the video starts muted, so onPrepared sets it to true, and
     * each mute-button tap flips it.
     */
    private boolean flag = true;
    private ProgressBar eflyer_pb;
    SessionManager sessionManager;


    /**
     * Binds the views, then either shows the flyer for the requested slot or dismisses. If no
     * flyer JSON is stored, the bare layout is returned with no listeners and no timers attached.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);
        View root = inflater.inflate(R.layout.dialog_interstitial_fullscreen, container, false);
        iv_add_img = root.findViewById(R.id.iv_add_img);
        iv_cross_btn = root.findViewById(R.id.iv_cross_btn);
        progress_bar_time = root.findViewById(R.id.progress_bar_time);
        tv_contdown_timer = root.findViewById(R.id.tv_contdown_timer);
        videoView = root.findViewById(R.id.videoView);
        iv_btn_mute = root.findViewById(R.id.iv_btn_mute);
        eflyer_pb = root.findViewById(R.id.eflyer_pb);
        // Null means no flyer data is stored, so everything below is skipped.
        String FlyerData = sessionManager.getEFlyData();
        if (FlyerData != null) {

            Gson gson = new Gson();

            homepromo = gson.fromJson(FlyerData, ApiPromotionModel.HomePromotions.class);
            eFlyers = homepromo.geteFlyers();
            // Scans every flyer and keeps a reference for each known source string. For example,
            // if two entries both have source "wr_full_screen", the later one ends up in wr.
            // Entries with a null source are ignored.
            for (int i = 0; i < eFlyers.size(); i++) {
                if (eFlyers.get(i).getSource() != null) {

                    if (eFlyers.get(i).getSource().equalsIgnoreCase("full_screen_home")) {
                        home = eFlyers.get(i);
                    }
                }


                if (eFlyers.get(i).getSource() != null) {

                    if (eFlyers.get(i).getSource().equalsIgnoreCase("wr_full_screen")) {
                        wr = eFlyers.get(i);
                    }
                }

                if (eFlyers.get(i).getSource() != null) {

                    if (eFlyers.get(i).getSource().equalsIgnoreCase("tambola_home")) {
                        tambola = eFlyers.get(i);
                    }
                }


            }

            // Selects the slot: 1 is home, 2 is Weekly Rush, 3 is Tambola, and any other value
            // dismisses the dialog straight away.
            int from = getArguments().getInt("from");


            // One progress animation from 0 to 100 on the time bar is shared by all branches. Each
            // branch sets its duration to one second longer than the countdown, so the bar is
            // still short of 100 when the countdown dismisses the dialog.
            ObjectAnimator anim = ObjectAnimator.ofInt(progress_bar_time, "progress", 0, 100);

            switch (from) {

                case 1:
                    // No home flyer: the exception is caught so that the layout is still returned
                    // after the dismiss request.
                    if (home == null) {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        iv_cross_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    LocalyticsHelper.postEflyerCloseEvent("" + home.getId(), home.getName(), "HOME", "None", "None", "None", context);

                                    dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        });

                        // Element type 1 is an image flyer; every other type is handed to
                        // loadVideoBanner.
                        if (home.getBannerElementType() == 1) {

                            try {
                                if (home.getBannerTimer() != 0) {
                                    bannerTime = home.getBannerTimer();
                                }

                                // With no stored image URL, nothing is loaded, and neither the
                                // animation nor the countdown is started. The dialog then closes
                                // only through the cross button.
                                if (StaticData.eFlyHome != null) {
                                    Glide.with(getActivity())
                                            .load(Uri.parse(StaticData.eFlyHome))
                                            .listener(new RequestListener<Drawable>() {

                                                // Returning false leaves failure handling to Glide.
                                                // No countdown starts on this path either.
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    return false;
                                                }

                                                // The animation and countdown start only once the
                                                // image is ready, so the full display time counts
                                                // from when the image can be seen. Returning false
                                                // lets Glide put the drawable into iv_add_img
                                                // itself.
                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                                    anim.setDuration((bannerTime * 1000) + 1000);
                                                    anim.setInterpolator(new DecelerateInterpolator());
                                                    anim.start();
                                                    // Ticks once per second from bannerTime seconds
                                                    // down. The last onFinish shows "0" and dismisses.
                                                    // For example, bannerTime 5 gives a 5000 ms
                                                    // countdown and a 6000 ms animation.
                                                    timeTimer = new CountDownTimer(bannerTime * 1000, 1000) {
                                                        public void onTick(long millisUntilFinished) {
                                                            // Whole seconds left, rounded down, so a tick at
                                                            // 4999 ms displays "4".
                                                            int seconds = (int) (millisUntilFinished / 1000);
                                                            new LogThis().flow(millisUntilFinished + " : " + bannerTime + " : " + seconds);
                                                            String toS = "" + seconds;
                                                            if (seconds < 10) {
                                                                toS = "" + seconds;
                                                            }
                                                            tv_contdown_timer.setText(toS);
                                                        }
                                                        public void onFinish() {
                                                            tv_contdown_timer.setText("0");
                                                            try {
                                                                dismiss();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }.start();
                                                    return false;
                                                }
                                            }).into(iv_add_img);

                                }


                            } catch (Exception e) {

                                e.printStackTrace();

                            }


                            // Tapping the image logs the CTA event, passes the home flyer to
                            // PromoClickHelper and then closes the dialog.
                            iv_add_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        LocalyticsHelper.postEflyerCTAEvent("" + home.getId(), home.getName(), "Home", "None", "None", "None", context);

                                        new PromoClickHelper(context, home, "Home Eflyer",false);

                                        dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        } else {

                            // For a video flyer, the countdown and animation above are not
                            // started; closing depends on the video's completion, an error, or the
                            // cross button that loadVideoBanner shows for type 3.
                            loadVideoBanner(home);

                        }
                        try {

                            // The full-screen impression is logged once for the home flyer,
                            // whether it is an image or a video.
                            LocalyticsHelper.postEflyerFullScreenEvent("" + home.getId(), home.getName(), "HOME", "None", "None", "None", context);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case 2:


                    if (wr == null) {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            iv_cross_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        LocalyticsHelper.postEflyerCloseEvent("" + wr.getId(), wr.getName(), "Weekly Rush", "None", "None", "None", context);

                                        dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                            });

                            // Unlike the home path, the Weekly Rush image path starts the
                            // animation, the delayed dismiss and the countdown right away, without
                            // waiting for Glide to finish loading.
                            if (wr.getBannerElementType() == 1) {

                                if (wr.getBannerTimer() != 0) {
                                    bannerTimer = wr.getBannerTimer();
                                }

                                if (StaticData.eflyWR != null) {
                                    Glide.with(context).load(Uri.parse(StaticData.eflyWR)).into(iv_add_img);

                                }

                                // Example: a banner timer of 8 gives a 9000 ms animation, an 8000
                                // ms delayed dismiss and an 8000 ms countdown.
                                anim.setDuration((bannerTimer * 1000) + 1000);
                                anim.setInterpolator(new DecelerateInterpolator());

                                anim.start();
                                // A second dismiss scheduled at the same moment as the countdown's
                                // end; whichever runs first closes the dialog. The one that runs
                                // later goes through the same try/catch.
                                dismissHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Skips dismissing while the hosting activity is
                                            // finishing.
                                            if (context != null && ((Activity) context) != null && ((Activity) context).isFinishing()) {
                                                return;
                                            }
                                            dismiss();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, bannerTimer * 1000);
                                timeTimer = new CountDownTimer(bannerTimer * 1000, 1000) {

                                    public void onTick(long millisUntilFinished) {
                                        // The modulo 60 keeps the shown value below 60. For
                                        // example, a 90-second timer shows 30 on its first tick,
                                        // because 90000 / 1000 = 90 and 90 % 60 = 30.
                                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                                        new LogThis().flow(millisUntilFinished + " : " + bannerTimer + " : " + seconds);
                                        String toS = "" + seconds;
                                        if (seconds < 10) {
                                            toS = "" + seconds;
                                        }
                                        tv_contdown_timer.setText(toS);
                                    }


                                    public void onFinish() {
                                        try {
                                            tv_contdown_timer.setText("0");
                                            dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                }.start();

                                iv_add_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            LocalyticsHelper.postEflyerCTAEvent("" + wr.getId(), wr.getName(), "Weekly Rush", "None", "None", "None", context);

                                            new PromoClickHelper(context, wr, "Weekly Rush Eflyer",false);

                                            dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                loadVideoBanner(wr);
                            }

                            // Logged after the image or video setup. An exception anywhere in this
                            // branch's try skips the logging.
                            LocalyticsHelper.postEflyerFullScreenEvent("" + wr.getId(), wr.getName(), "Weekly Rush", "None", "None", "None", context);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:

                    if (tambola == null) {
                        try {
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            iv_cross_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        LocalyticsHelper.postEflyerCloseEvent("" + tambola.getId(), tambola.getName(), "Join Tambola", "None", "None", "None", context);

                                        dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                            });

                            // Same flow as the Weekly Rush branch, but driven by the tambola
                            // entry, the eflyerTambola URL and "Join Tambola" in the analytics
                            // calls.
                            if (tambola.getBannerElementType() == 1) {

                                if (tambola.getBannerTimer() != 0) {
                                    bannerTimer = tambola.getBannerTimer();
                                }

                                if (StaticData.eflyerTambola != null) {
                                    Glide.with(context).load(Uri.parse(StaticData.eflyerTambola)).into(iv_add_img);

                                }
                                // The duration uses the shared bannerTimer field, which takes this
                                // flyer's value when it is nonzero and stays 1 otherwise.
                                anim.setDuration((bannerTimer * 1000) + 1000);
                                anim.setInterpolator(new DecelerateInterpolator());
                                anim.start();
                                // Paired with the countdown below, as in the Weekly Rush branch;
                                // onDismiss removes this runnable if the dialog closes first.
                                dismissHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (context != null && ((Activity) context) != null && ((Activity) context).isFinishing()) {
                                                return;
                                            }
                                            dismiss();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, bannerTimer * 1000);
                                timeTimer = new CountDownTimer(bannerTimer * 1000, 1000) {

                                    public void onTick(long millisUntilFinished) {
                                        // The same modulo-60 display as the Weekly Rush countdown.
                                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                                        new LogThis().flow(millisUntilFinished + " : " + bannerTimer + " : " + seconds);
                                        String toS = "" + seconds;
                                        if (seconds < 10) {
                                            toS = "" + seconds;
                                        }
                                        tv_contdown_timer.setText(toS);
                                    }


                                    public void onFinish() {
                                        try {
                                            tv_contdown_timer.setText("0");
                                            dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                }.start();

                                iv_add_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            LocalyticsHelper.postEflyerCTAEvent("" + tambola.getId(), tambola.getName(), "Join Tambola", "None", "None", "None", context);

                                            // Passes the tambola flyer, this label and false to
                                            // PromoClickHelper, then closes the dialog.
                                            new PromoClickHelper(context, tambola, "Weekly Rush Eflyer",false);

                                            dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                loadVideoBanner(tambola);
                            }

                            // Impression event for the Tambola flyer, sent after the image or
                            // video setup succeeds.
                            LocalyticsHelper.postEflyerFullScreenEvent("" + tambola.getId(), tambola.getName(), "Join Tambola", "None", "None", "None", context);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    // An unknown "from" value closes the dialog. This call is not wrapped in
                    // try/catch like the others.
                    dismiss();
                    break;
            }

            return root;
        }

        return root;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        // without a dialog, show the content as a plain fragment
        if (getDialog() == null) {
            // This has to run before super.onActivityCreated, because the base class reads the
            // shows-dialog setting there to decide whether to attach the view to a dialog.
            setShowsDialog(false);
        }
        super.onActivityCreated(arg0);
    }

    /**
     * Builds a title-less dialog in the MoveFilter style whose window fills the screen and has a
     * transparent background, so only the fragment's own layout is visible.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setLayoutParams(params);

        Dialog dialog = new Dialog(getActivity(),
                R.style.MoveFilter);

        try {
            // Window setup is skipped when the activity is already finishing; the plain dialog is
            // still returned.
            if (!getActivity().isFinishing()) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(layout);

                dialog.getWindow().
                        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The window is set to match parent in both directions, which makes the flyer full
                // screen rather than a wrapped dialog.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Switches the layout from image to video: it shows the video view, the mute button and a
     * loading spinner, and hides the image. Playback starts in onPrepared, with volume 0.
     * Completion and playback errors both dismiss the dialog. The cross button is visible only for
     * element type 3.
     */
    public void loadVideoBanner(final TablePromotions promotions) {

        try {

            // Type 3 videos can be closed early with the cross. For any other type, the cross is
            // hidden, so the dialog closes only on completion or error.
            if (promotions.getBannerElementType() == 3) {
                iv_cross_btn.setVisibility(View.VISIBLE);
            } else {
                iv_cross_btn.setVisibility(View.GONE);
            }

            try {
                eflyer_pb.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                iv_btn_mute.setVisibility(View.VISIBLE);
                iv_add_img.setVisibility(View.GONE);

                // Anchoring the MediaController to the video view places the playback controls
                // over it.
                MediaController mediaController = new MediaController(context);
                mediaController.setAnchorView(videoView);


                // The banner field is used directly as the video URI.
                Uri video = Uri.parse(promotions.getBanner());
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(video);


            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
            }


            // The icon starts in the muted state, matching the volume of 0 that onPrepared sets.
            iv_btn_mute.setImageResource(R.drawable.sound_off_white);


            videoView.requestFocus();
            // Puts the video surface above the dialog window; otherwise the SurfaceView would be
            // drawn behind the window and could be hidden.
            videoView.setZOrderOnTop(true);

            // Any playback error closes the dialog. Returning false leaves further handling of the
            // error to VideoView.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int j) {

                    try {

                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // Runs once the stream is ready: it hides the spinner, mutes the player, marks the
            // state as muted, turns off looping and starts playback. Only from this point is the
            // mute button given a click handler.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    try {

                        // The static accessors give the listener access to the outer fragment's
                        // fields.
                        getEflyerPb(InterstitialEFlyerAddDialogFragment.this).setVisibility(View.GONE);
                        mp.setVolume(0, 0);
                        setFlag(InterstitialEFlyerAddDialogFragment.this, true);
                        iv_btn_mute.setImageResource(R.drawable.sound_off_white);
                        mp.setLooping(false);
                        videoView.start();
                        // Toggles between muted (volume 0, flag true) and full volume (volume 1,
                        // flag false), and keeps the icon in step with flag.
                        iv_btn_mute.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View view) {

                                try {

                                    if (getFlag(InterstitialEFlyerAddDialogFragment.this)) {
                                        setFlag(InterstitialEFlyerAddDialogFragment.this, false);

                                        if (mp != null)
                                            mp.setVolume(1, 1);

                                        iv_btn_mute.setImageResource(R.drawable.sound_on_white);
                                    } else {

                                        if (mp != null)
                                            mp.setVolume(0, 0);
                                        iv_btn_mute.setImageResource(R.drawable.sound_off_white);

                                        setFlag(InterstitialEFlyerAddDialogFragment.this, true);


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            // Because looping is off, completion fires once, at the end of the video, and closes
            // the dialog.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs for every kind of close: the cross, a CTA tap, a timer, or a video event. It stops the
     * countdown and removes queued dismiss runnables before the base class finishes the dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (timeTimer != null) {
                timeTimer.cancel();
            }
            dismissHandler.removeCallbacksAndMessages(null);
            if (videoView != null) {
                // Playback is stopped and suspended only if it is currently playing; a video that
                // has not started yet is left as it is.
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                    videoView.suspend();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }

    /**
     * Static accessors that take the fragment instance, used from the video listeners to reach the
     * spinner and the mute state.
     */
    public static ProgressBar getEflyerPb(InterstitialEFlyerAddDialogFragment interstitialEFlyerAddDialogFragment) {
        return interstitialEFlyerAddDialogFragment.eflyer_pb;
    }

    public static boolean getFlag(InterstitialEFlyerAddDialogFragment interstitialEFlyerAddDialogFragment) {
        return interstitialEFlyerAddDialogFragment.flag;
    }

    public static void setFlag(InterstitialEFlyerAddDialogFragment interstitialEFlyerAddDialogFragment, boolean flag) {
        interstitialEFlyerAddDialogFragment.flag = flag;
    }

    /**
     * Only the mute icon is reset to its muted image here. The flag and the player volume keep
     * their current values.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            iv_btn_mute.setImageResource(R.drawable.sound_off_white);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
