package com.syberia.crownit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationListener;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableOutlets;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.StaticData;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.Observer;

/**
 * This is the outlet detail screen. It builds either a postpaid or a prepaid layout from
 * fullOutletData, which must be set before either setup path runs.
 */
public class NewOutletDetailActivity extends BaseActivity implements Observer, SpinDialogFragmentPay.SpinDialogListnerPay, SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener, LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private ApiCheckinModel.FullOutletData fullOutletData;

    private AlertDialog alertDialog_checkLocation;

    CrownitTextView bill_txt;
    ImageView iv_billimg;
    private LinearLayout ll_new_offers_vouchers2;
    private LinearLayout ll_offer2;
    private LinearLayout ll_paybycrown;
    ImageView nod_back_button;
    ImageView nod_iv_call;
    ImageView nod_iv_share;
    private CrownitTextView tv_extra_crown2;
    private CrownitTextView tv_extra_flat_pct2;
    private CrownitTextView tv_extra_pct2;
    private CrownitTextView tv_extra_ticket2;
    private CrownitTextView tv_includes_offer_txt2;
    private CrownitTextView tv_offer_discount2;
    CrownitTextView tv_paybycrown_crown_balance;
    CrownitTextView tv_paybycrown_txt;
    CrownitTextView tv_toolbar_text;
    private CrownitTextView tv_voucher2;

    private boolean isFlatPct = false;
    private int flatPct = 0;

    private boolean fromFastCheckin = false;

    /**
     * This field and the flat pct fields are set by setupofferforNormalOutlet when an offer is
     * present. The code here only ever sets the flags to true, never back to false.
     */
    boolean mFlagnormalExtraPct = false;
    int normalExtraPct = 0;


    private void setUpToolbar() {
        nod_back_button = (ImageView) findViewById(R.id.nod_back_button);
        nod_iv_call = (ImageView) findViewById(R.id.nod_iv_call);
        nod_iv_share = (ImageView) findViewById(R.id.nod_iv_share);
        tv_toolbar_text = (CrownitTextView) findViewById(R.id.tv_toolbar_text);
        iv_billimg = (ImageView) findViewById(R.id.iv_billimg);
        bill_txt = (CrownitTextView) findViewById(R.id.bill_txt);
        // Fast check-in swaps the toolbar actions: the bill image and its label are shown, and
        // share and call are hidden. Otherwise the reverse applies. The call and share listeners
        // are attached in both cases.
        if (fromFastCheckin) {
            iv_billimg.setVisibility(View.VISIBLE);
            bill_txt.setVisibility(View.VISIBLE);
            nod_iv_share.setVisibility(View.GONE);
            nod_iv_call.setVisibility(View.GONE);
            iv_billimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String billImagePath = StaticData.billImagePath;
                        // When no bill image path has been recorded, tapping the image does
                        // nothing.
                        if (billImagePath != null) {
                            Bitmap bitmap = decodeFile(billImagePath);
                            CommonFunctions commonFunctions = new CommonFunctions();
                            commonFunctions.showBillImageDialog((Activity) getContext(NewOutletDetailActivity.this), bitmap, "Bill Image");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            iv_billimg.setVisibility(View.GONE);
            bill_txt.setVisibility(View.GONE);
            nod_iv_share.setVisibility(View.VISIBLE);
            nod_iv_call.setVisibility(View.VISIBLE);
        }
        // String concatenation means a null name shows as the text "null" instead of throwing.
        // fullOutletData itself must already be non-null here.
        tv_toolbar_text.setText("" + fullOutletData.getOutletDetails().getName());
        nod_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nod_iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A phone number of "0" is treated the same as no number, so no call is
                    // placed.
                    if (getFullOutletData(NewOutletDetailActivity.this) != null && getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPhoneNo1() != null && !getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPhoneNo1().equals("0")) {
                        String phoneNo1 = getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPhoneNo1();
                        callOutlet(phoneNo1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        nod_iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share flag is cleared before capturing, so repeated taps cannot start a
                // second screenshot while one is pending.
                if (CheckPermission(3) && getShareClickable(NewOutletDetailActivity.this)) {
                    setShareClickable(NewOutletDetailActivity.this, false);
                    try {
                        findViewById(R.id.ll_hiddenView).setVisibility(View.VISIBLE);
                        // give the hidden view time to lay out before capturing it
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View screen = getWindow().getDecorView().findViewById(R.id.ll_hiddenView);

                                getScreenShot(screen);
                            }
                        }, 300);

                    } catch (Exception e) {
                        // On failure the hidden view is hidden again and sharing is re-enabled, so
                        // the next tap can retry.
                        CrashlyticsHelper.logExcption(e);
                        findViewById(R.id.ll_hiddenView).setVisibility(View.GONE);
                        setShareClickable(NewOutletDetailActivity.this, true);
                    }
                }
            }
        });
    }



    private void setupFunctionsforPostPaidUI(){
        if (fullOutletData!=null){
            // Null outlet data closes the screen instead of building any card.
            uiWiring();
            setUpHiddenUIElements();
            addfriendsVisitedUICard();
            setStarDealCard();
            setAddressCard();
            setRecentPurchaseCard();
            setTndCandHtr();
            setUpOpenOfferCard();
            getOutletBanners();
            setUpToolbar();
            setOnClickofPhotosandMenu();
            // The postpaid combo card is built from the voucher outlet details, while the prepaid
            // one uses the outlet details.
            setUpComboCard(fullOutletData.getVoucherOutletDetails());
            setUpDetailsCard();
            setUpMaxCrownUI();
            getFriendsImages();
            getOutletEvents("" + fullOutletData.getOutletDetails().getId());

            genrateOutletDescriptionInfoUi();
            makeCalltoGetCoupons(fullOutletData.getOutletDetails().getId());
            // Postpaid data is published to StaticData only when it carries voucher details; the
            // prepaid path below always publishes it.
            if (fullOutletData.getVoucherOutletDetails() != null){
                StaticData.FullOutletDataWithVoucher=fullOutletData;
            }
        }else{
            finish();
        }
    }
    private void setupFunctionsforPrePaidUI(){
        if(fullOutletData!=null){
            uiWiring();
            setUpHiddenUIElements();
            addfriendsVisitedUICard();
            setAddressCard();
            setTndCandHtr();
            getOutletBanners();
            setStarDealCard();
            setUpToolbar();
            setOnClickofPhotosandMenu();
            setUpComboCard(fullOutletData.getOutletDetails());

            setUpMaxCrownUI();
            getFriendsImages();
            setRecentPurchaseCard();
            setUpDetailsCard();
            genrateOutletDescriptionInfoUi();
            getOutletEvents("" + fullOutletData.getOutletDetails().getId());
            // Pay-by-crowns can only appear on the prepaid layout.
            setupPayByCrownUI(true);
            StaticData.FullOutletDataWithVoucher=fullOutletData;
            makeCalltoGetCoupons(fullOutletData.getOutletDetails().getId());

        }else{
            finish();
        }
    }

    /**
     * The row is visible only for prepaid outlets whose pay-by-crowns details exist and whose flag
     * equals 1; every other case hides it.
     */
    private void setupPayByCrownUI(boolean fromPrePaid) {
        if (fromPrePaid){
            if (fullOutletData.getOutletDetails().getPayByCrownsDetails() != null) {
                if (fullOutletData.getOutletDetails().getPayByCrownsDetails().getPayByCrowns() == 1) {
                    ll_paybycrown.setVisibility(View.VISIBLE);

                    // A trailing space separates the title from whatever follows it in the layout.
                    tv_paybycrown_crown_balance.setText(fullOutletData.getOutletDetails().getPayByCrownsDetails().getTitle() + " ");
                    tv_paybycrown_txt.setText("" + fullOutletData.getOutletDetails().getPayByCrownsDetails().getDescription());
                } else {
                    ll_paybycrown.setVisibility(View.GONE);
                }
            } else {
                ll_paybycrown.setVisibility(View.GONE);
            }
        }else{
            ll_paybycrown.setVisibility(View.GONE);
        }

    }


    /**
     * Each offer type below is drawn only when present and non-zero. Each later block rewrites the
     * shared "Offer" label and its icon, so the last matching type decides the label. Discount
     * wins over crown, which wins over ticket, and so on back to pct.
     */
    private void setupofferforNormalOutlet() {
        if (fullOutletData.getOutletDetails().getOfferDetails() != null) {

            if (fullOutletData.getOutletDetails().getOfferDetails().getPct() != null && (fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue() != 0)) {
                ll_offer2.setVisibility(View.VISIBLE);
                tv_extra_pct2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setText("Offer : Includes Extra ");
                tv_includes_offer_txt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);


                tv_extra_pct2.setText(fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue() + "% Crowns");
                mFlagnormalExtraPct = true;
                normalExtraPct = fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue();
            } else {

                tv_extra_pct2.setVisibility(View.GONE);

            }
            if (fullOutletData.getOutletDetails().getOfferDetails().getFlatpct() != null && (fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue() != 0)) {
                ll_offer2.setVisibility(View.VISIBLE);
                tv_extra_flat_pct2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setText("Offer :");
                tv_includes_offer_txt2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);

                // The flat figure shown adds the outlet's base offer to the extra flat percent.
                // For example, flatpct 10 with baseOffer "5" shows "FLAT 15% Crowns". parseInt
                // throws NumberFormatException when baseOffer is not a plain integer, and nothing
                // in this method catches it.
                int extrFlatPct = fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue() + Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer());
                tv_extra_flat_pct2.setText("FLAT " + extrFlatPct + "% Crowns");
                isFlatPct = true;
                // Only the extra part is stored here, not the sum shown on screen, so flatPct
                // would be 10 in the example above.
                flatPct = fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue();
            } else {

                tv_extra_flat_pct2.setVisibility(View.GONE);
            }
            // Only the first voucher entry is checked for null and a non-zero value; any later
            // entries are not inspected before being counted.
            if (fullOutletData.getOutletDetails().getOfferDetails().getVoucher() != null && (fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size() > 0) && (fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0) != null) && ((TableOutlets.Offer) fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0)).getValue() != 0) {

                ll_offer2.setVisibility(View.VISIBLE);
                // A single voucher shows its own name, while several show only the count. For
                // example, three vouchers show "3 Voucher(s)".
                if(fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size()==1) {

                    tv_voucher2.setVisibility(View.VISIBLE);
                    tv_includes_offer_txt2.setVisibility(View.VISIBLE);
                    ll_new_offers_vouchers2.setVisibility(View.VISIBLE);
                    tv_includes_offer_txt2.setText("Offer :");
                    tv_includes_offer_txt2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);

                    tv_voucher2.setText(((TableOutlets.Offer) fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0)).getName()+" Voucher(s)");
                }else{
                    ll_new_offers_vouchers2.setVisibility(View.VISIBLE);

                    tv_voucher2.setVisibility(View.VISIBLE);
                    tv_voucher2.setText(fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size()+" Voucher(s)");
                }
            } else {
                ll_new_offers_vouchers2.setVisibility(View.GONE);
                tv_voucher2.setVisibility(View.GONE);
            }
            if (fullOutletData.getOutletDetails().getOfferDetails().getTicket() != null && fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue() != 0) {
                ll_offer2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tv_includes_offer_txt2.setText("Offer : Includes Extra");
                tv_extra_ticket2.setVisibility(View.VISIBLE);
                tv_extra_ticket2.setText(fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue() + " Ticket(s)");

            } else {

                tv_extra_ticket2.setVisibility(View.GONE);
            }
            if (fullOutletData.getOutletDetails().getOfferDetails().getCrown() != null && fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue() != 0) {
                ll_offer2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setText("Offer : Extra");
                tv_includes_offer_txt2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);

                tv_extra_crown2.setVisibility(View.VISIBLE);
                tv_extra_crown2.setText(" " + fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue() + " Crowns");

            } else {

                tv_extra_crown2.setVisibility(View.GONE);
            }

            if (fullOutletData.getOutletDetails().getOfferDetails().getDiscount() != null && fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue() != 0) {
                ll_offer2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setText("Offer :");
                tv_includes_offer_txt2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                tv_offer_discount2.setVisibility(View.VISIBLE);
                tv_offer_discount2.setText(" " + getResources().getString(R.string.rupee_symbol) + " " + fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue() + "/- OFF");
            } else {
                tv_offer_discount2.setVisibility(View.GONE);
            }
        } else {
            // With no offer details at all, every offer row is hidden.
            ll_offer2.setVisibility(View.GONE);
            tv_extra_pct2.setVisibility(View.GONE);
            tv_extra_flat_pct2.setVisibility(View.GONE);
            tv_voucher2.setVisibility(View.GONE);
            tv_extra_ticket2.setVisibility(View.GONE);
            tv_extra_crown2.setVisibility(View.GONE);
            tv_offer_discount2.setVisibility(View.GONE);
        }


    }


    /**
     * "Enable" opens the system location settings. "Close" dismisses the dialog and switches the
     * action button to the "Tap to enable location" prompt. The dialog is kept in
     * alertDialog_checkLocation so it can be referenced after it is shown.
     */
    private void showAlertDialogEnableLocation(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setButtonFor(NewOutletDetailActivity.this, "Tap to enable location", "Tap to enable location", false, true, 1, false);
            }
        });
        alertDialog_checkLocation = alertDialog.create();
        alertDialog_checkLocation.show();
    }
}
