/*
 * Shows a full-screen share card for a stolen lottery prize, with the thief's and victim's names
 * and profile pictures, the prize image and name, and a tag title and message filled from text
 * templates. onCreateDialog builds the transparent, full-screen window. onCreateView sets up the
 * context and session, parses the lottery JSON and calls setUpViews. setUpViews binds the views,
 * attaches the listeners, reads the idTextToShow argument and then calls setUpData. setUpData
 * picks its data source in StaticData by that id and stores the names, prize and share URLs in
 * fields. Each share click first passes a storage or media-image permission check, then sends a
 * bitmap of the card and the formatted share URL to SocialShareHelper.
 */
package com.syberia.fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class ShareStealTemplateDialog extends DialogFragment {

    /**
     * Filled by setUpData and read again by the share click listeners. The first-name fields are
     * set only when a share entry matches idTextToShow, so they can stay null.
     * formatWithReplacedText turns a null into an empty string.
     */
    String name_theif, name_victim, userName, theifsFirstNeme, victimsFirstName, userFirstNeme, prizeName, tagsTitle, desc;
    SessionManager sessionManager;
    Context context;
    /**
     * Parsed from StaticData.lotteryResult in onCreateView; it stays null when parsing throws.
     */
    private ApiOffersModel.Lottery lotteryData = null;
    private LinearLayout ll_ticket_grid_row1;
    private ImageView iv_prize_image;
    private SimpleDraweeView iv_theif_pic, iv_victim_pic;
    /**
     * Their visibility follows the platform flags in the session's share details. Each button is
     * made unclickable for five seconds after a share starts.
     */
    private ImageView img_share_fb, img_share_whatsapp;
    private ImageView iv_od_new_cross;
    private RelativeLayout rl_crownitLogo, rl_card_to_share;
    private TextView tv_Theif_name, tv_victim_name, tv_Title, tv_Prize_name;
    private TextView tv_tags_title, tv_card_msg;
    /**
     * Built and kept by onCreateView's companion onCreateDialog; the close button dismisses it
     * through peekDialog.
     */
    private Dialog dialog;
    /**
     * Read from the "idTextToShow" argument, defaulting to 0. In setUpData, 3 selects the
     * own-congrats data, 4 selects the history share data and any other value selects the
     * lottery-winner steal data. The same id picks the matching share entry.
     */
    private int idTextToShow = 0;
    /**
     * Both start empty and are overwritten only by a matching share entry. Because of the "" +
     * concatenation, a null URL from the model becomes the text "null".
     */
    private String share_url_fb = "", share_url_wht = "";

    // Static accessors used by the click listeners
    public static Dialog peekDialog(ShareStealTemplateDialog dialog) {
        return dialog.dialog;
    }

    public static int getIdTextToShow(ShareStealTemplateDialog dialog) {
        return dialog.idTextToShow;
    }

    public static ImageView getImgShareFb(ShareStealTemplateDialog dialog) {
        return dialog.img_share_fb;
    }

    public static ImageView getImgShareWhatsapp(ShareStealTemplateDialog dialog) {
        return dialog.img_share_whatsapp;
    }

    public static RelativeLayout getRlCardToShare(ShareStealTemplateDialog dialog) {
        return dialog.rl_card_to_share;
    }

    public static String getShareUrlFb(ShareStealTemplateDialog dialog) {
        return dialog.share_url_fb;
    }

    public static String getShareUrlWht(ShareStealTemplateDialog dialog) {
        return dialog.share_url_wht;
    }

    /**
     * Static entry point that hands straight to the instance's formatWithReplacedText with the
     * same argument order.
     */
    public static String formatTemplate(ShareStealTemplateDialog dialog, String template, String user_name, String user_first_name, String friend_name, String friend_first_name, String thief_name, String thief_first_name, String victim_name, String victim_first_name, String prize_name, String platform) {
        return dialog.formatWithReplacedText(template, user_name, user_first_name, friend_name, friend_first_name, thief_name, thief_first_name, victim_name, victim_first_name, prize_name, platform);
    }

    /**
     * Replaces each {$...} token in the template with its value. A null value, or the text "null"
     * in any letter case, is inserted as an empty string. For example, "{$victim_name} lost
     * {$prize_name}" with victim_name "NULL" and prize_name "Watch" gives " lost Watch". Every
     * replacement sits in its own try, so one failure is printed and the others still run. A null
     * template makes every replace throw, and null is returned.
     */
    private String formatWithReplacedText(String template, String user_name, String user_first_name, String friend_name, String friend_first_name, String thief_name, String thief_first_name, String victim_name, String victim_first_name, String prize_name, String platform) {
        try {
            // The tokens include their braces and differ as whole strings, so replacing
            // {$user_name} leaves {$user_first_name} untouched.
            template = template.replace("{$user_name}", user_name == null ? "" : (user_name.equalsIgnoreCase("null") ? "" : user_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            template = template.replace("{$user_first_name}", user_first_name == null ? "" : (user_first_name.equalsIgnoreCase("null") ? "" : user_first_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // setUpData and both share listeners pass "" for both friend values, so these tokens
            // are always removed by those callers.
            template = template.replace("{$friend_name}", friend_name == null ? "" : (friend_name.equalsIgnoreCase("null") ? "" : friend_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            template = template.replace("{$friend_first_name}", friend_first_name == null ? "" : (friend_first_name.equalsIgnoreCase("null") ? "" : friend_first_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            template = template.replace("{$thief_name}", thief_name == null ? "" : (thief_name.equalsIgnoreCase("null") ? "" : thief_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            template = template.replace("{$thief_first_name}", thief_first_name == null ? "" : (thief_first_name.equalsIgnoreCase("null") ? "" : thief_first_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            template = template.replace("{$victim_name}", victim_name == null ? "" : (victim_name.equalsIgnoreCase("null") ? "" : victim_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            template = template.replace("{$victim_first_name}", victim_first_name == null ? "" : (victim_first_name.equalsIgnoreCase("null") ? "" : victim_first_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            template = template.replace("{$prize_name}", prize_name == null ? "" : (prize_name.equalsIgnoreCase("null") ? "" : prize_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The share listeners pass "fb" or "wht" here, while setUpData passes "" for the
            // on-card texts.
            template = template.replace("{$platform}", platform == null ? "" : (platform.equalsIgnoreCase("null") ? "" : platform));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return template;
    }

    /**
     * Fills the card for the current idTextToShow and sets the name, prize and URL fields that the
     * share listeners reuse. The outer try prints any uncaught exception and skips every later
     * step, including the share-entry loop.
     */
    private void setUpData() {
        try {

            //For Steal
            LocalyticsHelper.postWRSharePopUpEvent("Steal", "" + idTextToShow, context);
            tv_Title.setText("#Stolen");


            // Id 3: the signed-in user is the thief and the victim comes from the stole-from
            // fields of the own-congrats data. When that data is null, the whole branch is skipped
            // and the fields keep their previous values.
            if (idTextToShow == 3) {
                try {
                    if (StaticData.tableOwnCongratsData != null) {
                        prizeName = "" + StaticData.tableOwnCongratsData.getPrizeName();
                        tv_Prize_name.setText(prizeName);
                        String imagep = "" + StaticData.tableOwnCongratsData.getPrizeBannerImage();
                        Picasso.with(context).load(imagep).into(iv_prize_image);

                        String id = sessionManager.getFbId();
                        name_theif = sessionManager.getFbName();
                        tv_Theif_name.setText(name_theif);
                        // Builds the public Graph picture URL for the id at 200 by 200 pixels. The
                        // drawee view loads the image itself from the Uri.
                        String uri = "http://graph.facebook.com/" + id + "/picture?width=" + 200 + "&height=" + 200;
                        iv_theif_pic.setImageURI(Uri.parse(uri));

                        String victimID = StaticData.tableOwnCongratsData.getStoleFromFbId();
                        name_victim = StaticData.tableOwnCongratsData.getStoleFromName();
                        tv_victim_name.setText(name_victim);
                        String victimUri = "http://graph.facebook.com/" + victimID + "/picture?width=" + 200 + "&height=" + 200;
                        iv_victim_pic.setImageURI(Uri.parse(victimUri));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Id 4: the thief comes from the steal details of the history share data and the
                // signed-in user is the victim.
                if (idTextToShow == 4) {
                    // These prize lookups sit outside the inner tries. If they throw, control goes
                    // to the outer catch and the rest of setUpData is skipped.
                    prizeName = "" + StaticData.WrHistoryshareData.getLotteryDetails().getUser_prize().getGift_name();
                    tv_Prize_name.setText(prizeName);
                    String imagep = "" + StaticData.WrHistoryshareData.getLotteryDetails().getUser_prize().getBannerImage();
                    Picasso.with(context).load(imagep).into(iv_prize_image);

                    try {
                        // The thief row is filled only when steal details exist; otherwise the
                        // thief views keep their layout defaults and name_theif stays unset.
                        if (StaticData.WrHistoryshareData != null && StaticData.WrHistoryshareData.getLotteryDetails().getStealDetails() != null) {
                            String userID = StaticData.WrHistoryshareData.getLotteryDetails().getStealDetails().getFbId();
                            name_theif = StaticData.WrHistoryshareData.getLotteryDetails().getStealDetails().getFbName();
                            tv_Theif_name.setText(name_theif);
                            String uri = "http://graph.facebook.com/" + userID + "/picture?width=" + 200 + "&height=" + 200;
                            iv_theif_pic.setImageURI(Uri.parse(uri));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The victim here is always the signed-in session user, taken from the
                        // session's stored id and name.
                        String id = sessionManager.getFbId();
                        name_victim = sessionManager.getFbName();
                        tv_victim_name.setText(name_victim);
                        String uri = "http://graph.facebook.com/" + id + "/picture?width=" + 200 + "&height=" + 200;
                        iv_victim_pic.setImageURI(Uri.parse(uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Any other id, including the default 0: both people come from the
                    // lottery-winner steal data. The steal details give the thief and the user
                    // details give the victim.
                    prizeName = "" + StaticData.tableLotteryWinner_Steal.getPrizeDetails().getName();
                    tv_Prize_name.setText(prizeName);
                    String imagep = "" + StaticData.tableLotteryWinner_Steal.getPrizeDetails().getBannerImage();
                    Picasso.with(context).load(imagep).into(iv_prize_image);


                    try {
                        if (StaticData.tableLotteryWinner_Steal != null && StaticData.tableLotteryWinner_Steal.getStealDetails() != null) {
                            String userID = StaticData.tableLotteryWinner_Steal.getStealDetails().getFbId();
                            name_theif = StaticData.tableLotteryWinner_Steal.getStealDetails().getFbName();
                            tv_Theif_name.setText(name_theif);
                            String uri = "http://graph.facebook.com/" + userID + "/picture?width=" + 200 + "&height=" + 200;
                            iv_theif_pic.setImageURI(Uri.parse(uri));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Checked separately from the thief block, so a missing steal record still
                        // lets the victim row fill in.
                        if (StaticData.tableLotteryWinner_Steal != null && StaticData.tableLotteryWinner_Steal.getUserDetails() != null) {
                            String userID = StaticData.tableLotteryWinner_Steal.getUserDetails().getFbId();
                            name_victim = StaticData.tableLotteryWinner_Steal.getUserDetails().getFbName();
                            tv_victim_name.setText(name_victim);
                            String uri = "http://graph.facebook.com/" + userID + "/picture?width=" + 200 + "&height=" + 200;
                            iv_victim_pic.setImageURI(Uri.parse(uri));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // Share entries are always read from the history share data, whichever branch supplied
            // the names. Only an entry whose id equals idTextToShow writes the texts and URLs. If
            // several entries match, the last one wins. If none match, the tag title and message
            // keep their layout text and both URLs stay "".
            for (TableShareModel sharemodel : StaticData.WrHistoryshareData.getLotteryDetails().getShare()) {

                if (sharemodel.getId() == idTextToShow) {
                    tagsTitle = sharemodel.getHeader();
                    desc = sharemodel.getDesc();
                    share_url_fb = "" + sharemodel.getUrlFB();
                    share_url_wht = "" + sharemodel.getUrlWhatsApp();

                    try {
                        // The first name is the text before the first space, so "A B" gives "A". A
                        // null name throws, and the catch stores "".
                        theifsFirstNeme = name_theif.split(" ")[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                        theifsFirstNeme = "";
                    }
                    try {
                        victimsFirstName = name_victim.split(" ")[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                        victimsFirstName = "";
                    }

                    // The signed-in name fills {$user_name} whichever person is the thief, so the
                    // templates can refer to the viewer separately from the thief and victim.
                    userName = sessionManager.getFbName();
                    try {
                        userFirstNeme = userName.split(" ")[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                        userFirstNeme = "";
                    }

                    // The title template gets the plain formatted text with the tokens replaced.
                    tv_tags_title.setText("" + formatWithReplacedText(tagsTitle, userName, userFirstNeme, "", "", name_theif, theifsFirstNeme, name_victim, victimsFirstName, prizeName, ""));
                    // The description is formatted first and then parsed as HTML. The "" +
                    // concatenation below turns the Spanned into its plain String, so the card
                    // shows the parsed text without its styling spans.
                    Spanned spanned = new HtmlSpanner().fromHtml(formatWithReplacedText(desc, userName, userFirstNeme, "", "", name_theif, theifsFirstNeme, name_victim, victimsFirstName, prizeName, ""));
                    tv_card_msg.setText("" + spanned);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The order is fixed: the views are bound before the listeners and setUpData use them, and
     * idTextToShow is read before setUpData branches on it.
     */
    private void setUpViews(View view) {

        rl_card_to_share = view.findViewById(R.id.rl_card_to_share);
        ll_ticket_grid_row1 = view.findViewById(R.id.ll_ticket_grid_row1);
        rl_crownitLogo = view.findViewById(R.id.rl_crownitLogo);
        iv_theif_pic = view.findViewById(R.id.iv_theif_pic);
        iv_victim_pic = view.findViewById(R.id.iv_victim_pic);
        iv_prize_image = view.findViewById(R.id.iv_prize_image);
        tv_Theif_name = view.findViewById(R.id.tv_Theif_name);
        tv_victim_name = view.findViewById(R.id.tv_victim_name);
        img_share_fb = view.findViewById(R.id.img_share_fb);
        img_share_whatsapp = view.findViewById(R.id.img_share_whatsapp);
        iv_od_new_cross = view.findViewById(R.id.iv_od_new_cross);
        tv_Title = view.findViewById(R.id.tv_Title);
        tv_Prize_name = view.findViewById(R.id.tv_Prize_name);
        tv_tags_title = view.findViewById(R.id.tv_tags_title);
        tv_card_msg = view.findViewById(R.id.tv_card_msg);
        // Lets the card message scroll inside its TextView when it is longer than the view.
        tv_card_msg.setMovementMethod(new ScrollingMovementMethod());

        // The close button dismisses the stored dialog, which also closes this fragment's window.
        iv_od_new_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                peekDialog(ShareStealTemplateDialog.this).dismiss();
            }
        });
        // When there are no share details, neither button's visibility is changed, so both keep
        // whatever the layout declares.
        if (sessionManager.getShareDetails() != null) {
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
        // The permission check comes first. When it fails, it has already shown the explainer
        // dialog and nothing is shared on this tap.
        img_share_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckPermission()) {
                    getImgShareFb(ShareStealTemplateDialog.this).setClickable(false);
                    // Blocks repeat taps for 5000 ms while the share starts. The Handler is tied
                    // to the UI thread, because onClick runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getImgShareFb(ShareStealTemplateDialog.this).setClickable(true);
                        }
                    }, 5000);
                    LocalyticsHelper.postWRShareOnEvent("fb", "" + getIdTextToShow(ShareStealTemplateDialog.this), context);
                    // The card is captured at click time, so the bitmap matches what is on screen.
                    // The first helper argument is 0 here and 1 in the other listener. The
                    // Facebook URL template is filled with platform "fb".
                    new SocialShareHelper(0, getActivity(), getScreenShot(getRlCardToShare(ShareStealTemplateDialog.this)), formatTemplate(ShareStealTemplateDialog.this, getShareUrlFb(ShareStealTemplateDialog.this), userName, userFirstNeme, "", "", name_theif, theifsFirstNeme, name_victim, victimsFirstName, prizeName, "fb"));
                }
            }
        });
        img_share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckPermission()) {
                    getImgShareWhatsapp(ShareStealTemplateDialog.this).setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getImgShareWhatsapp(ShareStealTemplateDialog.this).setClickable(true);
                        }
                    }, 5000);
                    LocalyticsHelper.postWRShareOnEvent("whatsapp", "" + getIdTextToShow(ShareStealTemplateDialog.this), context);
                    // Same flow as the Facebook button, but with the WhatsApp URL template and the
                    // platform value "wht".
                    new SocialShareHelper(1, getActivity(), getScreenShot(getRlCardToShare(ShareStealTemplateDialog.this)), formatTemplate(ShareStealTemplateDialog.this, getShareUrlWht(ShareStealTemplateDialog.this), userName, userFirstNeme, "", "", name_theif, theifsFirstNeme, name_victim, victimsFirstName, prizeName, "wht"));
                }
            }
        });
        try {
            // When there is no arguments bundle, getArguments() returns null and the exception is
            // caught. idTextToShow then stays 0, and setUpData uses the lottery-winner steal
            // branch.
            idTextToShow = getArguments().getInt("idTextToShow", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setUpData();
    }

    /**
     * Returns true when the helper reports that no runtime check is needed, or when the needed
     * permission is already granted. Otherwise it shows the explainer dialog and returns false. On
     * API 33 (TIRAMISU) and above the media-images permission is checked; below that, external
     * storage is checked.
     */
    public boolean CheckPermission() {
        boolean flag = true;
        boolean permissionShow = PermissionCheckHelper.CheckAndroidVersion();
        if (permissionShow) {
            ArrayList<Integer> permissionIndexes = new ArrayList<>(Arrays.asList(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionCheckHelper.READ_MEDIA_IMAGES : PermissionCheckHelper.READ_EXTERNAL_STORAGE));
            // The array returned is used as the set of permissions still to request; a non-empty
            // array means at least one is missing.
            String[] permissionsNeeded = PermissionCheckHelper.CheckMultiplePermission(permissionIndexes, context);
            if (permissionsNeeded.length > 0) {
                ShowDialogBeforePermission();
                flag = false;
            }
        }
        return flag;
    }


    /**
     * Shows a non-cancellable explainer built from the shared permission layout, with only the
     * storage section visible. Decline just closes it. Take-permission works out the missing
     * permission again and requests it with code 1, which onRequestPermissionsResult handles.
     */
    public void ShowDialogBeforePermission() {
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        // Width fills the screen and height wraps the content; this runs after show() on the
        // window the dialog now has.
        alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final CrownitTextView mDeclineTextView1 = (CrownitTextView) alert.findViewById(R.id.tv_decline);
        mDeclineTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        //Hiding Logic
        LinearLayout ll_policy = (LinearLayout) alert.findViewById(R.id.ll_policy);
        TextView textView = alert.findViewById(R.id.tv_privacy_policy);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout ll_phonestate = (LinearLayout) alert.findViewById(R.id.ll_phonestate);
        LinearLayout ll_sms = (LinearLayout) alert.findViewById(R.id.ll_sms);
        LinearLayout ll_contacts = (LinearLayout) alert.findViewById(R.id.ll_contacts);
        LinearLayout ll_location = (LinearLayout) alert.findViewById(R.id.ll_location);
        LinearLayout ll_camera = (LinearLayout) alert.findViewById(R.id.ll_camera);
        LinearLayout ll_storage = (LinearLayout) alert.findViewById(R.id.ll_storage);
        LinearLayout ll_calender = (LinearLayout) alert.findViewById(R.id.ll_calender);
        TextView heading = (TextView) alert.findViewById(R.id.dialog_heading);
        TextView phone_heading = (TextView) alert.findViewById(R.id.tv_phone_access_heading);
        TextView phone_sub_heading = (TextView) alert.findViewById(R.id.tv_phone_access_sub_heading);
        phone_sub_heading.setMovementMethod(LinkMovementMethod.getInstance());
        TextView sms_heading = (TextView) alert.findViewById(R.id.tv_sms_access_heading);
        TextView sms_sub_heading = (TextView) alert.findViewById(R.id.tv_sms_access_sub_heading);
        TextView contacts_heading = (TextView) alert.findViewById(R.id.tv_contacts_access_heading);
        TextView contacts_sub_heading = (TextView) alert.findViewById(R.id.tv_contacts_access_sub_heading);
        TextView location_heading = (TextView) alert.findViewById(R.id.tv_location_access_heading);
        TextView location_sub_heading = (TextView) alert.findViewById(R.id.tv_location_access_sub_heading);
        TextView camera_heading = (TextView) alert.findViewById(R.id.tv_camera_access_heading);
        TextView camera_sub_heading = (TextView) alert.findViewById(R.id.tv_camera_access_sub_heading);
        TextView storage_heading = (TextView) alert.findViewById(R.id.tv_storage_access_heading);
        TextView storage_sub_heading = (TextView) alert.findViewById(R.id.tv_storage_access_sub_heading);
        TextView calender_heading = (TextView) alert.findViewById(R.id.tv_calender_access_heading);
        TextView calender_sub_heading = (TextView) alert.findViewById(R.id.tv_calender_access_sub_heading);

        // Every heading, subheading and the privacy text get the same font file with mode 1.
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", phone_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", phone_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", sms_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", sms_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", contacts_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", contacts_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", location_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", location_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", camera_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", camera_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", storage_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", storage_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", calender_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", calender_sub_heading, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", textView, 1);
        // Only the storage row stays visible, because storage or media images is the only
        // permission this fragment asks for.
        ll_phonestate.setVisibility(View.GONE);
        ll_sms.setVisibility(View.GONE);
        ll_contacts.setVisibility(View.GONE);
        ll_location.setVisibility(View.GONE);
        ll_camera.setVisibility(View.GONE);
        ll_storage.setVisibility(View.VISIBLE);
        ll_calender.setVisibility(View.GONE);

        //Hiding Logic Ended


        final CrownitTextView mTakePermissionTextView1 = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
        mTakePermissionTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                try {
                    // The list is rebuilt at tap time with the same API-level rule as
                    // CheckPermission, so it matches what is still missing now.
                    ArrayList<Integer> permissionIndx = new ArrayList<>(Arrays.asList(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionCheckHelper.READ_MEDIA_IMAGES : PermissionCheckHelper.READ_EXTERNAL_STORAGE));
                    String[] permissionsNeeded = PermissionCheckHelper.CheckMultiplePermission(permissionIndx, context);
                    // This is the fragment's requestPermissions, so the result comes back to this
                    // fragment's onRequestPermissionsResult with request code 1.
                    requestPermissions(permissionsNeeded, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancellable rationale dialog with the given message. Grant Permission reruns
     * CheckPermission, which shows the explainer again if the permission is still missing. Cancel
     * only closes the dialog.
     */
    public void ShowDialogPermission(String message, String permissionName) {
        final Dialog alert2 = new Dialog(context);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert2.show();
        final CrownitTextView mTextView = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        mTextView.setText(message);
        final CrownitButton btn_cancle = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        final CrownitButton btn_yes = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);
        btn_yes.setVisibility(View.VISIBLE);
        btn_cancle.setText("Cancel");
        btn_yes.setText("Grant Permission");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
                CheckPermission();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
            }
        });
    }

    /**
     * Non-cancellable dialog used when the system will no longer show its own prompt. Go to
     * Settings opens this app's details screen in system settings; Cancel only closes the dialog.
     */
    public void ShowDialogPermission2(String message) {
        final Dialog alert2 = new Dialog(context);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        alert2.setCancelable(false);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert2.show();
        final CrownitTextView mTextView = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        mTextView.setText(message);
        mTextView.setTextSize(15);
        final CrownitButton btn_cancle = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        final CrownitButton btn_yes = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);
        btn_yes.setVisibility(View.VISIBLE);
        btn_cancle.setVisibility(View.VISIBLE);
        btn_cancle.setText("Cancel");
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
            }
        });
        btn_yes.setText("Go to Settings");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package: Uri aims the settings screen at this app's own package name.
                Intent appDetailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));//Open Specific application info
                appDetailsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                appDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started with StaticData.REQUEST_APP_SETTINGS as the request code, and the dialog
                // is closed afterwards.
                startActivityForResult(appDetailsIntent, StaticData.REQUEST_APP_SETTINGS);
                alert2.dismiss();
            }
        });
    }

    /**
     * Copies the view's drawing cache into a new bitmap, so the copy survives after the cache is
     * turned off again. If any step throws, for example when the cache is null, the error is
     * printed and null is returned.
     */
    public Bitmap getScreenShot(View view) {
        try {
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a no-title dialog with the MoveFilter style, a transparent background and a
     * full-screen window. The RelativeLayout is only a starting content view; DialogFragment later
     * sets the view returned by onCreateView as the content.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        dialog = new Dialog(getActivity(), R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context and sessionManager must be set before setUpViews, because its listeners and
        // setUpData use both.
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);
        View view = inflater.inflate(R.layout.share_steal_template_dialog, container, false);
        try {
            Gson gson = new Gson();
            // Parses the lottery JSON kept in StaticData; a failure is printed and lotteryData
            // stays null.
            lotteryData = gson.fromJson(StaticData.lotteryResult, ApiOffersModel.Lottery.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setUpViews(view);
        return view;
    }


    /**
     * Handles only request code 1 and passes other codes to super. Each grant posts a "Yes" event,
     * with media images reported under the same label as external storage. A coarse-location grant
     * also resets StaticData.LocationPopupAsked to 0. The first denied storage or media permission
     * posts "No", shows one of the two dialogs and returns, so later entries are not looked at.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                        LocalyticsHelper.postPermissionsEvent("Phone State", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);
                    }
                    // This is a separate if rather than part of the else-if chain, but a
                    // permission string can match only one name, so at most one event fires per
                    // entry.
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                        StaticData.LocationPopupAsked = 0;
                    }
                } else {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        // This returns false once the user has chosen not to be asked again. In
                        // that case the settings dialog is shown instead of the rationale.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ShowDialogPermission("Crownit needs the storage permissions to enable sharing pictures.", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                        return;
                    }  else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        // Same handling as the storage case for the media-images permission used
                        // on API 33 and above.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
                            ShowDialogPermission("Crownit needs the storage permissions to enable sharing pictures.", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                        return;
                    }
                }
            }
        } else {
            // Any other request code is passed on to the framework's default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
