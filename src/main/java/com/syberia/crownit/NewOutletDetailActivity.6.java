package com.syberia.crownit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationListener;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.syberia.adapters.OutletEventAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableOutletInfo;
import com.syberia.models.TableOutlets;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopSlider;
import com.syberia.utils.autoslider.ILoopAdapter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class NewOutletDetailActivity extends BaseActivity implements Observer, SpinDialogFragmentPay.SpinDialogListnerPay,SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener, LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private Context context;

    private ImageView nod_iv_outletImage, hidden_od_iv_outletImage;

    private AutoLoopSlider nod_custom_slider;
    private CrownitTextView tv_close;
    CrownitTextView rowCustomView;
    private boolean isItViewMoreResume = false;
    private String wifiState="No",categoryName="None",parentCategoryName="None";
    public View border_AddBtn_Visibl;
    private LinearLayout ll_dynamicOutletInfo,ll_prepaid_footer,ll_outlet_extra_info;
    private CardView cv_outlet_extra_info,card_outlet_events;
    private List<TableOutletInfo> listOutletInfo;
    private List<TableOutletInfo> outletExtraInfoList;
    private RelativeLayout rl_artd_texthead_tc;
    private RecyclerView eventpager;

    private OutletEventAdapter eventpageAdapter;

    private boolean isViewMore = false;
    private ApiCheckinModel.FullOutletData fullOutletData;
    private int locPCrownsEarned = 0;
    private int locTotalAmountPaid = 0;


    private void generateTextViews(int i, LinearLayout ll_dynamicOutletInfo) {
        // A single terms_and_conditions entry would produce no row, since that key is always
        // filtered out below, so the whole section is hidden at once.
        if(i==1 && (listOutletInfo.get(0).getName().equalsIgnoreCase("terms_and_conditions"))){
            this.ll_dynamicOutletInfo.setVisibility(View.GONE);
            this.ll_dynamicOutletInfo.setVisibility(View.GONE);
        }else {

            for (int j = 0; j < i; j++) {
                String sttemptKey = listOutletInfo.get(j).getName();
                String sttemptValue = listOutletInfo.get(j).getValue();

                View row = LayoutInflater.from(context).inflate(R.layout.item_list_od, null);
                LightFontTextView titleRow = (LightFontTextView) row.findViewById(R.id.ctc_title);
                CrownitTextView valueRow = (CrownitTextView) row.findViewById(R.id.ctc_value);
                ImageView ivRow = (ImageView) row.findViewById(R.id.iv_details);
                // rowCustomView is a shared field that is reassigned for every row. It must be set
                // before getValueBasedDrawable runs, because that method hides it for the "rating"
                // and empty keys.
                rowCustomView = new CrownitTextView(context);

                if (listOutletInfo.get(j).getTitle() != null) {
                    titleRow.setText("" + listOutletInfo.get(j).getTitle());
                } else {
                    titleRow.setText("");
                }

                // HtmlSpanner turns the HTML value into styled text.
                valueRow.setText(new HtmlSpanner().fromHtml(sttemptValue));
                rowCustomView.setText(new HtmlSpanner().fromHtml(sttemptValue));
                rowCustomView.setGravity(Gravity.CENTER_VERTICAL);
                rowCustomView.setTextSize(13);
                rowCustomView.setPadding(10, 20, 10, 20);
                rowCustomView.setTextColor(getResources().getColor(R.color.dark_grey_text));
                // getValueBasedDrawable has side effects and is called twice per row. A returned 0
                // means no image or compound drawable.
                ivRow.setImageResource(getValueBasedDrawable(sttemptKey));
                rowCustomView.setCompoundDrawablesWithIntrinsicBounds(getValueBasedDrawable(sttemptKey), 0, 0, 0);
                rowCustomView.setCompoundDrawablePadding(30);


                // A row is added only when its value is non-empty and not "BROWSER". Rows whose
                // key is terms_and_conditions, rating or phone_no are never added.
                if ((sttemptValue != null && !sttemptValue.isEmpty()) && !sttemptValue.equalsIgnoreCase("BROWSER") && !sttemptKey.equalsIgnoreCase("terms_and_conditions") && !sttemptKey.equalsIgnoreCase("rating") && !sttemptKey.equalsIgnoreCase("phone_no")) {
                    ll_dynamicOutletInfo.addView(row);

                }
            }
            // The section is hidden only when the count is exactly two. Any other count, including
            // zero or one, shows it. The count includes any children the layout already held.
            if (ll_dynamicOutletInfo.getChildCount() == 2) {
                this.ll_dynamicOutletInfo.setVisibility(View.GONE);
                this.ll_dynamicOutletInfo.setVisibility(View.GONE);
            } else {
                this.ll_dynamicOutletInfo.setVisibility(View.VISIBLE);
                this.ll_dynamicOutletInfo.setVisibility(View.VISIBLE);
            }
        }

    }


    private void genrateOutletDescriptionInfoUi()
    {

        // fullOutletData and its outlet details must already be loaded before this runs.
        outletExtraInfoList = fullOutletData.getOutletDetails().getOutletExtraInfo();

        if (outletExtraInfoList!=null && outletExtraInfoList.size()>0) {
            if(outletExtraInfoList.size()>0){
                cv_outlet_extra_info.setVisibility(View.VISIBLE);

                LayoutInflater inflater = LayoutInflater.from(context);


                for (int j = 0; j < outletExtraInfoList.size(); j++) {
                    final TableOutletInfo tableOutletInfo=outletExtraInfoList.get(j);
                    View layout = inflater.inflate(R.layout.item_list_extra_info, null);

                    LightFontTextView tv_extra_info_title=(LightFontTextView) layout.findViewById(R.id.tv_extra_info_title);
                    final CrownitTextView tv_extra_info_description=(CrownitTextView)layout.findViewById(R.id.tv_extra_info_description);
                    final ImageView iv_extra_info_arrow=(ImageView)layout.findViewById(R.id.iv_extra_info_arrow);
                    RelativeLayout rl_artd_texthead_tc=(RelativeLayout) layout.findViewById(R.id.rl_artd_texthead_tc);

                    tv_extra_info_title.setText(tableOutletInfo.getTitle());
                    // HtmlSpanner turns the HTML value into styled text.
                    tv_extra_info_description.setText(new HtmlSpanner().fromHtml(tableOutletInfo.getValue()));


                // 1==expanded, 0 ==collapsed

                    if(tableOutletInfo.getMode()==1)
                    {
                        rotateArrow(iv_extra_info_arrow,false);
                        tv_extra_info_description.setVisibility(View.VISIBLE);
                        expandText(tv_extra_info_description);
                    }else
                    {

                        collapseText(tv_extra_info_description);
                        tv_extra_info_description.setVisibility(View.GONE);

                    }

                    rl_artd_texthead_tc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean visibility;

                            // The stored mode, not the view's visibility, decides the toggle.
                            // setMode below keeps it in step so the next tap reverses the state.
                            if(tableOutletInfo.getMode()==1)
                                visibility=true;
                            else visibility=false;

                            rotateArrowFor(NewOutletDetailActivity.this,iv_extra_info_arrow,visibility);
                            if(!visibility) {
                                tv_extra_info_description.setVisibility(View.VISIBLE);
                                tableOutletInfo.setMode(1);
                                expandText(tv_extra_info_description);
                                // The 400 ms delay lets the expanded text lay out before
                                // scrolling. Scrolling at once would measure the old, shorter
                                // content.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        getOdScrollView(NewOutletDetailActivity.this).fullScroll(View.FOCUS_DOWN);
                                    }
                                },400);

                            }
                            else
                            {
                                tableOutletInfo.setMode(0);
                                collapseText(tv_extra_info_description);
                                tv_extra_info_description.setVisibility(View.GONE);
                            }
                        }
                    });

                    // Rows are appended without clearing the container, so each call adds another
                    // full set.
                    ll_outlet_extra_info.addView(layout);
                }
            }

        }else {
            cv_outlet_extra_info.setVisibility(View.GONE);
        }
    }


    /**
     * 1 gives the filled green style, and 0 gives the white style with the border shown. Any other
     * value only sets the text to "ADD". Failures are logged, not rethrown.
     */
    private void getAddBtnVisibility(int item)
    {
        try {
            tv_close.setText("ADD");

            if (item == 1) {
                tv_close.setBackgroundColor(Color.parseColor("#FF8EBC3F"));
                tv_close.setTextColor(Color.parseColor("#FFFFFFFF"));
                border_AddBtn_Visibl.setVisibility(View.GONE);
            }

            if (item == 0) {

                border_AddBtn_Visibl.setVisibility(View.VISIBLE);
                tv_close.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                tv_close.setTextColor(Color.parseColor("#FFC2C2C2"));
            }

        }catch (Exception e)
        {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }

    }




    private void getFriendsImages() {
        // No request is made while offline, so callBackFriendsImages is never invoked in that
        // case.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> tmpFriendsImages = new HashMap<String, String>();
            tmpFriendsImages.put("outletId", String.valueOf(fullOutletData.getOutletDetails().getId()));

            UserApis apiFriendsImages = new UserApis(tmpFriendsImages, apiHeaderCall());
            apiFriendsImages.execute(4, callBackFriendsImages);
        }
    }


    private void getOutletEvents(String outletId)
    {
        // No request is made while offline, so callbackOutletEvents is never invoked in that case.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> locListParams = new HashMap<String, String>();
            locListParams.put("outletid",outletId);
            ListingApis apiOutletEvents = new ListingApis(locListParams, apiHeaderCall());
            apiOutletEvents.execute(12, callbackOutletEvents);
        }

    }

    /**
     * Zero banners leave the header untouched. One banner fills both image views without the
     * slider. More than one also makes the slider visible and feeds it every banner.
     */
    private void getOutletBanners() {


        // getOutletDetails() and getBannerImages() must be non-null here, since size() is called
        // on the result.
        int bannerSize = fullOutletData.getOutletDetails().getBannerImages().size();
        if (bannerSize == 0) {
            return;
        }

        if (bannerSize == 1) {
            String url = fullOutletData.getOutletDetails().getBannerImages().get(0).getImageUrl();
            try {
                // The hidden image view is looked up again on each call before Picasso loads into
                // it.
                hidden_od_iv_outletImage = (ImageView)this.findViewById(R.id.hidden_od_iv_outletImage);
                Picasso.with(context)
                        .load(url)
                        .fit()
                        .placeholder(R.drawable.default_outlet)
                        .into(nod_iv_outletImage);

                Picasso.with(context)
                        .load(url)
                        .fit()
                        .placeholder(R.drawable.default_outlet)
                        .into(hidden_od_iv_outletImage);


                nod_iv_outletImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (fullOutletData.getOutletDetails().getBannerImages().size() > 1) {
                            CommonFunctions.showOutletImagesDialog((Activity) context, fullOutletData.getOutletDetails().getBannerImages(), 0, 0, "Image(s)");

                        } else {
                            CommonFunctions.showOutletImagesDialog((Activity) context, fullOutletData.getOutletDetails().getBannerImages(), 0, 0, "Image(s)");
                        }

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();

            }


        } else {
            nod_custom_slider.setVisibility(View.VISIBLE);
            nod_iv_outletImage.setVisibility(View.VISIBLE);

            String url = fullOutletData.getOutletDetails().getBannerImages().get(0).getImageUrl();
            try {
                hidden_od_iv_outletImage = (ImageView)this.findViewById(R.id.hidden_od_iv_outletImage);
                Picasso.with(context)
                        .load(url)
                        .fit()
                        .placeholder(R.drawable.default_outlet)
                        .into(nod_iv_outletImage);

                Picasso.with(context)
                        .load(url)
                        .fit()
                        .placeholder(R.drawable.default_outlet)
                        .into(hidden_od_iv_outletImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                hidden_od_iv_outletImage = (ImageView)this.findViewById(R.id.hidden_od_iv_outletImage);
                Picasso.with(context)
                        .load(fullOutletData.getOutletDetails().getBannerImages().get(0).getImageUrl())
                        .fit()
                        .placeholder(R.drawable.default_outlet)
                        .into(hidden_od_iv_outletImage);
            } catch (Exception e) {
                e.printStackTrace();
            }


            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // The slider gets a 3:2 minimum height taken from the screen width. For example, 1080
            // px wide gives 1080 / 1.5 = 720 px.
            double customheight = width / 1.5;


            nod_custom_slider.setMinimumHeight((int) customheight);

            nod_custom_slider.setILoopAdapter(new ILoopAdapter<String>() {
                @Override
                public View createView(ViewGroup container, LayoutInflater inflater, Context context) {
                    return (FrameLayout) inflater.inflate(R.layout.custom_streched_slider210, container, false);
                }


                @Override
                public void bindItem(View view, final int position, String item) {

                    try {
                        ImageView imageView = (ImageView) view.findViewById(R.id.promo_image);
                        // position indexes the live banner list. It relies on that list matching
                        // the urls passed to updateData, in the same order.
                        Picasso.with(getContext(NewOutletDetailActivity.this)).load(fullOutletData
                                .getOutletDetails().getBannerImages().get(position).getImageUrl()).placeholder(R.drawable.default_outlet).into(imageView);


                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                if (fullOutletData.getOutletDetails().getBannerImages().size() > 1) {
                                    CommonFunctions.showOutletImagesDialog((Activity) getContext(NewOutletDetailActivity.this), fullOutletData.getOutletDetails().getBannerImages(), 0, 0, "Image(s)");

                                } else {
                                    CommonFunctions.showOutletImagesDialog((Activity) getContext(NewOutletDetailActivity.this), fullOutletData.getOutletDetails().getBannerImages(), 0, 0, "Image(s)");

                                }

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


            // urls is built in banner order so that slider positions line up with
            // getBannerImages() indexes used in bindItem.
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < fullOutletData.getOutletDetails().getBannerImages().size(); i++) {
                urls.add(fullOutletData.getOutletDetails().getBannerImages().get(i).getImageUrl());
            }


            nod_custom_slider.updateData(urls);
        }


    }




    /**
     * key must not be null, because switching on a null String throws NullPointerException. Keys
     * not listed here get the generic od_i icon.
     */
    private int getValueBasedDrawable(String key) {
        switch (key) {
            case "address":
                return R.drawable.odaddress_icon;
            case "type":
                return R.drawable.odcusin_icon;
            case "cost":
                return R.drawable.odrupee_icon;
            case "timings":
                return R.drawable.odtime_icon;
            case "veg":
                return R.drawable.od_veg12;
            case "non_veg":
                return R.drawable.od_nonveg123;
            case "payment_mode":
                return R.drawable.od_pay123;
            case "services":
                return R.drawable.od_service123;
            // The "rating" and empty keys hide the current rowCustomView and return 0, so that row
            // shows no icon.
            case "rating":
                try {
                    rowCustomView.setVisibility(View.GONE);
                } catch (Exception e) {
                    CrashlyticsHelper.logExcption(e);
                }
                return 0;
            case "phone_no":
                return R.drawable.call_od;
            case "terms_and_conditions":
                return R.drawable.od_t_n_c;
            case "outlet_badge":
                return R.drawable.od_badge;
            case "outlet_max_crowns":
                return R.drawable.od_max;

            case "":
                try {
                    rowCustomView.setVisibility(View.GONE);
                } catch (Exception e) {
                    CrashlyticsHelper.logExcption(e);
                }
                return 0;


        }
        return R.drawable.od_i;

    }



    /**
     * Returns true only when the package manager finds the package. NameNotFoundException means it
     * is not installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    private int totalCrownEarned;
    private boolean fromFastCheckin = false;


    /**
     * These static accessors read the fields of the given instance, so temp must be non-null.
     */
    public static boolean isFromFastCheckin(NewOutletDetailActivity temp){
        return temp.fromFastCheckin;}

    public static boolean isDiscount(NewOutletDetailActivity temp){
        return temp.isDiscount;}

    private boolean isDiscount = false;



    public static Context getContext(NewOutletDetailActivity temp){
        return temp.context;}
    public static RecyclerView getEventpager(NewOutletDetailActivity temp){
        return temp.eventpager;}
    public static OutletEventAdapter getEventpageAdapter(NewOutletDetailActivity temp){
        return temp.eventpageAdapter;}
    public static CardView getCardOutletEvents(NewOutletDetailActivity temp){
        return temp.card_outlet_events;}
    public static ApiCheckinModel.FullOutletData getFullOutletData(NewOutletDetailActivity temp){
        return temp.fullOutletData;}
    private ApiListingModel.OutletEvents eventsData;
    public static ApiListingModel.OutletEvents getEventsData(NewOutletDetailActivity temp){
        return temp.eventsData;
    }



    private void onClickBookNowViewMore(boolean applyPromo, TableOutlets tableOutlets) {



        // Nothing happens, not even the tracking event, when the outlet has no packages.
        if(tableOutlets.getPackages()!=null)
    {

        try {
            locTotalAmountPaid = StaticData.totalBookingAmount;
            try {
                // This is crowns per 100 of amount paid, using integer division. For example, 50
                // crowns on 400 paid gives 5000 / 400 = 12, truncated from 12.5. A zero amount
                // gives 0 instead of dividing.
                if (locTotalAmountPaid != 0)
                    locPCrownsEarned = ((totalCrownEarned * 100) / locTotalAmountPaid);
                else locPCrownsEarned = 0;
            } catch (Exception e) {
                locPCrownsEarned = 0;
                e.printStackTrace();
            }

            // A null or empty category is reported as "None".
            if(tableOutlets.getCategoryName()!=null && !tableOutlets.getCategoryName().equalsIgnoreCase("")) LocalyticsHelper.postCashBackCTAEvent(String.valueOf(tableOutlets.getId()),  tableOutlets.getName(), tableOutlets.getCategoryName(), "" + locPCrownsEarned,"Prepaid",wifiState,parentCategoryName,context);
            else  LocalyticsHelper.postCashBackCTAEvent(String.valueOf(tableOutlets.getId()),  tableOutlets.getName(), "None", "" + locPCrownsEarned,"Prepaid",wifiState,parentCategoryName,context);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
        // In view-more mode, payment starts directly only when the prepaid footer is showing and
        // no promo is being applied. Otherwise the offers screen opens.
        if (isViewMore) {
            if(ll_prepaid_footer.getVisibility()==View.VISIBLE && !applyPromo)
            {
                doPayment(tableOutlets);
            }else {
                // This is set before leaving for PrepaidOutletOffers, so it is already true when
                // this activity resumes.
                isItViewMoreResume = true;
                Intent viewMore = new Intent(context, PrepaidOutletOffers.class);
                viewMore.putExtra("categoryName", categoryName);
                startActivity(viewMore);
            }

        } else doPayment(tableOutlets);
    }
    }



}
