package com.syberia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.syberia.crownit.R;

/**
 * Loads the Facebook profile picture of a user into an image view. The signed-in user's own
 * picture at 300 and 400 pixels is also kept in StaticData, for screens that show it again.
 */
public class FacebookProfilePicHelper {

    /**
     * Placeholder drawables, picked by the defaultImage argument; other values get the first.
     */
    private static final int[] DEFAULT_IMAGES = {R.drawable.default_person, R.drawable.profile_pic};

    /**
     * Starts loading at once. The placeholder shows while the picture loads, when it fails and when
     * fbId is empty.
     *
     * @param defaultImage index of the placeholder in DEFAULT_IMAGES
     */
    public FacebookProfilePicHelper(Context context, final String fbId, final int width, final int height,
                                    final ImageView imageView, int defaultImage) {
        if (context == null || imageView == null) {
            return;
        }
        int placeholder = defaultImage >= 0 && defaultImage < DEFAULT_IMAGES.length
                ? DEFAULT_IMAGES[defaultImage] : DEFAULT_IMAGES[0];
        if (TextUtils.isEmpty(fbId) || fbId.equalsIgnoreCase("null")) {
            imageView.setImageResource(placeholder);
            return;
        }
        final boolean isOwnPicture = fbId.equals(SessionManager.getInstance(context).getFbId());
        String url = "https://graph.facebook.com/" + fbId + "/picture?width=" + width + "&height=" + height;
        Picasso.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (isOwnPicture) {
                            keepOwnPicture(imageView.getDrawable(), width);
                        }
                    }

                    @Override
                    public void onError() {
                        // The error placeholder is already shown.
                    }
                });
    }

    private static void keepOwnPicture(Drawable drawable, int width) {
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (width == 300) {
            StaticData.userBitmap300 = bitmap;
        } else if (width == 400) {
            StaticData.userBitmap400 = bitmap;
        }
    }
}
