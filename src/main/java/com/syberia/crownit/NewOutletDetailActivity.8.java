package com.syberia.crownit;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableOutletInfo;
import com.syberia.models.TableOutlets;
import com.syberia.models.TablePackages;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.StaticData;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class NewOutletDetailActivity extends BaseActivity implements Observer, SpinDialogFragmentPay.SpinDialogListnerPay, SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener, LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private Context context;
    private boolean mflag_tc;
    private CrownitTextView tv_view_more;
    CrownitTextView nod_tv_ticket_stardeal, nod_tv_crown_stardeal, nod_tv_view_details_stardeal;
    ImageView nod_iv_transction_img;
    LinearLayout nod_ll_stardeal_crown_ticket;
    CrownitTextView nod_transaction_more;
    ImageView nod_star_icon_star_deal, iv_artd_htr_arrow, iv_artd_tc_arrow;
    CardView ll_artd_htr, ll_artd_termscondition;
    CrownitTextView tv_artd_htr_txt, tv_artd_tc_text;
    private LinearLayout ll_dynamicOutletInfo, ll_prepaid_footer;
    private LinearLayout nod_ll_recentpurchase;
    private LinearLayout nop_ll_combo_offer;
    private List<TableOutletInfo> listOutletInfo;
    private RelativeLayout rl_artd_htr_txthead, rl_artd_texthead_tc;
    private LinearLayout ll_artd_tc_text;
    private LightFontTextView nod_transaction_outletname, nod_tv_stardeal_txt;
    private ApiCheckinModel.FullOutletData fullOutletData;

    private void setStarDealCard(){
        try {
            // The card shows only when showDeal is "1" (any case) and isOutlet is 1. Any exception
            // thrown in this block is caught below, which hides the recent-purchase layout and
            // logs the error.
            if (fullOutletData != null && fullOutletData.getStarDeal() != null && fullOutletData.getStarDeal().getShowDeal() != null
                    && fullOutletData.getStarDeal().getShowDeal().equalsIgnoreCase("1") && fullOutletData.getStarDeal().getOutletDetails().getIsOutlet() == 1) {
                nod_ll_recentpurchase.setVisibility(View.VISIBLE);
                nod_tv_ticket_stardeal.setText(fullOutletData.getStarDeal().getOutletDetails().getLotteryCount() + "x");
                nod_transaction_outletname.setText(fullOutletData.getStarDeal().getOutletDetails().getName());
                // This plain location stays as the text unless the distance step below replaces
                // it.
                nod_transaction_more.setText(fullOutletData.getStarDeal().getOutletDetails().getLocation());
                nod_tv_stardeal_txt.setText("Your Star Deal");
                nod_star_icon_star_deal.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(fullOutletData.getStarDeal().getOutletDetails().getImage())
                        .fit()
                        .placeholder(R.drawable.default_outlet)
                        .into(nod_iv_transction_img);
                if (fullOutletData != null && fullOutletData.getStarDeal().getOutletDetails().getDistance() != null) {
                    // The check passes if any one coordinate is non-zero, but setStarDealDistance
                    // requires all four to be non-zero. When one is zero, the plain location text
                    // stays.
                    if (fullOutletData.getOutletDetails().getLatitude() != 0.0 || fullOutletData.getOutletDetails().getLongitude() != 0.0
                            || fullOutletData.getStarDeal().getOutletDetails().getLatitude() != 0.0 || fullOutletData.getStarDeal().getOutletDetails().getLongitude() != 0.0) {
                        setStarDealDistance(fullOutletData.getOutletDetails().getLatitude(),
                                fullOutletData.getOutletDetails().getLongitude(),
                                fullOutletData.getStarDeal().getOutletDetails().getLatitude(),
                                fullOutletData.getStarDeal().getOutletDetails().getLongitude());
                    }
                }
                // Failures here are only printed, so the card stays visible with whatever offer
                // text was already set.
                try {
                    if (fullOutletData != null && fullOutletData.getStarDeal().getOutletDetails().getIsSpinAllowed() == 1) {
                        nod_ll_stardeal_crown_ticket.setVisibility(View.VISIBLE);
                        nod_tv_crown_stardeal.setText(fullOutletData.getStarDeal().getOutletDetails().getBaseOfferLowerLimit() + " - " + fullOutletData.getStarDeal().getOutletDetails().getBaseOfferUpperLimit() + "%");
                    } else {
                        nod_ll_stardeal_crown_ticket.setVisibility(View.VISIBLE);
                        // A showBaseOfferRange of 0 shows the current outlet's range, not the star
                        // deal's. Otherwise the user's percent is truncated, so 12.7 shows as
                        // "12%".
                        if (fullOutletData != null && fullOutletData.getStarDeal().getOutletDetails().getShowBaseOfferRange() == 0) {
                            nod_tv_crown_stardeal.setText(fullOutletData.getOutletDetails().getBaseOfferLowerLimit() + " - " + fullOutletData.getOutletDetails().getBaseOfferUpperLimit() + "%");
                        } else {
                            nod_tv_crown_stardeal.setText(fullOutletData.getStarDeal().getOutletDetails().getUserPctOff().intValue() + "%");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nod_tv_view_details_stardeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Star deal data is read again at click time through getFullOutletData,
                        // not taken from the field captured here.
                        new CheckinHelper(NewOutletDetailActivity.this, getFullOutletData(NewOutletDetailActivity.this).getStarDeal().getOutletDetails().getId(), 1);
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
            nod_ll_recentpurchase.setVisibility(View.GONE);
            CrashlyticsHelper.logExcption(e);
        }
    }
    private void setStarDealDistance(double lt_out, double ln_out, double lt_deal, double ln_deal) {
        if (lt_out != 0.0 && ln_out != 0.0 && lt_deal != 0.0 && ln_deal != 0.0) {
            try {
                // The result is treated as kilometres; the branch below converts values under 1 to
                // metres.
                Double distance = CommonFunctions.distFromCurrentLocation(lt_out, ln_out, lt_deal, ln_deal, 'K');
                DecimalFormat df = new DecimalFormat("#.###");
                // The distance is rounded to three decimals before the branch. For example, 0.9996
                // becomes 1.0 and shows as "1.0 Km", not "999 Mtr". If the default locale formats
                // with a different decimal separator, parsing throws and the catch keeps the plain
                // location text.
                distance = Double.parseDouble(df.format(distance));

                if (distance < 1) {
                    // The cast truncates, so 0.4378 rounds to 0.438 and shows as "438 Mtr".
                    int meter = (int) (distance * 1000);

                    // There are no spaces around the separator, giving text like "Location|438
                    // Mtr".
                    nod_transaction_more.setText(fullOutletData.getStarDeal().getOutletDetails().getLocation() + "|" + String.valueOf(meter) + " Mtr");
                } else {
                    // One decimal in the default locale, so 2.46 shows as "2.5 Km".
                    String str_distance = String.format("%.1f", distance);
                    nod_transaction_more.setText(fullOutletData.getStarDeal().getOutletDetails().getLocation() + "|" + str_distance + " Km");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setTndCandHtr() {
        rl_artd_texthead_tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**************************** Start Text Expand/Collapse***************************/
                rotateArrowFor(NewOutletDetailActivity.this, iv_artd_tc_arrow, getMflagTc(NewOutletDetailActivity.this));

                // The text is made visible before expandText runs. On collapse, collapseText is
                // called before the text is hidden.
                if (!getMflagTc(NewOutletDetailActivity.this)) {
                    getLlArtdTcText(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                    setMflagTc(NewOutletDetailActivity.this, true);
                    expandText(getLlArtdTcText(NewOutletDetailActivity.this));
                } else {
                    setMflagTc(NewOutletDetailActivity.this, false);
                    collapseText(getLlArtdTcText(NewOutletDetailActivity.this));
                    getLlArtdTcText(NewOutletDetailActivity.this).setVisibility(View.GONE);
                }

            }
        });
        rl_artd_htr_txthead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**************************** Start Text Expand/Collapse***************************/
                rotateArrowFor(NewOutletDetailActivity.this, iv_artd_htr_arrow, getMflagHtr(NewOutletDetailActivity.this));
                if (!getMflagHtr(NewOutletDetailActivity.this)) {
                    getLlArtdHtrText(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                    setMflagHtr(NewOutletDetailActivity.this, true);
                    expandText(getLlArtdHtrText(NewOutletDetailActivity.this));
                } else {
                    setMflagHtr(NewOutletDetailActivity.this, false);
                    collapseText(getLlArtdHtrText(NewOutletDetailActivity.this));
                    getLlArtdHtrText(NewOutletDetailActivity.this).setVisibility(View.GONE);
                }
            }
        });


        // A null or empty how-to-redeem text hides the whole card.
        if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getHowToRedeem() != null
                && !fullOutletData.getOutletDetails().getHowToRedeem().isEmpty()) {
            ll_artd_htr.setVisibility(View.VISIBLE);
            tv_artd_htr_txt.setText(new HtmlSpanner().fromHtml(fullOutletData.getOutletDetails().getHowToRedeem()));
        } else {
            ll_artd_htr.setVisibility(View.GONE);
        }
        if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getTermsAndConditions() != null
                && !fullOutletData.getOutletDetails().getTermsAndConditions().isEmpty()) {
            ll_artd_termscondition.setVisibility(View.VISIBLE);
            tv_artd_tc_text.setText(new HtmlSpanner().fromHtml(fullOutletData.getOutletDetails().getTermsAndConditions()));
            // This makes links inside the terms HTML respond to taps.
            tv_artd_tc_text.setMovementMethod(LinkMovementMethod.getInstance());

            // Category 30 with action "web_click" opens the terms already expanded.
            if (fullOutletData.getOutletDetails().getCategoryId() == 30
                    && fullOutletData.getOutletDetails().getAction().equalsIgnoreCase("web_click")){
                // The arrow turns 300 ms later, while the text expands at once. Passing false
                // matches the state of a tap from collapsed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rotateArrowFor(NewOutletDetailActivity.this, iv_artd_tc_arrow, false);
                    }
                },300);
                ll_artd_tc_text.setVisibility(View.VISIBLE);
                // With the flag set, the first tap on the header collapses the text.
                mflag_tc = true;
                expandText(ll_artd_tc_text);
            }


        } else {
            ll_artd_termscondition.setVisibility(View.GONE);
        }
    }
    /**
     * This parameter shadows the field of the same name. The listeners and offer setup use the
     * parameter.
     */
    private void setUpComboCard( final TableOutlets fullOutletData){
        tv_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBookNowViewMoreFor(NewOutletDetailActivity.this, true, fullOutletData);
            }
        });
        ll_prepaid_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Account type 0 is sent to the registration dialog with the outlet id as a string,
               // not to booking.
               if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 0) {
                    Intent i = new Intent(getContext(NewOutletDetailActivity.this),NewRegistartionDialogActivity.class);
                    i.putExtra("From", 2);
                    i.putExtra("fromOD", true);
                    i.putExtra("data", fullOutletData.getId()+"");
                    startActivity(i);
                } else {
                    onClickBookNowViewMoreFor(NewOutletDetailActivity.this, false, fullOutletData);
                }
            }
        });


        // This resets to 2 on every call and becomes 3 only when offers exist.
        StaticData.paymentType = 2;
        if (fullOutletData != null && fullOutletData.getOffers()!=null && fullOutletData.getOffers().size() > 0){
            // The offers are wrapped into one package with an empty title, which replaces the
            // outlet's packages.
            List<TablePackages> tempList = new ArrayList<>();
            TablePackages packages = new TablePackages();
            packages.setTitle("");
            packages.setOffers(fullOutletData.getOffers());
            tempList.add(packages);
            fullOutletData.setPackages(tempList);
            StaticData.paymentType = 3;
            nop_ll_combo_offer.setVisibility(View.VISIBLE);
        }
        if (fullOutletData != null){
            checkForDefaultOffers(fullOutletData);
        }
    }
    private void setUpDetailsCard(){
        // A null or empty info list hides the section.
        if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getOutletInfo() != null
                && fullOutletData.getOutletDetails().getOutletInfo().size() > 0) {
            ll_dynamicOutletInfo.setVisibility(View.VISIBLE);
            listOutletInfo = fullOutletData.getOutletDetails().getOutletInfo();
            // Views are generated from the list size, one group per info entry.
            generateTextViews(listOutletInfo.size(), ll_dynamicOutletInfo);
        }else {
            ll_dynamicOutletInfo.setVisibility(View.GONE);
        }
    }
}
