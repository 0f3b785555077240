/*
 * Shows a summary for several kinds of purchase and lets the user proceed to payment, confirm,
 * cancel or apply a promo code. onCreate reads the launching intent's "from" code and takes one of
 * two paths: it fills the screen straight from intent extras for a purchase not yet paid, or it
 * asks the server for a booking summary, which callBackBookingSummary parses into bookingSummary
 * and renders. Prices are kept in the Amount, Discount and Total fields.
 * updatePaymentDetailforDiscount and updateUIwithNewOffers recompute them, and a total of zero or
 * less hands the main button to confirmBooking. Other callbacks handle promo codes, room blocking
 * and cancellation, and reach views and fields through public static accessors that take the
 * activity as an argument.
 */
package com.syberia.crownit;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

import com.syberia.adapters.BookingSummaryPackageAdapter;
import com.syberia.adapters.CrownitVoucherAdapter;
import com.syberia.adapters.HotelRoomGuestAdapter;
import com.syberia.adapters.HotelRoomSummaryAdapter;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableOutlets;
import java.util.HashMap;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.syberia.apis.HotelApis;
import com.syberia.apis.OffersApis;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.FbInviteScreenHelper;
import com.syberia.helpers.HotelBookingHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.TableGuestInfo;
import com.syberia.models.TableHotel;
import com.syberia.models.TableOutletPackages;
import com.syberia.models.TableRecharge;
import com.syberia.models.TableRechargeCall;
import com.syberia.models.TableSelectedOffer;
import com.syberia.models.TableVoucher;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * Every anonymous callback and listener below reads and writes this instance's fields through the
 * static accessors, passing PurchaseSummaryActivity.this, so the accessor argument and the owning
 * instance are always the same object.
 */
public class PurchaseSummaryActivity extends BaseActivity {
    private static final String TAG = PurchaseSummaryActivity.class.getSimpleName();

    /**
     * Assigned to this in onCreate before any request is sent; every network callback casts it
     * back to Activity to test isFinishing, so a request must never start before onCreate has set
     * it.
     */
    Context context;

    private CrownitTextView toolbar_title;

    private CrownitTextView tv_crownsEarned, tv_discount, tv_vat, tv_payment_date, tv_payment_pol_note,
            tv_total, tv_tariff, tv_total_text,tv_voucher_total_amount,tv_cancelPolicy;

    private LinearLayout ll_crown_earned, ll_discount, ll_vat,ll_tarrif;
    LinearLayout ll_reff_perk, ll_offer_combo;

    private ProgressBar promoProgress;

    private TableOutlets outletData;
    private MediaPlayer mediaPlayer;
    /**
     * Passed to HotelBookingHelper by confirmBooking; each onCreate branch that prepares a direct
     * booking (from 2, 3, 6 and 7) sets it to 0.
     */
    int count;
    /**
     * Whole-rupee figures shared by all price redraws. Amount comes from the "amount" extra or the
     * server's total, Discount from the "discount" extra, the server's offer discount or a promo
     * offer, and Total is Amount minus Discount, forced to 0 when not positive. DiscountPct and
     * DiscountFlatPct keep the percentages last applied by updateUIwithNewOffers.
     */
    private int Amount = 0,Total = 0,Discount = 0,DiscountPct = 0,DiscountFlatPct = 0;


    /**
     * Shared by every server request. Each request method replaces it with a freshly shown dialog,
     * and each callback dismisses whichever dialog is current before looking at the result.
     */
    ProgressDialog progressDialog;

    /**
     * Records user actions under fixed string keys: the entry point, the guest button click, the
     * policy link click, and the choice made on the details-changed dialog.
     */
    private HashMap<String, String> localData = new HashMap<>();
    /**
     * Records the cancellation outcome and the Yes or No answer to the cancel confirmation dialog.
     */
    private HashMap<String, String> bookedData = new HashMap<>();
    /**
     * Bucket label for the purchase amount, sent with the booking summary event; it stays "None"
     * when no amount has been bucketed.
     */
    private String priceRange = "None";
    /**
     * outletId, frm and id are passed to HotelBookingHelper by confirmBooking, and onCreate sets
     * frm to the matching from code (2, 3, 6 or 7). blockingId holds the request id from the last
     * summary response and is what blockHotelRoom sends.
     */
    int outletId, frm, id,blockingId;
    /**
     * Counter increased by the onCreate branches that load an existing booking instead of a new
     * purchase.
     */
    int showNaggingScreen = 0;
    /**
     * Set by the promo callback; onBackPressed copies a true value into StaticData.isPromoApplied
     * before the normal back handling.
     */
    private boolean promoCodeApplied = false;
    /**
     * Progress bar that is hidden once a server summary has been rendered, or straight away when a
     * branch fills the screen from extras.
     */
    ProgressBar pb;
    /**
     * Payload string given to HotelBookingHelper. Which extra fills it depends on the flow:
     * "packageId", "offerIds", the recharge JSON, or the bill amount payload built in the from 7
     * branch.
     */
    String pkgId;
    /**
     * Lead guest record serialised with Gson, or a single space for flows that have no guest.
     */
    String roomJson;

    /**
     * "Pending" for purchases shown before payment and "Processed" for bookings loaded by id;
     * reported in the booking summary event.
     */
    private String  bookingStatus = "Pending";

    CrownitTextView tv_Tarrif_label,tv_hbi_perk,tv_includes_offer_txt_combo,tv_extra_discount_pct,tv_extra_discount_flatpct;
    /**
     * Room summary adapter created by the summary callback; setListViewHeightBasedOnChildren
     * returns without doing anything while it is null.
     */
    HotelRoomSummaryAdapter adapter;
    private TextView tv_hbi_ticketEarned;
    private CrownitTextView tv_hbi_crownsEarned;
    private TextView tv_view_packages;


    private CrownitTextView tv_promo_status;

    private CrownitTextView tv_cab_distance;
    private CrownitTextView tv_cab_fare;
    private CrownitTextView tv_cab_mode;
    private CrownitTextView tv_cab_payable_amt;

    /**
     * Fixed payment type string that confirmBooking passes to HotelBookingHelper.
     */
    String payment_type = "offer_discount";
    /**
     * Becomes true once a price redraw brings Total to zero or less. The onCreate branches check
     * it after their price redraw and then skip the normal proceed listener, so the listener
     * installed by confirmBooking stays on the button.
     */
    private boolean isZeroPayment = false;
    /**
     * True while the terms section is expanded. rotateArrow reads it before the click handler
     * flips it, so the arrow turns towards the new state.
     */
    private boolean mflag_tc;
    private ImageView iv_artd_tc_arrow;
    private LinearLayout ll_artd_tc_text;
    private CrownitTextView tv_artd_tc_text;
    private LinearLayout ll_artd_termscondition;
    private RelativeLayout rl_artd_texthead_tc;
    /**
     * True while the how-to-redeem section is expanded; rotateArrow2 reads it before the click
     * handler flips it, as with the terms flag.
     */
    private boolean mflag_htr;
    private CrownitTextView tv_artd_htr_txt;
    private ImageView iv_artd_htr_arrow;
    private LinearLayout ll_artd_htr_text;
    private LinearLayout ll_artd_htr;
    private RelativeLayout rl_artd_htr_txthead;
    /**
     * Bill payment payload built in the from 7 branch. It starts as a single space and stays so
     * when no discount extra is given.
     */
    String mpackage = " ";
    /**
     * Read only by setListViewHeight, which returns at once while this adapter is null.
     */
    private BookingSummaryPackageAdapter bookingSummaryPackageAdapter;

    private LinearLayout main_GVIP_Card;
    private CrownitTextView tv_GVIP_mainLine;
    private CrownitTextView tv_GVIP_line1;
    private CrownitTextView tv_GVIP_line2;
    private CrownitTextView tv_GVIP_line3;
    private ImageView iv_hotelImage;
    private CrownitTextView tv_hotelName;
    private CrownitTextView tv_hotelLocation;
    private CrownitTextView tv_CheckIn_date;
    private CrownitTextView tv_CheckIn_day;
    private CrownitTextView tv_CheckIn_monthYr;
    private CrownitTextView tv_CheckOut_date;
    private CrownitTextView tv_CheckOut_day;
    private CrownitTextView tv_CheckOut_monthYr;
    private CardView ll_dates;

    private CrownitButton bt_addGuestInfo;
    private LinearLayout ll_reff_ticket_earned;
    private ListView lv_guestInfo;
    private CardView ll_bs_rooms,ll_pck_details;

    private CardView ll_usr_details;
    private ListView lv_user_details;

    private CardView ll_card_details;
    private ListView lv_card_details;
    private LinearLayout lv_pc_details;

    private RelativeLayout rl_main_hotel_billing;


    private HotelRoomGuestAdapter hotelRoomGuestAdapter;


    private CardView ll_reff_card_n_vocuher;
    private LinearLayout ll_reff_voucher_earned;
    private CrownitTextView tv_hbi_voucherEarned;
    private CrownitTextView tv_voucher_count;
    private CrownitTextView tv_promoApply;
    private CardView cardView_promo;
    private CrownitEditText et_promoCode;
    private LinearLayout ll_reff_voucher_view;
    private ListView lv_rhd_vouchers;

    /**
     * Outlet data parsed from the "outletData" or "outletresult" extra. isPromoCodeApplicable and
     * updateUIwithNewOffers compare the promo response's offers against its offer details, so it
     * must be set before a promo code is applied.
     */
    private ApiCheckinModel.FullOutletData fullOutletData;

    /**
     * Last parsed server summary, written by callBackBookingSummary and read by the rendering code
     * and by onBackPressed; it is null until a summary parses.
     */
    private ApiHotelModel.BookingSummary bookingSummary;

    /**
     * Raw text of the last summary response, forwarded unchanged as the "bookingData" extra so the
     * guest info screen receives the same JSON.
     */
    private String jsonSummary;
    String vouchersList;

    CrownitVoucherAdapter crownitVoucherAdapter;

    private CardView card_ola;
    private LinearLayout ll_package_view;
    /**
     * Last promo code response, parsed in callBackPromoCode and read by updateUIwithNewOffers and
     * isPromoCodeApplicable.
     */
    private ApiOffersModel.GetPromoCode data;
    private CrownitTextView mb_tv_status;
    /**
     * True when the intent carries "bookedFrom". Crowns after a discount then come from the
     * "pctFromHome" percentage of Total instead of from calculateCrownsToBeAwardedWithDiscount.
     */
    boolean isItFromHome = false;
	/**
	 * Renders a summary response from either getPurchaseSummaryDetail or getHotelBookingSummary. A
	 * null or literal "null" result, and any exception thrown while rendering, end in the same
	 * apology snackbar and something-wrong dialog. Response code 0 shows the server's error
	 * message. Code 1 fills every section of the screen from bookingSummary, and a final pricing
	 * pass decides the shown total.
	 */
	NetworkInterface		callBackBookingSummary	= new NetworkInterface()
													{

														@Override
														public void callback(String result)
														{
															// Returns early when the activity is already
															// finishing, so no dialog or view is touched after
															// the screen has gone.
															if (((Activity) context).isFinishing())
															{
																return;
															}

															// Closes the loading dialog that the request method
															// opened, before any outcome is shown.
															if (progressDialog != null)
															{
																progressDialog.dismiss();
															}

															if (result != null && !result.equals("null"))
															{
																try
																{
																	getLogTag();
																	new StringBuilder().append("Result: ").append(result);

																	// A parse failure is only printed here, so
																	// bookingSummary keeps its previous value. On a
																	// first load that value is null, the switch below
																	// throws, and the outer handler shows the error
																	// dialog.
																	try
																	{
																		ApiHotelModel.BookingSummary bookingSummary =
																				gson.fromJson(result, ApiHotelModel.BookingSummary.class);
																		setBookingSummary(PurchaseSummaryActivity.this, bookingSummary);
																	} catch (Exception e)
																	{
																		e.printStackTrace();
																	}

																	// Only codes 0 and 1 are handled; any other response
																	// code leaves the screen exactly as it was.
																	switch (getBookingSummary(PurchaseSummaryActivity.this).getResponseCode())
																	{
																	case 0:
																		// getErrorMessage().toString() needs a non-null
																		// message; a null one throws into the outer handler,
																		// which shows the generic apology instead.
																		new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this),
																				getBookingSummary(PurchaseSummaryActivity.this).getErrorMessage().toString(),
																				SnackbarHelper.duration(0));
																		ConnectionErrorHelper.showSomethingWrongDialog(
																				PurchaseSummaryActivity.this, true, "Purchase Summary");

																		break;
																	case 1:
																		// Opens the invite screen only when the intent
																		// carries a "nagging" extra.
																		callShowNaggingScreen(PurchaseSummaryActivity.this);

																		if (getBookingSummary(PurchaseSummaryActivity.this) != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails() != null)
																		{
																			// The server's offer discount replaces whatever
																			// Discount came from the intent, so the tariff,
																			// discount and total lines below use the server
																			// figure.
																			setDiscount(PurchaseSummaryActivity.this,
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getOfferDiscount());
																		}

																		// The status badge is updated only when both a
																		// status code and a status text are present;
																		// otherwise it keeps what onCreate set.
																		if (getBookingSummary(PurchaseSummaryActivity.this) != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getStatus() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getStatusText() != null)
																			setBookingStatus(getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getStatus(),
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getStatusText());

																		// Shows the cab card with distance, fare, mode and
																		// payable amount, adding the StaticData rupee code
																		// to fare and payable; without cab details the card
																		// is hidden.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCabDetails() != null)
																		{
																			getCardOla(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvCabDistance(PurchaseSummaryActivity.this).setText(
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCabDetails().getDistance());
																			getTvCabFare(PurchaseSummaryActivity.this).setText(
																					StaticData.ruppeeCode + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCabDetails()
																							.getFare());
																			getTvCabMode(PurchaseSummaryActivity.this).setText(
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCabDetails().getMode());
																			getTvCabPayableAmt(PurchaseSummaryActivity.this).setText(
																					StaticData.ruppeeCode
																							+ getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCabDetails()
																									.getPayable());
																		}
																		else
																		{

																			getCardOla(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}

																		// To handle crownit Voucher
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCrownitVouchers().size() > 0)
																		{
																			// Requires getCrownitVouchers() to be non-null.
																			// After the adapter is set, the list height is fixed
																			// to the total of its rows, so every voucher row is
																			// laid out in the page instead of the list scrolling
																			// on its own.
																			getLlCardDetails(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			crownitVoucherAdapter =
																					new CrownitVoucherAdapter(context, getBookingSummary(PurchaseSummaryActivity.this)
																							.getBookingDetails().getCrownitVouchers(), PurchaseSummaryActivity.this);
																			getLvCardDetails(PurchaseSummaryActivity.this).setAdapter(crownitVoucherAdapter);
																			callSetListViewHeightCards(PurchaseSummaryActivity.this, getLvCardDetails(PurchaseSummaryActivity.this));
																		}

																		// The view-packages link appears only for a booking
																		// of type "package" that has at least one package;
																		// every other case hides it.
																		if (getBookingSummary(PurchaseSummaryActivity.this) != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getType() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getType()
																						.equalsIgnoreCase("package"))
																		{
																			if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages() != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages().size() > 0)
																			{
																				getLlPackageView(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																				// With exactly one package holding exactly one
																				// purchase, the link opens that purchase's details;
																				// in every other case it opens the vouchers and
																				// coupons list.
																				if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages().size() == 1
																						&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages().get(0)
																								.getPurchases().size() == 1)
																				{
																					getTvViewPackages(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																					{
																						@Override
																						public void onClick(View v)
																						{
																							LocalyticsHelper.postViewButtonEvent("Purchases", context);
																							Intent intent =
																									new Intent(context,
																											PurchaseItemDetailsActivity.class);

																							intent.putExtra(
																									"purchaseId",
																									getBookingSummary(PurchaseSummaryActivity.this)
																											.getBookingDetails().getPackages().get(0)
																											.getPurchases().get(0).getId());

																							// Passes the outlet JSON along only when this screen
																							// received it.
																							if (getIntent().hasExtra("outletresult"))
																							{
																								intent.putExtra("outletresult",
																										getIntent().getStringExtra("outletresult"));
																							}

																							// NEW_TASK with CLEAR_TASK replaces the whole task,
																							// so back from the next screen does not return to
																							// this summary.
																							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
																									| Intent.FLAG_ACTIVITY_NEW_TASK);
																							startActivity(intent);
																						}
																					});
																				}
																				else
																				{

																					getTvViewPackages(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																					{
																						@Override
																						public void onClick(View v)
																						{
																							LocalyticsHelper.postViewButtonEvent("Purchases", context);
																							Intent intent =
																									new Intent(context,
																											MyvoucherAndCoupons_Activity.class);

																							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
																									| Intent.FLAG_ACTIVITY_NEW_TASK);
																							startActivity(intent);
																						}
																					});
																				}
																			}
																			else
																			{
																				getLlPackageView(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																			}
																		}
																		else
																		{
																			getLlPackageView(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}

																		// The payment date row shows only when the response
																		// has a date-time; otherwise it is hidden.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getDatetime() != null)
																		{
																			getTvPaymentDate(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvPaymentDate(PurchaseSummaryActivity.this).setText(
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getDatetime());
																		}
																		else
																		{
																			getTvPaymentDate(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}
																		// outletType, guest count, dates and type are
																		// gathered here for the booking summary event sent
																		// further down.
																		String outletType;
																		int numOfAdults =0;
																		int numOfChildren=0;
																		String numOfGuests = "None";
																		String checkInDate;
																		String checkOutDate;
																		
																		// Guest count is the sum of adults and children over
																		// all rooms; for example rooms of 2+1 and 2+0 give
																		// "5". With no rooms it stays "None", and
																		// getRoomGuests() must be non-null or the outer
																		// handler takes over.
																		for (int i = 0; i < getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getRoomGuests().size(); i++)
																		{	
																			numOfAdults = numOfAdults + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getRoomGuests().get(i).getNoOfAdults();
																			numOfChildren = numOfChildren + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getRoomGuests().get(i).getNoOfChild();
																			numOfGuests = String.valueOf(numOfAdults+numOfChildren);

																		}

																		TableHotel hotelDetails = getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails();
																		// Defaults to "Hotels" and is replaced by
																		// StaticData.categoryName when either the check-in
																		// or the check-out date is missing.
																		String type = "Hotels";
																				
																		// The dates card is made visible only for the
																		// "Hotels" category; this block never hides it, so
																		// other categories keep whatever visibility it
																		// already had.
																		if (hotelDetails!=null && getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails().getCategoryName()!=null && getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails().getCategoryName().equalsIgnoreCase("Hotels"))
																		{
																			getLlDates(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																		}

																		// How-to-redeem text is HTML rendered through
																		// HtmlSpanner; an empty or missing text hides the
																		// whole section.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getHowToRedeem() != null
																				&& !getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getHowToRedeem().isEmpty())
																		{
																			getLlArtdHtr(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvArtdHtrTxt(PurchaseSummaryActivity.this).setText(
																					new HtmlSpanner().fromHtml(getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																							.getHowToRedeem()));
																		}
																		else
																		{
																			getLlArtdHtr(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}

																		// A nonzero lottery count shows the ticket row. When
																		// the lottery details have an id and a positive
																		// liveIn, AddtoCalendar decides whether to offer a
																		// calendar reminder; any failure there is printed so
																		// the rest of the summary still renders.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getLotteryCount() != 0)
																		{
																			getLlReffTicketEarned(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvTicketEarned(PurchaseSummaryActivity.this).setText(
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getLotteryCount() + "");
																			try
																			{
																				if (getBookingSummary(PurchaseSummaryActivity.this).getLotteryDetails() != null
																						&& getBookingSummary(PurchaseSummaryActivity.this).getLotteryDetails().getId() != null
																						&& getBookingSummary(PurchaseSummaryActivity.this).getLotteryDetails().getLiveIn() > 0)
																				{
																					AddtoCalendar(getBookingSummary(PurchaseSummaryActivity.this).getLotteryDetails()
																							.getId(),
																							getBookingSummary(PurchaseSummaryActivity.this).getLotteryDetails().getLiveIn());
																				}
																			} catch (Exception e)
																			{
																				e.printStackTrace();
																			}
																			// Only when the screen was launched with from 1000
																			// does tapping the ticket row open the lottery
																			// screen.
																			if (getIntent().hasExtra("from")
																					&& getIntent().getIntExtra("from", 0) == 1000)
																			{
																				getLlReffTicketEarned(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																				{

																					@Override
																					public void onClick(View arg0)
																					{
																						Intent intent = new Intent(context, LotteryActivity.class);

																						startActivity(intent);

																					}
																				});
																			}
																		}

																		// Note text is HTML rendered through HtmlSpanner; an
																		// empty or missing note hides the terms section.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getNote() != null
																				&& !getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getNote().isEmpty())
																		{
																			getLlArtdTermscondition(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvArtdTcText(PurchaseSummaryActivity.this).setText(
																					new HtmlSpanner().fromHtml(getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																							.getNote()));
																		}
																		else
																		{
																			getLlArtdTermscondition(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}

																		// Tapping the terms header rotates the arrow first,
																		// while the flag still holds the old state, then
																		// flips the flag and expands or collapses the text.
																		getRlArtdTextheadTc(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																		{
																			@Override
																			public void onClick(View v)
																			{
																				callRotateArrow(PurchaseSummaryActivity.this);

																				// Expanding makes the text visible and grows it from
																				// 1 px; collapsing shrinks it from its current
																				// measured height and hides it at the end.
																				if (!isMflagTc(PurchaseSummaryActivity.this))
																				{
																					getLlArtdTcText(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																					setMflagTc(PurchaseSummaryActivity.this, true);
																					expandText(getLlArtdTcText(PurchaseSummaryActivity.this));
																				}
																				else
																				{
																					setMflagTc(PurchaseSummaryActivity.this, false);
																					collapseText(getLlArtdTcText(PurchaseSummaryActivity.this));
																				}
																			}
																		});

																		// Same toggle for the how-to-redeem section, using
																		// its own arrow, flag and text container.
																		getRlArtdHtrTxthead(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																		{
																			@Override
																			public void onClick(View v)
																			{
																				callRotateArrow2(PurchaseSummaryActivity.this);

																				if (!isMflagHtr(PurchaseSummaryActivity.this))
																				{
																					getLlArtdHtrText(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																					setMflagHtr(PurchaseSummaryActivity.this, true);
																					expandText(getLlArtdHtrText(PurchaseSummaryActivity.this));
																				}
																				else
																				{
																					setMflagHtr(PurchaseSummaryActivity.this, false);
																					collapseText(getLlArtdHtrText(PurchaseSummaryActivity.this));
																				}
																			}
																		});

																		// Voucher cards: each price string is parsed and
																		// summed, so prices "500" and "250" show Worth, the
																		// rupee code and 750, plus "x2". Every price must be
																		// an integer string; anything else throws into the
																		// outer handler.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getVoucherCards() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getVoucherCards().size() > 0)
																		{
																			int price = 0;

																			getLlReffCardNVocuher(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getLvRhdVouchers(PurchaseSummaryActivity.this).setVisibility(View.GONE);

																			getLlReffVoucherView(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);

																			for (TableVoucher voucher : getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																					.getVoucherCards())
																			{
																				price = price + Integer.parseInt(voucher.getPrice());
																			}

																			// The view link opens details for the first card's
																			// voucher type only; the value is final so the click
																			// listener can capture it.
																			final int voucherTypeId =
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getVoucherCards().get(0)
																							.getVoucherTypeId();

																			getTvVoucherTotalAmount(PurchaseSummaryActivity.this).setText("Worth " + StaticData.ruppeeCode + price);
																			getTvVoucherCount(PurchaseSummaryActivity.this).setText(
																					"x" + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getVoucherCards().size());

																			findViewById(R.id.tv_reff_view_vouchercode).setOnClickListener(
																					new OnClickListener()
																					{
																						@Override
																						public void onClick(View v)
																						{
																							LocalyticsHelper.postViewButtonEvent("Vouchers", context);
																							Intent intent = new Intent(context,
																									MyVoucherandCoupon_Detail_Activity.class);
																							// Uses the hotel details name as the title, so
																							// getHotelDetails() must still be non-null when the
																							// link is tapped.
																							intent.putExtra("title", getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails()
																									.getName());
																							intent.putExtra("id", voucherTypeId + "");

																							startActivity(intent);
																						}
																					});
																		}
																		else
																		{
																			getLlReffCardNVocuher(PurchaseSummaryActivity.this).setVisibility(View.GONE);

																			getLvRhdVouchers(PurchaseSummaryActivity.this).setVisibility(View.GONE);

																			getLlReffVoucherView(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}
																		
																		// amt keeps the server total as a double for the
																		// tariff and total lines at the end, while Amount
																		// stores its int truncation; for example 1999.9
																		// becomes 1999.
																		double amt = 0.0;
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() != null)
																		{
																			try
																			{
																				amt = getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount();
																				setAmount(PurchaseSummaryActivity.this, (int) amt);

																			} catch (Exception e)
																			{
																				e.printStackTrace();
																			}
																			// Buckets are tested in order, so a boundary value
																			// lands in the lower bucket: 2000 and 4000 give
																			// "2000-4000", 10000 gives "8000-10000", and 10000.5
																			// gives "Above 10000".
																			if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount()
																					 < 2000)
																			{
																				
																				setPriceRange(PurchaseSummaryActivity.this, "Below 2000");
																				
																			}
																			else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() >=  2000
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() <= 	4000)
																			{
																				
																				setPriceRange(PurchaseSummaryActivity.this, "2000-4000");
																				
																			}
																			else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() >=  4000
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() <= 6000)
																			{
																				
																				setPriceRange(PurchaseSummaryActivity.this, "4000-6000");
																				
																			}
																			else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() >=  6000
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() <= 8000)
																			{
																				
																				setPriceRange(PurchaseSummaryActivity.this, "6000-8000");
																			}
																			else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() >=  8000
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() <= 10000)
																			{
																				
																				setPriceRange(PurchaseSummaryActivity.this, "8000-10000");
																			}
																			else
																			{
																				setPriceRange(PurchaseSummaryActivity.this, "Above 10000");
																			
																			}
																		}
																		
																				// categoryName is used as the reported type only
																				// when the dates below are missing.
																				String categoryName  = StaticData.categoryName;
																				 // The "city" extra is reported as the outlet type
																				 // only when it is a non-empty string; otherwise
																				 // "None" is sent.
																				 if(getIntent().hasExtra("city") && getIntent().getStringExtra("city")!=null && !getIntent().getStringExtra("city").equalsIgnoreCase("")){
																						
																						outletType = getIntent().getStringExtra("city");
																			          }
																				 else
																				 {
																					 outletType = "None";
																				 }
																				
																				// Both dates must be present for them to be
																				// reported; if either is missing, both become "None"
																				// and the type switches to the category name.
																				if (getBookingSummary(PurchaseSummaryActivity.this)!=null && getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()!=null && getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckInDate()!=null &&  getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckOutDate()!=null)
																				{
																				checkInDate=getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckInDate();
																				checkOutDate=getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckOutDate();
																				}
																				else
																				{
																				checkInDate = "None";
																				checkOutDate = "None";
																				type = categoryName;
																				}
																				

																				// The event call is wrapped so that a missing hotel
																				// name or any other failure is printed without
																				// stopping the rendering.
																				try
																				{
																					LocalyticsHelper.postBookingSummaryEvent(outletType,
																							getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails().getName(), type,
																							numOfGuests, checkInDate, checkOutDate,
																							getPriceRange(PurchaseSummaryActivity.this),getBookingStatus(PurchaseSummaryActivity.this),
																							StaticData.parentCategoryName,
																							getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount()+"",
																							StaticData.outletType, context);
																				} catch (Exception e)
																				{
																					e.printStackTrace();
																				}
																		
																		// The raw response is kept so the guest info screen
																		// can rebuild the summary from the same JSON.
																		setJsonSummary(PurchaseSummaryActivity.this, result);

																		pb.setVisibility(View.GONE);

																		// When MRP is nonzero and above the tariff, the
																		// tariff line shows MRP and the discount line shows
																		// MRP minus tariff plus Discount; for example MRP
																		// 5000, tariff 4200 and Discount 300 give 1100.
																		// Otherwise a non-null tariff is shown as is, with a
																		// discount line only for a positive Discount.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getMRP() != 0
																				&& ((getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getMRP() > getBookingSummary(PurchaseSummaryActivity.this)
																						.getBookingDetails().getTariff())))
																		{
																			getLlDiscount(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getLlTarrif(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvTariff(PurchaseSummaryActivity.this).setText(
																					String.valueOf("\u20B9" + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																							.getMRP()));

																			getTvDiscount(PurchaseSummaryActivity.this).setText(
																					"\u20B9- "
																							+ (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getMRP() - getBookingSummary(PurchaseSummaryActivity.this)
																									.getBookingDetails().getTariff().intValue() + getDiscount2(PurchaseSummaryActivity.this)));
																		}
																		else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTariff() != null)
																		{
																			getLlTarrif(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvTariff(PurchaseSummaryActivity.this).setText(
																					String.valueOf("\u20B9" + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																							.getTariff()));

																			if (getDiscount2(PurchaseSummaryActivity.this) > 0)
																			{
																				getLlDiscount(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);

																				getTvDiscount(PurchaseSummaryActivity.this).setText("- "+ StaticData.ruppeeCode + getDiscount2(PurchaseSummaryActivity.this));
																			}
																		}

																		// Tax is shown only when present; the VAT row
																		// otherwise keeps its earlier visibility.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTax() != null)
																		{
																			getLlVat(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvVat(PurchaseSummaryActivity.this).setText(
																					String.valueOf("\u20B9" + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																							.getTax()));
																		}

																		// User Details
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getGuestDetails() != null)
																		{
																			// The single guest record is wrapped in a one-item
																			// list because the adapter takes a list.
																			getLlUsrDetails(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			List<TableGuestInfo> guestInfo = new ArrayList<TableGuestInfo>();
																			guestInfo.add(getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getGuestDetails());
																			setHotelRoomGuestAdapter(PurchaseSummaryActivity.this, new HotelRoomGuestAdapter(context, guestInfo));
																			getLvUserDetails(PurchaseSummaryActivity.this).setAdapter(getHotelRoomGuestAdapter(PurchaseSummaryActivity.this));
																			getHotelRoomGuestAdapter(PurchaseSummaryActivity.this).notifyDataSetChanged();
																		}
																		
																		else
																		{
																			getLlUsrDetails(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}

																		// pakages
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages().size() > 0)
																		{

																			// Old rows are removed first so a repeated response
																			// does not stack duplicates. Each row shows the
																			// package name and unit price; a nonzero count
																			// appends " (n) " and multiplies, so price "300"
																			// with count 2 shows 600. The price must be an
																			// integer string.
																			getLvPcDetails(PurchaseSummaryActivity.this).removeAllViews();

																			LayoutInflater layoutInflater = LayoutInflater.from(context);
																			View addView;

																			for (TableOutletPackages outletPackages : getBookingSummary(PurchaseSummaryActivity.this)
																					.getBookingDetails().getPackages())
																			{
																				addView = layoutInflater.inflate(R.layout.item_textview, null);
																				CrownitTextView tedtDesc =
																						(CrownitTextView) addView.findViewById(R.id.tv_expandedDesc);

																				CrownitTextView tedtPrice =
																						(CrownitTextView) addView.findViewById(R.id.tv_price);

																				tedtDesc.setText(outletPackages.getName());

																				tedtPrice.setText("\u20B9" + outletPackages.getPrice());
																				
																				if (outletPackages.getCount() != 0){
																				tedtDesc.setText(tedtDesc.getText() + " (" + outletPackages.getCount() + ") ");
																				tedtPrice.setText("\u20B9" + (Integer.parseInt(outletPackages.getPrice())) * (outletPackages.getCount()));
																				}

																				getLvPcDetails(PurchaseSummaryActivity.this).addView(addView);
																			}

																		}

																		
																		//To get date from api response in format yyyy-mm-dd
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckInDate() != null)
																		{
																			// The check-out date must be non-null as well, and
																			// both dates must split on "-" into at least three
																			// parts, or the outer handler shows the error.
																			String bookingCheckInDate = getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckInDate();
																			String bookingCheckOutDate = getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckOutDate();

																			String arrInDate[] = bookingCheckInDate.split("-");
																			String arrOutDate[] = bookingCheckOutDate.split("-");

																			String tempCheckInYear = arrInDate[0];
																			String tempCheckOutYear = arrOutDate[0];

																			// Turns the two-digit month text into a short name;
																			// a month without its leading zero gives an empty
																			// string.
																			String tempCheckInMonth = callGetStringMonth(PurchaseSummaryActivity.this, arrInDate[1]);
																			String tempCheckOutMonth = callGetStringMonth(PurchaseSummaryActivity.this, arrOutDate[1]);

																			String tempCheckInDate = arrInDate[2];
																			String tempCheckOutDate = arrOutDate[2];

																			getTvCheckInDate(PurchaseSummaryActivity.this).setText(tempCheckInDate);
																			getTvCheckOutDate(PurchaseSummaryActivity.this).setText(tempCheckOutDate);

																			// Shown as month, apostrophe, year; for example a
																			// value YYYY-03-09 shows 09 and Mar'YYYY.
																			getTvCheckInMonthYr(PurchaseSummaryActivity.this).setText(tempCheckInMonth + "'" + tempCheckInYear);
																			getTvCheckOutMonthYr(PurchaseSummaryActivity.this).setText(tempCheckOutMonth + "'" + tempCheckOutYear);

																			// date to calulate the day of week
																			Calendar cal1 = Calendar.getInstance();
																			Calendar cal2 = Calendar.getInstance();

																			// Calendar months are zero-based, hence the minus
																			// one; the weekday of the date set here picks the
																			// label below.
																			cal1.set(Integer.parseInt(arrInDate[0]), Integer.parseInt(arrInDate[1]) - 1,
																					Integer.parseInt(arrInDate[2]));

																			cal2.set(Integer.parseInt(arrOutDate[0]), Integer.parseInt(arrOutDate[1]) - 1,
																					Integer.parseInt(arrOutDate[2]));

																			int checkInDay = cal1.get(Calendar.DAY_OF_WEEK);
																			int checkOutDay = cal2.get(Calendar.DAY_OF_WEEK);

																			// Three-letter labels, with Thursday written "Thr";
																			// the default branch clears the label.
																			switch (checkInDay)
																			{
																			case Calendar.SUNDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Sun");
																				break;
																			case Calendar.MONDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Mon");
																				break;
																			case Calendar.TUESDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Tue");
																				break;
																			case Calendar.WEDNESDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Wed");
																				break;
																			case Calendar.THURSDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Thr");
																				break;
																			case Calendar.FRIDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Fri");
																				break;
																			case Calendar.SATURDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Sat");
																				break;
																			default:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("");
																				break;
																			}

																			switch (checkOutDay)
																			{
																			case Calendar.SUNDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Sun");
																				break;
																			case Calendar.MONDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Mon");
																				break;
																			case Calendar.TUESDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Tue");
																				break;
																			case Calendar.WEDNESDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Wed");
																				break;
																			case Calendar.THURSDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Thr");
																				break;
																			case Calendar.FRIDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Fri");
																				break;
																			case Calendar.SATURDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Sat");
																				break;
																			default:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("");
																				break;
																			}
																		}

																		// For from 1000, a booking whose cancellation flag
																		// is nonzero shows the guest button again, now as a
																		// cancel button that asks for confirmation first.
																		// This runs after the status badge may have hidden
																		// the button.
																		if (getIntent().getIntExtra("from", 0) == 1000)
																		{
																			if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getIsCancellationAllowed() != 0)
																			{
																				getAddGuestInfoButton(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);

																				getAddGuestInfoButton(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																				{
																					@Override
																					public void onClick(View v)
																					{
																						showConfirmationlDialog("Are you sure you want to cancel your booking?");
																					}
																				});
																			}
																		}

																		// For from 1, the button acts only when the intent
																		// has "flow". It records the click, then either
																		// opens guest info directly when the static flag
																		// equals "true", or blocks the room first through
																		// blockHotelRoom, whose callback opens guest info.
																		if (getIntent().getIntExtra("from", 0) == 1)
																		{
																			getAddGuestInfoButton(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																			{
																				@Override
																				public void onClick(View v)
																				{
																					if (progressDialog != null)
																					{
																						progressDialog.dismiss();
																					}

																					if (getIntent().hasExtra("flow"))
																					{
																						getLocalData(PurchaseSummaryActivity.this).put(
																								"addGuestClick",
																								"Yes");
																						if (StaticData.isOYO.equals("true"))
																						{
																							Intent intent =
																									new Intent(context,
																											HotelAddGuestInfoAtBookingActivity.class);
																							// Hands the guest screen the summary's request id,
																							// the current Discount, the outlet id and the raw
																							// summary JSON, with flag 0.
																							intent.putExtra("requestId", getBookingSummary(PurchaseSummaryActivity.this)
																									.getRequestId());
																							intent.putExtra("discount", getDiscount2(PurchaseSummaryActivity.this));
																							intent.putExtra("outletId",
																									getIntent().getIntExtra("outletId", 0));
																							intent.putExtra("bookingData", getJsonSummary(PurchaseSummaryActivity.this));
																							intent.putExtra("flag", 0);
																							startActivity(intent);
																						}
																						else
																						{
																							callBlockHotelRoom(PurchaseSummaryActivity.this);
																						}
																						
																					}
																				}
																			});
																		}
																		// Rooms are listed only when there is at least one;
																		// the list height is then fixed so all rows show.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getRoomGuests() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getRoomGuests().size() > 0)
																		{
																			getLlBsRooms(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);

																			// The adapter is built from the whole summary; the
																			// null argument and the trailing 0 are passed as
																			// they stand.
																			adapter =
																					new HotelRoomSummaryAdapter(context, null, getBookingSummary(PurchaseSummaryActivity.this), 0);

																			getLvGuestInfo(PurchaseSummaryActivity.this).setAdapter(adapter);

																			callSetListViewHeightBasedOnChildren(PurchaseSummaryActivity.this, getLvGuestInfo(PurchaseSummaryActivity.this));
																		}

																		// Rebuilds the same package rows and also reveals
																		// the package details card; removeAllViews keeps the
																		// rows from doubling.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages().size() > 0)
																		{
																			getLlPckDetails(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getLvPcDetails(PurchaseSummaryActivity.this).removeAllViews();

																			LayoutInflater layoutInflater = LayoutInflater.from(context);
																			View addView;

																			for (TableOutletPackages outletPackages : getBookingSummary(PurchaseSummaryActivity.this)
																					.getBookingDetails().getPackages())
																			{
																				addView = layoutInflater.inflate(R.layout.item_textview, null);
																				CrownitTextView tedtDesc =
																						(CrownitTextView) addView.findViewById(R.id.tv_expandedDesc);
																				CrownitTextView tedtPrice =
																						(CrownitTextView) addView.findViewById(R.id.tv_price);

																				tedtDesc.setText(outletPackages.getName());
																				tedtPrice.setText("\u20B9" + outletPackages.getPrice());
																				
																				if (outletPackages.getCount() != 0){
																				tedtDesc.setText(tedtDesc.getText() + " (" +outletPackages.getCount() + ") ");
																				tedtPrice.setText("\u20B9" + (Integer.parseInt(outletPackages.getPrice())) * (outletPackages.getCount()));
																				}

																				getLvPcDetails(PurchaseSummaryActivity.this).addView(addView);
																			}
																		}
																		// Kept for blockHotelRoom, which sends it as the
																		// request id.
																		blockingId = getBookingSummary(PurchaseSummaryActivity.this).getRequestId();

																		// Requires hotel details in the response; a missing
																		// one throws into the outer handler.
																		getTvHotelName(PurchaseSummaryActivity.this).setText(getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails().getName());
																		getTvHotelLocation(PurchaseSummaryActivity.this).setText(
																				getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails().getLocation());

																		getTvCrownsEarned(PurchaseSummaryActivity.this).setText(
																				String.valueOf(getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCrownsEarned()));

																		// This total is a first value; the pricing pass at
																		// the end of this case always overwrites it.
																		getTvTotal(PurchaseSummaryActivity.this).setText(
																				String.valueOf("\u20B9"
																						+ getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount()));

																		// Picasso loads the hotel image scaled to fit the
																		// view, showing the default outlet drawable until it
																		// arrives.
																		Picasso.with(context)
																				.load(getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails().getImage()).fit()
																				.placeholder(R.drawable.default_outlet).into(getHotelImageView(PurchaseSummaryActivity.this));

																		try
																		{
																			// Combines the first cancellation policy entry and
																			// the payment policy, separated by a line break, or
																			// uses whichever one exists; with neither, the
																			// policy link is hidden.
																			String policy = null;									

																			if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPaymentPolicy() != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCancellationPolicy() != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCancellationPolicy().size() > 0)
																			{
																				policy =
																						getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCancellationPolicy()
																								.get(0).getText()
																								+ " \n"
																								+ getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																										.getPaymentPolicy();
																			}
																			else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCancellationPolicy() != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCancellationPolicy().size() > 0)
																			{
																				policy =
																						getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCancellationPolicy()
																								.get(0).getText();
																			}
																			else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPaymentPolicy() != null)
																			{
																				policy = getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPaymentPolicy();
																			}
																			if (policy == null)
																			{
																				getTvCancelPolicy(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																			}
																			else
																			{
																				getTvCancelPolicy(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			}

																			// Copied into a final local so the click listener
																			// can capture it.
																			final String pol = policy;

																			getTvCancelPolicy(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																			{
																				@Override
																				public void onClick(View v)
																				{
																					// Records the policy click before showing the text.
																					getLocalData(PurchaseSummaryActivity.this).put("cancelPolicyClick",
																							"Yes");
																					showDialog(pol);
																				}
																			});

																		} catch (Exception e)
																		{
																			e.printStackTrace();
																		}

																		// GVIP CARD
																		try
																		{
																			// The card shows only when a non-blank card code
																			// exists; any failure while filling it hides the
																			// card again.
																			if (getBookingSummary(PurchaseSummaryActivity.this) != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails() != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCardDetails() != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCardDetails().getCode() != null
																					&& !getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCardDetails().getCode()
																							.trim().equalsIgnoreCase(""))
																			{
																				getTvGvipLine1(PurchaseSummaryActivity.this)
																						.setText(
																								getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																										.getCardDetails().getPrice());
																				getTvGvipLine2(PurchaseSummaryActivity.this)
																						.setText(
																								getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																										.getCardDetails().getValidIn());
																				getTvGvipLine3(PurchaseSummaryActivity.this)
																						.setText(
																								getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																										.getCardDetails().getValidTill());

																				getTvGvipMainLine(PurchaseSummaryActivity.this)
																						.setText(
																								getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																										.getCardDetails().getCode());

																				getMainGvipCard(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			}
																			else
																			{
																				getMainGvipCard(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																			}
																		} catch (Exception e)
																		{
																			getMainGvipCard(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																			e.printStackTrace();
																		}

																		// For from 6, the region name is saved to the
																		// session only when the booking's phone number
																		// equals userMobileNo and the region name is neither
																		// "null" nor empty. Appending "" turns a null into
																		// the text "null", which the check then rejects.
																		if (getIntent().getIntExtra("from", 0) == 6)
																		{
																			String mobileno =
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getUserDetails()
																							.getPhoneNo()
																							+ "";
																			String usercircle =
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getUserDetails().getRegion()
																							.getName()
																							+ "";
																			if (userMobileNo.equalsIgnoreCase(mobileno)
																					&& !usercircle.equalsIgnoreCase("null")
																					&& !usercircle.equalsIgnoreCase(""))
																			{
																				sessionManager.setKeyUsercircle(usercircle);
																			}
																		}
																				
																		// Final pricing pass. With a nonzero Discount the
																		// tariff row is relabelled "Amount" and shows amt,
																		// and the total is amt minus Discount; for example
																		// 1500.0 and 200 give 1300.0. A result of zero or
																		// less shows 0, marks a zero payment, calls
																		// confirmBooking to relabel the button, and then
																		// hides that button.
																		if (getDiscount2(PurchaseSummaryActivity.this) != 0)
																		{	getLlDiscount(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvDiscount(PurchaseSummaryActivity.this).setText("- " + StaticData.ruppeeCode + " " + getDiscount2(PurchaseSummaryActivity.this));
																		
																		
																	        	getLlTarrif(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																				
																			
																			getTvTariff(PurchaseSummaryActivity.this).setText("\u20B9" + amt);
																			
																			// Looks the label up again by id rather than using
																			// the tv_Tarrif_label field.
																			TextView tarrifLabel = (CrownitTextView) findViewById(R.id.tv_tarrif_label); 
																			tarrifLabel.setText("Amount");
																			
																			double total = amt - getDiscount2(PurchaseSummaryActivity.this);
																			if (total >0)
																			{
																			getTvTotal(PurchaseSummaryActivity.this).setText("\u20B9" + total);
																			}
																			else
																			{
																				getTvTotal(PurchaseSummaryActivity.this).setText("\u20B9 0");
																				
																				// nothing left to pay, so the booking is confirmed right away
																				setTotal(PurchaseSummaryActivity.this, 0);
																				setZeroPayment(PurchaseSummaryActivity.this, true);
																				callConfirmBooking(PurchaseSummaryActivity.this);
																				getAddGuestInfoButton(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																			}
																		}
																		else 
																		{
																			// Without a discount the total shows the server
																			// amount as a double, for example 1500.0.
																			getTvTotal(PurchaseSummaryActivity.this).setText("\u20B9" + amt);
																		}																		

																		break;
																	}

																} catch (Exception e)
																{
																	// Any failure during rendering is printed, passed to
																	// logExcption, and shown with the apology snackbar
																	// and dialog.
																	e.printStackTrace();
																	CrashlyticsHelper.logExcption(e);
																	new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this),
																			"We apologise something went wrong. Please try again.",
																			SnackbarHelper.duration(0));
																	ConnectionErrorHelper.showSomethingWrongDialog(PurchaseSummaryActivity.this, true,
																			"Purchase Summary");
																}
															}
															else
															{
																new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this),
																		"We apologise something went wrong. Please try again.",
																		SnackbarHelper.duration(0));
																ConnectionErrorHelper.showSomethingWrongDialog(PurchaseSummaryActivity.this, true,
																		"Purchase Summary");
															}
														}
													};
    /**
     * Handles the room block response. Code 0 shows the server message. Code 1 reads whether the
     * hotel details changed: unchanged details open guest info with the new request id, this
     * summary's JSON and Discount, while changed details show a dialog that can reload the
     * summary.
     */
    NetworkInterface callBackRoomBlock = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if(((Activity)context).isFinishing()){
                return;
            }
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            if (result != null && !result.equals("null")) {
                try {
                    getLogTag();
                    ApiHotelModel.BlockRoom obj = gson.fromJson(result, ApiHotelModel.BlockRoom.class);
                    // Only codes 0 and 1 are handled; any other code does nothing.
                    int code = obj.getResponseCode();
                    switch (code) {
                        case 0:
                            new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this), obj.getErrorMessage().toString(), 0);
                            break;
                        case 1:
                            // Only 0 and 1 are handled; any other value leaves the screen
                            // unchanged.
                            int isDetailsChanged = obj.getBlockDetails().getIsDetailsChanged();
                            switch (isDetailsChanged) {
                                case 0:
                                    Intent intent = new Intent(context, HotelAddGuestInfoAtBookingActivity.class);
                                    intent.putExtra("requestId",obj.getRequestId());
                                    intent.putExtra("outletId",getIntent().getIntExtra("outletId",0));
                                    intent.putExtra("bookingData",getJsonSummary(PurchaseSummaryActivity.this));
                                    intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                    // The flag is taken as is from the block details and tells the
                                    // guest screen which guest details to collect.
                                    intent.putExtra("flag", obj.getBlockDetails().getRequireAllGuestDetails());
                                    startActivity(intent);
                                    break;
                                case 1:
                                    //about details changed reload the page
                                    showDialogHotelDetailsChanged(obj.getBlockDetails().getDetailsChangedText());
                                    break;
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this), "We apologise something went wrong. Please try again.", 0);
                }
            } else {
                new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this), "We apologise something went wrong. Please try again.", 0);
            }
        }
    };
    /**
     * Records the cancellation outcome in bookedData: the server's error message on code 0, or
     * "Confirmed" on code 1, after which a dialog leads back to home.
     */
    NetworkInterface callBackCancelBooking = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if(((Activity)context).isFinishing()){
                return;
            }
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            if (result != null && !result.equals("null")) {
                try {
                    getLogTag();
                    ApiHotelModel.HotelCancelBooking obj = gson.fromJson(result, ApiHotelModel.HotelCancelBooking.class);
                    int code = obj.getResponseCode();
                    switch (code) {
                        case 0:
                            // Stores the server's message as the status while also showing it in a
                            // snackbar.
                            getBookedData(PurchaseSummaryActivity.this).put("CancellationStatus",obj.getErrorMessage());
                            new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this), obj.getErrorMessage().toString(), 0);
                            break;
                        case 1:
                            getBookedData(PurchaseSummaryActivity.this).put("CancellationStatus","Confirmed");
                            showCancelDialog("Your Booking has been cancelled !");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this), "We apologise something went wrong. Please try again.", 0);
                }
            } else {
                new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this), "We apologise something went wrong. Please try again.", 0);
            }
        }
    };
    /**
     * Handles the promo code response. The spinner is hidden first. A null result and code 0 show
     * a generic error, and code 0 also re-shows and re-arms the apply link. Code 1 with promo
     * status 1 locks the field and may redraw prices; any other status marks the code invalid and
     * shows the server message in red.
     */
    NetworkInterface callBackPromoCode = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The spinner is hidden whatever the outcome, since applyPromoCode showed it when the
            // request was sent.
            if (getPromoProgress(PurchaseSummaryActivity.this) != null) {
                getPromoProgress(PurchaseSummaryActivity.this).setVisibility(View.INVISIBLE);
            }
            if (result == null) {
                getTvPromoStatus(PurchaseSummaryActivity.this).setText("oops!, Something went wrong");
            } else {
                try {
                    // The parsed response is stored in the field so updateUIwithNewOffers and
                    // isPromoCodeApplicable can read it; a parse failure lands in the catch below
                    // and is only printed.
                    data = gson.fromJson(result, ApiOffersModel.GetPromoCode.class);
                    switch (getPromoCodeData(PurchaseSummaryActivity.this).getResponseCode()) {
                        case 0:
                            getTvPromoApply(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
                            getTvPromoApply(PurchaseSummaryActivity.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    applyPromoCode();
                                }
                            });
                            getTvPromoStatus(PurchaseSummaryActivity.this).setText("oops!, Something went wrong");
                            break;
                        case 1:
                            // Promo status 1 means the code was accepted; every other value is
                            // handled as invalid.
                            switch (getPromoCodeData(PurchaseSummaryActivity.this).getPromoStatus()) {
                                case 1:
                                    // Marks the code applied and detaches the link's listener so
                                    // the same code cannot be sent again.
                                    setPromoCodeApplied(PurchaseSummaryActivity.this, true);
                                    LocalyticsHelper.postPromoOnPurchaseSummaryEvent("Valid", StaticData.categoryName, StaticData.parentCategoryName, context);
                                    getTvPromoApply(PurchaseSummaryActivity.this).setOnClickListener(null);
                                    try {
                                        // The green tick is set inside its own try so a drawable
                                        // problem does not stop the rest of the accepted path.
                                        getPromoCodeEditText(PurchaseSummaryActivity.this).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_tick, 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    getPromoCodeEditText(PurchaseSummaryActivity.this).setTextColor(Color.parseColor("#cccccc"));
                                    // Shows the server's message when it is non-blank; otherwise
                                    // shows "Applied", both in grey.
                                    if (getPromoCodeData(PurchaseSummaryActivity.this).getMessage() != null && !getPromoCodeData(PurchaseSummaryActivity.this).getMessage().trim().isEmpty()) {
                                        getTvPromoStatus(PurchaseSummaryActivity.this).setText(getPromoCodeData(PurchaseSummaryActivity.this).getMessage());
                                        getTvPromoStatus(PurchaseSummaryActivity.this).setTextColor(getResources().getColor(R.color.grey_600));
                                    } else {
                                        getTvPromoStatus(PurchaseSummaryActivity.this).setText("Applied");
                                        getTvPromoStatus(PurchaseSummaryActivity.this).setTextColor(getResources().getColor(R.color.grey_600));
                                    }
                                    // The field becomes non-editable once a code is accepted.
                                    getPromoCodeEditText(PurchaseSummaryActivity.this).setFocusable(false);
                                    getPromoCodeEditText(PurchaseSummaryActivity.this).setFocusableInTouchMode(false);
                                    getPromoCodeEditText(PurchaseSummaryActivity.this).setClickable(false);

                                    //overwriting current offers by new offers
                                    try {
                                        // Other screens that read the shared StaticData outlet now
                                        // see the promo's offers and crown cap. A failure here,
                                        // such as a null shared outlet, is printed and the redraw
                                        // check below still runs.
                                        StaticData.FullOutletDataWithVoucher.getOutletDetails().setOfferDetails(getPromoCodeData(PurchaseSummaryActivity.this).getOutletDetails().getOfferDetails());
                                        StaticData.FullOutletDataWithVoucher.getOutletDetails().setOutletMaxCrowns(getPromoCodeData(PurchaseSummaryActivity.this).getOutletDetails().getOutletMaxCrowns());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Prices are redrawn only when the response names a real
                                    // outlet, with nonzero id and isOutlet, and at least one offer
                                    // value differs from fullOutletData's, as
                                    // isPromoCodeApplicable checks.
                                    if (getPromoCodeData(PurchaseSummaryActivity.this).getOutletDetails() != null && getPromoCodeData(PurchaseSummaryActivity.this).getOutletDetails().getId() != 0 && getPromoCodeData(PurchaseSummaryActivity.this).getOutletDetails().getIsOutlet() != 0) {
                                        if (isPromoCodeApplicable()) {
                                            setPromoCodeApplied(PurchaseSummaryActivity.this, true);
                                            callUpdateUIwithNewOffers(PurchaseSummaryActivity.this);
                                        }
                                    }
                                    break;
                                default:
                                    // An invalid code clears the applied flag and re-arms the
                                    // apply link so the user can try another code.
                                    setPromoCodeApplied(PurchaseSummaryActivity.this, false);
                                    getTvPromoApply(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
                                    LocalyticsHelper.postPromoOnPurchaseSummaryEvent("Invalid", StaticData.categoryName, StaticData.parentCategoryName, context);
                                    getTvPromoApply(PurchaseSummaryActivity.this).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            applyPromoCode();
                                        }
                                    });
                                    getTvPromoStatus(PurchaseSummaryActivity.this).setText(getPromoCodeData(PurchaseSummaryActivity.this).getMessage());
                                    getTvPromoStatus(PurchaseSummaryActivity.this).setTextColor(getResources().getColor(R.color.red));

                                    break;
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    // Static accessors for the activity's views and state
    public static CardView getLlDates(PurchaseSummaryActivity activity) {
        return activity.ll_dates;
    }

    public static TextView getTvViewPackages(PurchaseSummaryActivity activity) {
        return activity.tv_view_packages;
    }

    public static LinearLayout getLlDiscount(PurchaseSummaryActivity activity) {
        return activity.ll_discount;
    }

    public static CrownitTextView getTvVoucherCount(PurchaseSummaryActivity activity) {
        return activity.tv_voucher_count;
    }

    public static LinearLayout getLlPackageView(PurchaseSummaryActivity activity) {
        return activity.ll_package_view;
    }

    public static CrownitTextView getTvVoucherTotalAmount(PurchaseSummaryActivity activity) {
        return activity.tv_voucher_total_amount;
    }

    public static CardView getLlPckDetails(PurchaseSummaryActivity activity) {
        return activity.ll_pck_details;
    }

    /**
     * Stores the truncated server total; the pricing pass at the end of the summary callback uses
     * the double amt instead.
     */
    public static void setAmount(PurchaseSummaryActivity activity, int amount) {
        activity.Amount = amount;
    }

    public static CardView getLlReffCardNVocuher(PurchaseSummaryActivity activity) {
        return activity.ll_reff_card_n_vocuher;
    }

    public static void setDiscount(PurchaseSummaryActivity activity, int discount) {
        activity.Discount = discount;
    }

    public static LinearLayout getLlReffTicketEarned(PurchaseSummaryActivity activity) {
        return activity.ll_reff_ticket_earned;
    }

    public static void setTotal(PurchaseSummaryActivity activity, int total) {
        activity.Total = total;
    }

    public static LinearLayout getLlReffVoucherView(PurchaseSummaryActivity activity) {
        return activity.ll_reff_voucher_view;
    }

    public static void setBookingSummary(PurchaseSummaryActivity activity, ApiHotelModel.BookingSummary bookingSummary) {
        activity.bookingSummary = bookingSummary;
    }

    public static LinearLayout getLlTarrif(PurchaseSummaryActivity activity) {
        return activity.ll_tarrif;
    }

    public static void setPromoCodeData(PurchaseSummaryActivity activity, ApiOffersModel.GetPromoCode data) {
        activity.data = data;
    }

    public static CardView getLlUsrDetails(PurchaseSummaryActivity activity) {
        return activity.ll_usr_details;
    }

    public static void setHotelRoomGuestAdapter(PurchaseSummaryActivity activity, HotelRoomGuestAdapter hotelRoomGuestAdapter) {
        activity.hotelRoomGuestAdapter = hotelRoomGuestAdapter;
    }

    public static LinearLayout getLlVat(PurchaseSummaryActivity activity) {
        return activity.ll_vat;
    }

    public static void setZeroPayment(PurchaseSummaryActivity activity, boolean isZeroPayment) {
        activity.isZeroPayment = isZeroPayment;
    }

    /**
     * Returns the raw map type, so callers put string keys and values without type checks.
     */
    public static HashMap getLocalData(PurchaseSummaryActivity activity) {
        return activity.localData;
    }

    public static void setJsonSummary(PurchaseSummaryActivity activity, String jsonSummary) {
        activity.jsonSummary = jsonSummary;
    }

    public static ListView getLvCardDetails(PurchaseSummaryActivity activity) {
        return activity.lv_card_details;
    }

    public static void setMflagHtr(PurchaseSummaryActivity activity, boolean mflag_htr) {
        activity.mflag_htr = mflag_htr;
    }

    public static ListView getLvGuestInfo(PurchaseSummaryActivity activity) {
        return activity.lv_guestInfo;
    }

    public static void setMflagTc(PurchaseSummaryActivity activity, boolean mflag_tc) {
        activity.mflag_tc = mflag_tc;
    }

    public static LinearLayout getLvPcDetails(PurchaseSummaryActivity activity) {
        return activity.lv_pc_details;
    }

    public static void setPriceRange(PurchaseSummaryActivity activity, String priceRange) {
        activity.priceRange = priceRange;
    }

    public static ListView getLvRhdVouchers(PurchaseSummaryActivity activity) {
        return activity.lv_rhd_vouchers;
    }

    public static void setPromoCodeApplied(PurchaseSummaryActivity activity, boolean promoCodeApplied) {
        activity.promoCodeApplied = promoCodeApplied;
    }

    public static ListView getLvUserDetails(PurchaseSummaryActivity activity) {
        return activity.lv_user_details;
    }

    /**
     * Argument order is (time, index), matching the private method's (secondsLeft,
     * activeLotteryId).
     */
    public static void callAddWeeklyRushEventGoogleCalender(PurchaseSummaryActivity activity, long time, int index) {
        activity.addWeeklyRushEventGoogleCalender(time, index);
    }

    public static LinearLayout getMainGvipCard(PurchaseSummaryActivity activity) {
        return activity.main_GVIP_Card;
    }

    public static void callApplyPromoCode(PurchaseSummaryActivity activity) {
        activity.applyPromoCode();
    }

    public static boolean isMflagHtr(PurchaseSummaryActivity activity) {
        return activity.mflag_htr;
    }

    public static void callBlockHotelRoom(PurchaseSummaryActivity activity) {
        activity.blockHotelRoom();
    }

    public static boolean isMflagTc(PurchaseSummaryActivity activity) {
        return activity.mflag_tc;
    }

    public static void callCancelBooking(PurchaseSummaryActivity activity) {
        activity.cancelBooking();
    }

    public static String getPriceRange(PurchaseSummaryActivity activity) {
        return activity.priceRange;
    }

    public static void callConfirmBooking(PurchaseSummaryActivity activity) {
        activity.confirmBooking();
    }

    public static ProgressBar getPromoProgress(PurchaseSummaryActivity activity) {
        return activity.promoProgress;
    }

    public static void callGetHotelBookingSummary(PurchaseSummaryActivity activity) {
        activity.getHotelBookingSummary();
    }

    public static RelativeLayout getRlArtdHtrTxthead(PurchaseSummaryActivity activity) {
        return activity.rl_artd_htr_txthead;
    }

    public static String callGetStringMonth(PurchaseSummaryActivity activity, String month) {
        return activity.getStringMonth(month);
    }

    public static RelativeLayout getRlArtdTextheadTc(PurchaseSummaryActivity activity) {
        return activity.rl_artd_texthead_tc;
    }

    public static boolean callIsPromoCodeApplicable(PurchaseSummaryActivity activity) {
        return activity.isPromoCodeApplicable();
    }

    public static RelativeLayout getRlMainHotelBilling(PurchaseSummaryActivity activity) {
        return activity.rl_main_hotel_billing;
    }

    public static void callRotateArrow(PurchaseSummaryActivity activity) {
        activity.rotateArrow();
    }

    public static CrownitTextView getTvCheckInDate(PurchaseSummaryActivity activity) {
        return activity.tv_CheckIn_date;
    }

    public static void callRotateArrow2(PurchaseSummaryActivity activity) {
        activity.rotateArrow2();
    }

    public static CrownitTextView getTvCheckInDay(PurchaseSummaryActivity activity) {
        return activity.tv_CheckIn_day;
    }

    public static void callSetListViewHeightBasedOnChildren(PurchaseSummaryActivity activity, ListView view) {
        activity.setListViewHeightBasedOnChildren(view);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Reads the current Discount; every proceed listener reads it at click time, so it reflects
     * the latest price redraw.
     */
    public static int getDiscount2(PurchaseSummaryActivity mContext) {
        return mContext.Discount;
    }

    public static CrownitButton getAddGuestInfoButton(PurchaseSummaryActivity mContext) {
        return mContext.bt_addGuestInfo;
    }

    public static ApiOffersModel.GetPromoCode getPromoCodeData(PurchaseSummaryActivity mContext) {
        return mContext.data;
    }

    public static CrownitEditText getPromoCodeEditText(PurchaseSummaryActivity mContext) {
        return mContext.et_promoCode;
    }

    public static void callUpdateUIwithNewOffers(PurchaseSummaryActivity mContext) {
        mContext.updateUIwithNewOffers();
    }

    public static CrownitTextView getTvGvipLine1(PurchaseSummaryActivity mContext) {
        return mContext.tv_GVIP_line1;
    }

    public static CrownitTextView getTvGvipLine2(PurchaseSummaryActivity mContext) {
        return mContext.tv_GVIP_line2;
    }

    public static CrownitTextView getTvGvipLine3(PurchaseSummaryActivity mContext) {
        return mContext.tv_GVIP_line3;
    }

    public static CrownitTextView getTvGvipMainLine(PurchaseSummaryActivity mContext) {
        return mContext.tv_GVIP_mainLine;
    }

    public static CrownitTextView getTvCrownsEarned(PurchaseSummaryActivity mContext) {
        return mContext.tv_crownsEarned;
    }

    public static ApiHotelModel.BookingSummary getBookingSummary(PurchaseSummaryActivity mContext) {
        return mContext.bookingSummary;
    }

    public static CrownitTextView getTvHotelLocation(PurchaseSummaryActivity mContext) {
        return mContext.tv_hotelLocation;
    }

    public static ImageView getHotelImageView(PurchaseSummaryActivity mContext) {
        return mContext.iv_hotelImage;
    }

    public static CrownitTextView getTvCheckInMonthYr(PurchaseSummaryActivity mContext) {
        return mContext.tv_CheckIn_monthYr;
    }

    public static CrownitTextView getTvCheckOutDate(PurchaseSummaryActivity mContext) {
        return mContext.tv_CheckOut_date;
    }

    public static CrownitTextView getTvCheckOutDay(PurchaseSummaryActivity mContext) {
        return mContext.tv_CheckOut_day;
    }

    public static CrownitTextView getTvCheckOutMonthYr(PurchaseSummaryActivity mContext) {
        return mContext.tv_CheckOut_monthYr;
    }

    public static CrownitTextView getTvCancelPolicy(PurchaseSummaryActivity mContext) {
        return mContext.tv_cancelPolicy;
    }

    public static CrownitTextView getTvDiscount(PurchaseSummaryActivity mContext) {
        return mContext.tv_discount;
    }

    public static TextView getTvTicketEarned(PurchaseSummaryActivity mContext) {
        return mContext.tv_hbi_ticketEarned;
    }

    public static CrownitTextView getTvArtdHtrTxt(PurchaseSummaryActivity mContext) {
        return mContext.tv_artd_htr_txt;
    }

    public static CrownitTextView getTvArtdTcText(PurchaseSummaryActivity mContext) {
        return mContext.tv_artd_tc_text;
    }

    public static CrownitTextView getTvCabMode(PurchaseSummaryActivity mContext) {
        return mContext.tv_cab_mode;
    }

    public static CardView getCardOla(PurchaseSummaryActivity mContext) {
        return mContext.card_ola;
    }

    public static CrownitTextView getTvCabDistance(PurchaseSummaryActivity mContext) {
        return mContext.tv_cab_distance;
    }

    public static CrownitTextView getTvCabFare(PurchaseSummaryActivity mContext) {
        return mContext.tv_cab_fare;
    }

    public static CrownitTextView getTvCabPayableAmt(PurchaseSummaryActivity mContext) {
        return mContext.tv_cab_payable_amt;
    }

    public static HotelRoomGuestAdapter getHotelRoomGuestAdapter(PurchaseSummaryActivity mContext) {
        return mContext.hotelRoomGuestAdapter;
    }

    public static HashMap<String, String> getBookedData(PurchaseSummaryActivity mContext) {
        return mContext.bookedData;
    }

    public static String getBookingStatus(PurchaseSummaryActivity mContext) {
        return mContext.bookingStatus;
    }

    public static ApiCheckinModel.FullOutletData getFullOutletData(PurchaseSummaryActivity mContext) {
        return mContext.fullOutletData;
    }

    public static void callShowNaggingScreen(PurchaseSummaryActivity mContext) {
        mContext.showNaggingScreen();
    }

    public static void callSetListViewHeightCards(PurchaseSummaryActivity mContext, ListView listViewObj1) {
        mContext.setListViewHeightCards(listViewObj1);
    }

    /**
     * Animates a view's height linearly from its measured height down to zero, then hides it; a
     * 300 px view is set to 150 px halfway through. It is static so the click handlers can call
     * it, and it works on any view that has layout params.
     */
    public static void collapseText(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view instead of setting height 0; expandText resets the
                // height before the view is shown again.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            // Reports that the view's bounds change, so a layout pass happens on every frame.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Rotates the terms arrow 180 degrees about its centre over 300 ms. It reads mflag_tc before
     * the click handler flips it: collapsed turns 0 to 180, expanded turns 180 back to 0.
     */
    private void rotateArrow() {
        Animation rotate;
        if (!mflag_tc)
            rotate = new RotateAnimation(0, 180, Animation.ABSOLUTE, iv_artd_tc_arrow.getWidth() / 2, Animation.ABSOLUTE, iv_artd_tc_arrow.getHeight() / 2);
        else
            rotate = new RotateAnimation(180, 0, Animation.ABSOLUTE, iv_artd_tc_arrow.getWidth() / 2, Animation.ABSOLUTE, iv_artd_tc_arrow.getHeight() / 2);

        rotate.setDuration(300);
        // Fill-after keeps the arrow at its end angle; without it the arrow would snap back once
        // the animation ends.
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        iv_artd_tc_arrow.startAnimation(rotate);

    }

    /**
     * Same rotation for the how-to-redeem arrow, driven by mflag_htr.
     */
    private void rotateArrow2() {
        Animation rotate;
        if (!mflag_htr)
            rotate = new RotateAnimation(0, 180, Animation.ABSOLUTE, iv_artd_htr_arrow.getWidth() / 2, Animation.ABSOLUTE, iv_artd_htr_arrow.getHeight() / 2);
        else
            rotate = new RotateAnimation(180, 0, Animation.ABSOLUTE, iv_artd_htr_arrow.getWidth() / 2, Animation.ABSOLUTE, iv_artd_htr_arrow.getHeight() / 2);

        rotate.setDuration(300);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        iv_artd_htr_arrow.startAnimation(rotate);
    }

    /**
     * Loads an existing booking by id from the booking list item endpoint, and the response goes
     * to callBackBookingSummary. When offline it shows a snackbar and the connection error dialog
     * and sends nothing.
     */
    private void getPurchaseSummaryDetail(int bookingId) {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Fetching Details...", true);
            // This dialog can be cancelled by the user, unlike the one in getHotelBookingSummary,
            // which the four-argument show makes non-cancelable.
            progressDialog.setCancelable(true);
            HashMap<String, String> mapHotel = new HashMap<>();
            mapHotel.put("bookingId", String.valueOf(bookingId));
            HotelApis hotelApis = new HotelApis(mapHotel, apiHeaderCall());
            hotelApis.execute(HotelApis.HOTEL_BOOKING_LIST_ITEM, callBackBookingSummary);
        } else {
            new SnackbarHelper(rl_main_hotel_billing, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            ConnectionErrorHelper.showConnectionErrorDialog(this, true, "Purchase Summary");
        }
    }

    /**
     * Requests a new summary for the outletId and requestId extras, each 0 when absent. The
     * details-changed dialog also calls it to refresh the screen.
     */
    private void getHotelBookingSummary() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Fetching Summary...", true);

            HashMap<String, String> mapHotel = new HashMap<>();
            mapHotel.put("outlet_id", String.valueOf(getIntent().getIntExtra("outletId", 0)));
            mapHotel.put("requestId", String.valueOf(getIntent().getIntExtra("requestId", 0)));
            HotelApis hotelApis = new HotelApis(mapHotel, apiHeaderCall());
            hotelApis.execute(HotelApis.HOTEL_BOOKING_SUMMARY, callBackBookingSummary);
        } else {
            new SnackbarHelper(rl_main_hotel_billing, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            ConnectionErrorHelper.showConnectionErrorDialog(this, true, "Purchase Summary");
        }
    }

    /**
     * Maps a two-digit month such as "03" to "Mar"; any other text, including "3" with no leading
     * zero, gives an empty string.
     */
    private String getStringMonth(String checkInMonth) {
        String monthInNumber = "";
        switch (checkInMonth) {
            case "01":
                monthInNumber = "Jan";
                break;
            case "02":
                monthInNumber = "Feb";
                break;
            case "03":
                monthInNumber = "Mar";
                break;
            case "04":
                monthInNumber = "Apr";
                break;
            case "05":
                monthInNumber = "May";
                break;
            case "06":
                monthInNumber = "Jun";
                break;
            case "07":
                monthInNumber = "Jul";
                break;
            case "08":
                monthInNumber = "Aug";
                break;
            case "09":
                monthInNumber = "Sep";
                break;
            case "10":
                monthInNumber = "Oct";
                break;
            case "11":
                monthInNumber = "Nov";
                break;
            case "12":
                monthInNumber = "Dec";
                break;

        }
        return monthInNumber;
    }

    // True when any offer value returned with the promo code differs from the outlet's current offer.
    private boolean isPromoCodeApplicable() {
        // Both outlets must carry offer details with every offer object present; a null one
        // throws. In the promo callback that exception is caught and printed, so the redraw is
        // skipped. The first differing value returns true.
        TableOutlets.OfferDetails currentOffer = fullOutletData.getOutletDetails().getOfferDetails();
        TableOutlets.OfferDetails promoOffer = data.getOutletDetails().getOfferDetails();
        if (currentOffer.getCrown().getValue() != promoOffer.getCrown().getValue()) {
            return true;
        }
        if (currentOffer.getFlatpct().getValue() != promoOffer.getFlatpct().getValue()) {
            return true;
        }
        if (currentOffer.getPct().getValue() != promoOffer.getPct().getValue()) {
            return true;
        }
        if (currentOffer.getTicket().getValue() != promoOffer.getTicket().getValue()) {
            return true;
        }
        if (isVoucherOfferUpdated(currentOffer, promoOffer)) {
            return true;
        }
        if (currentOffer.getDiscount().getValue() != promoOffer.getDiscount().getValue()) {
            return true;
        }
        if (currentOffer.getDiscountPct().getValue() != promoOffer.getDiscountPct().getValue()) {
            return true;
        }
        return currentOffer.getDiscountFlatPct().getValue() != promoOffer.getDiscountFlatPct().getValue();
    }

    /**
     * Voucher offers count as changed when the lists differ in size or the pair at any index holds
     * different values. Order matters, so the same values in another order also count as changed,
     * while two empty lists do not.
     */
    private boolean isVoucherOfferUpdated(TableOutlets.OfferDetails currentOffer, TableOutlets.OfferDetails promoOffer) {
        if (currentOffer.getVoucher().size() != promoOffer.getVoucher().size()) {
            return true;
        }
        for (int i = 0; i < currentOffer.getVoucher().size(); i++) {
            if (currentOffer.getVoucher().get(i).getValue()
                    != promoOffer.getVoucher().get(i).getValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts a one-hour calendar event with an alert reminder, saves the lottery id in the
     * session, and confirms with a snackbar. A lottery id of 0 returns at once. Any failure,
     * including an insert that returns no URI, is printed and passed to logExcption.
     */
    private void addWeeklyRushEventGoogleCalender(long secondsLeft, int activeLotteryId) {
        if (activeLotteryId == 0) {
            return;
        }
        try {
            // The start is now plus secondsLeft seconds, moved five minutes earlier; secondsLeft
            // 3600 gives a start 55 minutes from now.
            long startTimeinSec = System.currentTimeMillis() + secondsLeft * 1000;
            long startTimeinMiliSec = startTimeinSec - (5 * 60 * 1000);

            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startTimeinMiliSec);
            values.put(CalendarContract.Events.TITLE, "Crownit Weekly Rush");
            values.put(CalendarContract.Events.DESCRIPTION, "Don't forget to claim your prize. Participate in Weekly Rush.\nAlarm Trigger Time - At 3:00-4:00 on Friday");
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());//Your android device Time Zone
            // Writes to calendar id 1, which needs the calendar permissions; the dialog runs
            // CheckPermission(2) before calling this.
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            values.put(CalendarContract.Events.DURATION, "+P1H");
            values.put(CalendarContract.Events.HAS_ALARM, 1); //0 for false, 1 for true

            // The new event's id is the last path segment of the returned URI. The reminder row
            // links to that id and alerts 5 minutes before the start.
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            long eventID = Long.parseLong(uri.getLastPathSegment());

            ContentValues reminderValues = new ContentValues();
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            reminderValues.put(CalendarContract.Reminders.MINUTES, 5);
            cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);

            int eid = Integer.parseInt(uri.getLastPathSegment());
            // Stores the lottery id in the session only after both inserts succeed.
            sessionManager.setLotteryId(activeLotteryId);

            new SnackbarHelper(rl_main_hotel_billing, "Added successfully to the calendar.", SnackbarHelper.duration(0));
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Asks the server to block the room for blockingId, the request id from the last summary;
     * callBackRoomBlock handles the result. When offline it only shows a snackbar.
     */
    private void blockHotelRoom() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Processing your Booking...", true);

            HashMap<String, String> mapHotel = new HashMap<>();
            mapHotel.put("outlet_id", String.valueOf(getIntent().getIntExtra("outletId", 0)));
            mapHotel.put("requestId", String.valueOf(blockingId));
            HotelApis hotelApis = new HotelApis(mapHotel, apiHeaderCall());
            hotelApis.execute(HotelApis.HOTEL_ROOM_BLOCK, callBackRoomBlock);
        } else {
            new SnackbarHelper(rl_main_hotel_billing, "We couldn't find an active internet connection. Please try again.", 0);
        }
    }

    /**
     * Turns the guest button into "Confirm and Proceed". Its click builds a HotelBookingHelper
     * from the fields onCreate prepared (outletId, roomJson, pkgId, frm, payment_type, count, id),
     * with the other arguments fixed. It neither shows nor hides the button.
     */
    private void confirmBooking() {
        bt_addGuestInfo.setText("Confirm and Proceed");
        bt_addGuestInfo.setOnClickListener(null);
        bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The helper is only constructed; no reference to it is kept.
                HotelBookingHelper hotelBookingHelper = new HotelBookingHelper(PurchaseSummaryActivity.this,0, outletId,0, roomJson, "", pkgId, frm, payment_type, count, id, "0", null, "","0");
            }
        });
    }

    /**
     * Sends the "bookingId" extra, 0 when absent, to the cancel endpoint; callBackCancelBooking
     * handles the result. When offline it only shows a snackbar.
     */
    private void cancelBooking() {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Cancelling your booking", true);
            HashMap<String, String> map = new HashMap<>();
            map.put("bookingId", String.valueOf(getIntent().getIntExtra("bookingId", 0)));
            HotelApis hotelApis = new HotelApis(map, apiHeaderCall());
            hotelApis.execute(HotelApis.HOTEL_BOOKING_CANCEL, callBackCancelBooking);
        } else {
            new SnackbarHelper(rl_main_hotel_billing, "We couldn't find an active internet connection. Please try again.", 0);
        }
    }

    /**
     * The apply link is hidden and detached only when a request is sent, so it stays usable on
     * every other path below.
     */
    private void applyPromoCode() {

        // Runs only for account type 3 or when the registration check passes, which is given a
        // login prompt. An empty field gets an inline error, and when offline nothing is sent.
        if (sessionManager.getUserAccountType() == 3 || UserAccountTypeHelper.getInstance().isUserRegistered(this, "You need to login to use this feature.", sessionManager)) {
            if (et_promoCode.getText().toString().isEmpty()) {
                et_promoCode.setError("Please enter a promo code");
            } else if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                tv_promoApply.setOnClickListener(null);
                tv_promoApply.setVisibility(View.GONE);
                promoProgress.setVisibility(View.VISIBLE);
                HashMap<String, String> promoCodeMap = new HashMap<>();
                // The code is trimmed before sending, together with the outletId extra;
                // callBackPromoCode handles the reply.
                promoCodeMap.put("promoCode", et_promoCode.getText().toString().trim());
                promoCodeMap.put("outletId", String.valueOf(getIntent().getIntExtra("outletId", 0)));
                OffersApis offers = new OffersApis(promoCodeMap, apiHeaderCall());
                offers.execute(OffersApis.PROMO_CODE, callBackPromoCode);
            }
        }
    }

    /**
     * Puts the text on the clipboard as plain text and confirms it with a snackbar of duration(1).
     */
    private void copyToClipBoard(String receiverMsg) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text label", receiverMsg);
        clipboard.setPrimaryClip(clip);

        new SnackbarHelper(rl_main_hotel_billing, "Voucher Code: " + receiverMsg + " copied to clipboard", SnackbarHelper.duration(1));
    }

    /**
     * Fixes a list's height to the sum of its rows' measured heights plus dividers, so all rows
     * are laid out in the page; three rows of 100 px with a 2 px divider give 304. It returns at
     * once while the package adapter is null.
     */
    private void setListViewHeight(ListView listViewObj) {
        if (bookingSummaryPackageAdapter == null) {
            return;
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listViewObj.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < bookingSummaryPackageAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so the adapter may reuse it;
            // only its measured height is kept.
            view = bookingSummaryPackageAdapter.getView(i, view, listViewObj);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        // reset view group's height based on children height
        ViewGroup.LayoutParams params = listViewObj.getLayoutParams();
        // There are count minus one dividers between count rows.
        params.height = totalHeight + (listViewObj.getDividerHeight() * (bookingSummaryPackageAdapter.getCount() - 1));
        listViewObj.setLayoutParams(params);
        listViewObj.setFocusable(false);
    }

    /**
     * Same height fix for the room summary list. Each row is measured with an at-most width of 300
     * dp in pixels, so text wraps as it would at that width; at density 3 the limit is 900 px.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        if (adapter == null) return;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            view = adapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Converts 300 dp to pixels with the screen density.
            float px = 300 * (listView.getResources().getDisplayMetrics().density);
            view.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += view.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.setFocusable(false);
    }

    /**
     * Same height fix for the voucher list; it returns at once while crownitVoucherAdapter is
     * null.
     */
    private void setListViewHeightCards(ListView listView) {
        if (crownitVoucherAdapter == null) return;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;
        for (int i = 0; i < crownitVoucherAdapter.getCount(); i++) {
            view = crownitVoucherAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (crownitVoucherAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.setFocusable(false);
    }

    /**
     * Builds the invite screen helper with the fixed arguments 4 and 0, only when the intent has
     * "nagging".
     */
    private void showNaggingScreen() {
        if (getIntent().hasExtra("nagging")) {
            FbInviteScreenHelper fbInviteScreenHelper = new FbInviteScreenHelper(this, 4, 0);
        }
    }

    public static String getJsonSummary (PurchaseSummaryActivity activity) {
        return activity.jsonSummary;
    }

    public static CrownitTextView getTvHotelName (PurchaseSummaryActivity activity) {
        return activity.tv_hotelName;
    }

    public static LinearLayout getLlArtdHtr (PurchaseSummaryActivity activity) {
        return activity.ll_artd_htr;
    }

    public static CrownitTextView getTvPaymentDate(PurchaseSummaryActivity activity) {
        return activity.tv_payment_date;
    }

    /**
     * Draws the price block from the int fields. With a nonzero Discount the tariff row shows
     * Amount, relabelled "Amount", and Total becomes Amount minus Discount, so 1200 and 200 give
     * 1000. Zero or less shows 0, sets isZeroPayment and calls confirmBooking. With no discount
     * the total shows Amount and Total is not touched.
     */
    private void updatePaymentDetailforDiscount() {
        if (Discount != 0) {
            ll_discount.setVisibility(View.VISIBLE);
            tv_discount.setText("- " + StaticData.ruppeeCode + " " + Discount);
            ll_tarrif.setVisibility(View.VISIBLE);
            tv_tariff.setText("₹" + Amount);
            ((CrownitTextView) findViewById(R.id.tv_tarrif_label)).setText("Amount");
            // A negative result is shown as 0 and Total is stored as 0.
            Total = (Amount - Discount);
            if (Total > 0) {
                tv_total.setText("₹" + Total);
            } else {
                tv_total.setText("₹ 0");
                Total = 0;
                isZeroPayment = true;
                confirmBooking();
            }
        } else {
            tv_total.setText("₹" + Amount);
        }
    }

    /**
     * Redraws offer badges, crowns, tickets, vouchers and prices from the promo response in data,
     * using the amount, crowns and tickets extras as the base. It runs only from the promo
     * callback, after isPromoCodeApplicable. Later sections overwrite earlier ones on the same
     * views: crowns by pct, then crown, then flatpct; the price block by discount, then
     * discountPct, then discountFlatPct.
     */
    private void updateUIwithNewOffers() {

        data.getOutletDetails().getOfferDetails();
        int outletMaxCrowns = data.getOutletDetails().getOutletMaxCrowns();

        int totalAmount = 0;
        // Each base value defaults to 0. A non-numeric extra throws, and the promo callback's
        // catch then stops the redraw partway through.
        if (getIntent().hasExtra("amount") && getIntent().getStringExtra("amount") != null) {
            totalAmount = Integer.parseInt(getIntent().getStringExtra("amount"));
        }

        int totalCrowns = 0;
        if (getIntent().hasExtra("crowns") && getIntent().getStringExtra("crowns") != null) {
            totalCrowns = Integer.parseInt(getIntent().getStringExtra("crowns").trim());
        }

        int totalTickets = 0;
        if (getIntent().hasExtra("ticket") && getIntent().getStringExtra("ticket") != null) {
            totalTickets = Integer.parseInt(getIntent().getStringExtra("ticket"));
        }

        // "actualTickets" and "actualCrowns", when present, replace the "ticket" and "crowns"
        // values read above.
        if (getIntent().hasExtra("actualTickets") && getIntent().getStringExtra("actualTickets") != null) {
            totalTickets = Integer.parseInt(getIntent().getStringExtra("actualTickets"));
        }

        if (getIntent().hasExtra("actualCrowns") && getIntent().getStringExtra("actualCrowns") != null) {
            totalCrowns = Integer.parseInt(getIntent().getStringExtra("actualCrowns"));
        }

        // Badge: a nonzero discountPct shows "Extra N% OFF"; a nonzero discountFlatPct then
        // changes the label to "Flat" and hides the pct text, so flat wins when both are set.
        if (data != null
                && data.getOutletDetails().getOfferDetails() != null
                && data.getOutletDetails().getOfferDetails().getDiscountPct() != null
                && data.getOutletDetails().getOfferDetails().getDiscountPct().getValue() != 0
        ) {
            ll_offer_combo.setVisibility(View.VISIBLE);

            tv_includes_offer_txt_combo.setText("Offer Applied : Extra ");
            tv_extra_discount_pct.setText(data.getOutletDetails().getOfferDetails().getDiscountPct().getValue() + "% OFF");
            tv_extra_discount_pct.setVisibility(View.VISIBLE);
        }

        if (data != null
                && data.getOutletDetails().getOfferDetails() != null
                && data.getOutletDetails().getOfferDetails().getDiscountFlatPct() != null
                && data.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue() != 0
        ) {
            ll_offer_combo.setVisibility(View.VISIBLE);

            tv_includes_offer_txt_combo.setText("Offer Applied : Flat ");
            tv_extra_discount_flatpct.setText(data.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue() + "% OFF");
            tv_extra_discount_flatpct.setVisibility(View.VISIBLE);
            tv_extra_discount_pct.setVisibility(View.GONE);
        }


        // counts crown offer types (pct, crown, flatpct) that are absent
        int hasEmpty = 0;
        //Crown
        if (data.getOutletDetails().getOfferDetails().getPct() != null && data.getOutletDetails().getOfferDetails().getPct().getValue() != 0) {
            // Percentage crowns are the base plus pct of the amount, capped by a positive
            // outletMaxCrowns. For example, 100 plus 10% of 1500 gives 250, shown as 200 when the
            // cap is 200; integer division drops fractions.
            int crowns = totalCrowns + (data.getOutletDetails().getOfferDetails().getPct().getValue() * totalAmount / 100);
            if (outletMaxCrowns > 0) {
                if (crowns > outletMaxCrowns) {
                    tv_crownsEarned.setText("" + outletMaxCrowns);
                } else {
                    tv_crownsEarned.setText("" + crowns);
                }
            } else {
                tv_crownsEarned.setText("" + crowns);
            }
        } else {
            hasEmpty++;
        }

        // Fixed crowns: the base is capped first and the offer value is added after, so base 250,
        // cap 200 and offer 50 show 250.
        if (data.getOutletDetails().getOfferDetails().getCrown() != null && data.getOutletDetails().getOfferDetails().getCrown().getValue() != 0) {
            int crowns = totalCrowns;

            if (outletMaxCrowns > 0 && (totalCrowns > outletMaxCrowns)) {
                crowns = outletMaxCrowns;
            }
            // The offer value is added after capping the base.
            crowns += data.getOutletDetails().getOfferDetails().getCrown().getValue();

            tv_crownsEarned.setText("" + crowns);

        } else {
            hasEmpty++;
        }

        // Offer tickets are added to the base; the row hides only when the resulting sum is zero,
        // and without a ticket offer the base alone decides.
        if (data.getOutletDetails().getOfferDetails().getTicket() != null && data.getOutletDetails().getOfferDetails().getTicket().getValue() != 0) {
            int tickets = totalTickets + data.getOutletDetails().getOfferDetails().getTicket().getValue();
            if (tickets != 0) {
                ll_reff_ticket_earned.setVisibility(View.VISIBLE);
                tv_hbi_ticketEarned.setText("" + (tickets));
            } else {
                ll_reff_ticket_earned.setVisibility(View.GONE);
            }
        } else {
            if (totalTickets != 0) {
                ll_reff_ticket_earned.setVisibility(View.VISIBLE);
                tv_hbi_ticketEarned.setText(totalTickets + "");
            } else {
                ll_reff_ticket_earned.setVisibility(View.GONE);
            }
        }

        // The voucher count is the sum of all voucher offer values. It is shown only when the
        // voucher offers differ from fullOutletData's and the sum is nonzero.
        if (data.getOutletDetails().getOfferDetails().getVoucher().size() > 0) {
            if (isVoucherOfferUpdated(fullOutletData.getOutletDetails().getOfferDetails(), data.getOutletDetails().getOfferDetails())) {
                int vouchers = 0;
                for (int i = 0; i < data.getOutletDetails().getOfferDetails().getVoucher().size(); i++) {
                    TableOutlets.Offer voucher = data.getOutletDetails().getOfferDetails().getVoucher().get(i);
                    vouchers += voucher.getValue();

                }
                if (vouchers != 0) {
                    ll_reff_voucher_earned.setVisibility(View.VISIBLE);
                    tv_hbi_voucherEarned.setText("" + vouchers);
                } else {
                    ll_reff_voucher_earned.setVisibility(View.GONE);
                }
            } else {
                ll_reff_voucher_earned.setVisibility(View.GONE);
            }
        } else {
            ll_reff_voucher_earned.setVisibility(View.GONE);
        }

        // Flat percentage crowns are amount times flatpct over 100 plus the base, capped like the
        // pct case; 2000 at 5% with base 0 gives 100.
        if (data.getOutletDetails().getOfferDetails().getFlatpct() != null && data.getOutletDetails().getOfferDetails().getFlatpct().getValue() != 0) {
            int crowns = ((totalAmount * data.getOutletDetails().getOfferDetails().getFlatpct().getValue()) / 100) + totalCrowns;
            if (outletMaxCrowns > 0) {
                if (crowns > outletMaxCrowns) {
                    tv_crownsEarned.setText("" + outletMaxCrowns);
                } else {
                    tv_crownsEarned.setText("" + crowns);
                }
            } else {
                tv_crownsEarned.setText("" + crowns);
            }
        } else {
            hasEmpty++;
        }

        // When none of pct, crown and flatpct is set, the base crowns are shown, capped by a
        // positive cap.
        if (hasEmpty == 3) {
            if (outletMaxCrowns > 0) {
                if (totalCrowns > outletMaxCrowns) {
                    tv_crownsEarned.setText("" + outletMaxCrowns);
                } else {
                    tv_crownsEarned.setText("" + totalCrowns);
                }
            } else {
                tv_crownsEarned.setText("" + totalCrowns);
            }
        }


        if (data.getOutletDetails().getOfferDetails().getDiscount() != null
                && data.getOutletDetails().getOfferDetails().getDiscount().getValue() != 0
        ) {
            // Flat discount: Discount takes the offer value and the price block is drawn as in
            // updatePaymentDetailforDiscount, using the label field. When not from home, Discount
            // and the cap go to calculateCrownsToBeAwardedWithDiscount; from home, crowns are
            // pctFromHome percent of Total, capped.
            Discount = data.getOutletDetails().getOfferDetails().getDiscount().getValue();
            ll_discount.setVisibility(View.VISIBLE);
            tv_discount.setText("- " + StaticData.ruppeeCode + " " + Discount);
            ll_tarrif.setVisibility(View.VISIBLE);
            tv_tariff.setText("₹" + Amount);
            tv_Tarrif_label.setText("Amount");
            Total = (Amount - Discount);
            if (Total > 0) {
                tv_total.setText("₹" + Total);
            } else {
                tv_total.setText("₹ 0");
                Total = 0;
                isZeroPayment = true;
                confirmBooking();
            }

            if (!isItFromHome) {
                calculateCrownsToBeAwardedWithDiscount(Discount, outletMaxCrowns);
            } else {
                try {
                    if (getIntent().hasExtra("pctFromHome")) {
                        int pct = getIntent().getIntExtra("pctFromHome", 0);
                        // Integer arithmetic: Total 900 with pctFromHome 10 gives 90.
                        int crowns = (int) (Total * pct / 100);
                        if (outletMaxCrowns > 0) {
                            if (crowns > outletMaxCrowns) {
                                tv_crownsEarned.setText("" + outletMaxCrowns);
                            } else {
                                tv_crownsEarned.setText("" + crowns);
                            }
                        } else {
                            tv_crownsEarned.setText("" + crowns);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without a flat discount, the total shows Amount and Discount resets to 0, so later
            // sections start from no discount.
            tv_total.setText("₹" + Amount);
            Discount = 0;
        }


        if (data.getOutletDetails().getOfferDetails().getDiscountPct() != null
                && data.getOutletDetails().getOfferDetails().getDiscountPct().getValue() != 0
        ) {
            // Percentage discount: Total is Amount minus Amount times pct over 100 in integer
            // division, so the discount rounds down; 1999 at 10% gives 1999 minus 199, which is
            // 1800. The discount and tariff rows are hidden and the badge carries the percentage.
            // Total is also stored in StaticData.totalBookingAmount.
            DiscountPct = data.getOutletDetails().getOfferDetails().getDiscountPct().getValue();
            ll_discount.setVisibility(View.GONE);
            tv_discount.setText("Extra " + DiscountPct + "%");
            ll_tarrif.setVisibility(View.GONE);
            tv_tariff.setText("₹" + Amount);
            tv_Tarrif_label.setText("Amount");

            Total = Amount - (int) Math.floor((Amount * DiscountPct) / 100);
            StaticData.totalBookingAmount = Total;

            Type listType = new TypeToken<List<TableOutletPackages>>() {
            }.getType();
            // Package rows are rebuilt from the "packages" extra, and a missing extra makes the
            // loop throw into the promo callback's catch.
            List<TableOutletPackages> pcList = new Gson().fromJson(getIntent().getStringExtra("packages"), listType);
            lv_pc_details.removeAllViews();
            View view = null;
            LayoutInflater inflater = LayoutInflater.from(context);
            for (TableOutletPackages pc : pcList) {
                view = inflater.inflate(R.layout.item_textview, null);
                CrownitTextView tv_desc = (CrownitTextView) view.findViewById(R.id.tv_expandedDesc);
                CrownitTextView tv_price = (CrownitTextView) view.findViewById(R.id.tv_price);
                tv_desc.setText(pc.getName());

                int pcPrice = Integer.parseInt(pc.getPrice());
                // Each unit price is cut by the same percentage; 450 at 10% shows 405, multiplied
                // by the count when the count is nonzero.
                tv_price.setText("₹" + (pcPrice - ((pcPrice * DiscountPct) / 100)));
                if (pc.getCount() != 0) {
                    tv_desc.setText(tv_desc.getText() + " (" + pc.getCount() + ") ");
                    tv_price.setText("₹" + ((pcPrice - ((pcPrice * DiscountPct) / 100)) * pc.getCount()));
                }

                lv_pc_details.addView(view);
            }
            // Discount is derived back from the rounded Total so that later readers, such as the
            // "discount" extra, match the shown total.
            Discount = Amount - Total;

            if (Total > 0) {
                tv_total.setText("₹" + Total);
            } else {
                tv_total.setText("₹ 0");
                Total = 0;
                isZeroPayment = true;
                confirmBooking();
            }

            if (!isItFromHome) {
                calculateCrownsToBeAwardedWithDiscount(Discount, outletMaxCrowns);
            } else {
                try {
                    if (getIntent().hasExtra("pctFromHome")) {
                        int pct = getIntent().getIntExtra("pctFromHome", 0);
                        int crowns = (int) (Total * pct / 100);
                        if (outletMaxCrowns > 0) {
                            if (crowns > outletMaxCrowns) {
                                tv_crownsEarned.setText("" + outletMaxCrowns);
                            } else {
                                tv_crownsEarned.setText("" + crowns);
                            }
                        } else {
                            tv_crownsEarned.setText("" + crowns);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        if (data.getOutletDetails().getOfferDetails().getDiscountFlatPct() != null
                && data.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue() != 0
        ) {
            // Flat percentage discount: Amount is replaced by StaticData.totalBookingAmountMRP and
            // both the rows and the total work from MRP. MRP 2000 at 25% gives Total 1500 and
            // Discount 500.
            DiscountFlatPct = data.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue();
            // From here on Amount holds the MRP, which any later price redraw will also use.
            Amount = StaticData.totalBookingAmountMRP;
            ll_discount.setVisibility(View.GONE);
            tv_discount.setText("Flat " + DiscountFlatPct + "%");
            ll_tarrif.setVisibility(View.GONE);
            tv_tariff.setText("₹" + Amount);

            tv_Tarrif_label.setText("Amount");
            Type listType = new TypeToken<List<TableOutletPackages>>() {
            }.getType();
            List<TableOutletPackages> pcList = new Gson().fromJson(getIntent().getStringExtra("packages"), listType);
            lv_pc_details.removeAllViews();
            View view = null;
            LayoutInflater inflater = LayoutInflater.from(context);
            for (TableOutletPackages pc : pcList) {
                view = inflater.inflate(R.layout.item_textview, null);
                CrownitTextView tv_desc = (CrownitTextView) view.findViewById(R.id.tv_expandedDesc);
                CrownitTextView tv_price = (CrownitTextView) view.findViewById(R.id.tv_price);
                tv_desc.setText(pc.getName());

                // Rows use each package's MRP cut by the flat percentage, times its count when the
                // count is nonzero.
                tv_price.setText("₹" + (pc.getMRP() - ((pc.getMRP() * DiscountFlatPct) / 100)));
                if (pc.getCount() != 0) {
                    tv_desc.setText(tv_desc.getText() + " (" + pc.getCount() + ") ");
                    tv_price.setText("₹" + ((pc.getMRP() - ((pc.getMRP() * DiscountFlatPct) / 100)) * pc.getCount()));
                }

                lv_pc_details.addView(view);
            }

            // Same rounding as the percentage case, then stored in StaticData.totalBookingAmount.
            Total = Amount - (int) Math.floor((Amount * DiscountFlatPct) / 100);
            StaticData.totalBookingAmount = Total;
            Discount = Amount - Total;

            if (Total > 0) {
                tv_total.setText("₹" + Total);
            } else {
                tv_total.setText("₹ 0");
                Total = 0;
                isZeroPayment = true;
                confirmBooking();
            }
            if (!isItFromHome) {
                calculateCrownsToBeAwardedWithDiscount(Discount, outletMaxCrowns);
            } else {
                try {
                    if (getIntent().hasExtra("pctFromHome")) {
                        int pct = getIntent().getIntExtra("pctFromHome", 0);
                        int crowns = (int) (Total * pct / 100);
                        if (outletMaxCrowns > 0) {
                            if (crowns > outletMaxCrowns) {
                                tv_crownsEarned.setText("" + outletMaxCrowns);
                            } else {
                                tv_crownsEarned.setText("" + crowns);
                            }
                        } else {
                            tv_crownsEarned.setText("" + crowns);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static LinearLayout getLlArtdHtrText(PurchaseSummaryActivity fireActivity){
        return fireActivity.ll_artd_htr_text;
    }

    public static CrownitTextView getTvPromoApply(PurchaseSummaryActivity fireActivity){
        return fireActivity.tv_promoApply;
    }

    public static LinearLayout getLlArtdTcText(PurchaseSummaryActivity fireActivity){
        return  fireActivity.ll_artd_tc_text;
    }

    public static CrownitTextView getTvPromoStatus(PurchaseSummaryActivity fireActivity){
        return fireActivity.tv_promo_status;
    }

    public static LinearLayout getLlArtdTermscondition(PurchaseSummaryActivity fireActivity){
        return fireActivity.ll_artd_termscondition;
    }

    public static CrownitTextView getTvTariff(PurchaseSummaryActivity fireActivity){
        return  fireActivity.tv_tariff;
    }

    public static CardView getLlBsRooms(PurchaseSummaryActivity fireActivity){
        return  fireActivity.ll_bs_rooms;
    }

    public static CrownitTextView getTvTotal(PurchaseSummaryActivity fireActivity){
        return  fireActivity.tv_total;
    }

    public static CardView getLlCardDetails(PurchaseSummaryActivity fireActivity){
        return  fireActivity.ll_card_details;
    }

    public static CrownitTextView getTvVat(PurchaseSummaryActivity fireActivity){
        return  fireActivity.tv_vat;
    }

    /**
     * Decides whether to offer the calendar reminder for a lottery, using the map stored in the
     * session. With no stored id it saves this id with not_now "no" and count "0", then asks. With
     * the same id it asks only when the count is above 2; otherwise, after an earlier Not now, it
     * adds one to the count and clears the stored id, so the next call sees a different id and
     * asks. A different id always asks.
     */
    public void AddtoCalendar(String eventid,long time) {
        HashMap<String,String> calendarEvent = new HashMap<>();
        // The session must return a map, even an empty one, since get is called on it at once.
        calendarEvent = sessionManager.getCalendarEvent();

        String event_id = calendarEvent.get("weeklyrush_id");
        if(event_id==null){
            HashMap<String,String> tempCalendarEvent = new HashMap<>();
            tempCalendarEvent.put("weeklyrush_id",eventid);
            tempCalendarEvent.put("not_now_pressed","no");
            tempCalendarEvent.put("count_purchare_done","0");
            sessionManager.setCalendarEvent(tempCalendarEvent);
            ShowAddtoCalendarDialog(eventid,time);
        }else{
            if(event_id.equalsIgnoreCase(eventid)){
                String ext = calendarEvent.get("count_purchare_done");
                // The stored count must be an integer string; this method and the Not now handler
                // always write it as one.
                int count = Integer.parseInt(ext);
                if(count>2){
                    ShowAddtoCalendarDialog(eventid,time);
                }else{
                    String pressnotnow = calendarEvent.get("not_now_pressed");
                    if(pressnotnow.equalsIgnoreCase("yes")){
                        count = count+1;
                        calendarEvent.put("weeklyrush_id","");
                        calendarEvent.put("not_now_pressed","yes");
                        calendarEvent.put("count_purchare_done",count+"");
                        sessionManager.setCalendarEvent(calendarEvent);
                    }
                }
            }else{
                ShowAddtoCalendarDialog(eventid,time);
            }
        }
    }

    /**
     * Returns true when the needed permissions are already held, or when the helper reports that
     * no runtime check is needed. Type 1 checks the camera plus media images (Android 13 and
     * later) or external storage; type 2 checks calendar read and write. If any are missing it
     * shows the explanation dialog and returns false, and any other type returns false.
     */
    public boolean CheckPermission(int type){
        // permission codes are the ones PermissionCheckHelper maps to Android permissions
        if(type==1){
            if(!PermissionCheckHelper.CheckAndroidVersion()){
                return true;
            }
            List<Integer> permissions=Arrays.asList(PermissionCheckHelper.CAMERA,
                    Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU? PermissionCheckHelper.READ_MEDIA_IMAGES:PermissionCheckHelper.READ_EXTERNAL_STORAGE);

            // The array is later passed to requestPermissions, so it holds permission names; a
            // non-empty array means at least one still has to be requested.
            String[] result=PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissions),this);
            if(result.length>0){
                ShowDialogBeforePermission(1);
                return false;
            }
            return true;
        }else if(type==2){
            if(!PermissionCheckHelper.CheckAndroidVersion()){
                return true;
            }
            List<Integer> permissions=Arrays.asList(PermissionCheckHelper.READ_CALENDAR, PermissionCheckHelper.WRITE_CALENDAR);

            String[] result=PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissions),context);
            if(result.length>0){
                ShowDialogBeforePermission(2);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Shows a non-cancelable explanation dialog before the system request. from 1 lists camera and
     * storage, and any other value lists the calendar; location shows either way. Decline only
     * closes the dialog, while the permission button closes it and requests the same set as
     * CheckPermission with request code 1, which onRequestPermissionsResult handles.
     */
    public void ShowDialogBeforePermission(int from){
        new LogThis().flow("UserRegistration : Permission Dialog");

        final Dialog alert=new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        // The user must choose one of the two buttons; back and outside taps do nothing.
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        CrownitTextView tvdecline=alert.findViewById(R.id.tv_decline);
        tvdecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        TextView tvprivacy=alert.findViewById(R.id.tv_privacy_policy);
        tvprivacy.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout location=alert.findViewById(R.id.ll_location);
        LinearLayout camera=alert.findViewById(R.id.ll_camera);
        LinearLayout storage=alert.findViewById(R.id.ll_storage);
        LinearLayout calender=alert.findViewById(R.id.ll_calender);
        location.setVisibility(View.VISIBLE);
        if(from==1){
            calender.setVisibility(View.GONE);
            camera.setVisibility(View.VISIBLE);
            storage.setVisibility(View.VISIBLE);
        }else{
            calender.setVisibility(View.VISIBLE);
            camera.setVisibility(View.GONE);
            storage.setVisibility(View.GONE);
        }

        CrownitTextView tvpermission=alert.findViewById(R.id.tv_take_permission);

        tvpermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    alert.dismiss();
                    if(from==1){
                        List<Integer> permissions=Arrays.asList(PermissionCheckHelper.CAMERA,
                                Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU? PermissionCheckHelper.READ_MEDIA_IMAGES:PermissionCheckHelper.READ_EXTERNAL_STORAGE);

                        // Only the permissions still missing are requested, all under request code
                        // 1.
                        PurchaseSummaryActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissions),PurchaseSummaryActivity.this), 1);
                    } else{
                        List<Integer> permissions=Arrays.asList(PermissionCheckHelper.READ_CALENDAR, PermissionCheckHelper.WRITE_CALENDAR);
                        PurchaseSummaryActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissions),PurchaseSummaryActivity.this.context), 1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks again after a denial when the system says to explain. Grant Permission closes the
     * dialog and runs CheckPermission again: type 2 when the denied permission was READ_CALENDAR,
     * type 1 otherwise.
     */
    public void ShowDialogPermission(String message,String action) {
        final Dialog alert = new Dialog(PurchaseSummaryActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView text = alert.findViewById(R.id.db_tv_text);
        text.setText(message);

        CrownitButton btn1 = alert.findViewById(R.id.db_btn_button1);
        CrownitButton btn2 = alert.findViewById(R.id.db_btn_button2);
        btn2.setVisibility(View.VISIBLE);
        btn1.setText("Cancel");
        btn2.setText("Grant Permission");

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                CheckPermission(Manifest.permission.READ_CALENDAR.equalsIgnoreCase(action) ? 2 : 1);
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }

    /**
     * Shown when the system no longer shows a rationale. Go to Settings opens this app's details
     * page in system settings with request code StaticData.REQUEST_APP_SETTINGS; the dialog cannot
     * be closed by back or by an outside tap.
     */
    public void ShowDialogPermission2(String message) {
        final Dialog alert = new Dialog(PurchaseSummaryActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView text = alert.findViewById(R.id.db_tv_text);
        text.setText(message);
        text.setTextSize(15);

        CrownitButton btn1 = alert.findViewById(R.id.db_btn_button1);
        CrownitButton btn2 = alert.findViewById(R.id.db_btn_button2);
        btn2.setVisibility(View.VISIBLE);
        btn1.setVisibility(View.VISIBLE);
        btn1.setText("Cancel");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        btn2.setText("Go to Settings");
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert.dismiss();
            }
        });
    }

    /**
     * Add to calendar adds the event and closes this dialog only when calendar permissions are
     * held; otherwise CheckPermission shows its own dialog and this one stays open. Not now stores
     * the id with not_now "yes" and count "0" for AddtoCalendar to read next time.
     */
    public void ShowAddtoCalendarDialog(final String eventid,final long time) {
        final Dialog alert = new Dialog(PurchaseSummaryActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_weeklyrush_reminder);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        TextView dialog_addtocalendar = (TextView) alert.findViewById(R.id.tv_addto_calender);
        TextView dialog_notnow = (TextView) alert.findViewById(R.id.tv_not_now);

        dialog_addtocalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long timeinmilisec = time;
                // eventid must be a numeric string, since it is parsed before the permission
                // check.
                int event_id = Integer.parseInt(eventid);
                if(CheckPermission(2)){
                    // Passes time as secondsLeft and the parsed id as the lottery id.
                    PurchaseSummaryActivity.callAddWeeklyRushEventGoogleCalender(PurchaseSummaryActivity.this,timeinmilisec,event_id);
                    LocalyticsHelper.postWeeklyRushCalenderEvent("Yes",context);
                    alert.dismiss();
                }

            }
        });

        // Overwrites the whole stored map, resetting the count to "0" for this id.
        dialog_notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String,String> calendarEvent = new HashMap<>();
                calendarEvent.put("weeklyrush_id",eventid);
                calendarEvent.put("not_now_pressed","yes");
                calendarEvent.put("count_purchare_done","0");
                sessionManager.setCalendarEvent(calendarEvent);

                LocalyticsHelper.postWeeklyRushCalenderEvent("No",context);
                alert.dismiss();
            }
        });
    }

    /**
     * Measures the view at its parent's exact width with unlimited height to get the target, then
     * grows it linearly; the last frame sets WRAP_CONTENT so later content changes can resize it.
     * The parent must already be laid out, or the target is measured at width 0.
     */
    public void expandText(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starts from 1 px so the view grows from almost nothing once made visible.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Halfway through, a 200 px target is set to 100 px.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Runs the superclass back handling; onBackPressed goes through this so the override is not
     * run again.
     */
    public void callBackPressedSuper() {
        super.onBackPressed();

    }

    /**
     * Works out percentage crowns for the selected offers after a discount. Offers from
     * StaticData.offerSelectedMap are sorted by ascending pct, and the discount is used up against
     * the lowest-pct offers first; each offer earns only on the part of price times count that the
     * discount does not cover. The result goes to StaticData.pctCrownsEarned and is shown, capped
     * by a positive cap.
     */
    public void calculateCrownsToBeAwardedWithDiscount(int amount, int pctCrownsEarnedCap){
        try {


            int earnedCrowns = 0;
            int pctCrowns = 0;
            int discountedPrice = amount;

            List<TableSelectedOffer> mapValues = new ArrayList<>();

            // With no selection map, nothing is stored and the crowns line keeps its earlier
            // value.
            if(StaticData.offerSelectedMap == null){
                return ;
            }

            for(Map.Entry<Integer,TableSelectedOffer> entry: StaticData.offerSelectedMap.entrySet()){
                mapValues.add(entry.getValue());
            }

            // Ascending by pct, so the discount covers the lowest-earning offers before the higher
            // ones.
            Collections.sort(mapValues, new Comparator<TableSelectedOffer>() {
                @Override
                public int compare(TableSelectedOffer o1, TableSelectedOffer o2) {
                    return Integer.valueOf(o1.getPct()).compareTo(o2.getPct());
                }
            });

            for(TableSelectedOffer aValue : mapValues){
                int offerId = aValue.getId();
                int count = aValue.getCount();
                int pct = aValue.getPct();
                // For example, discount 300 with offers (pct 5, price 200) and (pct 10, price
                // 400): the first is fully covered, leaving 100, and the second earns (400 minus
                // 100) times 10 over 100, which is 30.
                int price = aValue.getPrice() * count;

                // Once the discount is used up, every remaining offer earns on its whole price.
                if (discountedPrice == 0) {
                    earnedCrowns += price * pct / 100;
                    continue;
                }

                // A discount that exactly equals an offer's price falls to the else branch and
                // becomes 0, so the next offers earn in full.
                if (discountedPrice < price) {
                    earnedCrowns += (price - discountedPrice) * pct / 100;
                    discountedPrice = 0;
                }else{
                    discountedPrice -= price;
                }
            }

            pctCrowns = earnedCrowns;

            // Stored before the cap is applied, so the shared value can exceed what is shown.
            StaticData.pctCrownsEarned = pctCrowns;

            if (pctCrownsEarnedCap > 0) {
                if(earnedCrowns>pctCrownsEarnedCap){
                    tv_crownsEarned.setText(pctCrownsEarnedCap+"");
                }else{
                    tv_crownsEarned.setText(earnedCrowns + "");
                }

            }else{
                tv_crownsEarned.setText(earnedCrowns + "");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With "book" in the intent, back never returns to the previous screen. It opens the single
     * purchase's details, the vouchers list (on the voucher tab for type "voucher"), or home when
     * there is no summary or no packages, each replacing the task. Without "book" it sends the
     * exit event and runs the normal back handling, flagging StaticData.isPromoApplied when a
     * promo was applied.
     */
    @Override
    public void onBackPressed() {
        Intent intent;
        if (getIntent().hasExtra("book")) {
            // getBookingDetails() must be non-null once a summary exists.
            if (bookingSummary != null && bookingSummary.getBookingDetails().getPackages() != null && bookingSummary.getBookingDetails().getPackages().size() > 0) {
                if(bookingSummary.getBookingDetails().getPackages().size() == 1 && bookingSummary.getBookingDetails().getPackages().get(0).getPurchases().size() == 1) {
                    /**
                     * fire intent to item details
                     */

                    intent = new Intent(context, PurchaseItemDetailsActivity.class);
                    intent.putExtra("purchaseId", bookingSummary.getBookingDetails().getPackages().get(0).getPurchases().get(0).getId());
                    if (getIntent().hasExtra("outletresult")) {
                        intent.putExtra("outletresult", getIntent().getStringExtra("outletresult"));
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, MyvoucherAndCoupons_Activity.class);
                    if (bookingSummary.getBookingDetails().getType() != null && bookingSummary.getBookingDetails().getType().equalsIgnoreCase("voucher")) {
                        intent.putExtra("tab", "voucher");
                    }

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } else if (bookingSummary == null) {
                /**
                 * fire intent to home
                 */
                StaticData.isHomeRefresh = true;
                // Home is opened with StaticData.isHomeRefresh set just before, so it reloads.
                intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            } else if (bookingSummary.getBookingDetails().getPackages() == null || (bookingSummary.getBookingDetails().getPackages() != null && bookingSummary.getBookingDetails().getPackages().size() == 0)) {
                /**
                 * fire intent to home
                 */
                StaticData.isHomeRefresh = true;
                intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        else {
            LocalyticsHelper.postScreenExitEvent("Purchase Summary",this);
            // Both branches run the same back handling; the only difference is the shared promo
            // flag.
            if (promoCodeApplied == true) {
                StaticData.isPromoApplied = true;
                callBackPressedSuper();
            } else callBackPressedSuper();
        }
    }

    /**
     * Finds every view, then branches on the intent. A VIEW intent, an app link, takes the second
     * path segment as a booking id. Otherwise it reads the amount, discount, offer and reward
     * extras, then switches on "from". Most cases fill the screen from extras when their marker
     * extra ("flow", "fitness", "offers", "gvipCard", "GVIP", "recharge", "checkinbillpay") is
     * present and load the booking by id when it is not. from 1000 shows a status badge and loads
     * the booking.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_summary);
        rl_main_hotel_billing = (RelativeLayout) findViewById(R.id.rl_main_hotel_billing);
        CrashlyticsHelper.afterRegister();
        // Set before any request method runs below.
        context = this;
        Toolbar tool_bar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(tool_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) tool_bar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Purchase Summary");
        // The toolbar's up arrow runs the same back routing as the system back button.
        tool_bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_hbi_perk = (CrownitTextView) findViewById(R.id.tv_hbi_perk);
        ll_reff_perk = (LinearLayout) findViewById(R.id.ll_reff_perk);
        ll_crown_earned = (LinearLayout) findViewById(R.id.ll_crown_earned);
        tv_total_text = (CrownitTextView) findViewById(R.id.tv_total_text);
        tv_view_packages = (TextView) findViewById(R.id.tv_view_packages);
        ll_package_view = (LinearLayout) findViewById(R.id.ll_package_view);
        tv_voucher_total_amount = (CrownitTextView) findViewById(R.id.tv_voucher_total_amount);
        tv_voucher_count  = (CrownitTextView) findViewById(R.id.tv_voucher_count);
        ll_reff_voucher_view = (LinearLayout) findViewById(R.id.ll_reff_voucher_view);
        tv_hbi_ticketEarned = (TextView) findViewById(R.id.tv_hbi_ticketEarned);
        ll_reff_ticket_earned = (LinearLayout) findViewById(R.id.ll_reff_ticket_earned);
        ll_reff_voucher_earned = (LinearLayout) findViewById(R.id.ll_reff_voucher_earned);
        lv_card_details = (ListView)findViewById(R.id.lv_card_details);
        ll_card_details = (CardView) findViewById(R.id.ll_card_details);
        tv_payment_date = (CrownitTextView) findViewById(R.id.tv_payment_date);

        iv_artd_tc_arrow= (ImageView) findViewById(R.id.iv_artd_tc_arrow);
        iv_artd_htr_arrow = (ImageView) findViewById(R.id.iv_artd_htr_arrow);
        ll_artd_htr_text = (LinearLayout) findViewById(R.id.ll_artd_htr_text);
        ll_artd_tc_text = (LinearLayout) findViewById(R.id.ll_artd_tc_text);
        rl_artd_texthead_tc = (RelativeLayout) findViewById(R.id.rl_artd_texthead_tc);
        rl_artd_htr_txthead = (RelativeLayout) findViewById(R.id.rl_artd_htr_txthead);
        ll_artd_termscondition = (LinearLayout) findViewById(R.id.ll_artd_termscondition);
        ll_artd_htr = (LinearLayout) findViewById(R.id.ll_artd_htr);
        ll_reff_card_n_vocuher = (CardView) findViewById(R.id.ll_reff_card_n_vocuher);
        tv_artd_htr_txt = (CrownitTextView) findViewById(R.id.tv_artd_htr_txt);
        tv_artd_tc_text = (CrownitTextView) findViewById(R.id.tv_artd_tc_text);



        ll_bs_rooms = (CardView)findViewById(R.id.ll_bs_rooms);
        ll_usr_details = (CardView) findViewById(R.id.ll_usr_details);
        ll_pck_details = (CardView) findViewById(R.id.ll_pck_details);
        lv_pc_details = (LinearLayout)findViewById(R.id.lv_pc_details);
        lv_user_details = (ListView) findViewById(R.id.lv_user_details);
        tv_payment_pol_note = (CrownitTextView) findViewById(R.id.tv_payment_pol_note);
        tv_CheckIn_day = (CrownitTextView) findViewById(R.id.bs_tv_dayCheckin);
        tv_CheckIn_monthYr = (CrownitTextView) findViewById(R.id.bs_tv_monthYearCheckin);
        tv_CheckIn_date = (CrownitTextView) findViewById(R.id.bs_tv_dateCheckin);
        tv_CheckOut_day = (CrownitTextView) findViewById(R.id.bs_tv_dayCheckout);
        tv_CheckOut_monthYr = (CrownitTextView) findViewById(R.id.bs_tv_monthYearCheckout);
        tv_CheckOut_date = (CrownitTextView) findViewById(R.id.bs_tv_dateCheckout);
        tv_hotelName = (CrownitTextView) findViewById(R.id.tv_hotelinfo);
        tv_tariff = (CrownitTextView) findViewById(R.id.tv_hbi_tariff);
        tv_discount = (CrownitTextView) findViewById(R.id.tv_hbi_discount);
        tv_vat = (CrownitTextView) findViewById(R.id.tv_hbi_vat);
        tv_total = (CrownitTextView) findViewById(R.id.tv_hbi_total);
        tv_crownsEarned = (CrownitTextView) findViewById(R.id.tv_hbi_crownsEarned);
        tv_cancelPolicy = (CrownitTextView) findViewById(R.id.tv_hbi_paymentPol);
        iv_hotelImage = (ImageView) findViewById(R.id.iv_hbi_hotelImg);
        tv_hotelLocation = (CrownitTextView) findViewById(R.id.tv_hotelinfoLocation);
        bt_addGuestInfo = (CrownitButton) findViewById(R.id.bt_hbi_addGest);
        pb = (ProgressBar) findViewById(R.id.hbi_progressBar);
        lv_guestInfo = (ListView) findViewById(R.id.lv_bs_rooms);
        mb_tv_status = (CrownitTextView) findViewById(R.id.mb_tv_status);
        ll_tarrif = (LinearLayout) findViewById(R.id.ll_tarrif);
        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
        ll_vat = (LinearLayout) findViewById(R.id.ll_vat);
        ll_dates = (CardView) findViewById(R.id.ll_dates);
        main_GVIP_Card = (LinearLayout) findViewById(R.id.ll_mainGVIPCard_bs);
        tv_GVIP_line1 = (CrownitTextView) findViewById(R.id.tv_line1_sybeRiaCard);
        tv_GVIP_line2 = (CrownitTextView) findViewById(R.id.tv_line2_sybeRiaCard);
        tv_GVIP_line3 = (CrownitTextView) findViewById(R.id.tv_line3_sybeRiaCard);
        tv_GVIP_mainLine = (CrownitTextView) findViewById(R.id.tv_mainLine_sybeRiaCard);
        lv_rhd_vouchers = (ListView) findViewById(R.id.lv_rhd_vouchers);
        cardView_promo = (CardView) findViewById(R.id.cv_promo);
        tv_promoApply = (CrownitTextView) findViewById(R.id.tv_promo_apply);
        tv_promo_status = (CrownitTextView) findViewById(R.id.tv_promo_applied);
        et_promoCode = (CrownitEditText) findViewById(R.id.pc_et_promoCode);
        promoProgress = (ProgressBar) findViewById(R.id.promoProgress);
        card_ola = (CardView) findViewById(R.id.card_ola);
        tv_cab_mode = (CrownitTextView) findViewById(R.id.tv_cab_mode);
        tv_cab_fare = (CrownitTextView) findViewById(R.id.tv_cab_fare);
        tv_cab_payable_amt = (CrownitTextView) findViewById(R.id.tv_cab_payable_amt);
        tv_cab_distance = (CrownitTextView) findViewById(R.id.tv_cab_distance);

        ll_offer_combo = (LinearLayout) findViewById(R.id.ll_offer_combo);
        tv_includes_offer_txt_combo = (CrownitTextView) findViewById(R.id.tv_includes_offer_txt_combo);
        tv_extra_discount_pct = (CrownitTextView) findViewById(R.id.tv_extra_discount_pct);
        tv_extra_discount_flatpct = (CrownitTextView) findViewById(R.id.tv_extra_discount_flatpct);
        tv_Tarrif_label = (CrownitTextView)findViewById(R.id.tv_tarrif_label);
        tv_hbi_crownsEarned = (CrownitTextView) findViewById(R.id.tv_hbi_crownsEarned);
        tv_hbi_voucherEarned = (CrownitTextView) findViewById(R.id.tv_hbi_voucherEarned);

        Intent intent = getIntent();
        String action = intent.getAction();
        // Uses path segment index 1, so the link needs at least two segments; a shorter path or a
        // non-numeric id is printed and nothing loads.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri appLinkData = intent.getData();
            try {
                List<String> params = appLinkData.getPathSegments();
                if (params.size() > 0) {
                    String cateName = params.get(1);
                    try {
                        getPurchaseSummaryDetail(Integer.parseInt(cateName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The amount extra must be an integer string; a parse failure is printed and Amount
            // stays 0.
            if (getIntent().hasExtra("amount")) {
                try {
                    Amount = Integer.parseInt(getIntent().getStringExtra("amount"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (getIntent().hasExtra("discount")) {
                try {
                    Discount = getIntent().getIntExtra("discount", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (getIntent().hasExtra("bookedFrom")) {
                isItFromHome = true;
            }
            // When present, "ticket" must be an integer string; a value above 0 shows the ticket
            // row.
            if (getIntent().getStringExtra("ticket") != null && Integer.parseInt(getIntent().getStringExtra("ticket")) > 0) {
                ll_reff_ticket_earned.setVisibility(View.VISIBLE);
                tv_hbi_ticketEarned.setText(getIntent().getStringExtra("ticket"));
            } else {
                ll_reff_ticket_earned.setVisibility(View.GONE);
            }
            // Parsed before the badges below, which read its offer details.
            if (getIntent().hasExtra("outletData")) {
                fullOutletData = gson.fromJson(getIntent().getStringExtra("outletData"), ApiCheckinModel.FullOutletData.class);
            }
            // Offer badge from the outlet's own offers; a flat percentage, checked second,
            // replaces the label text.
            if (fullOutletData != null&&fullOutletData.getOutletDetails().getOfferDetails() != null&&fullOutletData.getOutletDetails().getOfferDetails().getDiscountPct()!=null && fullOutletData.getOutletDetails().getOfferDetails().getDiscountPct().getValue()!=0) {
                ll_offer_combo.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setText("Offer Applied : Extra ");
                tv_extra_discount_pct.setText(fullOutletData.getOutletDetails().getOfferDetails().getDiscountPct().getValue()+"% OFF");
                tv_extra_discount_pct.setVisibility(View.VISIBLE);
            }
            // The perk row shows only for a nonzero perk count.
            if (fullOutletData != null&&fullOutletData.getOutletDetails().getPerkCount()!=0 ){
                ll_reff_perk.setVisibility(View.VISIBLE);
                tv_hbi_perk.setText(""+fullOutletData.getOutletDetails().getPerkCount());
            }else {
                ll_reff_perk.setVisibility(View.GONE);
            }
            if (fullOutletData != null&&fullOutletData.getOutletDetails().getOfferDetails()!=null && fullOutletData.getOutletDetails().getOfferDetails().getDiscountFlatPct()!=null && fullOutletData.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue()!=0) {
                ll_offer_combo.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setText("Offer Applied : Flat ");
                tv_extra_discount_flatpct.setText(fullOutletData.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue()+"% OFF");
                tv_extra_discount_flatpct.setVisibility(View.VISIBLE);
            }

            // When present, the "voucher" extra must be an integer string; a positive value shows
            // the voucher row.
            if (getIntent().hasExtra("voucher") && getIntent().getStringExtra("voucher") != null && Integer.parseInt(getIntent().getStringExtra("voucher")) > 0) {
                ll_reff_voucher_earned.setVisibility(View.VISIBLE);
                tv_hbi_voucherEarned.setText(""+getIntent().getStringExtra("voucher"));
            } else {
                ll_reff_voucher_earned.setVisibility(View.GONE);
            }
            // from 1000 skips the switch and takes the status path at the end.
            int f = getIntent().getIntExtra("from", 0);
            if (f != 1000) {
            switch (f) {
                case 1:
                    // Case 1 shows tariff, tax and dates and hides the promo card. With "flow" it
                    // fetches a new summary and shows PROCEED; without it, it loads an existing
                    // booking by id.
                    ll_tarrif.setVisibility(View.VISIBLE);
                    ll_vat.setVisibility(View.VISIBLE);
                    ll_dates.setVisibility(View.VISIBLE);
                    cardView_promo.setVisibility(View.GONE);
                    if (getIntent().hasExtra("flow")) {
                        getHotelBookingSummary();
                        localData.put("Entry", "Hotel Details");
                        bt_addGuestInfo.setVisibility(View.VISIBLE);
                        bt_addGuestInfo.setText("PROCEED");
                        bookingStatus = "Pending";
                    } else {
                        // Records where the user came from for this screen.
                        localData.put("Entry", "Payment");
                        showNaggingScreen++;
                        int id = getIntent().getIntExtra("bookingId", 0);
                        getPurchaseSummaryDetail(id);
                        cardView_promo.setVisibility(View.GONE);
                        bookingStatus = "Processed";
                    }
                    break;
                case 2:
                    // Fills the header from "outletData", the prices from Amount and Discount, and
                    // the rows from the "packages" JSON. It then prepares the fields
                    // confirmBooking needs and, when payment is due, a PROCEED listener.
                    if (getIntent().hasExtra("fitness")) {
                        bookingStatus = "Pending";
                        bt_addGuestInfo.setVisibility(View.VISIBLE);
                        bt_addGuestInfo.setText("PROCEED");
                        pb.setVisibility(View.GONE);
                        ll_pck_details.setVisibility(View.VISIBLE);
                        // "outletData" is required here; a missing extra makes the image load
                        // below throw.
                        fullOutletData = gson.fromJson(getIntent().getStringExtra("outletData"), ApiCheckinModel.FullOutletData.class);
                        Picasso.with(context).load(fullOutletData.getOutletDetails().getImage())
                            .fit()
                            .placeholder(R.drawable.default_outlet)
                            .into(iv_hotelImage);
                        tv_hotelName.setText(fullOutletData.getOutletDetails().getName());
                        tv_hotelLocation.setText(fullOutletData.getOutletDetails().getLocation());
                        tv_crownsEarned.setText(getIntent().getStringExtra("crowns"));
                        // Runs before the listener setup, so a zero total sets isZeroPayment first
                        // and the PROCEED listener is skipped, leaving confirmBooking's.
                        updatePaymentDetailforDiscount();
                        Type listType = new TypeToken<List<TableOutletPackages>>() {}.getType();
                        // Each row shows name and price, multiplied by the count when it is
                        // nonzero; for example price "250" with count 4 shows 1000.
                        List<TableOutletPackages> packages = new Gson().fromJson(getIntent().getStringExtra("packages"), listType);
                        lv_pc_details.removeAllViews();
                        LayoutInflater inflater = LayoutInflater.from(context);
                        for (TableOutletPackages pkg : packages) {
                            View view = inflater.inflate(R.layout.item_textview, null);
                            TextView tv_name = (CrownitTextView) view.findViewById(R.id.tv_expandedDesc);
                            TextView tv_price = (CrownitTextView) view.findViewById(R.id.tv_price);
                            tv_name.setText(pkg.getName());
                            tv_price.setText("\u20b9" + pkg.getPrice());
                            if (pkg.getCount() != 0) {
                                tv_name.setText(tv_name.getText() + " (" + pkg.getCount() + ") ");
                             tv_price.setText("\u20b9" + Integer.parseInt(pkg.getPrice()) * pkg.getCount());
                             }
                             lv_pc_details.addView(view);
                        }
                        // "amount" must be an integer string. Here the buckets are half-open, so
                        // 4000 falls in "4000-6000".
                        int amou = Integer.parseInt(getIntent().getStringExtra("amount"));
                        if (getIntent().getStringExtra("amount") != null) {
                            if (amou < 2000) {
                                priceRange = "Below 2000";
                            } else if (amou >= 2000 && amou < 4000) {
                                priceRange = "2000-4000";
                            } else if (amou >= 4000 && amou < 6000) {
                                priceRange = "4000-6000";
                            } else if (amou >= 6000 && amou < 8000) {
                                priceRange = "6000-8000";
                            } else if (amou >= 8000 && amou < 10000) {
                                priceRange = "8000-10000";
                            } else {
                                priceRange = "Above 10000";
                            }
                        }
                        // Dates, guests and city are sent as "None" for this flow.
                        LocalyticsHelper.postBookingSummaryEvent("None", fullOutletData.getOutletDetails().getName(), StaticData.categoryName, "None", "None", "None", priceRange, bookingStatus, StaticData.parentCategoryName,amou+"", StaticData.outletType, context);
                        HashMap<String, String> user = sessionManager.getUserDetails();
                        String username = user.get(SessionManager.KEY_USERNAME);
                        String mobilenumber = user.get(SessionManager.KEY_MOBILENUMBER);
                        String fbEmail = user.get(SessionManager.KEY_FBEMAIL);

                        // The email falls back to the alternative address when the stored one is
                        // null, empty or "null"; a guest record is built only when an email
                        // remains.
                        if (fbEmail == null || fbEmail.equalsIgnoreCase("") || fbEmail.equalsIgnoreCase("null")) {
                            fbEmail = sessionManager.getAlternativeEmailId();
                        }
                        if (fbEmail != null && !fbEmail.equalsIgnoreCase("") && !fbEmail.equalsIgnoreCase("null")) {
                            // The name is split on single spaces: the first word is the first name
                            // and the second the last name, so a three-word name drops its third
                            // word. A missing part is caught per field and left unset.
                            String[] nameParts = new String[0];
                            try {
                                nameParts = username.split(" ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            TableGuestInfo guestInfo = new TableGuestInfo();
                            guestInfo.setEmail(fbEmail);
                            try {
                                guestInfo.setFirstName(nameParts[0]);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                guestInfo.setLastName(nameParts[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            guestInfo.setTitle("");
                            guestInfo.setLeadGuest(1);
                            guestInfo.setGuestType(1);
                            guestInfo.setPhoneNo(mobilenumber);
                            // roomJson, pkgId, outletId, frm 2 and count 0 are what confirmBooking
                            // passes on if the total reaches zero later.
                            roomJson = new Gson().toJson(guestInfo);
                            pkgId = getIntent().getStringExtra("packageId");
                            outletId = fullOutletData.getOutletDetails().getId();
                            frm = 2;
                            count = 0;
                        }
                        if (!isZeroPayment) {
                            // The click repeats the session lookup, so it uses the session as it
                            // is at that time. With an email it goes to bill payments with the
                            // guest JSON; without one it goes to the guest info screen with flag
                            // 2.
                            bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String, String> user = sessionManager.getUserDetails();
                                    String username = user.get(SessionManager.KEY_USERNAME);
                                    String mobilenumber = user.get(SessionManager.KEY_MOBILENUMBER);
                                    String fbEmail = user.get(SessionManager.KEY_FBEMAIL);
                                    if (fbEmail == null || fbEmail.equalsIgnoreCase("") || fbEmail.equalsIgnoreCase("null")) {
                                        fbEmail = sessionManager.getAlternativeEmailId();
                                    }
                                    if (fbEmail != null && !fbEmail.equalsIgnoreCase("") && !fbEmail.equalsIgnoreCase("null")) {
                                        String[] nameParts = new String[0];
                                        try {
                                            nameParts = username.split(" ");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        TableGuestInfo guestInfo = new TableGuestInfo();
                                        guestInfo.setEmail(fbEmail);
                                        try {
                                            guestInfo.setFirstName(nameParts[0]);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            guestInfo.setLastName(nameParts[1]);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        guestInfo.setTitle("");
                                        guestInfo.setLeadGuest(1);
                                        guestInfo.setGuestType(1);
                                        guestInfo.setPhoneNo(mobilenumber);
                                        String roomJson = new Gson().toJson(guestInfo);
                                        Intent intent = new Intent(PurchaseSummaryActivity.this.context, BillPaymentsActivity.class);
                                        intent.putExtra("from", 2);
                                        intent.putExtra("roomJson", roomJson);

                                        intent.putExtra("packages", getIntent().getStringExtra("packageId"));
                                        intent.putExtra("outletId", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getId());
                                        intent.putExtra("hotelName", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getName());
                                        intent.putExtra("outletLocation", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getLocation());
                                        intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                        intent.putExtra("amount", getIntent().getStringExtra("amount"));
                                        intent.putExtra("outletresult",getIntent().getStringExtra("outletData"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(PurchaseSummaryActivity.this.context, HotelAddGuestInfoAtBookingActivity.class);
                                        intent.putExtra("flag", 2);
                                        intent.putExtra("packages", getIntent().getStringExtra("packageId"));
                                        intent.putExtra("outletId", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getId());
                                        intent.putExtra("outletName", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getName());
                                        intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                        intent.putExtra("amount", getIntent().getStringExtra("amount"));
                                        intent.putExtra("outletresult",getIntent().getStringExtra("outletData"));
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else {
                        // Without "fitness" the booking is loaded by id and the package and user
                        // cards are shown for the response.
                        bookingStatus = "Processed";
                        showNaggingScreen++;
                        ll_pck_details.setVisibility(View.VISIBLE);
                        ll_usr_details.setVisibility(View.VISIBLE);
                        int id = getIntent().getIntExtra("bookingId", 0);
                        getPurchaseSummaryDetail(id);
                        cardView_promo.setVisibility(View.GONE);
                    }
                    // A non-blank "infoMessage" is shown as the payment note; otherwise the note
                    // is hidden.
                    if (getIntent().getStringExtra("infoMessage") != null && !getIntent().getStringExtra("infoMessage").trim().equalsIgnoreCase("")) {
                        tv_payment_pol_note.setVisibility(View.VISIBLE);
                        tv_payment_pol_note.setText(getIntent().getStringExtra("infoMessage"));
                    } else {
                        tv_payment_pol_note.setVisibility(View.GONE);
                    }
                    // showDialog needs a non-null text; hiding the link when the policy is missing
                    // or blank keeps it from being tapped.
                    final String polcy = getIntent().getStringExtra("cancellationPolicy");
                    if (polcy != null && !polcy.trim().equalsIgnoreCase("")) {
                        tv_cancelPolicy.setVisibility(View.VISIBLE);
                    } else {
                        tv_cancelPolicy.setVisibility(View.GONE);
                    }
                    tv_cancelPolicy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(polcy);
                        }
                    });
                    break;
                case 3:
                    // Case 3 mirrors case 2 for offers: "offerIds" becomes pkgId and frm is 3. The
                    // header and prices are filled only when "outletData" is present, but the
                    // analytics call below still reads fullOutletData.
                    if (getIntent().hasExtra("offers")) {
                        bookingStatus = "Pending";
                        if (getIntent().hasExtra("outletData")) {
                            bt_addGuestInfo.setVisibility(View.VISIBLE);
                            bt_addGuestInfo.setText("PROCEED");
                            pb.setVisibility(View.GONE);
                            fullOutletData = gson.fromJson(getIntent().getStringExtra("outletData"), ApiCheckinModel.FullOutletData.class);
                            new StringBuilder().append(fullOutletData).append("");
                            try {
                                Picasso.with(context).load(fullOutletData.getOutletDetails().getImage())
                                    .fit()
                                    .placeholder(R.drawable.default_outlet)
                                    .into(iv_hotelImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tv_hotelName.setText(fullOutletData.getOutletDetails().getName());
                            tv_hotelLocation.setText(fullOutletData.getOutletDetails().getLocation());
                            tv_crownsEarned.setText(getIntent().getStringExtra("crowns"));
                            updatePaymentDetailforDiscount();
                        }
                        ll_pck_details.setVisibility(View.VISIBLE);
                        Type listType = new TypeToken<List<TableOutletPackages>>() {}.getType();
                        List<TableOutletPackages> packages = new Gson().fromJson(getIntent().getStringExtra("packages"), listType);
                        lv_pc_details.removeAllViews();
                        LayoutInflater inflater = LayoutInflater.from(context);
                        for (TableOutletPackages pkg : packages) {
                            View view = inflater.inflate(R.layout.item_textview, null);
                            TextView tv_name = (CrownitTextView) view.findViewById(R.id.tv_expandedDesc);
                            TextView tv_price = (CrownitTextView) view.findViewById(R.id.tv_price);
                            tv_name.setText(pkg.getName());
                            tv_price.setText("\u20b9" + pkg.getPrice());
                            if (pkg.getCount() != 0) {
                                tv_name.setText(tv_name.getText() + " (" + pkg.getCount() + ") ");
                                tv_price.setText("\u20b9" + Integer.parseInt(pkg.getPrice()) * pkg.getCount());
                            }
                            lv_pc_details.addView(view);
                        }
                        // Same half-open buckets as case 2; "amount" must be an integer string.
                        int amou = Integer.parseInt(getIntent().getStringExtra("amount"));
                        if (getIntent().getStringExtra("amount") != null) {
                            if (amou < 2000) {
                                priceRange = "Below 2000";
                            } else if (amou >= 2000 && amou < 4000) {
                                priceRange = "2000-4000";
                            } else if (amou >= 4000 && amou < 6000) {
                                priceRange = "4000-6000";
                            } else if (amou >= 6000 && amou < 8000) {
                                priceRange = "6000-8000";
                            } else if (amou >= 8000 && amou < 10000) {
                                priceRange = "8000-10000";
                            } else {
                                priceRange = "Above 10000";
                            }
                        }
                        LocalyticsHelper.postBookingSummaryEvent("None", fullOutletData.getOutletDetails().getName(), StaticData.categoryName, "None", "None", "None", priceRange, bookingStatus, StaticData.parentCategoryName, amou+"", StaticData.outletType, context);
                        HashMap<String, String> user = sessionManager.getUserDetails();
                        String username = user.get(SessionManager.KEY_USERNAME);
                        String mobilenumber = user.get(SessionManager.KEY_MOBILENUMBER);
                        String fbEmail = user.get(SessionManager.KEY_FBEMAIL);

                        if (fbEmail == null || fbEmail.equalsIgnoreCase("") || fbEmail.equalsIgnoreCase("null")) {
                            fbEmail = sessionManager.getAlternativeEmailId();
                        }
                        if (fbEmail != null && !fbEmail.equalsIgnoreCase("") && !fbEmail.equalsIgnoreCase("null")) {
                            String[] nameParts = new String[0];
                            try {
                                nameParts = username.split(" ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            TableGuestInfo guestInfo = new TableGuestInfo();
                            guestInfo.setEmail(fbEmail);
                            try {
                                guestInfo.setFirstName(nameParts[0]);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                guestInfo.setLastName(nameParts[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            guestInfo.setTitle("");
                            guestInfo.setLeadGuest(1);
                            guestInfo.setGuestType(1);
                            guestInfo.setPhoneNo(mobilenumber);
                            roomJson = gson.toJson(guestInfo);
                            // The offer ids string is the payload confirmBooking passes on.
                            pkgId = getIntent().getStringExtra("offerIds");
                            outletId = fullOutletData.getOutletDetails().getId();
                            frm = 3;
                            count = 0;
                        }
                        // As in case 2, the proceed listener is attached only when the price
                        // redraw left a positive total.
                        if (!isZeroPayment) {
                            bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String, String> user = sessionManager.getUserDetails();
                                    String username = user.get(SessionManager.KEY_USERNAME);
                                    String mobilenumber = user.get(SessionManager.KEY_MOBILENUMBER);
                                    String fbEmail = user.get(SessionManager.KEY_FBEMAIL);
                                    if (fbEmail == null || fbEmail.equalsIgnoreCase("") || fbEmail.equalsIgnoreCase("null")) {
                                        fbEmail = sessionManager.getAlternativeEmailId();
                                    }
                                    if (fbEmail != null && !fbEmail.equalsIgnoreCase("") && !fbEmail.equalsIgnoreCase("null")) {
                                        String[] nameParts = new String[0];
                                        try {
                                            nameParts = username.split(" ");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        TableGuestInfo guestInfo = new TableGuestInfo();
                                        guestInfo.setEmail(fbEmail);
                                        try {
                                            guestInfo.setFirstName(nameParts[0]);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            guestInfo.setLastName(nameParts[1]);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        guestInfo.setTitle("");
                                        guestInfo.setLeadGuest(1);
                                        guestInfo.setGuestType(1);
                                        guestInfo.setPhoneNo(mobilenumber);
                                        String roomJson = gson.toJson(guestInfo);
                                        Intent intent = new Intent(PurchaseSummaryActivity.this.context, BillPaymentsActivity.class);
                                        intent.putExtra("from", 3);
                                        intent.putExtra("offerIds",getIntent().getStringExtra("offerIds"));

                                        intent.putExtra("outletId", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getId());
                                        intent.putExtra("hotelName", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getName());
                                        intent.putExtra("outletLocation", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getLocation());
                                        intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                        intent.putExtra("amount", getIntent().getStringExtra("amount"));
                                        intent.putExtra("outletresult",getIntent().getStringExtra("outletData"));
                                        intent.putExtra("roomJson",roomJson);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(PurchaseSummaryActivity.this.context, HotelAddGuestInfoAtBookingActivity.class);
                                        intent.putExtra("flag", 3);
                                        intent.putExtra("offerIds",getIntent().getStringExtra("offerIds"));
                                        intent.putExtra("outletId", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getId());
                                        intent.putExtra("outletName", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getName());
                                        intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                        intent.putExtra("amount", getIntent().getStringExtra("amount"));
                                        intent.putExtra("outletresult",getIntent().getStringExtra("outletData"));
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else {
                        bookingStatus = "Processed";
                        cardView_promo.setVisibility(View.GONE);
                        showNaggingScreen++;
                        ll_usr_details.setVisibility(View.VISIBLE);
                        int id = getIntent().getIntExtra("bookingId", 0);
                        getPurchaseSummaryDetail(id);
                    }
                    if (getIntent().getStringExtra("infoMessage") != null && !getIntent().getStringExtra("infoMessage").trim().equalsIgnoreCase("")) {
                        tv_payment_pol_note.setVisibility(View.VISIBLE);
                        tv_payment_pol_note.setText(getIntent().getStringExtra("infoMessage"));
                    } else {
                        tv_payment_pol_note.setVisibility(View.GONE);
                    }
                    final String policy = getIntent().getStringExtra("cancellationPolicy");
                    if (policy != null && !policy.trim().equalsIgnoreCase("")) {
                        tv_cancelPolicy.setVisibility(View.VISIBLE);
                    } else {
                        tv_cancelPolicy.setVisibility(View.GONE);
                    }
                    tv_cancelPolicy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(policy);
                        }
                    });
                    break;
                case 4:
                    // Case 4 fills the header from "outletData" and prices from the fields, and
                    // PROCEED opens guest info with flag 4. Without "gvipCard" it only marks the
                    // booking processed and hides the promo card.
                    if (getIntent().hasExtra("gvipCard")) {
                        bookingStatus = "Pending";
                        bt_addGuestInfo.setVisibility(View.VISIBLE);
                        bt_addGuestInfo.setText("PROCEED");
                        pb.setVisibility(View.GONE);
                        fullOutletData = gson.fromJson(getIntent().getStringExtra("outletData"), ApiCheckinModel.FullOutletData.class);
                        Picasso.with(context).load(fullOutletData.getOutletDetails().getImage())
                            .fit()
                            .placeholder(R.drawable.default_outlet)
                            .into(iv_hotelImage);
                        tv_hotelName.setText(fullOutletData.getOutletDetails().getName());
                        tv_hotelLocation.setText(fullOutletData.getOutletDetails().getLocation());
                        // Draws the price block before the isZeroPayment check, so a zero total
                        // keeps confirmBooking's listener.
                        updatePaymentDetailforDiscount();
                        if (!isZeroPayment) {
                            bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PurchaseSummaryActivity.this.context, HotelAddGuestInfoAtBookingActivity.class);
                                    intent.putExtra("flag", 4);
                                    intent.putExtra("outletId", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getId());
                                    intent.putExtra("outletName", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getName());
                                    intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                    intent.putExtra("amount", getIntent().getStringExtra("amount"));
                                    intent.putExtra("packages", getIntent().getStringExtra("packageId"));
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        bookingStatus = "Processed";
                        cardView_promo.setVisibility(View.GONE);
                        showNaggingScreen++;
                    }
                    if (getIntent().getStringExtra("infoMessage") != null && !getIntent().getStringExtra("infoMessage").trim().equalsIgnoreCase("")) {
                        tv_payment_pol_note.setVisibility(View.VISIBLE);
                        tv_payment_pol_note.setText(getIntent().getStringExtra("infoMessage"));
                    } else {
                        tv_payment_pol_note.setVisibility(View.GONE);
                    }
                    final String gvippolicy = getIntent().getStringExtra("cancellationPolicy");
                    if (gvippolicy != null && !gvippolicy.trim().equalsIgnoreCase("")) {
                        tv_cancelPolicy.setVisibility(View.VISIBLE);
                    } else {
                        tv_cancelPolicy.setVisibility(View.GONE);
                    }
                    tv_cancelPolicy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(gvippolicy);
                        }
                    });
                    break;
                case 5:
                    // Case 5 shows a voucher purchase with a fixed title and icon, crowns from the
                    // extra, and prices from the fields. A single row is built from the count and
                    // amount extras; count 3 and amount "100" show "(3)" and 300.
                    if (getIntent().hasExtra("GVIP")) {
                        bookingStatus = "Pending";
                        tv_hotelName.setText("Crownit Voucher");
                        pb.setVisibility(View.GONE);
                        tv_crownsEarned.setText(getIntent().getStringExtra("crowns"));
                        tv_hotelLocation.setVisibility(View.INVISIBLE);
                        updatePaymentDetailforDiscount();
                        Picasso.with(context).load(R.drawable.gold_voucher_icon).fit().into(iv_hotelImage);
                        // The button and its proceed listener appear only when payment is due.
                        if (!isZeroPayment) {
                            bt_addGuestInfo.setVisibility(View.VISIBLE);
                            bt_addGuestInfo.setText("Proceed");
                            bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PurchaseSummaryActivity.this.context, BillPaymentsActivity.class);
                                    intent.putExtra("roomJson", " ");
                                    intent.putExtra("packages", getIntent().getStringExtra("packages"));
                                    intent.putExtra("from", 5);
                                    intent.putExtra("outletId", getIntent().getIntExtra("outletId", 0));
                                    intent.putExtra("hotelName", getIntent().getStringExtra("outletName"));
                                    intent.putExtra("amount", getIntent().getStringExtra("amount"));
                                    intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                    intent.putExtra("count",getIntent().getIntExtra("count",0));
                                    intent.putExtra("id",getIntent().getIntExtra("id",0));
                                    startActivity(intent);
                                }
                            });
                        }
                        List<TableOutletPackages> packages = new ArrayList<>();
                        TableOutletPackages pckg =new TableOutletPackages();
                        pckg.setName("Crown it Voucher(s)");
                        pckg.setCount(getIntent().getIntExtra("count", 0));
                        pckg.setPrice(getIntent().getStringExtra("amount"));
                        packages.add(pckg);
                        ll_pck_details.setVisibility(View.VISIBLE);
                        lv_pc_details.removeAllViews();
                        LayoutInflater inflater = LayoutInflater.from(context);
                        for (TableOutletPackages pkg : packages) {
                            View view = inflater.inflate(R.layout.item_textview, null);
                            TextView tv_name = (CrownitTextView) view.findViewById(R.id.tv_expandedDesc);
                            TextView tv_price = (CrownitTextView) view.findViewById(R.id.tv_price);
                            tv_name.setText(pkg.getName());
                            tv_price.setText("\u20b9" + pkg.getPrice());
                            if (pkg.getCount() != 0) {
                                tv_name.setText(tv_name.getText() + " (" + pkg.getCount() + ") ");
                                tv_price.setText("\u20b9" + Integer.parseInt(pkg.getPrice()) * pkg.getCount());
                            }
                            lv_pc_details.addView(view);
                        }
                    } else {
                        // Without "GVIP" the booking is loaded by id and the promo card hidden.
                        bookingStatus = "Processed";
                        cardView_promo.setVisibility(View.GONE);
                        int id = getIntent().getIntExtra("bookingId", 0);
                        getPurchaseSummaryDetail(id);
                    }
                    if (getIntent().getStringExtra("infoMessage") != null && !getIntent().getStringExtra("infoMessage").trim().equalsIgnoreCase("")) {
                        tv_payment_pol_note.setVisibility(View.VISIBLE);
                        tv_payment_pol_note.setText(getIntent().getStringExtra("infoMessage"));
                    } else {
                        tv_payment_pol_note.setVisibility(View.GONE);
                    }
                    final String gvipolicy = getIntent().getStringExtra("cancellationPolicy");
                    if (gvipolicy != null && !gvipolicy.trim().equalsIgnoreCase("")) {
                        tv_cancelPolicy.setVisibility(View.VISIBLE);
                    } else {
                        tv_cancelPolicy.setVisibility(View.GONE);
                    }
                    tv_cancelPolicy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(gvipolicy);
                        }
                    });
                    break;
                case 6:
                    // Case 6 parses the recharge from "rechargeString"; its amount is a float
                    // string. With a Discount, the total is that amount minus Discount as a float,
                    // so "199" and 20 show 179.0; zero or less hands the button to confirmBooking.
                    // The header icon and labels depend on the type: phone, landline or dth.
                    if (getIntent().hasExtra("recharge")) {
                        bookingStatus = "Pending";
                        new TypeToken<TableRechargeCall>() {}.getType();
                        final TableRecharge recharge = new Gson().fromJson(getIntent().getStringExtra("rechargeString"), TableRecharge.class);
                        float tot = Float.parseFloat(recharge.getAmount());
                        if (Discount != 0) {
                            ll_discount.setVisibility(View.VISIBLE);
                            tv_discount.setText("- " + StaticData.ruppeeCode + " " + Discount);
                            ll_tarrif.setVisibility(View.VISIBLE);
                            tv_tariff.setText("\u20b9" + tot);
                            TextView lab = (CrownitTextView) findViewById(R.id.tv_tarrif_label);
                            lab.setText("Amount");
                            tot = tot - Discount;
                            if (tot > 0) {
                                tv_total.setText("\u20b9" + tot);
                            } else {
                                tv_total.setText("\u20b9 0");
                                Total = 0;
                                isZeroPayment = true;
                                confirmBooking();
                            }
                        } else {
                            tv_total.setText("\u20b9" + tot);
                        }
                        // "outletresult", when present, supplies fullOutletData for this flow.
                        if (getIntent().hasExtra("outletresult")) {
                            fullOutletData = gson.fromJson(getIntent().getStringExtra("outletresult"), ApiCheckinModel.FullOutletData.class);
                        }
                        // Crowns and ticket are read as int extras here, unlike the string extras
                        // other branches use.
                        tv_crownsEarned.setText(getIntent().getIntExtra("crowns", 0) + "");

                        int tic = getIntent().getIntExtra("ticket", 0);
                        if (tic > 0) {
                            ll_reff_ticket_earned.setVisibility(View.VISIBLE);
                            tv_hbi_ticketEarned.setText(tic + "");
                        } else {
                            ll_reff_ticket_earned.setVisibility(View.GONE);
                        }
                        if (recharge.getType().equalsIgnoreCase("phone")) {
                            Picasso.with(context).load(R.drawable.iphone).fit().into(iv_hotelImage);
                            tv_hotelName.setText("Phone Bill");
                            tv_hotelLocation.setText(recharge.getPhoneNo() + " (" + recharge.getOperator().getName() + ", " + recharge.getRegion().getName() + ")");
                        } else if (recharge.getType().equalsIgnoreCase("landline")) {
                            Picasso.with(context).load(R.drawable.landline).fit().into(iv_hotelImage);
                            tv_hotelName.setText("Landline");
                            tv_hotelLocation.setText(recharge.getPhoneNo() + " (" + recharge.getOperator().getName() + ")");
                        } else if (recharge.getType().equalsIgnoreCase("dth")) {
                            Picasso.with(context).load(R.drawable.dth).fit().into(iv_hotelImage);
                            tv_hotelName.setText("DTH");
                            tv_hotelLocation.setText(recharge.getAccountNo() + " (" + recharge.getOperator().getName() + ")");
                        }
                        bt_addGuestInfo.setVisibility(View.VISIBLE);
                        bt_addGuestInfo.setText("PROCEED");
                        pb.setVisibility(View.GONE);
                        // For a direct booking, pkgId carries the whole recharge JSON and frm is
                        // 6.
                        roomJson = " ";
                        pkgId = getIntent().getStringExtra("rechargeString");
                        outletId = getIntent().getIntExtra("outletId", 0);
                        frm = 6;
                        count = 0;
                        if (!isZeroPayment) {
                            bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PurchaseSummaryActivity.this.context, BillPaymentsActivity.class);
                                    intent.putExtra("roomJson", " ");
                                    intent.putExtra("packages", getIntent().getStringExtra("rechargeString"));
                                    intent.putExtra("from", 6);
                                    intent.putExtra("outletId", getIntent().getIntExtra("outletId", 0));
                                    intent.putExtra("hotelName", getIntent().getStringExtra("outletName"));
                                    intent.putExtra("outletLocation", getIntent().getStringExtra("outletLocation"));
                                    intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                    intent.putExtra("amount", recharge.getAmount());
                                    if(getIntent().hasExtra("simtype")){
                                        intent.putExtra("simtype",getIntent().getStringExtra("simtype"));
                                    }
                                    if(getIntent().hasExtra("outletresult")){
                                        intent.putExtra("outletresult", getIntent().getStringExtra("outletresult"));
                                    }
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        bookingStatus = "Processed";
                        cardView_promo.setVisibility(View.GONE);
                        showNaggingScreen++;
                        int id = getIntent().getIntExtra("bookingId", 0);
                        getPurchaseSummaryDetail(id);
                        // For a loaded recharge booking, tapping the ticket row opens the lottery
                        // screen.
                        ll_reff_ticket_earned.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intentProm = new Intent(PurchaseSummaryActivity.this.context, LotteryActivity.class);
                                startActivity(intentProm);
                            }
                        });
                        if (getIntent().hasExtra("outletresult")) {
                            fullOutletData = gson.fromJson(getIntent().getStringExtra("outletresult"), ApiCheckinModel.FullOutletData.class);
                        }
                    }
                    if (getIntent().getStringExtra("infoMessage") != null && !getIntent().getStringExtra("infoMessage").trim().equalsIgnoreCase("")) {
                        tv_payment_pol_note.setVisibility(View.VISIBLE);
                        tv_payment_pol_note.setText(getIntent().getStringExtra("infoMessage"));
                    } else {
                        tv_payment_pol_note.setVisibility(View.GONE);
                    }
                    final String gp = getIntent().getStringExtra("cancellationPolicy");
                    if (gp != null && !gp.trim().equalsIgnoreCase("")) {
                        tv_cancelPolicy.setVisibility(View.VISIBLE);
                    } else {
                        tv_cancelPolicy.setVisibility(View.GONE);
                    }
                    tv_cancelPolicy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(gp);
                        }
                    });
                    break;
                case 7:
                    // Case 7 shows an in-store bill. With a nonzero "discount" extra, Total is
                    // Amount minus Discount. A positive total builds the payload "{ 'amount' : X}"
                    // from the "totalamt" extra, and zero or less uses amount 0 and hands the
                    // button to confirmBooking. Without a discount the payload stays a single
                    // space.
                    if (getIntent().hasExtra("checkinbillpay")) {
                        final TableOutlets outletData = gson.fromJson(getIntent().getStringExtra("outletData"), TableOutlets.class);
                        tv_total_text.setText("Bill amount");
                        if (getIntent().hasExtra("discount")&&getIntent().getIntExtra("discount", 0) != 0) {
                            Discount = getIntent().getIntExtra("discount", 0);
                            ll_discount.setVisibility(View.VISIBLE);
                            tv_discount.setText("- " + StaticData.ruppeeCode + " " + Discount);
                            ll_tarrif.setVisibility(View.VISIBLE);
                            tv_tariff.setText("\u20b9" + Amount);
                            TextView lab = (CrownitTextView) findViewById(R.id.tv_tarrif_label);
                            lab.setText("Amount");
                            Total = Amount - Discount;
                            if (Total > 0) {
                                tv_total.setText("\u20b9" + Total);
                                mpackage = "{ 'amount' : " + getIntent().getStringExtra("totalamt") + "}";
                            } else {
                                tv_total.setText("\u20b9 0");
                                mpackage = "{ 'amount' : 0}";
                                Total = 0;
                                isZeroPayment = true;
                                confirmBooking();
                            }
                        } else {
                            tv_total.setText("\u20b9" + Amount);
                        }
                        // Crowns, tickets and the promo card are hidden for bill payments.
                        Picasso.with(context).load(R.drawable.iphone).fit().into(iv_hotelImage);
                        tv_hotelName.setText(outletData.getName() + " Bill Payment");
                        tv_hotelLocation.setText("" + outletData.getAddress());
                        ll_crown_earned.setVisibility(View.GONE);
                        cardView_promo.setVisibility(View.GONE);
                        tv_crownsEarned.setVisibility(View.GONE);
                        ll_reff_ticket_earned.setVisibility(View.GONE);
                        bt_addGuestInfo.setVisibility(View.VISIBLE);
                        bt_addGuestInfo.setText("PROCEED");
                        pb.setVisibility(View.GONE);
                        roomJson = " ";
                        // The bill payload doubles as pkgId for confirmBooking, with frm 7.
                        pkgId = mpackage;
                        outletId = outletData.getId();
                        frm = 7;
                        count = 0;
                        if (!isZeroPayment) {
                            // Passes the bill's image, path, location and outlet JSON on to the
                            // bill payment screen, with "Case" set to "1".
                            bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PurchaseSummaryActivity.this.context, BillPaymentsActivity.class);
                                    intent.putExtra("roomJson", " ");
                                    intent.putExtra("packages", mpackage);
                                    intent.putExtra("from", 7);
                                    intent.putExtra("outletId", outletData.getId());
                                    intent.putExtra("hotelName", outletData.getName());
                                    intent.putExtra("outletLocation", outletData.getLocation());
                                    intent.putExtra("amount", getIntent().getStringExtra("totalamt"));
                                    intent.putExtra("billImage", getIntent().getStringExtra("billImage"));
                                    intent.putExtra("lotteryCount", getIntent().getStringExtra("lotteryCount"));
                                    intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                    intent.putExtra("Case", "1");
                                    intent.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
                                    intent.putExtra("billPath", getIntent().getStringExtra("billPath"));
                                    intent.putExtra("lat", getIntent().getStringExtra("lat"));
                                    intent.putExtra("lon", getIntent().getStringExtra("lon"));
                                    intent.putExtra("mac", getIntent().getStringExtra("mac"));
                                    intent.putExtra("outletData",gson.toJson(outletData));
                                    intent.putExtra("checkinbillpay",true);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // from 1000 never offers a promo code; with "status" the badge is set from the extras
            // before loading, and without it only the badge is made visible.
            cardView_promo.setVisibility(View.GONE);
            if (getIntent().hasExtra("status")) {
                bookingStatus = "Pending";
                mb_tv_status.setVisibility(View.VISIBLE);
                setBookingStatus(getIntent().getIntExtra("status", 0), getIntent().getStringExtra("statusText"));
                int id = getIntent().getIntExtra("bookingId", 0);
                getPurchaseSummaryDetail(id);
            } else {
                bookingStatus = "Processed";
                int id = getIntent().getIntExtra("bookingId", 0);
                getPurchaseSummaryDetail(id);
                mb_tv_status.setVisibility(View.VISIBLE);
            }
        }
        }
        // Attached on every path; the promo callback later detaches or re-arms it.
        tv_promoApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApplyPromoCode(PurchaseSummaryActivity.this);
            }
        });

        // The coin sound is created on every launch but plays only for "book" intents with sound
        // on; onDestroy releases it.
        mediaPlayer = MediaPlayer.create(context, R.raw.coin);
        if (getIntent().hasExtra("book") && sessionManager.isSoundOn()) {
            mediaPlayer.start();
        }
    }

    /**
     * Handles request code 1, which both permission dialogs use. Grants are logged, and a granted
     * READ_CALENDAR ends processing at once. A denied storage, media or camera permission shows
     * the rationale dialog when the system says to explain, or the settings dialog otherwise, and
     * stops; camera logs No only in the rationale case. A denied calendar permission shows its
     * dialog and goes on to the next result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        switch (requestCode) {

            case 1: {
                for (int i = 0; i < grantResults.length; i++) {

                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);

                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);

                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_CALENDAR)) {
                            return;
                        }
                    } else {
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);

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

            break;
            default:
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Releases the media player and clears the field, so it is never released twice.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Sets the badge text and picks its background: status 1 is green and leaves the guest button
     * alone; 4 and 6 are red; 2, 3, 5 and any other value are orange. Every value other than 1
     * hides the guest button, which the summary callback may show again afterwards for from 1000.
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
     * One-button dialog whose message is rendered as HTML. OK flags home for refresh, opens home
     * with CLEAR_TOP, closes the dialog and finishes this screen.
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
                StaticData.isHomeRefresh = true;
                Intent in = new Intent(context, HomeActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                alert.cancel();
                finish();

            }
        });


    }

    /**
     * Yes records the answer in bookedData and calls cancelBooking; No only records it. Both close
     * the dialog, and the message is rendered as HTML.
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
     * Shows policy text in a one-button dialog after turning each "|" into a blank line and
     * removing "!" and "#"; for example "A|B!" becomes A, a blank line, then B. The message must
     * be non-null.
     */
    public void showDialog(String message) {

        final Dialog alert = new Dialog(this);

        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView tvInfo = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        message = message.replace("|", "\n\n");
        message = message.replace("!", "");
        message = message.replace("#", "");
        tvInfo.setText((message));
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
     * Okay records "Refresh" and reloads the summary through getHotelBookingSummary; Close records
     * "Cancel". Both close the dialog, and the message is rendered as HTML.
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
                // The reload reuses the original outletId and requestId extras and goes back
                // through callBackBookingSummary.
                final HashMap<String, String> params = PurchaseSummaryActivity.getLocalData(PurchaseSummaryActivity.this);
                params.put("actionOnPriceChange", "Refresh");
                PurchaseSummaryActivity.callGetHotelBookingSummary(PurchaseSummaryActivity.this);
                alert.cancel();


            }
        });


    }
}
