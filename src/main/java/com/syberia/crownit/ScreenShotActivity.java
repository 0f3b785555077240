/*
 * Finds the newest picture in the device's screenshot folders and, if the user accepts it, turns
 * it into a bill picture. onCreate shows it at once or first asks for image read access, and
 * onRequestPermissionsResult carries on the same way; Retry runs the lookup again after the user
 * takes a new screenshot. screenshotUri is the only state passed from the lookup to useScreenshot.
 * That method copies the picture, hashes the copy, publishes it through StaticData and the
 * session, and finishes so the calling camera screen can resume.
 */
package com.syberia.crownit;

import android.Manifest;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.utils.StaticData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Takes a screenshot as the bill of a check-in, for outlets that accept one (a payment made in
 * another app). It shows the newest screenshot of the device; the user can look again after
 * taking one, or use it: the picture is copied among the bill pictures and left in
 * StaticData.billImagePath and billImageName, with its hash in the session, for the camera screen
 * that opened this one (SessionManager.getScreenshotFrom) to carry on with.
 */
public class ScreenShotActivity extends BaseActivity {

    /**
     * Matched in onRequestPermissionsResult; results for other request codes go to the base class.
     */
    private static final int REQUEST_READ_IMAGES = 1;
    /**
     * getScreenshotFrom value of the bill camera screen, which carries on by itself on resume.
     */
    private static final int FROM_BASIC_CAMERA = 2;

    private ImageView iv_screenshotCaptured;
    private CrownitTextView tv_screenshot_message;
    private CrownitButton btn_screenshot_use;
    /**
     * Set only when a screenshot was found and its preview decoded, otherwise null, which keeps
     * Use disabled and makes useScreenshot return at once.
     */
    private Uri screenshotUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_shot);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        CrownitTextView toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Upload Screenshot");

        iv_screenshotCaptured = (ImageView) findViewById(R.id.iv_screenshotCaptured);
        tv_screenshot_message = (CrownitTextView) findViewById(R.id.tv_screenshot_message);
        btn_screenshot_use = (CrownitButton) findViewById(R.id.btn_screenshot_use);
        Button btn_retry = (Button) findViewById(R.id.btn_retry);
        CrownitButton btn_screenshot_cancel = (CrownitButton) findViewById(R.id.btn_screenshot_cancel);

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalyticsHelper.postRetryScreenShot(ScreenShotActivity.this);
                showLatestScreenshot();
            }
        });
        btn_screenshot_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useScreenshot();
            }
        });
        btn_screenshot_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalyticsHelper.postCancelScreenShotProcess(ScreenShotActivity.this);
                finish();
            }
        });

        if (hasReadPermission()) {
            showLatestScreenshot();
        } else {
            requestPermissions(new String[]{readPermission()}, REQUEST_READ_IMAGES);
        }
    }

    private static String readPermission() {
        // From Android 13 (API 33) images are read with READ_MEDIA_IMAGES; older versions need
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private boolean hasReadPermission() {
        return ContextCompat.checkSelfPermission(this, readPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_READ_IMAGES) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result, as when the request is interrupted, counts as a refusal.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        LocalyticsHelper.postScreenShotPermissionOption(granted ? "Yes" : "No", this);
        if (granted) {
            showLatestScreenshot();
        } else {
            // On refusal the screen stays open with Use disabled, and Retry asks again through
            // showLatestScreenshot.
            tv_screenshot_message.setText("Please allow access to your pictures to upload a screenshot.");
            btn_screenshot_use.setEnabled(false);
        }
    }

    /**
     * Looks up the newest picture of the device's screenshots folder and shows it.
     */
    private void showLatestScreenshot() {
        // Checked again because Retry can run after access was refused or withdrawn.
        if (!hasReadPermission()) {
            requestPermissions(new String[]{readPermission()}, REQUEST_READ_IMAGES);
            return;
        }
        // Cleared first so a failed lookup cannot leave an earlier screenshot selected.
        screenshotUri = null;
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // Any media bucket whose name contains "Screenshot", such as "Screenshots", matches;
            // rows are sorted by newest DATE_ADDED first, so only the first row is read.
            cursor = getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " LIKE ?", new String[]{"%Screenshot%"},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                screenshotUri = ContentUris.withAppendedId(images, cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Bitmap preview = screenshotUri == null ? null : decodePreview(screenshotUri);
        // A found entry that cannot be decoded is dropped as well, so the user is never offered a
        // picture they cannot see.
        if (preview == null) {
            screenshotUri = null;
            iv_screenshotCaptured.setVisibility(View.GONE);
            btn_screenshot_use.setEnabled(false);
            tv_screenshot_message.setText("No screenshot found. Take a screenshot of your bill or payment, then tap Retry.");
        } else {
            iv_screenshotCaptured.setImageBitmap(preview);
            iv_screenshotCaptured.setVisibility(View.VISIBLE);
            btn_screenshot_use.setEnabled(true);
            tv_screenshot_message.setText("Is this the screenshot of your bill?");
        }
    }

    /**
     * A preview at most about 1024 pixels high, so large screenshots are not loaded whole.
     */
    private Bitmap decodePreview(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // This first pass reads only the size and uses up the stream, which is why the stream
            // is opened a second time below.
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles while a further halving would still leave at least 1024
            // rows. A 2400-high picture gets 2 (1200 rows), a 4000-high one also gets 2 (2000
            // rows), and anything under 2048 high is decoded whole. If the size could not be read,
            // outHeight is -1 and the sample size stays 1.
            while (bounds.outHeight / (options.inSampleSize * 2) >= 1024) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the screenshot among the bill pictures, named like the camera's pictures, and hands
     * it to the camera screen.
     */
    private void useScreenshot() {
        // Guards against a tap arriving when nothing is selected.
        if (screenshotUri == null) {
            return;
        }
        File dir = StaticData.mediaStorageDir(this);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the day, month, hour, minute, second and milliseconds, then keyUserId, then
        // ".jpg".
        String name = new SimpleDateFormat("ddMMHHmmssSS", Locale.getDefault()).format(Calendar.getInstance().getTime()) + keyUserId + ".jpg";
        File file = new File(dir, name);
        // Both streams close on every path; a failed copy returns before any shared state is set,
        // so the camera screen sees no new bill.
        try (InputStream in = getContentResolver().openInputStream(screenshotUri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv_screenshot_message.setText("We couldn't read this screenshot. Please try again.");
            return;
        }
        // The hash is taken from the copy, so it matches the file the camera screen will send.
        sessionManager.setBillImageHashCode(sha256(file));
        StaticData.billImagePath = file.getAbsolutePath();
        StaticData.billImageName = name;
        // Set true only when the session names the basic camera screen as the opener; for any
        // other opener the flag is cleared.
        StaticData.ScreenShotToBasicCamera = sessionManager.getScreenshotFrom() == FROM_BASIC_CAMERA;
        LocalyticsHelper.postCaptureScreenShot(this);
        // Finishing returns to the opener, which reads the StaticData fields just set.
        finish();
    }

    /**
     * Lowercase hex SHA-256 of the file, as the camera screens send with a bill; null when it
     * cannot be read.
     */
    private static String sha256(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The file is read in 8 KB blocks, so its size does not matter for memory.
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            in.close();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Formats each byte as two unsigned hex digits: byte -85 (0xAB) gives "ab" and 10
                // gives "0a", so a successful result is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back logs its own cancel event, separate from the Cancel button's, before the default
        // back handling closes the screen.
        LocalyticsHelper.postCancelScreenShot(this);
        super.onBackPressed();
    }
}
