/*
 * Shares a bitmap with text on Facebook or WhatsApp, chosen by the constructor's trigger code. The
 * bitmap is first written to the device MediaStore to get a Uri; if that fails, nothing is shared.
 * Facebook goes through the SDK's ShareDialog, and on an SDK error it falls back to a direct send
 * intent when the Facebook app is installed and enabled. WhatsApp goes straight to a send intent
 * after the same install check. The context must be an Activity, since the constructor casts it.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.syberia.utils.StaticData;

import java.util.ArrayList;

public class SocialShareHelper
{
    Context context;
    Activity activity;
    Uri imageUri;
    String shareText;
    ShareDialog shareDialog;
    /**
     * @param triggerSource 0 to share on fb or 1 to share on whatsapp
     * @param context
     * @param bitmap i.e. image to be shared
     * @param text which is to be shared with image
     */
    public SocialShareHelper(int triggerSource, Context context, Bitmap bitmap, String text)
    {
        this.context = context;
        this.activity = (Activity)context;
        // Runs first, so a failed save returns early with no toast and no SDK setup; both share
        // paths need this Uri.
        imageUri = this.getImageUri(context, bitmap);

        if(imageUri == null)
            return;

        shareText = text;

        // The SDK is initialised with the application context on every construction, before either
        // share path runs.
        FacebookSdk.sdkInitialize(this.context.getApplicationContext());

        // Codes other than 0 and 1 do nothing after the image has been saved.
        if (triggerSource == 0) {
            shareOnFacebook(bitmap);
        } else if (triggerSource == 1) {
            shareOnWhatsApp();
        }

    }

    /**
     * Returns true only when the package exists and its ApplicationInfo is enabled; a missing
     * package throws NameNotFoundException, which is printed and turned into false.
     */
    private boolean isAppInstalled(String packageName)
    {
        PackageManager myPackageManager = context.getPackageManager();
        boolean itemInstalled;
        try
        {
            myPackageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ApplicationInfo applicationInfo = myPackageManager.getApplicationInfo(packageName, 0);
            itemInstalled = applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            itemInstalled = false;
        }
        return itemInstalled;
    }

    // Facebook

    private void shareOnFacebook(Bitmap bitmap)
    {
        CallbackManager callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        // Share results arrive through the shared StaticData.callbackManager, not the local
        // manager created above.
        shareDialog.registerCallback(StaticData.callbackManager, new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onSuccess(Sharer.Result result)
            {
                Toast.makeText(context, "Successfully shared on FB", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel()
            {
                Toast.makeText(context, "Facebook share cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException error) {
                // An SDK error with the Facebook app present retries through a direct intent;
                // without the app, only a toast appears.
                if(checkAppInstalled(SocialShareHelper.this,"com.facebook.katana"))
                {
                    retryShareOnFb(SocialShareHelper.this);
                }else
                {
                    Toast.makeText(context, "oops !, Looks like Facebook App is not installed on this device" ,Toast.LENGTH_LONG).show();
                }
            }
        });

        // If the SDK cannot show photo content, the method ends with no dialog and no message.
        if (ShareDialog.canShow(SharePhotoContent.class))
        {
           SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();

            ArrayList<SharePhoto> sharePhotoList = new ArrayList<SharePhoto>();
            sharePhotoList.add(sharePhoto);
            ShareHashtag shareHashTag = new ShareHashtag.Builder()
                                        .setHashtag("#WeeklyRush")
                                        .build();

            // shareText is parsed as the link attached to the post, so on this path it is treated
            // as a URL, not caption text.
            SharePhotoContent photo = new SharePhotoContent.Builder()
                    .addPhotos(sharePhotoList)
                    .setShareHashtag(shareHashTag)
                    .setContentUrl(Uri.parse(shareText))
                    .build();

            shareDialog.show(photo);
        }
    }

    // Retries the share by sending it straight to the Facebook app.
    public static void retryShareOnFb(SocialShareHelper helper)
    {
        helper.shareOnFb();

    }

    /**
     * Static wrapper around the private install check, called from the anonymous share callback.
     */
    public static boolean checkAppInstalled(SocialShareHelper helper, String packageName)
    {
        boolean installed =  helper.isAppInstalled(packageName);
        return installed;
    }

    private void shareOnFb()
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,shareText);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setType("image/*");
        intent.setPackage("com.facebook.katana");
        try
        {
            context.startActivity(intent);
        }catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context, "Oops !, Looks like Facebook App is not installed on this device ", Toast.LENGTH_LONG).show();
        }
    }

    // WhatsApp Sharing

    private void shareOnWhatsApp()
    {
        // The install check runs first, so a missing or disabled WhatsApp gets a toast and nothing
        // is started; the try below still covers a failure to start.
        if (!isAppInstalled("com.whatsapp"))
        {
            Toast.makeText(context, "oops !, Looks like WhatsApp is not installed on this device ", Toast.LENGTH_LONG).show();
            return;
        } else
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT,shareText);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setType("image/*");
            intent.setPackage("com.whatsapp");
            try
            {
                context.startActivity(intent);
            }catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(context, "Oops !, Looks like WhatsApp is not installed on this device ", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Saves the bitmap into the shared image store under the title Title and returns its Uri. Any
     * exception from insertImage or parsing is printed and gives null, which makes the constructor
     * stop.
     */
    public Uri getImageUri(Context context, Bitmap inImage)
    {
        try
        {
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
            return Uri.parse(path);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
