package com.syberia.crownit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.syberia.apis.ListingApis;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableOffer;
import com.syberia.models.TableOutletPackages;
import com.syberia.models.TableOutlets;
import com.syberia.models.TablePackages;
import com.syberia.models.TableText;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/**
 * Outlet detail screen. It configures the action button, the pay and spin-deal cards and the
 * distance label from the loaded outlet data, and builds the purchase summary request.
 */
public class NewOutletDetailActivity extends BaseActivity implements Observer,
        SpinDialogFragmentPay.SpinDialogListnerPay,
        SpinDialogFragmentNonPay.SpinDialogListnerNonPay,
        LocationListener,
        LocationService.LocationServiceListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    CardView
            nod_card_crownit_pay
            ,nod_card_spindeal
            ;
    CrownitTextView
            nod_tv_distance
            ;

    private RelativeLayout nod_mainlayout;
    private Context context;
    private CrownitTextView od_ib_checkin;
    private boolean isItFromSummary = false, fromFastCheckin = false;
    private Location location;
    private CrownitTextView hidden_txt_outlet_distance;
    private LightFontTextView nod_tv_spinand_pay_txt;
    private LightFontTextView nod_tv_spindeal_txt;
    private ApiCheckinModel.FullOutletData fullOutletData;
    /**
     * These totals stay 0 unless set. A non-zero value overrides the StaticData figures when the
     * summary is built.
     */
    private int totalTicketEarned, totalVoucherEarned, totalCrownEarned;
    /**
     * Holds the last formatted distance, including its two leading spaces.
     */
    String distancestr="";

    private void decideAction()
    {
        // The how-it-works panel is filled only when there are exactly three entries; any other
        // count hides it.
        if (fullOutletData!=null && fullOutletData.getOutletDetails()!=null && fullOutletData.getOutletDetails().getHowItWorks()!=null && fullOutletData.getOutletDetails().getHowItWorks().size()==3)
        {
            findViewById(R.id.ll_container_affiliate).setVisibility(View.VISIBLE);
            TextView tv_info_1 = (CrownitTextView) findViewById(R.id.tv_info_1);
            TextView tv_info_2 = (CrownitTextView) findViewById(R.id.tv_info_2);
            TextView tv_info_3 = (CrownitTextView) findViewById(R.id.tv_info_3);
            tv_info_1.setText(fullOutletData.getOutletDetails().getHowItWorks().get(0).getText());
            tv_info_2.setText(fullOutletData.getOutletDetails().getHowItWorks().get(1).getText());
            tv_info_3.setText(fullOutletData.getOutletDetails().getHowItWorks().get(2).getText());
        }
        else
        {
            findViewById(R.id.ll_container_affiliate).setVisibility(View.GONE);
        }

        // Picks the prepaid or postpaid UI setup before the action button is configured below.
        if (fullOutletData.getOutletDetails().getAction().equals("booking"))
            setupFunctionsforPrePaidUI();
        else
            setupFunctionsforPostPaidUI();

        // Campaign outlets skip both the phone and web button setup.
        if(fullOutletData.getOutletDetails()!=null && fullOutletData.getOutletDetails().getOutletType().equalsIgnoreCase("Campaign"))
        {

        }
        else if(fullOutletData.getOutletDetails().getAction().equalsIgnoreCase("phone_click"))
        {
            od_ib_checkin.setVisibility(View.VISIBLE);
            od_ib_checkin.setText(fullOutletData.getOutletDetails().getActionName());
            od_ib_checkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is read at click time, so it reflects the outlet data current
                    // then. trim keeps the tel: URI free of stray whitespace, and ACTION_DIAL only
                    // opens the dialer with the number filled in.
                    String phn = "tel:" + NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getActionContent().trim();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(phn));
                    startActivity(intent);
                }
            });
        }
        else if(fullOutletData.getOutletDetails().getAction().equalsIgnoreCase("web_click"))
        {
            //for get recent affiliate
            od_ib_checkin.setVisibility(View.VISIBLE);
            od_ib_checkin.setText(fullOutletData.getOutletDetails().getActionName());

            // Web-action outlets hide the pay and spin-deal sections and remove their click
            // handlers so the cards cannot start those flows.
            findViewById(R.id.nod_rl_pay).setVisibility(View.GONE);
            findViewById(R.id.nod_spinDeal).setVisibility(View.GONE);
            findViewById(R.id.nod_card_crownit_pay).setOnClickListener(null);
            findViewById(R.id.nod_card_spindeal).setOnClickListener(null);
            nod_tv_spinand_pay_txt.setText("Shop and Earn");
            nod_tv_spindeal_txt.setText("Shop and Earn");

            if(fullOutletData!=null && fullOutletData.getOutletDetails()!=null && fullOutletData.getOutletDetails().getAffiliateBookings()!=null && fullOutletData.getOutletDetails().getAffiliateBookings().size()>0)
            {
                LinearLayout ll_recent_affiliate = (LinearLayout)findViewById(R.id.ll_recent_affiliate);
                LinearLayout ll_list_recent_trans_affiliat = (LinearLayout)findViewById(R.id.ll_list_recent_trans_affiliat);
                ll_recent_affiliate.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(context);
                // Clears earlier rows so a repeated call does not duplicate the list.
                ll_list_recent_trans_affiliat.removeAllViews();
                for (final TableOutlets.AffiliateBookings affiliateData : fullOutletData.getOutletDetails().getAffiliateBookings()) {
                    // Inflated without a parent; addView below attaches it.
                    View inflateView = inflater.inflate(R.layout.item_affliate_recent_transaction, null);
                    TextView tv_rt_date = (CrownitTextView)inflateView.findViewById(R.id.tv_rt_date);
                    TextView tv_rt_amount = (CrownitTextView)inflateView.findViewById(R.id.tv_rt_amount);
                    TextView tv_rt_ticketCount = (CrownitTextView)inflateView.findViewById(R.id.tv_rt_ticketCount);
                    TextView tv_rt_activeDate = (CrownitTextView)inflateView.findViewById(R.id.tv_rt_activeDate);
                    tv_rt_date.setText(affiliateData.getDate()+"");
                    tv_rt_amount.setText(StaticData.ruppeeCode+" "+affiliateData.getAmount());
                    tv_rt_ticketCount.setText(affiliateData.getLotteryCount()+"");
                    tv_rt_activeDate.setText(affiliateData.getStatusText()+"");

                    inflateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Any failure opening the booking summary is ignored and the tap has
                            // no effect.
                            try
                            {
                                Intent intent = new Intent(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this),PurchaseSummaryActivity.class);
                                intent.putExtra("bookingId",affiliateData.getId());
                                intent.putExtra("from", 1000);
                                startActivity(intent);
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    });
                    ll_list_recent_trans_affiliat.addView(inflateView);
                }

            }
            else
            {
                findViewById(R.id.ll_recent_affiliate).setVisibility(View.GONE);
            }


            od_ib_checkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Continues only for account type 3 or when the registration check passes;
                    // otherwise the click does nothing.
                    if(NewOutletDetailActivity.getSessionManager(NewOutletDetailActivity.this).getUserAccountType() != 3 && !UserAccountTypeHelper.getInstance().isUserRegistered(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this),"You need to login to use this feature.",NewOutletDetailActivity.getSessionManager(NewOutletDetailActivity.this)))
                        return;

                    // Only category 30 gets the affiliate flow with user and outlet ids. Other
                    // categories open the bare action content.
                    if(NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getCategoryId()==30)
                    {
                        //for affiliate
                        if (NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getCuisine().equalsIgnoreCase("browser")){
                            //for open url in browser
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // The query is joined with '?', so the action content is expected to
                            // carry no query string of its own.
                            i.setData(Uri.parse(NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getActionContent()+"?user_id=" + keyUserId + "&outlet_id=" + NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId()));
                            startActivity(i);
                            return;
                        }

                        if(NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getWebTitle()!=null && !NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getWebTitle().isEmpty())
                        {
                            NewOutletDetailActivity activity = NewOutletDetailActivity.this;
                            // The web title is passed as the name to check. When it is installed,
                            // the URL goes out as ACTION_VIEW; otherwise the flow falls through to
                            // the in-app affiliate screen.
                            if(NewOutletDetailActivity.isPackageInstalledFor(activity, NewOutletDetailActivity.getFullOutletData(activity).getOutletDetails().getWebTitle(),NewOutletDetailActivity.getContext(NewOutletDetailActivity.this))) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getActionContent()+"?user_id=" + keyUserId + "&outlet_id=" + NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId()));
                                startActivity(i);
                                return;
                            }
                        }
                        Intent intent = new Intent(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), WebActionAffliateActivity.class);

                        intent.putExtra("action_content",
                                NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getActionContent()+"?user_id=" + keyUserId + "&outlet_id=" + NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId());

                        // If any of these lookups fails, the activity still starts, just without
                        // these extras.
                        try {
                            intent.putExtra("affVoucherId",NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getVoucherTypeDetails().getId()+"");
                            intent.putExtra("outletName",NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName()+"");
                            intent.putExtra("affVoucherCount",NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getVoucherTypeDetails().getVoucherCount()+"");
                            NewOutletDetailActivity activity = NewOutletDetailActivity.this;
                            intent.putExtra("popUpData", activity.gson.toJson(NewOutletDetailActivity.getFullOutletData(activity).getPopUpData()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Set outside the try block so the affiliate flag is always present.
                        intent.putExtra("affiliate", 1);

                        startActivity(intent);
                    }
                    else{
                        Intent intent = new Intent(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), WebActionActivity.class);
                        intent.putExtra("action_content",
                                NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getActionContent());
                        startActivity(intent);
                    }

                }
            });
        }
    }

    private void decideFlowAction(String outletId)
    {

        fullOutletDataApiHit(outletId);

    }

    private void doPayment(TableOutlets mtagData) {
        //For crownit Pay Flow
        List<TableOutletPackages> packages = new ArrayList<>();
        List<TableText> offerIds = new ArrayList<>();
        // Stays 0 when the offer has no discount, and then the discount extra is left out
        // entirely.
        int discount = 0;
        if (mtagData.getOfferDetails().getDiscount() != null)
            discount = mtagData.getOfferDetails().getDiscount().getValue();
        TableOutlets tableOutlets = mtagData;

        // The passed outlet replaces the stored details. Check-in steps are copied only when
        // non-empty, so an empty list keeps the earlier steps.
        fullOutletData.setOutletDetails(tableOutlets);
        if(tableOutlets.getOutletCheckInSteps()!=null && tableOutlets.getOutletCheckInSteps().size()>0)
            fullOutletData.setOutletCheckInSteps(tableOutlets.getOutletCheckInSteps());


        switch (StaticData.paymentType) {
            case 2:

                // With nothing selected the user sees a message and no screen opens.
                if (StaticData.totalBookingAmount == 0) {
                    new SnackbarHelper(nod_mainlayout, "Please select a package to continue", SnackbarHelper.duration(1));
                    return;
                } else {
                    // Only entries with a non-zero count become packages. For example, a map of
                    // {5→2, 7→0} sends one package, offer 5 with quantity 2.
                    for (Map.Entry<Integer, Integer> entry : StaticData.offerCountMap.entrySet()) {
                        boolean iscontains = false;
                        if (entry.getValue() != 0) {
                            for (TablePackages packs : tableOutlets.getPackages()) {
                                for (TableOffer offer : packs.getOffers()) {
                                    // The break only leaves the offers loop of this package, so
                                    // later packages are still searched; the offerIds check stops
                                    // the same offer id from being added twice.
                                    if (offer.getId() == entry.getKey()) {
                                        for (TableText txt : offerIds) {
                                            if (txt.getId() == offer.getId()) {
                                                iscontains = true;
                                            }
                                        }
                                        if (!iscontains) {
                                            packages.add(new TableOutletPackages(offer.getId(), offer.getName(), offer.getPrice() + "", entry.getValue(), offer.getDescription(), offer.getMRP()));
                                            offerIds.add(new TableText(entry.getKey(), entry.getValue()));
                                        }

                                        break;
                                    }
                                }

                            }
                        }
                    }
                }
                Intent intent = new Intent(context, PurchaseSummaryActivity.class);

                intent.putExtra("fitness", 0);
                intent.putExtra("from", 2);
                if (discount != 0) {
                    intent.putExtra("discount", discount);
                }
                intent.putExtra("outletData",new Gson().toJson(fullOutletData));
                intent.putExtra("outletId", tableOutlets.getId());
                intent.putExtra("packageId", new Gson().toJson(offerIds));
                intent.putExtra("amount", StaticData.totalBookingAmount + "");

                // An earned crown total, when set, overrides the percentage figure, which is still
                // sent as actualCrowns. Otherwise the percentage is capped at the outlet maximum
                // when one is set. For example, 57.8 with a maximum of 50 sends "50", and 42.9
                // sends "42" because the int cast truncates.
                if (totalCrownEarned != 0) {
                    intent.putExtra("crowns", totalCrownEarned + "");
                    intent.putExtra("actualCrowns", "" + (int) StaticData.pctCrownsEarned);
                } else if (tableOutlets.getOutletMaxCrowns() > 0) {
                    if (StaticData.pctCrownsEarned > tableOutlets.getOutletMaxCrowns())
                        intent.putExtra("crowns", tableOutlets.getOutletMaxCrowns() + "");
                    else
                        intent.putExtra("crowns", "" + (int) StaticData.pctCrownsEarned);
                } else {
                    intent.putExtra("crowns", "" + (int) StaticData.pctCrownsEarned);
                }
                // The same override rule applies to tickets, without a cap.
                if (totalTicketEarned != 0) {
                    intent.putExtra("ticket", "" + totalTicketEarned);
                    intent.putExtra("actualTickets", "" + StaticData.totalTicketEarned);
                } else {
                    intent.putExtra("ticket", "" + StaticData.totalTicketEarned);
                }
                intent.putExtra("cancellationPolicy", tableOutlets.getCancellationPolicy());
                intent.putExtra("infoMessage", tableOutlets.getInfoMessage());
                Gson gson = new Gson();
                intent.putExtra("packages", gson.toJson(packages));

                intent.putExtra("voucher", totalVoucherEarned + "");

                // Set only on the paths that open the summary, never on the early returns.
                isItFromSummary = true;
                startActivity(intent);


                break;

            case 3:
                if (StaticData.totalBookingAmount == 0) {
                    new SnackbarHelper(nod_mainlayout, "Please select an offer to continue", SnackbarHelper.duration(1));
                    return;
                }

                // The offer id is added even when no matching offer is found in the outlet's
                // offers, so offerIds can be longer than packages.
                for (Map.Entry<Integer, Integer> entry : StaticData.offerCountMap.entrySet()) {
                    if (entry.getValue() != 0) {
                        offerIds.add(new TableText(entry.getKey(), entry.getValue()));
                        for (TableOffer offer : tableOutlets.getOffers()) {
                            if (offer.getId() == entry.getKey()) {
                                packages.add(new TableOutletPackages(offer.getId(), offer.getName(), offer.getPrice() + "", entry.getValue(), offer.getDescription(), offer.getMRP()));
                                break;
                            }
                        }
                    }
                }

                Intent intent_p = new Intent(context, PurchaseSummaryActivity.class);

                intent_p.putExtra("offers", 0);
                intent_p.putExtra("from", 3);
                if (discount != 0) {
                    intent_p.putExtra("discount", discount);
                }
                intent_p.putExtra("outletData",new Gson().toJson(fullOutletData));
                intent_p.putExtra("offerIds", new Gson().toJson(offerIds));
                intent_p.putExtra("outletId", tableOutlets.getId());
                intent_p.putExtra("amount", StaticData.totalBookingAmount + "");

                if (totalCrownEarned != 0) {
                    intent_p.putExtra("crowns", totalCrownEarned + "");
                    intent_p.putExtra("actualCrowns", "" + (int) StaticData.pctCrownsEarned);
                } else if (tableOutlets.getOutletMaxCrowns() > 0) {
                    if (StaticData.pctCrownsEarned > tableOutlets.getOutletMaxCrowns())
                        intent_p.putExtra("crowns", tableOutlets.getOutletMaxCrowns() + "");
                    else
                        intent_p.putExtra("crowns", "" + (int) StaticData.pctCrownsEarned);
                } else {
                    intent_p.putExtra("crowns", "" + (int) StaticData.pctCrownsEarned);
                }
                if (totalTicketEarned != 0) {
                    intent_p.putExtra("ticket", "" + totalTicketEarned);
                    intent_p.putExtra("actualTickets", "" + StaticData.totalTicketEarned);
                } else {
                    intent_p.putExtra("ticket", "" + StaticData.totalTicketEarned);
                }
                intent_p.putExtra("cancellationPolicy", tableOutlets.getCancellationPolicy());
                intent_p.putExtra("infoMessage", tableOutlets.getInfoMessage());
                Gson gson_p = new Gson();
                intent_p.putExtra("packages", gson_p.toJson(packages));
                String punchCard_p = gson_p.toJson(packages);

                intent_p.putExtra("voucher", totalVoucherEarned + "");

                isItFromSummary = true;
                startActivity(intent_p);
                break;
            // Other payment types do nothing.
            default:
                break;
        }
    }

    private void findDistance() {
        // location must be set before this is called; it is read outside the try block.
        double lat = location.getLatitude();
        double longi = location.getLongitude();

        float accuracy = location.getAccuracy();

        try {
            double nod_tv_distance_double = CommonFunctions.distFromCurrentLocation(lat, longi, fullOutletData
                    .getOutletDetails().getLatitude(), fullOutletData
                    .getOutletDetails()
                    .getLongitude(), 'K');
            DecimalFormat formatter = new DecimalFormat("#.###");
            // Rounds to three decimals before choosing the unit. For example, 0.4567 km becomes
            // 0.457 and shows "457 Mtr", and 3.4567 becomes 3.457 and shows "3.5 KM".
            double nod_tv_distance_double_final = Double.parseDouble(formatter.format(nod_tv_distance_double));
            if (nod_tv_distance_double_final < 1.0) {
                nod_tv_distance.setText("  " + String.valueOf((int) (nod_tv_distance_double_final * 1000.0)) + " Mtr");
                hidden_txt_outlet_distance.setText("  " + String.valueOf((int) (nod_tv_distance_double_final * 1000.0)) + " Mtr");
                distancestr="  " + String.valueOf((int) (nod_tv_distance_double_final * 1000.0)) + " Mtr";
            }
            else
            {

                String newTotalAmount = String.format("%.1f", nod_tv_distance_double_final);

                nod_tv_distance.setText("  " + newTotalAmount + " KM");
                hidden_txt_outlet_distance.setText("  " + newTotalAmount + " KM");
                distancestr="  " + newTotalAmount + " KM";

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fullOutletDataApiHit(String catId) {
        // Offline, no request is sent and an error dialog is shown instead. The cast requires
        // context to be an Activity.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> jsonMap = new HashMap<>();
            jsonMap.put("outletId", catId);

            ListingApis listingApis = new ListingApis(jsonMap,apiHeaderCall());
            // Both endpoints report to the same callback.
            if(fromFastCheckin)
                listingApis.execute(30, callBackCompleteData);
            else
                listingApis.execute(14, callBackCompleteData);
        } else ConnectionErrorHelper.showConnectionErrorDialog((Activity) context, true, "Crownit");
    }

    private void fullScreenImageClick(int position, int type) {
        Intent i = new Intent(context, FullScreenImageActivity.class);
        i.putExtra("position", position);
        // The whole outlet details object is serialized under "urls".
        i.putExtra("urls", gson.toJson(fullOutletData.getOutletDetails()));
        i.putExtra("type", type);
        i.putExtra("from",0);
        startActivity(i);

    }
    private void fullScreenOutletBannerImageClick(int position, int type) {
        Intent i = new Intent(context, FullScreenOutletBannerImageActivity.class);
        i.putExtra("position", position);
        i.putExtra("urls", gson.toJson(fullOutletData.getOutletDetails()));
        i.putExtra("type", type);
        i.putExtra("from",0);
        // Only the banner screen also receives the outlet phone number.
        i.putExtra("telno",fullOutletData.getOutletDetails().getPhoneNo1());
        startActivity(i);

    }

}
