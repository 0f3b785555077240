package com.syberia.crownit;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.cardview.widget.CardView;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableSelectedOffer;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Observer;

// This file is one section of the outlet detail activity class. This section covers the
// quick-deal card setup, permission dialogs, crown calculation and the call-outlet action.
// Members used here that are declared elsewhere in the class:
//   public static SessionManager getSessionManager(NewOutletDetailActivity activity)
//   public static Context getContext(NewOutletDetailActivity activity)
//   public static boolean isFromFastCheckin(NewOutletDetailActivity activity)
//   public static ApiCheckinModel.FullOutletData getFullOutletData(NewOutletDetailActivity activity)
//   public void showSpinViewpagerDialog(int i, String s, boolean z, List<String> list)
//   public void startLocaionService(Context context)
public class NewOutletDetailActivity extends BaseActivity implements
        Observer, SpinDialogFragmentPay.SpinDialogListnerPay, SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener,
        LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    CrownitTextView nod_tv_perk_quickdeal;
    View nod_view_perk_quickdeal;
    private Context context;
    private CrownitTextView nod_tv_ticket_quickdeal;
    private CrownitTextView nod_tv_quickdeal_txt;
    private LightFontTextView nod_tv_title_txt_quickdeal;
    private CrownitTextView nodv_tv_availnow_quickdeal;
    private CardView nod_card_quickdeal;
    private ScrollView od_scrollView;
    private SessionManager sessionManager;
    /**
     * Defaults to "None", the same fallback callOutlet reports for an empty category.
     */
    private String categoryName = "None";
    /**
     * Holds the discount amount in the same units as offer price times count, where 0 means no
     * discount.
     */
    private int discount = 0;
    private boolean mflag_tc, mflag_htr;
    private int positionofSpinDeal = 0;
    /**
     * Holds the 1-based position of "quick" in FragmentList, and stays 0 while no quick card has
     * been set up.
     */
    private int poasitionofQuickDeal = 0;
    List<String> FragmentList = new ArrayList<>();
    private ApiCheckinModel.FullOutletData fullOutletData;
    /**
     * Takes the ticket offer title whenever the quick card is shown, even when checkin is not
     * allowed.
     */
    private String taglineQuickCheckin = "";

    public static boolean getMflagHtr(NewOutletDetailActivity activity) {
        return activity.mflag_htr;
    }

    public static boolean getMflagTc(NewOutletDetailActivity activity) {
        return activity.mflag_tc;
    }

    public static ScrollView getOdScrollView(NewOutletDetailActivity activity) {
        return activity.od_scrollView;
    }

    public static int getPoasitionofQuickDeal(NewOutletDetailActivity activity) {
        return activity.poasitionofQuickDeal;
    }

    public static int getPositionofSpinDeal(NewOutletDetailActivity activity) {
        return activity.positionofSpinDeal;
    }

    /**
     * Returns true when all codes for the given type are granted, or when CheckAndroidVersion() is
     * false. Otherwise it opens the explanation dialog and returns false, so the caller stops and
     * the user must act again. Types 1, 3 and 4 open dialog types -1, 3 and 1 respectively. Any
     * other type returns false without showing anything.
     */
    public boolean CheckPermission(int i) {
        switch (i) {
            case 1:
                if (PermissionCheckHelper.CheckAndroidVersion()) {
                    List<Integer> permissions = new ArrayList<>();
                    // Each number is a permission code that PermissionCheckHelper resolves. From
                    // Android 13 (TIRAMISU) on, code 23 is checked instead of 15. A non-empty
                    // result means at least one code is still not granted.
                    Collections.addAll(permissions, 16, 14, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 23 : 15);
                    if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permissions), this).length > 0) {
                        ShowDialogBeforePermission(-1);
                        return false;
                    }
                }
                break;
            case 3:
                if (PermissionCheckHelper.CheckAndroidVersion()) {
                    List<Integer> permissions = new ArrayList<>();
                    Collections.addAll(permissions, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 23 : 15);
                    if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permissions), this).length > 0) {
                        ShowDialogBeforePermission(3);
                        return false;
                    }
                }
                break;
            case 4:
                if (PermissionCheckHelper.CheckAndroidVersion()) {
                    List<Integer> permissions = new ArrayList<>();
                    Collections.addAll(permissions, 14, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 23 : 15);
                    if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permissions), this).length > 0) {
                        ShowDialogBeforePermission(1);
                        return false;
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Checks only code 16 and never shows a dialog, so the caller can decide what to do when it is
     * missing.
     */
    public boolean CheckPermissionOnly() {
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            List<Integer> permissions = new ArrayList<>();
            Collections.addAll(permissions, 16);
            if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permissions), this).length > 0) {
                return false;
            }
        }
        return true;
    }

    public void QuickCheckinOpenOfferCard() {
        // Without a ticket open offer, or when its showOpenOffer flag is not 1, the quick card is
        // hidden.
        if (fullOutletData.getOutletDetails().getTicketOpenOffer() != null) {
            if (fullOutletData.getOutletDetails().getTicketOpenOffer().getShowOpenOffer() == 1) {
                if (fullOutletData.getOutletDetails().getTicketOpenOffer().getCheckinAllowed() == 1) {
                    // The order of FragmentList is the page order of the spin/quick-checkin pager.
                    FragmentList.add("quick");
                } else {
                    nodv_tv_availnow_quickdeal.setBackgroundResource(R.drawable.grey_round_bg);
                }
                taglineQuickCheckin = fullOutletData.getOutletDetails().getOpenOffers().getTicket().getTitle();
                // This runs after the optional add, so when "quick" was just added it holds that
                // entry's 1-based position. For example, with ["spin"] before, the list becomes
                // ["spin","quick"] and this is 2, which the click handler turns into pager index
                // 1. When checkin is not allowed, nothing is added, but the click handler then
                // shows a message instead of the pager.
                poasitionofQuickDeal = FragmentList.size();
                nod_card_quickdeal.setVisibility(View.VISIBLE);
                nod_tv_title_txt_quickdeal.setText(fullOutletData.getOutletDetails().getOpenOffers().getTicket().getTitle() + "");
                // The counts are shown with an "x" suffix, so a lottery count of 3 displays as
                // "3x".
                nod_tv_ticket_quickdeal.setText(fullOutletData.getOutletDetails().getTicketOpenOffer().getLotteryCount() + "x");
                nod_tv_quickdeal_txt.setText(fullOutletData.getOutletDetails().getOpenOffers().getTicket().getDealText() + "");
                nodv_tv_availnow_quickdeal.setText(fullOutletData.getOutletDetails().getOpenOffers().getTicket().getBtnText() + "");

                // A perk count of 0 hides both the perk divider and the perk count.
                if (fullOutletData.getOutletDetails().getTicketOpenOffer().getPerkCount() != 0) {
                    nod_view_perk_quickdeal.setVisibility(View.VISIBLE); // perks vertical divider
                    nod_tv_perk_quickdeal.setVisibility(View.VISIBLE);
                    nod_tv_perk_quickdeal.setText(fullOutletData.getOutletDetails().getTicketOpenOffer().getPerkCount() + "x"); // perks count
                } else {
                    nod_view_perk_quickdeal.setVisibility(View.GONE);
                    nod_tv_perk_quickdeal.setVisibility(View.GONE);

                }

//condition for check whether user can perform checkin or not
                switch (sessionManager.getUserAccountType()) {
                    case 0://Guest
                        nodv_tv_availnow_quickdeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locknew, 0, 0, 0);
                        nodv_tv_availnow_quickdeal.setBackgroundResource(R.drawable.green_round_bg);
                        break;
                    case 1:
                        // Both calls clear the lock icon that the guest branch sets, because the
                        // same view is reused when this card is filled again.
                        nodv_tv_availnow_quickdeal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nodv_tv_availnow_quickdeal.setCompoundDrawables(null, null, null, null);
                        nodv_tv_availnow_quickdeal.setBackgroundResource(R.drawable.green_round_bg);
                        if (fullOutletData.getOutletDetails().getTicketOpenOffer().getCheckinAllowed() == 0) {
                            nodv_tv_availnow_quickdeal.setBackgroundResource(R.drawable.grey_round_bg);
                        }
                        break;
                    case 2:
                    case 3:
                        nodv_tv_availnow_quickdeal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nodv_tv_availnow_quickdeal.setCompoundDrawables(null, null, null, null);
                        nodv_tv_availnow_quickdeal.setBackgroundResource(R.drawable.green_round_bg);
                        break;
                }
                nod_card_quickdeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guests are sent to registration with the outlet id as a string instead
                        // of opening any deal.
                        if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 0) {
                            Intent intent = new Intent(getContext(NewOutletDetailActivity.this), NewRegistartionDialogActivity.class);
                            intent.putExtra("From", 2);
                            intent.putExtra("fromOD", true);
                            intent.putExtra("data", getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "");
                            startActivity(intent);
                        } else {
                            // "universal" offers ask for permission type 4 and skip the location
                            // service. All other offers need type 1, and the location service is
                            // started before the pager opens.
                            if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getTicketOpenOffer().getLocationType().equalsIgnoreCase("universal")) {
                                // When the check fails, the permission dialog is shown and nothing
                                // else happens. The user has to tap the card again after granting.
                                if (CheckPermission(4)) {
                                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getTicketOpenOffer().getCheckinAllowed() == 1) {
                                        LocalyticsHelper.postODPopUpEvent(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "", getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), "Ticket", getContext(NewOutletDetailActivity.this));
                                        // Converts the 1-based position to a pager index, falling
                                        // back to the first page when the position is 0.
                                        if (getPoasitionofQuickDeal(NewOutletDetailActivity.this) - 1 >= 0) {
                                            showSpinViewpagerDialog(getPoasitionofQuickDeal(NewOutletDetailActivity.this) - 1, "quickcheckin", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        } else {
                                            showSpinViewpagerDialog(0, "quickcheckin", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        }
                                    } else {
                                        LocalyticsHelper.postMaxCheckinLimitPopupEvent(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "", getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                                        new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                    }
                                }
                            } else {
                                if (CheckPermission(1)) {
                                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getTicketOpenOffer().getCheckinAllowed() == 1) {
                                        startLocaionService(NewOutletDetailActivity.this);
                                        if (getPoasitionofQuickDeal(NewOutletDetailActivity.this) - 1 >= 0) {
                                            showSpinViewpagerDialog(getPoasitionofQuickDeal(NewOutletDetailActivity.this) - 1, "quickcheckin", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        } else {
                                            showSpinViewpagerDialog(0, "quickcheckin", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);

                                        }
                                    } else {
                                        LocalyticsHelper.postMaxCheckinLimitPopupEvent(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "", getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                                        new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                nod_card_quickdeal.setVisibility(View.GONE);
            }
        } else {
            nod_card_quickdeal.setVisibility(View.GONE);
        }
    }

    public void ShowDialogBeforePermission(final int type) {
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        // Not cancelable, so the dialog closes only through Decline or Allow.
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CrownitTextView tv_decline = alert.findViewById(R.id.tv_decline);

        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        LinearLayout ll_policy = alert.findViewById(R.id.ll_policy);
        LinearLayout ll_location = alert.findViewById(R.id.ll_location);
        LinearLayout ll_camera = alert.findViewById(R.id.ll_camera);
        LinearLayout ll_storage = alert.findViewById(R.id.ll_storage);
        // Every optional row is hidden first and each type re-enables its own rows. Type 1 leaves
        // all three hidden, and unknown types show only the policy row.
        ll_location.setVisibility(View.GONE);
        ll_camera.setVisibility(View.GONE);
        ll_storage.setVisibility(View.GONE);
        switch (type) {
            case -1:
                ll_location.setVisibility(View.VISIBLE);
                ll_camera.setVisibility(View.VISIBLE);
                ll_storage.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_camera.setVisibility(View.GONE);
                ll_storage.setVisibility(View.GONE);
                break;
            case 3:
                ll_storage.setVisibility(View.VISIBLE);
                break;
        }
        ll_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(NewOutletDetailActivity.this), WebActionActivity.class);
                i.putExtra("action_content", "http://policy.example");
                startActivity(i);
            }
        });
        CrownitTextView tv_allow = alert.findViewById(R.id.tv_take_permission);
        tv_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                switch (type) {
                    case -1:
                        // Type -1 additionally requests code 0, which CheckPermission(1) does not
                        // test.
                        NewOutletDetailActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(16, 14, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 23 : 15, 0)), NewOutletDetailActivity.this), 1);
                        break;
                    case 1:
                        NewOutletDetailActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(14, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 23 : 15)), NewOutletDetailActivity.this), 1);
                        break;
                    case 3:
                        NewOutletDetailActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 23 : 15)), NewOutletDetailActivity.this), 1);
                        break;
                }
                try {
                    // This request is always made after the type-specific one, and both use
                    // request code 1, so the result handler cannot tell them apart by code. Any
                    // exception here is only logged.
                    NewOutletDetailActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(17)), getContext(NewOutletDetailActivity.this)), 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void ShowDialogPermission(String msgText, final String permission) {
        final Dialog alert = new Dialog(NewOutletDetailActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView db_tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msgText);
        CrownitButton button_one = alert.findViewById(R.id.db_btn_button1);
        CrownitButton button_two = alert.findViewById(R.id.db_btn_button2);
        button_two.setVisibility(View.VISIBLE);

        button_one.setText("Cancel");
        button_two.setText("Grant Permission");
        button_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

                // The comparison ignores case, and only these three permissions re-run the type 1
                // check. For any other permission, Grant just closes the dialog.
                if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    CheckPermission(1);
                }
            }
        });

        button_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    public void ShowDialogPermission2(String msgText) {
        final Dialog alert = new Dialog(NewOutletDetailActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        // Not cancelable, so the user must choose Cancel or Go to Settings.
        alert.setCancelable(false);

        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView db_tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msgText);
        db_tv_text.setTextSize(15);
        CrownitButton button_one = alert.findViewById(R.id.db_btn_button1);
        CrownitButton button_two = alert.findViewById(R.id.db_btn_button2);
        button_two.setVisibility(View.VISIBLE);
        button_one.setVisibility(View.VISIBLE);
        button_one.setText("Cancel");
        button_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        button_two.setText("Go to Settings");

        button_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started for a result with StaticData.REQUEST_APP_SETTINGS, so the return from
                // the settings screen reaches onActivityResult under that code.
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert.dismiss();
            }
        });
    }


    /**
     * Does all the calculation of crowns earned for the offers selected
     */
    public void calculateCrownsToBeAwardedWithDiscount() {
        try {
            // The total is reset before summing, so repeated calls never accumulate.
            StaticData.pctCrownsEarned = 0;
            // This copy shadows the field, so the field's discount stays unchanged between calls.
            int discount = this.discount;
            List<TableSelectedOffer> offerList = new ArrayList<>();
            for (Map.Entry<Integer, TableSelectedOffer> entry : StaticData.offerSelectedMap.entrySet()) {
                offerList.add(entry.getValue());
            }
            // Sorted by crown percentage ascending, so the discount is used up on the
            // lowest-percentage offers first. Higher-percentage offers then keep more of their
            // crowns.
            Collections.sort(offerList, new Comparator<TableSelectedOffer>() {
                @Override
                public int compare(TableSelectedOffer o1, TableSelectedOffer o2) {
                    return Integer.valueOf(o1.getPct()).compareTo(Integer.valueOf(o2.getPct()));
                }
            });

            for (TableSelectedOffer offer : offerList) {
                offer.getId();
                int numberOfOffers = offer.getCount();
                int crownPer = offer.getPct();
                int cost = offer.getPrice() * numberOfOffers;

                // A worked example: discount 150, offer A at 5% costing 100 and offer B at 10%
                // costing 200. A absorbs 100, which earns nothing and leaves 50. B earns (200 -
                // 50) * 10 / 100 = 15. Integer division truncates, so 149 * 10 / 100 gives 14.
                if (discount == 0) {
                    StaticData.pctCrownsEarned = StaticData.pctCrownsEarned + (cost * crownPer / 100);
                } else if (discount < cost) {
                    StaticData.pctCrownsEarned = StaticData.pctCrownsEarned + ((cost - discount) * crownPer / 100);
                    discount = 0;
                } else {
                    discount = discount - cost;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method handles the call to outlet with a provided phone number
     *
     * @param phoneNo the number to dial
     */
    public void callOutlet(String phoneNo) {
        try {
            // An empty or null category is reported as "None".
            if (StaticData.categoryName != null && !StaticData.categoryName.equalsIgnoreCase(""))

                LocalyticsHelper.postPhonCalledEvent(String.valueOf(this.fullOutletData.getOutletDetails().getId()),
                        this.fullOutletData.getOutletDetails().getName(), StaticData.categoryName, "Outlet details", context);

            else
                LocalyticsHelper.postPhonCalledEvent(String.valueOf(this.fullOutletData.getOutletDetails().getId()),
                        this.fullOutletData.getOutletDetails().getName(), "None", "Outlet details", this.context);

            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. A null phoneNo throws here and is caught, and then no dialer opens.
            phoneNo = "tel:" + phoneNo.trim();
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse(phoneNo));
            startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
