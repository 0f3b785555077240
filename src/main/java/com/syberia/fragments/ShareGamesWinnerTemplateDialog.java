/*
 * Shows a full-screen card announcing a game result, such as a win, score, rank or invite, and
 * lets the user share a picture of that card with a link. onCreateView reads the arguments into
 * fields and hands off to setUpViews. setUpViews binds the views and wires the close and share
 * buttons, then stores idTextToShow and calls setUpData. setUpData picks the matching
 * TableShareModel and fills the title and message through formatWithReplacedText. A share tap
 * first passes CheckPermission; if the permission is missing, the answer comes back in
 * onRequestPermissionsResult, which may open one of the two explanation dialogs.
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
import com.syberia.models.TableShareModel;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class ShareGamesWinnerTemplateDialog extends DialogFragment {
    Context context;
    /**
     * Taken from StaticData.gameCommonShare in onCreateView. It stays null if reading the
     * arguments throws before that line, and setUpData's loop then fails inside its own catch.
     */
    private List<TableShareModel> shareModelList;
    private ImageView iv_od_new_cross, img_share_fb, img_share_whatsapp;
    private TextView tv_tags_title, tv_card_msg, tv_user_Claim_status, tv_prize_title;
    private ImageView iv_prize_image;
    private SimpleDraweeView iv_user_pic;
    private RelativeLayout rl_crownitLogo, rl_card_to_share;
    private LinearLayout ll_ticket_grid_row1;
    SessionManager sessionManager;
    private Dialog dialog;
    /**
     * URL templates from the matched model. They may hold the same placeholders as the card text
     * and are filled at share time, with {$platform} set to "fb" or "wht". They stay empty if no
     * model matches.
     */
    private String share_url_fb = "";
    private String share_url_wht = "";
    private String tagsTitle = "";
    private String desc = "";
    private String userName = "";
    private String userFirstNeme = "";
    private String friendsName = "";
    private String friendsFirstName = "";
    private String prizeName = "";
    private int ticketCount = 0;
    private ImageView iv_user_pic_frame;
    /**
     * Id of the TableShareModel entry to show. It is also the number reported in the share and
     * exit events.
     */
    private int idTextToShow = 0;
    private boolean isFromClaim = false;
    private int gameType = 0;
    String userFbId = "";
    String prizeImage = "";
    String rank = "";
    String score = "";
    /**
     * Screen label passed to LocalyticsHelper.postSharePopUp. It stays "None" unless a "screen"
     * argument is given.
     */
    private String screen = "None";

    /**
     * Fills each placeholder in turn; every replacement has its own try, so one failure does not
     * skip the rest. A null or literal "null" value becomes "". For example, "{$prize_name} on
     * {$platform}" with name "Gold Cup" and shareType "fb" gives "Gold Cup on fb". A null
     * originalText makes every step throw, and null is returned.
     */
    private String formatWithReplacedText(String originalText, String userName, String userFirstName, String friendsName, String friendsFirstName, String name, String shareType) {


        try {
            originalText = originalText.replace("{$user_name}", (userName == null || userName.equalsIgnoreCase("null")) ? "" : userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            originalText = originalText.replace("{$user_first_name}", (userFirstName == null || userFirstName.equalsIgnoreCase("null")) ? "" : userFirstName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            originalText = originalText.replace("{$friend_name}", (friendsName == null || friendsName.equalsIgnoreCase("null")) ? "" : friendsName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            originalText = originalText.replace("{$friend_first_name}", (friendsFirstName == null || friendsFirstName.equalsIgnoreCase("null")) ? "" : friendsFirstName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same name fills both the prize and the winning-category placeholders.
        try {
            name = (name == null || name.equalsIgnoreCase("null")) ? "" : name;
            originalText = originalText.replace("{$prize_name}", name);
            originalText = originalText.replace("{$winning_category}", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            originalText = originalText.replace("{$platform}", (shareType == null || shareType.equalsIgnoreCase("null")) ? "" : shareType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Score and rank come from the fields, not from parameters, and the cleaned value is
        // written back to the field. After the first call, a "null" rank or score is stored as "".
        try {
            score = (score == null || score.equalsIgnoreCase("null")) ? "" : score;
            originalText = originalText.replace("{$score}", score);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            rank = (rank == null || rank.equalsIgnoreCase("null")) ? "" : rank;
            originalText = originalText.replace("{$rank}", rank);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalText;
    }

    /**
     * Must run after idTextToShow and shareModelList are set, and after the views are bound. Any
     * exception here leaves the card partly filled and is only printed.
     */
    private void setUpData() {

        try {
            // The profile picture is loaded only when a Facebook user id was passed; otherwise the
            // drawee keeps whatever the layout gives it.
            if (userFbId != null && !userFbId.isEmpty()) {
                String url_fb = "http://graph.facebook.com/" + userFbId + "/picture?width=400&height=400";
                iv_user_pic.setImageURI(Uri.parse(url_fb));
            }
            if (prizeImage != null && !prizeImage.isEmpty()) {
                iv_prize_image.setVisibility(View.VISIBLE);
                Picasso.with(context).load(prizeImage).into(iv_prize_image);
            } else {
                iv_prize_image.setVisibility(View.GONE);
            }


            String title = "";
            // Every entry whose id matches is applied, so if ids repeat, the last match wins. If
            // none match, the title, message and share URLs stay as they were.
            for (TableShareModel model : shareModelList) {
                if (model.getId() == idTextToShow) {

                    title = tagsTitle = model.getHeader();
                    desc = model.getDesc();
                    // Concatenating with "" turns a null getter result into the text "null" rather
                    // than null.
                    share_url_fb = "" + model.getUrlFB();
                    share_url_wht = "" + model.getUrlWhatsApp();
                    // The user name from the session replaces any "userName" argument read in
                    // onCreateView.
                    userName = sessionManager.getFbName();
                    try {
                        // Takes the text before the first space, so "A B" gives "A". A null name
                        // throws here and falls back to "".
                        userFirstNeme = userName.split(" ")[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                        userFirstNeme = "";
                    }
                    // The prize line is chosen by priority: prize name, then rank (rank "3" shows
                    // "Rank #3"), then score, then the model's subtitle. If all are empty, the
                    // layout's text is kept. This runs before formatWithReplacedText, so rank and
                    // score are still unnormalised here.
                    if (prizeName != null && !prizeName.equalsIgnoreCase("")) {
                        tv_prize_title.setText("" + prizeName);
                    } else if (rank != null && !rank.equalsIgnoreCase("") && !rank.contains("null")) {
                        tv_prize_title.setText("Rank #" + rank);
                    } else if (score != null && !score.equalsIgnoreCase("") && !score.equalsIgnoreCase("null")) {
                        tv_prize_title.setText("Score " + score);
                    } else {
                        if (model.getSubTitle() != null && !model.getSubTitle().equalsIgnoreCase("")) {
                            tv_prize_title.setText(model.getSubTitle());
                        }
                    }
                    tv_tags_title.setText("" + formatWithReplacedText(title, userName, userFirstNeme, friendsName, friendsFirstName, prizeName, ""));
                    // HtmlSpanner turns the filled description from HTML markup into styled text
                    // for the message view.
                    tv_card_msg.setText(new HtmlSpanner().fromHtml(formatWithReplacedText(desc, userName, userFirstNeme, friendsName, friendsFirstName, prizeName, "")));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, posts the pop-up event, sets the frame for the game and wires the buttons.
     * It ends by storing idTextToShow and calling setUpData, in that order.
     */
    private void setUpViews(final View inflate) {
        rl_card_to_share = (RelativeLayout) inflate.findViewById(R.id.rl_card_to_share);
        ll_ticket_grid_row1 = (LinearLayout) inflate.findViewById(R.id.ll_ticket_grid_row1);
        rl_crownitLogo = (RelativeLayout) inflate.findViewById(R.id.rl_crownitLogo);
        iv_prize_image = (ImageView) inflate.findViewById(R.id.iv_prize_image);
        iv_user_pic = (SimpleDraweeView) inflate.findViewById(R.id.iv_user_pic);

        img_share_fb = (ImageView) inflate.findViewById(R.id.img_share_fb);
        img_share_whatsapp = (ImageView) inflate.findViewById(R.id.img_share_whatsapp);
        iv_od_new_cross = (ImageView) inflate.findViewById(R.id.iv_od_new_cross);
        tv_tags_title = (TextView) inflate.findViewById(R.id.tv_tags_title);
        tv_card_msg = (TextView) inflate.findViewById(R.id.tv_card_msg);
        tv_user_Claim_status = (TextView) inflate.findViewById(R.id.tv_user_Claim_status);
        tv_prize_title = (TextView) inflate.findViewById(R.id.tv_prize_title);
        iv_user_pic_frame = (ImageView) inflate.findViewById(R.id.iv_user_pic_frame);

        String stringToPost = "";
        try {
            // Maps the id to the label sent with the pop-up event. An id outside 1 to 5 leaves the
            // label empty.
            int idTextToShow1 = getArguments().getInt("idTextToShow", 0);
            switch (idTextToShow1) {
                case 1:
                    stringToPost = "User winning";
                    break;
                case 2:
                    stringToPost = "Friend winning";
                    break;
                case 3:
                    stringToPost = "Invite";
                    break;
                case 4:
                    stringToPost = "User's score";
                    break;

                case 5:
                    stringToPost = "Friend's score";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A gameType outside 1 to 4 posts no pop-up event and leaves the frame unset.
        switch (gameType) {
            case 1:
                LocalyticsHelper.postSharePopUp(context, "Tambola", screen, stringToPost);
                iv_user_pic_frame.setBackgroundResource(R.drawable.tambola_share_frame);
                break;
            case 2:
                LocalyticsHelper.postSharePopUp(context, "Birdie Rush", screen, stringToPost);
                iv_user_pic_frame.setBackgroundResource(R.drawable.birdie_rush_frame);
                break;
            case 3:
                LocalyticsHelper.postSharePopUp(context, "Rapid Fire", screen, stringToPost);
                iv_user_pic_frame.setBackgroundResource(R.drawable.rapid_fire_frame);
                break;
            case 4:
                LocalyticsHelper.postSharePopUp(context, "Word Swipe", screen, stringToPost);
                iv_user_pic_frame.setBackgroundResource(R.drawable.word_swipe_frame);
                break;
        }

        // Lets a long message scroll inside its TextView instead of being cut off.
        tv_card_msg.setMovementMethod(new ScrollingMovementMethod());
        iv_od_new_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The exit event reads idTextToShow at tap time, when setUpViews has already
                    // set it.
                    LocalyticsHelper.postShareExitEvent("" + idTextToShow, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uses the Dialog built in onCreateDialog.
                dialog.dismiss();
            }
        });
        // Without share details from the session, both share icons keep the visibility set in the
        // layout.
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
        img_share_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the permission has to be requested, nothing is shared on this tap.
                if (CheckPermission()) {

                    // Blocks repeat taps for 5000 ms. The Handler is created on the UI thread, so
                    // re-enabling runs there too.
                    img_share_fb.setClickable(false);

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            img_share_fb.setClickable(true);
                        }
                    }, 5000);

                    LocalyticsHelper.postWRShareOnEvent("fb", "" + idTextToShow, context);
                    LocalyticsHelper.postShareOn(context, "fb");
                    // Captures the card view as it is drawn now, so the shared image matches what
                    // the user sees.
                    Bitmap screenShot = getScreenShot(rl_card_to_share);
                    // share mode 0: Facebook
                    new SocialShareHelper(0, getActivity(), screenShot, formatWithReplacedText(share_url_fb, userName, userFirstNeme, friendsName, friendsFirstName, prizeName, "fb"));
                }
            }
        });
        img_share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the Facebook button, with mode 1 and the WhatsApp URL template.
                if (CheckPermission()) {
                    img_share_whatsapp.setClickable(false);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            img_share_whatsapp.setClickable(true);
                        }
                    }, 5000);
                    LocalyticsHelper.postWRShareOnEvent("whatsapp", "" + idTextToShow, context);
                    LocalyticsHelper.postShareOn(context, "whatsapp");
                    Bitmap screenShot = getScreenShot(rl_card_to_share);
                    // share mode 1: WhatsApp
                    new SocialShareHelper(1, getActivity(), screenShot, formatWithReplacedText(share_url_wht, userName, userFirstNeme, friendsName, friendsFirstName, prizeName, "wht"));
                }
            }
        });
        try {
            // Read here so setUpData on the next line can find the matching model. The click
            // listeners read the field only when tapped.
            idTextToShow = getArguments().getInt("idTextToShow", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setUpData();
    }


    /**
     * Returns true on Android versions without runtime permissions, or when the photos permission is
     * already held. Otherwise it requests the permission with request code 1 and returns false, so
     * the share does not run and the user must tap again after granting.
     */
    public boolean CheckPermission() {
        boolean status = true;
        // On Android 13 and later, the media-images permission is checked; on older versions, read
        // external storage is checked.
        ArrayList<Integer> permission_list = new ArrayList<>(Arrays.asList(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionCheckHelper.READ_MEDIA_IMAGES : PermissionCheckHelper.READ_EXTERNAL_STORAGE
        ));
        // The check runs a second time to build the array passed to requestPermissions. The answer
        // arrives in onRequestPermissionsResult with request code 1.
        if (PermissionCheckHelper.CheckAndroidVersion() && PermissionCheckHelper.CheckMultiplePermission(permission_list, context).length > 0) {
            status = false;
            requestPermissions(PermissionCheckHelper.CheckMultiplePermission(permission_list, context), 1);
        }
        return status;
    }

    /**
     * Shown when the user denied the permission but a rationale may still be given. "Grant
     * Permission" runs CheckPermission again, which asks once more.
     */
    public void ShowDialogPermission(String message, final String permission) {
        final Dialog alert2 = new Dialog(context);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert2.show();
        CrownitTextView db_tv_text = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        db_tv_text.setText(message);

        CrownitButton db_btn_button1 = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn_button2 = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);
        db_btn_button2.setVisibility(View.VISIBLE);
        db_btn_button1.setText("Cancel");
        db_btn_button2.setText("Grant Permission");
        db_btn_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
                CheckPermission();
            }
        });
        db_btn_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
            }
        });
    }

    /**
     * Shown when the system will no longer ask for the permission. It cannot be dismissed from
     * outside, so the user must pick Cancel or Settings.
     */
    public void ShowDialogPermission2(String message) {
        final Dialog alert2 = new Dialog(context);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        alert2.setCancelable(false);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert2.show();
        TextView db_tv_text = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        db_tv_text.setText(message);
        db_tv_text.setTextSize(15);
        CrownitButton db_btn_button1 = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn_button2 = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);
        db_btn_button2.setVisibility(View.VISIBLE);
        db_btn_button1.setVisibility(View.VISIBLE);
        db_btn_button1.setText("Cancel");
        db_btn_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
            }
        });
        db_btn_button2.setText("Go to Settings");
        db_btn_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's details page in system settings through its "package:" URI.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The settings page is started with request code StaticData.REQUEST_APP_SETTINGS.
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert2.dismiss();
            }
        });
    }

    /**
     * Generate Screen Shot of given view
     */
    public Bitmap getScreenShot(View view) {
        // Any exception, including one from a null drawing cache for an unlaid-out view, leaves
        // the result null. That null is passed on to SocialShareHelper as is.
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            // The bitmap is taken before the cache is turned off again.
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds a transparent, full-screen, title-less dialog with an empty placeholder layout.
     * DialogFragment later sets the view returned by onCreateView as its content. The dialog is
     * kept in a field so the close button can dismiss it.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog = new Dialog(getActivity(), R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(relativeLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context and session must be set before setUpViews, because the event calls,
        // CheckPermission and the dialogs all use them.
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);
        View inflate = inflater.inflate(R.layout.share_games_winner_template_dialog, container, false);
        try {
            // Without arguments, getArguments() is null. The catch then leaves every field at its
            // default, including a null shareModelList.
            gameType = getArguments().getInt("gameType", 0);
            userFbId = getArguments().getString("userFbId");
            if (getArguments().containsKey("prizeImage")) {
                prizeImage = getArguments().getString("prizeImage");
            }
            if (getArguments().containsKey("rank")) {
                rank = getArguments().getString("rank");
            }
            if (getArguments().containsKey("prizeName")) {
                prizeName = getArguments().getString("prizeName");
            }
            if (getArguments().containsKey("score")) {
                score = getArguments().getString("score");
            }
            if (getArguments().containsKey("userName")) {
                userName = getArguments().getString("userName");
            }
            if (getArguments().containsKey("userFirstName")) {
                userFirstNeme = getArguments().getString("userFirstName");
            }

            if (getArguments().containsKey("friendsName")) {
                friendsName = getArguments().getString("friendsName");
                try {
                    // The friend's first name is the text before the first space, and is used for
                    // {$friend_first_name}.
                    friendsFirstName = friendsName.split(" ")[0];
                } catch (Exception e) {
                    e.printStackTrace();
                    friendsFirstName = "";
                }
            }
            shareModelList = StaticData.gameCommonShare;
            if (getArguments().containsKey("screen")) {
                screen = getArguments().getString("screen");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setUpViews(inflate);
        return inflate;
    }

    /**
     * Passes the dismissal on to the host activity when it implements OnDismissListener, so the
     * activity can react when the card closes.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        final Activity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialogInterface);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 is the request code used by CheckPermission; other codes go to the superclass.
        if (requestCode == 1) {
            // For each permission that was asked for.
            for (int i = 0; i < grantResults.length; i++) {
                // Check if it was accepted
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                        LocalyticsHelper.postPermissionsEvent("Phone State", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);
                    }
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                        // Granting location resets StaticData.LocationPopupAsked to 0.
                        StaticData.LocationPopupAsked = 0;
                    }
                }
                // If storage was declined, explain why or point to the settings
                else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                    LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                    // When a rationale may be shown, the explanation dialog offers a retry;
                    // otherwise the settings dialog is shown. Returning after the first denied
                    // storage or media permission shows at most one dialog per result.
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        ShowDialogPermission("Rewardly needs the storage permissions to enable sharing pictures.", permissions[i]);
                    } else {
                        ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Rewardly >Permissions");
                    }
                    return;
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
