package com.syberia.crownit;
import android.content.Intent;
import android.location.LocationListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableOfferODText;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Outlet detail screen that shows the pay and spin/bill-upload open-offer cards and opens the spin
 * dialog pager. It listens for observed updates, dialog callbacks and location changes.
 */
public class NewOutletDetailActivity extends BaseActivity
        implements Observer, SpinDialogFragmentPay.SpinDialogListnerPay,

        SpinDialogFragmentNonPay.SpinDialogListnerNonPay,
        LocationListener,
        LocationService.LocationServiceListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    CardView nod_card_spindeal, nod_card_crownit_pay;
    CrownitTextView nod_tv_spin_txt, nod_tv_spin_pay_txt;
    CrownitTextView nod_pay_avail_offer;
    CrownitTextView nodv_tv_availnow_spin_deal;

    private LinearLayout ll_epay, nod_ll_open_offer;
    /**
     * Index data for the spin-deal page in FragmentList. It is set by setUpOpenOfferCard and stays
     * 0 when the non-pay card is hidden.
     */
    private int positionofSpinDeal = 0;
    private LightFontTextView nod_tv_spinand_pay_txt, nod_tv_spindeal_txt;
    /**
     * Page keys for the spin dialog pager, in display order. "pay" is always appended before
     * "nonpay", so a page's index depends on whether the pay card added its entry.
     */
    List<String> FragmentList = new ArrayList<>();
    private String tagLineCpay = "", tagLineSpinDeal = "";
    private SessionManager sessionManager;
    TextView tv_btn_fb_login_pay;
    TextView tv_btn_fb_login_nonpay;
    private ApiCheckinModel.FullOutletData fullOutletData;
    private CrownitTextView tv_epay_text;

    // Sets up the spin and bill-upload offer cards on the outlet page, deciding from the user's account type whether to lock, enable or ask for login
    private void setUpOpenOfferCard() {
        // The section is shown first and hidden again at the end only when the offer data below is
        // incomplete.
        nod_ll_open_offer.setVisibility(View.VISIBLE);
        // All three of spin, bill upload and spin-pay must be present; if any is null, the whole
        // open-offer section is hidden and neither card is set up.
        if (fullOutletData != null && fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getOpenOffers() != null && fullOutletData.getOutletDetails().getOpenOffers().getSpin() != null && fullOutletData.getOutletDetails().getOpenOffers().getBillUpload() != null && fullOutletData.getOutletDetails().getOpenOffers().getSpinPay() != null) {
            // for pay card
            if (fullOutletData.getOutletDetails().getShowPayOpenOffer() == 1) {
                // Shared state read outside this screen. The non-pay branch below runs later and
                // writes "Single" when its card is hidden, so "Multiple" survives only when both
                // cards are shown.
                StaticData.outletType = "Multiple";
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getCheckinAllowed() == 1) {
                    // The pay page is added only when check-in is allowed, so the pager never
                    // offers a page the user cannot enter.
                    FragmentList.add("pay");
                } else {
                    // This grey, icon-less style can still be replaced by the account-type switch
                    // below. For example, account type 0 always gets the green lock style.
                    nod_pay_avail_offer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nod_pay_avail_offer.setBackgroundResource(R.drawable.grey_round_bg);
                }

                // The spin-pay text set is used when spinning is allowed with pay, otherwise the
                // plain pay text set. Title, deal text, button text and ePay text all come from
                // the chosen set.
                TableOfferODText offerODText = new TableOfferODText();
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getIsSpinAllowed() == 1) {
                    offerODText = fullOutletData.getOutletDetails().getOpenOffers().getSpinPay();
                } else {
                    offerODText = fullOutletData.getOutletDetails().getOpenOffers().getPay();
                }
                nod_card_crownit_pay.setVisibility(View.VISIBLE);
                nod_tv_spinand_pay_txt.setText("" + offerODText.getTitle());
                // A non-zero pctWon switches the subtitle to the active-deal wording. Zero falls
                // back to the standard deal text.
                if (fullOutletData.getSpinPayDetails().getPctWon() != 0) {
                    nod_tv_spin_pay_txt.setText("" + offerODText.getActiveDealText());

                } else {

                    nod_tv_spin_pay_txt.setText("" + offerODText.getDealText());
                }
                nod_pay_avail_offer.setText("" + offerODText.getBtnText());
                // Kept so other parts of this screen can reuse the pay card title.
                tagLineCpay = "" + offerODText.getTitle();
                // Account types as handled here. 0 shows a green button with a lock icon. 1 shows
                // green, or grey when check-in is not allowed. 2 swaps the button for the login
                // button. 3 is always grey.
                switch (sessionManager.getUserAccountType()) {
                    case 0:
                        tv_btn_fb_login_pay.setVisibility(View.GONE);
                        nod_pay_avail_offer.setVisibility(View.VISIBLE);

                        nod_pay_avail_offer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locknew, 0, 0, 0);
                        nod_pay_avail_offer.setBackgroundResource(R.drawable.green_round_bg);
                        break;
                    case 1:
                        tv_btn_fb_login_pay.setVisibility(View.GONE);
                        nod_pay_avail_offer.setVisibility(View.VISIBLE);

                        nod_pay_avail_offer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nod_pay_avail_offer.setBackgroundResource(R.drawable.green_round_bg);
                        if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getCheckinAllowed() == 0) {
                            nod_pay_avail_offer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            nod_pay_avail_offer.setBackgroundResource(R.drawable.grey_round_bg);
                        }
                        break;

                    case 2:
                        tv_btn_fb_login_pay.setVisibility(View.VISIBLE);
                        nod_pay_avail_offer.setVisibility(View.GONE);
                        break;
                    case 3:
                        tv_btn_fb_login_pay.setVisibility(View.GONE);
                        nod_pay_avail_offer.setVisibility(View.VISIBLE);

                        nod_pay_avail_offer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nod_pay_avail_offer.setBackgroundResource(R.drawable.grey_round_bg);
                        break;
                }
                nod_card_crownit_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Account types 0 and 2 open the registration dialog instead of the offer.
                        // The outlet id is passed as a string extra.
                        if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 0 || getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 2) {
                            Intent intent = new Intent(getContext(NewOutletDetailActivity.this), NewRegistartionDialogActivity.class);
                            intent.putExtra("From", 2);
                            intent.putExtra("fromOD", true);
                            intent.putExtra("data", "" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId());
                            startActivity(intent);
                        } else {
                            // Routing uses the pay-specific location type, compared without case.
                            // A value other than "fixed" or "universal" makes the tap do nothing.
                            if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPayByCrownitDetails().getLocationType().equalsIgnoreCase("fixed")) {
                                if (CheckPermission(1)) {
                                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPayByCrownitDetails().getCheckinAllowed() == 1) {
                                        // Location tracking starts only when the outlet's own
                                        // location type, compared with case, is not "universal".
                                        // This is checked separately from the pay location type
                                        // above.
                                        if (getFullOutletData(NewOutletDetailActivity.this) != null && !getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLocationType().equals("universal")) {
                                            startLocaionService(NewOutletDetailActivity.this);
                                        }

                                        // Page 0 is the pay page, because "pay" is always the
                                        // first entry when it was added.
                                        showSpinViewpagerDialog(0, "crownitpay", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        LocalyticsHelper.postODPopUpEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), "Spin & Pay", getContext(NewOutletDetailActivity.this));
                                    } else {
                                        LocalyticsHelper.postMaxCheckinLimitPopupEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));

                                        // Account type 3 gets no popup message, only the analytics
                                        // event. Here an empty or null message also shows no
                                        // dialog.
                                        if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() != 3) {
                                            if (getFullOutletData(NewOutletDetailActivity.this).getPopupMessage() != null && !getFullOutletData(NewOutletDetailActivity.this).getPopupMessage().equalsIgnoreCase("")) {
                                                new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                            }
                                        }
                                    }
                                }
                            } else if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPayByCrownitDetails().getLocationType().equalsIgnoreCase("universal")) {
                                // Universal pay checks permission 4 instead of 1 and never starts
                                // the location service.
                                if (CheckPermission(4)) {
                                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPayByCrownitDetails().getCheckinAllowed() == 1) {
                                        showSpinViewpagerDialog(0, "crownitpay", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        LocalyticsHelper.postODPopUpEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), "Spin & Pay", getContext(NewOutletDetailActivity.this));

                                    } else {
                                        LocalyticsHelper.postMaxCheckinLimitPopupEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                                        if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() != 3) {
                                            new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

                // The ePay row is hidden when ePay is off. When ePay is on but the text is null or
                // empty, the row's visibility is left as it was.
                if (fullOutletData.getOutletDetails().getPayByEpayDetails() != null && fullOutletData.getOutletDetails().getPayByEpayDetails().getPayByEpay() != 0) {

                    // for showing Epay text
                    if (offerODText.getePayOfferText() != null && !offerODText.getePayOfferText().isEmpty()) {
                        ll_epay.setVisibility(View.VISIBLE);
                        tv_epay_text.setText("" + offerODText.getePayOfferText());
                    }

                } else {
                    ll_epay.setVisibility(View.GONE);
                }
                // The expiry timer uses the spin-pay expiry date, even when the card texts came
                // from the plain pay set.
                spinPayExpireTimer(fullOutletData.getSpinPayDetails().getExpiryDate());
                setupOfferforPay();
                payOutletCard();

            } else {
                StaticData.outletType = "Single";
                nod_card_crownit_pay.setVisibility(View.GONE);
            }

            //for nonpay card
            if (fullOutletData.getOutletDetails().getShowNoPayOpenOffer() == 1) {
                // The "nonpay" page is added only when outlet check-in is allowed. Otherwise the
                // button gets the grey, icon-less style, which the switch below may override.
                if (fullOutletData.getOutletDetails().getCheckinAllowed() == 1) {
                    FragmentList.add("nonpay");
                } else {
                    nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);
                }
                // This is the list size after "nonpay" is appended, so "nonpay" sits at index size
                // - 1. With both pages added it is 2 and the page is index 1. With only "nonpay"
                // it is 1 and the page is index 0.
                positionofSpinDeal = FragmentList.size();


                // Outlets that allow spinning show the spin offer. Otherwise the same card shows
                // the bill-upload offer with its own texts and click rules.
                if (fullOutletData.getOutletDetails().getIsSpinAllowed() == 1) {
                    nod_card_spindeal.setVisibility(View.VISIBLE);
                    nod_tv_spindeal_txt.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getSpin().getTitle());

                    // Mirrors the pay card: a non-zero pctWon selects the active-deal wording.
                    if (fullOutletData != null && fullOutletData.getSpinDetails().getPctWon() != 0) {
                        nod_tv_spin_txt.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getSpin().getActiveDealText());

                    } else {
                        nod_tv_spin_txt.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getSpin().getDealText());
                    }
                    nodv_tv_availnow_spin_deal.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getSpin().getBtnText());
                    tagLineSpinDeal = "" + fullOutletData.getOutletDetails().getOpenOffers().getSpin().getTitle();
                    switch (sessionManager.getUserAccountType()) {
                        case 0:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locknew, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.green_round_bg);

                            break;
                        case 1:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.green_round_bg);
                            if (fullOutletData.getOutletDetails().getCheckinAllowed() == 0) {
                                nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);
                            }

                            break;

                        // The login button replaces the offer button. The hidden offer button is
                        // also cleared and given the login background.
                        case 2:
                            tv_btn_fb_login_nonpay.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.f_login);
                            nodv_tv_availnow_spin_deal.setText("");
                            break;
                        case 3:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);

                            break;
                    }

                    nod_card_spindeal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Account types 0 and 2 are sent to registration before any permission
                            // or check-in checks.
                            if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 0 || getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 2) {
                                Intent intent = new Intent(getContext(NewOutletDetailActivity.this), NewRegistartionDialogActivity.class);
                                intent.putExtra("From", 2);
                                intent.putExtra("fromOD", true);
                                intent.putExtra("data", "" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId());
                                startActivity(intent);
                            } else {
                                // The fixed and universal checks differ in case handling. "Fixed"
                                // is compared ignoring case, but "universal" must match exactly,
                                // so other spellings reach neither branch.
                                if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLocationType().equalsIgnoreCase("Fixed")) {
                                    if (CheckPermission(1)) {
                                        if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getCheckinAllowed() == 1) {
                                            LocalyticsHelper.postODPopUpEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), "Spin", getContext(NewOutletDetailActivity.this));
                                            if (getFullOutletData(NewOutletDetailActivity.this) != null && !getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLocationType().equals("universal")) {
                                                startLocaionService(NewOutletDetailActivity.this);
                                            }
                                            // Opens the pager on the spin-deal page, one below the
                                            // recorded size. A size of 0 would give -1, so page 0
                                            // is used instead.
                                            if (getPositionofSpinDeal(NewOutletDetailActivity.this) - 1 >= 0) {

                                                showSpinViewpagerDialog(getPositionofSpinDeal(NewOutletDetailActivity.this) - 1, "spindeal", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                            } else {

                                                showSpinViewpagerDialog(0, "spindeal", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                            }
                                        } else {
                                            LocalyticsHelper.postMaxCheckinLimitPopupEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                                            // Account type 3 gets the analytics event but no
                                            // message dialog.
                                            if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() != 3) {
                                                new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                            }
                                        }
                                    }
                                } else if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLocationType().equals("universal")) {
                                    if (CheckPermission(4)) {
                                        if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getCheckinAllowed() == 1) {
                                            LocalyticsHelper.postODPopUpEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), "Spin", getContext(NewOutletDetailActivity.this));
                                            if (getPositionofSpinDeal(NewOutletDetailActivity.this) - 1 >= 0) {
                                                showSpinViewpagerDialog(getPositionofSpinDeal(NewOutletDetailActivity.this) - 1, "spindeal", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                            } else {
                                                showSpinViewpagerDialog(0, "spindeal", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                            }
                                        } else {
                                            LocalyticsHelper.postMaxCheckinLimitPopupEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                                            // Unlike the fixed branch, this universal branch shows
                                            // the message dialog for every account type.
                                            new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                        }
                                    }
                                }
                            }

                        }
                    });

                    // The timer uses the spin expiry date. The bill-upload branch below starts a
                    // timer only for lottery spins.
                    spinExpireTimer(fullOutletData.getSpinDetails().getExpiryDate());

                } else {
                    // Greys the button before the switch. Every case except 0 re-checks check-in,
                    // so the grey style survives; case 0 always ends green with a lock.
                    if (fullOutletData.getOutletDetails().getCheckinAllowed() == 0) {
                        nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);
                    }
                    nod_card_spindeal.setVisibility(View.VISIBLE);
                    nod_tv_spindeal_txt.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getBillUpload().getTitle());
                    nod_tv_spin_txt.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getBillUpload().getDealText());
                    nodv_tv_availnow_spin_deal.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getBillUpload().getBtnText());
                    tagLineSpinDeal = "" + fullOutletData.getOutletDetails().getOpenOffers().getBillUpload().getTitle();
                    switch (sessionManager.getUserAccountType()) {
                        case 0:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locknew, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.green_round_bg);

                            break;
                        case 1:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.green_round_bg);
                            if (fullOutletData.getOutletDetails().getCheckinAllowed() == 0) {
                                nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);
                            }
                            break;

                        // For bill upload, account type 2 is treated like type 1 and keeps the
                        // offer button, instead of showing the login button.
                        case 2:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.green_round_bg);
                            if (fullOutletData.getOutletDetails().getCheckinAllowed() == 0) {
                                nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);
                            }
                            break;
                        case 3:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.green_round_bg);
                            if (fullOutletData.getOutletDetails().getCheckinAllowed() == 0) {
                                nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);
                            }

                            break;
                    }
                    nod_card_spindeal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only account type 0 is sent to registration here. Type 2 can open
                            // bill upload directly.
                            if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 0) {
                                Intent intent = new Intent(getContext(NewOutletDetailActivity.this), NewRegistartionDialogActivity.class);
                                intent.putExtra("From", 2);
                                intent.putExtra("fromOD", true);
                                intent.putExtra("data", "" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId());
                                startActivity(intent);
                            } else {
                                // Bill upload always checks permission 1, whatever the outlet
                                // location type. Location tracking is still skipped for universal
                                // outlets.
                                if (CheckPermission(1)) {
                                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getCheckinAllowed() == 1) {
                                        if (getFullOutletData(NewOutletDetailActivity.this) != null && !getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLocationType().equals("universal")) {
                                            startLocaionService(NewOutletDetailActivity.this);
                                        }
                                        LocalyticsHelper.postODPopUpEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), "Spin", getContext(NewOutletDetailActivity.this));

                                        // Same page choice as the spin branch: index size - 1 when
                                        // at least one page exists, else 0.
                                        if (getPositionofSpinDeal(NewOutletDetailActivity.this) - 1 >= 0) {
                                            showSpinViewpagerDialog(getPositionofSpinDeal(NewOutletDetailActivity.this) - 1, "spindeal", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        } else {
                                            showSpinViewpagerDialog(0, "spindeal", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        }
                                    } else {
                                        // For account type 3, neither the analytics event nor the
                                        // message dialog is sent when check-in is not allowed.
                                        if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() != 3) {
                                            LocalyticsHelper.postMaxCheckinLimitPopupEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                                            new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                        }
                                    }
                                }
                            }
                        }
                    });
                    // The expiry timer runs only for outlets where the regular spin is off but the
                    // lottery spin is on. It reads the lottery spin expiry.
                    if (fullOutletData.getOutletDetails().getIsSpinAllowed() == 0 && fullOutletData.getOutletDetails().getIsLotterySpinAllowed() == 1) {
                        spinExpireTimer(fullOutletData.getSpinLotteryDetails().getExpiryDate());

                    }
                }
                // Runs for both the spin and bill-upload variants, but only when the non-pay card
                // is shown.
                setupofferforNormalOutlet();
                normalOutletCard();
            } else {
                StaticData.outletType = "Single";
                nod_card_spindeal.setVisibility(View.GONE);
            }
            // Runs after both cards are set up, whichever were shown, but not when the offer data
            // failed the null checks.
            QuickCheckinOpenOfferCard();
        } else {
            // Any missing open-offer part hides the whole section, including a pay card that would
            // otherwise be valid.
            nod_ll_open_offer.setVisibility(View.GONE);

        }
    }
}
