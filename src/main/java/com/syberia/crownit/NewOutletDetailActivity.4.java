package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import com.syberia.apis.BookingApis;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableOffer;
import com.syberia.models.TableOutlets;
import com.syberia.models.TablePackages;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * Outlet detail screen that shows an outlet's offers and packages and sends booking requests. It
 * also receives spin dialog, location and Google API client callbacks.
 */
public class NewOutletDetailActivity extends BaseActivity 
		implements
		Observer,
		SpinDialogFragmentPay.SpinDialogListnerPay,
		SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener,
		LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	private LinearLayout nop_ll_combo_offer, nop_ll_combooffer_list;
	
	private Context context;
	private ApiCheckinModel.FullOutletData fullOutletData;
	ProgressDialog mDialog;

	private CrownitTextView tv_more_selected, tv_view_more, tv_extra_discount_flatpct, tv_extra_discount_pct;
		/**
		 * These flags and values record which offer kinds the current outlet has.
		 * checkForDefaultOffers only sets the discount flags to true and does not reset them, so a
		 * later outlet with no discount keeps the earlier values.
		 */
		private boolean isFlatPct = false;
	private boolean isDiscount =false;
    private int flatPct=0;
	private boolean isViewMore = false;
	private int discount = 0;
	/**
	 * When true, selections stored in StaticData.offerCountMap are counted into the "+N more
	 * selected" label.
	 */
	private boolean isItViewMoreResume = false;
	private int discountPct=0, discountFlatPct=0;
	private boolean isDiscountPct=false, isDiscountFlatPct = false;
	/**
	 * Sends a booking request only when a connection is available. Offline, nothing is sent and no
	 * dialog is shown. fullOutletData must already be loaded, because its outlet id is read
	 * unconditionally.
	 */
	private void bookingReq(String couponCode, String couponDetails,
			String other_details, boolean isOfferDiscountPayNonFlg) {
		
		if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
			mDialog = new ProgressDialog(context);
			mDialog.setMessage("Please wait...");
			mDialog.show();
			
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("guestDetails", couponCode);
			urlParams.put("latitude", SessionManager.getInstance(context)
					.getLastLatitude());
			urlParams.put("longitude", SessionManager.getInstance(context)
					.getLastLongitude());
			urlParams.put("accuracy", SessionManager.getInstance(context)
					.getLastAccuracy());
			urlParams.put("deviceMACId", SessionManager.getInstance(context)
					.getMacAddress());
			urlParams.put("offers", couponDetails);
			// An offer-discount booking always sends a crown payment of "0" and ignores
			// other_details. Otherwise other_details is sent as the crown amount.
			if (isOfferDiscountPayNonFlg) {
				urlParams.put("crownPayment", "0");
				urlParams.put("paymentType", "offer_discount");
			} else {
				urlParams.put("crownPayment", other_details);
				urlParams.put("paymentType", "crowns");
			}
			
			urlParams.put("outletId", "" + fullOutletData.getOutletDetails().getId());
			urlParams.toString();
			BookingApis apis = new BookingApis(urlParams, apiHeaderCall());
			apis.execute(1, callBackBooking);
			urlParams.toString();
		}
	}

	/**
	 * Cleared at the start of every checkForDefaultOffers call.
	 */
	private List<TableOffer> isViewDetailsList = new ArrayList<TableOffer>();
	
	@SuppressWarnings("unchecked")
	private void checkForDefaultOffers(final TableOutlets offerG) {
		isViewDetailsList.clear();
		if (offerG != null) {
			LinearLayout ll_offer_combo = (LinearLayout) findViewById(R.id.ll_offer_combo);
			CrownitTextView tv_includes_offer_combo = (CrownitTextView) findViewById(R.id.tv_includes_offer_txt_combo);
			CrownitTextView tv_extra_ticket_combo = (CrownitTextView) findViewById(R.id.tv_extra_ticket_combo);
			CrownitTextView tv_extra_pct_combo = (CrownitTextView) findViewById(R.id.tv_extra_pct_combo);
			CrownitTextView tv_extra_flat_pct_combo = (CrownitTextView) findViewById(R.id.tv_extra_flat_pct_combo);
			CrownitTextView tv_extra_crown_combo = (CrownitTextView) findViewById(R.id.tv_extra_crown_combo);
			LinearLayout ll_offer_vouchers_combo = (LinearLayout) findViewById(R.id.ll_new_offers_vouchers_combo);
			CrownitTextView tv_voucher_combo = (CrownitTextView) findViewById(R.id.tv_voucher_combo);
			CrownitTextView tv_offer_discount_combo = (CrownitTextView) findViewById(R.id.tv_offer_discount_combo);
			LinearLayout ll_offer_combo_main = (LinearLayout) findViewById(R.id.ll_offer_combo_main);
			CrownitTextView tv_perk_txt = (CrownitTextView) findViewById(R.id.tv_perk_txt);

			if (fullOutletData.getOutletDetails().getPerkCount() != 0) {
				ll_offer_combo_main.setVisibility(View.VISIBLE);
				ll_offer_combo.setVisibility(View.VISIBLE);
				findViewById(R.id.tv_perk_txt).setVisibility(View.VISIBLE);
			}
			
			if (offerG.getOfferDetails() != null) {
				// Show the combo offer
				if (offerG.getOfferDetails().getPct() != null
						&& offerG.getOfferDetails().getPct().getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_extra_pct_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					tv_extra_pct_combo.setText(""
							+ offerG.getOfferDetails().getPct().getValue()
							+ "% Extra Crowns");


				} else {
					tv_extra_pct_combo.setVisibility(View.GONE);
				}
				if (offerG.getOfferDetails().getFlatpct() != null
						&& offerG.getOfferDetails().getFlatpct().getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_extra_flat_pct_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setText("Offer :");
					tv_includes_offer_combo
							.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
					tv_includes_offer_combo.setCompoundDrawablePadding(10);
					// The label adds the base offer to the flat value, for example flat 5 with
					// base "10" gives "FLAT 15% Crowns". flatPct keeps only the 5. getBaseOffer()
					// must parse as an int or NumberFormatException is thrown.
					tv_extra_flat_pct_combo
							.setText("FLAT "
									+ (offerG
											.getOfferDetails()
											.getFlatpct()
											.getValue() + Integer
											.parseInt(offerG.getBaseOffer()))
									+ "% Crowns");
					
					// This value can be overwritten further down, where the base offer is chosen.
					isFlatPct = true;
					flatPct = offerG.getOfferDetails().getFlatpct().getValue();

				} else {
					tv_extra_flat_pct_combo.setVisibility(View.GONE);
				}
				// Only the first voucher's value decides whether vouchers show. A single voucher
				// shows its name, and more than one shows a count, for example "3 Vouchers".
				if (offerG.getOfferDetails().getVoucher() != null
						&& offerG.getOfferDetails().getVoucher().size() > 0
						&& offerG.getOfferDetails().getVoucher().get(0) != null
						&& ((TableOutlets.Offer) offerG.getOfferDetails().getVoucher().get(0)).getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					if (offerG.getOfferDetails().getVoucher().size() == 1) {
						tv_voucher_combo.setVisibility(View.VISIBLE);
						tv_includes_offer_combo.setVisibility(View.VISIBLE);
						ll_offer_vouchers_combo.setVisibility(View.VISIBLE);
						tv_includes_offer_combo.setText("Offer :");
						tv_includes_offer_combo
								.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
						tv_includes_offer_combo.setCompoundDrawablePadding(10);
						tv_voucher_combo
								.setText(""
										+ ((TableOutlets.Offer) offerG.getOfferDetails()
												.getVoucher().get(0)).getName());
					} else {
						ll_offer_vouchers_combo.setVisibility(View.VISIBLE);
						tv_voucher_combo.setVisibility(View.VISIBLE);
						tv_voucher_combo
								.setText(offerG.getOfferDetails().getVoucher()
										.size() + " Vouchers");
					}

				} else {
					ll_offer_vouchers_combo.setVisibility(View.GONE);
					tv_voucher_combo.setVisibility(View.GONE);
				}
				if (offerG.getOfferDetails().getTicket() != null
						&& offerG.getOfferDetails().getTicket().getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					tv_extra_ticket_combo.setVisibility(View.VISIBLE);
					tv_extra_ticket_combo.setText(""
							+ offerG.getOfferDetails().getTicket().getValue()
							+ " Extra Ticket(s)");
				} else {
					tv_extra_ticket_combo.setVisibility(View.GONE);
				}
				if (offerG.getOfferDetails().getCrown() != null
						&& offerG.getOfferDetails().getCrown().getValue() != 0) {
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setText("Offer :");
					tv_includes_offer_combo
							.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
					tv_includes_offer_combo.setCompoundDrawablePadding(10);
					tv_extra_crown_combo.setVisibility(View.VISIBLE);
					tv_extra_crown_combo.setText(" "
							+ offerG.getOfferDetails().getCrown().getValue()
							+ " Extra Crowns");
				} else {
					tv_extra_crown_combo.setVisibility(View.GONE);
				}
				if (offerG.getOfferDetails().getDiscount() != null
						&& offerG.getOfferDetails().getDiscount().getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setText("Offer :");
					tv_includes_offer_combo
							.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
					tv_includes_offer_combo.setCompoundDrawablePadding(10);
					tv_offer_discount_combo.setVisibility(View.VISIBLE);
					tv_offer_discount_combo.setText(" "
							+ getResources().getString(R.string.rupee_symbol)
							+ " "
							+ offerG.getOfferDetails().getDiscount()
									.getValue() + "/- Off on Total");
					isDiscount = true;
					discount = offerG.getOfferDetails().getDiscount().getValue();
				} else {
					tv_offer_discount_combo.setVisibility(View.GONE);
				}
				
				if (offerG.getOfferDetails().getDiscountPct() != null
						&& offerG.getOfferDetails().getDiscountPct().getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setText("Offer :");
					tv_includes_offer_combo
							.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
					tv_includes_offer_combo.setCompoundDrawablePadding(10);
					tv_extra_discount_pct.setVisibility(View.VISIBLE);
					tv_extra_discount_pct.setText("Extra  "
							+ offerG.getOfferDetails().getDiscountPct().getValue() + "% OFF");
					isDiscountPct = true;
					discountPct = offerG.getOfferDetails().getDiscountPct().getValue();
				} else {
					tv_extra_discount_pct.setVisibility(View.GONE);
				}
				
				if (offerG.getOfferDetails().getDiscountFlatPct() != null
						&& offerG.getOfferDetails().getDiscountFlatPct().getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setText("Offer :");
					tv_includes_offer_combo
							.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
					tv_includes_offer_combo.setCompoundDrawablePadding(10);
					tv_extra_discount_flatpct.setVisibility(View.VISIBLE);
					tv_extra_discount_flatpct.setText("Flat "
							+ offerG.getOfferDetails().getDiscountFlatPct().getValue() + "% OFF");
					isDiscountFlatPct = true;
					discountFlatPct = offerG.getOfferDetails().getDiscountFlatPct().getValue();
				} else {
					tv_extra_discount_flatpct.setVisibility(View.GONE);
				}

			} else {
				// Offers is null... so hide the view
				ll_offer_combo_main.setVisibility(View.GONE);
				ll_offer_combo.setVisibility(View.GONE);
				tv_extra_pct_combo.setVisibility(View.GONE);
				tv_extra_flat_pct_combo.setVisibility(View.GONE);
				tv_voucher_combo.setVisibility(View.GONE);
				tv_extra_ticket_combo.setVisibility(View.GONE);
				tv_extra_crown_combo.setVisibility(View.GONE);
				tv_offer_discount_combo.setVisibility(View.GONE);
			}
			
			// The perk check repeats here, after the offer section, so that ll_offer_combo is
			// shown again if the null-offers branch hid it. This is also where the perk text is
			// set.
			if (fullOutletData.getOutletDetails().getPerkCount() != 0) {
				ll_offer_combo.setVisibility(View.VISIBLE);
				tv_perk_txt.setVisibility(View.VISIBLE);
				tv_perk_txt.setText("" + offerG.getPerkDescriptiontext());
			}
			int baseOffer = 0;
			// Rows are cleared before they are re-added so that repeated calls do not duplicate
			// them.
			nop_ll_combooffer_list.removeAllViews();
			// pct takes precedence over flatpct. When both are non-zero, the base is pct and
			// isFlatPct ends false, even though the flat label above was shown.
			if (offerG.getOfferDetails() != null
					&& offerG.getOfferDetails().getPct() != null
					&& offerG.getOfferDetails().getPct().getValue() != 0) {
				baseOffer = offerG.getOfferDetails().getPct().getValue();
				isFlatPct = false;
			} else if (offerG.getOfferDetails() != null
					&& offerG.getOfferDetails().getFlatpct() != null
					&& offerG.getOfferDetails().getFlatpct().getValue() != 0) {
				baseOffer = offerG.getOfferDetails().getFlatpct().getValue();
				isFlatPct = true;
			} else {
				baseOffer = 0;
				isFlatPct = false;
			}
			
			// Add the default offers and count the selected non-default ones
			if (offerG.getPackages() != null && offerG.getPackages().size() > 0) {
				nop_ll_combo_offer.setVisibility(View.VISIBLE);
				int counter = 0;
				int defaultOfferCount = 0;
				int moreOfferCount = 0;
				for (TablePackages pkg : offerG.getPackages()) {
					LayoutInflater inflater = LayoutInflater.from(context);
					// counter counts offers across all packages. Default offers get a row, and
					// defaultOfferCount is passed before it is incremented, so it is the row's
					// zero-based index.
					for (TableOffer pkgoffer : pkg.getOffers()) {
						counter++;
						if (pkgoffer.getDefaultOffer() != 0) {
							addDefaultOfferOrPackagesChild(pkgoffer, baseOffer, inflater,
									defaultOfferCount, offerG);
							defaultOfferCount++;
						} else {
							// Non-default offers add their stored selection count only when
							// resuming from the view-more screen.
							if (StaticData.offerCountMap != null
									&& StaticData.offerCountMap.get(pkgoffer
											.getId()) != null
									&& isItViewMoreResume) {
								int viewmorecount = StaticData.offerCountMap
										.get(pkgoffer.getId());
								moreOfferCount = moreOfferCount + viewmorecount;
							}
						}
					}
				}
				
				if (moreOfferCount != 0) {
					tv_more_selected.setVisibility(View.VISIBLE);
					
					tv_more_selected.setText("+" + moreOfferCount
							+ " more selected");
				} else {
					tv_more_selected.setVisibility(View.GONE);
				}
				// For example, 5 offers with 2 defaults give "View 3 More". Exactly one remaining
				// gives "View More", and none hides the link.
				int remainingOfferCount = counter - defaultOfferCount;
				if (remainingOfferCount > 1) {
					tv_view_more.setText("View " + remainingOfferCount + " More");
					isViewMore = true;
				} else if (remainingOfferCount == 1) {
					tv_view_more.setText("View More");
					isViewMore = true;
				} else {
					tv_view_more.setVisibility(View.GONE);
					isViewMore = false;
				}
			}
		}
	}
	
	/**
	 * Shrinks v from its current measured height to nothing, then sets it to GONE. v must already
	 * be measured; with a measured height of 0 the duration is 0.
	 */
	public static void collapseText(final View v) {
		final int initialHeight = v.getMeasuredHeight();

		Animation animation = new Animation() {
			@Override
			public void applyTransformation(float interpolatedTime,
					Transformation t) {
				// At the final frame the view becomes GONE instead of getting height 0. The layout
				// height stays at the last animated value, so making the view visible again will
				// not bring back its full height.
				if (interpolatedTime == 1) {
					v.setVisibility(View.GONE);
				} else {
					v.getLayoutParams().height = initialHeight
							- (int) (initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		
		// The duration is 10 ms per dp of height. For example, 300 px at density 2.0 is 150 dp,
		// which gives 1500 ms.
		int duration = (int) (initialHeight * 10 / v.getContext()
				.getResources().getDisplayMetrics().density);
		animation.setDuration(duration);
		v.startAnimation(animation);
	}
}
