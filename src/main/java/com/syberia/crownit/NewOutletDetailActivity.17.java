package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.syberia.adapters.SpinDialogViewpagerAdapter;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableOutlets;
import com.syberia.utils.HomeViewPager;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.common.api.GoogleApiClient;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Observer;

public class NewOutletDetailActivity extends BaseActivity implements Observer,
		SpinDialogFragmentPay.SpinDialogListnerPay,
		SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener,
		LocationService.LocationServiceListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	public static boolean locationServiceStarted;
	private Context context;
	private ApiCheckinModel.FullOutletData fullOutletData;

	private CrownitTextView tv_extra_pct1;
	private CrownitTextView tv_extra_flat_pct1;
	private CrownitTextView tv_voucher1;
	private CrownitTextView tv_extra_ticket1;
	private CrownitTextView tv_extra_crown1;
	private CrownitTextView tv_offer_discount1;
	private CrownitTextView tv_includes_offer_txt1;
	private LinearLayout ll_offer1;
	private LinearLayout ll_new_offers_vouchers1;
	private LinearLayout ll_footer;
	private LinearLayout ll_prepaid_footer;
	CrownitTextView nod_tv_crown_range_pay;
	CrownitTextView nod_tv_spin_pay_txt;
	CrownitTextView nod_tv_won_percent_pay;
	private CrownitTextView tv_login_btn_txt;
	CrownitTextView tv_login_msg;
	private CrownitTextView tv_close;
	private RelativeLayout rl_spin_layout;
	private String categoryName = "None";
	private SessionManager sessionManager;
	private int totalCrownEarned;
	private int totalTicketEarned;
	private int totalVoucherEarned;
	private long expireTimeSpin = 0;
	private long expireTimeSpinPay = 0;
	private boolean isShareClickable = true;
	private int discount = 0;
	private String taglineQuickCheckin = "";
	private String tagLineCpay = "";
	private String tagLineSpinDeal = "";

	/**
	 * Fills the offer strip for paying through the app. It expects getPayByCrownitDetails() to be
	 * non-null. Each offer type is checked on its own and hidden when absent or zero. The checks
	 * share tv_includes_offer_txt1, so the last matching offer sets its text and icon; the
	 * discount check comes last.
	 */
	public void setupOfferforPay() {

		if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
				.getOfferDetails() != null) {
			if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
					.getOfferDetails().getPct() != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails().getPct()
							.getValue() != 0) {

				ll_offer1.setVisibility(View.VISIBLE);
				tv_extra_pct1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setText("Offer : Includes Extra ");
				tv_includes_offer_txt1.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0, 0);
				tv_extra_pct1.setText(fullOutletData.getOutletDetails()
						.getPayByCrownitDetails().getOfferDetails().getPct()
						.getValue()
						+ "% Crowns");
			} else {
				tv_extra_pct1.setVisibility(View.GONE);
			}

			if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
					.getOfferDetails().getFlatpct() != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getFlatpct().getValue() != 0) {

				ll_offer1.setVisibility(View.VISIBLE);
				tv_extra_flat_pct1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setText("Offer :");

				tv_includes_offer_txt1
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.offer_new, 0, 0, 0);
				// The shown figure is the upper percentage limit plus the flat offer value. For
				// example, a limit of 10 and a flat value of 5 reads "FLAT 15% Crowns".
				tv_extra_flat_pct1.setText("FLAT "
						+ (fullOutletData.getOutletDetails()
								.getPayByCrownitDetails().getPctUpperLimit() + fullOutletData
								.getOutletDetails().getPayByCrownitDetails()
								.getOfferDetails().getFlatpct().getValue())
						+ "% Crowns");
			} else {
				tv_extra_flat_pct1.setVisibility(View.GONE);
			}

			if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
					.getOfferDetails().getVoucher() != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getVoucher().size() > 0
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getVoucher().get(0) != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getVoucher().get(0).getValue() != 0) {

				ll_offer1.setVisibility(View.VISIBLE);
				// A single voucher is shown by its name. Two or more are shown only as a count.
				if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
						.getOfferDetails().getVoucher().size() == 1) {
					tv_voucher1.setVisibility(View.VISIBLE);
					tv_includes_offer_txt1.setVisibility(View.VISIBLE);
					ll_new_offers_vouchers1.setVisibility(View.VISIBLE);
					tv_includes_offer_txt1.setText("Offer :");

					tv_includes_offer_txt1
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.offer_new, 0, 0, 0);
					tv_voucher1.setText(fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getVoucher().get(0).getName() + " Voucher(s)");
				} else {
					ll_new_offers_vouchers1.setVisibility(View.VISIBLE);
					tv_voucher1.setVisibility(View.VISIBLE);
					tv_voucher1.setText(fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getVoucher().size() + " Voucher(s)");
				}
			} else {
				ll_new_offers_vouchers1.setVisibility(View.GONE);
				tv_voucher1.setVisibility(View.GONE);
			}

			if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
					.getOfferDetails().getTicket() != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getTicket().getValue() != 0) {

				ll_offer1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setVisibility(View.VISIBLE);

				tv_includes_offer_txt1.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0, 0);
				tv_includes_offer_txt1.setText("Offer : Includes Extra");
				tv_extra_ticket1.setVisibility(View.VISIBLE);
				tv_extra_ticket1.setText(fullOutletData.getOutletDetails()
						.getPayByCrownitDetails().getOfferDetails()
						.getTicket().getValue()
						+ " Ticket(s)");
			} else {
				tv_extra_ticket1.setVisibility(View.GONE);
			}

			if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
					.getOfferDetails().getCrown() != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getCrown().getValue() != 0) {

				ll_offer1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setText("Offer : Extra ");
				tv_includes_offer_txt1.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.offer_new, 0, 0, 0);

				tv_extra_crown1.setVisibility(View.VISIBLE);
				tv_extra_crown1.setText(" "
						+ fullOutletData.getOutletDetails()
								.getPayByCrownitDetails().getOfferDetails()
								.getCrown().getValue() + " Crowns");
			} else {
				tv_extra_crown1.setVisibility(View.GONE);
			}

			if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
					.getOfferDetails().getDiscount() != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getDiscount().getValue() != 0) {

				ll_offer1.setVisibility(View.VISIBLE);

				tv_includes_offer_txt1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setText("Offer :");
				tv_includes_offer_txt1.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.offer_new, 0, 0, 0);
				tv_offer_discount1.setVisibility(View.VISIBLE);
				tv_offer_discount1.setText(" "
						+ getResources().getString(R.string.rupee_symbol)
						+ " "
						+ fullOutletData.getOutletDetails()
								.getPayByCrownitDetails().getOfferDetails()
								.getDiscount().getValue() + "/- OFF");
			} else {
				tv_offer_discount1.setVisibility(View.GONE);
			}
		} else {
			ll_offer1.setVisibility(View.GONE);
			tv_extra_pct1.setVisibility(View.GONE);
			tv_extra_flat_pct1.setVisibility(View.GONE);
			tv_voucher1.setVisibility(View.GONE);
			tv_extra_ticket1.setVisibility(View.GONE);
			tv_extra_crown1.setVisibility(View.GONE);
			tv_offer_discount1.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the spin pager inside this screen rather than as a separate dialog. The adapter
	 * receives both expiry times and all three taglines, so those fields should be set before this
	 * is called.
	 */
	public void showSpinViewpagerDialog(int current_item, String isSpinNonPay,
			boolean isDealFlag, List<String> mesages) {
		rl_spin_layout.setVisibility(View.VISIBLE);
		HomeViewPager pager = (HomeViewPager) findViewById(R.id.pager_view_details1);

		// setup your adapter here
		SpinDialogViewpagerAdapter adapter = new SpinDialogViewpagerAdapter(
				getSupportFragmentManager(), isSpinNonPay, expireTimeSpinPay,
				tagLineCpay, expireTimeSpin, tagLineSpinDeal, isDealFlag,
				mesages, taglineQuickCheckin);
		pager.setCurrentItem(current_item);
		pager.setOffscreenPageLimit(0);
		pager.setAdapter(adapter);
		// Account types 2 and 3 cannot swipe between pages and stay on current_item.
		if (sessionManager.getUserAccountType() == 2
				|| sessionManager.getUserAccountType() == 3) {
			pager.setPagingEnabled(false);
		} else {
			pager.setPagingEnabled(true);
		}

		CirclePageIndicator indic = (CirclePageIndicator) findViewById(R.id.indicator);
		indic.setViewPager(pager);

		indic.setSnap(false);
		indic.setPageColor(Color.WHITE);
		indic.setCurrentItem(current_item);

		ImageView iv_close_dialog = (ImageView) findViewById(R.id.iv_close_dialog);
		iv_close_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closing clears the shared flag, so a later request can start the location
				// service again.
				NewOutletDetailActivity.locationServiceStarted = false;
				getRlSpinLayout(NewOutletDetailActivity.this).setVisibility(
						View.GONE);
			}
		});
	}

	/**
	 * init must run before the GPS check. When GPS is off, the settings prompt is shown only while
	 * StaticData.LocationPopupAsked is 0. After that, the button asks the user to tap to enable
	 * location instead.
	 */
	public void startLocaionService(Context cont) {
		LocationService.getInstance().init(cont);
		if (LocationService.getInstance().isGPSEnabled()) {
			LocationService.getInstance().registerAndStart(this);
		} else {
			if (StaticData.LocationPopupAsked == 0) {
				settingsrequest(cont);
			} else {
				setButton("Tap to enable location",
						"Tap to enable location", false,
						true, 1, false);
			}
		}
	}

	/**
	 * Writes the bitmap as temp.png in the external storage root, replacing any earlier file, then
	 * opens a share chooser with the outlet text and image.
	 */
	public void store(Bitmap bm) {

		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");

			File root = Environment.getExternalStorageDirectory();
			File file = new File(root, "temp.png");
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);

			out.flush();
			out.close();

			String message = "I'm checking out "
					+ fullOutletData.getOutletDetails().getName()
					+ " on Crownit. Check it out here "
					+ fullOutletData.getOutletUrl() + "\n";
			share.putExtra(Intent.EXTRA_TEXT, message);
			// The same text goes into sms_body as well as EXTRA_TEXT, so apps that read either key
			// get the message.
			share.putExtra("sms_body", message);

			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/"
					+ "temp.png"));
			startActivity(Intent.createChooser(share, "Share Outlet"));
			LocalyticsHelper.postOutletShareEvent(
					fullOutletData.getOutletDetails().getId() + "",
					fullOutletData.getOutletDetails().getName(), categoryName,
					context);
			findViewById(R.id.ll_hiddenView).setVisibility(View.GONE);
			// Sharing is re-enabled and the hidden view is hidden on both success and failure, so
			// the share action never stays locked.
			isShareClickable = true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "Sharing failed", Toast.LENGTH_SHORT)
					.show();
			isShareClickable = true;
			findViewById(R.id.ll_hiddenView).setVisibility(View.GONE);
		}

	}

	/**
	 * Rebuilds the prepaid footer from the totals held in StaticData. A booking amount of zero or
	 * less hides the footer and resets the crown, ticket and voucher totals to zero. A positive
	 * amount shows the footer and adds any outlet offers on top of the base totals.
	 */
	public void updateFooter(TableOutlets tableOutlets) {
		int userAccountType;
		if (StaticData.totalBookingAmount > 0) {
			// getAddBtnVisibility is only called once tv_close has been set.
			if (tv_close != null) {
				getAddBtnVisibility(1);
			}
			userAccountType = sessionManager.getUserAccountType();
			// Type 0 is asked to log in first. Types 1 and 2 go straight to payment. Any other
			// type leaves the button text as it was.
			switch (userAccountType) {
			case 0:
				tv_login_btn_txt.setText("Login to proceed");
				tv_login_msg.setVisibility(View.VISIBLE);
				break;
			case 1:
				tv_login_btn_txt.setText("Proceed To Pay");
				tv_login_msg.setVisibility(View.GONE);
				break;
			case 2:
				tv_login_btn_txt.setText("Proceed To Pay");
				tv_login_msg.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			ll_prepaid_footer.setVisibility(View.VISIBLE);
		} else {
			if (tv_close != null) {
				getAddBtnVisibility(0);
			}
			ll_prepaid_footer.setVisibility(View.GONE);
		}
		/* Footer details will be added here */
		ImageView tv_ticket_image = (ImageView) findViewById(R.id.tv_ticket_image);
		CrownitTextView tv_cross_ticket = (CrownitTextView) findViewById(R.id.tv_cross_ticket1);
		CrownitTextView tv_tickets_earned = (CrownitTextView) findViewById(R.id.od_tv_tickets_earned);
		TextView tv_crown_earned = (CrownitTextView) findViewById(R.id.od_tv_crown_earned);
		TextView tv_total_amount = (CrownitTextView) findViewById(R.id.od_tv_total);
		ImageView tv_voucher_image = (ImageView) findViewById(R.id.im_vocher);
		CrownitTextView tv_cross_vouchar = (CrownitTextView) findViewById(R.id.tv_cross_ticket3);
		CrownitTextView tv_vouchar_earned = (CrownitTextView) findViewById(R.id.od_tv_voucher);

		// Ticket Earned
		if (StaticData.totalTicketEarned == 0) {
			tv_ticket_image.setVisibility(View.GONE);
			tv_cross_ticket.setVisibility(View.GONE);
			tv_tickets_earned.setVisibility(View.GONE);
		} else {
			tv_ticket_image.setVisibility(View.VISIBLE);
			tv_cross_ticket.setVisibility(View.VISIBLE);
			tv_tickets_earned.setVisibility(View.VISIBLE);
			tv_tickets_earned.setText(StaticData.totalTicketEarned + "");
			totalTicketEarned = StaticData.totalTicketEarned;
		}
		// The cast to int drops any fraction, so 12.9 earned crowns shows as 12.
		tv_crown_earned.setText((int) StaticData.pctCrownsEarned + "");
		totalCrownEarned = (int) StaticData.pctCrownsEarned;
		int totalAmount = StaticData.totalBookingAmount;
		// A discount larger than the booking is clamped so the total never goes below zero. For
		// example, 300 with a discount of 100 shows 200, and 300 with a discount of 500 shows 0.
		if (discount > 0) {
			if (discount <= totalAmount) {
				tv_total_amount.setText((totalAmount - discount) + "");
			} else {
				tv_total_amount.setText("0");
			}
		} else {
			tv_total_amount.setText(totalAmount + "");
		}

		// An outlet maximum of zero or less means no cap. Otherwise crowns above the cap are cut
		// to it, e.g. 120 earned with a cap of 100 shows 100.
		if (tableOutlets.getOutletMaxCrowns() > 0
				&& StaticData.pctCrownsEarned > tableOutlets
						.getOutletMaxCrowns()) {
			tv_crown_earned.setText(tableOutlets.getOutletMaxCrowns() + "");
			totalCrownEarned = tableOutlets.getOutletMaxCrowns();
		}

		if (StaticData.totalBookingAmount > 0) {
			if (tableOutlets.getOfferDetails() != null) {

				if (tableOutlets.getOfferDetails().getCrown() != null
						&& tableOutlets.getOfferDetails().getCrown().getValue() != 0) {
					// The extra crowns from the offer are added after the outlet cap. With
					// pctCrownsEarned 120, a maximum of 100 and an offer of 20, the result is 100
					// + 20 = 120. Without the cap it would be 120 + 20 = 140.
					if (tableOutlets.getOutletMaxCrowns() > 0) {
						if (StaticData.pctCrownsEarned > tableOutlets
								.getOutletMaxCrowns()) {
							tv_crown_earned
									.setText((tableOutlets
											.getOutletMaxCrowns() + tableOutlets
											.getOfferDetails().getCrown()
											.getValue())
											+ "");
							totalCrownEarned = tableOutlets
									.getOutletMaxCrowns()
									+ tableOutlets.getOfferDetails().getCrown()
											.getValue();
						} else {
							tv_crown_earned
									.setText(((int) (StaticData.pctCrownsEarned + tableOutlets
											.getOfferDetails().getCrown()
											.getValue()))
											+ "");
							totalCrownEarned = (int) (StaticData.pctCrownsEarned + tableOutlets
									.getOfferDetails().getCrown().getValue());
						}
					} else {
						tv_crown_earned
								.setText(((int) (StaticData.pctCrownsEarned + tableOutlets
										.getOfferDetails().getCrown()
										.getValue()))
										+ "");
						totalCrownEarned = (int) (StaticData.pctCrownsEarned + tableOutlets
								.getOfferDetails().getCrown().getValue());
					}

				}
				if (tableOutlets.getOfferDetails().getTicket() != null
						&& tableOutlets.getOfferDetails().getTicket().getValue() != 0) {
					tv_ticket_image.setVisibility(View.VISIBLE);
					tv_cross_ticket.setVisibility(View.VISIBLE);
					tv_tickets_earned.setVisibility(View.VISIBLE);
					tv_tickets_earned.setText((StaticData.totalTicketEarned + tableOutlets
							.getOfferDetails().getTicket().getValue()) + "");
					totalTicketEarned = StaticData.totalTicketEarned
							+ tableOutlets.getOfferDetails().getTicket()
									.getValue();
				}
				if (tableOutlets.getOfferDetails().getVoucher() != null
						&& tableOutlets.getOfferDetails().getVoucher().size() > 0
						&& tableOutlets.getOfferDetails().getVoucher().get(0)
								.getValue() != 0) {
					tv_voucher_image.setVisibility(View.VISIBLE);
					tv_cross_vouchar.setVisibility(View.VISIBLE);
					tv_vouchar_earned.setVisibility(View.VISIBLE);
					int totalVouchers = 0;
					// The voucher count is the sum of every entry's value. Only the first entry's
					// value decides whether the row is shown.
					for (TableOutlets.Offer voucherData : tableOutlets
							.getOfferDetails().getVoucher()) {
						totalVouchers = totalVouchers + voucherData.getValue();
					}
					tv_vouchar_earned.setText(totalVouchers + "");
					totalVoucherEarned = totalVouchers;
				} else {
					tv_voucher_image.setVisibility(View.GONE);
					tv_cross_vouchar.setVisibility(View.GONE);
					tv_vouchar_earned.setVisibility(View.GONE);
					totalVoucherEarned = 0;
				}
				if (tableOutlets.getOfferDetails().getPct() != null
						&& tableOutlets.getOfferDetails().getPct().getValue() != 0) {
					// The rate is applied to the whole booking amount and added on top of
					// pctCrownsEarned. For example, a booking of 500 at a rate of 10 adds 500 * 10
					// / 100 = 50. With a positive outlet maximum of 80, a total above 80 shows 80
					// instead. This branch runs after the crown-offer branch, so when both offers
					// are present this result replaces that one.
					float tempCount = (StaticData.totalBookingAmount
							* tableOutlets.getOfferDetails().getPct()
									.getValue() / 100)
							+ StaticData.pctCrownsEarned;
					if (tableOutlets.getOutletMaxCrowns() > 0) {
						if (tempCount > tableOutlets.getOutletMaxCrowns()) {
							tv_crown_earned.setText(tableOutlets
									.getOutletMaxCrowns() + "");
							totalCrownEarned = tableOutlets
									.getOutletMaxCrowns();
						} else {
							tv_crown_earned.setText("" + (int) tempCount);
							totalCrownEarned = (int) tempCount;
						}
					} else {
						tv_crown_earned.setText("" + (int) tempCount);
						totalCrownEarned = (int) tempCount;
					}
				}
				// The flat-percent branch runs last, so when several crown offers apply, its value
				// is the one left in tv_crown_earned and totalCrownEarned.
				if (tableOutlets.getOfferDetails().getFlatpct() != null
						&& tableOutlets.getOfferDetails().getFlatpct()
								.getValue() != 0) {

					float tempCount = (StaticData.totalBookingAmount
							* tableOutlets.getOfferDetails().getFlatpct()
									.getValue() / 100)
							+ StaticData.pctCrownsEarned;

					if (tableOutlets.getOutletMaxCrowns() > 0) {
						if (tempCount > tableOutlets.getOutletMaxCrowns()) {
							tv_crown_earned.setText(tableOutlets
									.getOutletMaxCrowns() + "");
							totalCrownEarned = tableOutlets
									.getOutletMaxCrowns();
						} else {
							tv_crown_earned.setText("" + (int) tempCount);
							totalCrownEarned = (int) tempCount;
						}
					} else {
						tv_crown_earned.setText("" + (int) tempCount);
						totalCrownEarned = (int) tempCount;
					}

				}
			}
			ll_footer.setVisibility(View.VISIBLE);
			setupPayByCrownUI(false);
		} else {
			ll_footer.setVisibility(View.GONE);
			setupPayByCrownUI(true);
			tv_ticket_image.setVisibility(View.GONE);
			tv_cross_ticket.setVisibility(View.GONE);
			tv_tickets_earned.setVisibility(View.GONE);
			tv_voucher_image.setVisibility(View.GONE);
			tv_cross_vouchar.setVisibility(View.GONE);
			tv_vouchar_earned.setVisibility(View.GONE);
			totalCrownEarned = 0;
			totalTicketEarned = 0;
			totalVoucherEarned = 0;

		}
	}

	/**
	 * Applies freshly loaded outlet data. The spin-pay timer starts only when an expiry is set
	 * (non-zero). The percent-won label replaces the crown range only when spins are allowed (flag
	 * 1) and a non-zero percentage was won.
	 */
	@Override
	public void updateOutletDetail(ApiCheckinModel.FullOutletData data,
			boolean isNonSpinPay) {
		fullOutletData = data;
		if (fullOutletData != null && fullOutletData.getSpinPayDetails() != null
				&& fullOutletData.getSpinPayDetails().getExpiryDate() != 0) {
			spinPayExpireTimer(fullOutletData.getSpinPayDetails()
					.getExpiryDate());
		}
		if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
				.getIsSpinAllowed() == 1) {
			if (fullOutletData.getSpinPayDetails() != null
					&& fullOutletData.getSpinPayDetails().getPctWon() != 0) {
				nod_tv_crown_range_pay.setVisibility(View.GONE);
				nod_tv_won_percent_pay.setVisibility(View.VISIBLE);
				// In the non-spin pay flow, the rollback value is shown instead of the percentage
				// won.
				if (isNonSpinPay) {
					nod_tv_won_percent_pay.setText(fullOutletData
							.getSpinPayDetails().getRollbackValue() + "%");
				} else {
					nod_tv_won_percent_pay.setText(fullOutletData
							.getSpinPayDetails().getPctWon() + "%");
				}
				// An empty active-deal text keeps the existing label.
				if (fullOutletData.getOutletDetails().getOpenOffers() != null
						&& !fullOutletData.getOutletDetails().getOpenOffers()
								.getSpinPay().getActiveDealText()
								.equalsIgnoreCase("")) {
					nod_tv_spin_pay_txt.setText(fullOutletData
							.getOutletDetails().getOpenOffers().getSpinPay()
							.getActiveDealText());
				}
			}
		}
	}
}
