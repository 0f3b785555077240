/*
 * Shows a full-screen card announcing a lottery win and lets the user share a screenshot of the
 * card with a link to Facebook or WhatsApp. The card is filled from session data, static shared
 * data or fragment arguments. onCreateDialog builds the transparent window and onCreateView sets
 * context and session. setUpViews then binds views, wires buttons and reads idTextToShow before
 * calling setUpData, which picks the data source by that id and fills the card from the matching
 * share template. Share taps first run CheckPermission; if the storage or media-images permission
 * is missing, explanation dialogs lead to requestPermissions with code 1, answered in
 * onRequestPermissionsResult.
 */
package com.syberia.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SocialShareHelper;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableShareModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class ShareWinnerTemplateDialog extends DialogFragment {
    /**
     * The card view captured as the share image, so whatever setUpData puts on it is what gets
     * shared.
     */
    private RelativeLayout rl_card_to_share;
    private LinearLayout ll_ticket_grid_row1;
    private RelativeLayout rl_crownitLogo;
    private ImageView iv_prize_image;
    /**
     * A Fresco drawee, so setImageURI both fetches and shows the profile picture from the built
     * address.
     */
    private SimpleDraweeView iv_user_pic;
    private ImageView img_share_fb, img_share_whatsapp, iv_od_new_cross;
    private TextView tv_tags_title, tv_card_msg, tv_user_Claim_status;
    /**
     * Share templates for the card; setUpData uses the entry whose id equals idTextToShow, so with
     * no match the title, message and both share links keep their empty defaults.
     */
    private List<TableShareModel> shareModelList;
    /**
     * Raw templates and names are kept after setUpData so each share tap can fill the link
     * template again with its own platform value; the share links begin as "" and stay so when no
     * template matches.
     */
    private String share_url_fb = "", share_url_wht = "", tagsTitle = "", desc = "", userName = "", userFirstNeme = "",
            friendsName = "", friendsFirstName = "", prizeName = "";
    /**
     * idTextToShow comes from the "idTextToShow" argument and is 0 when absent. A value of 2
     * selects the current user's own win; any other value selects the winner held in
     * StaticData.tableLotteryWinner_Steal. It also picks the template and is sent with every
     * analytics event.
     */
    private int ticketCount = 0, idTextToShow = 0;
    /**
     * The window made in onCreateDialog, dismissed by the close button; ShowDialogBeforePermission
     * declares a local of the same name, so its dismiss calls don't touch this one.
     */
    private Dialog dialog;
    Context context;
    SessionManager sessionManager;
    /**
     * Read from arguments only when idTextToShow is 2; true takes the prize name, banner and share
     * list from arguments and StaticData.lotteryResult instead of the win-history data, and always
     * hides the unclaimed badge.
     */
    private boolean isFromClaim = false;

    /**
     * Replaces six placeholders in turn, and a null value or the literal text "null" in any case
     * becomes empty. For example "{$user_first_name} won {$prize_name} on {$platform}" with
     * userFirstName null, prize_name "Watch" and platform "fb" gives " won Watch on fb". Each step
     * has its own try, so one failure doesn't stop the others. Because the steps run in order, a
     * value holding a later placeholder is itself replaced.
     */
    private String formatWithReplacedText(String sourceString, String userName, String userFirstName, String friendName, String friend_first_name, String prize_name, String platform) {
        String stringToReturn = "";
        try {
            // A null sourceString throws here and the catch sets the result to null; every later
            // replace then throws and is caught, and null is returned.
            stringToReturn = sourceString.replace("{$user_name}", userName == null || userName.equalsIgnoreCase("null") ? "" : userName);
        } catch (Exception e) {
            stringToReturn = sourceString;
            e.printStackTrace();
        }

        try {
            stringToReturn = stringToReturn.replace("{$user_first_name}", userFirstName == null || userFirstName.equalsIgnoreCase("null") ? "" : userFirstName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            stringToReturn = stringToReturn.replace("{$friend_name}", friendName == null || friendName.equalsIgnoreCase("null") ? "" : friendName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            stringToReturn = stringToReturn.replace("{$friend_first_name}", friend_first_name == null || friend_first_name.equalsIgnoreCase("null") ? "" : friend_first_name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            stringToReturn = stringToReturn.replace("{$prize_name}", prize_name == null || prize_name.equalsIgnoreCase("null") ? "" : prize_name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            stringToReturn = stringToReturn.replace("{$platform}", platform == null || platform.equalsIgnoreCase("null") ? "" : platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringToReturn;
    }

    /**
     * Fills the card; it needs idTextToShow, context, sessionManager and the views set first,
     * which setUpViews does before calling it. Any exception is caught and logged at the end,
     * leaving whatever was already shown.
     */
    private void setUpData() {
        try {
            // Id 2 is the current user's own win: the photo comes from the session's Facebook id
            // and the friend placeholders are emptied.
            if (idTextToShow == 2) {
                try {
                    // A missing argument bundle throws here and is caught, keeping isFromClaim
                    // false.
                    isFromClaim = getArguments().getBoolean("isFromClaim", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String fb_id = sessionManager.getFbId();
                    if (fb_id != null && !fb_id.isEmpty()) {
                        // Builds a 400 by 400 profile picture address from the Facebook Graph
                        // picture endpoint; with no id the drawee keeps its layout default.
                        String imgUrl = "http://graph.facebook.com/" + fb_id + "/picture?width=400&height=400";
                        iv_user_pic.setImageURI(Uri.parse(imgUrl));
                    }

                    // Cleared so the friend placeholders in this user's templates become empty;
                    // userFirstNeme is set again in the template loop below.
                    friendsName = "";
                    userFirstNeme = "";

                    if (!isFromClaim) {
                        LocalyticsHelper.postWRSharePopUpEvent("Winning", "" + idTextToShow, context);
                        // Any is_claimed value other than 1 shows the red "Unclaimed" badge;
                        // exactly 1 hides it.
                        if (StaticData.WrHistoryshareData.getLotteryDetails().getUser_prize().getIs_claimed() != 1) {
                            tv_user_Claim_status.setVisibility(View.VISIBLE);
                            tv_user_Claim_status.setText("Unclaimed");
                            tv_user_Claim_status.setBackgroundResource(R.drawable.red_alert_box);
                        } else {
                            tv_user_Claim_status.setVisibility(View.GONE);
                        }
                        prizeName = StaticData.WrHistoryshareData.getLotteryDetails().getUser_prize().getGift_name();
                        // The "" prefix makes a null banner the text "null" rather than null
                        // before it reaches Picasso.
                        String getPrizeBannerImage = "" + StaticData.WrHistoryshareData.getLotteryDetails().getUser_prize().getBannerImage();
                        Picasso.with(context).load(getPrizeBannerImage).into(iv_prize_image);
                        shareModelList = StaticData.WrHistoryshareData.getLotteryDetails().getShare();
                    } else {
                        LocalyticsHelper.postWRSharePopUpEvent("Winning", "" + idTextToShow, context);
                        tv_user_Claim_status.setVisibility(View.GONE);

                        try {
                            // May be null when the argument is absent, which
                            // formatWithReplacedText later turns into an empty prize name.
                            prizeName = getArguments().getString("prizeName");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String prizeBannerImage = getArguments().getString("prizeBannerImage");
                            Picasso.with(context).load(prizeBannerImage).into(iv_prize_image);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Gson gson = new Gson();
                            // The claim path parses StaticData.lotteryResult JSON with Gson; any
                            // parse or null failure yields an empty list, so no template matches
                            // and the texts stay empty.
                            ApiOffersModel.Lottery lotterydata = gson.fromJson(StaticData.lotteryResult, ApiOffersModel.Lottery.class);
                            shareModelList = lotterydata.getLotteryDetails().getShare();
                        } catch (Exception e) {
                            shareModelList = new ArrayList<>();
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // An error in this block returns before the template loop, so the title and
                    // message are never set.
                    return;
                }
            } else {
                // Any other id shows another winner: photo, name, claim state and prize come from
                // StaticData.tableLotteryWinner_Steal, while the templates still come from the
                // win-history data.
                LocalyticsHelper.postWRSharePopUpEvent("Winning", "" + idTextToShow, context);
                shareModelList = StaticData.WrHistoryshareData.getLotteryDetails().getShare();
                String fb_id = StaticData.tableLotteryWinner_Steal.getUserDetails().getFbId();
                if (fb_id != null && !fb_id.isEmpty()) {
                    String imgUrl = "http://graph.facebook.com/" + fb_id + "/picture?width=400&height=400";
                    iv_user_pic.setImageURI(Uri.parse(imgUrl));
                }
                friendsName = StaticData.tableLotteryWinner_Steal.getUserDetails().getFbName();
                try {
                    // The first name is the text before the first space, e.g. "Ab Cd" gives "Ab";
                    // a name starting with a space gives "", and a null name throws and is caught,
                    // also giving "".
                    String[] ar = friendsName.split(" ");
                    friendsFirstName = ar[0];
                } catch (Exception e) {
                    e.printStackTrace();
                    friendsFirstName = "";
                }

                if (StaticData.tableLotteryWinner_Steal.getIsClaimed() != 1) {
                    tv_user_Claim_status.setVisibility(View.VISIBLE);
                    tv_user_Claim_status.setText("Unclaimed");
                    tv_user_Claim_status.setBackgroundResource(R.drawable.red_alert_box);
                } else {
                    tv_user_Claim_status.setVisibility(View.GONE);
                }
                // The "" prefix turns a null prize name or banner into the text "null" instead of
                // null.
                prizeName = "" + StaticData.tableLotteryWinner_Steal.getPrizeDetails().getName();
                String getPrizeBannerImage = "" + StaticData.tableLotteryWinner_Steal.getPrizeDetails().getBannerImage();
                Picasso.with(context).load(getPrizeBannerImage).into(iv_prize_image);
            }

            // Each entry whose id equals idTextToShow overwrites the card texts and links, so with
            // duplicate ids the last one wins.
            for (TableShareModel shareData : shareModelList) {
                if (shareData.getId() == idTextToShow) {
                    tagsTitle = shareData.getHeader();
                    desc = shareData.getDesc();
                    share_url_fb = "" + shareData.getUrlFB();
                    share_url_wht = "" + shareData.getUrlWhatsApp();
                    // The user name is read from the session only when a template matches, so
                    // otherwise userName stays "" and share taps fill links with an empty name.
                    userName = sessionManager.getFbName();
                    try {
                        String[] ar = userName.split(" ");
                        userFirstNeme = ar[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                        userFirstNeme = "";
                    }
                    // The title is shown as plain text with an empty platform; the description
                    // goes through HtmlSpanner so its HTML markup becomes styled spans.
                    tv_tags_title.setText(""
                            + formatWithReplacedText(tagsTitle, userName, userFirstNeme, friendsName, friendsFirstName, prizeName, ""));
                    HtmlSpanner spanner = new HtmlSpanner();
                    tv_card_msg.setText(
                            spanner.fromHtml(formatWithReplacedText(desc, userName, userFirstNeme, friendsName, friendsFirstName, prizeName, "")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and listeners, then reads idTextToShow and calls setUpData. The id must be read
     * here before setUpData, which branches on it, while the click listeners only read it when
     * tapped.
     */
    private void setUpViews(View view) {
        rl_card_to_share = (RelativeLayout) view.findViewById(R.id.rl_card_to_share);
        ll_ticket_grid_row1 = (LinearLayout) view.findViewById(R.id.ll_ticket_grid_row1);
        rl_crownitLogo = (RelativeLayout) view.findViewById(R.id.rl_crownitLogo);
        iv_prize_image = (ImageView) view.findViewById(R.id.iv_prize_image);
        iv_user_pic = (SimpleDraweeView) view.findViewById(R.id.iv_user_pic);
        img_share_fb = (ImageView) view.findViewById(R.id.img_share_fb);
        img_share_whatsapp = (ImageView) view.findViewById(R.id.img_share_whatsapp);
        iv_od_new_cross = (ImageView) view.findViewById(R.id.iv_od_new_cross);
        tv_tags_title = (TextView) view.findViewById(R.id.tv_tags_title);
        tv_card_msg = (TextView) view.findViewById(R.id.tv_card_msg);
        tv_user_Claim_status = (TextView) view.findViewById(R.id.tv_user_Claim_status);
        // Lets a long message scroll inside its box instead of being cut off.
        tv_card_msg.setMovementMethod(new ScrollingMovementMethod());

        iv_od_new_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close Dialog
                try {
                    // The exit event is logged in its own try so an analytics error still lets the
                    // dialog close.
                    LocalyticsHelper.postShareExitEvent("" + idTextToShow, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        // check platform from Share Details.
        if (sessionManager.getShareDetails() != null) {
            // When share details are missing, neither icon's visibility is changed and both keep
            // the layout's setting; otherwise each icon shows only if its platform flag is set.
            if (sessionManager.getShareDetails().getPlatform().isFacebook()) {
                img_share_fb.setVisibility(View.VISIBLE);
            } else {
                img_share_fb.setVisibility(View.GONE);
            }

            if (sessionManager.getShareDetails().getPlatform().isWhatsapp()) {
                img_share_whatsapp.setVisibility(View.VISIBLE);
            } else {
                img_share_whatsapp.setVisibility(View.GONE);
            }
        }

        img_share_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check for permission and then proceed share on facebook.
                if (CheckPermission()) {
                    // Disables the icon for 5000 ms after a tap so repeated taps can't start
                    // several shares; the Handler posts to the looper of the UI thread this click
                    // runs on.
                    img_share_fb.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            img_share_fb.setClickable(true);
                        }
                    }, 5000);
                    LocalyticsHelper.postWRShareOnEvent("fb", "" + idTextToShow, context);
                    // The screenshot is taken at tap time, and the link template is filled again
                    // with platform "fb". SocialShareHelper receives 0 for this target, and the
                    // new object isn't kept.
                    Bitmap b = getScreenShot(rl_card_to_share);
                    new SocialShareHelper(0, getActivity(), b,
                            formatWithReplacedText(share_url_fb, userName, userFirstNeme, friendsName, friendsFirstName, prizeName, "fb"));
                }
            }
        });

        img_share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckPermission()) {
                    // Same 5000 ms lockout as the Facebook icon.
                    img_share_whatsapp.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            img_share_whatsapp.setClickable(true);
                        }
                    }, 5000);
                    LocalyticsHelper.postWRShareOnEvent("whatsapp", "" + idTextToShow, context);
                    Bitmap b = getScreenShot(rl_card_to_share);
                    // Same path as the Facebook share, but with target 1 and platform "wht" in the
                    // link.
                    new SocialShareHelper(1, getActivity(), b,
                            formatWithReplacedText(share_url_wht, userName, userFirstNeme, friendsName, friendsFirstName, prizeName, "wht"));
                }
            }
        });

        try {
            // With no argument bundle this throws and is caught, leaving the id at 0, which takes
            // the other-winner path in setUpData.
            idTextToShow = getArguments().getInt("idTextToShow", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setUpData();
    }

    /**
     * Returns true when sharing may go ahead, and no check is made if
     * PermissionCheckHelper.CheckAndroidVersion() is false. Otherwise it asks about
     * READ_MEDIA_IMAGES on API 33 and up, else READ_EXTERNAL_STORAGE. If CheckMultiplePermission
     * reports any still missing, it opens the explanation dialog and returns false, so the
     * caller's tap does nothing more.
     */
    public boolean CheckPermission() {
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            List<Integer> permission = Arrays.asList(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionCheckHelper.READ_MEDIA_IMAGES : PermissionCheckHelper.READ_EXTERNAL_STORAGE);
            String[] permissionNeeded = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permission), context);
            if (permissionNeeded.length > 0) {
                ShowDialogBeforePermission();
                return false;
            } else return true;
        } else return true;
    }

    /**
     * Non-cancelable explanation dialog shown before the system prompt. Declining just closes it;
     * the accept button closes it and asks the system for the missing permissions.
     */
    public void ShowDialogBeforePermission() {
        new LogThis().flow("UserRegistration : Permission Dialog");
        // This local hides the field of the same name, so dismissing here closes only the
        // explanation dialog.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.permission_before_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        CrownitTextView cancel = (CrownitTextView) dialog.findViewById(R.id.tv_decline);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Get Layout Views
        LinearLayout ll_policy = (LinearLayout) dialog.findViewById(R.id.ll_policy);
        TextView tv_privacy_policy = (TextView) dialog.findViewById(R.id.tv_privacy_policy);
        // Lets links inside the policy text be tapped.
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout ll_phonestate = (LinearLayout) dialog.findViewById(R.id.ll_phonestate);
        LinearLayout ll_sms = (LinearLayout) dialog.findViewById(R.id.ll_sms);
        LinearLayout ll_contacts = (LinearLayout) dialog.findViewById(R.id.ll_contacts);
        LinearLayout ll_location = (LinearLayout) dialog.findViewById(R.id.ll_location);
        LinearLayout ll_camera = (LinearLayout) dialog.findViewById(R.id.ll_camera);
        LinearLayout ll_storage = (LinearLayout) dialog.findViewById(R.id.ll_storage);
        LinearLayout ll_calender = (LinearLayout) dialog.findViewById(R.id.ll_calender);
        TextView dialog_heading = (TextView) dialog.findViewById(R.id.dialog_heading);
        TextView tv_phone_access_heading = (TextView) dialog.findViewById(R.id.tv_phone_access_heading);
        TextView tv_phone_access_sub_heading = (TextView) dialog.findViewById(R.id.tv_phone_access_sub_heading);
        tv_phone_access_sub_heading.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tv_sms_access_heading = (TextView) dialog.findViewById(R.id.tv_sms_access_heading);
        TextView tv_sms_access_sub_heading = (TextView) dialog.findViewById(R.id.tv_sms_access_sub_heading);
        TextView tv_contacts_access_heading = (TextView) dialog.findViewById(R.id.tv_contacts_access_heading);
        TextView tv_contacts_access_sub_heading = (TextView) dialog.findViewById(R.id.tv_contacts_access_sub_heading);
        TextView tv_location_access_heading = (TextView) dialog.findViewById(R.id.tv_location_access_heading);
        TextView tv_location_access_sub_heading = (TextView) dialog.findViewById(R.id.tv_location_access_sub_heading);
        TextView tv_camera_access_heading = (TextView) dialog.findViewById(R.id.tv_camera_access_heading);
        TextView tv_camera_access_sub_heading = (TextView) dialog.findViewById(R.id.tv_camera_access_sub_heading);
        TextView tv_storage_access_heading = (TextView) dialog.findViewById(R.id.tv_storage_access_heading);
        TextView tv_storage_access_sub_heading = (TextView) dialog.findViewById(R.id.tv_storage_access_sub_heading);
        TextView tv_calender_access_heading = (TextView) dialog.findViewById(R.id.tv_calender_access_heading);
        TextView tv_calender_access_sub_heading = (TextView) dialog.findViewById(R.id.tv_calender_access_sub_heading);

        // Apply Font
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", dialog_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_phone_access_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_phone_access_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_sms_access_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_sms_access_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_contacts_access_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_contacts_access_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_location_access_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_location_access_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_camera_access_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_camera_access_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_storage_access_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_storage_access_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_calender_access_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_calender_access_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_privacy_policy, 1);

        // Make Changes
        ll_phonestate.setVisibility(View.GONE);
        ll_sms.setVisibility(View.GONE);
        ll_contacts.setVisibility(View.GONE);
        ll_location.setVisibility(View.GONE);
        ll_camera.setVisibility(View.GONE);
        // Only storage is asked for here, so every other permission row is hidden.
        ll_storage.setVisibility(View.VISIBLE);
        ll_calender.setVisibility(View.GONE);

        final Dialog finalDialog = dialog;
        CrownitTextView takePermission = (CrownitTextView) dialog.findViewById(R.id.tv_take_permission);

        takePermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                try {
                    List<Integer> permission = Arrays.asList(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionCheckHelper.READ_MEDIA_IMAGES : PermissionCheckHelper.READ_EXTERNAL_STORAGE);
                    // The missing list is worked out again at tap time, since it may have changed
                    // while the dialog was open.
                    String[] permissionnew = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permission), context);

                    // Request code 1 is the one onRequestPermissionsResult handles; any other code
                    // goes to the superclass.
                    requestPermissions(permissionnew, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rationale dialog shown after a denial that may still be asked again. "Grant Permission"
     * closes it and runs CheckPermission, which, if the permission is still missing, goes back
     * through the explanation dialog to a new system request. Unlike the other dialogs here, it
     * can be cancelled with back.
     */
    public void ShowDialogPermission(String text, final String permission_string) {
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        alert.show();
        CrownitTextView tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        tv_text.setText(text);
        CrownitButton button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);
        button1.setText("Cancel");
        button2.setText("Grant Permission");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

                CheckPermission();
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    /**
     * Dialog for a denial the app can no longer ask about. It can't be cancelled by back or an
     * outside touch, and "Go to Settings" opens this app's details page in system settings.
     */
    public void ShowDialogPermission2(String text) {
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        alert.show();
        CrownitTextView tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        tv_text.setText(text);
        tv_text.setTextSize(15f);
        CrownitButton button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);
        button1.setVisibility(View.VISIBLE);
        button1.setText("Cancel");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        button2.setText("Go to Settings");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()));
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started with StaticData.REQUEST_APP_SETTINGS as the request code, then the
                // dialog is closed.
                startActivityForResult(i, StaticData.REQUEST_APP_SETTINGS);
                alert.dismiss();
            }
        });
    }

    /**
     * Draws the given view into a bitmap from its drawing cache, made before caching is turned off
     * again. Any exception is logged and null is returned, which the share taps pass on as is.
     */
    public Bitmap getScreenShot(View view) {
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Empty placeholder content; DialogFragment later installs the view from onCreateView as
        // the dialog's content.
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Kept in the field so the close button can dismiss it; the transparent background and
        // match-parent size let the card layout fill the screen with its own look.
        dialog = new Dialog(getActivity(), R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(relativeLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Context and session must be set before setUpViews, which reads both straight away.
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);
        View view = inflater.inflate(R.layout.share_winner_template_dialog, container, false);
        setUpViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Passes the dismissal on to the host activity when it implements OnDismissListener, so
        // the activity can react to the card closing.
        final Activity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialogInterface);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, from the explanation dialog, is handled here; each result index
        // matches the same index in permissions.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Each granted permission posts a "Yes" analytics event; READ_MEDIA_IMAGES is
                    // reported under the same storage label as READ_EXTERNAL_STORAGE.
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                        LocalyticsHelper.postPermissionsEvent("Phone State", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    }

                    if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                        // A granted coarse location also resets StaticData.LocationPopupAsked to
                        // 0.
                        StaticData.LocationPopupAsked = 0;
                    }
                } else {
                    // A denied storage permission posts "No", then asks the framework whether a
                    // rationale should be shown. True opens the rationale dialog; false, as after
                    // a "don't ask again" denial, opens the settings dialog. The return stops the
                    // loop so only one dialog opens per result.
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (showRationale) {
                            ShowDialogPermission("Crownit needs the storage permissions to enable sharing pictures.", permissions[i]);
                            return;
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature." +
                                    "It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            return;
                        }
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                        // Same handling for READ_MEDIA_IMAGES on API 33 and up, reported under the
                        // storage label.
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES);
                        if (showRationale) {
                            ShowDialogPermission("Crownit needs the storage permissions to enable sharing pictures.", permissions[i]);
                            return;
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature." +
                                    "It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            return;
                        }
                    }
                }
            }
        } else {
            // Any other request code goes to the framework's default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
