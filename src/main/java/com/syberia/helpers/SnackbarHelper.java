/*
 * Shows a styled Snackbar on the given view as soon as the helper is constructed, with white text
 * on a translucent dark background. A null parent skips it silently, and any error while building
 * or styling it is printed rather than thrown.
 */
package com.syberia.helpers;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.syberia.crownit.R;

public class SnackbarHelper
{
    /**
     * Local duration codes that duration() maps to Snackbar lengths; the constructor passes its
     * duration to Snackbar.make unchanged, so it must already be a Snackbar length.
     */
    public final static  int  SHORT = 0;
    public final static  int  LONG = 1;
    public final static  int  INDEFINITE = 2;

    private View parentView;
    private String snackBarText;
    private int snackBarDuration;

    /**
     *
     * @param parent for which the SnackBar is to be shown
     * @param message which is to be shown in snackBar
     * @param duration for which the snackBar is to be shown
     */
    public SnackbarHelper(View parent, String message, int duration)
    {
        if(parent != null)
        {
            parentView = parent;
            snackBarText = message;
            snackBarDuration = duration;

            showSnackbar();
        }
    }

    public static int duration(int val)
    {
        switch (val)
        {
            case SnackbarHelper.SHORT:
                return Snackbar.LENGTH_SHORT;
            case SnackbarHelper.LONG:
                return Snackbar.LENGTH_LONG;
            case SnackbarHelper.INDEFINITE:
                return Snackbar.LENGTH_INDEFINITE;
            default:
                return -1;
        }
    }

    private void showSnackbar()
    {
        try {
            Snackbar snackbar = Snackbar.make(parentView, snackBarText, snackBarDuration);
            View snackView = snackbar.getView();
            // Finds the library's own message view by id to recolor it; if that fails before
            // show(), the catch prints the error and no Snackbar appears.
            TextView textView = snackView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.parseColor("#ffffff"));
            snackView.setBackgroundColor(Color.parseColor("#8C000000"));
            snackbar.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
