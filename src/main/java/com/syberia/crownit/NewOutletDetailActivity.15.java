package com.syberia.crownit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.syberia.apis.ListingApis;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.HashMap;
import java.util.Observer;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class NewOutletDetailActivity extends BaseActivity implements
		Observer, SpinDialogFragmentPay.SpinDialogListnerPay,
		SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener,
		LocationService.LocationServiceListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Default category label used when no category is set.
	 */
	private String categoryName = "None";
	private Location location;
	private boolean isFlatPct = false;
	private ApiCheckinModel.FullOutletData fullOutletData;
	private Context context;

	/**
	 * Added to every displayed offer percentage when isFlatPct is set.
	 */
	private int flatPct = 0;
	private boolean isShareClickable = true;
	boolean mFlagnormalExtraPct = false;
	/**
	 * Added to displayed offer percentages when mFlagnormalExtraPct is set, and its text wins over
	 * the FLAT text.
	 */
	int normalExtraPct = 0;
	private RelativeLayout rl_spin_layout;
	View nod_view_spin, nod_view_perk_spin;
	CrownitTextView nod_tv_ticket_spin, nod_tv_crown_rage_spindeal,
			nod_tv_crown_won_spindeal, nod_tv_perk_spin;

	public void createAlertDialog() {
		showAlertDialogEnableLocation("Tip",
				"Please enable Location Services to check-in.");
	}

	public Bitmap decodeFile(String filePath) {
		try {
			// Read only the image bounds first to choose a sample size
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			int scale = 1;
			boundsOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, boundsOptions);
			// Halve again only while both sides would still be at least 640 px. For example,
			// 3000x2000 gives scale 2 (1500x1000), because a further halving would make the height
			// 500.
			while (boundsOptions.outWidth / scale / 2 >= 640
					&& boundsOptions.outHeight / scale / 2 >= 640) {
				scale *= 2;
			}
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			// inSampleSize is applied as a power of two, so scale is always 1, 2, 4 and so on.
			decodeOptions.inSampleSize = scale;
			return BitmapFactory.decodeFile(filePath, decodeOptions);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public void expandText(final View v) {
		v.measure(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// targetHeight is in pixels. 300 px at density 2.0 gives a 150 ms animation.
		final int targetHeight = v.getMeasuredHeight();
		// The view starts at 1 px and is made visible, so the animation grows it from collapsed.
		v.getLayoutParams().height = 1;
		v.setVisibility(View.VISIBLE);
		Animation animation = new Animation() {
			@Override
			public void applyTransformation(float interpolatedTime,
					Transformation t) {
				// On the last frame the height goes back to WRAP_CONTENT, so the view can resize
				// later instead of staying fixed at the measured pixel height.
				v.getLayoutParams().height = interpolatedTime == 1.0F
						? LinearLayout.LayoutParams.WRAP_CONTENT
						: (int) (targetHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		// Duration scales with the height in dp
		animation.setDuration((int) (targetHeight / v.getContext()
				.getResources().getDisplayMetrics().density));
		v.startAnimation(animation);
	}

	/**
	 * Describes this screen as a completed view action.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("NewOutletDetail Page")
				.setUrl(Uri.parse("https://app.example"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	public Bitmap getScreenShot(View view) {
		try {
			view.setDrawingCacheEnabled(true);
			View hiddenView = (LinearLayout) findViewById(R.id.ll_hiddenView);
			int height = hiddenView.getHeight();
			view.layout(0, 0, hiddenView.getWidth(), height);
			// The cache is copied before it is disabled, since disabling drops the cached bitmap.
			Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.setDrawingCacheEnabled(false);
			store(bitmap);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the hidden layout is hidden again and sharing is re-enabled, so the user
			// can retry.
			findViewById(R.id.ll_hiddenView).setVisibility(View.GONE);
			isShareClickable = true;
			return null;
		}
	}

	public void goToMap(Double latitude, Double longitude) {
		try {
			String categoryName = StaticData.categoryName;
			// Analytics fall back to the category "None" when none is set.
			if (categoryName != null && !categoryName.isEmpty()) {
				LocalyticsHelper.postMapClickEvent(String.valueOf(fullOutletData
						.getOutletDetails().getId()), fullOutletData
						.getOutletDetails().getName(), StaticData.categoryName,
						context);
			} else {
				LocalyticsHelper.postMapClickEvent(String.valueOf(fullOutletData
						.getOutletDetails().getId()), fullOutletData
						.getOutletDetails().getName(), "None", context);
			}
			// Null latitude or longitude fails on unboxing and is caught below, so no map opens.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://maps.google.com/?daddr="
							+ Double.toString(latitude.doubleValue()) + ","
							+ Double.toString(longitude.doubleValue()))));
		} catch (Exception e) {
			e.printStackTrace();
			CrashlyticsHelper.logExcption(e);
		}
	}

	public void initDialog(String message) {
		final Dialog alert = new Dialog(context, R.style.DialogSlideAnim);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be dismissed by back or an outside touch. Ok is the only exit, and it
		// leaves for the profile screen and finishes this activity.
		alert.setCancelable(false);
		alert.setContentView(R.layout.dialog_two_button);
		alert.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		if (!alert.isShowing()) {
			alert.show();
		}
		TextView tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
		tv_text.setTextColor(Color.parseColor("#000000"));
		tv_text.setTextSize(14.0F);
		// The message is rendered as HTML, so callers may pass markup.
		tv_text.setText(new HtmlSpanner().fromHtml(message));
		CrownitButton btn_ok = (CrownitButton) alert
				.findViewById(R.id.db_btn_button1);
		View btn_second = (CrownitButton) alert
				.findViewById(R.id.db_btn_button2);
		btn_ok.setText("Ok");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				Intent intent = new Intent(NewOutletDetailActivity
						.getContext(NewOutletDetailActivity.this),
						ProfileActivityMaterial.class);
				NewOutletDetailActivity.this.startActivity(intent);
				NewOutletDetailActivity.this.finish();
				alert.cancel();
			}
		});
		// The layout has two buttons. Hiding the second leaves a single Ok choice.
		btn_second.setVisibility(View.GONE);
	}

	public void initLocationmanager() {
		try {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			// Only enabled providers are considered. If none is enabled this returns null,
			// getLastKnownLocation throws, and the catch ends the method without calling
			// LocationNotFound.
			String bestProvider = locationManager.getBestProvider(criteria,
					true);
			Location lastKnownLocation = locationManager
					.getLastKnownLocation(bestProvider);
			location = lastKnownLocation;
			if (lastKnownLocation != null) {
				onLocationChanged(lastKnownLocation);
				LocationFound();
			} else {
				// The single update reports later through onLocationChanged. The GPS cache is
				// checked now so that found or not found is decided immediately.
				locationManager.requestSingleUpdate(criteria, this, null);
				location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
					LocationFound();
				} else {
					LocationNotFound();
				}
			}
			// Ongoing updates come every 20 seconds with no minimum distance, in addition to any
			// single update requested above.
			locationManager.requestLocationUpdates(bestProvider, 20000L,
					0.0F, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// Back first closes an open spin overlay. It leaves the screen only when no overlay is
			// shown.
			if (rl_spin_layout != null
					&& rl_spin_layout.getVisibility() == View.VISIBLE) {
				rl_spin_layout.setVisibility(View.GONE);
			} else {
				super.onBackPressed();
				// When this activity is the task root, going back would leave the app, so home is
				// opened and marked for refresh.
				if (NewOutletDetailActivity.this.isTaskRoot()) {
					StaticData.isHomeRefresh = true;
					SendIntentHelper sendIntentHelper = new SendIntentHelper();
					sendIntentHelper.sendIntentTo(context, "HOME",
							new Bundle());
					finish();
				} else finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void normalOutletCard() {


		// Both showOutletOffer branches set the ticket, perk and offer labels. Values other than 0
		// and 1 leave them unchanged until the won-spin checks below.
		switch (fullOutletData.getOutletDetails().getShowOutletOffer()) {
			case 0:
				if (fullOutletData.getOutletDetails().getShowLotteryRange() == 1) {

					nod_tv_ticket_spin.setVisibility(View.VISIBLE);
					nod_tv_ticket_spin.setText(fullOutletData
							.getOutletDetails().getMinLotteryCount()
							+ " - "
							+ fullOutletData.getOutletDetails()
							.getLotteryCount() + "x");

				} else {

						nod_tv_ticket_spin.setVisibility(View.VISIBLE);
					nod_tv_ticket_spin.setText(""
							+ fullOutletData.getOutletDetails()
							.getLotteryCount() + "x");
					// A nonzero offer ticket is added to the lottery count, so count 2 with ticket
					// value 1 shows "3x". Only the showOutletOffer 0 branch does this.
					if(fullOutletData.getOutletDetails().getOfferDetails().getTicket()!=null && fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue()!=0){
						nod_tv_ticket_spin.setText((fullOutletData.getOutletDetails().getLotteryCount()+fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue()) + "x");
					}
				}

				if (fullOutletData.getOutletDetails().getPerkCount() != 0) {
					nod_view_perk_spin.setVisibility(View.VISIBLE);
					nod_tv_perk_spin.setVisibility(View.VISIBLE);
					nod_tv_perk_spin.setText(""
							+ fullOutletData.getOutletDetails().getPerkCount()
							+ "x");
				} else {
						nod_view_perk_spin.setVisibility(View.GONE);
					nod_tv_perk_spin.setVisibility(View.GONE);
				}

				// This runs after the text is set, so a zero lottery count hides the ticket label
				// and its separator even though it was made visible above.
				if (fullOutletData.getOutletDetails().getLotteryCount() != 0) {
						nod_tv_ticket_spin.setVisibility(View.VISIBLE);
				} else {
						nod_view_spin.setVisibility(View.GONE);
						nod_tv_ticket_spin.setVisibility(View.GONE);
				}

				switch (fullOutletData.getOutletDetails().getIsSpinAllowed()) {
					case 0:
						if (fullOutletData.getOutletDetails()
								.getShowBaseOfferRange() == 1) {
							// The separator view only appears when a ticket label sits beside the
							// offer text.
							if (nod_tv_ticket_spin.getVisibility() == View.VISIBLE)
								nod_view_spin.setVisibility(View.VISIBLE);


							nod_tv_crown_rage_spindeal
									.setVisibility(View.VISIBLE);
							nod_tv_crown_rage_spindeal.setText(fullOutletData
									.getOutletDetails().getMinUserPctOff()
									+ " - "
									+ fullOutletData.getOutletDetails()
									.getUserPctOff().intValue() + "%");
							// Precedence for the range text: the plain range is written first,
							// FLAT then replaces it, and the extra-pct text replaces both when its
							// flag is set. For example, min 10 and max 20 with flatPct 5 gives
							// "FLAT 15 - 25%", while normalExtraPct 3 gives "13 - 23%".
							if (isFlatPct) {
								nod_tv_crown_rage_spindeal.setText("FLAT "
										+ (fullOutletData.getOutletDetails()
										.getMinUserPctOff() + flatPct)
										+ " - "
										+ (fullOutletData.getOutletDetails()
										.getUserPctOff().intValue() + flatPct)
										+ "%");
							}
							if(mFlagnormalExtraPct){
								nod_tv_crown_rage_spindeal.setText((fullOutletData.getOutletDetails().getMinUserPctOff()+normalExtraPct)+" - "+
										(fullOutletData.getOutletDetails().getUserPctOff().intValue()+normalExtraPct) + "%");
							}
						} else {
							// getBaseOffer is compared as a string and then parsed with
							// Integer.parseInt. A non-numeric value throws NumberFormatException,
							// and this method does not catch it.
							if (!fullOutletData.getOutletDetails().getBaseOffer().equalsIgnoreCase("0")) {
								if (nod_tv_ticket_spin.getVisibility() == View.VISIBLE)
									nod_view_spin.setVisibility(View.VISIBLE);

								nod_tv_crown_rage_spindeal
										.setVisibility(View.VISIBLE);
								nod_tv_crown_rage_spindeal
										.setText(Integer
												.parseInt(fullOutletData
														.getOutletDetails()
														.getBaseOffer())
												+ "%");
								if (isFlatPct) {
									findViewById(R.id.ll_offer2).setVisibility(
											View.GONE);
									nod_tv_crown_rage_spindeal
											.setText("FLAT "
													+ (Integer
													.parseInt(fullOutletData
															.getOutletDetails()
															.getBaseOffer()) + flatPct)
													+ "%");
								}
								if(mFlagnormalExtraPct){
									nod_tv_crown_rage_spindeal.setText(""+(Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer())+normalExtraPct)+"%");
								}
							} else {
								nod_view_spin.setVisibility(View.GONE);
								nod_tv_crown_rage_spindeal
										.setVisibility(View.GONE);
								// With a base offer of "0", only the flat bonus remains, so
								// flatPct 10 shows "FLAT 10%".
								if (isFlatPct) {
									findViewById(R.id.ll_offer2).setVisibility(
											View.GONE);
									nod_tv_crown_rage_spindeal
											.setVisibility(View.VISIBLE);
									nod_tv_crown_rage_spindeal
											.setText("FLAT "
													+ (Integer
													.parseInt(fullOutletData
															.getOutletDetails()
															.getBaseOffer()) + flatPct)
													+ "%");
								}
							}
						}
						break;
					case 1:
							if (nod_tv_ticket_spin.getVisibility() == View.VISIBLE)
								nod_view_spin.setVisibility(View.VISIBLE);

							nod_tv_crown_rage_spindeal.setVisibility(View.VISIBLE);
							nod_tv_crown_rage_spindeal.setText(fullOutletData
									.getOutletDetails().getBaseOfferLowerLimit()
									+ " - "
									+ fullOutletData.getOutletDetails()
									.getBaseOfferUpperLimit() + "%");
							if (isFlatPct) {
								nod_tv_crown_rage_spindeal.setText("FLAT "
										+ (fullOutletData.getOutletDetails().getBaseOfferLowerLimit() + flatPct)
										+ " - "
										+ (fullOutletData.getOutletDetails().getBaseOfferUpperLimit() + flatPct)
										+ "%");
							}
							if (mFlagnormalExtraPct) {
								nod_tv_crown_rage_spindeal.setText((fullOutletData.getOutletDetails().getBaseOfferLowerLimit()+normalExtraPct)+" - "+
										(fullOutletData.getOutletDetails().getBaseOfferUpperLimit()+normalExtraPct)+"%");
							}
						break;
					default:
						break;
				}

				break;
			case 1:
				if (fullOutletData.getOutletDetails().getShowLotteryRange() == 1) {

					nod_tv_ticket_spin.setVisibility(View.VISIBLE);
					nod_tv_ticket_spin.setText(fullOutletData
							.getOutletDetails().getMinLotteryCount()
							+ " - "
							+ fullOutletData.getOutletDetails()
							.getLotteryCount() + "x");

				} else {

						nod_tv_ticket_spin.setVisibility(View.VISIBLE);
					nod_tv_ticket_spin.setText(fullOutletData
							.getOutletDetails().getLotteryCount() + "x");

				}

				if (fullOutletData.getOutletDetails().getPerkCount() != 0) {
					nod_view_perk_spin.setVisibility(View.VISIBLE);
					nod_tv_perk_spin.setVisibility(View.VISIBLE);
					nod_tv_perk_spin.setText(fullOutletData.getOutletDetails()
							.getPerkCount() + "x");
				} else {
						nod_view_perk_spin.setVisibility(View.GONE);
					nod_tv_perk_spin.setVisibility(View.GONE);
				}

				if (fullOutletData.getOutletDetails().getLotteryCount() != 0) {
						nod_tv_ticket_spin.setVisibility(View.VISIBLE);
				} else {
						nod_view_spin.setVisibility(View.GONE);
						nod_tv_ticket_spin.setVisibility(View.GONE);
				}

				switch (fullOutletData.getOutletDetails().getIsSpinAllowed()) {
					case 0:
						if (fullOutletData.getOutletDetails()
								.getShowBaseOfferRange() == 1) {
							if (nod_tv_ticket_spin.getVisibility() == View.VISIBLE)
								nod_view_spin.setVisibility(View.VISIBLE);

							nod_tv_crown_rage_spindeal
									.setVisibility(View.VISIBLE);
							nod_tv_crown_rage_spindeal.setText(fullOutletData
									.getOutletDetails().getMinUserPctOff()
									+ " - "
									+ fullOutletData.getOutletDetails()
									.getUserPctOff().intValue() + "%");
							if (isFlatPct) {
								nod_tv_crown_rage_spindeal.setText("FLAT "
										+ (fullOutletData.getOutletDetails()
										.getMinUserPctOff() + flatPct)
										+ " - "
										+ (fullOutletData.getOutletDetails()
										.getUserPctOff().intValue() + flatPct)
										+ "%");
							}
							if(mFlagnormalExtraPct){
								nod_tv_crown_rage_spindeal.setText((fullOutletData.getOutletDetails().getMinUserPctOff()+normalExtraPct)+" - "+
										(fullOutletData.getOutletDetails().getUserPctOff().intValue()+normalExtraPct)+"%");
							}
						} else {
							if (!fullOutletData.getOutletDetails().getBaseOffer().equalsIgnoreCase("0")) {
								if (nod_tv_ticket_spin.getVisibility() == View.VISIBLE)
									nod_view_spin.setVisibility(View.VISIBLE);

								nod_tv_crown_rage_spindeal
										.setVisibility(View.VISIBLE);
								nod_tv_crown_rage_spindeal
										.setText(Integer
												.parseInt(fullOutletData
														.getOutletDetails()
														.getBaseOffer())
												+ "%");
								if (isFlatPct) {
									findViewById(R.id.ll_offer2).setVisibility(
											View.GONE);
									nod_tv_crown_rage_spindeal
											.setText("FLAT "
													+ (Integer
													.parseInt(fullOutletData
															.getOutletDetails()
															.getBaseOffer()) + flatPct)
													+ "%");
								}
								if(mFlagnormalExtraPct){
									nod_tv_crown_rage_spindeal.setText(" "+(Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer())+normalExtraPct)+"%");
								}
							} else {
								nod_view_spin.setVisibility(View.GONE);
								nod_tv_crown_rage_spindeal
										.setVisibility(View.GONE);
								if (isFlatPct) {
									findViewById(R.id.ll_offer2).setVisibility(
											View.GONE);
									nod_tv_crown_rage_spindeal
											.setVisibility(View.VISIBLE);
									nod_tv_crown_rage_spindeal
											.setText("FLAT "
													+ (Integer
													.parseInt(fullOutletData
															.getOutletDetails()
															.getBaseOffer()) + flatPct)
													+ "%");
								}
							}
						}
						break;
					case 1:
							if (nod_tv_ticket_spin.getVisibility() == View.VISIBLE)
								nod_view_spin.setVisibility(View.VISIBLE);

							nod_tv_crown_rage_spindeal
									.setVisibility(View.VISIBLE);
							nod_tv_crown_rage_spindeal.setText(fullOutletData
									.getOutletDetails().getBaseOfferLowerLimit()
									+ " - "
									+ fullOutletData.getOutletDetails()
									.getBaseOfferUpperLimit() + "%");


							if (isFlatPct) {
								nod_tv_crown_rage_spindeal.setText("FLAT "
										+ (fullOutletData.getOutletDetails()
										.getBaseOfferLowerLimit() + flatPct)
										+ " - "
										+ (fullOutletData.getOutletDetails()
										.getBaseOfferUpperLimit() + flatPct)
										+ "%");
							}
							if(mFlagnormalExtraPct){
								nod_tv_crown_rage_spindeal.setText((fullOutletData.getOutletDetails().getBaseOfferLowerLimit()+normalExtraPct)+" - "+
										(fullOutletData.getOutletDetails().getBaseOfferUpperLimit()+normalExtraPct)+"%");
							}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

		// A spin already won replaces the offer range with the percentage actually won.
		if (fullOutletData.getOutletDetails().getIsSpinAllowed() == 1) {
			if (fullOutletData.getSpinDetails().getPctWon() != 0) {
				nod_tv_crown_rage_spindeal.setVisibility(View.GONE);
				nod_tv_crown_won_spindeal.setVisibility(View.VISIBLE);
				nod_tv_crown_won_spindeal.setText(fullOutletData
						.getSpinDetails().getPctWon() + "%");
			}
		}

		// A lottery spin already won overrides the ticket text set earlier. Otherwise a configured
		// spin range is shown as "min - max" tickets.
		if (fullOutletData.getOutletDetails().getIsSpinAllowed() == 0 && fullOutletData.getOutletDetails().getIsLotterySpinAllowed() == 1
				&& fullOutletData.getSpinLotteryDetails().getLotteryWon() != 0) {
			nod_tv_ticket_spin.setText(fullOutletData.getSpinLotteryDetails().getLotteryWon() + "x");
			nod_tv_ticket_spin.setVisibility(View.VISIBLE);
		} else if (fullOutletData.getOutletDetails().getShowLotterySpinRange() == 1){
			nod_tv_ticket_spin.setText(fullOutletData.getOutletDetails().getMinSpinLotteryCount() + " - " + fullOutletData.getOutletDetails().getMaxSpinLotteryCount() + "x");
			nod_tv_ticket_spin.setVisibility(View.VISIBLE);
		}
	}

	public void makeCalltoGetCoupons(int id) {
		ConnectionDetector cd = ConnectionDetector.getInstance(context);
		// Offline, the request is not sent and a connection error dialog is shown instead.
		if (cd.isConnectingToInternet()) {

			HashMap<String, String> requestBody = new HashMap<String, String>();
			// The outlet id is sent as a string in the request body.
			requestBody.put("outletId", id + "");
			ListingApis catAndBrandRequest = new ListingApis(requestBody,
					apiHeaderCall());
			catAndBrandRequest.execute(32, callBackCouponsData);

		} else {
			ConnectionErrorHelper.showConnectionErrorDialog(
					(Activity) context, true, "Outletly");
		}
	}
}
