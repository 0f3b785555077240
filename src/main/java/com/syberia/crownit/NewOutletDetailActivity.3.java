package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.TableOffer;
import com.syberia.models.TableOutlets;
import com.syberia.models.TableSelectedOffer;
import com.syberia.utils.StaticData;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class NewOutletDetailActivity extends BaseActivity implements Observer, SpinDialogFragmentPay.SpinDialogListnerPay,
		SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener, LocationService.LocationServiceListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private Context context;
	private String categoryName = "None";
	private String parentCategoryName = "None";
	private boolean isFlatPct = false;
	private LinearLayout nop_ll_combooffer_list;
	private boolean isFoodCmobos = true;
	/**
	 * Percentages applied to package prices when the matching isDiscount flag is set. The flat one
	 * is taken off MRP, the other off the price.
	 */
	private int discountPct = 0, discountFlatPct = 0;
	private boolean isDiscountPct = false, isDiscountFlatPct = false;
	/**
	 * Offers whose cards show a view-details link, appended each time such a card is built.
	 */
	private List<TableOffer> isViewDetailsList = new ArrayList<TableOffer>();
	private int totalTicketEarned;
	LinearLayout od_ll_mainFriendsLayout;

	/**
	 * Builds one offer or package card and appends it to nop_ll_combooffer_list. It may rewrite
	 * the offer's price and MRP in place. Its +/- buttons keep StaticData booking totals, crowns,
	 * tickets and selection maps in step with the shown count. i is an extra percentage shown
	 * beside the offer's own pct; 0 means none.
	 */
	private void addDefaultOfferOrPackagesChild(final TableOffer tablePkgOffer, final int i,
			LayoutInflater mInflater, int OfferType, final TableOutlets fullOutletData) {
		// ====Programmatically adding packages UI cards
		View combooffers_viewlayout = mInflater.inflate(
				R.layout.item_combo_offers_od, null);
		
		final CrownitTextView detail = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_od_offer_desc);
		
		final ImageView iv_offer_image = (ImageView) combooffers_viewlayout
				.findViewById(R.id.iv_offer_image);
		
		final LightFontTextView title = (LightFontTextView) combooffers_viewlayout
				.findViewById(R.id.tv_od_offer_title);
		
		final CrownitTextView tv_view_details = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_view_details);

		final CrownitTextView cost = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_offer_mrp);

		final TextView discount = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_offer_cost);

		final CrownitTextView extra_off = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_offer_extra_off);

		final LinearLayout ll_offer_extra_off = (LinearLayout) combooffers_viewlayout
				.findViewById(R.id.ll_offer_extra_off);

		final CrownitTextView tv_od_offer_ticket_count = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_od_offer_ticket_count);

		final CrownitTextView btn_dec_count = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.btn_dec_count);

		View viewone = combooffers_viewlayout.findViewById(R.id.view2);

		final CrownitTextView btn_inc_count = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.btn_inc_count);

		final CrownitTextView tv_count = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_count);

		final CrownitTextView frn_value = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_offer_value);

		final ImageView iv_crown = (ImageView) combooffers_viewlayout
				.findViewById(R.id.iv_crown);
		
		final LinearLayout ll_reff_price_offer = (LinearLayout) combooffers_viewlayout
				.findViewById(R.id.ll_reff_price_offer);
		
		CardView cv_offer_image = (CardView) combooffers_viewlayout
				.findViewById(R.id.cv_offer_image);

		View view1 = combooffers_viewlayout.findViewById(R.id.view1);
		View view2 = combooffers_viewlayout.findViewById(R.id.view2);
		final ImageView iv_navic_crown = (ImageView) combooffers_viewlayout
				.findViewById(R.id.iv_ticket);
		final LinearLayout ll_reff_btn = (LinearLayout) combooffers_viewlayout
				.findViewById(R.id.ll_reff_btn);
		discount.setText(StaticData.ruppeeCode + tablePkgOffer.getPrice());

		// MRP is raised to the price first so the flat discount never starts from a base below the
		// listed price.
		if (isDiscountFlatPct) {
			if (tablePkgOffer.getMRP() < tablePkgOffer.getPrice()) {
				tablePkgOffer.setMRP(tablePkgOffer.getPrice());
			}
			// Flat discount is taken off MRP, not price, in integer arithmetic: MRP 500 at 20%
			// gives 400, and MRP 499 at 15% gives 499 - 74 = 425.
			tablePkgOffer.setPrice((int) (tablePkgOffer.getMRP() - tablePkgOffer.getMRP() * discountFlatPct / 100));
			tablePkgOffer.setPricepdatedWithDiscountPct(true);

		}
		int mrpBeforediscount = 0;
		// Holds the price after any flat discount but before discountPct. The MRP percentage below
		// is measured against this value, not the final price.
		mrpBeforediscount = tablePkgOffer.getPrice();

		// The discount is written into the shared offer object, so this flag stops a rebuilt card
		// from taking discountPct off an already discounted price. The flat branch above sets the
		// same flag, so the two discounts never stack.
		if (isDiscountPct && !tablePkgOffer.isPricepdatedWithDiscountPct()) {
			tablePkgOffer.setPrice((int) (tablePkgOffer.getPrice() - tablePkgOffer.getPrice() * discountPct / 100));
			tablePkgOffer.setPricepdatedWithDiscountPct(true);
		}

		if (tablePkgOffer.getMRP() > tablePkgOffer.getPrice()) {
			cost.setVisibility(View.VISIBLE);
			cost.setText(StaticData.ruppeeCode + tablePkgOffer.getMRP());
			cost.setPaintFlags(cost.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			ll_offer_extra_off.setVisibility(View.VISIBLE);
			// With MRP 300 and a pre-pct price of 200 this shows 33%. With discountPct 10 the
			// label becomes "33% + 10%".
			float find_discount = ((tablePkgOffer.getMRP() - mrpBeforediscount)
					* 100)
					/ tablePkgOffer.getMRP();
			extra_off.setVisibility(View.VISIBLE);
			extra_off.setText(Math.round(find_discount) + "%");
			if (isDiscountPct) {
				int find_discount_pct = Math.round(find_discount);
				if (find_discount_pct > 0) {
					extra_off.setText(find_discount_pct + "%" + " + " + discountPct + "%");
				} else
					extra_off.setText(discountPct + "%");
			}
			// A flat discount label replaces whatever percentage text was set above.
			if (isDiscountFlatPct) {
				extra_off.setText("Flat " + discountFlatPct + "%");
			}
			view2.setVisibility(View.VISIBLE);
		} else if (isDiscountPct) {
			ll_offer_extra_off.setVisibility(View.VISIBLE);
			extra_off.setVisibility(View.VISIBLE);
			extra_off.setText(discountPct + "%");
			view2.setVisibility(View.VISIBLE);
		} else {
			cost.setVisibility(View.GONE);
			ll_offer_extra_off.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
		}
		
		// ====No extra pct on top of the offer's own pct
		if (i == 0) {
			// crowns pct
			if (tablePkgOffer.getPct() > 0) {
				iv_crown.setVisibility(View.VISIBLE);
				if (tablePkgOffer.getLotteryCount() > 0) {
					frn_value.setText(String.valueOf(tablePkgOffer.getPct())
							+ "%");
					tv_od_offer_ticket_count.setVisibility(View.VISIBLE);

					tv_od_offer_ticket_count.setText(" "
									+ tablePkgOffer.getLotteryCount());
				} else {
					frn_value.setText(String.valueOf(tablePkgOffer.getPct())
							+ "%");
				}

			} else {
				// With no pct, frn_value is hidden, so the divider logic at the end treats the
				// percentage badge as absent.
				iv_crown.setVisibility(View.GONE);
				frn_value.setVisibility(View.GONE);
				// lotterycount
				if (tablePkgOffer.getLotteryCount() > 0) {
					frn_value.setText("");
					tv_od_offer_ticket_count.setVisibility(View.VISIBLE);
					tv_od_offer_ticket_count.setText(""
							+ tablePkgOffer.getLotteryCount());

				} else {
					frn_value.setText("");
				}
			}
		} else {
			// For i above 0 the crown icon is always shown. With isFlatPct, pct and i are summed
			// (10 and 5 give "FLAT 15%"); otherwise they are listed as "10% + 5%".
			iv_crown.setVisibility(View.VISIBLE);
			// crownsPct exists
			if (tablePkgOffer.getPct() > 0) {
				if (tablePkgOffer.getLotteryCount() > 0) {
					if(isFlatPct){
						frn_value.setText("FLAT " + String.valueOf(tablePkgOffer.getPct() + i) + "%");
					}else{
						frn_value.setText(String.valueOf(tablePkgOffer.getPct())
								+ "% + " + i + "%");
					}
					tv_od_offer_ticket_count.setVisibility(View.VISIBLE);
					tv_od_offer_ticket_count.setText("  " + tablePkgOffer.getLotteryCount());
				} else {
					if(isFlatPct){
						frn_value.setText("FLAT " + String.valueOf(tablePkgOffer.getPct() + i) + "%");
					}else{
						frn_value.setText(String.valueOf(tablePkgOffer.getPct())
								+ "% + " + i + "%");
					}
				}
			} else {
				// lotteryCount exists
				if (tablePkgOffer.getLotteryCount() > 0) {
					if(isFlatPct){
						frn_value.setText("FLAT " +  i + "%");
					}
					else{
						frn_value.setText(i + "%");
					}
					tv_od_offer_ticket_count.setVisibility(View.VISIBLE);
					tv_od_offer_ticket_count
							.setText("  " + tablePkgOffer.getLotteryCount());
				} else {
					frn_value.setText(i + "%");
					if(isFlatPct){
						frn_value.setText("FLAT " + i + "%");
					}
				}
			}
		}

		// viewone and view2 look up the same view2 id, so this setting is later overridden by the
		// divider block at the end of the method.
		if (tv_od_offer_ticket_count.getVisibility() == View.VISIBLE) {
			if (frn_value.getVisibility() == View.VISIBLE) {
				viewone.setVisibility(View.VISIBLE);
			}
			iv_navic_crown.setVisibility(View.VISIBLE);
		} else {
			iv_navic_crown.setVisibility(View.GONE);
			viewone.setVisibility(View.INVISIBLE);
		}

		// Max package count
				btn_inc_count.setTag(tablePkgOffer.getOfferCountLimit() + "");
				// Package price
				combooffers_viewlayout.setTag(tablePkgOffer.getPrice()
						+ "");
				if (tablePkgOffer.getDescription() == null
						|| tablePkgOffer.getDescription().equalsIgnoreCase("")) {
					detail.setVisibility(View.INVISIBLE);
				} else {
					detail.setVisibility(View.VISIBLE);
					detail.setText(tablePkgOffer.getDescription());
				}

				title.setText(tablePkgOffer.getName());
				// Package id
				title.setTag(tablePkgOffer.getId() + "");

				// Set package count
				if (tablePkgOffer.getCount() > 0) {
					btn_dec_count.setBackgroundColor(Color
							.parseColor("#FF8EBC3F"));
					ll_reff_btn.setBackgroundResource(R.drawable.green_rect_line);
					tv_count.setVisibility(View.VISIBLE);
				}
				tv_count.setText(tablePkgOffer.getCount() + "");
		
				if(tv_count.getText() == "0"){
					ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
					btn_dec_count.setBackgroundColor(Color
							.parseColor("#FFC2C2C2"));
				}
				else if (Integer.parseInt(tv_count.getText().toString()) > 0){
					ll_reff_btn.setBackgroundResource(R.drawable.green_rect_line);
					btn_dec_count.setBackgroundColor(Color
							.parseColor("#FF8EBC3F"));
				}
		final LinearLayout ll_reff_btn_ref = ll_reff_btn;
		final CrownitTextView btn_dec_count_ref = btn_dec_count;
		// Reduce package count
		btn_dec_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Decrement steps down by getOfferCountInterval(), but from
				// getMinOfferCountLimit() it drops straight to 0. With min 2 and interval 2: 6, 4,
				// 2, 0.
				if (Integer.parseInt(tv_count.getText().toString()) > 0) {
					int prevCount = Integer.parseInt(tv_count.getText()
							.toString());
					if (tablePkgOffer.getMinOfferCountLimit() == Integer
							.parseInt(tv_count.getText().toString())) {
						tv_count.setText("0");
						btn_dec_count.setBackgroundColor(Color
								.parseColor("#FFC2C2C2"));
						ll_reff_btn_ref.setBackgroundResource(R.drawable.grey_rect_line);
						tablePkgOffer.setCount(Integer
								.parseInt(tv_count.getText().toString()));
					} else {
						tv_count.setText(""
								+ (Integer.parseInt(tv_count.getText()
										.toString()) - tablePkgOffer
										.getOfferCountInterval()));
						tablePkgOffer.setCount(Integer
								.parseInt(tv_count.getText().toString()));

					}
					int currCount = Integer.parseInt(tv_count.getText()
							.toString());
					// diff is positive here, and every total below is reduced by diff times the
					// per-unit value.
					int diff = prevCount - currCount;

					// Update total booking price
					StaticData.totalBookingAmount = StaticData.totalBookingAmount
							- (diff * tablePkgOffer.getPrice());

					// Update offer count map
					if (StaticData.offerCountMap != null
							&& StaticData.offerCountMap
									.get(tablePkgOffer.getId()) != null) {
						// offerCountMap keeps a running count per offer id. An existing entry is
						// adjusted by diff, and a missing one is seeded with the count now shown.
						StaticData.offerCountMap.put(tablePkgOffer.getId(),
								StaticData.offerCountMap.get(tablePkgOffer
										.getId()) - diff);

					} else {
						StaticData.offerCountMap.put(tablePkgOffer.getId(),
								Integer.parseInt(tv_count.getText().toString()));
					}

					// update selected offers map
					try {
						if (StaticData.offerSelectedMap != null
								&& StaticData.offerSelectedMap
										.get(tablePkgOffer.getId()) != null) {
							// The entry is replaced by a fresh object whose count is the old count
							// adjusted by diff, with the offer's current, possibly discounted,
							// price.
							TableSelectedOffer tableSelectedOffer = new TableSelectedOffer();
							tableSelectedOffer
									.setId(tablePkgOffer.getId());
							tableSelectedOffer.setCount(StaticData.offerSelectedMap
									.get(tablePkgOffer.getId()).getCount()
									- diff);
							tableSelectedOffer.setPct(tablePkgOffer.getPct());
							tableSelectedOffer
									.setPrice(tablePkgOffer.getPrice());
							StaticData.offerSelectedMap.put(
									tablePkgOffer.getId(), tableSelectedOffer);

						} else {

							TableSelectedOffer tableSelectedOffer = new TableSelectedOffer();
							tableSelectedOffer
									.setId(tablePkgOffer.getId());
							tableSelectedOffer.setCount(Integer
									.parseInt(tv_count.getText().toString()));
							tableSelectedOffer.setPct(tablePkgOffer.getPct());
							tableSelectedOffer
									.setPrice(tablePkgOffer.getPrice());
							StaticData.offerSelectedMap.put(
									tablePkgOffer.getId(), tableSelectedOffer);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// With a discount the crowns are recomputed for the whole selection. Otherwise
					// they are adjusted by this change alone: price 250, pct 10, diff 2 gives 50.
					if (NewOutletDetailActivity.isDiscount(NewOutletDetailActivity.this)) {
						calculateCrownsToBeAwardedWithDiscount();
					} else {	//! discount
						StaticData.pctCrownsEarned = (StaticData.pctCrownsEarned)
								- (tablePkgOffer.getPrice()
										* tablePkgOffer.getPct() * diff) / 100;
					}
					// ~ lottery count
					if (tablePkgOffer.getLotteryCount() > 0) {
						// Tickets scale with units: lotteryCount 3 and diff 2 changes the total by
						// 6.
						StaticData.totalTicketEarned = StaticData.totalTicketEarned
								- tablePkgOffer.getLotteryCount() * diff;
					}
					// Called last, after every StaticData total for this change has been updated.
					updateFooter(fullOutletData);
				}

				// ~ Count is zero
				else if (Integer.parseInt(tv_count.getText().toString()) == 0) {
					btn_dec_count.setBackgroundColor(Color
							.parseColor("#FFC2C2C2"));
					ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
				}
			}
		});

		// Increase the package count
		btn_inc_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btn_dec_count_ref.setBackgroundColor(Color
						.parseColor("#FF8EBC3F"));
				ll_reff_btn_ref.setBackgroundResource(R.drawable.green_rect_line);

				// The tag holds getOfferCountLimit() as a String and is parsed back here.
				String maxCountStr = (String) btn_inc_count.getTag();
				// The next count is the minimum limit when starting from 0, otherwise current plus
				// interval, and it must not exceed the max stored in the tag. With min 2, interval
				// 2 and max 6 the steps are 0, 2, 4, 6, then the toast.
				if ((Integer.parseInt(tv_count.getText().toString()) == 0 ? tablePkgOffer
						.getMinOfferCountLimit() : (Integer.parseInt(tv_count
						.getText().toString()) + tablePkgOffer
						.getOfferCountInterval())) <= Integer
						.parseInt(maxCountStr)) {
					int prevCount = Integer.parseInt(tv_count.getText()
							.toString());
					if (Integer
							.parseInt(tv_count.getText().toString()) == 0) {
						tv_count.setText(""
								+ tablePkgOffer.getMinOfferCountLimit());
						tablePkgOffer.setCount(Integer
								.parseInt(tv_count.getText().toString()));
					} else {
						tv_count.setText(""
								+ (Integer.parseInt(tv_count.getText()
										.toString()) + tablePkgOffer
										.getOfferCountInterval()));
						tablePkgOffer.setCount(Integer
								.parseInt(tv_count.getText().toString()));
					}
					int currCount = Integer.parseInt(tv_count.getText()
							.toString());
					int diff = currCount - prevCount;
					// Both the payable total and the MRP total grow by diff units of this offer.
					StaticData.totalBookingAmount = StaticData.totalBookingAmount
							+ (diff * tablePkgOffer.getPrice());
					//findTotalMRPOfBooking
					StaticData.totalBookingAmountMRP = StaticData.totalBookingAmountMRP
							+ (diff * tablePkgOffer.getMRP());

					try {
						if (StaticData.offerSelectedMap != null
								&& StaticData.offerSelectedMap
										.get(tablePkgOffer.getId()) != null) {
							TableSelectedOffer tableSelectedOffer = new TableSelectedOffer();
							tableSelectedOffer
									.setId(tablePkgOffer.getId());
							tableSelectedOffer.setCount(StaticData.offerSelectedMap
									.get(tablePkgOffer.getId()).getCount()
									+ diff);
							tableSelectedOffer.setPct(tablePkgOffer.getPct());
							tableSelectedOffer
									.setPrice(tablePkgOffer.getPrice());
							StaticData.offerSelectedMap.put(
									tablePkgOffer.getId(), tableSelectedOffer);

						} else {

							TableSelectedOffer tableSelectedOffer = new TableSelectedOffer();
							tableSelectedOffer
									.setId(tablePkgOffer.getId());
							tableSelectedOffer.setCount(Integer
									.parseInt(tv_count.getText().toString()));
							tableSelectedOffer.setPct(tablePkgOffer.getPct());
							tableSelectedOffer
									.setPrice(tablePkgOffer.getPrice());
							StaticData.offerSelectedMap.put(
									tablePkgOffer.getId(), tableSelectedOffer);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (NewOutletDetailActivity.isDiscount(NewOutletDetailActivity.this)) {
						calculateCrownsToBeAwardedWithDiscount();
					} else {	//! isDiscount
						// Mirrors the decrement: price times pct times diff, divided by 100.
						StaticData.pctCrownsEarned = (StaticData.pctCrownsEarned)
								+ (tablePkgOffer.getPrice()
										* tablePkgOffer.getPct() * diff) / 100;
					}

					// A failure while updating offerCountMap is swallowed, so the count map can
					// lag behind the other totals.
					try {
						if (StaticData.offerCountMap != null
								&& StaticData.offerCountMap
										.get(tablePkgOffer.getId()) != null) {

							StaticData.offerCountMap.put(tablePkgOffer.getId(),
									StaticData.offerCountMap.get(tablePkgOffer
											.getId()) + diff);

						} else {

							StaticData.offerCountMap.put(tablePkgOffer.getId(),
									Integer.parseInt(tv_count.getText()
											.toString()));
						}
					} catch (Exception e) {

					}
					// ~ lottery count
					if (tablePkgOffer.getLotteryCount() > 0) {
						StaticData.totalTicketEarned = StaticData.totalTicketEarned
								+ tablePkgOffer.getLotteryCount() * diff;
					}
					updateFooter(fullOutletData);
				} else {
					Toast.makeText(
							NewOutletDetailActivity.getContext(NewOutletDetailActivity.this),
							"You have reached the max limit", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		

		// ~ isView : means view details
		if (tablePkgOffer.getIsView() != null
				&& tablePkgOffer.getIsView().equalsIgnoreCase("1")) {
			// Offers flagged isView "1" get a view-details link and an image instead of the inline
			// description.
			isViewDetailsList.add(tablePkgOffer);
			tv_view_details.setVisibility(View.VISIBLE);
			detail.setVisibility(View.INVISIBLE);
			isFoodCmobos = true;
			// The card image uses the offer's own image when it is non-empty and falls back to the
			// outlet image otherwise.
			cv_offer_image.setVisibility(View.VISIBLE);
			if (tablePkgOffer.getImage() != null
					&& !tablePkgOffer.getImage().equalsIgnoreCase("")) {
				Picasso.with(context)
				.load(tablePkgOffer.getImage())
				.into(iv_offer_image);
			} else {
				Picasso.with(context)
				.load(fullOutletData.getImage())
				.into(iv_offer_image);
			}
			ll_reff_price_offer.setOrientation(LinearLayout.VERTICAL);
			discount.setText(StaticData.ruppeeCode
					+ tablePkgOffer.getPrice());
		} else {
			//~ isFoodCombos
			if (isFoodCmobos) {
				cv_offer_image.setVisibility(View.VISIBLE);
				ll_reff_price_offer.setOrientation(LinearLayout.VERTICAL);
				if (tablePkgOffer.getImage() != null
						&& !tablePkgOffer.getImage().equalsIgnoreCase("")) {
					Picasso.with(context)
					.load(tablePkgOffer.getImage())
					.into(iv_offer_image);
				} else {
					Picasso.with(context)
					.load(fullOutletData.getImage())
					.into(iv_offer_image);
				}
				discount.setText(StaticData.ruppeeCode
						+ tablePkgOffer.getPrice());
			} else {
				// Without an image the price sits in a horizontal row next to the MRP, so a
				// trailing space separates them.
				discount.setText(StaticData.ruppeeCode
						+ tablePkgOffer.getPrice() + " ");

				cv_offer_image.setVisibility(View.GONE);
				ll_reff_price_offer.setOrientation(LinearLayout.HORIZONTAL);
			}
			tv_view_details.setVisibility(View.GONE);
			detail.setVisibility(View.VISIBLE);
		}
		// This tag must stay an Integer because the click handler casts it back with (Integer),
		// unlike the String tag on the title.
		tv_view_details.setTag(tablePkgOffer.getId());
		tv_view_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NewOutletDetailActivity.showViewDetailsDialogFor(NewOutletDetailActivity.this,
						(Integer) tv_view_details.getTag(), fullOutletData);
				LocalyticsHelper.postViewPackageDetailsEvent(
						"" + fullOutletData.getId(),
						fullOutletData.getName(),
						StaticData.categoryName,
						StaticData.parentCategoryName,
						NewOutletDetailActivity.getContext(NewOutletDetailActivity.this));

			}
		});
		
		// ===handling UI for ticket ,payBill ,discount with divider
		if (tv_od_offer_ticket_count.getVisibility() == View.VISIBLE
				&& frn_value.getVisibility() == View.VISIBLE
				&& extra_off.getVisibility() == View.VISIBLE) {
			// This final block decides both dividers and overrides any earlier setting. All three
			// badges visible shows both dividers. Extra-off with one other badge shows view1 only.
			// Ticket with percentage shows view2 only. Anything else shows neither.
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
		} else if ((extra_off.getVisibility() == View.VISIBLE && tv_od_offer_ticket_count
				.getVisibility() == View.VISIBLE)
				|| (extra_off.getVisibility() == View.VISIBLE && frn_value
						.getVisibility() == View.VISIBLE)) {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		} else if (frn_value.getVisibility() == View.VISIBLE
				&& tv_od_offer_ticket_count.getVisibility() == View.VISIBLE) {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		} else {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
		}
		
		// finally adding view
		nop_ll_combooffer_list.addView(combooffers_viewlayout);
	}
	/**
	 * Opens FriendsOutletReviewActivity for this outlet. The id is passed as a String, along with
	 * the outlet name and case 0.
	 */
	private void addfriendsVisitedUICard() {
		
		od_ll_mainFriendsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent viewFriendsVisitedintent = new Intent(
						NewOutletDetailActivity.getContext(NewOutletDetailActivity.this),
						FriendsOutletReviewActivity.class);
								
				viewFriendsVisitedintent
						.putExtra(
								"id",
								String.valueOf(NewOutletDetailActivity
										.getFullOutletData(NewOutletDetailActivity.this)
										.getOutletDetails()
										.getId()));
				viewFriendsVisitedintent
						.putExtra(
								"name",
								NewOutletDetailActivity
										.getFullOutletData(NewOutletDetailActivity.this)
										.getOutletDetails()
										.getName());
				viewFriendsVisitedintent.putExtra("case", 0);
				startActivity(viewFriendsVisitedintent);
			}
		});
		
	}
}
