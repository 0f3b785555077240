/*
 * Shows full-screen translucent error screens over an Activity, using either the no_connection or
 * the something_wrong layout. Each public show method posts one Runnable to the UI thread. That
 * Runnable builds the dialog, fills the static view fields, sets the title and click handlers,
 * clears the fields and then shows the dialog. The plain variants are non-cancellable and their
 * buttons finish the activity. The Home variants finish it and start the supplied Intent, and they
 * stay cancellable, with cancel only finishing the activity. A null activity shows nothing.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;

/**
 * Builds full-screen error dialogs. View references live in static fields and are replaced each
 * time a dialog is built and cleared once it is set up, so they must be used right after
 * initViews on the same thread.
 */
public class ConnectionErrorHelper {
    /**
     * Each Runnable runs wholly on the UI thread, so one dialog's init-use-clear sequence cannot
     * interleave with another's.
     */
    static Toolbar toolbar;
    static CrownitTextView toolbar_title, tv_tap_retry;
    static ImageView iv_arrow_back;

    public static void initViews(Dialog dialog) {
        find_view_id(dialog);
    }

    public static void setClickListeners(boolean tryAgain, Activity context) {
        on_click_method(tryAgain, context);
    }


    /**
     * The title and back arrow are looked up inside the toolbar, so both layouts need a tool_bar
     * view that contains tv_cityTitle and iv_arrow_back.
     */
    private static void find_view_id(Dialog dialog) {
        toolbar = (Toolbar) dialog.findViewById(R.id.tool_bar);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        iv_arrow_back = (ImageView) toolbar.findViewById(R.id.iv_arrow_back);
        tv_tap_retry = (CrownitTextView) dialog.findViewById(R.id.tv_tap_retry);
    }

    /**
     * Dropping the references stops these static fields from holding the dialog's views, and
     * through them the activity, after setup. The listeners already set capture the activity
     * directly, so they keep working.
     */
    private static void clearViews() {
        toolbar = null;
        toolbar_title = null;
        tv_tap_retry = null;
        iv_arrow_back = null;
    }

    /**
     * Without tryAgain, the retry text gets no listener and does nothing when tapped. The back
     * arrow finishes the activity either way.
     */
    private static void on_click_method(final boolean tryAgain, final Activity context) {
        if (tryAgain) {
            tv_tap_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.finish();
                }
            });
        }

        iv_arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
    }

    public static void showConnectionErrorDialog(final Activity context,
                                                 final boolean tryAgain, final String toolbartitle) {
        if (context == null)
            return;
        try {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fullscreen translucent theme makes the error layout cover the whole
                    // screen.
                    Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    dialog.setContentView(R.layout.no_connection);
                    ConnectionErrorHelper.initViews(dialog);
                    toolbar_title.setText(toolbartitle);
                    ConnectionErrorHelper.setClickListeners(tryAgain, context);
                    clearViews();
                    // Non-cancellable, so the back key does not dismiss the dialog; the user
                    // leaves through the retry text or the back arrow, which finish the activity.
                    dialog.setCancelable(false);
                    try {
                        // show() throws BadTokenException when the activity's window is no longer
                        // valid. The error is printed and no dialog appears.
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // This covers only the runOnUiThread call itself. Exceptions inside the Runnable
            // happen later on the UI thread and are not caught here.
            e.printStackTrace();
        }
    }

    public static void showHomeConnErrDialog(final Activity context,
                                             final boolean tryAgain, final String toolbartitle, final Intent intent) {
        if (context == null)
            return;
        try {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    dialog.setContentView(R.layout.no_connection);
                    ConnectionErrorHelper.initViews(dialog);
                    toolbar_title.setText(toolbartitle);

                    if (tryAgain) {
                        tv_tap_retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finishes this activity and starts the supplied intent, so retry
                                // opens the given screen; intent must be non-null.
                                context.finish();
                                context.startActivity(intent);
                            }
                        });
                    }

                    iv_arrow_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.finish();
                            context.startActivity(intent);
                        }
                    });

                    clearViews();
                    // The dialog is left cancellable, so the back key cancels it and only finishes
                    // the activity, without starting the intent.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                   @Override
                                                   public void onCancel(DialogInterface dialog) {
                                                       context.finish();
                                                   }
                                               }
                    );
                    try {
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void showHomeSomWrongDialog(final Activity context,
                                              final boolean tryAgain, final String toolbartitle, final Intent intent) {
        if (context == null)
            return;
        try {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    // Same flow as showHomeConnErrDialog, but with the something_wrong layout.
                    dialog.setContentView(R.layout.something_wrong);
                    ConnectionErrorHelper.initViews(dialog);
                    toolbar_title.setText(toolbartitle);

                    if (tryAgain) {
                        tv_tap_retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.finish();
                                context.startActivity(intent);
                            }
                        });
                    }

                    iv_arrow_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.finish();
                            context.startActivity(intent);
                        }
                    });
                    clearViews();

                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                   @Override
                                                   public void onCancel(DialogInterface dialog) {
                                                       context.finish();
                                                   }
                                               }
                    );
                    try {
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSomethingWrongDialog(final Activity context,
                                                final boolean tryAgain, final String toolbartitle) {

        if (context == null)
            return;
        try {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    // Mirrors showConnectionErrorDialog, but with the something_wrong layout.
                    dialog.setContentView(R.layout.something_wrong);
                    ConnectionErrorHelper.initViews(dialog);
                    toolbar_title.setText(toolbartitle);
                    ConnectionErrorHelper.setClickListeners(tryAgain, context);
                    clearViews();
                    dialog.setCancelable(false);
                    try {
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
