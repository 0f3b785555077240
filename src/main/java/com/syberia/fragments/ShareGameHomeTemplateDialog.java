/*
 * Shows a full-screen dialog that lets the user share a game card to Facebook or WhatsApp as a
 * screenshot plus a text link. onCreateView reads the gameType, screen and idTextToShow arguments
 * and the shared StaticData.gameCommonShare list. setUpViews then themes the card for the game,
 * wires the close and share buttons, and calls setUpData to fill the heading and card text from
 * the matching TableShareModel. Card and link texts go through formatWithReplacedText, which fills
 * {$...} placeholders from the session's Facebook name and the friend and prize fields. Each share
 * tap first passes through CheckPermission; a denial is handled in onRequestPermissionsResult by
 * one of two explaining dialogs, and the user has to tap share again once access is granted.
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
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SocialShareHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableShareModel;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class ShareGameHomeTemplateDialog extends DialogFragment {
    Context context;
    SessionManager sessionManager;
    CrownitTextView tv_desc_txt, tv_heading;
    private RelativeLayout rl_crownitLogo, rl_card_to_share, rl_detail;
    private ImageView iv_game_image, img_share_fb, img_share_whatsapp, iv_od_new_cross;
    private TextView tv_tags_title, tv_card_msg;
    /**
     * Share link templates for each platform, copied from the matching share model with + "" so a
     * null becomes the text "null"; their placeholders are filled only at tap time.
     */
    private String share_url_fb = "";
    private String share_url_wht = "";
    /**
     * Inputs to formatWithReplacedText; all start empty and only userName, userFirstNeme and
     * friendsName are assigned, in setUpData, so the friend first name and prize placeholders are
     * filled with empty text.
     */
    private String tagsTitle = "", desc = "",
            userName = "", userFirstNeme = "", friendsName = "", friendsFirstName = "", prizeName = "";
    private int ticketCount = 0;
    /**
     * Which share text to show: 1 user winning, 2 friend winning, 3 invite, 4 user's score, 5
     * friend's score, going by the analytics labels in setUpViews; only 3 gets card text from
     * setUpData. Also sent as text with the exit and share events.
     */
    private int idTextToShow = 0;
    private boolean isFromClaim = false;
    /**
     * Game whose branding is shown: 1 Tambola, 2 Birdie Rush, 3 Word Swipe, 4 Rapid Fire; 0, the
     * default, matches none.
     */
    private int gameType = 0;
    /**
     * Dialog built in onCreateDialog; the close button dismisses through this field.
     */
    private Dialog dialog;
    /**
     * Screen name sent with the popup analytics event; stays "None" unless the screen argument is
     * given.
     */
    private String screen = "None";
    /**
     * The static list held by StaticData itself, not a copy; setUpData searches it by id.
     */
    private List<TableShareModel> shareModelList;

    /**
     * Fills the six {$...} placeholders in originalText, each with its value, or with empty text
     * when the value is null or the word "null" in any case. Each replace has its own try, so one
     * failure does not stop the rest; a null originalText makes every step throw and null is
     * returned. Example: "{$user_first_name} invited you on {$platform}" with userFirstNeme "Sam"
     * and platform "fb" gives "Sam invited you on fb".
     */
    private String formatWithReplacedText(String originalText, String userName, String userFirstNeme,
                                          String friendsName, String friendsFirstName, String prizeName, String platform) {
        try {
            originalText = originalText.replace("{$user_name}", (userName != null && !userName.equalsIgnoreCase("null") ? userName : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            originalText = originalText.replace("{$user_first_name}", (userFirstNeme != null && !userFirstNeme.equalsIgnoreCase("null") ? userFirstNeme : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            originalText = originalText.replace("{$friend_name}", (friendsName != null && !friendsName.equalsIgnoreCase("null") ? friendsName : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            originalText = originalText.replace("{$friend_first_name}", (friendsFirstName != null && !friendsFirstName.equalsIgnoreCase("null") ? friendsFirstName : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            originalText = originalText.replace("{$prize_name}", (prizeName != null && !prizeName.equalsIgnoreCase("null") ? prizeName : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            originalText = originalText.replace("{$platform}", (platform != null && !platform.equalsIgnoreCase("null") ? platform : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalText;
    }

    /**
     * Fills heading, subtitle, tag title and card message for the invite id only; other ids leave
     * the layout texts as they are. Every list entry with a matching id overwrites the fields and
     * views, so the last match wins. Needs shareModelList and the views from setUpViews to be set
     * first.
     */
    private void setUpData() {
        //case 3 is for invite friends
        if (idTextToShow == 3) {
            // An invite has no friend, so the friend name is cleared; friendsFirstName is not
            // touched and keeps its empty start value.
            friendsName = "";
            userFirstNeme = "";

            for (TableShareModel shareModel : shareModelList) {
                if (shareModel.getId() == idTextToShow) {
                    tagsTitle = shareModel.getHeader();
                    desc = shareModel.getDesc();
                    share_url_fb = shareModel.getUrlFB() + "";
                    share_url_wht = shareModel.getUrlWhatsApp() + "";

                    // The user's name comes from the session's Facebook name, whatever the list
                    // entry holds.
                    userName = sessionManager.getFbName();
                    try {
                        // First word of the name, e.g. "Sam Lee" gives "Sam"; a null name throws
                        // here and the catch sets empty text, and formatWithReplacedText later
                        // maps the null userName to empty as well.
                        userFirstNeme = userName.split(" ")[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                        userFirstNeme = "";
                    }

                    tv_heading.setText("" + shareModel.getTitle());
                    tv_desc_txt.setText(shareModel.getSubTitle());

                    // Platform is empty for the on-screen texts; only the share links get "fb" or
                    // "wht".
                    tv_tags_title.setText("" + formatWithReplacedText(tagsTitle, userName, userFirstNeme, friendsName, friendsFirstName
                            , prizeName, ""));
                    // The description is HTML, turned into styled text by HtmlSpanner after its
                    // placeholders are filled.
                    tv_card_msg.setText(new HtmlSpanner().fromHtml(formatWithReplacedText(desc, userName, userFirstNeme, friendsName,
                            friendsFirstName
                            , prizeName, "")));
                }
            }
        }
    }

    /**
     * Binds views, themes the card, wires the buttons and then loads the texts. It runs inside
     * onCreateView, so context, sessionManager, gameType and screen must already be set.
     */
    private void setUpViews(View rootView) {
        rl_card_to_share = (RelativeLayout) rootView.findViewById(R.id.rl_card_to_share);
        rl_crownitLogo = (RelativeLayout) rootView.findViewById(R.id.rl_crownitLogo);
        iv_game_image = (ImageView) rootView.findViewById(R.id.iv_game_image);
        rl_detail = (RelativeLayout) rootView.findViewById(R.id.rl_detail);
        img_share_fb = (ImageView) rootView.findViewById(R.id.img_share_fb);
        img_share_whatsapp = (ImageView) rootView.findViewById(R.id.img_share_whatsapp);
        iv_od_new_cross = (ImageView) rootView.findViewById(R.id.iv_od_new_cross);
        tv_tags_title = (TextView) rootView.findViewById(R.id.tv_tags_title);
        tv_card_msg = (TextView) rootView.findViewById(R.id.tv_card_msg);
        tv_heading = (CrownitTextView) rootView.findViewById(R.id.tv_heading);
        tv_desc_txt = (CrownitTextView) rootView.findViewById(R.id.tv_desc_txt);
        // Lets a long card message scroll inside its box.
        tv_card_msg.setMovementMethod(new ScrollingMovementMethod());
        // Analytics label for the share popup; an id outside 1 to 5 or a missing argument leaves
        // it empty.
        String action = "";
        try {
            // Read here with default 0 only for the label; the idTextToShow field is set at the
            // end of this method, with default 3.
            int textId = getArguments().getInt("idTextToShow", 0);
            switch (textId) {
                case 1:
                    action = "User winning";
                    break;
                case 2:
                    action = "Friend winning";
                    break;
                case 3:
                    action = "Invite";
                    break;
                case 4:
                    action = "User's score";
                    break;
                case 5:
                    action = "Friend's score";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each known game posts the popup event, sets logo, logo background and card colour, and
        // applies that game's platform settings from the session; any other gameType posts nothing
        // and keeps the layout defaults.
        switch (gameType) {
            case 1:
                LocalyticsHelper.postSharePopUp(context, "Tambola", screen, action);
                iv_game_image.setImageResource(R.drawable.tambola_history_logo);
                rl_detail.setBackgroundColor(Color.parseColor("#75bc65"));
                // Resource 0 removes any background the layout gave the logo.
                iv_game_image.setBackgroundResource(0);
                setShareVisibility(sessionManager.gettambolaShareDetails());
                break;
            case 2:
                LocalyticsHelper.postSharePopUp(context, "Birdie Rush", screen, action);
                iv_game_image.setBackgroundResource(R.drawable.circle_white_with_blue_stroke);
                iv_game_image.setImageResource(R.drawable.flappy_bird_img);
                rl_detail.setBackgroundColor(Color.parseColor("#2481c8"));
                setShareVisibility(sessionManager.getflappyShareDetails());
                break;
            case 3:
                LocalyticsHelper.postSharePopUp(context, "Word Swipe", screen, action);
                iv_game_image.setImageResource(R.drawable.word_game_logo);
                iv_game_image.setBackgroundResource(R.drawable.circle_white_transparent);
                rl_detail.setBackgroundColor(Color.parseColor("#363F7A"));
                setShareVisibility(sessionManager.getwordSeekerShareDetails());
                break;
            case 4:
                LocalyticsHelper.postSharePopUp(context, "Rapid Fire", screen, action);
                iv_game_image.setImageResource(R.drawable.quiz_loader_logo);
                iv_game_image.setBackgroundResource(0);
                rl_detail.setBackgroundColor(Color.parseColor("#1A9274"));
                setShareVisibility(sessionManager.getquizShareDetails());
                break;
        }

        // Posts the exit event with the current id before closing.
        iv_od_new_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LocalyticsHelper.postShareExitEvent("" + idTextToShow, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        //share on fb onclick
        img_share_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If access is missing, CheckPermission starts the system request and this tap
                // does nothing more; the user taps again after granting.
                if (CheckPermission()) {
                    // Blocks further taps for 5000 ms so one tap starts one share; the posted
                    // runnable makes the icon clickable again.
                    img_share_fb.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            img_share_fb.setClickable(true);
                        }
                    }, 5000);

                    LocalyticsHelper.postWRShareOnEvent("fb", "" + idTextToShow, context);
                    LocalyticsHelper.postShareOn(context, "fb");

                    // Captures the card as currently drawn; the result is null if the capture
                    // fails.
                    Bitmap bmp = getScreenShot(rl_card_to_share);
                    // Passes 0 here and 1 for WhatsApp below as the helper's first argument, with
                    // {$platform} in the link filled as "fb"; the helper reference is not kept.
                    SocialShareHelper ssh = new SocialShareHelper(0, getActivity(), bmp,
                            formatWithReplacedText(share_url_fb, userName, userFirstNeme, friendsName, friendsFirstName, prizeName, "fb"));
                }
            }
        });

        //share on whatsapp onclick
        img_share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CheckPermission()) {
                    img_share_whatsapp.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            img_share_whatsapp.setClickable(true);
                        }
                    }, 5000);

                    LocalyticsHelper.postWRShareOnEvent("whatsapp", "" + idTextToShow, context);
                    LocalyticsHelper.postShareOn(context, "whatsapp");

                    Bitmap bmp = getScreenShot(rl_card_to_share);
                    // Same flow as the Facebook tap, with first argument 1 and {$platform} filled
                    // as "wht".
                    SocialShareHelper ssh = new SocialShareHelper(1, getActivity(), bmp,
                            formatWithReplacedText(share_url_wht, userName, userFirstNeme, friendsName, friendsFirstName, prizeName, "wht"));
                }

            }
        });

        try {
            // Set after the listeners are attached; they read the field when clicked, so they see
            // this value.
            idTextToShow = getArguments().getInt("idTextToShow", 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must follow the id read, since setUpData branches on idTextToShow.
        setUpData();
    }

    //Screenshot method
    public Bitmap getScreenShot(View view) {
        // Renders the view through its drawing cache and copies it with createBitmap before the
        // cache is turned off, because turning it off discards the cached bitmap; any exception
        // returns null.
        try {
            View screenView = view;
            screenView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
            screenView.setDrawingCacheEnabled(false);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a full-screen dialog with no title and a transparent window, so only the inflated
     * layout shows; DialogFragment puts the view from onCreateView in place of the empty
     * RelativeLayout.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(params);
        // Kept in the field so the close button can dismiss it.
        dialog = new Dialog(getActivity(), R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(relativeLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // context and sessionManager are set before setUpViews, which uses both for analytics and
        // share settings.
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);

        View rootView = inflater.inflate(R.layout.share_game_home_template_dialog, container, false);
        // Without arguments, the first call throws and the catch leaves gameType 0 and
        // shareModelList null; setUpViews then keeps idTextToShow at 0, so setUpData never reads
        // the list.
        try {
            gameType = getArguments().getInt("gameType", 0);
            shareModelList = StaticData.gameCommonShare;
            if (getArguments().containsKey("screen"))
                screen = getArguments().getString("screen");

        } catch (Exception e) {
            e.printStackTrace();
        }
        setUpViews(rootView);
        return rootView;
    }

    /**
     * Passes the dismissal on to the host activity when it implements
     * DialogInterface.OnDismissListener, so the activity can react to the popup closing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final Activity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    public boolean CheckPermission() {
        boolean isQualify = true;

        // The photos code (23 from Android 13 on, 15 before) is checked twice, once to test and
        // once to build the request. The request uses code 1, which onRequestPermissionsResult
        // matches. Returns true when no check applies or nothing is missing.
        if (PermissionCheckHelper.CheckAndroidVersion())
            if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionCheckHelper.READ_MEDIA_IMAGES : PermissionCheckHelper.READ_EXTERNAL_STORAGE)), context).length > 0) {
                isQualify = false;
                String permissionArray[] = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionCheckHelper.READ_MEDIA_IMAGES : PermissionCheckHelper.READ_EXTERNAL_STORAGE)), context);
                // requestPermissions on the fragment sends the result back to this fragment's
                // onRequestPermissionsResult.
                requestPermissions(permissionArray, 1);
            }
        return isQualify;
    }

    /**
     * Explains why access is needed after a denial for which the system allows a rationale. Grant
     * Permission runs CheckPermission again, which asks the system once more; Cancel only closes.
     * This dialog can still be closed by back press.
     */
    public void ShowDialogPermission(String mesage, final String permission) {

        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_two_button);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        d.show();

        CrownitTextView db_tv_text = (CrownitTextView) d.findViewById(R.id.db_tv_text);
        db_tv_text.setText(mesage);

        CrownitButton button1 = (CrownitButton) d.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) d.findViewById(R.id.db_btn_button2);

        button2.setVisibility(View.VISIBLE);
        button1.setText("Cancel");
        button2.setText("Grant Permission");

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                CheckPermission();
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
    }

    /**
     * Used when the system will no longer show the request. The dialog cannot be cancelled, so the
     * user has to pick Cancel or Go to Settings.
     */
    public void ShowDialogPermission2(String mesage) {

        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_two_button);
        d.setCancelable(false);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        d.show();

        CrownitTextView db_tv_text = (CrownitTextView) d.findViewById(R.id.db_tv_text);
        db_tv_text.setText(mesage);
        db_tv_text.setTextSize(15);

        CrownitButton button1 = (CrownitButton) d.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) d.findViewById(R.id.db_btn_button2);

        button2.setVisibility(View.VISIBLE);
        button1.setVisibility(View.VISIBLE);
        button1.setText("Cancel");

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        button2.setText("Go to Settings");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's details page in system Settings, where the permission can be
                // turned back on; the package: URI selects this app.
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The result comes back under StaticData.REQUEST_APP_SETTINGS; the dialog closes
                // right after Settings is started.
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                d.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only results for code 1, sent by CheckPermission, are handled here; other codes go to
        // the superclass.
        if (requestCode == 1) {
            // permissions and grantResults are parallel arrays, so index i names the permission
            // whose result is grantResults[i].
            for (int i = 0; i < grantResults.length; i++) {
                // Granted results only post analytics; a granted READ_MEDIA_IMAGES matches none of
                // these names and posts nothing, and sharing still waits for the next tap.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                        LocalyticsHelper.postPermissionsEvent("Phone State", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);
                    }
                    // A separate if from the chain above, so a granted location also resets
                    // StaticData.LocationPopupAsked to 0.
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                        StaticData.LocationPopupAsked = 0;
                    }
                } else {
                    // A denied storage (or photos) permission shows a rationale dialog when the system allows
                    // one. Otherwise, the permission was turned off for good, so the user is sent
                    // to Settings. The return skips any results that come after it.
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        if (shouldShowRequestPermissionRationale(permissions[i]))
                            ShowDialogPermission("Crownit needs the storage permissions to enable sharing pictures.", permissions[i]);
                        else
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        return;
                    }
                }
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * @param sd ApiListingModel ShareDetails class to access visibility of share at platform levels
     */
    public void setShareVisibility(ApiListingModel.ShareDetails sd) {
        // A null sd leaves both icons as the layout set them; otherwise each icon shows only when
        // its platform is enabled.
        if (sd != null) {
            if (sd.getPlatform().isFacebook())
                img_share_fb.setVisibility(View.VISIBLE);
            else
                img_share_fb.setVisibility(View.GONE);

            if (sd.getPlatform().isWhatsapp())
                img_share_whatsapp.setVisibility(View.VISIBLE);
            else
                img_share_whatsapp.setVisibility(View.GONE);
        }
    }

}
