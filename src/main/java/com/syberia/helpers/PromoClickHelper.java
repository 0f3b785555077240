/*
 * Acts on a tap on a promotion, and all the work happens in the constructor, so creating the
 * object is the action. It first reports an impression when the impression type is 1 or 2 and an
 * impression URL is present. If the shared StaticData.isBanner flag is set, it posts a banner
 * analytics event and clears the flag. It then switches on the action type string to start an
 * activity, open a browser or dialer, or hand off to CheckinHelper, HomeActivity or
 * SendIntentHelper. Most branches also post a quick check-in event when isQuickCheckin is true.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.syberia.apis.ServiceApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.FullScreenActivity;
import com.syberia.crownit.GameZopWebViewActivity;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.LotteryActivity;
import com.syberia.crownit.OutletListActivity;
import com.syberia.crownit.PendingScratchCardActivity;
import com.syberia.crownit.RedeemDetailsActivity;
import com.syberia.crownit.WebActionActivity;
import com.syberia.models.TablePromotions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Stores the constructor arguments so that makeBannnerImpressionCall can reach the context; no
 * other method reads these fields.
 */
public class PromoClickHelper {
    Context context;
    boolean isQuickCheckin;
    TablePromotions promotions;

    public PromoClickHelper(Context context, TablePromotions promotions,String screenName,boolean isQuickCheckin) {
        this.promotions = promotions;
        this.context = context;
        this.isQuickCheckin = isQuickCheckin;
        String actionType = promotions.getActionType();
        String actionContent = this.promotions.getActionContent();
        // Impression types other than 1 and 2 send no impression, and neither does a null or empty
        // impression URL.
        switch (promotions.getImpressionType()) {
            case 1:
                if (promotions.getImpressionUrl() != null && !promotions.getImpressionUrl().isEmpty()) {
                    makeBannnerImpressionCall(promotions.getImpressionUrl());
                    break;
                }
                break;
            case 2:
                if (promotions.getImpressionUrl() != null && !promotions.getImpressionUrl().isEmpty()) {
                    makeBannnerImpressionCall(promotions.getImpressionUrl());
                    break;
                }
        }

        // An id of 0 counts as absent, so id 42 gives "42" and id 0 gives "None"; a null or empty
        // name or screen name also becomes "None".
        String promoId = this.promotions.getId() != 0 ? "" + this.promotions.getId() : "None";
        String promoName = this.promotions.getName() != null && !this.promotions.getName().equalsIgnoreCase("") ? this.promotions.getName() : "None";
        screenName = screenName != null && !screenName.equalsIgnoreCase("") ? screenName : "None";

        // The flag is static and shared, and clearing it right after posting means one banner
        // event per time the flag is set.
        if (StaticData.isBanner){
            LocalyticsHelper.postBannerEvent(promoName,promoId,screenName,context);
            StaticData.isBanner = false;
        }

        // actionType must be non-null, because switching on a null String throws
        // NullPointerException before any case runs; an unknown type matches no case and does
        // nothing.
        switch (actionType) {
            case "landing_page":
                try {
                    // actionContent must parse as an int, for example "125" opens check-in for
                    // 125. "0" is skipped, and text that is not a number throws
                    // NumberFormatException, which the catch below absorbs.
                    if (actionContent != null && Integer.parseInt(actionContent) != 0) {
                        new CheckinHelper(context, Integer.parseInt(actionContent));
                        if (isQuickCheckin){
                            LocalyticsHelper.postQuickCheckinEvent(promotions.getButtonText(),"OUTLET_DETAILS",context);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "outlet_list":
                if (actionContent != null && !actionContent.isEmpty()) {
                    Intent outletList = new Intent(context, OutletListActivity.class);
                    outletList.putExtra("name", "");
                    outletList.putExtra("message", "");
                    outletList.putExtra("screen", "");
                    outletList.putExtra("categoryName", "" + this.promotions.getName());
                    outletList.putExtra("category", actionContent);
                    outletList.putExtra("case", "1");
                    // When the list screen is already showing, it is finished before the new list
                    // starts, so the new list replaces it instead of stacking on top.
                    if (context instanceof OutletListActivity) {
                        ((Activity) context).finish();
                        context.startActivity(outletList);
                    } else {
                        context.startActivity(outletList);
                    }
                    if (isQuickCheckin){
                        LocalyticsHelper.postQuickCheckinEvent(promotions.getButtonText(),"OUTLET_LIST",context);
                    }
                }
                break;
            case "browser":
                if (this.promotions.getActionContent() != null && !this.promotions.getActionContent().isEmpty()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String url = this.promotions.getActionContent();
                        try {
                            // Replaces the "{$user_id}" placeholder with the session user id. If
                            // the lookup throws or returns null, String.replace throws, the
                            // exception is caught, and the URL opens with the placeholder still in
                            // it.
                            url = url.replace("{$user_id}", SessionManager.getInstance(context).getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        context.startActivity(intent);
                        if (isQuickCheckin){
                            LocalyticsHelper.postQuickCheckinEvent(promotions.getButtonText(),"BROWSER",context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;


            // Placeholder substitution runs on the stored string before Base64 decoding, and this
            // branch posts no quick check-in event.
            case "browserHash":
                Intent browserHash = new Intent(Intent.ACTION_VIEW);
                String url = this.promotions.getActionContent();
                try {
                    url = url.replace("{$user_id}", SessionManager.getInstance(context).getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Uri uri = Uri.parse(getBase64URL(url));
                browserHash.setData(uri);
                context.startActivity(browserHash);
                break;
            case "webview":
                try {
                    // The substring checks run in order, so content that contains both markers
                    // opens LotteryActivity, which receives no content. A null actionContent
                    // throws here and is caught.
                    if (actionContent.contains("gamificationbanner")) {
                        Intent lottery = new Intent(context, LotteryActivity.class);
                        context.startActivity(lottery);
                    } else if (actionContent.contains("v2/play-games")) {
                        Intent zopLobby = new Intent(context, GameZopWebViewActivity.class);
                        zopLobby.putExtra("action_content", actionContent);
                        context.startActivity(zopLobby);
                    } else {
                        Intent web = new Intent(context, WebActionActivity.class);
                        web.putExtra("action_content", actionContent);
                        context.startActivity(web);
                    }
                    if (isQuickCheckin){
                        LocalyticsHelper.postQuickCheckinEvent(promotions.getButtonText(),"WEBVIEW",context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "webviewHash":
                Intent web = new Intent(context, WebActionActivity.class);
                // The content is Base64-decoded before being passed, so the web screen receives
                // the plain URL.
                web.putExtra("action_content", getBase64URL(actionContent));
                context.startActivity(web);
                break;
            case "screen":
                try {
                    Bundle b = new Bundle();
                    if (actionContent != null && !actionContent.isEmpty()) {
                        // A screen-params value of exactly one space counts as absent, like null
                        // or empty; the extra params are trimmed, so any all-whitespace value is
                        // skipped.
                        if (this.promotions.getScreenParams() != null && !this.promotions.getScreenParams().isEmpty() && !this.promotions.getScreenParams().equals(" ")) {
                            b.putString("action_content", this.promotions.getScreenParams());
                        }

                        if (this.promotions.getScreenParamsExtra() != null && !this.promotions.getScreenParamsExtra().trim().isEmpty()
                        ) {
                            b.putString("action_content_extra",this.promotions.getScreenParamsExtra());
                        }

                        // HomeActivity switches screens in place through goToScreen; any other
                        // context goes through SendIntentHelper with the same screen name and
                        // bundle.
                        if (context instanceof HomeActivity) {
                            HomeActivity activity = (HomeActivity) context;
                            activity.goToScreen(context, actionContent, b);
                        } else {
                            SendIntentHelper.getInstance().sendIntentTo(context, actionContent, b);
                        }

                        if (isQuickCheckin){
                            LocalyticsHelper.postQuickCheckinEvent(promotions.getButtonText(),actionContent,context);
                        }
                        // SCRATCH_LIST opens the pending scratch cards after the normal screen
                        // navigation, and also posts its own analytics event.
                        if (promotions.getActionContent().equals("SCRATCH_LIST")) {
                            Intent intent = new Intent(context, PendingScratchCardActivity.class);
                            context.startActivity(intent);
                            LocalyticsHelper.postScratchCardSurveyButtonEvent(context);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "full_screen":
                String FSactionType;
                String FSactionParam1;
                String FSactionParam2;
                Bundle bundle = new Bundle();
                // Without a background image nothing opens. The three next-screen values are
                // passed on as they are, so they may be null.
                if (this.promotions.getImage() != null && !this.promotions.getImage().isEmpty()) {
                    bundle.putString("bgImageURL", this.promotions.getImage());
                    FSactionType = this.promotions.getFullScreenActionNextScreen();
                    FSactionParam1 = this.promotions.getFullScreenActionNextScreenAction();
                    FSactionParam2 = this.promotions.getFullScreenActionNextScreenActionIntent();
                    bundle.putString("FSactionType", FSactionType);
                    bundle.putString("FSactionParam1", FSactionParam1);
                    bundle.putString("FSactionParam2", FSactionParam2);
                    Intent intent = new Intent(context, FullScreenActivity.class);
                    intent.putExtra("fullScreenDetails", 1);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    if (isQuickCheckin){
                        LocalyticsHelper.postQuickCheckinEvent(promotions.getButtonText(),"FULLSCREEN",context);
                    }
                }
                break;

            case "redemption_option":

                Intent redeemDetail = new Intent(context, RedeemDetailsActivity.class);
                // Both the redeem type from the screen params and a non-null redeem id must be
                // present; an empty id still starts the activity.
                if (this.promotions.getScreenParams() != null && !this.promotions.getScreenParams().isEmpty() && !this.promotions.getScreenParams().equals(" ")) {
                    redeemDetail.putExtra("redeemType", this.promotions.getScreenParams());
                    if (actionContent != null) {
                        redeemDetail.putExtra("redeemId", actionContent);
                        context.startActivity(redeemDetail);
                        if (isQuickCheckin){
                            LocalyticsHelper.postQuickCheckinEvent(promotions.getButtonText(),"REDEMPTION_OPTION_DETAIL",context);
                        }
                    }
                }


                break;

            case "phone_call":
                try {
                    if (this.promotions.getActionContent() != null && !this.promotions.getActionContent().isEmpty()) {
                        Uri number = Uri.parse("tel:" + promotions.getActionContent());
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call. FLAG_ACTIVITY_NEW_TASK lets it start from a context that
                        // is not an activity.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(callIntent);
                    }
                } catch (Exception e) {

                }
                break;

            case "affiliate_url":
                try {
                    Intent affiliateIntent = new Intent(Intent.ACTION_VIEW);
                    // The user id here comes from BaseActivity.keyUserId, not from the session. If
                    // that value is null, replace throws, the exception is caught, and nothing
                    // opens.
                    affiliateIntent.setData(Uri.parse(promotions.getActionContent().replace("{$user_id}", BaseActivity.keyUserId)));
                    context.startActivity(affiliateIntent);
                    if (isQuickCheckin){
                        LocalyticsHelper.postQuickCheckinEvent(promotions.getButtonText(),"AFFILIATE_BROWSER",context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. Input that is not valid Base64
     * throws IllegalArgumentException, which is not caught here. UTF-8 is always supported on
     * Java, so the empty-string return is reached only if that catch runs.
     */
    private String getBase64URL(String encodedString) {
        byte[] data = Base64.decode(encodedString, Base64.DEFAULT);
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void makeBannnerImpressionCall(String imp) {
        try {
            // With no connection the impression is skipped, not saved for later; the impression
            // URL is sent as the "url" parameter together with the shared API headers.
            if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                HashMap<String, String> paramsss = new HashMap<>();
                paramsss.put("url", imp);
                new ServiceApis(paramsss, BaseActivity.apiHeaderCall()).execute(ServiceApis.BANNER_IMPRESSION, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
