package com.syberia.crownit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.AppIndexingHelper;
import com.syberia.helpers.HitCallApiHitHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;
import java.util.HashMap;
import java.util.Observer;

public class NewOutletDetailActivity extends BaseActivity
        implements Observer, SpinDialogFragmentPay.SpinDialogListnerPay, SpinDialogFragmentNonPay.SpinDialogListnerNonPay,
        LocationListener, LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    CardView nod_card_crownit_pay;
    CardView nod_card_spindeal;
    ImageView nod_iv_call;
    ImageView nod_iv_menu;
    ImageView nod_iv_photos;
    ImageView nod_iv_rating;
    ImageView nod_iv_transction_img;
    LinearLayout nod_ll_addresss;
    private LinearLayout nod_ll_cuisines;
    private LinearLayout nod_ll_distance;
    LinearLayout nod_ll_maps;
    private LinearLayout nod_ll_recentpurchase;
    CrownitTextView nod_transaction_more;
    private LightFontTextView nod_transaction_outletname;
    CrownitTextView nod_tv_address;
    CrownitTextView nod_tv_cusines;
    CrownitTextView nod_tv_distance;
    private CrownitTextView nod_tv_menu;
    private CrownitTextView nod_tv_rating;
    private LightFontTextView nod_tv_stardeal_txt;
    CrownitTextView nod_tv_view_details_stardeal;
    private String parentCategoryName = "None";

    private ApiCheckinModel.FullOutletData fullOutletData;
    private CrownitTextView hidden_txt_outlet_distance;
    private LinearLayout ll_artd_tc_text;
    private Context context;
    private LinearLayout ll_artd_htr_text;
    private SessionManager sessionManager;
    private long expireTimeSpin = 0;
    private long expireTimeSpinPay = 0;
    private boolean isShareClickable = true;

    private Location location;
    private CrownitApplication mCrownitApplication;

    /**
     * Copies outlet data into the session and StaticData globals and resets booking state. It may
     * also open a deal card from the "dealType" extra. Only the screenshot-position and caption
     * steps are individually guarded, so a failure there does not stop the rest.
     */
    private void parseOutletData(ApiCheckinModel.FullOutletData fullDetails) {
        try {
            sessionManager.setScreenShotPosition(fullDetails.getOutletDetails().getScreenshotPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (fullDetails.getOutletDetails().getCaptionDetails() != null) {
                if (fullDetails.getOutletDetails().getCaptionDetails().getShow() == 1) {
                    // The caption is published only when show == 1. A null caption, any other
                    // value or an exception clears it, so the previous outlet's caption is not
                    // kept.
                    StaticData.captionDetails = fullDetails.getOutletDetails().getCaptionDetails();
                } else {
                    StaticData.captionDetails = null;
                }
            } else {
                StaticData.captionDetails = null;
            }
        } catch (Exception e) {
            StaticData.captionDetails = null;
            e.printStackTrace();
        }

        // The outlet id is stored as text, e.g. id 42 becomes "42".
        CrownitStaticData.screenParam = fullDetails.getOutletDetails().getId() + "";
        // isNodal is true only when nodalPayment == 1. Missing outlet details or payment data
        // count as false.
        if (fullDetails.getOutletDetails() != null && fullDetails.getOutletDetails().getPaymentData() != null && fullDetails.getOutletDetails().getPaymentData().getNodalPayment() == 1) {
            StaticData.isNodal = true;
        } else {
            StaticData.isNodal = false;
        }

        // An empty or null name resets only the field to "None". StaticData.parentCategoryName
        // keeps whatever value it held before.
        if (fullDetails.getOutletDetails().getCategoryParentName() != null && !fullDetails.getOutletDetails().getCategoryParentName().equalsIgnoreCase("")) {
            parentCategoryName = fullDetails.getOutletDetails().getCategoryParentName();
            StaticData.parentCategoryName = parentCategoryName;
        } else {
            parentCategoryName = "None";
        }

        // A code of only whitespace counts as absent and clears the stored promo code. A non-empty
        // code is stored as given, without trimming.
        if (fullDetails.getOutletDetails().getPaytmOffer() != null && fullDetails.getOutletDetails().getPaytmOffer().getCode() != null && !fullDetails.getOutletDetails().getPaytmOffer().getCode().trim().equalsIgnoreCase("")) {
            StaticData.payTmPromoCode = fullDetails.getOutletDetails().getPaytmOffer().getCode();
        } else {
            StaticData.payTmPromoCode = null;
        }

        new AppIndexingHelper(context, fullDetails.getOutletDetails().getName() + " Deals",
                "Earn rewards when you checkin with Rewardo", "http://rewardo.example/outlets/" + fullDetails.getOutletDetails().getId());

        // The crown total arrives as a string, and parseInt throws NumberFormatException on a
        // null, empty or non-numeric value. That exception is not caught here, so every step below
        // it would be skipped, including the booking reset and the dealType handling.
        StaticData.userCrownBalance = Integer.parseInt(fullDetails.getUserDetails().getTotalCrown());
        StaticData.outletName = fullDetails.getOutletDetails().getName();


        mCrownitApplication = (CrownitApplication) getApplication();
        // Registering as an observer lets later location updates reach this activity. The current
        // value is read once below.
        mCrownitApplication.getLocationobserved().addObserver(this);
        if (mCrownitApplication != null) {
            location = mCrownitApplication.getLocationobserved().getlocationupdated();
        }
        // Booking selections and totals are reset for each outlet. This happens before
        // decideAction and the deal-card clicks below, so they start from empty maps and zero
        // totals.
        StaticData.offerCountMap = new HashMap<>();
        StaticData.offerSelectedMap = new HashMap<>();
        StaticData.totalBookingAmount = 0;
        StaticData.totalBookingAmountMRP = 0;
        StaticData.pctCrownsEarned = 0;
        StaticData.totalTicketEarned = 0;
        StaticData.paymentType = 0;

        // Campaign outlets skip the usual deal handling
        if (fullDetails.getOutletDetails() != null && fullDetails.getOutletDetails().getOutletType() != null
                && fullDetails.getOutletDetails().getOutletType().equalsIgnoreCase("Campaign")) {

        } else {
            decideAction();
        }

        LocalyticsHelper.postOutletDetailsEvent("", fullDetails.getOutletDetails().getId() + "", fullDetails.getOutletDetails().getName(), StaticData.categoryName, parentCategoryName, "NA", "NA", context);


        // dealType 1 opens the spin card and 2 opens the pay card. Any other value, or no extra,
        // opens nothing. The expiry is stored before performClick so it is already set when the
        // click runs.
        if (getIntent().hasExtra("dealType")) {
            int spinCashGown = getIntent().getIntExtra("dealType", 0);
            switch (spinCashGown) {
                case 1:
                    // The lottery-spin expiry is used only when regular spin is off (0) and
                    // lottery spin is on (1). Every other combination reads the regular spin
                    // details.
                    if (fullDetails.getOutletDetails().getIsSpinAllowed() == 0 && fullDetails.getOutletDetails().getIsLotterySpinAllowed() == 1) {
                        expireTimeSpin = fullDetails.getSpinLotteryDetails().getExpiryDate();
                    } else {
                        expireTimeSpin = fullDetails.getSpinDetails().getExpiryDate();
                    }
                    nod_card_spindeal.performClick();
                    break;
                case 2:
                    expireTimeSpinPay = fullDetails.getSpinPayDetails().getExpiryDate();
                    nod_card_crownit_pay.performClick();
                    break;
            }
        }
    }

    /**
     * These static accessors take the activity explicitly and return its fields as they are,
     * possibly null before the views are bound.
     */
    public static boolean getShareClickable(NewOutletDetailActivity activity) {
        return activity.isShareClickable;
    }


    public static LinearLayout getLlArtdHtrText(NewOutletDetailActivity mNewOutletDetailActivity) {
        return mNewOutletDetailActivity.ll_artd_htr_text;
    }

    /**
     * true rotates from 180 to 0 degrees, while false or null rotates from 0 to 180. The pivot is
     * the centre in pixels with integer division, so a 25x25 image pivots at (12,12). setFillAfter
     * keeps the end angle after the 300 ms run, so the arrow stays turned.
     */
    private void rotateArrow(ImageView img, Boolean b) {
        Animation rotate;
        if (b != null && b) {
            rotate = new RotateAnimation(180, 0, Animation.ABSOLUTE, img.getWidth() / 2, Animation.ABSOLUTE, img.getHeight()
                    / 2);
        } else {
            rotate = new RotateAnimation(0, 180, Animation.ABSOLUTE, img.getWidth() / 2, Animation.ABSOLUTE, img.getHeight()
                    / 2);
        }
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        img.startAnimation(rotate);
    }

    public static LinearLayout getLlArtdTcText(NewOutletDetailActivity mNewOutletDetailActivity) {
        return mNewOutletDetailActivity.ll_artd_tc_text;
    }

    private RelativeLayout rl_address_main;
    private View view_address;

    /**
     * The address block is shown only when the outlet has a location; otherwise the whole block is
     * hidden. Exceptions are caught and printed, so a partly filled card can remain visible.
     */
    private void setAddressCard() {
        try {
            if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getLocation() != null) {

                nod_ll_addresss.setVisibility(View.VISIBLE);
                if (fullOutletData.getOutletDetails().getAddress() != null && !fullOutletData.getOutletDetails().getAddress().equalsIgnoreCase("")) {
                    view_address.setVisibility(View.VISIBLE);
                    rl_address_main.setVisibility(View.VISIBLE);

                    nod_tv_address.setText("" + fullOutletData.getOutletDetails().getAddress());

                } else {
                    view_address.setVisibility(View.GONE);
                    rl_address_main.setVisibility(View.GONE);
                }
                if (fullOutletData.getOutletDetails().getDistance() != null) {
                    nod_tv_distance.setText("N/A");
                    hidden_txt_outlet_distance.setText("N/A");
                } else {
                    // When distance is null, only the visible distance row is hidden. The hidden
                    // label is set to "N/A" in both branches.
                    nod_ll_distance.setVisibility(View.GONE);
                    hidden_txt_outlet_distance.setText("N/A");
                }
                // A cuisine of "Browser", in any letter case, is treated like an empty value and
                // hides the cuisine row.
                if (fullOutletData.getOutletDetails().getCuisine() != null && !fullOutletData.getOutletDetails().getCuisine().equalsIgnoreCase("") && !fullOutletData.getOutletDetails().getCuisine().equalsIgnoreCase("Browser")) {
                    nod_tv_cusines.setText("" + fullOutletData.getOutletDetails().getCuisine());
                    nod_ll_cuisines.setVisibility(View.VISIBLE);
                } else {
                    nod_tv_cusines.setVisibility(View.GONE);
                    nod_ll_cuisines.setVisibility(View.GONE);
                }

                nod_ll_maps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A latitude of 0 is treated as no location fix. With a fix, the map opens
                        // only if CheckPermission(1) passes. Without a fix, it opens directly.
                        // Outlet coordinates with either value at 0 open no map.
                        if (getLocation2(NewOutletDetailActivity.this) != null && getLocation2(NewOutletDetailActivity.this).getLatitude() != 0) {
                            if (CheckPermission(1)) {
                                startLocaionService(getContext(NewOutletDetailActivity.this));
                                try {
                                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLatitude() != 0 && getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLongitude() != 0) {
                                        goToMap(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLatitude(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLongitude());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLatitude() != 0 && getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLongitude() != 0) {
                                    goToMap(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLatitude(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLongitude());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // A known location with latitude 0 means no fix yet, so the service is started
                // only if permission is already granted. A null location falls through to
                // findDistance.
                if (location != null && location.getLatitude() == 0) {
                    if (CheckPermissionOnly())
                        startLocaionService(context);
                } else {
                    findDistance();
                }
            } else {
                nod_ll_addresss.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The menu, photo and rating icons are looked up again here. nod_iv_call, nod_tv_menu and
     * nod_tv_rating must already be bound before this runs.
     */
    private void setOnClickofPhotosandMenu() {
        nod_iv_menu = (ImageView) findViewById(R.id.nod_iv_menu);
        nod_iv_photos = (ImageView) findViewById(R.id.nod_iv_photos);
        nod_iv_rating = (ImageView) findViewById(R.id.nod_iv_rating);
        nod_tv_rating.setText(fullOutletData.getOutletDetails().getRating());
        // Only an empty, non-null menu list turns the menu button into a call button and hides the
        // separate call icon. A null list leaves both as they are. With no phone number, the call
        // label is shown in grey.
        if (fullOutletData.getOutletDetails().getMenuImages() != null && fullOutletData.getOutletDetails().getMenuImages().size() == 0) {
            nod_iv_call.setVisibility(View.GONE);
            if (fullOutletData.getOutletDetails().getPhoneNo1() != null) {
                nod_iv_menu.setImageResource(R.drawable.call_green);
                nod_tv_menu.setText("Call");
            } else {
                nod_iv_menu.setImageResource(R.drawable.call_grey);
                nod_tv_menu.setText("Call");
                nod_tv_menu.setTextColor(getResources().getColor(R.color.all_grey_texts));
            }
        }
        nod_iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getMenuImages() != null && getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getMenuImages().size() > 0) {
                    CommonFunctions.showOutletImagesDialog((Activity) getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getMenuImages(), 0, 1, "Menu");
                    LocalyticsHelper.postViewMenuEvent(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "", getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                } else {
                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPhoneNo1() != null) {
                        String phoneUri = getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPhoneNo1();

                        // A "telno" extra replaces the outlet's number in the dialled URI and is
                        // used untrimmed. The call-tracking helper below still receives the
                        // outlet's own phoneNo1.
                        if (getIntent().hasExtra("telno")) {
                            phoneUri = "tel:" + getIntent().getStringExtra("telno");
                        } else {
                            phoneUri = "tel:" + phoneUri.trim();
                        }

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(phoneUri));
                        startActivity(intent);

                        // The helper is created for its side effect, and the instance is not kept.
                        HitCallApiHitHelper mHitCallApiHitHelper = new HitCallApiHitHelper(getContext(NewOutletDetailActivity.this), "Outlet details",
                                getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPhoneNo1(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "");
                    }
                }
            }
        });
        nod_iv_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo dialog opens only with at least one banner image; otherwise the tap
                // does nothing.
                if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getBannerImages() != null && getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getBannerImages().size() >= 1) {

                    CommonFunctions.showOutletImagesDialog((Activity) getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getBannerImages(), 0, 0, "Image(s)");

                    LocalyticsHelper.postViewImagesEvent(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "", getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                }
            }
        });

        nod_iv_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setRecentPurchaseCard() {
        // Voucher purchases take precedence over the outlet's own recent purchases
        if (fullOutletData != null && fullOutletData.getVoucherOutletDetails() != null && fullOutletData.getVoucherOutletDetails().getRecentPurchases() != null && fullOutletData.getVoucherOutletDetails().getRecentPurchases().getVoucherTypeId() != null) {
            if (fullOutletData.getVoucherOutletDetails().getRecentPurchases().getName() != null && !fullOutletData.getVoucherOutletDetails().getRecentPurchases().getName().equalsIgnoreCase("")) {
                nod_ll_recentpurchase.setVisibility(View.VISIBLE);
                nod_tv_stardeal_txt.setText("Your recent purchases");
                nod_transaction_outletname.setText("" + fullOutletData.getVoucherOutletDetails().getRecentPurchases().getName());
                // The count is shown as an extra, e.g. count 3 becomes "+3 more".
                nod_transaction_more.setText("+" + fullOutletData.getVoucherOutletDetails().getRecentPurchases().getCount() + " more");
                nod_tv_view_details_stardeal.setText("See Vouchers");
                try {
                    // Image loading errors are caught so that the click listener below is still
                    // attached.
                    Picasso.with(context).load(fullOutletData.getVoucherOutletDetails().getRecentPurchases().getImage()).fit().placeholder(R.drawable.default_outlet).into(nod_iv_transction_img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nod_tv_view_details_stardeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewOutletDetailActivity.this, MyvoucherAndCoupons_Activity.class);
                        startActivity(intent);
                    }
                });
            }
        } else if (fullOutletData != null && fullOutletData.getOutletDetails().getRecentPurchases() != null && fullOutletData.getOutletDetails().getRecentPurchases().getName() != null && !fullOutletData.getOutletDetails().getRecentPurchases().getName().equalsIgnoreCase("")) {
            nod_ll_recentpurchase.setVisibility(View.VISIBLE);
            nod_tv_stardeal_txt.setText("Your recent purchases");
            nod_transaction_outletname.setText("" + fullOutletData.getOutletDetails().getRecentPurchases().getName());
            nod_transaction_more.setText("+" + fullOutletData.getOutletDetails().getRecentPurchases().getCount() + " more");
            nod_tv_view_details_stardeal.setText("See Vouchers");

            try {
                Picasso.with(context).load(fullOutletData.getOutletDetails().getRecentPurchases().getImage()).fit().placeholder(R.drawable.default_outlet).into(nod_iv_transction_img);
            } catch (Exception e) {
                e.printStackTrace();
            }


            nod_tv_view_details_stardeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewOutletDetailActivity.this, MyvoucherAndCoupons_Activity.class);
                    startActivity(intent);
                }
            });
        }
    }

}
