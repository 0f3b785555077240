/*
 * Dialog that displays the bitmap held in StaticData.screenShotBitmap, clears
 * StaticData.isScreenShot when it is shown, and releases the bitmap when the dialog goes away for
 * good.
 */
package com.syberia.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.syberia.crownit.R;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

public class ScreenShotDialogFragment extends DialogFragment {
    Context context;
    SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);
        View view = inflater.inflate(R.layout.dialog_screenshot_capture, container, false);
        ImageView imageView = view.findViewById(R.id.iv_screenshotCaptured);
        imageView.setImageBitmap(StaticData.screenShotBitmap);
        // The screenshot flag is cleared once the ImageView holds the bitmap. The static field
        // keeps the bitmap until the dialog is finally destroyed.
        StaticData.isScreenShot = false;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // During a configuration change such as rotation, the bitmap is kept so the recreated
        // dialog can show it again; a null activity counts as a final destroy.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            StaticData.screenShotBitmap = null;
        }
    }


}
