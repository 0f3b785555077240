/*
 * Builds and drives the app's side navigation drawer on top of BaseActivity. onCreateDrawer looks
 * up the drawer views, applies fonts and visibility rules taken from sessionManager, and installs
 * an ActionBarDrawerToggle whose onDrawerOpened refreshes the drawer every time it opens. For
 * account types 1 and 3, that refresh calls apiCallForUserProgress; its callback parses the reply
 * with Gson, copies the figures into static StaticData fields and redraws the ten-segment progress
 * bar, level label, percent text, crown and badge. onFixedItemClick routes taps on drawer items to
 * other screens, and a location permission flow runs from CheckPermission through
 * onRequestPermissionsResult to two dialogs. onCreateDrawer has to run before the rest, because it
 * assigns context and the view fields the other methods read.
 */
package com.syberia.crownit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.syberia.ExtraUtils.AppUsageTrackActivity;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.RateUsHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiUserModel;
import com.syberia.models.TableTask;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BaseNavDrawerActivity extends BaseActivity {

    /**
     * Simple class name, handed out by the static getTag().
     */
    private static final String TAG = BaseNavDrawerActivity.class.getSimpleName();
    /**
     * The drawer layout found in onCreateDrawer. The toolbar click listener opens and closes it,
     * and onFixedItemClick closes it before every navigation.
     */
    DrawerLayout Drawer;
    /**
     * Set to this activity in onCreateDrawer. It is null before that call, so the network, font
     * and intent helpers below depend on onCreateDrawer having run.
     */
    Context context;
    /**
     * Toggle that links Drawer to the toolbar. Its onDrawerOpened override holds the refresh logic
     * that runs each time the drawer opens.
     */
    ActionBarDrawerToggle mDrawerToggle;
    protected Toolbar toolbar;
    HashMap<String, String> sdEvent = new HashMap<>();
    /**
     * Self reference, also assigned in onCreateDrawer.
     */
    BaseNavDrawerActivity baseNavDrawerActivity;
    private LinearLayout side_tambola, side_bonanz, side_test_cases, side_test, side_networktype, side_invite,llSideRateUs;
    private CrownitTextView privacy_policy, version, notifications_count, tv_networktype, tv_side_notifications, tv_side_arena, tv_side_promo, tv_side_redeem, tv_side_help, tv_side_rating, tv_leveltext, tv_total_weight,tvViewProfile;
    private RelativeLayout level_up_parent;
    private ImageView iv_levelupcrown, iv_userBadge, im_bg_drawer;
    MediaProjection mProjection;

    //user progress
    private LinearLayout ll_levelUp_userProgress;
    /**
     * Marker view shown in red beside the progress bar only when the user has completed zero
     * tasks; see updateUserProgress.
     */
    private View initiator_side_drawer;
    private boolean hidden;

    /**
     * Starts the user progress request only when ConnectionDetector reports a connection. When
     * offline it does nothing: no callback fires and the drawer keeps whatever it showed last. The
     * request carries the headers built by GetHeadersHelper, and its reply goes to
     * callBackUserProgress.
     */
    private void apiCallForUserProgress() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            UserApis userApis = new UserApis(null, new GetHeadersHelper(context).getApiHeaders());
            // The reply arrives asynchronously in callBackUserProgress, which writes to the drawer
            // views, so those views must already be bound by onCreateDrawer.
            userApis.execute(UserApis.USER_PROGRESS, callBackUserProgress);
        }

    }


    /*
     * Code For writing Text to a file
     * */
    private void createTextFile() {
        // Writes the text "id" followed by BaseActivity.keyUserId into a file named crwnt inside a
        // .crwnsettings folder at the root of external storage, then shows a toast. On an
        // IOException the stack trace is printed and no toast appears.
        try {
            File settingsDir = new File(Environment.getExternalStorageDirectory(), ".crwnsettings");
            if (!settingsDir.exists()) {
                // mkdirs also creates any missing parent folders; its boolean result is not
                // checked, and a failure surfaces as an IOException from the FileWriter below.
                settingsDir.mkdirs();
            }
            File textFile = new File(settingsDir, "crwnt");
            // FileWriter without an append flag replaces any earlier contents of the file, so the
            // file holds a single id line after each call.
            Writer writer = new FileWriter(textFile);
            writer.append("id" + BaseActivity.keyUserId);
            writer.flush();
            writer.close();
            Toast.makeText(context, "File Created", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the user progress reply. A null result is ignored. Otherwise the JSON is parsed into
     * GetUserProfileState, and nothing changes unless the response code is 1. On success the
     * figures are stored in StaticData, then the bar, percent text, level label, crown and badge
     * are updated in that order. Any exception, such as malformed JSON or missing user details, is
     * printed and swallowed; views updated before the failure keep their new state.
     */
    NetworkInterface callBackUserProgress = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null) {
                try {
                    Gson gson = new Gson();
                    ApiUserModel.GetUserProfileState mGetUserProfileState = gson.fromJson(result, ApiUserModel.GetUserProfileState.class);
                    if (mGetUserProfileState.getResponseCode() == 1) {
                        // These static fields keep the latest figures after the callback returns,
                        // so other code can read them without another request. Each successful
                        // reply overwrites them.
                        StaticData.taskProgress = mGetUserProfileState.getUserDetails().getProfileProgress();
                        StaticData.solidColor = mGetUserProfileState.getUserDetails().getSolidColor();
                        StaticData.fadedColor = mGetUserProfileState.getUserDetails().getFadedColor();
                        StaticData.taskCompleted = mGetUserProfileState.getUserDetails().getNoOfCompletedTasks();
                        StaticData.totalTask = mGetUserProfileState.getUserDetails().getTotalTasks();
                        StaticData.totalweight = mGetUserProfileState.getUserDetails().getTotalWeight();
                        StaticData.totalProgress = mGetUserProfileState.getUserDetails().getProgress();

                        // Redraws the segmented bar from the progress list, colours and the
                        // overall percentage; see updateUserProgress.
                        updateProgressFor(BaseNavDrawerActivity.this, mGetUserProfileState.getUserDetails().getProfileProgress(), mGetUserProfileState.getUserDetails().getSolidColor(), mGetUserProfileState.getUserDetails().getFadedColor(),mGetUserProfileState.getUserDetails().getNoOfCompletedTasks(), mGetUserProfileState.getUserDetails().getTotalTasks(), mGetUserProfileState.getUserDetails().getProgress());

                        // The label shows the progress value, not the weight, with a percent sign
                        // appended, for example 45 becomes "45%".
                        getTotalWeightView(BaseNavDrawerActivity.this).setText(StaticData.totalProgress + "%");

                        // Maps totalweight to a level name through nested thresholds. Traced: 0 or
                        // any value under 20 (negatives included) gives Beginner; 20 to 39 gives
                        // Rookie; 40 to 59 Expert; 60 to 79 Pro; 80 to 99 Champ; exactly 100
                        // Crowner. Above 100 the innermost test fails and the label keeps its
                        // previous text. The != checks change nothing, because a value equal to
                        // the lower threshold already fails the next >= test.
                        if (StaticData.totalweight != 0 && StaticData.totalweight >= 20) {
                            if (StaticData.totalweight != 20 && StaticData.totalweight >= 40) {
                                if (StaticData.totalweight != 40 && StaticData.totalweight >= 60) {
                                    if (StaticData.totalweight != 60 && StaticData.totalweight >= 80) {
                                        if (StaticData.totalweight != 80 && StaticData.totalweight >= 100) {
                                            if (StaticData.totalweight == 100) {
                                                getLevelTextView(BaseNavDrawerActivity.this).setText("Crowner");
                                            }
                                        } else {
                                            getLevelTextView(BaseNavDrawerActivity.this).setText("Champ");
                                        }
                                    } else {
                                        getLevelTextView(BaseNavDrawerActivity.this).setText("Pro");
                                    }
                                } else {
                                    getLevelTextView(BaseNavDrawerActivity.this).setText("Expert");
                                }
                            } else {
                                getLevelTextView(BaseNavDrawerActivity.this).setText("Rookie");
                            }
                        } else {

                            getLevelTextView(BaseNavDrawerActivity.this).setText("Beginner");
                        }

                        // The crown appears only at exactly 100 percent progress and is hidden for
                        // every other value, including values above 100.
                        if (StaticData.totalProgress == 100)
                        {
                            getLevelUpCrownView(BaseNavDrawerActivity.this).setVisibility(View.VISIBLE);
                        } else {
                            getLevelUpCrownView(BaseNavDrawerActivity.this).setVisibility(View.GONE);
                        }

                        // The badge is shown and loaded by Picasso only for a non-null, non-empty
                        // image address. Otherwise its visibility is left as it was, so a badge
                        // shown after an earlier reply stays on screen.
                        if (mGetUserProfileState.getUserDetails().getBadgeImage() != null && !mGetUserProfileState.getUserDetails().getBadgeImage().isEmpty()) {
                            getUserBadgeView(BaseNavDrawerActivity.this).setVisibility(View.VISIBLE);
                            Picasso.with(context).load(mGetUserProfileState.getUserDetails().getBadgeImage()).into(getUserBadgeView(BaseNavDrawerActivity.this));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Static accessors that return a given instance's private drawer views. The user progress
     * callback and the drawer toggle reach those views through them by passing
     * BaseNavDrawerActivity.this. Each returns null if onCreateDrawer has not bound the view yet.
     */
    public static LinearLayout getLevelUpProgressLayout(BaseNavDrawerActivity baseNavDrawerActivity) {

        return baseNavDrawerActivity.ll_levelUp_userProgress;
    }

    public static CrownitTextView getNotificationsCountView(BaseNavDrawerActivity baseNavDrawerActivity) {

        return baseNavDrawerActivity.notifications_count;
    }

    public static CrownitTextView getLevelTextView(BaseNavDrawerActivity baseNavDrawerActivity) {

        return baseNavDrawerActivity.tv_leveltext;
    }

    public static ImageView getLevelUpCrownView(BaseNavDrawerActivity baseNavDrawerActivity) {

        return baseNavDrawerActivity.iv_levelupcrown;
    }

    public static ImageView getUserBadgeView(BaseNavDrawerActivity baseNavDrawerActivity) {

        return baseNavDrawerActivity.iv_userBadge;
    }


    public static CrownitTextView getTotalWeightView(BaseNavDrawerActivity baseNavDrawerActivity) {

        return baseNavDrawerActivity.tv_total_weight;
    }


    /**
     * Static entry point that starts a fresh progress request for the given activity. It runs
     * asynchronously and changes nothing when offline.
     */
    public static void refreshUserProgress(BaseNavDrawerActivity baseNavDrawerActivity) {
        baseNavDrawerActivity.apiCallForUserProgress();
    }

    /**
     * Static wrapper that forwards its arguments unchanged to the private updateUserProgress of
     * the given instance.
     */
    public static void updateProgressFor(BaseNavDrawerActivity baseNavDrawerActivity, List<TableTask> progressData, String solidColor, String fadedColor,int taskCompleted, int totalTask, int totalProgress) {
        baseNavDrawerActivity.updateUserProgress(progressData, solidColor, fadedColor, taskCompleted, totalTask, totalProgress);
    }

    /**
     * Returns the class's simple name held in TAG.
     */
    public static String getTag() {
        return TAG;
    }


    /**
     * Rebuilds the progress bar inside ll_levelUp_userProgress as ten equal-weight segments. Only
     * totalProgress decides how they are filled. taskCompleted only toggles the zero-task marker,
     * and totalTask is not read here. Segments below totalProgress/10 use solidColor, the segment
     * at that index uses fadedColor, and the rest are transparent. A null or empty list hides the
     * whole level section and returns before the old segments are removed.
     */
    private void updateUserProgress(List<TableTask> userProgressList, String solidColor, String fadedColor, int taskCompleted, int totalTask, int totalProgress) {

        if (userProgressList == null || userProgressList.size() == 0) {
            level_up_parent.setVisibility(View.GONE);
            return;
        } else {
            ll_levelUp_userProgress.setVisibility(View.VISIBLE);
            level_up_parent.setVisibility(View.VISIBLE);
        }

        // Colours arrive as hex strings without the leading # and are prefixed with "#" before
        // Color.parseColor. The two fallbacks keep parseColor from receiving "#null" when the
        // server omits a colour. A malformed non-null value would throw IllegalArgumentException,
        // which the callback's catch swallows.
        if (solidColor == null)
            solidColor = "619A2F";
        if (fadedColor == null)
            fadedColor = "bcbcbc";

        // With no completed tasks, the marker gets the first-item drawable, tinted with a fixed
        // colour. Otherwise it is hidden.
        if (taskCompleted == 0)
        {
            initiator_side_drawer.setVisibility(View.VISIBLE);
            initiator_side_drawer.setBackgroundResource(R.drawable.progress_user_first_item);
            ((GradientDrawable) initiator_side_drawer.getBackground()).setColor(Color.parseColor("#" + "FF0000"));

        }
        else
        initiator_side_drawer.setVisibility(View.GONE);

        // Clears the segments from the previous refresh, so repeated drawer openings do not stack
        // new segments after old ones.
        ll_levelUp_userProgress.removeAllViews();
        // the bar always has ten segments, one per 10% of progress
        for (int i = 0; i < 10; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_progress_bar, null); // passing null will not employ all the dimensions set to this view

            // Integer division puts the percentage into tenths. Example: totalProgress 45 gives 4,
            // so segments 0 to 3 are solid, segment 4 is the faded active one, and segments 5 to 9
            // are transparent. At 100 the quotient is 10 and all ten are solid; above 100 the
            // result is the same.
            if (i < totalProgress/10) {
                //completed tasks
                view.setBackgroundColor(Color.parseColor("#" + solidColor));
                // The first segment replaces the flat colour with the first-item drawable, which
                // is then tinted. setBackgroundResource discards the colour set just above, so the
                // tint has to be applied after it.
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.progress_user_first_item);
                    ((GradientDrawable) view.getBackground()).setColor(Color.parseColor("#" + solidColor));
                }

                // Only the tenth segment gets the second-item drawable, and only when it is
                // filled, which needs totalProgress of at least 100.
                if (i + 1 == 10) {
                    view.setBackgroundResource(R.drawable.progress_user_second_item);
                    ((GradientDrawable) view.getBackground()).setColor(Color.parseColor("#" + solidColor));
                }


            } else if (i == totalProgress/10) {
                //active task
                view.setBackgroundColor(Color.parseColor("#" + fadedColor));
                // When progress is under 10 percent, the active segment is also the first one, so
                // it takes the first-item shape in the faded colour.
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.progress_user_first_item);
                    ((GradientDrawable) view.getBackground()).setColor(Color.parseColor("#" + fadedColor));
                }
            } else {
                //non completed task
                view.setBackgroundColor(Color.TRANSPARENT);
                // Unfilled segments still get the first-item drawable, tinted fully transparent,
                // so each empty slot keeps its width without showing a colour.
                view.setBackgroundResource(R.drawable.progress_user_first_item);
                ((GradientDrawable) view.getBackground()).setColor(Color.TRANSPARENT);

            }


            // Width and height MATCH_PARENT with weight 1 splits the container's space evenly
            // among the ten segments, whatever they measure on their own.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            ll_levelUp_userProgress.addView(view, layoutParams);
        }

    }

    /**
     * Returns true when PermissionCheckHelper.CheckAndroidVersion() is false or when
     * CheckMultiplePermission reports nothing to request. Otherwise it asks for the listed
     * permissions with request code 1 and returns false at once, before the user answers. The
     * answer arrives later in onRequestPermissionsResult, case 1. Callers treat false as "do not
     * proceed now".
     */
    public boolean CheckPermission() {

        boolean isPermissionAvailable = true;

        if (PermissionCheckHelper.CheckAndroidVersion()) {
            if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.ACCESS_FINE_LOCATION)), BaseNavDrawerActivity.this).length > 0) {
                isPermissionAvailable = false;
                // CheckMultiplePermission is called a second time here, and the array it returns
                // is what goes to requestPermissions.
                requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.ACCESS_FINE_LOCATION)), BaseNavDrawerActivity.this), 1);

            }
        }
        return isPermissionAvailable;
    }

    /**
     * Shows a non-cancelable two-button dialog with the given message. "Grant Permission"
     * dismisses it and calls CheckPermission again, which starts a new system request and can lead
     * back to onRequestPermissionsResult. "Cancel" only dismisses it.
     */
    public void ShowDialogPermission(String message, final String permission) {

        final Dialog dialogObj = new Dialog(this);
        dialogObj.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogObj.setContentView(R.layout.dialog_two_button);
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so one
        // of the two buttons has to close it.
        dialogObj.setCancelable(false);
        dialogObj.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The dialog is shown before its views are looked up, so findViewById on dialogObj finds
        // the content set by setContentView above.
        dialogObj.show();
        CrownitTextView dialogText = (CrownitTextView) dialogObj.findViewById(R.id.db_tv_text);
        dialogText.setText(message);
        final CrownitButton btnCancel = (CrownitButton) dialogObj.findViewById(R.id.db_btn_button1);
        CrownitButton btnAllow = (CrownitButton) dialogObj.findViewById(R.id.db_btn_button2);
        btnAllow.setVisibility(View.VISIBLE);

        btnCancel.setText("Cancel");
        btnAllow.setText("Grant Permission");

        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogObj.dismiss();
                BaseNavDrawerActivity.this.CheckPermission();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogObj.dismiss();
            }
        });
    }

    /**
     * Variant of the permission dialog whose second button leaves the app for its system settings
     * page, where the user can turn the permission on by hand. It is used when the system will not
     * show its own request again.
     */
    public void ShowDialogPermission2(String message) {

        final Dialog dialogObj = new Dialog(this);
        dialogObj.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogObj.setContentView(R.layout.dialog_two_button);
        dialogObj.setCancelable(false);
        dialogObj.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        dialogObj.show();
        CrownitTextView dialogText = (CrownitTextView) dialogObj.findViewById(R.id.db_tv_text);
        dialogText.setText(message);
        dialogText.setTextSize(15);
        final CrownitButton btnCancel = (CrownitButton) dialogObj.findViewById(R.id.db_btn_button1);
        CrownitButton btnSetting = (CrownitButton) dialogObj.findViewById(R.id.db_btn_button2);
        btnSetting.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText("Cancel");

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogObj.dismiss();

            }
        });
        btnSetting.setText("Go to Settings");

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "package:" URI points the settings screen at this app's own details page.
                // The result comes back to onActivityResult under StaticData.REQUEST_APP_SETTINGS.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                dialogObj.dismiss();
            }
        });
    }


    /**
     * Makes the promo, help and rating rows visible. It runs on every drawer opening, after the
     * account-type branches, so these rows show regardless of account type. A missing id would
     * make findViewById return null and throw on setVisibility.
     */
    public void animateSideDrawer() {

        List<View> sideDrawerList = new ArrayList<>();
        sideDrawerList.add(findViewById(R.id.side_promo));
        sideDrawerList.add(findViewById(R.id.side_help));
        sideDrawerList.add(findViewById(R.id.side_rating));

        for (View view : sideDrawerList) {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds, but does not start, a 200 ms animation that expands or collapses a view by changing
     * its layout height. The view expands when its height is 0 or it is GONE, and collapses
     * otherwise. The caller has to start the returned Animation on the view.
     */
    public static Animation expand(final View view) {
        boolean isActivation = false;
        if (view.getLayoutParams().height == 0 || view.getVisibility() == View.GONE) {
            isActivation = true;
        }
        final boolean expand = isActivation;
        try {
            // Re-measures the view so getMeasuredHeight reflects its content. getDeclaredMethod
            // only finds onMeasure when the view's own class declares it. Otherwise the exception
            // is printed, and the height from the last measure pass is used, which is 0 for a view
            // that has never been measured.
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);

            m.setAccessible(true);
            m.invoke(
                    view,
                    View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                            ((View) view.getParent()).getMeasuredWidth(),
                            View.MeasureSpec.AT_MOST
                    )
            );
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Full height reached at the end of an expansion, or the starting height of a collapse.
        final int initialHeight = view.getMeasuredHeight();


        if (expand) {
            // Expansion starts from height 0 and collapse starts from the full height. The view is
            // made visible in both cases, so a GONE view can be seen while it grows.
            view.getLayoutParams().height = 0;
        } else {
            view.getLayoutParams().height = initialHeight;
        }
        view.setVisibility(View.VISIBLE);

        ((View) view.getParent()).invalidate();


        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                int newHeight = 0;
                if (expand) {
                    // Height grows linearly with the interpolated time. Example: initialHeight 300
                    // at time 0.5 gives 150; at time 1 it gives 300.
                    newHeight = (int) (initialHeight * interpolatedTime);
                } else {
                    newHeight = (int) (initialHeight * (1 - interpolatedTime));
                }
                view.getLayoutParams().height = newHeight;
                view.requestLayout();

                // A collapsed view ends as GONE, so the next call to expand sees it as collapsed
                // and expands it.
                if (interpolatedTime == 1 && !expand)
                    view.setVisibility(View.GONE);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(200);
        return a;
    }

    /**
     * Passes every result, including the one from the app settings screen, straight to
     * BaseActivity.
     */
    @RequiresApi(api = 21)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds all drawer views, sets up their fonts and visibility, and wires the toolbar toggle. It
     * uses findViewById throughout, so it must be called after the layout holding the drawer has
     * been set as content. It also sets context and baseNavDrawerActivity, which the other methods
     * depend on.
     */
    public void onCreateDrawer(Bundle savedInstanceState) {
        baseNavDrawerActivity = this;
        context = this;
        ll_levelUp_userProgress = (LinearLayout) findViewById(R.id.ll_levelUp_userProgress);
        im_bg_drawer = (ImageView) findViewById(R.id.im_bg_drawer);

        side_bonanz = (LinearLayout) findViewById(R.id.side_bonanz);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        // The toolbar becomes the support action bar before the drawer toggle is built from it
        // below.
        setSupportActionBar(toolbar);
        toolbar.inflateMenu(R.menu.menu_home);
        Drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        tvViewProfile = (CrownitTextView) findViewById(R.id.side_viewprofile);
        llSideRateUs = (LinearLayout) findViewById(R.id.side_rating);
        side_tambola = (LinearLayout) findViewById(R.id.side_tambola);
        version = (CrownitTextView) findViewById(R.id.version);
        privacy_policy = (CrownitTextView) findViewById(R.id.privacy_policy);
        notifications_count = (CrownitTextView) findViewById(R.id.notifications_count);
        level_up_parent = (RelativeLayout) findViewById(R.id.level_up_parent);

        initiator_side_drawer = (View)findViewById(R.id.view_zero_case);

        side_test_cases = (LinearLayout) findViewById(R.id.side_test_cases);
        side_test = (LinearLayout) findViewById(R.id.side_test);
        side_networktype = (LinearLayout) findViewById(R.id.side_networktype);
        tv_networktype = (CrownitTextView) findViewById(R.id.tv_networktype);
        tv_total_weight = (CrownitTextView) findViewById(R.id.tv_total_weight);
        tv_leveltext = (CrownitTextView) findViewById(R.id.tv_leveltext);
        iv_userBadge = (ImageView) findViewById(R.id.iv_userBadge);
        iv_levelupcrown = (ImageView) findViewById(R.id.iv_levelupcrown);
        iv_levelupcrown.setVisibility(View.GONE);
        side_invite = (LinearLayout) findViewById(R.id.side_invite);

        tv_side_notifications = (CrownitTextView) findViewById(R.id.tv_side_notifications);
        tv_side_arena = (CrownitTextView) findViewById(R.id.tv_side_arena);
        tv_side_promo = (CrownitTextView) findViewById(R.id.tv_side_promo);
        tv_side_redeem = (CrownitTextView) findViewById(R.id.tv_side_redeem);
        tv_side_help = (CrownitTextView) findViewById(R.id.tv_side_help);
        tv_side_rating = (CrownitTextView) findViewById(R.id.tv_side_rating);

        // Applies the Montserrat font assets to the drawer's labels through CommonFunctions, each
        // with the same final argument of 1.
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tvViewProfile,1);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", tv_leveltext,1);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_bold.otf", tv_total_weight,1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_side_notifications,1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_side_arena,1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_side_promo,1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_side_redeem,1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_side_help,1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_side_rating,1);

        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", privacy_policy,1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", version,1);

        ApiListingModel.GetLoadTips.TambolaDetails data_tambola = null;
        try {
            Gson gson = new Gson();
            // Reads the cached load-tips JSON from sessionManager. A parse failure leaves
            // data_tambola null and is only printed.
            ApiListingModel.GetLoadTips getLoadTips = gson.fromJson(sessionManager.getLoadTips(), ApiListingModel.GetLoadTips.class);
            data_tambola = getLoadTips.getTambolaDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data_tambola != null) {
            data_tambola.getStatus();
        }


        if (sessionManager.isShmartWalletActivated()) {
            findViewById(R.id.side_wallet).setVisibility(View.GONE);
        } else
            findViewById(R.id.side_wallet).setVisibility(View.GONE);


        // The test rows and network-type row appear only when Urls.LIVE_ENVIORMENT is false. The
        // network-type row gets a click listener with an empty body.
        if (Urls.LIVE_ENVIORMENT) {
            side_test_cases.setVisibility(View.GONE);
            side_test.setVisibility(View.GONE);
            side_networktype.setVisibility(View.GONE);
        } else {
            side_test_cases.setVisibility(View.VISIBLE);
            side_test.setVisibility(View.VISIBLE);
            side_networktype.setVisibility(View.VISIBLE);
            side_networktype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActionActivity.class);
                intent.putExtra("action_content", "http://policy.example");
                startActivity(intent);

            }
        });

        // The invite row is made visible only when the prime tab flag is set; otherwise its
        // visibility stays as the layout defines it.
        if (sessionManager.getPrimeTab()) {
            side_invite.setVisibility(View.VISIBLE);
        }
        PackageInfo packageInfo = null;
        try {
            // Reads this app's own package info to show its versionName, for example "v - 2.1".
            packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;

        version.setText("v - " + versionName);


        // Account types 1, 2 and 3 count as logged in and see "View Profile". Any other value, 0
        // included, sees "Tap to login".
        if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 2 || sessionManager.getUserAccountType() == 3)
            tvViewProfile.setText("View Profile");
        else
            tvViewProfile.setText("Tap to login");

        // The rate-us row stays visible unless the stored rating, cast to int, is exactly 5. A
        // stored 4.9 therefore still shows it.
        if ((int)sessionManager.getUserAppRating()!=5)
            llSideRateUs.setVisibility(View.VISIBLE);
        else
            llSideRateUs.setVisibility(View.GONE);

        // Hands the rate-us row to RateUsHelper.
        RateUsHelper.setLlRating(llSideRateUs);



        // Everything in onDrawerOpened runs each time the drawer opens: it hides the gvip card,
        // shows or hides the progress views by account type, refreshes progress for types 1 and 3,
        // shows the promo, help and rating rows, updates the network label and the notification
        // badge, and posts the side drawer analytics event.
        mDrawerToggle = new ActionBarDrawerToggle(this, Drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                findViewById(R.id.side_gvipCard).setVisibility(View.GONE);
                // Types 1 and 3 get the progress views and a new progress request. Types 0 and 2
                // get them hidden. Any other type leaves their visibility as it was.
                if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                    getLevelUpProgressLayout(BaseNavDrawerActivity.this).setVisibility(View.VISIBLE);
                    getLevelTextView(BaseNavDrawerActivity.this).setVisibility(View.VISIBLE);
                    getTotalWeightView(BaseNavDrawerActivity.this).setVisibility(View.VISIBLE);
                    refreshUserProgress(BaseNavDrawerActivity.this);
                } else if (sessionManager.getUserAccountType() == 0) {

                    getLevelUpProgressLayout(BaseNavDrawerActivity.this).setVisibility(View.GONE);
                    getLevelTextView(BaseNavDrawerActivity.this).setVisibility(View.GONE);
                    getTotalWeightView(BaseNavDrawerActivity.this).setVisibility(View.GONE);

                } else if (sessionManager.getUserAccountType() == 2) {
                    getLevelUpProgressLayout(BaseNavDrawerActivity.this).setVisibility(View.GONE);
                    getLevelTextView(BaseNavDrawerActivity.this).setVisibility(View.GONE);
                    getTotalWeightView(BaseNavDrawerActivity.this).setVisibility(View.GONE);

                }
                animateSideDrawer();
                setNetworktype();
                // A count of 0 hides the badge; any other value is shown as text, for example 3
                // becomes "3".
                if (sessionManager.getAppNotificationCount() == 0) {
                    getNotificationsCountView(BaseNavDrawerActivity.this).setVisibility(View.GONE);
                } else {
                    getNotificationsCountView(BaseNavDrawerActivity.this).setVisibility(View.VISIBLE);
                    getNotificationsCountView(BaseNavDrawerActivity.this).setText("" + sessionManager.getAppNotificationCount());
                }

                LocalyticsHelper.postSideDrawerEvent(context);

            }

        };

        // The default hamburger indicator is turned off and drawable_left is shown instead.
        // Because of that, the toggle no longer opens the drawer on its own, which is why the
        // navigation click listener below does it.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        Drawable drawerLeft = ResourcesCompat.getDrawable(getResources(), R.drawable.drawable_left, context.getTheme());
        mDrawerToggle.setHomeAsUpIndicator(drawerLeft);
        // Registering the toggle as a drawer listener is what makes the onDrawerOpened override
        // above run.
        Drawer.addDrawerListener(mDrawerToggle);

        //calling sync state is necessary or else your hamburger icon wont show up

        mDrawerToggle.syncState();
        // Toggles the start-side drawer: closes it if any part is visible, otherwise opens it.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Drawer.isDrawerVisible(Gravity.START)) {
                    Drawer.closeDrawer(Gravity.START);
                } else {
                    Drawer.openDrawer(Gravity.START);
                }
            }
        });

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // 80 percent of the screen width, for example 1080 px gives 864 px, set as the drawer's
        // minimum width.
        int navigationDrawerWidth = (int) (displayMetrics.widthPixels * 0.8);
        Drawer.setMinimumWidth(navigationDrawerWidth);

        // Loads the profile picture for the stored Facebook id at 200 by 200 into the drawer's
        // profile image, and shows the stored name beside it.
        new FacebookProfilePicHelper(context, sessionManager.getFbId(), 200, 200, (ImageView) findViewById(R.id.side_profile_pic), 1);
        CrownitTextView side_username = (CrownitTextView) findViewById(R.id.side_username);
        side_username.setText(sessionManager.getFbName());
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", side_username, 1);
    }


    /**
     * Takes the clicked drawer view and routes by its id. Before the switch it records "Side
     * Drawer" as the screen name and closes the drawers, so both happen even when a registration
     * guard below returns early. Guarded items call isUserRegisteredSideDrawer with a sign-up
     * message and return when it reports false.
     */
    @RequiresApi(api = 21)
    public void onFixedItemClick(View v) {
        CrownitStaticData.screenName = "Side Drawer";
        CrownitStaticData.screenParam = "None";
        Drawer.closeDrawers();
        switch (v.getId()) {

            case R.id.ll_profile:
                // Types 1 to 3 open the profile; type 0 opens registration. Other values close the
                // drawer and do nothing else.
                if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 2 || sessionManager.getUserAccountType() == 3)
                    startActivity(new Intent(context, ProfileActivityMaterial.class));
                else if (sessionManager.getUserAccountType() == 0)
                    startActivity(new Intent(context, NewRegistartionDialogActivity.class));
                break;
            case R.id.side_MyHotelBookings:
                // A false result from the registration check returns without starting the bookings
                // screen. The message passed to it suggests the helper asks the user to sign up.
                if (!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(BaseNavDrawerActivity.this, "You need to Sign Up to view this section", sessionManager))
                    return;
                Intent intent = new Intent(context, HotelBookingHistory.class);
                intent.putExtra("tab", 0);
                startActivity(intent);

                break;

            case R.id.side_arena:
                startActivity(new Intent(this, GameArenaActivity.class));
                LocalyticsHelper.postGameArenaEventSideDrawer(context);
                break;
            case R.id.side_promo:
                if (!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(BaseNavDrawerActivity.this, "You need to Sign Up to view this section", sessionManager))
                    return;
                startActivity(new Intent(context, PromoCodeActivity.class));
                break;
            case R.id.side_redeem:
                if (!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(BaseNavDrawerActivity.this, "You need to Sign Up to view this section", sessionManager))
                    return;
                startActivity(new Intent(context, RedeemActivitynew.class));
                break;
            case R.id.side_bonanza:
                startActivity(new Intent(context, LotteryActivity.class));
                break;

            case R.id.side_invite:
                startActivity(new Intent(context, InviteActivity.class));
                break;
            case R.id.side_mycouponandvoucher:
                if (!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(BaseNavDrawerActivity.this, "You need to Sign Up to view this section", sessionManager))
                    return;
                startActivity(new Intent(context, MyvoucherAndCoupons_Activity.class));
                break;

            case R.id.side_notifications:
                if (!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(BaseNavDrawerActivity.this, "You need to Sign Up to view this section", sessionManager))
                    return;
                startActivity(new Intent(context, DisplayNotificationsActivity.class));

                break;

            case R.id.side_wallet:
                if (!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(BaseNavDrawerActivity.this, "You need to Sign Up to view this section", sessionManager))
                    return;
                startActivity(new Intent(context, WalletActivity.class));

                break;
            case R.id.side_gvipCard:
                try {
                    // The voucher list opens only when location permission is already available.
                    // If not, CheckPermission has just started the request, and the user must tap
                    // the item again once it is granted.
                    if (CheckPermission()) {
                        Intent intent2 = new Intent(this, OutletListActivity.class);
                        intent2.putExtra("name", "");
                        intent2.putExtra("message", "");
                        intent2.putExtra("screen", "");
                        intent2.putExtra("categoryName", "Rewardly Vouchers");
                        intent2.putExtra("category", "");
                        intent2.putExtra("gold_voucher", 1);
                        intent2.putExtra("case", "1");
                        startActivity(intent2);
                    }
                } catch (Exception e) {
                    e.toString();
                    e.printStackTrace();
                }
                break;

            case R.id.privacy_policy:
                Toast.makeText(this, "PRIVACY POLICY", Toast.LENGTH_LONG).show();
                break;

            case R.id.side_help:
                startActivity(new Intent(context, HelpActivity.class));
                break;
            case R.id.side_tambola:
                Intent i = new Intent(context, JoinTambolaActivity.class);
                i.putExtra("previousEvent","Side drawer");
                startActivity(i);
                break;

            case R.id.side_rating:
                if (!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(BaseNavDrawerActivity.this, "You need to Sign Up to view this section", sessionManager))
                    return;
                RateUsHelper.getInstance().showLoginDialog(context,sessionManager);
                break;
            case R.id.side_wheel:
                startActivity(new Intent(context, HotelCityWiseListActivity.class));
                break;
            case R.id.side_diff_user:
                startActivity(new Intent(BaseNavDrawerActivity.this, AppUsageTrackActivity.class));
                break;

            // The test-cases row and the Payment row both open BillPaymentsActivity; only the
            // Payment row adds an "amount" extra of "5".
            case R.id.side_test_cases:
                startActivity(new Intent(BaseNavDrawerActivity.this, BillPaymentsActivity.class));
                break;

            case R.id.side_Payment:
                Intent intent2 = new Intent(context, BillPaymentsActivity.class);
                intent2.putExtra("amount", "5");
                startActivity(intent2);
                break;
            default:
                break;

        }
    }

    /**
     * Handles answers to request code 1 from CheckPermission; other codes go to BaseActivity. Each
     * fine-location result posts a Yes or No permission event. The first denied fine-location
     * entry shows a dialog and returns, so entries after it are not examined.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 1:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (permissions[i].equalsIgnoreCase(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "No", context);
                            // The system reports true when the user has refused before but can
                            // still be asked, so the rationale dialog offers to ask again. False
                            // after a refusal means it will not show its request again, so the
                            // second dialog sends the user to settings instead.
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                                ShowDialogPermission("Rewardly needs access to your location in order to show outlets near you. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Rewardly >Permissions");
                            }
                            return;
                        }
                    } else {
                        if (permissions[i].equalsIgnoreCase(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                        }
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Maps the connection type code from ConnectionDetector to a label: 0 no internet, 1 Wifi, 2
     * to 4 the matching mobile generation. Any other code leaves the label text unchanged.
     */
    public void setNetworktype() {
        switch (ConnectionDetector.getInstance(context).connectionTypeName(context)) {

            case 0:
                tv_networktype.setText("No Internet");
                break;
            case 1:
                tv_networktype.setText("Wifi");
                break;
            case 2:
                tv_networktype.setText("2G");
                break;
            case 3:
                tv_networktype.setText("3G");
                break;
            case 4:
                tv_networktype.setText("4G");
                break;
            default:
                break;

        }

    }

    /**
     * Opens TestCasesActivity, whatever view was passed in.
     */
    public void testOnClick(View view) {
        startActivity(new Intent(BaseNavDrawerActivity.this, TestCasesActivity.class));
    }


}
