/*
 * Shows the signed-in user's friends in a vertically scrolling list that is filled page by page
 * from the friends listing API, or shows a registration panel for other account types.
 * onCreateView wires the views and then applies the account status, which for status 1 requests
 * page 1. The network callback merges each page into the accumulated response in temp, sends the
 * merged list to the host activity's search list, and renders it through updateFriendsData. A
 * scroll listener asks for the next page; pageNo and isApiCalled are shared by the listener, the
 * request method and the callback, and failures roll pageNo back.
 */
package com.syberia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.AllFriendsRecyclerAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.crownit.FriendsActivity;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableCheckInFriends;
import com.syberia.models.TableLoginData;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllFriendsFragment extends Fragment {

    private Context context;
    private RecyclerView rv_all_friends;
    private AllFriendsRecyclerAdapter allFriendsAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<TableCheckInFriends> crownitFriends;
    private CrownitTextView tv_no_friends;
    /**
     * True while a page requested by the scroll listener is still pending; the initial page-1 load
     * does not set it.
     */
    private boolean isApiCalled = false;
    /**
     * Page to send with the next request; the scroll listener increments it before requesting, and
     * onPageRequestFailed decrements it again.
     */
    private int pageNo = 1;
    private Gson gson;

    /**
     * Decoded body of the latest response only.
     */
    private ApiListingModel.AllFriends data;
    /**
     * Accumulated response whose friend list holds every page loaded so far; this list is what
     * gets rendered and sent to the search list.
     */
    private ApiListingModel.AllFriends temp;

    RelativeLayout all_friends_fragment;

    private LinearLayout ll_registrationstatus;
    private CrownitTextView tv_ckr_title;
    private CrownitTextView tv_ckr_signup;
    private ImageView ckr_fb_authButton, iv_kids_img;
    private SessionManager sessionManager;

    /**
     * Sends pageNo as a string parameter along with the standard API headers; the response arrives
     * asynchronously in callBackFiends. Without a connection no request is made, and the page
     * increment is undone.
     */
    private void getAllFriendsListDataFromApi() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> params1 = new HashMap<>();
            params1.put("pageNo", "" + pageNo);
            ListingApis listingApis = new ListingApis(params1, new GetHeadersHelper(context).getApiHeaders());
            listingApis.execute(ListingApis.ALL_FRIENDS_LIST, callBackFiends);
        } else {
            onPageRequestFailed();
        }

    }

    /**
     * Rolls back only when a scroll-triggered request is pending, so a failed initial load keeps
     * pageNo at 1. Example: scrolling moves pageNo from 2 to 3, the request fails, pageNo returns
     * to 2, and the next scroll to the bottom requests page 3 again.
     */
    private void onPageRequestFailed() {
        if (isApiCalled) {
            isApiCalled = false;
            pageNo--;
        }
    }

    NetworkInterface callBackFiends = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // A null result and the literal text "null" are both handled as a failed request.
            if (result != null && !result.equals("null")) {
                try {
                    data = gson.fromJson(result, ApiListingModel.AllFriends.class);
                    int i = data.getResponseCode();
                    // Code 0 means a server-side error and code 1 means success; any other code
                    // changes nothing.
                    switch (i) {
                        case 0:
                            onPageRequestFailed();
                            new SnackbarHelper(all_friends_fragment, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            break;
                        case 1:
                            // Page 1 replaces everything accumulated so far, and later pages
                            // append to it.
                            if (pageNo == 1) {
                                if (temp != null && temp.getAllFriends() != null) {
                                    // The previous list is emptied before temp is pointed at the
                                    // new response.
                                    temp.getAllFriends().clear();
                                    temp = data;
                                } else {
                                    temp = data;
                                }
                            } else {
                                // An empty or missing later page leaves the accumulated list as it
                                // is.
                                if (data.getAllFriends() != null && data.getAllFriends().size() > 0) {
                                    // Relies on temp having been set by an earlier page-1
                                    // response.
                                    temp.getAllFriends().addAll(data.getAllFriends());
                                }
                            }
                            try {
                                // The host must be FriendsActivity; if the cast or the update
                                // throws, the error is printed and the list is still rendered.
                                FriendsActivity activity = (FriendsActivity) context;
                                activity.updateSearchList(gson.toJson(temp.getAllFriends()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // No adapter yet means this is the first render, so an adapter is
                            // created; an empty first result shows the no-friends message instead.
                            if (rv_all_friends.getAdapter() == null) {
                                if (temp.getAllFriends().size() <= 0) {
                                    rv_all_friends.setVisibility(View.GONE);
                                    tv_no_friends.setVisibility(View.VISIBLE);
                                } else {
                                    rv_all_friends.setVisibility(View.VISIBLE);
                                    tv_no_friends.setVisibility(View.GONE);
                                    isApiCalled = false;
                                    updateFriendsData(temp.getAllFriends(), false);
                                }
                            } else {
                                // Once an adapter exists, later pages update it in place with the
                                // whole merged list rather than only the new page.
                                rv_all_friends.setVisibility(View.VISIBLE);
                                tv_no_friends.setVisibility(View.GONE);
                                isApiCalled = false;
                                updateFriendsData(temp.getAllFriends(), true);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                onPageRequestFailed();
                new SnackbarHelper(all_friends_fragment, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * Sets the section-header flags on each entry, then either refreshes the existing adapter
     * (isImageUpdate true, which needs allFriendsAdapter to be already set) or creates and
     * attaches a new adapter for the list.
     */
    private void updateFriendsData(List<TableCheckInFriends> added, boolean isImageUpdate) {
        if (added != null && added.size() > 0) {
            tv_no_friends.setVisibility(View.GONE);
            rv_all_friends.setVisibility(View.VISIBLE);
            int intNeewCount = 0, allCount = 0;
            // Example: tags new, new, all, all give isNewVisible only to the first entry and
            // isAllVisible only to the third; the flags of every other entry are reset to false.
            for (int i = 0; i < added.size(); i++) {
                // only the first "new" and the first "all" entry show their section header
                if (added.get(i).getListTag() != null && added.get(i).getListTag().equalsIgnoreCase("new") && intNeewCount == 0) {
                    added.get(i).setIsNewVisible(true);
                    intNeewCount++;
                } else {
                    added.get(i).setIsNewVisible(false);
                }
                if (added.get(i).getListTag() != null && added.get(i).getListTag().equalsIgnoreCase("all") && allCount == 0) {
                    added.get(i).setIsAllVisible(true);
                    allCount++;
                } else {
                    added.get(i).setIsAllVisible(false);
                }
            }
            rv_all_friends.setVisibility(View.VISIBLE);
            if (isImageUpdate) {
                allFriendsAdapter.updateList(added);
                allFriendsAdapter.notifyDataSetChanged();
            } else {
                allFriendsAdapter = new AllFriendsRecyclerAdapter(context, added);
                rv_all_friends.setAdapter(allFriendsAdapter);
            }


        } else {
            // A null or empty list hides the list and shows the no-friends message.
            rv_all_friends.setVisibility(View.GONE);
            tv_no_friends.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets callers outside the fragment push a changed list; it always takes the in-place update
     * path, so it needs an adapter created by an earlier load.
     */
    public void OnFriendsListChange(List<TableCheckInFriends> tableCheckFriends) {
        updateFriendsData(tableCheckFriends, true);
    }

    /**
     * use this method to create the view for the fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.fragment_all_friends, container, false);
        // Network, session and adapter code all use this context, so it is assigned before the
        // account status is applied.
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);
        gson = new Gson();
        // The registration views must be found before setScreenFunctionalityByUserStatus, which
        // changes their text and visibility.
        setReistrationUIwiring(v);

        Type friend = new TypeToken<List<TableCheckInFriends>>() {
        }.getType();
        // Expects the fragment to have been created with an arguments bundle.
        String checkInFriends = getArguments().getString("crownitFriends");
        crownitFriends = gson.fromJson(checkInFriends, friend);
        all_friends_fragment = (RelativeLayout) v.findViewById(R.id.all_friends_fragment);
        rv_all_friends = (RecyclerView) v.findViewById(R.id.rv_all_friends);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_all_friends.setLayoutManager(mLayoutManager);
        tv_no_friends = (CrownitTextView) v.findViewById(R.id.tv_no_friends);

        // Runs after the list and the no-friends view are found, because statuses 0, 2 and 3 hide
        // them and status 1 starts the page-1 request.
        setScreenFunctionalityByUserStatus(sessionManager.getUserAccountType());

        rv_all_friends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    // Example: 10 visible children starting at position 15 with 25 items in total
                    // gives 15 + 10 = 25 >= 25, so the next page is requested.
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    // A next page is requested once the last item is on screen. isApiCalled blocks
                    // repeat requests until a page has been applied; it is cleared in the
                    // callback's success branches that fill the list, or when the request fails.
                    if (!isApiCalled && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        isApiCalled = true;
                        pageNo++;
                        getAllFriendsListDataFromApi();
                    }
                }
            }
        });

        return v;
    }


    /**
     * Finds the registration panel views; the sign-up text and the image button both open the
     * registration dialog activity with a From extra of 5.
     */
    public void setReistrationUIwiring(View v) {
        ll_registrationstatus = (LinearLayout) v.findViewById(R.id.ll_registrationstatus);
        tv_ckr_title = (CrownitTextView) v.findViewById(R.id.tv_ckr_title);
        tv_ckr_signup = (CrownitTextView) v.findViewById(R.id.tv_ckr_signup);
        ckr_fb_authButton = (ImageView) v.findViewById(R.id.ckr_fb_authButton);
        iv_kids_img = (ImageView) v.findViewById(R.id.iv_kids_img);
        tv_ckr_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewRegistartionDialogActivity.class);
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
     * The panel title and button text come from the guest dialog JSON kept by the session; if it
     * cannot be read, the error is printed and the layout's own text stays. Status 0 shows the
     * sign-up button, 2 shows the image button, 3 shows the panel with neither button, and 1 hides
     * the panel and loads the friends; other values only set the text.
     */
    public void setScreenFunctionalityByUserStatus(int status) {
        try {
            String dialoge = sessionManager.getGuestDialogText();
            TableLoginData tableLoginData = new Gson().fromJson(dialoge, TableLoginData.class);
            tv_ckr_title.setText("" + tableLoginData.getFriendsActivity().getTitle());
            tv_ckr_signup.setText("" + tableLoginData.getFriendsActivity().getButtonText());
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (status) {
            case 0:
                tv_ckr_signup.setVisibility(View.VISIBLE);
                ckr_fb_authButton.setVisibility(View.GONE);
                ll_registrationstatus.setVisibility(View.VISIBLE);
                rv_all_friends.setVisibility(View.GONE);
                tv_no_friends.setVisibility(View.GONE);
                break;
            case 1:
                ll_registrationstatus.setVisibility(View.GONE);
                getAllFriendsListDataFromApi();
                break;
            case 2:
                tv_ckr_signup.setVisibility(View.GONE);
                ll_registrationstatus.setVisibility(View.VISIBLE);
                rv_all_friends.setVisibility(View.GONE);
                tv_no_friends.setVisibility(View.GONE);
                ckr_fb_authButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_ckr_signup.setVisibility(View.GONE);
                ckr_fb_authButton.setVisibility(View.GONE);
                ll_registrationstatus.setVisibility(View.VISIBLE);
                rv_all_friends.setVisibility(View.GONE);
                tv_no_friends.setVisibility(View.GONE);
                // Only status 3 also hides the picture in the panel.
                iv_kids_img.setVisibility(View.GONE);
                break;

        }
    }


}
