/*
 * Shows one hotel's full details from a single network call and lets the user go on to book it.
 * onCreate binds every view, shows a progress dialog and requests the details with the outlet id
 * and request id from the launching intent. The JSON reply arrives in callBackHotelDetails, which
 * parses it into hotelDetails and then fills the header, map, prices, crowns, ratings, amenity
 * tabs, banners and Book Now button. The anonymous listeners reach the activity's private fields
 * through the static accessors at the bottom, each taking the activity instance. Map setup is
 * split in two: the marker and camera are stored first and then used in onMapReady.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.syberia.adapters.HotelAmenetiesGridAdapter;
import com.syberia.apis.HotelApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiHotelModel;
import com.syberia.utils.ConnectionDetector;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.lucasr.twowayview.TwoWayView;

/**
* This Class Used For Displaying the Complete Details Of Hotel Like Hotel Address, Description Etc All Detail Regarding Hotel Will Display Here.
**/

public class HotelDetailsActivity extends BaseActivity implements OnMapReadyCallback {
	/**
	 * Filled from the parsed response before the analytics event is posted, so they must be set
	 * before postHotelDetailsEvent runs.
	 */
	private String HotelID, HotelName, HotelRating;
	private GoogleMap googleMap;
	/**
	 * The marker and the camera position are built in initilizeMap and read back in onMapReady, so
	 * they must be assigned before getMapAsync is called.
	 */
	private MarkerOptions marker;
	private CameraPosition cameraPosition;
	private RelativeLayout rl_main_hotel_detail;
	private Context context;
	private CrownitTextView tv_hotel_readMore, tv_hotel_readLess,
			 tv_hotTag, tv_foodTag, tv_rmTag, toolbar_title,tv_hotelCat;
	/**
	 * Used only when the response has two or more banner images; otherwise the single image view
	 * shows the hotel picture.
	 */
	private SliderLayout mDemoSlider;
	private ImageButton ib_bookNow;
	private TwoWayView gv_hotelAmeneties;
	private HotelAmenetiesGridAdapter adapter;
	private static final String TAG = HotelDetailsActivity.class.getSimpleName();
	private ProgressDialog pdHd;
	private ImageView iv_hotel_image, imv_hcs_rating_icon;
	private Calendar calendar;

	private CrownitTextView tv_hotel_offer, tv_cost, tv_crowns,
			tv_mrp, tv_hotel_name, tv_hotel_location,
			tv_hotel_usp, tv_hotel_address, tv_amountpayable,
			tv_needToKnow, tv_crown_earned, tv_hcs_rating_val;
	CrownitTextView tv_tickets_earned;
	private ScrollView od_scroll;
	private LinearLayout mainLL,ll_ratingValbar;
	/**
	 * The parsed server response; it stays null until callBackHotelDetails runs, and the Book Now
	 * and banner handlers read it later.
	 */
	private ApiHotelModel.HotelDetails hotelDetails;
	/**
	 * crown_earned holds cost times the user's percentage, divided by 100, as text.
	 * hotelPriceRange holds a bucket label for analytics. The three counts are copied from
	 * optional intent extras and stay null when the extra is absent.
	 */
	private String crown_earned, hotelPriceRange,NoOfRooms,NoofGusts,NoofNights;
	private View v_rm, v_fd, v_hot;
	private RatingBar rb_hotelDetails;
	private LinearLayout ll_ameneties_header;
	private Toolbar toolbar;

	@Override
	public void onBackPressed() {
		// The toolbar's up arrow also calls this, so both back paths log the same exit event
		// before the activity closes.
		LocalyticsHelper.postScreenExitEvent("Hotel Details",this);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_details);
		rl_main_hotel_detail = (RelativeLayout)findViewById(R.id.rl_main_hotel_detail);
		CrashlyticsHelper.afterRegister();
		context = this;
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar_title = (CrownitTextView) toolbar
				.findViewById(R.id.tv_cityTitle);
		// Sends the toolbar's navigation tap through onBackPressed so that the exit event is
		// posted in both cases.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		calendar = Calendar.getInstance();

		tv_tickets_earned = (CrownitTextView) findViewById(R.id.tv_tickets_earned);
		tv_hotTag = (CrownitTextView) findViewById(R.id.tv_hd_hotelTag);
		tv_foodTag = (CrownitTextView) findViewById(R.id.tv_hd_foodTag);
		tv_rmTag = (CrownitTextView) findViewById(R.id.tv_hd_roomTag);
		v_hot = findViewById(R.id.hotel_indicator);
		v_rm = findViewById(R.id.room_indicator);
		v_fd = findViewById(R.id.food_indicator);
		gv_hotelAmeneties =(TwoWayView) findViewById(R.id.hd_gv_hotelFeatures);
		iv_hotel_image = (ImageView) findViewById(R.id.hd_iv_hotelDetails);
		tv_hotel_name = (CrownitTextView) findViewById(R.id.tv_hotel_name);
		tv_hotel_location = (CrownitTextView) findViewById(R.id.tv_hotel_location);
		tv_hotel_address = (CrownitTextView) findViewById(R.id.tv_hotel_address);
		tv_hotel_usp = (CrownitTextView) findViewById(R.id.tv_hotel_usp);
		tv_hotel_readMore = (CrownitTextView) findViewById(R.id.tv_hotel_readMore);
		tv_hotel_readLess = (CrownitTextView) findViewById(R.id.tv_hotel_readLess);
		ib_bookNow = (ImageButton) findViewById(R.id.hd_ib_booking);
		mainLL = (LinearLayout) this
				.findViewById(R.id.ll_hotel_mainLL);
		od_scroll = (ScrollView) this
				.findViewById(R.id.hotel_scrollView);

		tv_needToKnow = (CrownitTextView) findViewById(R.id.tv_hotel_ntk);
		tv_hotel_offer = (CrownitTextView) findViewById(R.id.tv_hotel_offer);
		tv_crowns = (CrownitTextView) findViewById(R.id.tv_hd_crowns);
		tv_crown_earned = (CrownitTextView) findViewById(R.id.tv_crown_earned);
		tv_cost = (CrownitTextView) findViewById(R.id.tv_hd_cost);
		tv_mrp = (CrownitTextView) findViewById(R.id.tv_hd_mrp);
		tv_amountpayable = (CrownitTextView) findViewById(R.id.tv_amountpayable);
		rb_hotelDetails = (RatingBar) findViewById(R.id.rb_hotelRatingBar1);
		ll_ameneties_header = (LinearLayout) findViewById(R.id.ll_ameneties_header);
		tv_hotelCat = (CrownitTextView) findViewById(R.id.tv_hotel_hotelCat);
		ll_ratingValbar = (LinearLayout) findViewById(R.id.ll_ratingValbar);
		imv_hcs_rating_icon = (ImageView) findViewById(R.id.imv_hcs_rating_icon);
		tv_hcs_rating_val = (CrownitTextView) findViewById(R.id.tv_hcs_rating_val);
		/**
		 * Shows Progresss dailog While Hotel Details get Loaded
		 **/
		pdHd = ProgressDialog.show(context, "",
				"Fetching Hotel Details...", true); // Progress dialog
		// Cancelable, so the user can dismiss the spinner with back while the request is still
		// running.
		pdHd.setCancelable(true);
		mDemoSlider = (SliderLayout) findViewById(R.id.slider);
		// Must run after the tag views and indicators have been found above, because it colours
		// them directly; it starts with the first (hotel) tab shown as selected.
		tabAmeneties(1);
		// Runs last because its callback writes into every view bound above.
		getHotelDetails();
	}

	/**
	 * Receives the raw response body of the hotel details request. It leaves at once if the
	 * activity is finishing, and otherwise dismisses the loading dialog before handling the
	 * result. A null body or the literal text "null" counts as failure. Response code 0 shows the
	 * server's error message, code 1 fills the screen, and any other code does nothing further.
	 */
	NetworkInterface callBackHotelDetails = new NetworkInterface() {

		@Override
		public void callback(String result) {
			// Stops here when the activity is closing, so no dialog or view of a departing screen
			// is touched.
			if (((Activity) getContext(HotelDetailsActivity.this))
					.isFinishing()) {
				return;
			} else {
				if (HotelDetailsActivity.getProgressDialog(HotelDetailsActivity.this) != null)
					getProgressDialog(HotelDetailsActivity.this).dismiss();
			}


			// The string check covers a body that holds the text "null", which is not a Java null.
			if(result!=null && !result.equals("null")) {
				try {
					// The parse result is kept in the field so that the click listeners added
					// below can read the same response later.
					hotelDetails = gson.fromJson(result, ApiHotelModel.HotelDetails.class);
					switch (hotelDetails.getResponseCode()) {
						case 0:
							// Code 0 means the server refused the request: its error message goes
							// to a snackbar, and the generic failure dialog is shown as well.
							new SnackbarHelper(getMainDetailLayout(HotelDetailsActivity.this), getHotelDetails2(HotelDetailsActivity.this).getErrorMessage().toString(), SnackbarHelper.duration(0));

							ConnectionErrorHelper.showSomethingWrongDialog(HotelDetailsActivity.this, true, "Hotel");
							break;
						case 1:


							// The name, rating and id are stored as strings for
							// hotelDetailsLocaliticsEvent, which runs further down in this branch.
							setHotelName(HotelDetailsActivity.this, getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getName());
							setHotelRating(HotelDetailsActivity.this, getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getRating() + "");
							setHotelID(HotelDetailsActivity.this, getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getId() + "");


							// Loads the main hotel image with a placeholder; a single banner image
							// later replaces it in the same view.
							Picasso.with(getContext(HotelDetailsActivity.this)).load(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getImage()).placeholder(R.drawable.default_outlet).fit().into(getHotelImage(HotelDetailsActivity.this));
							getHotelNameView(HotelDetailsActivity.this).setText(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getName());
							// Only stores the marker and camera and asks for the map; the pin
							// itself is drawn later in onMapReady.
							initMapForHotel(HotelDetailsActivity.this, getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getLatitude(), getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getLongitude(), getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getName());
							getHotelLocationView(HotelDetailsActivity.this).setText(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getLocation());
							getHotelAddressView(HotelDetailsActivity.this).setText(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getAddress());


							// The recommendation and need-to-know fields hold HTML, so HtmlSpanner
							// turns them into styled text before display.
							getHotelUspView(HotelDetailsActivity.this).setText(new HtmlSpanner().fromHtml(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getRecommendationText()));
							getNeedToKnowView(HotelDetailsActivity.this).setText(new HtmlSpanner().fromHtml(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getNeedToKnow()));
							getCostView(HotelDetailsActivity.this).setText("₹ " + getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getCost());
							// An MRP of exactly 0.0 leaves the MRP view with its layout
							// visibility, so no struck-out price appears.
							if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getMRP() != 0.0) {
								getMrpView(HotelDetailsActivity.this).setVisibility(View.VISIBLE);

								getMrpView(HotelDetailsActivity.this).setText("₹" + getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getMRP());
								// The strike flag is combined with the existing paint flags by OR,
								// so other flags on the view are kept.
								getMrpView(HotelDetailsActivity.this).setPaintFlags(getMrpView(HotelDetailsActivity.this).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							}
							getAmountPayableView(HotelDetailsActivity.this).setText("₹" + getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getCost());
							getCrownsView(HotelDetailsActivity.this).setText(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getUserPctOff() + "% in crowns");

							// The crowns earned are the cost times the user percentage divided by
							// 100. For example, a cost of 3000 at 10 percent gives 3000*10/100 =
							// 300, stored as the text "300".
							setCrownEarned(HotelDetailsActivity.this, (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getCost() * getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getUserPctOff()) / 100 + "");
							// A positive outlet maximum caps the shown crowns. With a maximum of
							// 200 and 300 earned, 200 is shown; with a maximum of 0 there is no
							// cap and 300 is shown. The stored string must parse as an int for
							// this comparison.
							if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getOutletMaxCrowns() > 0 && (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getOutletMaxCrowns() < Integer.parseInt(getCrownEarned(HotelDetailsActivity.this)))) {
								getCrownEarnedView(HotelDetailsActivity.this).setText(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getOutletMaxCrowns() + "");
							} else
								getCrownEarnedView(HotelDetailsActivity.this).setText(getCrownEarned(HotelDetailsActivity.this));

							getHotelRatingBar(HotelDetailsActivity.this).setRating(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getRating());
							getHotelCatView(HotelDetailsActivity.this).setText(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getCategory());
							// The amenities header is shown first, and the branch below hides it
							// again only when all three amenity lists are empty.
							getAmenetiesHeader(HotelDetailsActivity.this).setVisibility(View.VISIBLE);

							// Buckets the cost into a label for analytics. For example, 3500 gives
							// "2000-4000", exactly 4000 still gives "2000-4000" because the upper
							// bounds are inclusive, 6000 gives "4000-6000", and 10001 gives "Above
							// 10000".
							if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getCost() < 2000) {
								setHotelPriceRange(HotelDetailsActivity.this, "Below 2000");
							} else if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getCost() >= 2000 && getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getCost() <= 4000) {
								setHotelPriceRange(HotelDetailsActivity.this, "2000-4000");
							} else if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getCost() > 4000 && getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getCost() <= 6000) {
								setHotelPriceRange(HotelDetailsActivity.this, "4000-6000");
							} else if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getCost() > 6000 && getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getCost() <= 8000) {
								setHotelPriceRange(HotelDetailsActivity.this, "6000-8000");
							} else if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getCost() > 8000 && getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getCost() <= 10000) {
								setHotelPriceRange(HotelDetailsActivity.this, "8000-10000");
							} else {
								setHotelPriceRange(HotelDetailsActivity.this, "Above 10000");
							}
							// Placed after the id, name, rating and price range are set, because
							// the event reads all four from fields.
							postHotelDetailsEvent(HotelDetailsActivity.this);

							// A rating of 0 hides the whole rating row, icon included; any other
							// value shows the number and loads its icon.
							if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getTripadvisorRating() == 0)
								getRatingValBar(HotelDetailsActivity.this).setVisibility(View.GONE);
							else {
								getRatingValBar(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
								getHcsRatingView(HotelDetailsActivity.this).setText(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getTripadvisorRating() + "");
								Picasso.with(getContext(HotelDetailsActivity.this)).load(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getTripadvisorRatingIcon()).fit().placeholder(R.drawable.default_outlet).into(getHcsRatingIcon(HotelDetailsActivity.this));
							}


							// The count is written even when it is zero, because the Book Now
							// handler sends this view's text as the "ticket" extra.
							tv_tickets_earned.setText(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getLotteryCount() + "");
							if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getLotteryCount() > 0) {
								tv_tickets_earned.setVisibility(View.VISIBLE);
								findViewById(R.id.tv_plus_ticket).setVisibility(View.VISIBLE);
								findViewById(R.id.im_ticket).setVisibility(View.VISIBLE);
							} else {
								tv_tickets_earned.setVisibility(View.GONE);
								findViewById(R.id.tv_plus_ticket).setVisibility(View.GONE);
								findViewById(R.id.im_ticket).setVisibility(View.GONE);
							}
							// Opens the first non-empty category in the order hotel, room, food,
							// and builds the grid adapter for that tab number (1, 2 or 3). When
							// all three lists are empty, the amenities header is hidden.
							if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getAmenities().getHotel().size() != 0) {
								selectAmenetiesTab(HotelDetailsActivity.this, 1);


								getHotelIndicator(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
								getHotTagView(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
								setAmenetiesAdapter(HotelDetailsActivity.this, new HotelAmenetiesGridAdapter(getContext(HotelDetailsActivity.this), getHotelDetails2(HotelDetailsActivity.this), null, 1, null));
								getHotelAmenetiesGrid(HotelDetailsActivity.this).setAdapter(getAdapter(HotelDetailsActivity.this));
							} else if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getAmenities().getRoom().size() != 0) {
								selectAmenetiesTab(HotelDetailsActivity.this, 2);

								getRmTagView(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
								getRoomIndicator(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
								setAmenetiesAdapter(HotelDetailsActivity.this, new HotelAmenetiesGridAdapter(getContext(HotelDetailsActivity.this), getHotelDetails2(HotelDetailsActivity.this), null, 2, null));
								getHotelAmenetiesGrid(HotelDetailsActivity.this).setAdapter(getAdapter(HotelDetailsActivity.this));

							} else if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getAmenities().getFood().size() != 0) {
								selectAmenetiesTab(HotelDetailsActivity.this, 3);

								getFoodTagView(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
								getFoodIndicator(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
								setAmenetiesAdapter(HotelDetailsActivity.this, new HotelAmenetiesGridAdapter(getContext(HotelDetailsActivity.this), getHotelDetails2(HotelDetailsActivity.this), null, 3, null));
								getHotelAmenetiesGrid(HotelDetailsActivity.this).setAdapter(getAdapter(HotelDetailsActivity.this));

							} else {
								getAmenetiesHeader(HotelDetailsActivity.this).setVisibility(View.GONE);
							}

							// These three checks set the visibility of every tab from its own list
							// size, whichever tab was opened above, so an empty category never
							// shows a tag.
							if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getAmenities().getHotel().size() == 0) {
								getHotTagView(HotelDetailsActivity.this).setVisibility(View.GONE);
								getHotelIndicator(HotelDetailsActivity.this).setVisibility(View.GONE);
							} else {
								getHotTagView(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
								getHotelIndicator(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
							}
							// The offer text appears only when the flag is the string "1",
							// compared without regard to case; any other value hides the view.
							if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getShowOutletOffer().equalsIgnoreCase("1")) {
								getHotelOfferView(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
								getHotelOfferView(HotelDetailsActivity.this).setText(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getOutletOffer());
							} else {
								getHotelOfferView(HotelDetailsActivity.this).setVisibility(View.GONE);
							}

							if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getAmenities().getRoom().size() == 0) {
								getRmTagView(HotelDetailsActivity.this).setVisibility(View.GONE);
								getRoomIndicator(HotelDetailsActivity.this).setVisibility(View.GONE);
							} else {
								getRmTagView(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
								getRoomIndicator(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
							}
							if (getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getAmenities().getFood().size() == 0) {
								getFoodTagView(HotelDetailsActivity.this).setVisibility(View.GONE);
								getFoodIndicator(HotelDetailsActivity.this).setVisibility(View.GONE);
							} else {
								getFoodTagView(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
								getFoodIndicator(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
							}


							// Each tag click colours its tab as selected and replaces the grid
							// adapter with a new one for the same tab number used in the opening
							// branch above.
							getHotTagView(HotelDetailsActivity.this).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									selectAmenetiesTab(HotelDetailsActivity.this, 1);
									setAmenetiesAdapter(HotelDetailsActivity.this, new HotelAmenetiesGridAdapter(getContext(HotelDetailsActivity.this), getHotelDetails2(HotelDetailsActivity.this), null, 1, null));
									getHotelAmenetiesGrid(HotelDetailsActivity.this).setAdapter(getAdapter(HotelDetailsActivity.this));
								}
							});
							getFoodTagView(HotelDetailsActivity.this).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									selectAmenetiesTab(HotelDetailsActivity.this, 3);

									setAmenetiesAdapter(HotelDetailsActivity.this, new HotelAmenetiesGridAdapter(getContext(HotelDetailsActivity.this), getHotelDetails2(HotelDetailsActivity.this), null, 3, null));
									getHotelAmenetiesGrid(HotelDetailsActivity.this).setAdapter(getAdapter(HotelDetailsActivity.this));
								}
							});
							getRmTagView(HotelDetailsActivity.this).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									selectAmenetiesTab(HotelDetailsActivity.this, 2);


									setAmenetiesAdapter(HotelDetailsActivity.this, new HotelAmenetiesGridAdapter(getContext(HotelDetailsActivity.this), getHotelDetails2(HotelDetailsActivity.this), null, 2, null));
									getHotelAmenetiesGrid(HotelDetailsActivity.this).setAdapter(getAdapter(HotelDetailsActivity.this));

								}
							});


							// Read more and read less are wired only when the USP text wraps past
							// three lines; otherwise both links are hidden.
							if (getHotelUspView(HotelDetailsActivity.this).getLineCount() > 3) {

								getReadMoreView(HotelDetailsActivity.this).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										getReadMoreView(HotelDetailsActivity.this).setVisibility(View.GONE);
										getReadLessView(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
										// Fifty lines is the expanded limit, and read less goes
										// back to three.
										getHotelUspView(HotelDetailsActivity.this).setMaxLines(50);

									}
								});
								getReadLessView(HotelDetailsActivity.this).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										getReadLessView(HotelDetailsActivity.this).setVisibility(View.GONE);
										getReadMoreView(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
										getHotelUspView(HotelDetailsActivity.this).setMaxLines(3);
									}
								});
							} else {
								getReadMoreView(HotelDetailsActivity.this).setVisibility(View.GONE);
								getReadLessView(HotelDetailsActivity.this).setVisibility(View.GONE);
							}
							// Book Now opens the purchase summary. The ids come from the parsed
							// response, while the city and the check-in and check-out dates are
							// passed through from this activity's own intent.
							getBookNowButton(HotelDetailsActivity.this).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// An unregistered user sees the login message from the helper,
									// and nothing is launched.
									if (!UserAccountTypeHelper.getInstance().isUserRegistered(getContext(HotelDetailsActivity.this), "You need to login to use this feature.", sessionManager))
										return;

									Intent i = new Intent(getContext(HotelDetailsActivity.this), PurchaseSummaryActivity.class);
									i.putExtra("requestId", getHotelDetails2(HotelDetailsActivity.this).getRequestId());
									i.putExtra("outletId", getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getId());
									i.putExtra("city", getIntent().getStringExtra("city"));
									i.putExtra("HotelName", getHotelName(HotelDetailsActivity.this));
									// This is null when the launching intent had no noOfGuests
									// extra, because hotelDetailsLocaliticsEvent copies it only
									// when present.
									i.putExtra("NoofGusts", getNoofGusts(HotelDetailsActivity.this));
									i.putExtra("ticket", tv_tickets_earned.getText().toString() + "");
									i.putExtra("checkIn", getIntent().getStringExtra("checkIn"));
									i.putExtra("checkOut", getIntent().getStringExtra("checkOut"));
									i.putExtra("flow", 1);
									i.putExtra("from", 1);
									startActivity(i);

								}
							});
							// Changes the toolbar shade in steps as the page scrolls. For example,
							// scrollY 10 gives a transparent bar with an empty title, 100 gives g2
							// and sets the hotel name, and 300 gives dark green with the name. The
							// bands from 25 to 75, 125 to 175 and 175 to 250 change only the
							// colour and leave the title as it was.
							getMainLayout(HotelDetailsActivity.this).getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

								@Override
								public void onScrollChanged() {
									// The band over 250 is tested first, so the later range checks
									// only cover values up to 250.
									if (getScrollView(HotelDetailsActivity.this).getScrollY() > 250) {
										getToolbar(HotelDetailsActivity.this).setBackgroundResource(R.color.dark_green);
										getToolbarTitle(HotelDetailsActivity.this).setText(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getName());
									} else if (getScrollView(HotelDetailsActivity.this).getScrollY() >= 25 && getScrollView(HotelDetailsActivity.this).getScrollY() < 75) {
										getToolbar(HotelDetailsActivity.this).setBackgroundResource(R.color.g1);
									} else if (getScrollView(HotelDetailsActivity.this).getScrollY() >= 75 && getScrollView(HotelDetailsActivity.this).getScrollY() < 125) {
										getToolbar(HotelDetailsActivity.this).setBackgroundResource(R.color.g2);
										getToolbarTitle(HotelDetailsActivity.this).setText(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getName());
									} else if (getScrollView(HotelDetailsActivity.this).getScrollY() >= 125 && getScrollView(HotelDetailsActivity.this).getScrollY() < 175) {
										getToolbar(HotelDetailsActivity.this).setBackgroundResource(R.color.g3);
									} else if (getScrollView(HotelDetailsActivity.this).getScrollY() >= 175 && getScrollView(HotelDetailsActivity.this).getScrollY() < 250) {
										getToolbar(HotelDetailsActivity.this).setBackgroundResource(R.color.g4);
									} else if (getScrollView(HotelDetailsActivity.this).getScrollY() < 25) {
										getToolbar(HotelDetailsActivity.this).setBackgroundResource(android.R.color.transparent);
										getToolbarTitle(HotelDetailsActivity.this).setText("");
									}

								}
							});
							/**
							 * Run a loop to the getList and send the each banner
							 * image path to the getSlider layout.
							 **/
							int images_size = getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getBannerImages().size();

							// With no banner images, the main image loaded above stays in place
							// and has no click action.
							if (images_size == 0) {
								// no banner images to show
							} else if (images_size == 1) {

								// A single banner replaces the main hotel picture in the same
								// image view, and a tap opens the full-screen viewer at index 0.
								String url = getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getBannerImages().get(0).getImageUrl();
								Picasso.with(getContext(HotelDetailsActivity.this)).load(url).fit().placeholder(R.drawable.default_outlet).into(getHotelImage(HotelDetailsActivity.this));

								getHotelImage(HotelDetailsActivity.this).setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										openFullScreenOutletBanner(HotelDetailsActivity.this, 0, 0);
									}
								});

							} else {
								// With two or more banners, the slider replaces the static image
								// view, and each URL becomes one slide.
								getDemoSlider(HotelDetailsActivity.this).setVisibility(View.VISIBLE);
								getHotelImage(HotelDetailsActivity.this).setVisibility(View.GONE);
								List<String> bannerUrls = new ArrayList<>();
								// Copies the banner URLs out first; the loop below then builds one
								// slide for each URL in the same order.
								for (int i = 0; i < getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getBannerImages().size(); i++) {
									bannerUrls.add(getHotelDetails2(HotelDetailsActivity.this).getHotelDetails().getBannerImages().get(i).getImageUrl());
								}

								for (String name : bannerUrls) {
									DefaultSliderView textSliderView = new DefaultSliderView(HotelDetailsActivity.this);
									textSliderView.image(name)
											.setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

										@Override
										public void onSliderClick(BaseSliderView slider) {
											// The slider's current position is used rather than a
											// captured index, so the full-screen viewer opens on
											// the slide being shown.
											int currentposition = getDemoSlider(HotelDetailsActivity.this).getCurrentPosition();
											openFullScreenOutletBanner(HotelDetailsActivity.this, currentposition, 0);

										}
									});
									// Each slide carries its own URL in its bundle under "extra".
									textSliderView.bundle(new Bundle());
									textSliderView.getBundle().putString("extra", name);
									getDemoSlider(HotelDetailsActivity.this).addSlider(textSliderView);
								}
								getDemoSlider(HotelDetailsActivity.this).setPresetTransformer(SliderLayout.Transformer.Default);
								getDemoSlider(HotelDetailsActivity.this).setCustomIndicator((PagerIndicator) getDemoSlider(HotelDetailsActivity.this).findViewById(R.id.custom_indicator));
								// The slider advances every 4000 milliseconds.
								getDemoSlider(HotelDetailsActivity.this).setDuration(4000);
							}
							break;
						default:
							break;
					}
				}
				catch (Exception e) {
					// Any failure while parsing or filling views lands here; views set before the
					// failure keep their new values while the error snackbar and dialog are shown.
					e.printStackTrace();
					CrashlyticsHelper.logExcption(e);
					new SnackbarHelper(getMainDetailLayout(HotelDetailsActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
					ConnectionErrorHelper.showSomethingWrongDialog(HotelDetailsActivity.this, true, "Hotel");
				}
			}
			else{
				// Reached for a null body or the text "null", and shows the same messages as a
				// parse failure.
				new SnackbarHelper(getMainDetailLayout(HotelDetailsActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
				ConnectionErrorHelper.showSomethingWrongDialog(HotelDetailsActivity.this,true,"Hotel");
			}

		}
	};
	/**
	 * Static entry point used by the banner click listeners; it forwards the slide position and
	 * the type to the instance method.
	 */
	public static void openFullScreenOutletBanner(HotelDetailsActivity hotelDetailsActivity, int position, int type) {
		hotelDetailsActivity.fullScreenOutletBannerImageClick(position,type);
	}

	/**
	 * Copies each of the optional room, night and guest counts from the intent only when its extra
	 * is present, so a missing extra leaves the field unchanged. It then posts the page event with
	 * the fields set by the callback, together with the city id, city name and advance-purchase
	 * extras.
	 */
	private void hotelDetailsLocaliticsEvent() {

		if(getIntent().hasExtra("noOfRooms"))
			NoOfRooms = getIntent().getStringExtra("noOfRooms");
		if(getIntent().hasExtra("noOfNights"))
			NoofNights = getIntent().getStringExtra("noOfNights");
		if(getIntent().hasExtra("noOfGuests"))
			NoofGusts = getIntent().getStringExtra("noOfGuests");

		LocalyticsHelper.postHotelDetailsPageEvent(HotelID,
				getIntent().getStringExtra("cityID"), getIntent().getStringExtra("city"),HotelName,HotelRating,NoofNights,getIntent().getStringExtra("advancePurchage"),NoOfRooms,NoofGusts,hotelPriceRange,context);

	}

	// load google maps for location of hotel
	private void initilizeMap(double latitude,double longitude,String name) {

		// Runs only while googleMap is null; otherwise no new marker or camera is built and no map
		// request is made.
		if (googleMap == null)

		{
			MapFragment mapFragment = (MapFragment) this.getFragmentManager()
					.findFragmentById(R.id.map);

			// The camera is centred on the hotel's coordinates at zoom level 12, and the marker
			// title is the hotel name.
			marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(name);
			cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(latitude, longitude)).zoom(12).build();
			// The map is requested only after marker and cameraPosition are assigned, because
			// onMapReady reads both.
			mapFragment.getMapAsync(this);

		}
	}



	/**
	 * Opens the full-screen banner viewer. It passes the whole hotel detail object as JSON under
	 * "urls", together with the start position, the type and fixed "from" and "hotel" values. It
	 * needs hotelDetails to be parsed already.
	 */
	private void fullScreenOutletBannerImageClick(int position, int type) {

		startActivity(new Intent(context,FullScreenOutletBannerImageActivity.class).putExtra("position",position).
				putExtra("urls",gson.toJson(hotelDetails.getHotelDetails())).putExtra("type",type).putExtra("from",1).putExtra("hotel",0));

	}

	// get all hotel details using api
	private void getHotelDetails() {
		// The request is sent only when a connection is detected; without one, the user gets a
		// snackbar and the connection error dialog.
		if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
			HashMap<String, String> params = new HashMap<String, String>();
			// The integer extras "id" and "requestId" default to 0 when missing, and both are sent
			// as strings.
			params.put("outlet_id", String.valueOf(getIntent().getIntExtra("id", 0)));
			params.put("requestId", String.valueOf(getIntent().getIntExtra("requestId", 0)));
			// The response comes back later in callBackHotelDetails, not here.
			new HotelApis(params,BaseActivity.apiHeaderCall()).execute(HotelApis.HOTEL_DETAILS,callBackHotelDetails);
		} else {
				new SnackbarHelper(rl_main_hotel_detail, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
				ConnectionErrorHelper.showConnectionErrorDialog(HotelDetailsActivity.this,true,"Hotel");
		}
	}

	/**
	 * Marks one amenity tab as selected: 1 for hotel, 2 for room, 3 for food. The chosen tag gets
	 * the white text and a white indicator, and the other two get the unselected text colour and a
	 * dark green indicator. Any other flag changes nothing.
	 */
	private void tabAmeneties(int flag) {
		switch (flag) {
		case 1:
			tv_hotTag.setTextColor(Color.parseColor("#ffffff"));
			tv_rmTag.setTextColor(Color.parseColor("#C4D7B4"));
			tv_foodTag.setTextColor(Color.parseColor("#C4D7B4"));
			v_hot.setBackgroundColor(getResources().getColor(R.color.white));
			v_rm.setBackgroundColor(getResources().getColor(R.color.dark_green));
			v_fd.setBackgroundColor(getResources().getColor(R.color.dark_green));
			break;
		case 2:
			tv_hotTag.setTextColor(Color.parseColor("#C4D7B4"));
			tv_rmTag.setTextColor(Color.parseColor("#ffffff"));
			tv_foodTag.setTextColor(Color.parseColor("#C4D7B4"));
			v_hot.setBackgroundColor(getResources().getColor(R.color.dark_green));
			v_rm.setBackgroundColor(getResources().getColor(R.color.white));
			v_fd.setBackgroundColor(getResources().getColor(R.color.dark_green));
			break;
		case 3:
			tv_hotTag.setTextColor(Color.parseColor("#C4D7B4"));
			tv_rmTag.setTextColor(Color.parseColor("#C4D7B4"));
			tv_foodTag.setTextColor(Color.parseColor("#ffffff"));
			v_hot.setBackgroundColor(getResources().getColor(R.color.dark_green));
			v_rm.setBackgroundColor(getResources().getColor(R.color.dark_green));
			v_fd.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {

		// Uses the custom pin drawable for the marker that initilizeMap prepared.
		marker.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.map_pin));

		map.addMarker(marker).showInfoWindow();
		// Returning false keeps the map's default marker tap behaviour.
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				return false;
			}
		});
		// Animates to the camera position stored in initilizeMap, so the map moves to the hotel.
		map.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// Static accessors used by the anonymous callbacks.

	public static Toolbar getToolbar(HotelDetailsActivity activity) {
		// Each static accessor below takes the activity as a parameter and reads or writes one
		// field on it, which gives the anonymous listeners in the callback access to private
		// state.
		return activity.toolbar;
	}

	public static CrownitTextView getToolbarTitle(HotelDetailsActivity activity) {
		return activity.toolbar_title;
	}

	public static CrownitTextView getAmountPayableView(HotelDetailsActivity activity) {
		return activity.tv_amountpayable;
	}

	public static CrownitTextView getCostView(HotelDetailsActivity activity) {
		return activity.tv_cost;
	}

	public static CrownitTextView getCrownEarnedView(HotelDetailsActivity activity) {
		return activity.tv_crown_earned;
	}

	public static CrownitTextView getCrownsView(HotelDetailsActivity activity) {
		return activity.tv_crowns;
	}

	public static CrownitTextView getFoodTagView(HotelDetailsActivity activity) {
		return activity.tv_foodTag;
	}

	public static CrownitTextView getHcsRatingView(HotelDetailsActivity activity) {
		return activity.tv_hcs_rating_val;
	}

	public static CrownitTextView getHotTagView(HotelDetailsActivity activity) {
		return activity.tv_hotTag;
	}

	public static CrownitTextView getHotelCatView(HotelDetailsActivity activity) {
		return activity.tv_hotelCat;
	}

	public static CrownitTextView getHotelAddressView(HotelDetailsActivity activity) {
		return activity.tv_hotel_address;
	}

	public static CrownitTextView getHotelLocationView(HotelDetailsActivity activity) {
		return activity.tv_hotel_location;
	}

	public static CrownitTextView getHotelNameView(HotelDetailsActivity activity) {
		return activity.tv_hotel_name;
	}

	public static CrownitTextView getHotelOfferView(HotelDetailsActivity activity) {
		return activity.tv_hotel_offer;
	}

	public static CrownitTextView getReadLessView(HotelDetailsActivity activity) {
		return activity.tv_hotel_readLess;
	}

	public static CrownitTextView getReadMoreView(HotelDetailsActivity activity) {
		return activity.tv_hotel_readMore;
	}

	public static CrownitTextView getHotelUspView(HotelDetailsActivity activity) {
		return activity.tv_hotel_usp;
	}

	public static CrownitTextView getMrpView(HotelDetailsActivity activity) {
		return activity.tv_mrp;
	}

	public static CrownitTextView getNeedToKnowView(HotelDetailsActivity activity) {
		return activity.tv_needToKnow;
	}

	public static CrownitTextView getRmTagView(HotelDetailsActivity activity) {
		return activity.tv_rmTag;
	}

	public static View getFoodIndicator(HotelDetailsActivity activity) {
		return activity.v_fd;
	}

	public static View getHotelIndicator(HotelDetailsActivity activity) {
		return activity.v_hot;
	}

	public static View getRoomIndicator(HotelDetailsActivity activity) {
		return activity.v_rm;
	}

	public static void setHotelID(HotelDetailsActivity activity, String hotelID) {
		activity.HotelID = hotelID;
	}

	public static void setHotelName(HotelDetailsActivity activity, String hotelName) {
		activity.HotelName = hotelName;
	}

	public static void setHotelRating(HotelDetailsActivity activity, String hotelRating) {
		activity.HotelRating = hotelRating;
	}

	/**
	 * The grid reads the adapter back through getAdapter right after this call, so the two calls
	 * must stay paired in that order.
	 */
	public static void setAmenetiesAdapter(HotelDetailsActivity activity, HotelAmenetiesGridAdapter adapter) {
		activity.adapter = adapter;
	}

	/**
	 * The value must be an integer string, because the callback passes it to Integer.parseInt when
	 * checking the crown cap.
	 */
	public static void setCrownEarned(HotelDetailsActivity activity, String crown_earned) {
		activity.crown_earned = crown_earned;
	}

	public static void setHotelDetails(HotelDetailsActivity activity, ApiHotelModel.HotelDetails hotelDetails) {
		activity.hotelDetails = hotelDetails;
	}

	public static void setHotelPriceRange(HotelDetailsActivity activity, String hotelPriceRange) {
		activity.hotelPriceRange = hotelPriceRange;
	}

	/**
	 * Posts the analytics event for the activity; the id, name, rating and price range must be set
	 * before this is called.
	 */
	public static void postHotelDetailsEvent(HotelDetailsActivity activity) {
		activity.hotelDetailsLocaliticsEvent();
	}

	/**
	 * Forwards to initilizeMap, which does nothing while googleMap is set.
	 */
	public static void initMapForHotel(HotelDetailsActivity activity, double latitude, double longitude, String name) {
		activity.initilizeMap(latitude, longitude, name);
	}

	public static void selectAmenetiesTab(HotelDetailsActivity activity, int flag) {
		activity.tabAmeneties(flag);
	}

	public static String getHotelName(HotelDetailsActivity activity) {
		return activity.HotelName;
	}

	public static String getLogTag() {
		return TAG;
	}

	public static String getNoofGusts(HotelDetailsActivity activity) {
		return activity.NoofGusts;
	}

	public static HotelAmenetiesGridAdapter getAdapter(HotelDetailsActivity activity) {
		return activity.adapter;
	}

	public static Context getContext(HotelDetailsActivity activity) {
		return activity.context;
	}

	public static String getCrownEarned(HotelDetailsActivity activity) {
		return activity.crown_earned;
	}

	public static TwoWayView getHotelAmenetiesGrid(HotelDetailsActivity activity) {
		return activity.gv_hotelAmeneties;
	}

	/**
	 * Returns the parsed response, which is null until callBackHotelDetails has parsed a reply.
	 */
	public static ApiHotelModel.HotelDetails getHotelDetails2(HotelDetailsActivity activity) {
		return activity.hotelDetails;
	}

	public static ImageButton getBookNowButton(HotelDetailsActivity activity) {
		return activity.ib_bookNow;
	}

	public static ImageView getHcsRatingIcon(HotelDetailsActivity activity) {
		return activity.imv_hcs_rating_icon;
	}

	public static ImageView getHotelImage(HotelDetailsActivity activity) {
		return activity.iv_hotel_image;
	}

	public static LinearLayout getAmenetiesHeader(HotelDetailsActivity activity) {
		return activity.ll_ameneties_header;
	}

	public static LinearLayout getRatingValBar(HotelDetailsActivity activity) {
		return activity.ll_ratingValbar;
	}

	public static SliderLayout getDemoSlider(HotelDetailsActivity activity) {
		return activity.mDemoSlider;
	}

	public static LinearLayout getMainLayout(HotelDetailsActivity activity) {
		return activity.mainLL;
	}

	public static ScrollView getScrollView(HotelDetailsActivity activity) {
		return activity.od_scroll;
	}

	/**
	 * The callback checks this for null before dismissing the loading dialog.
	 */
	public static ProgressDialog getProgressDialog(HotelDetailsActivity activity) {
		return activity.pdHd;
	}

	public static RatingBar getHotelRatingBar(HotelDetailsActivity activity) {
		return activity.rb_hotelDetails;
	}

	public static RelativeLayout getMainDetailLayout(HotelDetailsActivity activity) {
		return activity.rl_main_hotel_detail;
	}

}
