package com.syberia.crownit;

import android.location.LocationListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableOutlets;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.Observer;

public class NewOutletDetailActivity extends BaseActivity implements Observer,
        SpinDialogFragmentPay.SpinDialogListnerPay, SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener,
        LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private LinearLayout hidden_ll_new_offers_vouchers;
    private CrownitTextView hidden_tv_extra_ticket;
    /**
     * Only ever set to true in this file. The flat-range branches below read it after the offer
     * block has run.
     */
    private boolean isFlatPct=false;

    private CrownitTextView hidden_tv_voucher;
    private CrownitTextView hidden_tv_extra_flat_pct;
    private CrownitTextView hidden_tv_extra_pct;
    private CrownitTextView hidden_tv_extra_crown;
    private CrownitTextView hidden_tv_crown_range;
    private CrownitTextView hidden_tv_time_crown;
    private CrownitTextView hidden_tv_noOfTickets;
    private ApiCheckinModel.FullOutletData fullOutletData;
    private CrownitTextView hidden_tv_offer_discount;
    private ImageView hidden_od_iv_outletImage;
    private CrownitTextView hidden_txt_outletName;
    private CrownitTextView hidden_txt_outletType;
    private CrownitTextView hidden_txt_outlet_distance;
    private CrownitTextView hidden_txt_pipe;

    /**
     * Binds the hidden summary views and fills them from fullOutletData. The catch covers
     * everything: a null in the data or a bad number stops the method at that point. Views after
     * that point keep their layout state, and later fields can stay null.
     */
    private void setUpHiddenUIElements(){
        try {
            hidden_od_iv_outletImage = (ImageView)findViewById(R.id.hidden_od_iv_outletImage);
            hidden_tv_extra_ticket = (CrownitTextView) findViewById(R.id.hidden_tv_extra_ticket);

            hidden_ll_new_offers_vouchers = (LinearLayout)findViewById(R.id.hidden_ll_new_offers_vouchers);
            hidden_tv_voucher = (CrownitTextView) findViewById(R.id.hidden_tv_voucher);
            hidden_tv_extra_flat_pct = (CrownitTextView) findViewById(R.id.hidden_tv_extra_flat_pct);
            hidden_tv_extra_pct = (CrownitTextView) findViewById(R.id.hidden_tv_extra_pct);
            hidden_tv_extra_crown = (CrownitTextView) findViewById(R.id.hidden_tv_extra_crown);
            hidden_tv_crown_range = (CrownitTextView) findViewById(R.id.hidden_tv_crown_range);
            hidden_tv_time_crown = (CrownitTextView) findViewById(R.id.hidden_tv_time_crown);
            hidden_tv_noOfTickets = (CrownitTextView) findViewById(R.id.hidden_tv_noOfTickets);
            hidden_tv_offer_discount = (CrownitTextView) findViewById(R.id.hidden_tv_offer_discount);
            // Zero unless a non-zero flat pct exists. It is added to both range bounds below, e.g.
            // min 5, max 20, flat 10 gives "FLAT 15 - 30%".
            int flatPctVal=0;
            if (fullOutletData.getOutletDetails().getOfferDetails()!=null){
                if (fullOutletData.getOutletDetails().getOfferDetails().getPct()!=null && fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue()!=0){
                    hidden_tv_extra_pct.setVisibility(View.VISIBLE);
                    hidden_tv_extra_pct.setText(fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue()+"%");
                }else
                    hidden_tv_extra_pct.setVisibility(View.GONE);

                // When a flat pct exists, its own view's visibility is left unchanged. The value
                // is merged into the crown range text instead.
                if (fullOutletData.getOutletDetails().getOfferDetails().getFlatpct() != null && fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue()!=0){
                    isFlatPct=true;
                    flatPctVal= fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue();
                }else
                    hidden_tv_extra_flat_pct.setVisibility(View.GONE);

                // Vouchers show only if the first entry is non-null with a non-zero value. One
                // voucher shows its name; more show a count, e.g. "3 Vouchers".
                if (fullOutletData.getOutletDetails().getOfferDetails().getVoucher()!=null && fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size()>0 && fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0)!=null && ((TableOutlets.Offer) fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0)).getValue()!=0){
                    if (fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size()==1){
                        hidden_tv_voucher.setVisibility(View.VISIBLE);
                        hidden_ll_new_offers_vouchers.setVisibility(View.VISIBLE);
                        hidden_tv_voucher.setText(""+((TableOutlets.Offer) fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0)).getName());
                    }else {
                        hidden_ll_new_offers_vouchers.setVisibility(View.VISIBLE);
                        hidden_tv_voucher.setVisibility(View.VISIBLE);
                        hidden_tv_voucher.setText(fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size()+" Vouchers");
                    }
                }else {
                    hidden_ll_new_offers_vouchers.setVisibility(View.GONE);
                    hidden_tv_voucher.setVisibility(View.GONE);
                }
                if (fullOutletData.getOutletDetails().getOfferDetails().getTicket()!=null && fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue()!=0){
                    hidden_tv_extra_ticket.setVisibility(View.VISIBLE);
                    hidden_tv_extra_ticket.setText("+"+fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue());
                }else
                    hidden_tv_extra_ticket.setVisibility(View.GONE);

                if (fullOutletData.getOutletDetails().getOfferDetails().getCrown()!=null && fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue()!=0){
                    hidden_tv_extra_crown.setVisibility(View.VISIBLE);
                    hidden_tv_extra_crown.setText("+"+ fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue());
                }else
                    hidden_tv_extra_crown.setVisibility(View.GONE);

                if (fullOutletData.getOutletDetails().getOfferDetails().getDiscount()!=null && fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue()!=0) {
                    hidden_tv_offer_discount.setVisibility(View.VISIBLE);
                    hidden_tv_offer_discount.setText(getResources().getString(R.string.rupee_symbol)+" "+fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue()+"/- OFF");
                }else
                    hidden_tv_offer_discount.setVisibility(View.GONE);
            }else{
                hidden_tv_extra_pct.setVisibility(View.GONE);
                hidden_tv_extra_flat_pct.setVisibility(View.GONE);
                hidden_tv_voucher.setVisibility(View.GONE);
                hidden_tv_extra_ticket.setVisibility(View.GONE);
                hidden_tv_extra_crown.setVisibility(View.GONE);
                hidden_tv_offer_discount.setVisibility(View.GONE);
            }
			// Only values 0 and 1 are handled. For any other value the ticket, time and range
			// views are not touched.
			int showOutletOffer = fullOutletData.getOutletDetails().getShowOutletOffer();
			if(showOutletOffer==0){
				if(fullOutletData.getOutletDetails().getShowLotteryRange()==1){
					hidden_tv_noOfTickets.setVisibility(View.VISIBLE);
					hidden_tv_noOfTickets.setText(fullOutletData.getOutletDetails().getMinLotteryCount() +" - "+fullOutletData.getOutletDetails().getLotteryCount()+"x");
				}else{
					hidden_tv_noOfTickets.setVisibility(View.VISIBLE);
					hidden_tv_noOfTickets.setText(fullOutletData.getOutletDetails().getLotteryCount()+"x");
				}
				// This runs after the text is set, so a zero lottery count hides the ticket view
				// whatever the range flag chose.
				if (fullOutletData.getOutletDetails().getLotteryCount()!=0){
					hidden_tv_noOfTickets.setVisibility(View.VISIBLE);
				}else
					hidden_tv_noOfTickets.setVisibility(View.GONE);
				// Only isSpinAllowed values 0 and 1 are handled; any other value leaves the time
				// and range views as they were.
				switch (fullOutletData.getOutletDetails().getIsSpinAllowed()){
					case 0:
						hidden_tv_time_crown.setVisibility(View.GONE);
						// The range runs from minUserPctOff to userPctOff truncated to int, e.g. 5
						// and 20.7 give "5 - 20%". A null userPctOff throws into the catch.
						if (fullOutletData.getOutletDetails().getShowBaseOfferRange()==1){
							hidden_tv_crown_range.setVisibility(View.VISIBLE);
							hidden_tv_crown_range.setText(String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff())+" - "+String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue())+"%");
							if (isFlatPct){
								hidden_tv_crown_range.setText("FLAT "+String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff()+flatPctVal)+" - "+String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue()+flatPctVal)+"%");
							}
						}else if(!fullOutletData.getOutletDetails().getBaseOffer().equalsIgnoreCase("0")){
							hidden_tv_crown_range.setVisibility(View.VISIBLE);
							hidden_tv_crown_range.setText(fullOutletData.getOutletDetails().getBaseOffer()+"%");
							if (isFlatPct){
								hidden_tv_crown_range.setText("FLAT "+(Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer())+flatPctVal)+"%");
							}
						}else {
							hidden_tv_crown_range.setVisibility(View.GONE);
							if (isFlatPct) {
								hidden_tv_crown_range.setVisibility(View.VISIBLE);
								// The base offer is "0" here, so the text is just the flat value,
								// e.g. flatPctVal 10 gives "FLAT 10%".
								hidden_tv_crown_range.setText("FLAT " + (Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer()) + flatPctVal) + "%");
							}
						}
						break;
					case 1:
						if (fullOutletData.getOutletDetails().getSpinOffer()!=null && fullOutletData.getOutletDetails().getSpinOffer().getShowOffer()!=0){
							hidden_tv_time_crown.setVisibility(View.VISIBLE);
							hidden_tv_time_crown.setText(fullOutletData.getOutletDetails().getSpinOffer().getPct()+"%");
						}else
							hidden_tv_time_crown.setVisibility(View.GONE);
						hidden_tv_crown_range.setVisibility(View.VISIBLE);
						// With spin allowed, the range view is always shown, built from the lower
						// and upper limits, e.g. 10 and 25 give "10 - 25%".
						hidden_tv_crown_range.setText(fullOutletData.getOutletDetails().getBaseOfferLowerLimit()+" - "+fullOutletData.getOutletDetails().getBaseOfferUpperLimit()+"%");
						if (isFlatPct){
							hidden_tv_crown_range.setText("FLAT "+(fullOutletData.getOutletDetails().getBaseOfferLowerLimit()+flatPctVal)+" - "+(fullOutletData.getOutletDetails().getBaseOfferUpperLimit()+flatPctVal)+"%");
						}
						break;
				}
			}else if(showOutletOffer==1){
				// same as above, but the extra crown view shows the outlet offer percentage
				if (fullOutletData.getOutletDetails().getShowLotteryRange()==1){
					hidden_tv_noOfTickets.setVisibility(View.VISIBLE);
					hidden_tv_noOfTickets.setText(fullOutletData.getOutletDetails().getMinLotteryCount()+" - "+fullOutletData.getOutletDetails().getLotteryCount()+"x");
				}else {
					hidden_tv_noOfTickets.setVisibility(View.VISIBLE);
					hidden_tv_noOfTickets.setText(fullOutletData.getOutletDetails().getLotteryCount()+"x");
				}
				// This only changes the text. Visibility still comes from the crown check earlier,
				// so the view stays GONE if the offer has no crown value.
				hidden_tv_extra_crown.setText("+"+fullOutletData.getOutletDetails().getOutletOfferPct()+"%");

				if (fullOutletData.getOutletDetails().getLotteryCount()!=0){
					hidden_tv_noOfTickets.setVisibility(View.VISIBLE);
				}else
					hidden_tv_noOfTickets.setVisibility(View.GONE);
				switch (fullOutletData.getOutletDetails().getIsSpinAllowed()){
					case 0:
						hidden_tv_time_crown.setVisibility(View.GONE);
						if (fullOutletData.getOutletDetails().getShowBaseOfferRange()==1){
							hidden_tv_crown_range.setVisibility(View.VISIBLE);
							hidden_tv_crown_range.setText(String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff())+" - "+String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue())+"%");
							if (isFlatPct){
								hidden_tv_crown_range.setText("FLAT "+String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff()+flatPctVal)+" - "+String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue()+flatPctVal)+"%");
							}
						}else if(!fullOutletData.getOutletDetails().getBaseOffer().equalsIgnoreCase("0")){
							hidden_tv_crown_range.setVisibility(View.VISIBLE);
							hidden_tv_crown_range.setText(fullOutletData.getOutletDetails().getBaseOffer()+"%");
							if (isFlatPct){
								hidden_tv_crown_range.setText("FLAT "+(Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer())+flatPctVal)+"%");
							}
						}else {
							hidden_tv_crown_range.setVisibility(View.GONE);
							if (isFlatPct) {
								hidden_tv_crown_range.setVisibility(View.VISIBLE);
								hidden_tv_crown_range.setText("FLAT " + (Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer()) + flatPctVal) + "%");
							}
						}
						break;
					case 1:
						if (fullOutletData.getOutletDetails().getSpinOffer()!=null && fullOutletData.getOutletDetails().getSpinOffer().getShowOffer()!=0){
							hidden_tv_time_crown.setVisibility(View.VISIBLE);
							hidden_tv_time_crown.setText(fullOutletData.getOutletDetails().getSpinOffer().getPct()+"%");
						}else
							hidden_tv_time_crown.setVisibility(View.GONE);
						hidden_tv_crown_range.setVisibility(View.VISIBLE);
						hidden_tv_crown_range.setText(fullOutletData.getOutletDetails().getBaseOfferLowerLimit()+" - "+fullOutletData.getOutletDetails().getBaseOfferUpperLimit()+"%");
						if (isFlatPct){
							hidden_tv_crown_range.setText("FLAT "+(fullOutletData.getOutletDetails().getBaseOfferLowerLimit()+flatPctVal)+" - "+(fullOutletData.getOutletDetails().getBaseOfferUpperLimit()+flatPctVal)+"%");
						}
						break;
				}
			}

            // These lookups come after the offer setup, so an exception above leaves these fields
            // null.
            hidden_txt_outletName = (CrownitTextView) findViewById(R.id.hidden_txt_outletName);
            hidden_txt_outlet_distance = (CrownitTextView) findViewById(R.id.hidden_txt_outlet_distance);
            hidden_txt_pipe = (CrownitTextView) findViewById(R.id.hidden_txt_pipe);
            hidden_txt_outletType = (CrownitTextView) findViewById(R.id.hidden_txt_outletType);
            // The distance counts as unknown when its text contains "-1", e.g. -1 or -1.0. The
            // pipe separator is hidden along with it.
            if (!String.valueOf(fullOutletData.getOutletDetails().getDistance()).contains("-1")) {
                hidden_txt_outlet_distance.setText(fullOutletData.getOutletDetails().getDistance() + " Km");
                hidden_txt_outlet_distance.setVisibility(View.VISIBLE);
                hidden_txt_pipe.setVisibility(View.VISIBLE);
            } else {
                hidden_txt_outlet_distance.setVisibility(View.GONE);
                hidden_txt_pipe.setVisibility(View.GONE);
            }
            // A null name throws here, so the location is then left unset.
            hidden_txt_outletName.setText(fullOutletData.getOutletDetails().getName().trim());
            hidden_txt_outletType.setText(fullOutletData.getOutletDetails().getLocation());

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the max-crown panel only when the outlet's max crowns are above zero. Unlike the
     * method above, this has no catch, so a null fullOutletData throws to the caller.
     */
    private void setUpMaxCrownUI() {
        LinearLayout nod_ll_maxcrown = (LinearLayout) findViewById(R.id.nod_ll_maxcrown);
        CrownitTextView nod_tv_maxcrown_amt = (CrownitTextView) findViewById(R.id.nod_tv_maxcrown_amt);
        if(fullOutletData.getOutletDetails()!=null && fullOutletData.getOutletDetails().getOutletMaxCrowns()>0){
            nod_ll_maxcrown.setVisibility(View.VISIBLE);
            nod_tv_maxcrown_amt.setText("" + fullOutletData.getOutletDetails().getOutletMaxCrowns());
        }
        else{
            nod_ll_maxcrown.setVisibility(View.GONE);
        }
    }
}
