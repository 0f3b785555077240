/*
 * Shows a full-screen dialog for one outlet during fast check-in. It loads the outlet details,
 * fills a card with the name, location, bill-photo checklist, terms and check-in button, and then
 * fills a lower section with a survey, promotions or coupons. Data flows from getOutletData into
 * callBackCompleteData, which also starts the survey lookup; getSurveyPromtionResult and
 * callBackSurveyQues render questions, and when there is no survey the code falls back to
 * setUpHomePromotionalBanner or makeCalltoGetCoupons. Location readings arrive through update()
 * and pass to findDistance, which turns the cashback button on only near the outlet. setUpViews
 * and setUpSurveyCard must run before any callback, because every callback writes into the views
 * they bind.
 */
package com.syberia.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.syberia.ObservableClass.LocationUpdateObserverOD;
import com.syberia.adapters.ExpandableGridViewSurveyTextOptionsAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.CrownitApplication;
import com.syberia.crownit.NewOutletDetailActivity;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.QuickCheckinSearchActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.ExpandableHeightGridView;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SurveyApiHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiOutletCoupons;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.ApiSurveyModel;
import com.syberia.models.ApiSurveyQues;
import com.syberia.models.TableOutletCoupons;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.syberia.utils.autoslider.ILoopAdapter;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * Implements Observer so that the shared LocationUpdateObserverOD can push Location objects into
 * update(). Registration happens in onCreateView through addObserver and is undone in onDestroy.
 */
public class OdFragmentDialog extends DialogFragment implements Observer {

    /**
     * The three static fields point at the views of whichever instance last ran setUpViews, so
     * UpdateLocationCancelledDueto can be called without an instance. onDestroyView clears them
     * only while they still belong to the view being destroyed.
     */
    static ProgressBar pb_search_showing;
    public static CrownitTextView tv_od_locationMessage;
    private static LinearLayout ll_locationMsgParent;
    /**
     * The footer and the card scroll view are made visible only when an outlet response has
     * responseCode 1 and a non-zero isOutlet.
     */
    private LinearLayout footer;

    private RelativeLayout rl_od_card_main;
    TextView tv_od_Name, tv_od_title, tv_od_youEarn, tv_od_lotteryCount, tv_tncTitle;
    CrownitTextView tv_od_Location, tv_od_tnc, tv_od_popUpMessage, tv_od_checkinTerms, tv_od_checkinButton;
    private RelativeLayout rl_thankyou, rl_featured_od;
    private ScrollView sv_quick_od_card;
    private LinearLayout ll_ticket_earn;
    private LinearLayout ll_caption;
    private AutoLoopLayout mAutoLoopLayout;
    private ImageView iv_od_new_cross;
    private CrownitTextView tv_od_selectoffer;
    private TwoWayView twoWayView_Horizontal_list;
    private CrownitTextView tv_od_old_checkinButton;

    private RelativeLayout rl_survey_card_pHolder, rl_seekbar_parent, rl_editText_parent;
    private TextView tv_survey_question, tv_survey_submit, tv_survey_txt, tv_survey_submit_mid, tv_thanks;
    private EditText editText_survey;
    private ExpandableHeightGridView EHGridview;
    private SeekBar seekbar_survey;
    private TextView tv_seekbar_value, tv_seekbar_min, tv_seekbar_max;
    private LinearLayout ll_main, ll_survey_main, card_survey_feature_parent;
    private ProgressBar submit_progress_survey;
    /**
     * The host activity, set in onCreateView. Every request helper, toast and image load below
     * reads it.
     */
    Context context;
    NestedScrollView ns_grid;
    TextView tv_od_1a, tv_od_2a, tv_od_3a;
    CrownitTextView tv_od_1b, tv_od_2b, tv_od_3b;
    LinearLayout ll1, ll2, ll3;
    ImageView iv1, iv2, iv3;
    /**
     * Analytics labels for the check-in tap. The "None" defaults survive only when getArguments()
     * itself is null; a missing key makes getString return null instead.
     */
    String categoryName = "None";
    String categoryId = "None";
    String outletId = "None";
    String outletName = "None";

    /**
     * Blocks a second survey submit while one is in flight. The comment on sendSurveyAnswer says
     * when it is reset.
     */
    private boolean isSurveySubmitEnabled = true;

    /**
     * Id of the question currently on screen. It is set in showSurveyCard, sent as questionId and
     * used as the analytics question id.
     */
    private String surveyCardShowingQuesId = "";
    /**
     * Survey id used for question fetches and submits. getSurveyPromtionResult replaces it with
     * the first promotion's button text when that response has code 1 and at least one promotion.
     */
    private String surveyId = "32";
    /**
     * Selected and unselected choices as last passed to updateOkayButton. showSurveyCard resets
     * both to empty lists for each new question, and the JSON builders read them for choice types
     * 2 and 3.
     */
    private List<ApiSurveyQues.TableChoice> surveySelectedOptionsIdList;
    private List<ApiSurveyQues.TableChoice> surveyUnselecedList = new ArrayList<>();
    private EditText et_caption;
    private View od_view_perk;
    private CrownitTextView tv_no_of_perk;
    private ProgressBar od_dialog_pb;
    private String TAG = "odFragmentDialog";
    /**
     * Reported accuracy of the latest location reading; findDistance writes it.
     */
    private double accuracyOD;
    /**
     * Latest Location received in update(). It is stored even when the distance check is skipped.
     */
    private Location location;
    /**
     * Parsed outlet response. It stays null until callBackCompleteData parses one, which is why
     * update() checks it before findDistance reads it.
     */
    ApiCheckinModel.FullOutletData fullOutletData;
    /**
     * Created in onCreateDialog. It is dismissed by the close cross, by a null outlet response, or
     * two seconds after an offline start.
     */
    private Dialog dialog;
    LinearLayout ll_cashback_main;
    SessionManager sessionManager;
    /**
     * Raw JSON of the last outlet response that passed both the responseCode check and the
     * isOutlet check.
     */
    private String resultDetails;
    /**
     * Handles the fast outlet-details response. It hides the loader and dismisses the dialog on a
     * null result; otherwise it starts the survey lookup and fills the card section by section.
     */
    NetworkInterface callBackCompleteData = new NetworkInterface() {
        @Override
        public void callback(String result) {
            try {
                // The loader is hidden before the result is looked at, so it goes away on success,
                // on failure and on a null result alike.
                if (od_dialog_pb != null && od_dialog_pb.getVisibility() == View.VISIBLE) {
                    od_dialog_pb.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null result counts as a failed request. The user sees a toast and the dialog
            // closes without any other view being changed.
            if (result == null) {
                Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            } else {
                try {
                    // The survey lookup starts before parsing and whatever the responseCode or
                    // isOutlet, so the survey area can load even when the card itself stays
                    // hidden.
                    new SurveyApiHelper(context, 2, OdFragmentDialog.this, null).makeCalltoGetSurvey("survey_fast_checkin_od", outletId);
                    fullOutletData = new Gson().fromJson(result, ApiCheckinModel.FullOutletData.class);
                    // Any responseCode other than 1 leaves the card and footer as they were
                    // inflated.
                    if (fullOutletData.getResponseCode() == 1) {
                        // An entry with isOutlet 0 stops here, after the survey call, so its card
                        // never becomes visible.
                        if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getIsOutlet() == 0) {
                            return;
                        }
                        resultDetails = result;
                        sv_quick_od_card.setVisibility(View.VISIBLE);
                        footer.setVisibility(View.VISIBLE);
                        try {
                            tv_od_Name.setText(fullOutletData.getOutletDetails().getName());
                            outletName = fullOutletData.getOutletDetails().getName();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The literal text "null" is treated like a missing location, so the row
                        // is hidden rather than showing that word.
                        if (fullOutletData.getOutletDetails().getLocation() == null || fullOutletData.getOutletDetails().getLocation().isEmpty() || fullOutletData.getOutletDetails().getLocation().equalsIgnoreCase("null")) {
                            tv_od_Location.setVisibility(View.GONE);
                        } else {
                            tv_od_Location.setText(fullOutletData.getOutletDetails().getLocation());
                        }

                        try {
                            // The caption row shows only when captionDetails exists with show
                            // equal to 1. Any exception while filling it hides the row as well,
                            // through the catch below.
                            if (fullOutletData.getOutletDetails().getCaptionDetails() != null && fullOutletData.getOutletDetails().getCaptionDetails().getShow() == 1) {
                                tv_caption_title.setVisibility(View.VISIBLE);
                                ll_caption.setVisibility(View.VISIBLE);
                                tv_caption_title.setText("" + fullOutletData.getOutletDetails().getCaptionDetails().getTitle());
                                et_caption.setHint("" + fullOutletData.getOutletDetails().getCaptionDetails().getHelpText());
                                try {
                                    // Restores a caption typed earlier in this session. The
                                    // caption watcher in setUpViews stores it Java-escaped, so it
                                    // is unescaped here; for example, a stored backslash-n pair
                                    // becomes a real line break again.
                                    if (StaticData.imageCaption != null && !StaticData.imageCaption.isEmpty())
                                        et_caption.setText(StringEscapeUtils.unescapeJava(StaticData.imageCaption));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                tv_caption_title.setVisibility(View.GONE);
                                ll_caption.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            tv_caption_title.setVisibility(View.GONE);
                            ll_caption.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                        // The lottery count gets an "x " suffix, so 3 is shown as "3x ".
                        tv_od_lotteryCount.setText(fullOutletData.getOutletDetails().getLotteryCount() + "x ");
                        // The perk badge and its divider appear only when the perk count is
                        // non-zero.
                        if (fullOutletData.getOutletDetails().getPerkCount() != 0) {
                            od_view_perk.setVisibility(View.VISIBLE);
                            tv_no_of_perk.setVisibility(View.VISIBLE);
                            tv_no_of_perk.setText("" + fullOutletData.getOutletDetails().getPerkCount());
                        } else {
                            od_view_perk.setVisibility(View.GONE);
                            tv_no_of_perk.setVisibility(View.GONE);
                        }
                        // The checklist block runs only for a non-empty list, so the case 0 below
                        // is never reached from here. An empty or blank title leaves the heading
                        // as inflated.
                        if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getBillImageChecklist() != null && fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist() != null && fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().size() > 0) {
                            if (fullOutletData.getOutletDetails().getBillImageChecklist().getTitle() == null || fullOutletData.getOutletDetails().getBillImageChecklist().getTitle().trim().isEmpty()) {
                                //dont show the title
                            } else {
                                tv_od_title.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getTitle());
                            }

                            //let us show the item accourding to availibility
                            int checklistItemSizes = fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().size();
                            // Rows 1 to 3 are filled by index. Each row has its own try, so a bad
                            // item hides only its own row. A list longer than three matches
                            // default and fills no row at all.
                            switch (checklistItemSizes) {
                                case 0:

                                    break;
                                case 1:
                                    //layout 1 mein hai
                                    try {
                                        ll1.setVisibility(View.VISIBLE);
                                        tv_od_1a.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getTitle());
                                        tv_od_1b.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getDescription());
                                        Picasso.with(context).load(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getImage()).into(iv1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ll1.setVisibility(View.GONE);
                                    }
                                    break;
                                case 2:
                                    //layout 1-2 mein hai
                                    try {
                                        ll1.setVisibility(View.VISIBLE);
                                        tv_od_1a.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getTitle());
                                        tv_od_1b.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getDescription());
                                        Picasso.with(context).load(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getImage()).into(iv1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ll1.setVisibility(View.GONE);
                                    }
                                    try {
                                        ll2.setVisibility(View.VISIBLE);
                                        tv_od_2a.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(1).getTitle());
                                        tv_od_2b.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(1).getDescription());
                                        Picasso.with(context).load(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(1).getImage()).into(iv2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ll2.setVisibility(View.GONE);
                                    }
                                    break;
                                case 3:
                                    //layout 1,2,3 mein hai
                                    try {
                                        ll1.setVisibility(View.VISIBLE);
                                        tv_od_1a.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getTitle());
                                        tv_od_1b.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getDescription());
                                        Picasso.with(context).load(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getImage()).into(iv1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ll1.setVisibility(View.GONE);
                                    }
                                    try {
                                        ll2.setVisibility(View.VISIBLE);
                                        tv_od_2a.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(1).getTitle());
                                        tv_od_2b.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(1).getDescription());
                                        Picasso.with(context).load(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(1).getImage()).into(iv2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ll2.setVisibility(View.GONE);
                                    }
                                    try {
                                        ll3.setVisibility(View.VISIBLE);
                                        tv_od_3a.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(2).getTitle());
                                        tv_od_3b.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(2).getDescription());
                                        Picasso.with(context).load(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(2).getImage()).into(iv3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ll3.setVisibility(View.GONE);
                                    }

                                    break;
                                default:
                                    //greater than 3
                                    break;
                            }
                        }
                        //We need to check checkin allowed to update the views
                        tv_od_checkinButton.setText(fullOutletData.getOutletDetails().getActionName());
                        // checkinAllowed decides the main button. 0 greys it out, removes the
                        // click handler and shows the popup message instead of the terms. 1 makes
                        // it green and runs doCheckin after the analytics post. 2 leaves the
                        // button as inflated.
                        switch (fullOutletData.getCheckinAllowed()) {
                            case 0:
                                tv_od_checkinButton.setOnClickListener(null);
                                tv_od_checkinButton.setBackgroundResource(R.drawable.grey_round_bg);
                                tv_od_popUpMessage.setText(fullOutletData.getOutletDetails().getPopupMessage());
                                tv_od_popUpMessage.setVisibility(View.VISIBLE);
                                tv_od_checkinTerms.setVisibility(View.GONE);
                                break;
                            case 1:
                                tv_od_checkinTerms.setText(fullOutletData.getOutletDetails().getInfoMessage());
                                tv_od_popUpMessage.setVisibility(View.GONE);
                                tv_od_checkinButton.setBackgroundResource(R.drawable.green_round_bg);
                                tv_od_checkinButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An analytics failure is swallowed, so doCheckin still
                                        // runs on every tap.
                                        try {
                                            LocalyticsHelper.postCompleteCheckIn(categoryName, categoryId, outletId, outletName, context);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        doCheckin();
                                    }
                                });
                                break;
                            case 2:
                                break;
                        }
                        // Only the first extra-info entry is used. Its value is rendered from HTML
                        // into the terms text, and its title goes into the terms heading.
                        if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getOutletExtraInfo() != null && fullOutletData.getOutletDetails().getOutletExtraInfo().size() > 0) {
                            tv_od_tnc.setText(new HtmlSpanner().fromHtml(fullOutletData.getOutletDetails().getOutletExtraInfo().get(0).getValue()));
                            tv_tncTitle.setText(fullOutletData.getOutletDetails().getOutletExtraInfo().get(0).getTitle());
                        }

                        // With showOpenOffer 1 and a non-empty button text, the cashback button
                        // and location message replace the ticket-earn row. Any other
                        // showOpenOffer value does the reverse. An empty or null button text with
                        // showOpenOffer 1 changes nothing here.
                        if (fullOutletData.getOutletDetails().getCashbackOpenOffer() != null) {
                            if (fullOutletData.getOutletDetails().getCashbackOpenOffer().getShowOpenOffer() == 1) {

                                if (fullOutletData.getOutletDetails().getCashbackOpenOffer().getBtnText() != null && !fullOutletData.getOutletDetails().getCashbackOpenOffer().getBtnText().equalsIgnoreCase("")) {
                                    tv_od_old_checkinButton.setVisibility(View.VISIBLE);
                                    tv_od_selectoffer.setVisibility(View.VISIBLE);

                                    ll_locationMsgParent.setVisibility(View.VISIBLE);
                                    tv_od_locationMessage.setVisibility(View.VISIBLE);
                                    ll_ticket_earn.setVisibility(View.GONE);
                                    tv_od_old_checkinButton.setText(fullOutletData.getOutletDetails().getCashbackOpenOffer().getBtnText() + "");

                                    // When check-in is allowed, the location service starts at
                                    // once, and tapping the cashback area tries again, for example
                                    // after permission is granted. update() removes that tap
                                    // handler after a reading is processed. Otherwise the button
                                    // stays grey with no handler and the location message is
                                    // hidden.
                                    if (fullOutletData.getCheckinAllowed() == 1) {
                                        CheckpermissionandStartLocationService();
                                        ll_cashback_main.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CheckpermissionandStartLocationService();
                                            }
                                        });
                                    } else {
                                        tv_od_old_checkinButton.setBackgroundResource(R.drawable.grey_round_bg);
                                        tv_od_old_checkinButton.setOnClickListener(null);
                                        ll_locationMsgParent.setVisibility(View.GONE);
                                        tv_od_locationMessage.setVisibility(View.GONE);
                                        pb_search_showing.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                tv_od_old_checkinButton.setVisibility(View.GONE);
                                tv_od_selectoffer.setVisibility(View.GONE);

                                ll_locationMsgParent.setVisibility(View.GONE);
                                tv_od_locationMessage.setVisibility(View.GONE);
                                pb_search_showing.setVisibility(View.GONE);
                                ll_ticket_earn.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                } catch (Exception el) {
                    el.printStackTrace();
                }
            }
        }
    };
    /**
     * Coordinates sent by doCheckin. They keep the last observed values between calls and start as
     * "0" if no location has been seen.
     */
    String latitude = "0";
    String longitude = "0";

    /**
     * Builds one coupon row from the item layout. Text fields come from the coupon, the strike
     * line and free tag show only when free is 1, and the button's action depends on the account
     * type.
     */
    private void addCouponChild(LayoutInflater layoutInflater, final TableOutletCoupons tableOutletCoupons) {
        final View viewFilters = layoutInflater.inflate(R.layout.item_coupon_od, null);
        final TextView tv_coupon_title = (CrownitTextView) viewFilters.findViewById(R.id.tv_coupon_title);
        ImageView iv_coupon_img = viewFilters.findViewById(R.id.iv_coupon_img);
        final TextView tv_coupon_price = (CrownitTextView) viewFilters.findViewById(R.id.tv_coupon_price);
        TextView tv_coupon_saving_text = (CrownitTextView) viewFilters.findViewById(R.id.tv_coupon_saving_text);
        CrownitTextView tv_get_this = viewFilters.findViewById(R.id.tv_get_this);
        TextView tv_valid_till = (CrownitTextView) viewFilters.findViewById(R.id.tv_valid_till);
        CrownitTextView tv_Free = viewFilters.findViewById(R.id.tv_Free);
        View v_Strick = viewFilters.findViewById(R.id.view_strickLine);

        tv_get_this.setText("" + tableOutletCoupons.getBtnText());
        tv_coupon_saving_text.setText("" + tableOutletCoupons.getSavingDescText());
        tv_coupon_price.setText("" + tableOutletCoupons.getPrice());
        tv_coupon_title.setText("" + tableOutletCoupons.getName());
        tv_valid_till.setText("" + tableOutletCoupons.getDescription());
        if (tableOutletCoupons.getFree() == 1) {
            v_Strick.setVisibility(View.VISIBLE);
            tv_Free.setVisibility(View.VISIBLE);
        } else {
            v_Strick.setVisibility(View.GONE);
            tv_Free.setVisibility(View.GONE);
        }

        // Account type 0 gets a lock icon, and the button opens the registration screen with From
        // set to 2 and the outlet id. Every other type only posts a coupon-tap analytics event,
        // which reads fullOutletData, so the outlet must already be loaded.
        if (sessionManager.getUserAccountType() == 0) {
            tv_get_this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locknew, 0, 0, 0);
            tv_get_this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Intent k = new Intent(context, NewRegistartionDialogActivity.class);
                        k.putExtra("From", 2);
                        k.putExtra("data", fullOutletData.getOutletDetails().getId() + "");
                        startActivity(k);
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
                        LocalyticsHelper.OD_CouponTap(fullOutletData.getOutletDetails().getId() + "", fullOutletData.getOutletDetails().getName(), tableOutletCoupons.getPrice() + "", tableOutletCoupons.getType(), tableOutletCoupons.getName(), fullOutletData.getUserDetails().getCurrentE2r() + "", context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Image load errors are caught, so a bad image URL never stops the row from being built.
        // The default outlet image shows until the load finishes.
        try {
            Picasso.with(context).load(tableOutletCoupons.getImage())
                    .placeholder(R.drawable.default_outlet).into(iv_coupon_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty public constructor. The framework recreates DialogFragment instances through it, so
     * all inputs arrive through the arguments bundle read in onCreateView.
     */
    public OdFragmentDialog() {
    }

    // Updates the location message row: 1 location off, 2 permission missing, 3 searching, 4 not found
    public static void UpdateLocationCancelledDueto(int status) {
        // The row changes only while the static views are bound. Status 3 is the only one that
        // runs the spinner. A status outside 1 to 4 makes the row visible but leaves its text and
        // spinner as they were.
        if (tv_od_locationMessage != null && pb_search_showing != null) {
            ll_locationMsgParent.setVisibility(View.VISIBLE);
            switch (status) {
                case 1:
                    pb_search_showing.setVisibility(View.GONE);
                    tv_od_locationMessage.setText(Html.fromHtml("At the Restaurant? Enable <font color=#74B7D8>Location</font> to avail cashback offers.", Html.FROM_HTML_MODE_LEGACY));
                    break;
                case 2:
                    pb_search_showing.setVisibility(View.GONE);
                    tv_od_locationMessage.setText(Html.fromHtml("Enable <font color=#74B7D8>Location</font> Permission", Html.FROM_HTML_MODE_LEGACY));
                    break;
                case 3:
                    pb_search_showing.setVisibility(View.VISIBLE);
                    tv_od_locationMessage.setText("Please wait, We are finding your location.");
                    break;
                case 4:
                    pb_search_showing.setVisibility(View.GONE);
                    tv_od_locationMessage.setText("We are unable to find your Location.");
                    break;
            }
        }
    }


    // THIS IS USE TO MAKE THIS FRAGMENT A Dialog Fragment
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a title-less dialog with the MoveFilter style and a transparent, full-screen
        // window. The empty RelativeLayout is only a placeholder; DialogFragment swaps in the view
        // returned by onCreateView. The dialog is kept in a field for the later dismiss calls.
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams relParams
                = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        relativeLayout.setLayoutParams(relParams);
        dialog = new Dialog(getActivity(), R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(relativeLayout);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * Order matters here. Views are bound before the arguments are read, because getOutletData
     * shows od_dialog_pb. addObserver runs only if reading outletId and starting the request did
     * not throw. The cashback button starts grey with a tap that checks permission, and the
     * location message starts with the highlighted default text.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context is assigned inside this call and used by every later request and callback, so
        // nothing may start before this line.
        sessionManager = SessionManager.getInstance(context = getActivity());
        View view = inflater.inflate(R.layout.fragment_od_new_flow, container, false);
        setUpViews(view);
        setUpSurveyCard(view);
        try {
            categoryName = getArguments().getString("categoryName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            categoryId = getArguments().getString("categoryId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            outletId = getArguments().getString("outletId");
            // outletId is read a second time for the request. A missing key puts null into the
            // request map.
            getOutletData(getArguments().getString("outletId"));
            addObserver();

        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_od_old_checkinButton.setBackgroundResource(R.drawable.grey_round_bg);
        tv_od_old_checkinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckpermissionandStartLocationService();

            }
        });

        tv_od_locationMessage.setText(setLocationtextcolor());

        return view;


    }

    /**
     * Acts only when the host is QuickCheckinSearchActivity. With permission, it starts that
     * activity's location service and returns true. Without permission, it shows the
     * enable-location message, greys the cashback button and returns false. With any other host,
     * it returns false and changes nothing on screen.
     */
    public boolean CheckpermissionandStartLocationService() {

        boolean locationservice = false;
        Activity qcsa = getActivity();

        if (qcsa instanceof QuickCheckinSearchActivity) {
            QuickCheckinSearchActivity quickCheckinSearchActivity = (QuickCheckinSearchActivity) qcsa;

            if (quickCheckinSearchActivity.CheckPermission()) {

                locationservice = true;
                quickCheckinSearchActivity.startLocaionService(getActivity());

            } else {
                locationservice = false;
                ll_locationMsgParent.setVisibility(View.VISIBLE);
                tv_od_locationMessage.setText("At Resturant? Enable Location to avail Cashback offers ");

                tv_od_old_checkinButton.setBackgroundResource(R.drawable.grey_round_bg);
            }
        }


        return locationservice;
    }

    /**
     * Fills the auto-looping slider with coupon cards. The minimum height is the screen width
     * divided by 1.5, so a 1080 px wide screen gives 720 px.
     */
    public void setCouponSlider(List<TableOutletCoupons> lst) {
        // The width comes from the host activity's default display, so context must be an Activity
        // here.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        double val = width / 1.5; //width of the imageview
        int imageHeight = (int) (val);
        //setting the min size we want
        mAutoLoopLayout.setMinimumHeight(imageHeight);
        // The adapter inflates one card per item. It binds the coupon fields plus the outlet name
        // taken from the outlet response. A binding error leaves that card partly filled instead
        // of failing the whole slider.
        mAutoLoopLayout.setILoopAdapter(new ILoopAdapter<TableOutletCoupons>() {
            @Override
            public View createView(ViewGroup container, LayoutInflater inflater, Context mContext) {
                return (FrameLayout) inflater.inflate(R.layout.item_coupon_od_dialog, container, false);
            }

            @Override
            public void bindItem(View itemView, int position, TableOutletCoupons object) {
                try {
                    final TextView tv_coupon_title = (CrownitTextView) itemView.findViewById(R.id.tv_coupon_title);
                    ImageView iv_coupon_img = (ImageView) itemView.findViewById(R.id.iv_coupon_img);
                    final TextView tv_coupon_price = (CrownitTextView) itemView.findViewById(R.id.tv_coupon_price);
                    final TextView tv_coupon_saving_text = (CrownitTextView) itemView.findViewById(R.id.tv_coupon_saving_text);
                    final TextView tv_outlet_name = (CrownitTextView) itemView.findViewById(R.id.tv_outlet_name);
                    TextView tv_valid_till = (CrownitTextView) itemView.findViewById(R.id.tv_valid_till);
                    CrownitTextView tv_Free = (CrownitTextView) itemView.findViewById(R.id.tv_Free);
                    View v_Strick = itemView.findViewById(R.id.view_strickLine);

                    tv_outlet_name.setText("" + outletName);
                    tv_coupon_saving_text.setText("" + object.getSavingDescText());
                    tv_coupon_price.setText("" + object.getPrice());
                    tv_coupon_title.setText("" + object.getName());
                    tv_valid_till.setText("" + object.getDescription());

                    if (object.getFree() == 1) {
                        v_Strick.setVisibility(View.VISIBLE);
                        tv_Free.setVisibility(View.VISIBLE);
                    } else {
                        v_Strick.setVisibility(View.GONE);
                        tv_Free.setVisibility(View.GONE);
                    }

                    try {
                        Picasso.with(context).load(object.getImage())
                                .placeholder(R.drawable.default_outlet).into(iv_coupon_img);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        // The items are copied into a new list before updateData, so the slider gets its own list
        // object rather than the response's.
        List<TableOutletCoupons> lst1 = new ArrayList<>();
        for (int i = 0; i < lst.size(); i++) {
            lst1.add(lst.get(i));
        }
        mAutoLoopLayout.updateData(lst1);

    }

    /**
     * Shows the featured section and feeds the promotions into the slider. An empty promotion list
     * falls back to the outlet's coupons. Any exception, such as a null promotion list, hides the
     * section and is logged.
     */
    public void setUpHomePromotionalBanner(ApiPromotionModel.HomePromotions homePromotions) {

        try {
            rl_featured_od.setVisibility(View.VISIBLE);
            if (homePromotions.getPromotions().size() > 0) {
                rl_featured_od.setVisibility(View.VISIBLE);

                mAutoLoopLayout.setVisibility(View.VISIBLE);
                CommonFunctions.setPromotionalSlider(context, mAutoLoopLayout, homePromotions.getPromotions(), "Express checkin", 2, true);
            } else {
                makeCalltoGetCoupons(fullOutletData.getOutletDetails().getId());
            }
        } catch (Exception e) {
            rl_featured_od.setVisibility(View.GONE);
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }


    }

    /**
     * Binds the survey views only. showSurveyCard and the question callback attach listeners
     * later, one question at a time.
     */
    public void setUpSurveyCard(View view) {
        card_survey_feature_parent = view.findViewById(R.id.card_survey_feature_parent);
        rl_survey_card_pHolder = (RelativeLayout) view.findViewById(R.id.rl_survey_card_pHolder);
        ll_main = (LinearLayout) view.findViewById(R.id.ll_main);

        EHGridview = (ExpandableHeightGridView) view.findViewById(R.id.EHGridview);
        ns_grid = (NestedScrollView) view.findViewById(R.id.ns_grid);
        EHGridview.setExpanded(true);

        twoWayView_Horizontal_list = (TwoWayView) view.findViewById(R.id.twoWayView_Horizontal_list);
        rl_seekbar_parent = (RelativeLayout) view.findViewById(R.id.rl_seekbar_parent);
        rl_editText_parent = (RelativeLayout) view.findViewById(R.id.rl_editText_parent);
        tv_survey_question = (TextView) view.findViewById(R.id.tv_survey_question);

        tv_survey_submit = (TextView) view.findViewById(R.id.tv_survey_submit);
        tv_survey_submit_mid = (TextView) view.findViewById(R.id.tv_survey_submit_mid);

        rl_thankyou = (RelativeLayout) view.findViewById(R.id.rl_thankyou);
        editText_survey = (EditText) view.findViewById(R.id.editText_survey);
        submit_progress_survey = view.findViewById(R.id.submit_progress_survey);
        tv_seekbar_value = (TextView) view.findViewById(R.id.tv_seekbar_value);
        tv_seekbar_min = (TextView) view.findViewById(R.id.tv_seekbar_min);
        tv_seekbar_max = (TextView) view.findViewById(R.id.tv_seekbar_max);
        seekbar_survey = (SeekBar) view.findViewById(R.id.seekbar_survey);
        tv_thanks = view.findViewById(R.id.tv_thanks);
        ll_survey_main = view.findViewById(R.id.ll_survey_main);
        tv_survey_txt = view.findViewById(R.id.tv_survey_txt);
    }

    /**
     * Registers with the shared location observer so that readings reach update(). It is paired
     * with deleteObserver in onDestroy.
     */
    private void addObserver() {
        LocationUpdateObserverOD.getSharedInstance().addObserver(this);
    }

    /**
     * The static fields are cleared only if they still point at this view's message row. This way,
     * tearing down an older dialog does not null the views of a newer one that has already run
     * setUpViews.
     */
    @Override
    public void onDestroyView() {
        View view = getView();
        if (view != null && tv_od_locationMessage == view.findViewById(R.id.tv_od_locationMessage)) {
            pb_search_showing = null;
            tv_od_locationMessage = null;
            ll_locationMsgParent = null;
        }
        super.onDestroyView();
    }

    /**
     * Unregisters from the shared observer, so later readings no longer reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationUpdateObserverOD.getSharedInstance().deleteObserver(this);
    }

    /**
     * Renders one survey question according to its miscellaneous type: 1 is a slider, 2 and 3 are
     * choice grids, and 4 is free text. For submits, type 2 uses the first selected choice and
     * type 3 uses all of them. A missing or non-numeric type becomes 0, and then only the question
     * text changes.
     */
    private void showSurveyCard(ApiSurveyQues surveyQNA) {
        if (surveyQNA == null) {
            return;
        }
        tv_survey_question.setVisibility(View.VISIBLE);
        tv_survey_question.setText("" + surveyQNA.getEntity().getQuestion().getText());
        surveyCardShowingQuesId = surveyQNA.getEntity().getQuestion().getqId();
        // Every branch below starts with submit inactive and empty selection lists, set through
        // updateOkayButton.
        int type = 0;
        try {
            type = Integer.parseInt(surveyQNA.getEntity().getQuestion().getMiscellaneous().getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (type) {
            case 1:
                tv_survey_submit.setVisibility(View.VISIBLE);
                rl_seekbar_parent.setVisibility(View.VISIBLE);
                EHGridview.setVisibility(View.GONE);
                ns_grid.setVisibility(View.GONE);
                twoWayView_Horizontal_list.setVisibility(View.GONE);
                rl_editText_parent.setVisibility(View.GONE);
                rl_thankyou.setVisibility(View.GONE);
                // Values are printed without a trailing zero fraction. "5" parses to 5.0 and
                // prints as "5"; "2.5" stays "2.5".
                tv_seekbar_min.setText("" + Float.valueOf(surveyQNA.getEntity().getQuestion().getMiscellaneous().getMin()).toString().replaceAll("\\.?0*$", ""));
                tv_seekbar_max.setText("" + Float.valueOf(surveyQNA.getEntity().getQuestion().getMiscellaneous().getMax()).toString().replaceAll("\\.?0*$", ""));
                tv_seekbar_value.setText("" + Float.valueOf(surveyQNA.getEntity().getQuestion().getMiscellaneous().getMin()).toString().replaceAll("\\.?0*$", ""));
                updateOkayButton(false, new ArrayList<>(), new ArrayList<>());
                // The bar gets one step per interval, using integer division: max 10 and interval
                // 2 give 5 steps, and max 9 and interval 2 give 4. min, max and interval must
                // parse as integers and interval must be non-zero; otherwise the exception ends
                // the method here.
                int seekBarMaxValue = Math.round(Integer.parseInt(surveyQNA.getEntity().getQuestion().getMiscellaneous().getMax()) / Integer.parseInt(surveyQNA.getEntity().getQuestion().getMiscellaneous().getInterval()));
                seekbar_survey.setMax(seekBarMaxValue);
                seekbar_survey.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Any progress change turns submit on, including the user's first drag.
                        updateOkayButton(true, new ArrayList<>(), new ArrayList<>());
                        // The shown value is min plus interval times the step, capped at max. With
                        // min 1, max 10 and interval 2, step 5 gives 1 + 10 = 11, which is shown
                        // as 10.
                        float progres = Integer.parseInt(surveyQNA.getEntity().getQuestion().getMiscellaneous().getMin()) + Integer.parseInt(surveyQNA.getEntity().getQuestion().getMiscellaneous().getInterval()) * progress;
                        int maxLimit = Integer.parseInt(surveyQNA.getEntity().getQuestion().getMiscellaneous().getMax());
                        if (progres > maxLimit) {
                            progres = maxLimit;
                        }
                        try {
                            tv_seekbar_value.setText("" + Float.valueOf(progres).toString().replaceAll("\\.?0*$", ""));
                        } catch (Exception e) {
                            tv_seekbar_value.setText("" + progres);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case 2:
                tv_survey_submit.setVisibility(View.VISIBLE);
                rl_seekbar_parent.setVisibility(View.GONE);
                rl_editText_parent.setVisibility(View.GONE);
                rl_thankyou.setVisibility(View.GONE);
                EHGridview.setVisibility(View.VISIBLE);
                ns_grid.setVisibility(View.VISIBLE);
                twoWayView_Horizontal_list.setVisibility(View.GONE);
                // Types 2 and 3 build the same adapter over the question's choices, pass it this
                // fragment, and differ only in the fifth argument.
                ExpandableGridViewSurveyTextOptionsAdapter expandableGridViewSurveyTextOptionsAdapter = new ExpandableGridViewSurveyTextOptionsAdapter(context, null, surveyQNA.getEntity().getChoice(), false, false, this, 1);
                EHGridview.setAdapter(expandableGridViewSurveyTextOptionsAdapter);
                updateOkayButton(false, new ArrayList<>(), new ArrayList<>());
                break;
            case 3:

                tv_survey_submit.setVisibility(View.VISIBLE);
                rl_seekbar_parent.setVisibility(View.GONE);
                rl_editText_parent.setVisibility(View.GONE);
                rl_thankyou.setVisibility(View.GONE);
                EHGridview.setVisibility(View.VISIBLE);
                ns_grid.setVisibility(View.VISIBLE);
                twoWayView_Horizontal_list.setVisibility(View.GONE);
                ExpandableGridViewSurveyTextOptionsAdapter expandableGridViewSurveyTextOptionsAdapter_cb = new ExpandableGridViewSurveyTextOptionsAdapter(context, null, surveyQNA.getEntity().getChoice(), false, true, this, 1);
                EHGridview.setAdapter(expandableGridViewSurveyTextOptionsAdapter_cb);
                updateOkayButton(false, new ArrayList<>(), new ArrayList<>());
                break;
            case 4:
                // Text questions hide the bottom submit button. Submitting goes through the middle
                // button instead, which the text watcher added in callBackSurveyQues manages.
                tv_survey_submit.setVisibility(View.GONE);
                rl_seekbar_parent.setVisibility(View.GONE);
                EHGridview.setVisibility(View.GONE);
                ns_grid.setVisibility(View.GONE);
                twoWayView_Horizontal_list.setVisibility(View.GONE);
                rl_editText_parent.setVisibility(View.VISIBLE);
                rl_thankyou.setVisibility(View.GONE);
                InputFilter[] FilterArray = null;
                try {
                    // The length filter caps input at max characters, so a max of "200" allows at
                    // most 200. A non-numeric max skips both the filter and the hint.
                    FilterArray = new InputFilter[]{
                            new InputFilter.LengthFilter(Math.round(Integer.parseInt(surveyQNA.getEntity().getQuestion().getMiscellaneous().getMax())))
                    };
                    editText_survey.setFilters(FilterArray);
                    if (surveyQNA.getEntity().getQuestion().getMiscellaneous().getHint() != null) {
                        editText_survey.setHint("" + surveyQNA.getEntity().getQuestion().getMiscellaneous().getHint());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                updateOkayButton(false, new ArrayList<>(), new ArrayList<>());
                break;
        }
    }

    /**
     * Stores the lists supplied by the caller and switches the bottom submit between active and
     * inactive. The inactive state installs an empty click handler, so taps are taken with no
     * effect.
     */
    public void updateOkayButton(boolean enabled, List<ApiSurveyQues.TableChoice> surveySelectedOptionsIdList, List<ApiSurveyQues.TableChoice> surveyUnselecedList) {
        this.surveySelectedOptionsIdList = surveySelectedOptionsIdList;
        this.surveyUnselecedList = surveyUnselecedList;
        if (enabled) {
            tv_survey_submit.setTextColor(Color.parseColor("#ffffff"));
            tv_survey_submit.setBackgroundResource(R.drawable.round_green_button);
            tv_survey_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSurveyAnswer();
                }
            });
        } else {
            tv_survey_submit.setTextColor(Color.parseColor("#555555"));
            tv_survey_submit.setBackgroundResource(R.drawable.round_green_stroke_bg_grey);
            tv_survey_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * isSurveySubmitEnabled blocks a second submit while one is in flight. It is set back to true
     * when the next question's fade-out ends, or when the request fails, so after a thank-you
     * response submit stays blocked. When offline, nothing is sent and no feedback is shown.
     */
    private void sendSurveyAnswer() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet() && isSurveySubmitEnabled) {
            isSurveySubmitEnabled = false;
            submit_progress_survey.setVisibility(View.VISIBLE);
            HashMap<String, String> map = new HashMap<>();
            map.put("surveyId", "" + surveyId);
            // getSurveySubmitJson also posts the question-and-answer analytics event, so that
            // event goes out once for every submit that passes the checks above.
            map.put("options", "" + getSurveySubmitJson());
            map.put("unselect", getSurveySubmitUnselectJson());
            // seqNo comes from the question response held in surveyQues, so a question must have
            // been fetched before any submit.
            map.put("seqNo", "" + surveyQues.getEntity().getQuestion().getSeqNo());
            map.put("questionId", "" + surveyCardShowingQuesId);
            new UserApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.SUBMIT_SURVEY, callBackSendSurveyAnswer);
        }

    }

    /**
     * Handles the submit response. Code 1 fetches the next question, and submit is re-enabled only
     * when that question's fade-out ends. Code 2 shows the thank-you card and leaves submit
     * blocked. Any other code, a parse error or a null result re-enables submit so the user can
     * retry. The spinner is hidden in every case.
     */
    NetworkInterface callBackSendSurveyAnswer = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null) {
                try {
                    ApiSurveyModel.SurveySubmitResponse surveySubmitResponse
                            = new Gson().fromJson(result, ApiSurveyModel.SurveySubmitResponse.class);
                    switch (surveySubmitResponse.getResponseCode()) {
                        case 1:
                            makeCalltogetQuestion(surveyId);
                            break;
                        case 2:
                            showThankyouCard();
                            break;

                        default:
                            isSurveySubmitEnabled = true;
                            break;
                    }

                } catch (Exception e) {
                    isSurveySubmitEnabled = true;
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            } else {
                isSurveySubmitEnabled = true;
            }
            submit_progress_survey.setVisibility(View.GONE);
        }
    };

    /**
     * Builds the options array for the current question type and posts the matching analytics
     * event. Ids and text are always sent as strings. For example, type 3 with choices 7 "Tea" and
     * 9 "Coffee" selected gives [{"id":"7","text":"Tea"},{"id":"9","text":"Coffee"}]. With no
     * question it returns "", and for any other type it returns "[]".
     */
    public String getSurveySubmitJson() {
        String submitResult = "";
        if (surveyQues == null) {
            return submitResult;
        }
        JSONArray jsonArray = new JSONArray();
        int type = Integer.parseInt(surveyQues.getEntity().getQuestion().getMiscellaneous().getType());
        switch (type) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject();
                    // A slider answer reuses the first choice's id, with the displayed value as
                    // the text, such as "6".
                    jsonObject.put("id", "" + surveyQues.getEntity().getChoice().get(0).getId());
                    jsonObject.put("text", "" + tv_seekbar_value.getText().toString());
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    List<String> qa = new ArrayList<>();
                    qa.add("" + tv_seekbar_value.getText().toString());
                    LocalyticsHelper.postQandAEvent(context, surveyCardShowingQuesId, surveyQues.getEntity().getQuestion().getText(), qa, "slider");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Single choice sends only the first selected item. An empty list throws
                    // inside both tries, which leaves the array empty and skips the analytics
                    // event.
                    jsonObject.put("id", "" + surveySelectedOptionsIdList.get(0).getId());
                    jsonObject.put("text", "" + surveySelectedOptionsIdList.get(0).getText());
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    List<String> qa = new ArrayList<>();
                    qa.add("" + surveySelectedOptionsIdList.get(0).getText());
                    LocalyticsHelper.postQandAEvent(context, surveyCardShowingQuesId, surveyQues.getEntity().getQuestion().getText(), qa, "radio");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                List<String> qa = new ArrayList<>();
                // Multiple choice sends every selected item in list order and one analytics event
                // listing all their texts. With nothing selected, the array is [] and the event
                // still goes out with an empty list.
                for (ApiSurveyQues.TableChoice tc : surveySelectedOptionsIdList) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", "" + tc.getId());
                        jsonObject.put("text", "" + tc.getText());
                        jsonArray.put(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        qa.add("" + tc.getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    LocalyticsHelper.postQandAEvent(context, surveyCardShowingQuesId, surveyQues.getEntity().getQuestion().getText(), qa, "checkbox");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Free text has no choice, so the id is the fixed "-1" and the text is read
                    // straight from the field.
                    jsonObject.put("id", "-1");
                    jsonObject.put("text", "" + editText_survey.getText().toString());
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    List<String> qaa = new ArrayList<>();
                    qaa.add("" + editText_survey.getText().toString());
                    LocalyticsHelper.postQandAEvent(context, surveyCardShowingQuesId, surveyQues.getEntity().getQuestion().getText(), qaa, "text");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        submitResult = jsonArray.toString();
        return submitResult;
    }

    /**
     * Builds the array of choices the user left unselected, for types 2 and 3 only, in the same
     * string id and text format as getSurveySubmitJson. Other types give "[]", and a missing
     * question gives "".
     */
    public String getSurveySubmitUnselectJson() {
        String submitResult = "";
        if (surveyQues == null) {
            return submitResult;
        }
        JSONArray jsonArray = new JSONArray();
        int type = Integer.parseInt(surveyQues.getEntity().getQuestion().getMiscellaneous().getType());
        switch (type) {
            case 2:
                List<CharSequence> qa = new ArrayList<>();
                for (ApiSurveyQues.TableChoice tc : surveyUnselecedList) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", "" + tc.getId());
                        jsonObject.put("text", "" + tc.getText());
                        jsonArray.put(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        qa.add("" + tc.getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                List<CharSequence> qa1 = new ArrayList<>();
                for (ApiSurveyQues.TableChoice tc : surveyUnselecedList) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", "" + tc.getId());
                        jsonObject.put("text", "" + tc.getText());
                        jsonArray.put(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        qa1.add("" + tc.getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        submitResult = jsonArray.toString();
        return submitResult;
    }

    /**
     * Hides every input, including rl_thankyou, along with the question and hint text. It then
     * shows the card container with only tv_thanks visible.
     */
    public void showThankyouCard() {

        rl_seekbar_parent.setVisibility(View.GONE);
        EHGridview.setVisibility(View.GONE);
        ns_grid.setVisibility(View.GONE);
        twoWayView_Horizontal_list.setVisibility(View.GONE);
        rl_editText_parent.setVisibility(View.GONE);
        rl_thankyou.setVisibility(View.GONE);
        tv_survey_question.setVisibility(View.GONE);
        tv_survey_submit.setVisibility(View.GONE);
        tv_survey_txt.setVisibility(View.GONE);

        card_survey_feature_parent.setVisibility(View.VISIBLE);
        ll_survey_main.setVisibility(View.VISIBLE);
        tv_thanks.setVisibility(View.VISIBLE);
    }

    /**
     * Last parsed question response. It is replaced by every response, whatever its code, and both
     * the submit and the JSON builders read it.
     */
    ApiSurveyQues surveyQues = null;

    /**
     * Handles a question response. Code 0 means there is no question, so the lower section falls
     * back to the outlet's promotions or, if there are none, its coupons. Code 2 shows the
     * thank-you card. Other codes and null results do nothing. The fallbacks read fullOutletData,
     * so the outlet response must already be parsed.
     */
    NetworkInterface callBackSurveyQues = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null) {
                try {
                    surveyQues = new Gson().fromJson(result, ApiSurveyQues.class);
                    switch (surveyQues.getResponseCode()) {
                        case 0:
                            if (fullOutletData.getPromotionDetails() != null) {
                                setUpHomePromotionalBanner(fullOutletData.getPromotionDetails());
                            } else {
                                makeCalltoGetCoupons(fullOutletData.getOutletDetails().getId());
                            }
                            break;
                        case 1:
                            // For code 1, the current content fades out first. The new question is
                            // rendered, and submit is re-enabled, only when the fade ends, so a
                            // submit tap during the fade is still blocked.
                            Animation aniFade = AnimationUtils.loadAnimation(context, R.anim.fade_out_anim);
                            aniFade.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    try {
                                        isSurveySubmitEnabled = true;
                                        showSurveyCard(surveyQues);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            ll_main.startAnimation(aniFade);

                            // The card becomes visible right away, while the old content is still
                            // fading.
                            card_survey_feature_parent.setVisibility(View.VISIBLE);
                            ll_survey_main.setVisibility(View.VISIBLE);
                            // A watcher is added each time a question arrives, so several can run
                            // on one edit; they all apply the same rule, so the outcome is the
                            // same. The middle submit turns active once the text is non-empty and
                            // at least min characters long. With min "10", 9 characters keep it
                            // inactive and 10 activate it. A non-numeric min leaves the button
                            // unchanged.
                            editText_survey.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    try {
                                        if (!s.toString().isEmpty() && s.toString().length() >= Integer.parseInt(surveyQues.getEntity().getQuestion().getMiscellaneous().getMin())) {

                                            tv_survey_submit_mid.setTextColor(Color.parseColor("#ffffff"));
                                            tv_survey_submit_mid.setBackgroundResource(R.drawable.round_greenlight_button);
                                            tv_survey_submit_mid.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The keyboard is hidden after the request starts.
                                                    // sendSurveyAnswer itself ignores the tap when
                                                    // offline or while a submit is pending.
                                                    sendSurveyAnswer();
                                                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    inputMethodManager.hideSoftInputFromWindow(editText_survey.getWindowToken(), 0);
                                                }
                                            });
                                        } else {
                                            tv_survey_submit_mid.setTextColor(Color.parseColor("#555555"));
                                            tv_survey_submit_mid.setBackgroundResource(R.drawable.round_green_stroke_bg_grey);
                                            tv_survey_submit_mid.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            break;

                        case 2:
                            showThankyouCard();
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Requests the question for a survey id into callBackSurveyQues. When offline it does nothing
     * and shows no message.
     */
    public void makeCalltogetQuestion(String surveyid) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("surveyId", surveyid);
            new UserApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.QUESTIONS_SURVEY, callBackSurveyQues);
        }
    }

    /**
     * Requests the outlet's coupons into callBackCouponsData. When offline it shows the connection
     * error dialog, which needs context to be an Activity.
     */
    public void makeCalltoGetCoupons(int i) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            HashMap<String, String> map = new HashMap<>();

            map.put("outletId", "" + i);
            new ListingApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(ListingApis.OUTLET_COUPONS, callBackCouponsData);

        } else {
            ConnectionErrorHelper.showConnectionErrorDialog((Activity) context, true, "Rewardia");
        }
    }

    /**
     * Decides what fills the lower section from a survey promotion response. Code 1 with at least
     * one promotion takes the first promotion's button text as the survey id and fetches its
     * question. Code 0, or code 1 with no promotions, falls back to the outlet's promotions or
     * coupons. Other codes do nothing, and any exception is only printed.
     */
    public void getSurveyPromtionResult(String couponsResult) {

        try {
            ApiPromotionModel.HomePromotions homePromotions =
                    new Gson().fromJson(couponsResult, ApiPromotionModel.HomePromotions.class);
            switch (homePromotions.getResponseCode()) {
                case 0:
                    if (fullOutletData.getPromotionDetails() != null) {
                        setUpHomePromotionalBanner(fullOutletData.getPromotionDetails());
                    } else {
                        makeCalltoGetCoupons(fullOutletData.getOutletDetails().getId());
                    }
                    break;
                case 1:
                    if (homePromotions.getPromotions().size() > 0) {
                        // The id is stored as well as passed, because sendSurveyAnswer and the
                        // next-question fetch read surveyId later.
                        surveyId = homePromotions.getPromotions().get(0).getButtonText();
                        makeCalltogetQuestion(homePromotions.getPromotions().get(0).getButtonText());
                    } else {
                        if (fullOutletData.getPromotionDetails() != null) {
                            setUpHomePromotionalBanner(fullOutletData.getPromotionDetails());
                        } else {
                            makeCalltoGetCoupons(fullOutletData.getOutletDetails().getId());
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the coupon list. Code 1 with coupons shows the featured section and the coupon
     * slider, and code 1 with none hides the section. Other codes, parse errors and a null result
     * leave the section as it was.
     */
    NetworkInterface callBackCouponsData = new NetworkInterface() {

        @Override
        public void callback(String couponsResult) {

            if (couponsResult != null) {

                Gson gson = new Gson();

                try {
                    ApiOutletCoupons apiCouponsData = gson
                            .fromJson(couponsResult, ApiOutletCoupons.class);

                    switch (apiCouponsData.getResponseCode()) {

                        case 1:

                            if (apiCouponsData.getCoupons().size() > 0) {
                                rl_featured_od.setVisibility(View.VISIBLE);
                                mAutoLoopLayout.setVisibility(View.VISIBLE);
                                LayoutInflater layoutInflater = LayoutInflater
                                        .from(context);

                                setCouponSlider(apiCouponsData.getCoupons());

                            } else {
                                rl_featured_od.setVisibility(View.GONE);
                            }

                            break;

                        default:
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
     * Binds the outlet card views, including the three static location views. It also wires the
     * caption watcher and the close cross.
     */
    private void setUpViews(View view) {
        rl_od_card_main = (RelativeLayout) view.findViewById(R.id.rl_od_card_main);
        sv_quick_od_card = (ScrollView) view.findViewById(R.id.sv_quick_od_card);
        footer = view.findViewById(R.id.footer);
        od_dialog_pb = view.findViewById(R.id.od_dialog_pb);
        tv_od_Name = (TextView) view.findViewById(R.id.tv_od_new_name);
        tv_od_Location = (CrownitTextView) view.findViewById(R.id.tv_od_new_location);
        tv_od_title = view.findViewById(R.id.tv_new_od_title);
        tv_od_tnc = view.findViewById(R.id.tv_od_new_tnc);

        tv_od_1a = view.findViewById(R.id.tv_od_1a);
        tv_od_1b = (CrownitTextView) view.findViewById(R.id.tv_od_1b);

        tv_od_2a = view.findViewById(R.id.tv_od_2a);
        tv_od_2b = (CrownitTextView) view.findViewById(R.id.tv_od_2b);

        tv_od_3a = view.findViewById(R.id.tv_od_3a);
        tv_od_3b = (CrownitTextView) view.findViewById(R.id.tv_od_3b);

        tv_od_youEarn = view.findViewById(R.id.tv_od_new_youEarn);
        tv_od_lotteryCount = view.findViewById(R.id.tv_od_lotteryCount);
        tv_od_popUpMessage = view.findViewById(R.id.tv_od_popUpMessage);
        tv_od_checkinTerms = view.findViewById(R.id.tv_od_new_checkinTerms);
        tv_od_checkinButton = view.findViewById(R.id.tv_od_new_checkinButton);
        iv1 = view.findViewById(R.id.iv_od_1);
        iv2 = view.findViewById(R.id.iv_od_2);
        iv3 = view.findViewById(R.id.iv_od_3);
        ll1 = (LinearLayout) view.findViewById(R.id.ll_1);
        ll2 = (LinearLayout) view.findViewById(R.id.ll_2);
        ll3 = (LinearLayout) view.findViewById(R.id.ll_3);

        tv_tncTitle = view.findViewById(R.id.tv_new_od_titleTnC);
        tv_od_selectoffer = view.findViewById(R.id.tv_od_selectoffer);
        ll_locationMsgParent = view.findViewById(R.id.ll_locationMsgParent);
        tv_od_locationMessage = view.findViewById(R.id.tv_od_locationMessage);
        tv_od_old_checkinButton = view.findViewById(R.id.tv_od_old_checkinButton);
        ll_ticket_earn = view.findViewById(R.id.ll_ticket_earn);
        ll_cashback_main = view.findViewById(R.id.ll_cashback_main);
        iv_od_new_cross = view.findViewById(R.id.iv_od_new_cross);
        pb_search_showing = view.findViewById(R.id.pb_search_showing);
        tv_no_of_perk = view.findViewById(R.id.tv_no_of_perk);
        od_view_perk = view.findViewById(R.id.od_view_perk);

        rl_featured_od = view.findViewById(R.id.rl_featured_od);
        mAutoLoopLayout = (AutoLoopLayout) view.findViewById(R.id.custom_slider_od);
        tv_caption_title = (TextView) view.findViewById(R.id.tv_caption_title);
        ll_caption = (LinearLayout) view.findViewById(R.id.ll_caption);
        et_caption = view.findViewById(R.id.et_caption);
        // Every edit stores the caption Java-escaped in StaticData.imageCaption; a typed line
        // break, for example, is stored as backslash and n. doCheckin sends this value, and the
        // outlet callback unescapes it when it refills the field. If escaping throws, the raw text
        // is stored instead.
        et_caption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    StaticData.imageCaption = StringEscapeUtils.escapeJava(s.toString());
                } catch (Exception e) {
                    StaticData.imageCaption = s.toString();
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Hides the keyboard through the cross view's window token, then dismisses the dialog.
        iv_od_new_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(iv_od_new_cross.getWindowToken(), 0);
                dialog.dismiss();
            }
        });


    }

    /**
     * Colours the word Location in the default message. Indices 26 to 34, end exclusive, cover
     * exactly those eight characters of the sentence.
     */
    private Spannable setLocationtextcolor() {

        String s = "At the Restaurant? Enable Location to avail cashback offers.";
        Spannable spannable = new SpannableString(s);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#738ffe")), 26, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;

    }

    /**
     * Ignores null data and casts anything else to Location. The distance check runs only for the
     * shared location observer, after the outlet has loaded, and only when checkinAllowed is 1.
     */
    @Override
    public void update(Observable observable, Object data) {

        if (data == null) {
            return;
        }
        location = (Location) data;

        if (observable instanceof LocationUpdateObserverOD && fullOutletData != null && fullOutletData.getCheckinAllowed() == 1) {
            try {
                findDistance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After a reading is checked, the cashback area's tap handler is removed, so tapping
            // it no longer restarts the location service.
            ll_cashback_main.setOnClickListener(null);
        }
    }

    /**
     * Compares the latest reading with the outlet's coordinates from the outlet response. The
     * result decides the cashback button's colour and action, and the location message.
     */
    private void findDistance() {

        double lat = location.getLatitude();
        double lon = location.getLongitude();
        double accuracy = location.getAccuracy();
        accuracyOD = accuracy;
        double distance = 0;


        try {


            distance = CommonFunctions.distFromCurrentLocation(lat, lon, fullOutletData.getOutletDetails().getLatitude(), fullOutletData.getOutletDetails().getLongitude(), 'K');
            // Rounding goes through a formatted string with at most three decimals. If parsing
            // that string throws, distance keeps its unrounded value; if the distance call itself
            // throws, distance stays 0.
            DecimalFormat twoDForm = new DecimalFormat("#.###");
            distance = Double.parseDouble(twoDForm.format(distance));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The distance is scaled by 1000 and reduced by the device accuracy before it is compared
        // with the outlet's accuracy. For example, 0.15 gives 150, and with accuracy 40 that
        // becomes 110, which passes when the outlet accuracy is at least 110.
        if ((distance * 1000) - accuracy <= fullOutletData.getOutletDetails().getAccuracy()) {

            ll_locationMsgParent.setVisibility(View.GONE);
            tv_od_locationMessage.setVisibility(View.GONE);
            pb_search_showing.setVisibility(View.GONE);
            tv_od_old_checkinButton.setBackgroundResource(R.drawable.green_round_bg);
            // Within range, the button turns green and opens the outlet detail screen in fast
            // mode. It passes the bill image name, its hash and the outlet id.
            tv_od_old_checkinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        LocalyticsHelper.postExpressCheckinCashBack(fullOutletData.getOutletDetails().getId() + "", fullOutletData.getOutletDetails().getName(), fullOutletData.getOutletDetails().getCategoryName(), context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent mIntent = new Intent(getActivity(), NewOutletDetailActivity.class);
                    mIntent.putExtra("fromFast", true);
                    mIntent.putExtra("billImageName", StaticData.billImageName);
                    mIntent.putExtra("billImageHash", sessionManager.getBillImageHashCode());
                    mIntent.putExtra("outletId", fullOutletData.getOutletDetails().getId() + "");
                    startActivity(mIntent);

                }
            });
        } else {
            // Out of range, the button turns grey and the message tells the user they must be at
            // the outlet.
            tv_od_old_checkinButton.setBackgroundResource(R.drawable.grey_round_bg);
            ll_locationMsgParent.setVisibility(View.VISIBLE);
            tv_od_locationMessage.setText("To avail cashback offers, you need to be at the outlet.");
            pb_search_showing.setVisibility(View.GONE);
        }


    }


    /**
     * When online, shows the loader and requests the fast outlet details into
     * callBackCompleteData. When offline, shows a toast and dismisses the dialog 2000 ms later
     * through a Handler on the calling thread's looper.
     */
    private void getOutletData(String id) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            od_dialog_pb.setVisibility(View.VISIBLE);
            HashMap<String, String> map = new HashMap<>();
            map.put("outletId", id);

            new ListingApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(ListingApis.OUTLETS_DETAILFAST, callBackCompleteData);
        } else {
            Toast.makeText(context, "Internet connectivity error. Please try again.", Toast.LENGTH_SHORT).show();
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Caption heading. It is bound in setUpViews and shown only when the outlet response turns
     * captions on.
     */
    TextView tv_caption_title;

    /**
     * Sends the fast check-in. The request map carries the outlet id, coordinates, device id, bill
     * image name and hash, caption and the flow name "fast"; creating CheckinHelper with it is the
     * last step. When offline, only a toast is shown.
     */
    private void doCheckin() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            try {
                // Coordinates come from the application-wide location observer when it holds a
                // location. Otherwise, or if reading it throws, the previous values or the "0"
                // defaults are sent.
                if (CrownitApplication.getInstance().getLocationobserved().getlocationupdated() != null) {
                    latitude = CrownitApplication.getInstance().getLocationobserved().getlocationupdated().getLatitude() + "";
                    longitude = CrownitApplication.getInstance().getLocationobserved().getlocationupdated().getLongitude() + "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, String> map = new HashMap<>();
            map.put("outletId", String.valueOf(fullOutletData.getOutletDetails().getId()));
            map.put("latitude", latitude);
            map.put("longitude", longitude);
            map.put("deviceId", sessionManager.getDeviceID());
            map.put("macAddress", "");
            map.put("billImageName", StaticData.billImageName);
            map.put("billImageHash", sessionManager.getBillImageHashCode());
            // The caption is sent in its escaped form. A null caption becomes the text "null"
            // through the string concatenation.
            map.put("imageCaption", "" + StaticData.imageCaption);
            map.put("emojiId", "");
            map.put("checkinFlow", "fast");
            map.put("taggedData", "");
            // The helper receives the bill image path as a separate argument, while the map
            // carries only the image name.
            new CheckinHelper(context, map, StaticData.billImageName, StaticData.billImagePath, true);
        } else {
            Toast.makeText(getActivity(), "Internet connectivity error. Please try again.", Toast.LENGTH_SHORT).show();
        }

    }
}
