package com.syberia.crownit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.syberia.ObservableClass.LocationUpdateObserver;
import com.syberia.adapters.OutletEventAdapter;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiBookingModel;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiOutletCoupons;
import com.syberia.models.TableOutletCoupons;
import com.syberia.models.TableOutlets;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import java.util.Observer;

/**
 * Outlet detail screen. It loads the full outlet data, events and coupons through the callbacks
 * below, handles booking results, and receives location and spin dialog events.
 */
public class NewOutletDetailActivity extends BaseActivity implements Observer, SpinDialogFragmentPay.SpinDialogListnerPay, SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener, LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    private static final String TAG = NewOutletDetailActivity.class.getSimpleName();
    /**
     * Static, so the flag is shared by every instance of this screen. It is reset here only when
     * mCrownitApplication is set.
     */
    public static boolean locationServiceStarted = false;
    private Context context;
    private SessionManager sessionManager;
    private OutletEventAdapter eventpageAdapter;
    private ApiCheckinModel.FullOutletData fullOutletData;
    private ApiListingModel.OutletEvents eventsData;
    private long expireTimeSpin = 0, expireTimeSpinPay = 0;
    private RelativeLayout rf1, rf2, rf3, rf4, rl_spin_layout, toolBarMain;
    CrownitTextView nod_tv_distance;
    private CrownitTextView hidden_txt_outlet_distance;
    private LinearLayout ll_coupons;
    CrownitTextView tv_coupon_txt;
    private boolean isShareClickable = true;
    private Location location;
    private CrownitApplication mCrownitApplication;
    ProgressDialog mDialog;
    private boolean mflag_htr;
    private boolean mflag_tc;


    /**
     * Both null and the literal text "null" count as no response. With code 1, an empty event list
     * hides the card. Code 0 and other codes change nothing. Parse errors are logged, not shown.
     */
    NetworkInterface callbackOutletEvents = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {

                    eventsData = gson.fromJson(result, ApiListingModel.OutletEvents.class);

                    switch (getEventsData(NewOutletDetailActivity.this).getResponseCode()) {
                        case 1:
                            if (getEventsData(NewOutletDetailActivity.this).getEvents().size() == 0) {
                                getCardOutletEvents(NewOutletDetailActivity.this).setVisibility(View.GONE);
                            } else {
                                getCardOutletEvents(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(NewOutletDetailActivity.this));
                                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                getEventpager(NewOutletDetailActivity.this).setLayoutManager(linearLayoutManager);
                                eventpageAdapter = new OutletEventAdapter(getContext(NewOutletDetailActivity.this), getEventsData(NewOutletDetailActivity.this));
                                getEventpager(NewOutletDetailActivity.this).setAdapter(getEventpageAdapter(NewOutletDetailActivity.this));
                            }
                            break;
                        case 0:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };

    /**
     * A null result shows the error dialog. Response code 1 fills the screen and 0 shows the error
     * dialog. Any other code leaves the screen unchanged.
     */
    NetworkInterface callBackCompleteData = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result == null) {
                try {
                    ConnectionErrorHelper.showSomethingWrongDialog((Activity) getContext(NewOutletDetailActivity.this), true, "Crownit");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {
                    // The raw JSON is stored before parsing, so StaticData.fullOutletData holds
                    // the response even when parsing or the response code check fails.
                    StaticData.fullOutletData = result;
                    setFullOutletData(NewOutletDetailActivity.this, new Gson().fromJson(result, ApiCheckinModel.FullOutletData.class));
                    switch (getFullOutletData(NewOutletDetailActivity.this).getResponseCode()) {
                        case 1:
                            setFullOutletData(NewOutletDetailActivity.this, new Gson().fromJson(result, ApiCheckinModel.FullOutletData.class));
                            parseOutletDataFor(NewOutletDetailActivity.this, getFullOutletData(NewOutletDetailActivity.this));
                            break;
                        case 0:
                            try {
                                ConnectionErrorHelper.showSomethingWrongDialog((Activity) getContext(NewOutletDetailActivity.this), true, "Crownit");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ConnectionErrorHelper.showSomethingWrongDialog(NewOutletDetailActivity.this, true, "Crownit");

                }
            }
        }
    };


    /**
     * A null result leaves the coupon section as it was. Code 0, an empty list or a parse error
     * hides it.
     */
    NetworkInterface callBackCouponsData = new NetworkInterface() {
        @Override
        public void callback(String result) {

            if (result != null) {
                try {
                    ApiOutletCoupons mCoupons = gson.fromJson(result, ApiOutletCoupons.class);
                    switch (mCoupons.getResponseCode()) {
                        case 0:
                            // Code 0 hides the section without adding rows.
                            getCouponsLayout(NewOutletDetailActivity.this).setVisibility(View.GONE);
                            break;
                        case 1:
                            if (mCoupons.getCoupons().size() > 0) {
                                getCouponsLayout(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);

                                LayoutInflater mLayoutInflater = LayoutInflater.from(getContext(NewOutletDetailActivity.this));
                                // Rows are appended after any views already in ll_coupons, one per
                                // coupon, in list order.
                                for (int i = 0; i < mCoupons.getCoupons().size(); i++) {
                                    addCouponChild(mLayoutInflater, mCoupons.getCoupons().get(i));
                                }
                                // The title is set only when at least one coupon row was added.
                                tv_coupon_txt.setText(mCoupons.getTitle());
                            } else {
                                getCouponsLayout(NewOutletDetailActivity.this).setVisibility(View.GONE);
                            }

                            break;
                    }
                } catch (Exception e) {
                    getCouponsLayout(NewOutletDetailActivity.this).setVisibility(View.GONE);
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };


    boolean mflagtncdialog = true;
    boolean mFlaghtrmdialog = true;

    NetworkInterface callBackBooking = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The progress dialog is dismissed before the result is checked, so it closes on every
            // outcome. Setting it to null keeps a later call from dismissing it again.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }

            if (result != null && !result.equals("null")) {
                // Response code 0 shows the server error message. Code 1 opens the screen named by
                // the booking type.
                ApiBookingModel.BookFitness mDatum = new Gson().fromJson(result, ApiBookingModel.BookFitness.class);

                switch (mDatum.getResponseCode()) {
                    case 0:
                        Toast.makeText(getContext(NewOutletDetailActivity.this), mDatum.getErrorMessage(), Toast.LENGTH_LONG).show();

                        break;
                    case 1:
                        Intent intentcoup;
                        // A booking type other than these two does nothing, and this screen stays
                        // open.
                        switch (mDatum.getBookingType()) {
                            case "coupon_booking":
                                intentcoup = new Intent(getContext(NewOutletDetailActivity.this), PurchaseItemDetailsActivity.class);
                                // The id is passed as a String, and fromOD marks this screen as
                                // the origin.
                                intentcoup.putExtra("purchaseId", "" + mDatum.getNextScreenId());
                                intentcoup.putExtra("fromOD", true);
                                startActivity(intentcoup);

                                // This screen is finished after the next one starts, so going back
                                // does not return here.
                                finish();
                                break;
                            case "coupon":
                                intentcoup = new Intent(getContext(NewOutletDetailActivity.this), MyVoucherandCoupon_Detail_Activity.class);
                                intentcoup.putExtra("id", "" + mDatum.getNextScreenId());
                                intentcoup.putExtra("title", mDatum.getNextScreenTitle());
                                intentcoup.putExtra("fromOD", true);
                                startActivity(intentcoup);

                                finish();
                                break;
                        }

                        break;
                }

            } else {
                Toast.makeText(getContext(NewOutletDetailActivity.this), "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            }

        }
    };


    /**
     * The distance is updated first. The same location then goes to the shared observer, and to
     * the application observer only when mCrownitApplication is set.
     */
    private void LocationFound() {
        findDistance();
        LocationUpdateObserver.getSharedInstance().raiseNotification(location);
        if (mCrownitApplication != null) {
            mCrownitApplication.getLocationobserved().raiseNotification(location);
        }
    }

    /**
     * Shows "N/A" in both distance fields, then falls back to the location last held by the
     * application observer. The local location here hides the field of the same name.
     */
    private void LocationNotFound() {
        nod_tv_distance.setText("N/A");
        hidden_txt_outlet_distance.setText("N/A");
        if (mCrownitApplication != null) {
            locationServiceStarted = false;
            Location fdefault = new Location("Default");
            fdefault.setLatitude(0);
            fdefault.setLongitude(0);
            Location location = mCrownitApplication.getLocationobserved().getlocationupdated();
            // A latitude of exactly 0 is taken to mean no stored fix, so only a nonzero stored
            // location is republished to the shared observer.
            if (location.getLatitude() != 0) {
                LocationUpdateObserver.getSharedInstance().raiseNotification(location);
            }
        }
    }

    /**
     * These static helpers read or write private members of the given instance, so code outside
     * this class can reach them without the fields being made public.
     */
    public static RelativeLayout getRf1(NewOutletDetailActivity activity) {
        return activity.rf1;
    }

    public static RelativeLayout getRf2(NewOutletDetailActivity activity) {
        return activity.rf2;
    }

    public static RelativeLayout getRf3(NewOutletDetailActivity activity) {
        return activity.rf3;
    }

    public static RelativeLayout getRf4(NewOutletDetailActivity activity) {
        return activity.rf4;
    }

    public static RelativeLayout getRlSpinLayout(NewOutletDetailActivity activity) {
        return activity.rl_spin_layout;
    }

    public static SessionManager getSessionManager(NewOutletDetailActivity activity) {
        return activity.sessionManager;
    }

    public static RelativeLayout getToolBarMain(NewOutletDetailActivity activity) {
        return activity.toolBarMain;
    }

    public static void setEventpageAdapter(NewOutletDetailActivity activity, OutletEventAdapter value) {
        activity.eventpageAdapter = value;
    }

    public static void setEventsData(NewOutletDetailActivity activity, ApiListingModel.OutletEvents value) {
        activity.eventsData = value;
    }

    public static void setExpireTimeSpin(NewOutletDetailActivity activity, long value) {
        activity.expireTimeSpin = value;
    }

    public static void setExpireTimeSpinPay(NewOutletDetailActivity activity, long value) {
        activity.expireTimeSpinPay = value;
    }

    public static void setFullOutletData(NewOutletDetailActivity activity, ApiCheckinModel.FullOutletData value) {
        activity.fullOutletData = value;
    }

    public static void setShareClickable(NewOutletDetailActivity activity, boolean value) {
        activity.isShareClickable = value;
    }

    public static void setMflagHtr(NewOutletDetailActivity activity, boolean value) {
        activity.mflag_htr = value;
    }

    public static void setMflagTc(NewOutletDetailActivity activity, boolean value) {
        activity.mflag_tc = value;
    }

    public static void addCouponChildTo(NewOutletDetailActivity activity, LayoutInflater layoutInflater, TableOutletCoupons coupon) {
        activity.addCouponChild(layoutInflater, coupon);
    }

    public static void requestBooking(NewOutletDetailActivity activity, String url, String deal_type, String deal_terms_condition_text, boolean flag) {
        activity.bookingReq(url, deal_type, deal_terms_condition_text, flag);
    }

    public static void checkForDefaultOffersFor(NewOutletDetailActivity activity, TableOutlets outlets) {
        activity.checkForDefaultOffers(outlets);
    }

    public static boolean isPackageInstalledFor(NewOutletDetailActivity activity, String packagename, Context context) {
        return activity.isPackageInstalled(packagename, context);
    }

    public static void onClickBookNowViewMoreFor(NewOutletDetailActivity activity, boolean isFitness, TableOutlets mOutlet) {
        activity.onClickBookNowViewMore(isFitness, mOutlet);
    }

    public static void parseOutletDataFor(NewOutletDetailActivity activity, ApiCheckinModel.FullOutletData outletData) {
        activity.parseOutletData(outletData);
    }

    public static void rotateArrowFor(NewOutletDetailActivity activity, ImageView iv_view, Boolean clockwise) {
        activity.rotateArrow(iv_view, clockwise);
    }

    public static void setButtonFor(NewOutletDetailActivity activity, String text, final String type, boolean isBtnClickeable,
                                    boolean hideNotification, int isFood, boolean mShowColorAlpha) {
        activity.setButton(text, type, isBtnClickeable, hideNotification, isFood, mShowColorAlpha);
    }

    public static void showDialogGetPerkFor(NewOutletDetailActivity activity, TableOutletCoupons mCoupon) {
        activity.showDialogGetPerk(mCoupon);
    }

    public static void showViewDetailsDialogFor(NewOutletDetailActivity activity, int popUpHeight, TableOutlets outlet) {
        activity.showViewDetailsDialog(popUpHeight, outlet);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Builds one coupon row and adds it to ll_coupons. Inflating with a null parent means the root
     * layout_ attributes of the row layout are not applied until addView gives it default params.
     */
    private void addCouponChild(LayoutInflater mLayoutInflater, final TableOutletCoupons coupon) {
        final View mView = mLayoutInflater.inflate(R.layout.item_coupon_od, null);

        CrownitTextView mTvCouponTitle = mView.findViewById(R.id.tv_coupon_title);
        ImageView mIvCouponImg = mView.findViewById(R.id.iv_coupon_img);

        TextView mTvCouponPrice = mView.findViewById(R.id.tv_coupon_price);
        CrownitTextView mTvCouponSaving = mView.findViewById(R.id.tv_coupon_saving_text);
        CrownitTextView tv_get_this = mView.findViewById(R.id.tv_get_this);
        TextView tv_valid_till = mView.findViewById(R.id.tv_valid_till);
        CrownitTextView tv_free = mView.findViewById(R.id.tv_Free);
        View view_strickLine = mView.findViewById(R.id.view_strickLine);

        // Concatenating with "" turns numbers into their decimal text and a null value into the
        // text "null".
        tv_get_this.setText("" + coupon.getBtnText());
        mTvCouponSaving.setText("" + coupon.getSavingDescText());
        mTvCouponPrice.setText("" + coupon.getPrice());

        mTvCouponTitle.setText("" + coupon.getName());
        tv_valid_till.setText("" + coupon.getDescription());

        // The free label and strike line appear only when getFree() is exactly 1. Any other value
        // hides both.
        if (coupon.getFree() == 1) {
            tv_free.setVisibility(View.VISIBLE);
            view_strickLine.setVisibility(View.VISIBLE);
        } else {
            tv_free.setVisibility(View.GONE);
            view_strickLine.setVisibility(View.GONE);
        }

        // Account type 0 gets a lock icon, and a tap opens registration with From=2 and the outlet
        // id. Every other type opens the perk dialog and logs the tap.
        if (sessionManager.getUserAccountType() == 0) {
            tv_get_this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locknew, 0, 0, 0);
            tv_get_this.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try {
                        Intent intent =new Intent(getContext(NewOutletDetailActivity.this), NewRegistartionDialogActivity.class);
                        intent.putExtra("From",2);
                        // This reads the loaded outlet data. If it has not arrived, the exception
                        // is caught and the tap does nothing.
                        intent.putExtra("data",""+ getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            tv_get_this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_get_this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showDialogGetPerkFor(NewOutletDetailActivity.this, coupon);
                        LocalyticsHelper.OD_CouponTap(
                                ""+getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(),
                                getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(),
                                coupon.getPrice() + "", coupon.getType(), coupon.getName(),
                                ""+getFullOutletData(NewOutletDetailActivity.this).getUserDetails().getCurrentE2r(),
                                getContext(NewOutletDetailActivity.this)
                        );

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // A failure to start the image load is swallowed, so the row is still added. The
        // placeholder shows until the image loads.
        try {
            Picasso.with(context)
                    .load(coupon.getImage())
                    .placeholder(R.drawable.default_outlet)
                    .into(mIvCouponImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ll_coupons.addView(mView);

    }
}
