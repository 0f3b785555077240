/*
 * Shows a paged, vertically scrolling list of outlets of list type "friends_picks", or a sign-up
 * prompt, depending on the account type held in the session. onCreateView looks up the views,
 * takes the last observed location (or 0,0), and passes the account type to
 * setScreenFunctionalityByUserStatus. For type 1 that method sends the first request.
 * Pull-to-refresh and scrolling to the end also go through getFriendsPicksListDataFromApi, and
 * callBackFiendsPics turns each response into a replaced or extended outletList and the matching
 * view visibility. The shared fields pageNo, isApiCalled and isFromPullToRefresh tie these
 * callbacks together, and isApiCalled keeps them from overlapping.
 */
package com.syberia.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syberia.adapters.FriendsPicsAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.CrownitApplication;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableLoginData;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FriendsPicksFragment extends Fragment implements Observer {
    private CrownitApplication mCrownitApplication;
    private RecyclerView rv_friends_pics;
    private RelativeLayout root_layout;
    private ProgressBar pb;
    private Context context;
    private FriendsPicsAdapter mOutletlistAdapter;
    private LinearLayoutManager mLayoutManager;

    private Location location;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Accumulated list across pages: a page-1 response replaces this object, and a later page
     * appends its outlets into this object's outlet list.
     */
    private ApiListingModel.OutletList outletList;
    private Gson gson;
    private CrownitTextView tv_no_friends_pics;

    /**
     * Holds only the most recently parsed response; outletList keeps the merged result.
     */
    ApiListingModel.OutletList data = null;

    /**
     * True for a refresh and false for a scroll load. In the callback, true forces a new adapter
     * even when one is already bound, and that branch is where a successful refresh stops the
     * spinner.
     */
    private boolean isFromPullToRefresh = false;
    private boolean isApiCalled = false;
    /**
     * Page requested next: a refresh resets it to 1, and reaching the end of the list raises it
     * before the request, so after the first load the next scroll load asks for page 2.
     */
    private int pageNo = 1;

    // Registartion
    private LinearLayout ll_registrationstatus, ll_main;
    private ImageView ckr_fb_authButton, iv_kids_img;
    private CrownitTextView tv_ckr_signup, tv_ckr_title;
    SessionManager sessionManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends_pics, container, false);

        // Static values shared across the app, overwritten every time this view is created.
        CrownitStaticData.screenName = "Friends Picks";
        CrownitStaticData.screenParam = "None";


        context = getActivity();
        gson = new Gson();
        // Also sets sessionManager, which is read at the setScreenFunctionalityByUserStatus call
        // below, so the wiring has to run before that call.
        setReistrationUIwiring(view);

        mCrownitApplication = (CrownitApplication) getActivity().getApplication();
        rv_friends_pics = (RecyclerView) view.findViewById(R.id.rv_friends_pics);
        root_layout = (RelativeLayout) view.findViewById(R.id.root_layout);
        tv_no_friends_pics = (CrownitTextView) view.findViewById(R.id.tv_no_friends_pics);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setColorSchemeResources(R.color.orange,
                R.color.dark_green, R.color.orange, R.color.dark_green);
        pb = (ProgressBar) view.findViewById(R.id.pb_list);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_friends_pics.setLayoutManager(mLayoutManager);

        setReistrationUIwiring(view);

        // Registration is undone in onDetach. update does nothing, so the location is read only
        // here, once per view creation.
        mCrownitApplication.getLocationobserved().addObserver(this);
        // Fallback of latitude 0 and longitude 0, sent as the request coordinates when no location
        // has been observed yet.
        location = new Location("default");
        location.setLatitude(0);
        location.setLongitude(0);
        if (mCrownitApplication.getLocationobserved().getlocationupdated() != null) {
            location = mCrownitApplication.getLocationobserved().getlocationupdated();
        }

        // Must come after every view lookup, because each branch changes visibility on pb, ll_main
        // and the registration views, and status 1 starts the first page request.
        setScreenFunctionalityByUserStatus(sessionManager.getUserAccountType());


        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh made while a request is in flight is ignored, and the spinner is not
                // started for it.
                if (!isApiCalled) {
                    swipe_refresh_layout.setRefreshing(true);
                    pageNo = 1;
                    isApiCalled = true;
                    isFromPullToRefresh = true;
                    getFriendsPicksListDataFromApi();
                }
            }
        });

        rv_friends_pics.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolling can start a load, so scrolling up near the end does not
                // request pages.
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // isApiCalled keeps one request in flight at a time. A response with code 0 or
                    // 1, a null or "null" body, a parse exception or a missing connection sets it
                    // back to false.
                    if (!isApiCalled) {
                        // True when the last row is on screen. For example, 5 visible children
                        // with the first one at position 15 and 20 items in total gives 5 + 15 >=
                        // 20, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            //fetch data from server
                            isApiCalled = true;
                            isFromPullToRefresh = false;
                            // Raised before the request, so the request parameters carry the new
                            // page number.
                            pageNo = pageNo + 1;
                            getFriendsPicksListDataFromApi();
                        }
                    }
                }

            }
        });
        return view;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Guarded because mCrownitApplication is only set in onCreateView.
            mCrownitApplication.getLocationobserved().deleteObserver(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Receives every list response. It hides the progress bar, merges the outlets by pageNo, and
     * chooses between updating the bound adapter, building a new one, or showing the empty text.
     */
    NetworkInterface callBackFiendsPics = new NetworkInterface() {

        @Override
        public void callback(String result) {
            pb.setVisibility(View.GONE);
            // Treats both a null result and the literal text "null" as a failed call.
            if (result != null && !result.equals("null")) {
                try {
                    data = gson.fromJson(result, ApiListingModel.OutletList.class);
                    switch (data.getResponseCode()) {
                        case 0: //failure
                            isApiCalled = false;
                            swipe_refresh_layout.setRefreshing(false);
                            SnackbarHelper snackbarHelper = new SnackbarHelper(root_layout,
                                    "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            break;
                        case 1: //success
                            // On page 1 the new response replaces the list. The previous object's
                            // outlets are cleared first, so an adapter still bound to that object
                            // shows no rows.
                            if (pageNo == 1) {
                                if (outletList != null && outletList.getOutlets() != null) {
                                    outletList.getOutlets().clear();
                                    outletList = data;
                                } else {
                                    outletList = data;
                                }
                            } else {
                                // For later pages, an empty or missing outlet list leaves the
                                // accumulated rows unchanged.
                                if (data.getOutlets() != null && data.getOutlets().size() > 0) {
                                    outletList.getOutlets().addAll(data.getOutlets());
                                }
                            }
                            // A scroll load with an adapter already bound reuses that adapter and
                            // only notifies it of the change, with no new adapter and no
                            // animation.
                            if (rv_friends_pics.getAdapter() != null && !isFromPullToRefresh) {
                                ll_main.setVisibility(View.VISIBLE);
                                rv_friends_pics.setVisibility(View.VISIBLE);
                                tv_no_friends_pics.setVisibility(View.GONE);
                                swipe_refresh_layout.setVisibility(View.VISIBLE);
                                isApiCalled = false;
                                mOutletlistAdapter.notifyDataSetChanged();
                            } else {

                                // Reached on the first load or on a refresh. A non-empty list gets
                                // a new adapter and the slide-in animation, and an empty one hides
                                // the list and shows tv_no_friends_pics.
                                if (outletList.getOutlets().size() > 0) {
                                    ll_main.setVisibility(View.VISIBLE);
                                    rv_friends_pics.setVisibility(View.VISIBLE);
                                    tv_no_friends_pics.setVisibility(View.GONE);
                                    swipe_refresh_layout.setVisibility(View.VISIBLE);
                                    isApiCalled = false;
                                    mOutletlistAdapter = new FriendsPicsAdapter(context, outletList, "Friends Picks");
                                    rv_friends_pics.setAdapter(mOutletlistAdapter);


                                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
                                    rv_friends_pics.startAnimation(animation);
                                    if (isFromPullToRefresh) {
                                        swipe_refresh_layout.setRefreshing(false);
                                    }
                                } else {
                                    ll_main.setVisibility(View.GONE);
                                    rv_friends_pics.setVisibility(View.GONE);
                                    tv_no_friends_pics.setVisibility(View.VISIBLE);
                                    isApiCalled = false;
                                    swipe_refresh_layout.setRefreshing(false);
                                }

                            }

                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    isApiCalled = false;
                    swipe_refresh_layout.setRefreshing(false);
                    SnackbarHelper snackbarHelper = new SnackbarHelper(root_layout,
                            "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            } else {
                isApiCalled = false;
                swipe_refresh_layout.setRefreshing(false);
                SnackbarHelper snackbarHelper = new SnackbarHelper(root_layout,
                        "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }


    };

    private void getFriendsPicksListDataFromApi() {
        // When offline, no request is sent and the flags are reset, so a later refresh or scroll
        // can try again.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            Map<String, String> params = new HashMap<>();
            params.put("locationMode", "auto");
            // String concatenation turns the double into its decimal text, for example "0.0" for
            // the fallback location.
            params.put("latitude", location.getLatitude() + "");
            params.put("longitude", location.getLongitude() + "");
            params.put("category", "");
            params.put("bssid", "");
            // Sent as text together with the list type, so the server decides which slice of
            // outlets to return.
            params.put("page_no", pageNo + "");
            params.put("list_type", "friends_picks");
            ListingApis listingApis = new ListingApis(params, BaseActivity.apiHeaderCall());
            // The response for this request arrives in callBackFiendsPics.
            listingApis.execute(ListingApis.OUTLET_LIST, callBackFiendsPics);
        } else {
            isApiCalled = false;
            swipe_refresh_layout.setRefreshing(false);
            SnackbarHelper snackbarHelper = new SnackbarHelper(root_layout,
                    "We couldn't find an active internet connection. Please try again."
                    , SnackbarHelper.duration(0));
        }
    }

    /**
     * Left empty, so later location changes do not update the coordinates used for requests.
     */
    @Override
    public void update(Observable o, Object obj) {

    }


    /**
     * Looks up the registration views and ll_main, and sets sessionManager. The sign-up text and
     * the auth image both open NewRegistartionDialogActivity with the same extra.
     */
    public void setReistrationUIwiring(View view) {
        ll_registrationstatus = (LinearLayout) view.findViewById(R.id.ll_registrationstatus);
        tv_ckr_title = (CrownitTextView) view.findViewById(R.id.tv_ckr_title);
        tv_ckr_signup = (CrownitTextView) view.findViewById(R.id.tv_ckr_signup);
        ckr_fb_authButton = (ImageView) view.findViewById(R.id.ckr_fb_authButton);
        iv_kids_img = (ImageView) view.findViewById(R.id.iv_kids_img);
        ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        sessionManager = SessionManager.getInstance(context);

        tv_ckr_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewRegistartionDialogActivity.class);
                // The dialog activity receives "From" with the value 5 from both buttons.
                intent.putExtra("From", 5);
                startActivity(intent);
            }
        });


        ckr_fb_authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewRegistartionDialogActivity.class);
                intent.putExtra("From", 5);
                startActivity(intent);
            }
        });
    }

    /**
     * Status 1 shows the list and requests page pageNo. Statuses 0, 2 and 3 hide the list and show
     * the registration block: 0 shows only the sign-up text, 2 shows only the auth image, and 3
     * shows neither and also hides iv_kids_img. Any other value changes nothing.
     */
    public void setScreenFunctionalityByUserStatus(int status) {
        try {
            // The guest dialog JSON supplies the title and button text. If parsing fails or the
            // friends-activity section is absent, the catch keeps the layout's own texts, and a
            // null field is shown as the text "null" because of the + "".
            String jsonDialogData = sessionManager.getGuestDialogText();
            Gson gson = new Gson();
            TableLoginData tableLoginData = gson.fromJson(jsonDialogData, TableLoginData.class);
            tv_ckr_title.setText(tableLoginData.getFriendsActivity().getTitle() + "");
            tv_ckr_signup.setText(tableLoginData.getFriendsActivity().getButtonText() + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        switch (status) {
            case 0:
                ll_main.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                tv_no_friends_pics.setVisibility(View.GONE);
                ckr_fb_authButton.setVisibility(View.GONE);
                tv_ckr_signup.setVisibility(View.VISIBLE);
                ll_registrationstatus.setVisibility(View.VISIBLE);

                break;

            case 1:
                ll_main.setVisibility(View.VISIBLE);
                ll_registrationstatus.setVisibility(View.GONE);
                getFriendsPicksListDataFromApi();

                break;

            case 2:
                ll_main.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                tv_no_friends_pics.setVisibility(View.GONE);
                ckr_fb_authButton.setVisibility(View.VISIBLE);
                tv_ckr_signup.setVisibility(View.GONE);
                ll_registrationstatus.setVisibility(View.VISIBLE);

                break;

            case 3:
                ll_main.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                tv_no_friends_pics.setVisibility(View.GONE);
                ckr_fb_authButton.setVisibility(View.GONE);
                tv_ckr_signup.setVisibility(View.GONE);
                ll_registrationstatus.setVisibility(View.VISIBLE);
                iv_kids_img.setVisibility(View.GONE);

                break;

            default:
                break;


        }

    }
}
