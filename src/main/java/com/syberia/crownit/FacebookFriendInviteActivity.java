/*
 * Shows a server-supplied HTML text and optional picture, then offers the user two ways out. The
 * invite button logs the invite source and opens a Facebook share dialog for the invitation link.
 * A successful share, the later button and back all end in exitScreen, which routes onward by
 * fromSCreen and then finishes. A cancelled or failed share keeps the user here. The share
 * callback only fires because onActivityResult passes results to the same callbackManager that the
 * dialog registered with.
 */
package com.syberia.crownit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.squareup.picasso.Picasso;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.utils.StaticData;

/**
 * The invite-your-Facebook-friends screen that FbInviteScreenHelper opens when the server asks
 * for it: it shows the server's text and picture and offers to share the user's invitation link
 * on Facebook. Sharing, or declining, leaves the screen for where the calling screen was headed
 * ("fromSCreen": 2 the redemption "redeemId", 4 back to the caller, anything else home).
 */
public class FacebookFriendInviteActivity extends BaseActivity {

    private int fromSCreen;
    private int redeemId;
    private CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is set up before the callback manager and share dialog below are made.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_facebook_friend_invite);

        Intent intent = getIntent();
        // A missing extra gives 1, which falls to the default branch of exitScreen: home, with a
        // page refresh.
        fromSCreen = intent.getIntExtra("fromSCreen", 1);
        redeemId = intent.getIntExtra("redeemId", 0);
        String popupText = intent.getStringExtra("popupText");
        String image = intent.getStringExtra("image");

        TextView tv_popup_text = (TextView) findViewById(R.id.tv_popup_text);
        ImageView iv_popup_image = (ImageView) findViewById(R.id.iv_popup_image);
        TextView tv_invite = (TextView) findViewById(R.id.tv_dp_invite_button);
        TextView tv_later = (TextView) findViewById(R.id.tv_dp_invite_later_button);

        if (popupText != null) {
            tv_popup_text.setText(Html.fromHtml(popupText));
        }
        // Without an image address the view is hidden, so the layout does not keep an empty
        // picture slot.
        if (image != null && !image.isEmpty()) {
            Picasso.with(this).load(image).into(iv_popup_image);
        } else {
            iv_popup_image.setVisibility(View.GONE);
        }

        // Made once per screen; registerCallback and onActivityResult must use this same instance.
        callbackManager = CallbackManager.Factory.create();
        tv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted on every tap, before the dialog opens, so cancelled shares
                // are counted too.
                LocalyticsHelper.postInviteSourceEvent("Facebook", FacebookFriendInviteActivity.this);
                shareInvitation();
            }
        });
        tv_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitScreen();
            }
        });
    }

    /**
     * Shares the invitation link kept by the invite page (the referral link), or the plain
     * invite link when the user has none yet.
     */
    private void shareInvitation() {
        String link = sessionManager.getAppInvitationUrl();
        // Both null and empty fall back to the app's own invite link.
        if (link == null || link.isEmpty()) {
            link = getString(R.string.invite_link_new);
        }
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                exitScreen();
            }

            // Cancel and error leave the screen open, so the user can share again or tap later.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .build();
        shareDialog.show(content);
    }

    private void exitScreen() {
        switch (fromSCreen) {
            case 2:
                // A redeemId of -1 goes home instead. For example, fromSCreen 2 with redeemId 57
                // opens the details of redemption 57.
                if (redeemId != -1) {
                    Intent in = new Intent(this, RedemptionDetailsActivity.class);
                    in.putExtra("redeemId", redeemId);
                    startActivity(in);
                } else {
                    startActivity(new Intent(this, HomeActivity.class));
                }
                break;
            case 4:
                // Nothing is started here; finish alone reveals the calling screen underneath.
                break;
            default:
                // HomeActivity rebuilds its pages on resume while this flag is raised.
                StaticData.isHomeRefresh = true;
                startActivity(new Intent(this, HomeActivity.class));
                break;
        }
        // Runs for every branch, so this screen never stays in the back stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the later button.
        exitScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the share dialog's onSuccess is never reached and the screen
        // stays open after sharing.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
