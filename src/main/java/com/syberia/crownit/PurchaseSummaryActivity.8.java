package com.syberia.crownit;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.utils.StaticData;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import java.util.HashMap;

// Purchase summary screen: permission-result handling, booking status display and the
// cancellation and price-change prompts.
public class PurchaseSummaryActivity extends BaseActivity {

    Context context;
    private CrownitTextView mb_tv_status;
    private CrownitButton bt_addGuestInfo;
    int id;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        // Only request code 1 is handled here. Every other code goes to the superclass.
        switch (requestCode) {

            case 1: {
                // The loop stops at the first denied storage or camera permission because that
                // branch returns. Results after it in the same callback are neither logged nor
                // prompted for.
                for (int i = 0; i < grantResults.length; i++) {

                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // Permission names are compared without regard to case.
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);

                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);

                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_CALENDAR)) {
                            // A granted calendar permission ends the whole callback. Any results
                            // after it in the array are skipped.
                            return;
                        }
                    } else {
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);

                            // A false rationale after a denial usually means the user chose not to
                            // be asked again. In that case the second dialog sends them to the
                            // system settings instead of re-prompting.
                            boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (showRationale) {
                                ShowDialogPermission("Crownit needs the camera and storage permissions to enable you to click the picture of the bill . Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                                return;
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature." +
                                        "It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                                return;
                            }

                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);

                            boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES);
                            if (showRationale) {
                                ShowDialogPermission("Crownit needs the camera and storage permissions to enable you to click the picture of the bill . Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                                return;
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature." +
                                        "It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                                return;
                            }

                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            // Unlike storage, a camera denial is logged only when a rationale can
                            // be shown. The settings-path denial posts no event.
                            boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                            if (showRationale) {
                                LocalyticsHelper.postPermissionsEvent("Camera", "No", context);
                                ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                                return;
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature." +
                                        "It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                                return;
                            }

                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_CALENDAR)) {
                            // Calendar denial does not return, so the loop continues to the
                            // remaining results after showing a dialog.
                            boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR);
                            if (showRationale) {
                                ShowDialogPermission("Crownit needs access to your calender in order to remind you about next Weekly Rush ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature." +
                                        "It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }
                        }

                    }
                }

            }

            // This ends case 1 so it does not fall through to the superclass call below.
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Sets the label text for every status, then picks a background by status code. 1 is green; 4
     * and 6 are red; 2, 3, 5 and any unknown code are orange. Only status 1 leaves the guest-info
     * button's visibility untouched. Every other code hides it.
     */
    public void setBookingStatus(int status, String statusText) {
        mb_tv_status.setText(statusText);
        switch (status) {
            case 1:
                mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_green);
                break;
            case 2:
                mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_processing_orange);
                bt_addGuestInfo.setVisibility(View.GONE);
                break;
            case 3:
                mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_processing_orange);
                bt_addGuestInfo.setVisibility(View.GONE);
                break;
            case 4:
                mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_cancelled_red);
                bt_addGuestInfo.setVisibility(View.GONE);
                break;
            case 5:
                mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_processing_orange);
                bt_addGuestInfo.setVisibility(View.GONE);
                break;
            case 6:
                mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_cancelled_red);
                bt_addGuestInfo.setVisibility(View.GONE);
                break;
            default:
                mb_tv_status.setBackgroundResource(R.drawable.hotel_mb_status_box_processing_orange);
                bt_addGuestInfo.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Single-button notice built from the two-button layout by hiding the second button. The
     * message is parsed as HTML.
     */
    public void showCancelDialog(String message) {

        final Dialog alert = new Dialog(this);

        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView tvInfo = (CrownitTextView) alert.findViewById(R.id.db_tv_text);

        HtmlSpanner htmlSpanner = new HtmlSpanner();
        tvInfo.setText(htmlSpanner.fromHtml(message));

        CrownitButton btnTwoPos = (CrownitButton) alert.findViewById(R.id.db_btn_button1);

        CrownitButton btnTwoNeg = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        btnTwoNeg.setVisibility(View.GONE);
        btnTwoPos.setText("Ok");
        btnTwoPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before HomeActivity starts, so the home screen already sees it
                // when it opens.
                StaticData.isHomeRefresh = true;
                Intent in = new Intent(context, HomeActivity.class);
                // CLEAR_TOP removes activities above an existing HomeActivity. This screen is
                // finished afterwards as well.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                alert.cancel();
                finish();

            }
        });


    }

    /**
     * Yes/No prompt before cancelling. Only Yes calls callCancelBooking; both buttons record the
     * choice under "cancellationDialogClick" and close the dialog.
     */
    public void showConfirmationlDialog(String message) {

        final Dialog alert = new Dialog(this);

        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView tvInfo = (CrownitTextView) alert.findViewById(R.id.db_tv_text);

        HtmlSpanner htmlSpanner = new HtmlSpanner();
        tvInfo.setText(htmlSpanner.fromHtml(message));

        CrownitButton btnTwoPos = (CrownitButton) alert.findViewById(R.id.db_btn_button1);

        CrownitButton btnTwoNeg = (CrownitButton) alert.findViewById(R.id.db_btn_button2);

        btnTwoPos.setText("Yes");
        btnTwoNeg.setText("No");

        btnTwoPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final HashMap<String, String> params = PurchaseSummaryActivity.getBookedData(PurchaseSummaryActivity.this);
                params.put("cancellationDialogClick", "Yes");
                PurchaseSummaryActivity.callCancelBooking(PurchaseSummaryActivity.this);
                alert.cancel();

            }
        });

        btnTwoNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final HashMap<String, String> params = PurchaseSummaryActivity.getBookedData(PurchaseSummaryActivity.this);
                params.put("cancellationDialogClick", "No");
                alert.cancel();


            }
        });


    }


    /**
     * Plain-text variant: the message is not parsed as HTML. A null message throws at the first
     * replace.
     */
    public void showDialog(String message) {

        final Dialog alert = new Dialog(this);

        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView tvInfo = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        // Each "|" becomes a blank line, and every "!" and "#" is dropped. For example, "Check-in
        // 2pm|No pets!" becomes "Check-in 2pm", a blank line, then "No pets".
        message = message.replace("|", "\n\n");
        message = message.replace("!", "");
        message = message.replace("#", "");
        tvInfo.setText((message));
        // Text size is in scaled pixels, and the grey colour is fixed regardless of theme.
        tvInfo.setTextSize(12);
        tvInfo.setTextColor(
                Color.parseColor("#909090"));


        CrownitButton btnTwoPos = (CrownitButton) alert.findViewById(R.id.db_btn_button1);

        CrownitButton btnTwoNeg = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        btnTwoNeg.setVisibility(View.GONE);

        btnTwoPos.setText("Ok");
        btnTwoPos.setTextSize(12);
        btnTwoPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alert.cancel();


            }
        });


    }

    /**
     * Prompt shown when hotel details or price changed. "Okay" records "Refresh" and reloads the
     * booking summary. "Close" records "Cancel" and only dismisses.
     */
    public void showDialogHotelDetailsChanged(String message) {

        final Dialog alert = new Dialog(this);

        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView tvInfo = (CrownitTextView) alert.findViewById(R.id.db_tv_text);

        HtmlSpanner htmlSpanner = new HtmlSpanner();
        tvInfo.setText(htmlSpanner.fromHtml(message));
        CrownitButton btnTwoPos = (CrownitButton) alert.findViewById(R.id.db_btn_button1);

        CrownitButton btnTwoNeg = (CrownitButton) alert.findViewById(R.id.db_btn_button2);

        btnTwoPos.setText("Okay");
        btnTwoNeg.setText("Close");
        btnTwoNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final HashMap<String, String> params = PurchaseSummaryActivity.getLocalData(PurchaseSummaryActivity.this);
                params.put("actionOnPriceChange", "Cancel");

                alert.cancel();


            }
        });


        btnTwoPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final HashMap<String, String> params = PurchaseSummaryActivity.getLocalData(PurchaseSummaryActivity.this);
                params.put("actionOnPriceChange", "Refresh");
                // The reload starts before the dialog is dismissed.
                PurchaseSummaryActivity.callGetHotelBookingSummary(PurchaseSummaryActivity.this);
                alert.cancel();


            }
        });


    }
}
