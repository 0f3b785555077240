/*
 * Runs a bill-payment screen for three outlet ids, 26460 (phone), 28870 (landline) and 28871
 * (DTH), picked from a deep-link path segment or the "outletId" extra. onCreate requests the
 * operator and region lists; their callback caches them in the session and then calls
 * onCreateTemp, which binds views, reads that cache into the spinners and requests the outlet
 * details. The details callback fills the offer labels, splits offers into tablePrePaid and
 * tablePostPaid, sets the reward fields and wires the pay footer. Typed numbers, tapped recents
 * and chosen plans fill the form. Paying validates per outlet, checks recent bookings, then opens
 * PurchaseSummaryActivity with a serialized TableRecharge.
 */
package com.syberia.crownit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.syberia.adapters.RecentRechargeListAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.RechargeApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.RechargePlansFragment;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.ExpandableHeightGridView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiTalkTimeModel;
import com.syberia.models.TableOffer;
import com.syberia.models.TableOperatorLandLineServiceType;
import com.syberia.models.TableOperatorRegion;
import com.syberia.models.TableRecentRecharge;
import com.syberia.models.TableRecharge;
import com.syberia.models.TableSimType;
import com.syberia.models.TableTopUps;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.LogThis;
import com.syberia.utils.StaticData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * Acts as the TextWatcher of edittext_phone_num, but that listener is attached only after the
 * outlet details load. It is also the RechargePlansFragment.UpdatePlan target. The slider and
 * page-change callbacks have empty bodies.
 */
public class RechargeActivity extends BaseActivity implements
    RechargePlansFragment.UpdatePlan, BaseSliderView.OnSliderClickListener,
    ViewPagerEx.OnPageChangeListener, TextWatcher {

  /**
   * Static handle to the live screen, set in onCreate and returned by getInstance. getOperatorData
   * also passes it to ProgressDialog.show as the context, so it must be assigned before that call.
   */
  private static RechargeActivity rechargeActivity;
  /**
   * Raw JSON text of the last outlet-details response that parsed without error. It is forwarded
   * unchanged as the "outletData" extra when paying.
   */
  String fulloutletdataResult;
  LinearLayout ll_pre_post_bottom, ll_radio_message_parent;
  ImageView iv_arrow_Left, iv_arrow_Right;
  private Context context;
  private LinearLayout od_ib_checkin, ll_bottom_footer, rc_ll_tickets_earned;
  private CrownitTextView tv_Ticket, tv_extraOffer, tv_perk_count, tv_amount_rupee_symbol,
      tv_TicketHole, tv_crownRange, tv_crownRangeHole, rc_tv_total, rc_tv_crown_earned,
      rc_tv_tickets_earned, tt_offer_textview, tt_offer_desc;
  private CrownitEditText tv_customer_id, tv_number_with_std,
      tv_account_no, edittext_phone_num, textView_rechg_amount;
  private RelativeLayout recharge_main, rl_customer_id, rl_actual_amount, rl_fake_amount,
      rl_account_no, rl_service_Type,
      rl_number_with_std, rl_reff_region, rl_phone_no;
  private CrownitTextView tv_fake_amount;
  private ProgressBar pb_operator_loader, pb_amount_loader;
  private CardView recent_field_cardview;
  /**
   * Landline operator id looked up by the operator spinner's name, or 0 when no name matches. It
   * is set only on the landline outlet, so elsewhere it stays 0 and updateFooterSummary and
   * updateJsonAndMakePayment parse the amount as a whole number.
   */
  private int optr_selected_landline;
  private SliderLayout mDemoSlider;
  private ImageView iv_outletImage;
  ImageView imageview_phonebook;
  private Toolbar toolbar;
  private CrownitTextView toolbar_title;
  private ScrollView scrollview_recharge_field;
  private RadioButton radio_prepaid, radio_postpaid;
  private Spinner spinner_operator, spinner_region, spinner_service_Type;
  private Button btn_browse_plans;
  private List<TableRecentRecharge> list_recents;
  private ArrayAdapter<String> operator_adapter, region_adapter, service_type_adapter;
  private RecentRechargeListAdapter recent_adapter;
  private TableSimType tablePrePaid, tablePostPaid;
  private ExpandableHeightGridView listview_recentRecharge;
  /**
   * serviceType is 0 with no sim chosen, 1 for prepaid and 2 for postpaid, and decides which
   * operator entries getOperatorID may match. PICK_CONTACT is the contact-picker request code.
   * discount stays 0 unless the outlet offer carries a nonzero value.
   */
  private int serviceType = 0, PICK_CONTACT = 200, crowns, maxCrowns, lotteryCount, discount = 0;
  /**
   * threshold is the smallest whole amount that earns lotteryCount tickets. outletId picks every
   * per-outlet branch and must be set before createUI runs.
   */
  private int outletId, threshold;
  private String offerText;
  private CrownitTextView view_all;
  /**
   * Operator, region, DTH and landline lists parsed from the session cache in createUI. Every id
   * and name lookup below reads it, so it must exist before the spinner listeners fire.
   */
  private ApiTalkTimeModel.GetTalkTimeOperatorsAndRegions mainJsonData;
  private ProgressDialog progressDialog;
  /**
   * Set when operator 52 is picked, so that the selection event caused by replacing the
   * service-type adapter is ignored once instead of being validated.
   */
  private boolean default_hit;
  /**
   * Parsed outlet details, read later by the footer click handler, setUpGlobals and the payment
   * intent. It stays null until the details callback parses a response.
   */
  private ApiCheckinModel.FullOutletData fullOutletData;
  private ProgressDialog pd_fullOutletData;
  /**
   * The single message dialog that initDialog creates once and reuses.
   */
  private Dialog alert;
  /**
   * Rebuilt by each getOperatorArrList call and returned by it, so it holds the latest list built.
   */
  private ArrayList<String> tmpOpertList;
  /**
   * Parsing the response data from GetAdhocOperatorRegion
   */
  NetworkInterface callBackAdhoc = new NetworkInterface() {
    @Override
    public void callback(String result) {
      // The operator loader is hidden before any parsing, so it also disappears when the result is
      // empty or fails to parse.
      if (pb_operator_loader != null && pb_operator_loader.getVisibility() == View.VISIBLE) {
        pb_operator_loader.setVisibility(View.GONE);
      }

      // A null result and the literal text "null" both count as no answer, and nothing else on the
      // form changes.
      if (result != null && !result.equals("null")) {
        try {
          ApiTalkTimeModel.GetAdhocOperatorRegion getAdhocOperatorRegion =
              gson.fromJson(result, ApiTalkTimeModel.GetAdhocOperatorRegion.class);

          // Only response code 1 is applied; any other code leaves the form as it is.
          if (getAdhocOperatorRegion.getResponseCode() == 1) {
            try {
              // serviceType is cleared first, so the radio selection below does not rebuild the
              // operator list; select*RadioBtn rebuild it only when serviceType is nonzero. The
              // selection then sets serviceType to 1 or 2.
              serviceType = 0;
              String operatorName = spinner_operator.getSelectedItem().toString();
              String regionName = spinner_region.getSelectedItem().toString();
              // The first listed operator is used, and its type picks the radio: any type other
              // than "Prepaid", in any case, selects postpaid. An empty operator list throws here,
              // and the inner handler catches it, so the serviceType reset stays applied.
              int operatorID = getAdhocOperatorRegion.getOperators().get(0).getId();
              if (getAdhocOperatorRegion.getOperators()
                  .get(0)
                  .getType()
                  .equalsIgnoreCase("Prepaid")) {
                selectPrepaidRadioBtn();
              } else {
                selectPostpaidRadioBtn();
              }
              int circleCode = getAdhocOperatorRegion.getRegion().getId();
              // Ids from the response are turned back into names from mainJsonData because the
              // spinners hold names. An id that is not found gives an empty name.
              String operatorNameTemp = getOperatorName(mainJsonData.getOperators(), operatorID);
              String circleName = getCircleName(mainJsonData.getRegions(), circleCode);
              // An operator the user already picked is kept, and only the browse button is
              // refreshed, shown only when prepaid is chosen. Otherwise the detected operator is
              // selected. The circle below follows the same rule.
              if (!operatorName.equalsIgnoreCase("null")
                  && !operatorName.equalsIgnoreCase("Select Operator")) {
                setBrowsePlanBtnVisibility(0);
              } else {
                int index = operator_adapter.getPosition(operatorNameTemp);
                spinner_operator.setSelection(index);
              }
              if (!regionName.equalsIgnoreCase("null")
                  && !regionName.equalsIgnoreCase("Select Circle")) {
                setBrowsePlanBtnVisibility(0);
              } else {
                int index = region_adapter.getPosition(circleName);
                spinner_region.setSelection(index);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          CrashlyticsHelper.logExcption(e);
        }
      }
    }
  };

  /**
   * Parsing the full outlet details: offer summary, sim type offers, recent recharges and the
   * pay button.
   */
  NetworkInterface callBackCompleteData = new NetworkInterface() {
    @Override
    public void callback(String result) {
      // The details dialog is dismissed and dropped before parsing, so it closes on every outcome,
      // including an empty result.
      if (pd_fullOutletData != null) {
        pd_fullOutletData.dismiss();
        pd_fullOutletData = null;
      }
      if (result != null && !result.equals("null")) {
        try {
          fulloutletdataResult = result;
          fullOutletData = gson.fromJson(result, ApiCheckinModel.FullOutletData.class);
          // Code 0 shows the error dialog plus the server's message, code 1 fills the screen, and
          // any other code changes nothing.
          switch (fullOutletData.getResponseCode()) {
            case 0:
              ConnectionErrorHelper.showSomethingWrongDialog(RechargeActivity.this, true, "Phone Bill");
              new SnackbarHelper(recharge_main, fullOutletData.getErrorMessage().toString(),
                  SnackbarHelper.duration(0));
              break;
            case 1:
              // discount keeps its previous value, initially 0, unless the offer has a nonzero
              // discount. A 0 makes the payment intent leave out the "discount" extra.
              if (fullOutletData.getOutletDetails().getOfferDetails().getDiscount() != null
                  && fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue() != 0) {
                discount = fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue();
              }
              // A perk count of 3 shows "3x"; a count of 0 leaves the label as laid out.
              if (fullOutletData.getOutletDetails().getPerkCount() != 0) {
                tv_perk_count.setVisibility(View.VISIBLE);
                tv_perk_count.setText(fullOutletData.getOutletDetails().getPerkCount() + "x");
              }
              // With showOutletOffer 0 the plain ticket and crown labels are filled. With 1 the
              // "_hole" labels are filled instead, plus an extra-offer label such as "+5%". Any
              // other value fills neither set.
              int showOutletOffer = fullOutletData.getOutletDetails().getShowOutletOffer();
              if (showOutletOffer == 0) {
                // Tickets read as a range when ShowLotteryRange is 1; for example, a minimum of 1
                // and a count of 5 give "1 - 5". Otherwise they read as a count such as "5x".
                if (fullOutletData.getOutletDetails().getShowLotteryRange() == 1) {
                  tv_Ticket.setVisibility(View.VISIBLE);
                  tv_Ticket.setText(fullOutletData.getOutletDetails().getMinLotteryCount() + " - "
                      + fullOutletData.getOutletDetails().getLotteryCount());
                } else {
                  tv_Ticket.setVisibility(View.VISIBLE);
                  tv_Ticket.setText(fullOutletData.getOutletDetails().getLotteryCount() + "x");
                }
                // The crown text takes the first case that applies. Spin allowed (1) gives the
                // limit range, so 2 and 10 give "2 - 10%". Not allowed (0) gives the user range if
                // flagged, then the base offer when present and not "0", else empty text. Any
                // other spin value leaves the label untouched.
                int isSpinAllowed = fullOutletData.getOutletDetails().getIsSpinAllowed();
                if (isSpinAllowed == 1) {
                  tv_crownRange.setVisibility(View.VISIBLE);
                  tv_crownRange.setText(fullOutletData.getOutletDetails().getBaseOfferLowerLimit() + " - "
                      + fullOutletData.getOutletDetails().getBaseOfferUpperLimit() + "%");
                } else if (isSpinAllowed == 0) {
                  if (fullOutletData.getOutletDetails().getShowBaseOfferRange() == 1) {
                    tv_crownRange.setVisibility(View.VISIBLE);
                    // intValue truncates the upper user percentage, so 7.8 shows as 7, while the
                    // lower value is printed through String.valueOf as stored.
                    tv_crownRange.setText(String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff())
                        + " - " + String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue())
                        + "%");
                  } else if (fullOutletData.getOutletDetails().getBaseOffer() != null
                      && !fullOutletData.getOutletDetails().getBaseOffer().equalsIgnoreCase("0")) {
                    tv_crownRange.setVisibility(View.VISIBLE);
                    tv_crownRange.setText(fullOutletData.getOutletDetails().getBaseOffer() + "%");
                  } else {
                    tv_crownRange.setText("");
                  }
                }
              } else if (showOutletOffer == 1) {
                tv_TicketHole.setVisibility(View.VISIBLE);
                tv_TicketHole.setText(fullOutletData.getOutletDetails().getLotteryCount() + "x");
                tv_extraOffer.setVisibility(View.VISIBLE);
                tv_extraOffer.setText("+" + fullOutletData.getOutletDetails().getOutletOfferPct() + "%");
                int isSpinAllowed = fullOutletData.getOutletDetails().getIsSpinAllowed();
                if (isSpinAllowed == 1) {
                  tv_crownRangeHole.setVisibility(View.VISIBLE);
                  tv_crownRangeHole.setText(fullOutletData.getOutletDetails().getBaseOfferLowerLimit() + " - "
                      + fullOutletData.getOutletDetails().getBaseOfferUpperLimit() + "%");
                } else if (isSpinAllowed == 0) {
                  if (fullOutletData.getOutletDetails().getShowBaseOfferRange() == 1) {
                    tv_crownRangeHole.setVisibility(View.VISIBLE);
                    tv_crownRangeHole.setText(String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff())
                        + " - " + String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue())
                        + "%");
                  } else if (fullOutletData.getOutletDetails().getBaseOffer() != null
                      && !fullOutletData.getOutletDetails().getBaseOffer().equalsIgnoreCase("0")) {
                    tv_crownRangeHole.setVisibility(View.VISIBLE);
                    tv_crownRangeHole.setText(fullOutletData.getOutletDetails().getBaseOffer() + "%");
                  } else {
                    tv_crownRangeHole.setText("");
                  }
                }
              }
              // Both tables are created anew for every response. An offer named "prepaid", in any
              // case, fills tablePrePaid, and any other name fills tablePostPaid. With two offers
              // on one side, the later one overwrites the earlier.
              tablePrePaid = new TableSimType();
              tablePostPaid = new TableSimType();
              List<TableOffer> offers = fullOutletData.getOutletDetails().getOffers();
              for (int i = 0; i < offers.size(); i++) {
                TableOffer tableOffer = offers.get(i);
                if (tableOffer.getName().equalsIgnoreCase("prepaid")) {
                  tablePrePaid.setCrowns(tableOffer.getPct());
                  tablePrePaid.setSimName(tableOffer.getName());
                  tablePrePaid.setOfferText(tableOffer.getDescription());
                  tablePrePaid.setLotteryCount(tableOffer.getLotteryCount());
                  tablePrePaid.setThreshold(tableOffer.getPrice());
                } else {
                  tablePostPaid.setCrowns(tableOffer.getPct());
                  tablePostPaid.setSimName(tableOffer.getName());
                  tablePostPaid.setOfferText(tableOffer.getDescription());
                  tablePostPaid.setLotteryCount(tableOffer.getLotteryCount());
                  tablePostPaid.setThreshold(tableOffer.getPrice());
                }
              }
              // Every outlet except 26460 takes its reward fields from tablePostPaid at once and
              // shows that offer's description when it is not empty. The phone outlet sets its
              // reward fields only when a sim radio is selected.
              if (outletId != 26460) {
                setUpGlobals("others");
                if (tablePostPaid.getOfferText() != null
                    && !tablePostPaid.getOfferText().equalsIgnoreCase("")) {
                  tt_offer_desc.setText(tablePostPaid.getOfferText());
                  tt_offer_desc.setVisibility(View.VISIBLE);
                } else {
                  tt_offer_desc.setVisibility(View.GONE);
                }
              }
              // Prefixing with "" turns a null into the text "null", which is why the checks below
              // test against "null" and against a length of 10.
              String userMobile = "" + BaseActivity.userMobileNo;
              String userSim = "" + BaseActivity.userSimType;
              String userCircle = "" + sessionManager.getKeyUsercircle();
              // Only the phone outlet with a stored 10-character number is prefilled. It gets the
              // number, the saved circle, operator detection, and the radio from the stored sim
              // type, where anything other than "prepaid" selects postpaid.
              if (userMobile.length() == 10 && outletId == 26460) {
                ll_radio_message_parent.setVisibility(View.VISIBLE);
                edittext_phone_num.append("" + userMobile);
                if (!userCircle.equalsIgnoreCase("") && !userCircle.equalsIgnoreCase("null")) {
                  int circlePosition = region_adapter.getPosition(userCircle);
                  spinner_region.setSelection(circlePosition);
                }
                getAdhocOperatorRegion(userMobile);
                if (userSim.equalsIgnoreCase("prepaid")) {
                  selectPrepaidRadioBtn();
                } else {
                  selectPostpaidRadioBtn();
                }
              } else {
                ll_radio_message_parent.setVisibility(View.GONE);
              }
              // The pay footer runs three gates in order. It requires a registered user unless the
              // account type is 3. It then requires a nonzero checkin flag, and otherwise shows
              // the server's info message. Finally it runs the outlet's own validation before
              // updateJsonAndMakePayment.
              ll_bottom_footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  if (sessionManager.getUserAccountType() != 3
                      && !UserAccountTypeHelper.getInstance().isUserRegistered(context,
                      "You need to login to use this feature.", sessionManager)) {
                    return;
                  }
                  if (fullOutletData.getCheckinAllowed() == 0) {
                    initDialog(fullOutletData.getInfoMessage());
                    return;
                  }
                  String amount = textView_rechg_amount.getText().toString();
                  String operatorName = spinner_operator.getSelectedItem().toString();
                  // This lookup uses the current serviceType. On landline and DTH, where
                  // serviceType is 0, it gives 0, so those branches look their ids up by name
                  // instead.
                  int operatorId = getOperatorID(mainJsonData.getOperators(), operatorName);
                  switch (outletId) {
                    case 26460: {
                      String phone = edittext_phone_num.getText().toString();
                      String simType;
                      // serviceType is taken from the radios at tap time. With neither radio
                      // checked, the tap does nothing.
                      if (radio_prepaid.isChecked()) {
                        serviceType = 1;
                        simType = "prepaid";
                      } else {
                        if (!radio_postpaid.isChecked()) {
                          return;
                        }
                        serviceType = 2;
                        simType = "postpaid";
                      }
                      String circleName = spinner_region.getSelectedItem().toString();
                      int circleId = getCircleID(mainJsonData.getRegions(), circleName);
                      if (validationDataForPhoneBill(amount, phone, operatorName, circleName)) {
                        updateJsonAndMakePayment(amount, phone, simType, operatorName, circleName,
                            operatorId, circleId);
                      }
                      break;
                    }
                    // Routing depends on optr_selected_landline. Operators 52 and 50 pay the
                    // fetched amount shown in tv_fake_amount, 51 pays the typed amount, and 0 (no
                    // operator matched) shows a toast.
                    case 28870: {
                      String accountNo = tv_account_no.getText().toString();
                      String numberWithStd = tv_number_with_std.getText().toString();
                      spinner_operator.getSelectedItem().toString();
                      int landlineOperatorId =
                          getOperatorIdFromOperatorName(mainJsonData.getLandline(), operatorName);
                      if (optr_selected_landline == 52) {
                        String serviceTypeName = spinner_service_Type.getSelectedItem().toString();
                        // The fetched text goes in as the second argument, which is the one this
                        // check reads. It still carries the leading rupee sign, which
                        // updateJsonAndMakePayment strips.
                        if (validationDataForBSNLLandline(null, tv_fake_amount.getText().toString(),
                            numberWithStd, operatorName, serviceTypeName, accountNo)) {
                          updateJsonAndMakePayment(tv_fake_amount.getText().toString(), null, null,
                              operatorName, null, landlineOperatorId, 0);
                        }
                      } else if (optr_selected_landline == 51) {
                        // The typed amount is passed as the second argument, which is the one
                        // validationDataForLandline checks.
                        if (validationDataForLandline(null, amount, numberWithStd, operatorName)) {
                          updateJsonAndMakePayment(amount, null, null, operatorName, null,
                              landlineOperatorId, 0);
                        }
                      } else if (optr_selected_landline == 50) {
                        if (validationDataForMTNLlandline(tv_fake_amount.getText().toString(),
                            numberWithStd, operatorName, accountNo)) {
                          updateJsonAndMakePayment(tv_fake_amount.getText().toString(), null, null,
                              operatorName, null, landlineOperatorId, 0);
                        }
                      } else {
                        Toast.makeText(RechargeActivity.this, "Please select operator",
                            Toast.LENGTH_SHORT).show();
                      }
                      break;
                    }
                    // DTH sends the customer id as the account and looks up the operator id by
                    // name in the DTH list.
                    case 28871: {
                      String customerId = tv_customer_id.getText().toString();
                      int dthOperatorId =
                          getOperatorIdFromOperatorName(mainJsonData.getDTH(), operatorName);
                      if (validationDataForDTH(amount, customerId, operatorName)) {
                        updateJsonAndMakePayment(amount, null, null, operatorName, null,
                            dthOperatorId, 0);
                      }
                      break;
                    }
                    default:
                      break;
                  }
                }
              });
              // The recents are stored before the phone watcher is attached and before the list is
              // built, because both read list_recents. Attaching the watcher only now keeps the
              // prefill above from firing onTextChanged.
              list_recents = fullOutletData.getRechargeBookings();
              edittext_phone_num.addTextChangedListener(RechargeActivity.this);
              // Building the list can itself fill the form from a recent with the same number, or
              // start operator detection for a 10-digit number.
              setValueToRecentsList(list_recents);
              break;
            default:
              break;
          }
        } catch (Exception e) {
          e.printStackTrace();
          CrashlyticsHelper.logExcption(e);
          ConnectionErrorHelper.showSomethingWrongDialog(RechargeActivity.this, true, "Phone Bill");
          new SnackbarHelper(recharge_main,
              "We couldn't find an active internet connection. Please try again.",
              SnackbarHelper.duration(0));
        }
      } else {
        // A null or "null" result shows the generic error dialog and an apology snackbar.
        ConnectionErrorHelper.showSomethingWrongDialog(RechargeActivity.this, true, "Phone Bill");
        new SnackbarHelper(recharge_main, "We apologise something went wrong. Please try again.",
            SnackbarHelper.duration(0));
      }
    }
  };

  /**
   * Returns null before the first onCreate and after onDestroy has cleared it.
   */
  public static RechargeActivity getInstance() {
    return rechargeActivity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recharge);
    context = this;
    // Assigned before getOperatorData, which passes this field to ProgressDialog.show.
    rechargeActivity = this;
    // No views are bound here. createUI runs from onCreateTemp only after the operator list
    // arrives, so when offline the form stays unbound.
    getOperatorData();
  }

  @Override
  public void onDestroy() {
    // RechargePlansFragment hands a plan to this screen first, so a closed one must not stay here.
    if (rechargeActivity == this) {
      rechargeActivity = null;
    }
    super.onDestroy();
  }

  /**
   * Binds views and listeners, then fills the operator and circle spinners from the cached
   * operator JSON. outletId must already be set, because both the spinner content and the
   * listeners branch on it.
   */
  private void createUI() {
    tt_offer_desc = (CrownitTextView) findViewById(R.id.tt_offer_desc);
    rc_ll_tickets_earned = (LinearLayout) findViewById(R.id.rc_ll_tickets_earned);
    scrollview_recharge_field = (ScrollView) findViewById(R.id.scrollview_recharge_field);
    rl_phone_no = (RelativeLayout) findViewById(R.id.rl_phone_no);
    rl_customer_id = (RelativeLayout) findViewById(R.id.rl_customer_id);
    rl_account_no = (RelativeLayout) findViewById(R.id.rl_account_no);
    rl_service_Type = (RelativeLayout) findViewById(R.id.rl_service_Type);
    rl_number_with_std = (RelativeLayout) findViewById(R.id.rl_number_with_std);
    rl_reff_region = (RelativeLayout) findViewById(R.id.rl_reff_region);
    spinner_service_Type = (Spinner) findViewById(R.id.spinner_service_Type);
    tv_customer_id = (CrownitEditText) findViewById(R.id.tv_customer_id);
    tv_number_with_std = (CrownitEditText) findViewById(R.id.tv_number_with_std);
    tv_account_no = (CrownitEditText) findViewById(R.id.tv_account_no);
    rl_fake_amount = (RelativeLayout) findViewById(R.id.rl_fake_amount);
    rl_actual_amount = (RelativeLayout) findViewById(R.id.rl_actual_amount);
    pb_amount_loader = (ProgressBar) findViewById(R.id.pb_amount_loader);
    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    // The toolbar is installed here because the getSupportActionBar calls below need it; without
    // it they would return no action bar.
    setSupportActionBar(toolbar);
    tv_fake_amount = (CrownitTextView) findViewById(R.id.tv_fake_amount);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
    mDemoSlider = (SliderLayout) findViewById(R.id.slider);
    edittext_phone_num = (CrownitEditText) findViewById(R.id.edittext_phone_num);
    ll_radio_message_parent = (LinearLayout) findViewById(R.id.ll_radio_message_parent);
    // The sim radio block starts hidden. It appears once a full number is typed, prefilled or
    // taken from a recent.
    ll_radio_message_parent.setVisibility(View.GONE);
    radio_prepaid = (RadioButton) findViewById(R.id.radio_prepaid); //Prepaid
    radio_postpaid = (RadioButton) findViewById(R.id.radio_postpaid); //Postpaid
    spinner_operator = (Spinner) findViewById(R.id.spinner_operator); //Select Operator
    spinner_region = (Spinner) findViewById(R.id.spinner_region); //Select Circle
    btn_browse_plans = (Button) findViewById(R.id.btn_browse_plans); //Browse Talktime Plans
    ll_pre_post_bottom = (LinearLayout) findViewById(R.id.ll_pre_post_bottom);
    iv_arrow_Left = (ImageView) findViewById(R.id.iv_arrow_Left);
    iv_arrow_Right = (ImageView) findViewById(R.id.iv_arrow_Right);
    textView_rechg_amount = (CrownitEditText) findViewById(R.id.textView_rechg_amount);
    recent_field_cardview = (CardView) findViewById(R.id.recent_field_cardview);
    recent_field_cardview.setVisibility(View.GONE);
    view_all = (CrownitTextView) findViewById(R.id.view_all_tran);
    tv_amount_rupee_symbol = (CrownitTextView) findViewById(R.id.tv_amount_rupee_symbol);
    imageview_phonebook = (ImageView) findViewById(R.id.imageview_phonebook);
    tt_offer_textview = (CrownitTextView) findViewById(R.id.tt_offer_textview);
    iv_outletImage = (ImageView) findViewById(R.id.od_iv_outletImage);
    od_ib_checkin = (LinearLayout) findViewById(R.id.od_ib_checkin);
    ll_bottom_footer = (LinearLayout) findViewById(R.id.ll_bottom_footer);
    tv_crownRange = (CrownitTextView) findViewById(R.id.od_tv_crownRange);
    tv_crownRangeHole = (CrownitTextView) findViewById(R.id.od_tv_crownRange_hole);
    tv_Ticket = (CrownitTextView) findViewById(R.id.od_tv_ticketCount);
    tv_TicketHole = (CrownitTextView) findViewById(R.id.od_tv_ticketCount_hole);
    tv_extraOffer = (CrownitTextView) findViewById(R.id.od_tv_extraOffer_hole);
    rc_tv_total = (CrownitTextView) findViewById(R.id.rc_tv_total);
    rc_tv_crown_earned = (CrownitTextView) findViewById(R.id.rc_tv_crown_earned);
    rc_tv_tickets_earned = (CrownitTextView) findViewById(R.id.rc_tv_tickets_earned);
    tv_perk_count = (CrownitTextView) findViewById(R.id.tv_perk_count);
    pb_operator_loader = (ProgressBar) findViewById(R.id.pb_operator_loader);
    // Starting hidden lets getAdhocOperatorRegion show the loader, since that method switches it
    // on only from GONE.
    pb_operator_loader.setVisibility(View.GONE);
    listview_recentRecharge = (ExpandableHeightGridView) findViewById(R.id.listview_recentRecharge);
    listview_recentRecharge.setExpanded(true);

    // Shares a fixed text through ACTION_SEND. Any exception while starting it, such as no app
    // accepting the intent, is ignored.
    findViewById(R.id.im_share).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_SEND);
          intent.setType("text/plain");
          intent.putExtra(Intent.EXTRA_TEXT,
              "Pay your phone/utility bill or recharge on " +
                  "Rewardly. http://rewardly.example/recharge");
          context.startActivity(intent);
        } catch (Exception e) {

        }
      }
    });
    // Opens the booking history screen on tab 0.
    view_all.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intentRecentBooking = new Intent(context, HotelBookingHistory.class);
        intentRecentBooking.putExtra("tab", 0);
        startActivity(intentRecentBooking);
      }
    });

    // Only a check event selects a sim. The select methods uncheck the other radio, and that false
    // event is ignored here.
    radio_prepaid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
          selectPrepaidRadioBtn();
        }
      }
    });

    radio_postpaid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
          selectPostpaidRadioBtn();
        }
      }
    });
    imageview_phonebook.setVisibility(View.GONE);
    imageview_phonebook.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (CheckPermission()) {
          Intent contactPickerIntent =
              new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
          startActivityForResult(contactPickerIntent, PICK_CONTACT);
        }
      }
    });

    // callbackOperatorData wrote this JSON to the session just before onCreateTemp. An absent,
    // empty or "null" value leaves mainJsonData unset and the spinners empty.
    String keyOperatorJson = sessionManager.getKeyOperatorJson();

    if (keyOperatorJson != null && !keyOperatorJson.equals("null") && !keyOperatorJson.equalsIgnoreCase("")) {
      mainJsonData =
          gson.fromJson(keyOperatorJson, ApiTalkTimeModel.GetTalkTimeOperatorsAndRegions.class);
      // The phone outlet starts with prepaid operators (type 1) and all circles. DTH lists all DTH
      // operators when present, and landline lists all landline operators.
      if (outletId == 26460) {
        setValueToDropdownOperatorList(getOperatorArrList(1, mainJsonData.getOperators()));
        setValueToDropdownCircleList(getRegionArrList(1, mainJsonData.getRegions()));
      }
      else if (outletId == 28871) {
        if (mainJsonData.getDTH() != null) {
          setValueToDropdownOperatorList(getOperatorArrList(3, mainJsonData.getDTH()));
        }
      }
      else if (outletId == 28870) {
        setValueToDropdownOperatorList(getOperatorArrList(3, mainJsonData.getLandline()));
        if (mainJsonData.getLandline() != null) {
          // Each landline operator that has service types rebuilds the service spinner. The loop
          // passes i + 1 because setDataForServiceType subtracts one for the placeholder. Each
          // call replaces the adapter, so the last such operator's list is the one that stays.
          for (int i = 0; i < mainJsonData.getLandline().size(); i++) {
            if (mainJsonData.getLandline().get(i).getServiceType() != null && mainJsonData.getLandline().get(i).getServiceType().size() > 0) {
              setDataForServiceType(i + 1);
            }
          }
        }
      }
    }
    // For phone, the ids come from the sim-filtered operator lookup and the circle name, sent with
    // "from" 0. DTH sends the name-based DTH id, an empty region and "from" 1. If reading the
    // spinners throws, the error is printed and the screen still opens with whatever ids were set,
    // possibly the text "null".
    btn_browse_plans.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intentBrowsePlan = new Intent(context, RechargePlansActivity.class);
        String operatorId = null;
        String circleId = null;
        String secondTitle = "";
        try {
          if (outletId != 28871) {
            operatorId = "" + getOperatorID(mainJsonData.getOperators(),
                spinner_operator.getSelectedItem().toString());
            circleId = "" + getCircleID(mainJsonData.getRegions(),
                spinner_region.getSelectedItem().toString());
            secondTitle = spinner_operator.getSelectedItem().toString()
                + " , " + spinner_region.getSelectedItem().toString();
            intentBrowsePlan.putExtra("from", 0);
          } else {
            circleId = "";
            secondTitle = spinner_operator.getSelectedItem().toString();
            operatorId = "" + getOperatorIdFromOperatorName(mainJsonData.getDTH(),
                spinner_operator.getSelectedItem().toString());
            intentBrowsePlan.putExtra("from", 1);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        intentBrowsePlan.putExtra("operatorId", "" + operatorId);
        intentBrowsePlan.putExtra("regionId", "" + circleId);
        intentBrowsePlan.putExtra("secondTitle", secondTitle);
        startActivity(intentBrowsePlan);
        LocalyticsHelper.postRechargePlansEvent(context);
      }
    });
    // Phone re-evaluates the browse button. Landline resolves the operator id, sets the number
    // length and shows the fields that operator needs. DTH shows the browse button unless the
    // placeholder is selected.
    spinner_operator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (outletId == 26460) {
          setBrowsePlanBtnVisibility(3);
        } else if (outletId == 28870) {
          String optr_selected = spinner_operator.getSelectedItem().toString();
          optr_selected_landline =
              getOperatorIdFromOperatorName(mainJsonData.getLandline(), optr_selected);
          setValidatorToFeild(optr_selected_landline);
          switch (optr_selected_landline) {
            case 52: // Bsnl
              default_hit = true;
              rl_service_Type.setVisibility(View.VISIBLE);
              rl_account_no.setVisibility(View.VISIBLE);
              rl_actual_amount.setVisibility(View.GONE);
              rl_fake_amount.setVisibility(View.VISIBLE);
              // The spinner position i counts the "Select Operator" placeholder, which matches
              // setDataForServiceType subtracting one. default_hit was set just before, so the
              // service-type event that follows is skipped.
              setDataForServiceType(i);
              // Clearing the shown amount makes validation start a new fetch for the newly chosen
              // operator.
              tv_fake_amount.setText(null);
              break;
            case 50: // Mtnl
              rl_service_Type.setVisibility(View.GONE);
              rl_account_no.setVisibility(View.VISIBLE);
              rl_actual_amount.setVisibility(View.GONE);
              rl_fake_amount.setVisibility(View.VISIBLE);
              tv_fake_amount.setText(null);
              break;
            case 51: // Reliance
              rl_service_Type.setVisibility(View.GONE);
              rl_account_no.setVisibility(View.GONE);
              // Operator 51 uses the typed amount field instead of a fetched one and needs neither
              // a service type nor an account number.
              rl_actual_amount.setVisibility(View.VISIBLE);
              rl_fake_amount.setVisibility(View.GONE);
              break;
            default:
              break;
          }
        } else if (outletId == 28871) {
          if (spinner_operator.getSelectedItem().toString().equalsIgnoreCase("Select Operator")) {
            btn_browse_plans.setVisibility(View.GONE);
          } else {
            btn_browse_plans.setVisibility(View.VISIBLE);
          }
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
    spinner_region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // A circle change re-evaluates the browse button under the prepaid rule.
        setBrowsePlanBtnVisibility(3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
    spinner_service_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The first event after default_hit is consumed, and the placeholder at position 0 does
        // nothing. Any other choice needs the number and then the account, resetting to the
        // placeholder on the first one missing. When both are present it fetches the bill amount.
        if (!default_hit) {
          if (i != 0) {
            if (tv_number_with_std.getText()
                .toString()
                .equalsIgnoreCase("")) {
              tv_number_with_std.setError("Enter number");
              spinner_service_Type.setSelection(0);
            } else {
              tv_number_with_std.setError(null);
              if (tv_account_no.getText().toString().equalsIgnoreCase("")) {
                tv_account_no.setError("Enter account no");
                spinner_service_Type.setSelection(0);
              } else {
                tv_account_no.setError(null);
                getLandlineAmount();
              }
            }
          }
        } else {
          default_hit = false;
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {
      }
    });
    listview_recentRecharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A tapped recent is applied with from 1, which also copies its amount.
        TableRecentRecharge tableRecentRecharge = list_recents.get(i);
        fillDetailsOfRecentDataTapped(tableRecentRecharge, 1);
      }
    });
    textView_rechg_amount.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any edit clears the amount error that validation set.
        textView_rechg_amount.setError(null);
      }

      @Override
      public void afterTextChanged(Editable editable) {
        String amount = editable.toString();
        if (amount.length() == 0) {
          tv_amount_rupee_symbol.setVisibility(View.INVISIBLE);
        } else {
          tv_amount_rupee_symbol.setVisibility(View.VISIBLE);
        }
        // The footer rereads this field itself. The 0 argument matters only for operators 50 and
        // 52, whose amount comes from the fetch.
        updateFooterSummary(0);
      }
    });
    tv_number_with_std.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any number edit resets the service type to the placeholder. With operator 52 a type must
        // then be picked again, which fetches the amount for the new number.
        tv_number_with_std.setError(null);
        spinner_service_Type.setSelection(0);
        validatePhoneNumber(charSequence.toString());
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
    tv_account_no.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // For operator 50, reaching 10 account characters fetches the amount when the number
        // already has 8; otherwise it flags the number. For operator 52, the service type is reset
        // as with a number edit.
        tv_account_no.setError(null);
        switch (optr_selected_landline) {
          case 50:
            if (charSequence.length() == 10) {
              if (tv_number_with_std.length() == 8) {
                getLandlineAmount();
              } else {
                tv_number_with_std.setError(
                    "Please enter a valid 8 digit Telephone Number start with 2");
              }
            }
            break;
          case 52:
            spinner_service_Type.setSelection(0);
            break;
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
  }

  private void getOperatorData() {
    if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
      // The dialog cannot be cancelled and is closed only by callbackOperatorData. Without a
      // connection only the error dialog appears, and no form is built.
      progressDialog = ProgressDialog.show(rechargeActivity, "", "Please wait...", true);
      progressDialog.setCancelable(false);
      new RechargeApis(null, BaseActivity.apiHeaderCall()).execute(RechargeApis.GET_OPERATORS_REGIONS, callbackOperatorData);
    } else {
      ConnectionErrorHelper.showConnectionErrorDialog(rechargeActivity, true, "Rewardly");
    }
  }

  private void getFullOutletDetail(String outletId) {
    if (ConnectionDetector.getInstance(context)
        .isConnectingToInternet()) {
      // Unlike the operator request, this dialog can be cancelled. The request carries only the
      // outlet id.
      pd_fullOutletData = ProgressDialog.show(context, "", "Please Wait...", true);
      pd_fullOutletData.setCancelable(true);
      HashMap<String, String> map = new HashMap<>();
      map.put("outletId", outletId);
      new ListingApis(map, BaseActivity.apiHeaderCall()).execute(ListingApis.OUTLETS_DETAIL,
          callBackCompleteData);
    } else {
      ConnectionErrorHelper.showConnectionErrorDialog(this, true, "Phone Bill");
      new SnackbarHelper(recharge_main, "We couldn't find an active internet connection. Please try again.",
          SnackbarHelper.duration(0));
    }
  }

  /**
   * Parsing the response data from GetTalkTimeOperatorsList
   */
  NetworkInterface callbackOperatorData = new NetworkInterface() {
    @Override
    public void callback(final String result) {
      // The progress dialog is dismissed whatever came, a null or "null" result too, as it is
      // not cancelable.
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
        progressDialog = null;
      }
      if (result != null && !result.equals("null")) {
        try {
          ApiTalkTimeModel.GetTalkTimeOperatorsAndRegions talkTimeOperatorsList =
              gson.fromJson(result, ApiTalkTimeModel.GetTalkTimeOperatorsAndRegions.class);
          // Only code 1 with nonempty operator and region lists goes on. The parsed model is
          // re-serialized into the session along with the time from
          // CommonFunctions.getFutureDate(1), then onCreateTemp builds the screen. Other codes or
          // empty lists return without building a form.
          if (talkTimeOperatorsList.getResponseCode() == 1) {
            List<TableOperatorRegion> operatorsList = talkTimeOperatorsList.getOperators();
            List<TableOperatorRegion> circleList = talkTimeOperatorsList.getRegions();
            if (operatorsList.size() == 0 || circleList.size() == 0) {
              return;
            }
            String json = gson.toJson(talkTimeOperatorsList);
            sessionManager.setKeyOperatorJson(json);
            String futurTime = CommonFunctions.getFutureDate(1);
            sessionManager.setOPERATOR_LIST_LASTUPDATETIME(futurTime);
            onCreateTemp();
          }
        } catch (Exception e) {
          // A parse failure is logged, an apology toast is shown and the screen closes, since no
          // form can be built without the lists.
          e.printStackTrace();

          CrashlyticsHelper.logExcption(e);

          Toast.makeText(RechargeActivity.this, "We apologise something went wrong. Please try again.",
              Toast.LENGTH_SHORT).show();
          finish();
        }
      }
    }
  };

  /**
   * Computes the footer from the reward fields: points = crowns * amount / 100 in integer
   * arithmetic, capped at maxCrowns when that is positive. The ticket count is lotteryCount once
   * the amount reaches threshold. For example, crowns 5 and amount 250 give 12 points, and with
   * maxCrowns 10 the footer shows 10.
   */
  private void updateFooterSummary(float amount) {
    int points = 0, tambola_tickets = 0;
    int amountValue = 0;
    String amountEntered = "" + textView_rechg_amount.getText().toString();
    // Operators 50 and 52 use the fetched amount passed in, rounded, so 199.6 becomes 200. A 0
    // argument becomes the text "0.0" and yields 0.
    if ((optr_selected_landline == 52) || (optr_selected_landline == 50)) {
      amountEntered = amount + "";
    }
    if (!amountEntered.equalsIgnoreCase("") && !amountEntered.equalsIgnoreCase("null")) {
      try {
        if (optr_selected_landline == 52 || optr_selected_landline == 50) {
          float f = Float.parseFloat(amountEntered);
          amountValue = Math.round(f);
        }
        else {
          // Typed text that is not a whole number, such as "12.5", throws here and leaves the
          // amount and points at 0. The ticket check below still runs with 0.
          amountValue = Integer.parseInt(amountEntered);
        }

        points = crowns * amountValue / 100;
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
      if (maxCrowns > 0 && points > maxCrowns) {
        points = maxCrowns;
      }
      if (amountValue >= threshold) {
        tambola_tickets = lotteryCount;
      }
    }

    // Empty text skips the calculation, so the footer shows the rupee sign with 0, zero points,
    // and hides the ticket row.
    rc_tv_total.setText(getResources().getString(R.string.rupee_symbol) + amountValue);
    rc_tv_crown_earned.setText(points + "");
    rc_tv_tickets_earned.setText(tambola_tickets + "");

    if (tambola_tickets > 0) {
      rc_ll_tickets_earned.setVisibility(View.VISIBLE);
    } else {
      rc_ll_tickets_earned.setVisibility(View.GONE);
    }
  }

  /**
   * Function calling at activity creation phase. Check for deep link. Use to validate the deep link
   * information and initialise UI components.
   */
  private void onCreateTemp() {
    // recharge_main is bound here, before createUI, because the details callback and the
    // connection errors pass it to SnackbarHelper.
    recharge_main = (RelativeLayout) findViewById(R.id.recharge_main);
    Intent intentLink = getIntent();
    // A deep link picks the outlet from its first path segment; any other segment, or an empty
    // path, builds nothing. Without a link, the "outletId" extra is used. Its default is 0, which
    // matches no outlet branch.
    if (Intent.ACTION_VIEW.equals(intentLink.getAction())) {
      List<String> pagePathName = intentLink.getData().getPathSegments();
      if (pagePathName.size() > 0) {
        switch (pagePathName.get(0)) {
          case "recharge":
            this.outletId = 26460;
            // The order matters: outletId is set first, then createUI reads it, then the layout
            // for that outlet is applied, then the details are requested.
            createUI();
            setupUiBasedOnType();
            getFullOutletDetail("" + this.outletId);
            break;
          case "landline":
            this.outletId = 28870;
            createUI();
            setupUiBasedOnType();
            getFullOutletDetail("" + this.outletId);
            break;
          case "dth":
            this.outletId = 28871;
            createUI();
            setupUiBasedOnType();
            getFullOutletDetail("" + this.outletId);
            break;
        }
      }
    } else {
      this.outletId = getIntent().getIntExtra("outletId", 0);
      createUI();
      setupUiBasedOnType();
      getFullOutletDetail("" + this.outletId);
    }
  }

  /**
   * Viewing the selected phone book contact details.
   */
  @Override
  public void onActivityResult(int reqCode, int resultCode, Intent data) {
    // Reads the first phone row of the picked contact and strips spaces, dashes and parentheses.
    // It then keeps the last 10 characters, so "+1 (555) 123-4567" becomes "+15551234567" and then
    // "5551234567".
    if (reqCode == PICK_CONTACT) {
      Cursor cursor = null;
      String contactNumber = "";
      if (resultCode == RESULT_OK) {
        Uri contactData = data.getData();
        cursor = managedQuery(contactData, null, null, null, null);
        if (cursor.moveToFirst()) {
          String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
          String hasPhone =
              cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
          if (hasPhone.equalsIgnoreCase("1")) {
            Cursor phones = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                    + " = ?", new String[]{id}, null);
            phones.moveToFirst();
            contactNumber = "" +
                phones.getString(phones.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER));
            contactNumber = contactNumber.replaceAll(" ", "");
            contactNumber = contactNumber.replaceAll("-", "");
            contactNumber = contactNumber.replaceAll("\\(", "");
            contactNumber = contactNumber.replaceAll("\\)", "");

            // keep only the last 10 digits of longer numbers
            if (contactNumber.length() > 10) {
              contactNumber =
                  contactNumber.substring(contactNumber.length() - 10);
            }
            // A valid number replaces the field's text. A shorter one shows a toast but is still
            // appended to whatever the field holds. Either way, appending fires the phone watcher.
            if (contactNumber.length() >= 10 && !contactNumber.equalsIgnoreCase("")) {
              edittext_phone_num.setText("");
            } else {
              Toast.makeText(context, "Invalid number selected", Toast.LENGTH_SHORT)
                  .show();
            }
            edittext_phone_num.append(contactNumber);
          }
        }
      }
    }
    super.onActivityResult(reqCode, resultCode, data);
  }

  /**
   * position is 1-based into the landline list because the operator spinner starts with a
   * placeholder, so position 2 reads landline entry 1. The new adapter starts with "Select Service
   * Type".
   */
  private void setDataForServiceType(int position) {
    List<String> serviceListUI = new ArrayList<>();
    serviceListUI.add("Select Service Type");
    for (TableOperatorLandLineServiceType tableOperatorLandLineServiceType : mainJsonData.getLandline().get(
        position - 1).getServiceType()) {
      serviceListUI.add(tableOperatorLandLineServiceType.getName());
    }
    service_type_adapter =
        new ArrayAdapter<String>(context, R.layout.item_spinner_talktime, serviceListUI);
    service_type_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner_service_Type.setAdapter(service_type_adapter);
  }

  /**
   * Fills the form from a recent booking after scrolling to the top over one second. It does
   * nothing when the entered amount and number already match the recent.
   */
  private void fillDetailsOfRecentDataTapped(TableRecentRecharge tableRecentRecharge,
                                             final int from) {
    String str_enterd_amt = "" + textView_rechg_amount.getText().toString();
    String str_enterd_number = "" + edittext_phone_num.getText().toString();
    String str_recent_amount = "" + tableRecentRecharge.getBookingAmount();
    final String str_recent_number = "" + tableRecentRecharge.getUserDetails()
        .getPhoneNo();
    final String tv_recent_operator = "" + tableRecentRecharge.getOperator()
        .getName();
    final String tv_recent_reg_name = "" + tableRecentRecharge.getRegion()
        .getName();
    final String tv_recent_connection_type = "" + tableRecentRecharge.getUserDetails()
        .getSimType();
    final int status = tableRecentRecharge.getStatus();
    if (str_enterd_amt.equalsIgnoreCase(str_recent_amount) &&
        str_enterd_number.equalsIgnoreCase(str_recent_number)) {
      return;
    }
    // Recents with status 6 are never applied to the form.
    if (status == 6) {
      return;
    }
    ObjectAnimator anim =
        ObjectAnimator.ofInt(scrollview_recharge_field, "scrollY", 0);
    anim.setDuration(1000);
    anim.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        if (outletId == 26460) {
          ll_radio_message_parent.setVisibility(View.VISIBLE);
          // The activity watcher is detached while the number is rewritten. The rewrite therefore
          // does not reset the radios and spinners or re-enter this method through
          // setHighlightRecentList.
          edittext_phone_num.removeTextChangedListener(RechargeActivity.this);
          edittext_phone_num.setText("");
          edittext_phone_num.append(
              "" + str_recent_number);
          edittext_phone_num.addTextChangedListener(RechargeActivity.this);
          edittext_phone_num.clearFocus();
          // A recent with any sim type other than "prepaid" selects postpaid. That can rebuild the
          // operator list before the recent's operator is looked up by name below.
          if (tv_recent_connection_type.equalsIgnoreCase("prepaid")) {
            selectPrepaidRadioBtn();
          } else {
            selectPostpaidRadioBtn();
          }
          int operatorPosition = operator_adapter.getPosition(tv_recent_operator);
          spinner_operator.setSelection(operatorPosition);
          String _productName = "" + tv_recent_reg_name;
          int circlePosition = region_adapter.getPosition(_productName);
          spinner_region.setSelection(circlePosition);
          // With from 1 (a tap), the amount is also copied and the recents are rebuilt with fresh
          // highlights. With from 0 (an exact match while typing), the amount stays as typed.
          if (from == 1) {
            tv_amount_rupee_symbol.setVisibility(View.VISIBLE);
            textView_rechg_amount.setText("" + str_recent_amount);
            textView_rechg_amount.clearFocus();
            getItemRecentMatchedPos();
            recent_adapter = new RecentRechargeListAdapter(context, list_recents);
            listview_recentRecharge.setAdapter(recent_adapter);
            updateFooterSummary(0);
          }
          edittext_phone_num.requestFocus(View.FOCUS_BACKWARD);
        } else if (outletId == 28871) {
          // DTH restores the customer id from the recent's account number, then the operator and
          // the amount.
          tv_customer_id.setText("");
          tv_customer_id.append("" + tableRecentRecharge.getAccountNo());
          tv_customer_id.clearFocus();
          int position = operator_adapter.getPosition(tv_recent_operator);
          spinner_operator.setSelection(position);
          textView_rechg_amount.setText("" + str_recent_amount);
          textView_rechg_amount.clearFocus();
          updateFooterSummary(0);
        } else if (outletId == 28870) {
          int position = operator_adapter.getPosition(tv_recent_operator);
          spinner_operator.setSelection(position);
          // Landline selects the operator first and fills the fields one second later. The delay
          // lets the operator spinner's handler run first: it shows the rows, sets the length
          // filter and replaces the service-type adapter that the filling below uses.
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              switch (getOperatorIdFromOperatorName(mainJsonData.getLandline(),
                  tv_recent_operator)) {
                case 52: //BSNL
                  int position = operator_adapter.getPosition(tv_recent_operator);
                  // The operator's spinner position includes the placeholder, which matches the
                  // minus one inside setDataForServiceType.
                  setDataForServiceType(position);
                  tv_number_with_std.setText("");
                  tv_number_with_std.append(
                      "" + tableRecentRecharge.getUserDetails().getPhoneNo());
                  tv_number_with_std.clearFocus();
                  tv_account_no.setText("");
                  tv_account_no.append("" + tableRecentRecharge.getAccountNo());
                  tv_account_no.clearFocus();

                  // The service type is chosen after the number and account are written, because
                  // those fields' watchers reset it to the placeholder.
                  int posServiceType = service_type_adapter.getPosition(
                      tableRecentRecharge.getServiceType().getName());
                  spinner_service_Type.setSelection(posServiceType);
                  break;
                case 50: //MTNL
                  tv_number_with_std.setText("");
                  tv_number_with_std.append(
                      "" + tableRecentRecharge.getUserDetails().getPhoneNo());
                  tv_number_with_std.clearFocus();
                  tv_account_no.setText("");
                  tv_account_no.append("" + tableRecentRecharge.getAccountNo());
                  tv_account_no.clearFocus();
                  break;
                case 51: //Reliance
                  tv_number_with_std.setText("");
                  tv_number_with_std.append(
                      "" + tableRecentRecharge.getUserDetails().getPhoneNo());
                  tv_number_with_std.clearFocus();

                  textView_rechg_amount.setText("" + str_recent_amount);
                  textView_rechg_amount.clearFocus();
                  break;
              }
              // The footer is refreshed even when the operator id matches none of the three cases.
              updateFooterSummary(0);
            }
          }, 1000);
        }
      }

      @Override
      public void onAnimationCancel(Animator animator) {
      }

      @Override
      public void onAnimationRepeat(Animator animator) {
      }
    });
    anim.start();
  }

  private void fullScreenOutletBannerImageClick(int position, int type) {
    // Opens the full-screen banner viewer with the outlet details serialized as "urls", plus the
    // given position and type.
    Intent intent = new Intent(context, FullScreenOutletBannerImageActivity.class);
    intent.putExtra("position", position);
    intent.putExtra("urls", gson.toJson(fullOutletData.getOutletDetails()));
    intent.putExtra("type", type);
    intent.putExtra("from", 0);
    startActivity(intent);
  }

  public void setupUiBasedOnType() {
    // Shows the rows each outlet needs, sets the toolbar title and posts analytics events. An
    // outlet id outside the three changes nothing.
    if (outletId == 26460) {
      rl_phone_no.setVisibility(View.VISIBLE);
      ll_radio_message_parent.setVisibility(View.VISIBLE);
      toolbar_title.setText("Phone Bill");
      LocalyticsHelper.postPhonebillTapEvent(context);
      LocalyticsHelper.postOutletDetailsEvent("", "26460", "Phone bill", "Bill Payment",
          "Bill Payment", "None", "None", context);
    } else if (outletId == 28870) {
      rl_phone_no.setVisibility(View.GONE);
      rl_reff_region.setVisibility(View.GONE);
      ll_radio_message_parent.setVisibility(View.GONE);
      toolbar_title.setText("Landline Bill");
      spinner_operator.setSelection(0);
      spinner_service_Type.setSelection(0);
      rl_number_with_std.setVisibility(View.VISIBLE);
      LocalyticsHelper.postOutletDetailsEvent("", "28870", "Landline", "Bill Payment", "Bill Payment",
          "None", "None", context);
    } else if (outletId == 28871) {
      rl_reff_region.setVisibility(View.GONE);
      rl_phone_no.setVisibility(View.GONE);
      ll_radio_message_parent.setVisibility(View.GONE);
      toolbar_title.setText("DTH Recharge");
      btn_browse_plans.setVisibility(View.VISIBLE);
      spinner_operator.setSelection(0);
      rl_customer_id.setVisibility(View.VISIBLE);
      LocalyticsHelper.postOutletDetailsEvent("", "28871", "DTH", "Bill Payment", "Bill Payment", "None",
          "None", context);
    }
  }

  /**
   * Requests the landline bill for the current fields. The map always carries the account number
   * and operator id. Operators 50 and 52 add the number, and 52 also adds the service-type value.
   */
  private void getLandlineAmount() {
    hideKeyboard();
    tv_fake_amount.setText(null);
    if (pb_amount_loader != null && pb_amount_loader.getVisibility() == View.GONE) {
      pb_amount_loader.setVisibility(View.VISIBLE);
    }
    String optr = spinner_operator.getSelectedItem().toString();
    int id = getOperatorIdFromOperatorName(mainJsonData.getLandline(), optr);

    HashMap<String, String> map = new HashMap<>();
    map.put("accountNo", tv_account_no.getText().toString());
    switch (optr_selected_landline) {
      case 50: // Mtnl
        map.put("phoneNo", tv_number_with_std.getText().toString());
        break;
      case 52: // Bsnl
        // Both spinner positions drop one for their placeholders, so operator position 2 and
        // service position 1 read landline entry 1, service type 0.
        map.put("serviceType", mainJsonData.getLandline().get(spinner_operator.getSelectedItemPosition() - 1).getServiceType().get(spinner_service_Type.getSelectedItemPosition() - 1).getValue());
        map.put("phoneNo", tv_number_with_std.getText().toString());
        break;
      default:
        break;
    }

    map.put("operatorId", String.valueOf(id));

    // The request is sent only when online, and the reply arrives in callBackLandlineAmount.
    if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
      new RechargeApis(map, BaseActivity.apiHeaderCall()).execute(RechargeApis.GET_LANDLINE_AMOUNT, callBackLandlineAmount);
    }
  }

  /**
   * Parsing the response data for LandlineAmount obtained from GetLandlineBillAmount
   */
  NetworkInterface callBackLandlineAmount = new NetworkInterface() {
    @Override
    public void callback(String result) {
      // The amount loader is hidden first, so it disappears on every reply, including an empty
      // one.
      if (pb_amount_loader != null && pb_amount_loader.getVisibility() == View.VISIBLE) {
        pb_amount_loader.setVisibility(View.GONE);
      }
      if (result != null && !result.equals("null")) {
        try {
          ApiTalkTimeModel.GetLandlineBillAmount getLandlineBillAmount =
              gson.fromJson(result, ApiTalkTimeModel.GetLandlineBillAmount.class);
          // Code 0 shows the server's message in the shared dialog. Code 1 shows the amount with a
          // leading rupee sign and passes the raw amount to the footer. The payment path later
          // strips that sign with substring(1).
          switch (getLandlineBillAmount.getResponseCode()) {
            case 0:
              initDialog(getLandlineBillAmount.getErrorMessage());
              break;
            case 1:
              try {
                tv_fake_amount.setText("\u20b9" + getLandlineBillAmount.getAmount());
                updateFooterSummary(getLandlineBillAmount.getAmount());
              } catch (Exception e) {
                e.printStackTrace();
              }
              break;
          }
        } catch (Exception e) {
          e.printStackTrace();

          CrashlyticsHelper.logExcption(e);
        }
      }
    }
  };

  private ArrayList<String> getOperatorArrList(int type,
                                               List<TableOperatorRegion> operators) {
    // Builds spinner names with "Select Operator" at position 0, so every index-based lookup
    // subtracts one. Type 1 keeps prepaid entries, 2 keeps postpaid entries, and 3 keeps all
    // entries and accepts a null list. Any other type returns only the placeholder.
    tmpOpertList = new ArrayList<String>();
    tmpOpertList.add("Select Operator");
    switch (type) {
      case 1: //for prepaid
        for (TableOperatorRegion tableOperatorRegion : operators) {
          if (tableOperatorRegion.getType().equalsIgnoreCase("prepaid")) {
            tmpOpertList.add(tableOperatorRegion.getName());
          }
        }
        break;
      case 2: //for postpaid
        for (TableOperatorRegion tableOperatorRegion : operators) {
          if (tableOperatorRegion.getType().equalsIgnoreCase("postpaid")) {
            tmpOpertList.add(tableOperatorRegion.getName());
          }
        }
        break;
      case 3: //for landline and dth
        if (operators != null) {
          for (TableOperatorRegion tableOperatorRegion : operators) {
            tmpOpertList.add(tableOperatorRegion.getName());
          }
        }
        break;
    }
    return tmpOpertList;
  }

  private ArrayList<String> getRegionArrList(int type, List<TableOperatorRegion> regions) {
    // Lists every region name after a "Select Circle" placeholder, whatever the type argument.
    ArrayList<String> circleList = new ArrayList<String>();
    circleList.add("Select Circle");
    for (TableOperatorRegion tableOperatorRegion : regions) {
      circleList.add(tableOperatorRegion.getName());
    }
    return circleList;
  }

  private Integer getCircleID(List<TableOperatorRegion> regions, String circleName) {
    // Returns the first region whose name equals circleName, ignoring case, and 0 when none
    // matches, as with the placeholder.
    for (TableOperatorRegion tableOperatorRegion : regions) {
      if (circleName.equalsIgnoreCase("" + tableOperatorRegion.getName())) {
        return tableOperatorRegion.getId();
      }
    }
    return 0;
  }

  private String getCircleName(List<TableOperatorRegion> regions, int circleId) {
    // Reverse lookup by id; returns an empty string when no region has that id.
    for (TableOperatorRegion tableOperatorRegion : regions) {
      if (circleId == tableOperatorRegion.getId()) {
        return tableOperatorRegion.getName();
      }
    }
    return "";
  }

  // Operator id for the selected sim type (1 prepaid, 2 postpaid)
  private Integer getOperatorID(List<TableOperatorRegion> operators, String operatorName) {
    // The same name can be listed once as prepaid and once as postpaid, so the type filter picks
    // the entry for the current sim. With serviceType 0, or with no match, the result is 0.
    switch (serviceType) {
      case 1:
        for (TableOperatorRegion tableOperatorRegion : operators) {
          if (operatorName.equalsIgnoreCase("" + tableOperatorRegion.getName())
              && tableOperatorRegion.getType().equalsIgnoreCase("prepaid")) {
            return tableOperatorRegion.getId();
          }
        }
        break;
      case 2:
        for (TableOperatorRegion tableOperatorRegion : operators) {
          if (operatorName.equalsIgnoreCase("" + tableOperatorRegion.getName())
              && tableOperatorRegion.getType().equalsIgnoreCase("postpaid")) {
            return tableOperatorRegion.getId();
          }
        }
        break;
    }
    return 0;
  }

  private Integer getOperatorIdFromOperatorName(List<TableOperatorRegion> operators, String operatorName) {
    // Matches by name alone, ignoring case, and the first hit wins. It returns 0 for the
    // placeholder or an unknown name, which on landline matches no operator branch.
    for (TableOperatorRegion tableOperatorRegion : operators) {
      if (operatorName.equalsIgnoreCase("" + tableOperatorRegion.getName())) {
        return tableOperatorRegion.getId();
      }
    }
    return 0;
  }

  private String getOperatorName(List<TableOperatorRegion> operators, int operatorId) {
    for (TableOperatorRegion tableOperatorRegion : operators) {
      if (operatorId == tableOperatorRegion.getId()) {
        return tableOperatorRegion.getName();
      }
    }
    return "";
  }

  //To check if user has not entered amount
  private boolean validationDataForPhoneBill(String amountStr, String numberStr, String operatorName,
                                             String circleName) {
    // Checks amount, number, sim type, operator and circle in that order, stopping at the first
    // failure. An amount is rejected when empty, "null" or one to four zeros, so "00000" passes
    // this check. A number needs at least 10 characters and must not start with 0, so "0987654321"
    // fails.
    if (amountStr.equalsIgnoreCase("0") || amountStr.equalsIgnoreCase("00") ||
        amountStr.equalsIgnoreCase("000") ||
        amountStr.equalsIgnoreCase("0000") || amountStr.equalsIgnoreCase("") ||
        amountStr.equalsIgnoreCase("null")) {
      textView_rechg_amount.setError("Enter amount");
      return false;
    } else {
      textView_rechg_amount.setError(null);
      if (numberStr.equalsIgnoreCase("")) {
        edittext_phone_num.setError("Enter number");
        return false;
      } else if (numberStr.length() < 10 || ("" + numberStr.charAt(0)).equalsIgnoreCase("0")) {
        edittext_phone_num.setError("Enter valid number");
        return false;
      } else {
        edittext_phone_num.setError(null);
        if ((serviceType != 1) && (serviceType != 2)) {
          Toast.makeText(context, "Select sim type", Toast.LENGTH_SHORT).show();
          return false;
        } else if (operatorName.equalsIgnoreCase("null") ||
            operatorName.equalsIgnoreCase("Select Operator")) {
          Toast.makeText(context, "Select Operator", Toast.LENGTH_SHORT)
              .show();
          return false;
        } else if (circleName.equalsIgnoreCase("null") ||
            circleName.equalsIgnoreCase("Select Circle")) {
          Toast.makeText(context, "Select Circle", Toast.LENGTH_SHORT)
              .show();
          return false;
        } else {
          return true;
        }
      }
    }
  }

  // To check if user has not entered amount , customer id
  private boolean validationDataForDTH(String amountStr, String customer_id_Dth,
                                       String operatorName) {
    // DTH checks the customer id first, then the same amount rule as the phone bill, then the
    // operator.
    if (customer_id_Dth.equalsIgnoreCase("")) {
      tv_customer_id.setError("Please enter a valid customer id");
      return false;
    }
    tv_customer_id.setError(null);
    if (amountStr.equalsIgnoreCase("0") || amountStr.equalsIgnoreCase("00") ||
        amountStr.equalsIgnoreCase("000") ||
        amountStr.equalsIgnoreCase("0000") || amountStr.equalsIgnoreCase("") ||
        amountStr.equalsIgnoreCase("null")) {
      textView_rechg_amount.setError("Enter amount");
      return false;
    } else {
      textView_rechg_amount.setError(null);
      if (operatorName.equalsIgnoreCase("null") ||
          operatorName.equalsIgnoreCase("Select Operator")) {
        Toast.makeText(context, "Select Operator", Toast.LENGTH_SHORT)
            .show();
        return false;
      } else {
        return true;
      }
    }
  }

  // To check if user has not entered amount , number
  private boolean validationDataForLandline(String amountStr, String amountStrFake, String numberStr,
                                            String operatorName) {
    // The number must be exactly 11 characters. The amount checked is the second argument, and its
    // errors show on the typed amount field.
    if (numberStr.equalsIgnoreCase("") || numberStr.length() != 11) {
      tv_number_with_std.setError("Please enter a valid 11 digit Telephone number with std code");
      return false;
    } else {
      tv_number_with_std.setError(null);
      if (amountStrFake.equalsIgnoreCase("0") || amountStrFake.equalsIgnoreCase("00") ||
          amountStrFake.equalsIgnoreCase("000") ||
          amountStrFake.equalsIgnoreCase("0000") || amountStrFake.equalsIgnoreCase("") ||
          amountStrFake.equalsIgnoreCase("null")) {
        textView_rechg_amount.setError("Enter amount");
        return false;
      } else {
        textView_rechg_amount.setError(null);
        if (operatorName.equalsIgnoreCase("null") ||
            operatorName.equalsIgnoreCase("Select Operator")) {
          Toast.makeText(context, "Select Operator", Toast.LENGTH_SHORT)
              .show();
          return false;
        } else {
          return true;
        }
      }
    }
  }

  // To check if user has not entered amount , number
  private boolean validationDataForMTNLlandline(String amountStrFake, String numberStr,
                                                String operatorName, String accNo) {
    // The number must be exactly 8 characters starting with 2, and the account exactly 10. The
    // fetched amount text is checked last. When it is empty, for example after an operator change
    // cleared it, a new fetch starts and false is returned, so payment waits for a later tap.
    if (numberStr.equalsIgnoreCase("") || numberStr.length() != 8 ||
        numberStr.length() > 0 && numberStr.charAt(0) != '2') {
      tv_number_with_std.setError(
          "Please enter a valid 8 digit Telephone Number starting with digit 2");
      return false;
    } else {
      tv_number_with_std.setError(null);
      if (accNo.equalsIgnoreCase("") || accNo.length() != 10) {
        tv_account_no.setError("Please enter a valid 10 digit account no.");
        return false;
      } else {
        tv_account_no.setError(null);
        if (operatorName.equalsIgnoreCase("null") ||
            operatorName.equalsIgnoreCase("Select Operator")) {
          Toast.makeText(context, "Select Operator", Toast.LENGTH_SHORT)
              .show();
          return false;
        } else if (amountStrFake.equalsIgnoreCase("0") || amountStrFake.equalsIgnoreCase("00") ||
            amountStrFake.equalsIgnoreCase("000") ||
            amountStrFake.equalsIgnoreCase("0000") || amountStrFake.equalsIgnoreCase("") ||
            amountStrFake.equalsIgnoreCase("null")) {
          getLandlineAmount(); //refreshing amount if error occurs
          return false;
        } else {
          textView_rechg_amount.setError(null);
          return true;
        }
      }
    }
  }

  // To check if user has not entered amount, Service Type, Number, Acc no.
  private boolean validationDataForBSNLLandline(String amountStrFake, String amountStr, String numberStr,
                                                String operatorName, String serviceType, String accountNo) {
    // Requires a number of exactly 10 characters, an account of exactly 10, and a chosen operator
    // and service type. The fetched amount in the second argument is checked last; empty text
    // starts a new fetch and returns false.
    if (numberStr.equalsIgnoreCase("") || numberStr.length() != 10) {
      tv_number_with_std.setError(
          "Please enter a valid 10 digit Telephone Number with std code without prefix 0");
      return false;
    } else {
      tv_number_with_std.setError(null);
      if (accountNo.equalsIgnoreCase("") || accountNo.length() != 10) {
        tv_account_no.setError("Please enter a valid 10 digit account no");
        return false;
      } else {
        tv_account_no.setError(null);
        if (operatorName.equalsIgnoreCase("null") ||
            operatorName.equalsIgnoreCase("Select Operator")) {
          Toast.makeText(context, "Select Operator", Toast.LENGTH_SHORT)
              .show();
          return false;
        } else if (serviceType.equalsIgnoreCase("null") ||
            serviceType.equalsIgnoreCase("Select Service Type")) {
          Toast.makeText(context, "Select Service Type", Toast.LENGTH_SHORT).show();
          return false;
        } else if (amountStr.equalsIgnoreCase("0") || amountStr.equalsIgnoreCase("00") ||
            amountStr.equalsIgnoreCase("000") ||
            amountStr.equalsIgnoreCase("0000") || amountStr.equalsIgnoreCase("") ||
            amountStr.equalsIgnoreCase("null")) {
          getLandlineAmount();
          return false;
        } else {
          textView_rechg_amount.setError(null);
          return true;
        }
      }
    }
  }

  private void setUpGlobals(String type) {
    // Loads the reward fields from one sim table. crowns is the offer percentage plus the outlet
    // offer percentage, so 3 + 2 = 5, which the footer uses as points per 100 of amount. Before
    // the outlet details arrive both tables are null and the fields keep their values.
    switch (type) {
      case "prepaid":
        if (tablePrePaid != null) {
          crowns = tablePrePaid.getCrowns() + fullOutletData.getOutletDetails().getOutletOfferPct();

          offerText = tablePrePaid.getOfferText();
          threshold = tablePrePaid.getThreshold();
          lotteryCount = tablePrePaid.getLotteryCount();
          tt_offer_textview.setText(tablePrePaid.getOfferText() + "");
          maxCrowns = fullOutletData.getOutletDetails().getOutletMaxCrowns();
        }
        break;
      case "postpaid":
        if (tablePostPaid != null) {
          crowns = tablePostPaid.getCrowns() + fullOutletData.getOutletDetails().getOutletOfferPct();
          offerText = tablePostPaid.getOfferText();
          threshold = tablePostPaid.getThreshold();
          lotteryCount = tablePostPaid.getLotteryCount();
          tt_offer_textview.setText(tablePostPaid.getOfferText() + "");
          maxCrowns = fullOutletData.getOutletDetails().getOutletMaxCrowns();
        }
      case "others":
        if (tablePostPaid != null) {
          crowns = tablePostPaid.getCrowns() + fullOutletData.getOutletDetails().getOutletOfferPct();
          offerText = tablePostPaid.getOfferText();
          threshold = tablePostPaid.getThreshold();
          lotteryCount = tablePostPaid.getLotteryCount();
          tt_offer_textview.setText(tablePostPaid.getOfferText() + "");
          maxCrowns = fullOutletData.getOutletDetails().getOutletMaxCrowns();
        }
        break;
    }
  }

  private void selectPrepaidRadioBtn() {
    // The first sim choice slides in the bottom panel with the left arrow; later choices animate
    // the arrow instead. When a sim was already chosen, the operator spinner is refilled with
    // prepaid operators, keeping the selected name where it exists.
    if (ll_pre_post_bottom.getVisibility() == View.GONE) {
      ll_pre_post_bottom_animation(0);
    } else {
      arrow_animation(0);
    }
    if (serviceType != 0) {
      setValueToDropdownOperatorList(getOperatorArrList(1, mainJsonData.getOperators()));
      setValueToDropdownCircleList(getRegionArrList(1, mainJsonData.getRegions()));
    }
    radio_prepaid.setChecked(true);
    radio_postpaid.setChecked(false);
    serviceType = 1;
    setUpGlobals("prepaid");
    // Rule 1 shows the browse button once an operator and a circle are chosen. The footer is then
    // recomputed with the prepaid rewards.
    setBrowsePlanBtnVisibility(1);
    updateFooterSummary(0);
  }

  private void selectPostpaidRadioBtn() {
    // Mirrors selectPrepaidRadioBtn with the right arrow and the postpaid operators, and rule 2
    // hides the browse button.
    if (ll_pre_post_bottom.getVisibility() == View.GONE) {
      ll_pre_post_bottom_animation(1);
    } else {
      arrow_animation(1);
    }
    if (serviceType != 0) {
      setValueToDropdownOperatorList(getOperatorArrList(2, mainJsonData.getOperators()));
      setValueToDropdownCircleList(getRegionArrList(2, mainJsonData.getRegions()));
    }
    radio_postpaid.setChecked(true);
    radio_prepaid.setChecked(false);
    serviceType = 2;
    setUpGlobals("postpaid");
    setBrowsePlanBtnVisibility(2);
    updateFooterSummary(0);
  }

  private void ll_pre_post_bottom_animation(int flag_direction) {
    // Direction 0 shows the left arrow and any other value the right one. Both arrows drop their
    // running animations before the panel slides down.
    if (flag_direction == 0) {
      iv_arrow_Left.setVisibility(View.VISIBLE);
      iv_arrow_Right.setVisibility(View.GONE);
      iv_arrow_Right.clearAnimation();
      iv_arrow_Left.clearAnimation();
    } else {
      iv_arrow_Right.setVisibility(View.VISIBLE);
      iv_arrow_Left.setVisibility(View.GONE);
      iv_arrow_Left.clearAnimation();
      iv_arrow_Right.clearAnimation();
    }
    ll_pre_post_bottom.setVisibility(View.VISIBLE);
    Animation bottomUp = AnimationUtils.loadAnimation(context, R.anim.slidedown);
    ll_pre_post_bottom.startAnimation(bottomUp);
  }

  private void arrow_animation(int flag_direction) {
    // Chooses one of four animations from the target direction and from which arrow the panel
    // opened with. For example, if it opened on prepaid (left arrow visible), a switch to postpaid
    // plays translate_x on the left arrow.
    if (flag_direction == 0) {
      if (iv_arrow_Left.getVisibility() == View.VISIBLE) {
        Animation trans_x_back = AnimationUtils.loadAnimation(context, R.anim.translate_x_back);
        iv_arrow_Left.startAnimation(trans_x_back);
        iv_arrow_Right.clearAnimation();
      } else {
        Animation trans_x_back_left =
            AnimationUtils.loadAnimation(context, R.anim.translate_x_left);
        iv_arrow_Right.startAnimation(trans_x_back_left);
        iv_arrow_Left.clearAnimation();
      }
    } else {
      if (iv_arrow_Left.getVisibility() == View.VISIBLE) {
        Animation trans_x = AnimationUtils.loadAnimation(context, R.anim.translate_x);
        iv_arrow_Left.startAnimation(trans_x);
        iv_arrow_Right.clearAnimation();
      } else {
        Animation trans_x_back_left =
            AnimationUtils.loadAnimation(context, R.anim.translate_x_back_left);
        iv_arrow_Right.startAnimation(trans_x_back_left);
        iv_arrow_Left.clearAnimation();
      }
    }
  }

  private void setBrowsePlanBtnVisibility(int type) {
    // Rule 0 shows the button only for prepaid. Rule 1 requires a chosen operator and circle. Rule
    // 2 hides it. Rule 3 needs both prepaid and chosen values. An empty spinner makes
    // getSelectedItem null, and the resulting exception is printed with the visibility unchanged.
    switch (type) {
      case 0:
        if (serviceType == 1) {
          btn_browse_plans.setVisibility(View.VISIBLE);
        } else {
          btn_browse_plans.setVisibility(View.GONE);
        }
        break;
      case 1:
        try {
          String optr_check = spinner_operator.getSelectedItem().toString();
          String reg_check = spinner_region.getSelectedItem().toString();
          if (optr_check.equalsIgnoreCase("null") ||
              optr_check.equalsIgnoreCase("Select Operator") ||
              reg_check.equalsIgnoreCase("null") ||
              reg_check.equalsIgnoreCase("Select Circle")) {
            btn_browse_plans.setVisibility(View.GONE);
          } else {
            btn_browse_plans.setVisibility(View.VISIBLE);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 2:
        btn_browse_plans.setVisibility(View.GONE);
        break;
      case 3:
        if (serviceType == 1) {
          try {
            String optr_check = spinner_operator.getSelectedItem().toString();
            String reg_check = spinner_region.getSelectedItem().toString();
            if (optr_check.equalsIgnoreCase("null") ||
                optr_check.equalsIgnoreCase("Select Operator") ||
                reg_check.equalsIgnoreCase("null") ||
                reg_check.equalsIgnoreCase("Select Circle")) {
              btn_browse_plans.setVisibility(View.GONE);
            } else {
              btn_browse_plans.setVisibility(View.VISIBLE);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          btn_browse_plans.setVisibility(View.GONE);
        }
        break;
    }
  }

  private void setValueToRecentsList(List<TableRecentRecharge> list) {
    // An empty list hides the recents card. Otherwise the card shows, and highlighting may also
    // fill the form or start detection.
    if (list.size() == 0) {
      recent_field_cardview.setVisibility(View.GONE);
    } else {
      recent_field_cardview.setVisibility(View.VISIBLE);
      setHighlightRecentList();
    }
  }

  private void setValueToDropdownOperatorList(List<String> operatorList) {
    // The first call installs the adapter. Later calls replace it and reselect the previously
    // shown name by its position in the new list.
    if (operator_adapter == null) {
      operator_adapter =
          new ArrayAdapter<String>(context, R.layout.item_spinner_talktime, operatorList);
      operator_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spinner_operator.setAdapter(operator_adapter);
    } else {
      String selection = spinner_operator.getSelectedItem().toString();
      int pos = 0;
      operator_adapter =
          new ArrayAdapter<String>(context, R.layout.item_spinner_talktime, operatorList);
      operator_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spinner_operator.setAdapter(operator_adapter);
      pos = operator_adapter.getPosition(selection);
      spinner_operator.setSelection(pos);
    }
  }

  private void setValueToDropdownCircleList(List<String> circleNameList) {
    // Only the first list is installed; later calls leave the circle spinner unchanged.
    if (region_adapter == null) {
      region_adapter = new ArrayAdapter<String>(context, R.layout.item_spinner_talktime, circleNameList);
      region_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spinner_region.setAdapter(region_adapter);
    }
  }

  public void showDialog(String message) {
    // Builds a new one-button dialog on every call; showTraiDialog uses it for the repeat-payment
    // message.
    final Dialog alert = new Dialog(this);
    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
    alert.setContentView(R.layout.dialog_two_button);
    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    alert.show();
    CrownitTextView tv_dialog_title1 = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
    tv_dialog_title1.setText(message);
    CrownitButton btn_dialog1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
    CrownitButton btn_dialog2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
    btn_dialog2.setVisibility(View.GONE);
    btn_dialog1.setText("Ok");
    btn_dialog1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        alert.dismiss();
      }
    });
  }

  public boolean CheckPermission() {
    return false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String permissions[],
                                         @NonNull int[] grantResults) {
    switch (requestCode) {
      case 1:
        for (int i = 0; i < grantResults.length; i++) {
          int grantResult = grantResults[i];
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  public void ShowDialogBeforePermission() {
    new LogThis().flow("UserRegistration : Permission Dialog");
    // Shows nothing if the screen is finishing. Otherwise it shows the permission explanation with
    // the phone-state and contacts rows and a clickable privacy text. The dialog cannot be
    // cancelled, and both actions dismiss it.
    if (isFinishing()) {
      return;
    }
    final Dialog alert = new Dialog(context);
    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
    alert.setContentView(R.layout.permission_before_dialog);
    alert.setCancelable(false);
    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    alert.show();
    alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    CrownitTextView tvDecline = (CrownitTextView) alert.findViewById(R.id.tv_decline);
    tvDecline.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alert.dismiss();
      }
    });
    TextView tvPrivacy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
    tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    LinearLayout llPhone = (LinearLayout) alert.findViewById(R.id.ll_phonestate);
    LinearLayout llContact = (LinearLayout) alert.findViewById(R.id.ll_contacts);
    llPhone.setVisibility(View.VISIBLE);
    llContact.setVisibility(View.VISIBLE);
    CrownitTextView tvPermission = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
    tvPermission.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alert.dismiss();
      }
    });
  }

  public void ShowDialogBeforePermissionlowerVersions() {
    new LogThis().flow("UserRegistration : Permission Dialog");
    // Builds the same permission explanation as ShowDialogBeforePermission in its own local
    // dialog. It cannot be cancelled, and both actions dismiss it.
    final Dialog alert_permission = new Dialog(context);
    alert_permission.requestWindowFeature(Window.FEATURE_NO_TITLE);
    alert_permission.setContentView(R.layout.permission_before_dialog);
    alert_permission.setCancelable(false);
    alert_permission.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    alert_permission.show();
    alert_permission.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    CrownitTextView tvDecline = (CrownitTextView) alert_permission.findViewById(R.id.tv_decline);
    tvDecline.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alert_permission.dismiss();
      }
    });
    TextView tvPrivacy = (TextView) alert_permission.findViewById(R.id.tv_privacy_policy);
    tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    LinearLayout llPhone = (LinearLayout) alert_permission.findViewById(R.id.ll_phonestate);
    LinearLayout llContact = (LinearLayout) alert_permission.findViewById(R.id.ll_contacts);
    llPhone.setVisibility(View.VISIBLE);
    llContact.setVisibility(View.VISIBLE);
    CrownitTextView tvPermission =
        (CrownitTextView) alert_permission.findViewById(R.id.tv_take_permission);
    tvPermission.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alert_permission.dismiss();
      }
    });
  }

  public void ShowDialogPermission2(String s) {
    // A two-button dialog with the given text. Cancel dismisses it. Go to Settings opens this
    // app's details page in a new task with StaticData.REQUEST_APP_SETTINGS as the request code,
    // then dismisses.
    final Dialog alert_permission = new Dialog(this);
    alert_permission.requestWindowFeature(Window.FEATURE_NO_TITLE);
    alert_permission.setContentView(R.layout.dialog_two_button);
    alert_permission.setCancelable(false);
    alert_permission.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    alert_permission.show();
    CrownitTextView dbTvText = (CrownitTextView) alert_permission.findViewById(R.id.db_tv_text);
    dbTvText.setText(s);
    dbTvText.setTextSize(15);
    CrownitButton dbBtn1 = (CrownitButton) alert_permission.findViewById(R.id.db_btn_button1);
    CrownitButton dbBtn2 = (CrownitButton) alert_permission.findViewById(R.id.db_btn_button2);
    dbBtn2.setVisibility(View.VISIBLE);
    dbBtn1.setVisibility(View.VISIBLE);
    dbBtn1.setText("Cancel");
    dbBtn1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alert_permission.dismiss();
      }
    });
    dbBtn2.setText("Go to Settings");
    dbBtn2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(myAppSettings, StaticData.REQUEST_APP_SETTINGS);
        alert_permission.dismiss();
      }
    });
  }

  // Returns the position of the recent recharge matching the entered number (999 if none) and
  // marks the recents whose number starts with the entered digits for highlighting
  public int getItemRecentMatchedPos() {
    // For example, an entered "98765" gives a recent "9876543210" a highlight of 5. A recent
    // shorter than the entry throws in substring and gets 0. With an exact match, the first
    // matching index is returned.
    int pos = 0;
    boolean bPosSelected = false;

    String phoneNum = edittext_phone_num.getText().toString();
    for (int i = 0; i < list_recents.size(); i++) {
      if (list_recents.get(i).getUserDetails().getPhoneNo().equalsIgnoreCase(phoneNum)) {
        pos = i;
        bPosSelected = true;
        break;
      }
    }

    if (!bPosSelected) {
      pos = 999;
    }

    for (int i = 0; i < list_recents.size(); i++) {
      TableRecentRecharge tempTableRecentRecharge = list_recents.get(i);
      if (tempTableRecentRecharge.getUserDetails().getPhoneNo().equalsIgnoreCase(phoneNum)) {
        tempTableRecentRecharge.setIndexHighlightNum(phoneNum.length());

      } else {
        String phoneNumberLocal;
        try {
          phoneNumberLocal =
              tempTableRecentRecharge.getUserDetails().getPhoneNo().substring(0, phoneNum.length());
          if (phoneNum.equalsIgnoreCase(phoneNumberLocal)) {
            tempTableRecentRecharge.setIndexHighlightNum(phoneNumberLocal.length());
          } else {
            tempTableRecentRecharge.setIndexHighlightNum(0);
          }
        } catch (Exception ex) {
          tempTableRecentRecharge.setIndexHighlightNum(0);
        }
      }
    }
    return pos;
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    // Exactly 10 characters hides the keyboard and shows the radios; a leading 0 flags the number,
    // otherwise recents are matched or detection starts. Any other length clears the sim choice,
    // operator, circle and serviceType and hides the panel. Under 10, an entry that is empty or
    // does not start with 0 still refreshes the highlights.
    if (!(charSequence.toString().length() < 10)) {
      if (charSequence.toString().length() == 10) {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(
            Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edittext_phone_num.getWindowToken(), 0);
        ll_radio_message_parent.setVisibility(View.VISIBLE);
        if (("" + charSequence.charAt(0)).equalsIgnoreCase("0")) {
          edittext_phone_num.setError("Enter valid number");
        } else {
          setHighlightRecentList();
          edittext_phone_num.setError(null);
        }
      } else {
        ll_radio_message_parent.setVisibility(View.GONE);
        ll_pre_post_bottom.setVisibility(View.GONE);
        radio_prepaid.setChecked(false);
        radio_postpaid.setChecked(false);
        // Resetting the spinners to position 0 fires their listeners, which re-evaluate the browse
        // button.
        spinner_operator.setSelection(0);
        spinner_region.setSelection(0);
        serviceType = 0;
      }
    } else {
      ll_radio_message_parent.setVisibility(View.GONE);
      ll_pre_post_bottom.setVisibility(View.GONE);
      radio_prepaid.setChecked(false);
      radio_postpaid.setChecked(false);
      spinner_operator.setSelection(0);
      spinner_region.setSelection(0);
      serviceType = 0;
      if (charSequence.length() > 0) {
        if (("" + charSequence.charAt(0)).equalsIgnoreCase("0")) {
          edittext_phone_num.setError("Enter valid number");
        } else {
          setHighlightRecentList();
          edittext_phone_num.setError(null);
        }
      } else {
        setHighlightRecentList();
      }
    }
  }

  private void setHighlightRecentList() {
    // On the phone outlet, an exact number match fills the form from that recent with from 0;
    // otherwise a 10-digit entry starts operator detection. The recents adapter is then rebuilt so
    // the new highlight lengths show. With no recents, detection still starts for 10 digits.
    if (list_recents != null && list_recents.size() != 0) {
      if (outletId == 26460) {
        int pos = getItemRecentMatchedPos();
        if (pos != 999) {
          fillDetailsOfRecentDataTapped(list_recents.get(pos), 0);
        } else {
          String mobileNo = edittext_phone_num.getText().toString();
          if (mobileNo.length() == 10) {
            getAdhocOperatorRegion(mobileNo);
          }
        }
      }
      recent_adapter = new RecentRechargeListAdapter(context, list_recents);
      listview_recentRecharge.setAdapter(recent_adapter);
    } else if (outletId == 26460 && edittext_phone_num.getText().toString().length() == 10) {
      getAdhocOperatorRegion(edittext_phone_num.getText().toString());
    }
  }

  private void getAdhocOperatorRegion(String mobile) {
    // Shows the operator loader and sends the number for detection. Offline, nothing is sent.
    if (pb_operator_loader != null && pb_operator_loader.getVisibility() == View.GONE) {
      pb_operator_loader.setVisibility(View.VISIBLE);
    }

    HashMap<String, String> map = new HashMap<>();
    map.put("mobileNo", mobile);
    if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
      new RechargeApis(map, BaseActivity.apiHeaderCall()).execute(RechargeApis.GET_ADHOC_REGION_OPERATOR,
          callBackAdhoc);
    }
  }

  @Override
  public void onSliderClick(BaseSliderView slider) {
  }

  @Override
  public void onPageScrolled(int i, float v, int i1) {
  }

  @Override
  public void onPageSelected(int i) {
  }

  @Override
  public void onPageScrollStateChanged(int i) {
  }

  @Override
  public void onBackPressed() {
    // When this screen is not the task root, back works as usual. As the task root, for example
    // when opened from a deep link, it flags home for refresh, opens it and finishes.
    if (!isTaskRoot()) {
      super.onBackPressed();
    } else {
      StaticData.isHomeRefresh = true;
      SendIntentHelper.getInstance().sendIntentTo(context, "HOME",
          new Bundle());
      finish();
    }
  }

  @Override
  public void updatePlan() {
    // A plan picked in RechargePlansFragment arrives through StaticData.tableTopUps. Its price
    // replaces the amount and the footer is recomputed. Nothing happens while no plan is stored.
    if (StaticData.tableTopUps != null) {
      textView_rechg_amount.setText("" + StaticData.tableTopUps.getPrice());
      tv_amount_rupee_symbol.setVisibility(View.VISIBLE);
      updateFooterSummary(0);
    }
  }

  public void initDialog(String message) {
    // The dialog is created once, cannot be cancelled, and is shown before its views are looked
    // up. The message is rendered from HTML, and only the OK button stays visible; it dismisses
    // the dialog.
    if (alert == null) {
      alert = new Dialog(this, R.style.DialogSlideAnim);
      alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
      alert.setCancelable(false);
      alert.setContentView(R.layout.dialog_two_button);
      alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    if (!alert.isShowing()) {
      alert.show();
    }
    CrownitTextView tv_message = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
    tv_message.setTextColor(Color.parseColor("#000000"));
    tv_message.setTextSize(14);
    HtmlSpanner mSpanner = new HtmlSpanner();
    tv_message.setText(mSpanner.fromHtml(message));
    CrownitButton OK = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
    View Cancel = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
    OK.setText("OK");
    OK.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alert.dismiss();
      }
    });
    Cancel.setVisibility(View.GONE);
  }

  public void hideKeyboard() {
    // Hides the soft keyboard from the focused view. With no focused view, nothing happens.
    View view = RechargeActivity.this.getCurrentFocus();
    if (view != null) {
      InputMethodManager imm =
          (InputMethodManager) RechargeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  private void validatePhoneNumber(String str) {
    // Operator 50 flags a number that does not start with 2. At 8 characters with an account
    // entered, it either flags an account that is not 10 long or fetches the amount. Operator 52
    // flags a leading 0. Other operators are not checked.
    switch (optr_selected_landline) {
      case 50: //MTNL
        if (str.length() > 0 && str.charAt(0) != '2') {
          tv_number_with_std.setError(" Please enter a valid 8 digit Telephone Number start with 2");
        } else {
          tv_number_with_std.setError(null);
        }
        if (str.length() == 8 && tv_account_no.getText().toString().length() > 0) {
          if (tv_account_no.getText().toString().length() != 10) {
            tv_account_no.setError("Please enter a valid 10 digit account no.");
          } else {
            getLandlineAmount();
          }
        }
        break;
      case 52: //BSNL
        if (str.length() > 0 && str.charAt(0) == '0') {
          tv_number_with_std.setError(" Please enter a valid 10 digit Telephone Number without " +
              "prefix 0");
        } else {
          tv_number_with_std.setError(null);
        }
        break;
    }
  }

  public boolean isTraiLimitChecked(String amount, String phone, int type, int outletId) {
    // Looks for a recent booking with the same number (on DTH, the account number) and the same
    // amount text. If one is under 31 minutes old, 1,860,000 ms, the dialog of the given type
    // shows and true is returned. For example, booked at 10:00:00 and now 10:20:00 gives a gap of
    // 1,200,000 ms, so payment is blocked.
    if (list_recents == null || list_recents.size() == 0) {
      return false;
    }
    long currentTime = System.currentTimeMillis();
    switch (outletId) {
      case 26460:
        for (int i = 0; i < list_recents.size(); i++) {
          if (list_recents.get(i).getUserDetails().getPhoneNo() != null) {
            if (list_recents.get(i).getUserDetails()
                .getPhoneNo()
                .equalsIgnoreCase(phone) &&
                list_recents.get(i).getBookingAmount().equalsIgnoreCase(amount)) {
              long recentTime = getTimeFromDateInMillis(list_recents.get(i).getDatetime());
              // An unparseable booking time ends the scan with false, without checking later
              // entries.
              if (recentTime == 0) {
                return false; //assuming no trai limit is exceeded
              }
              if ((currentTime - recentTime) < 31 * 60 * 1000) {
                showTraiDialog(type);
                return true;
              }
            }
          }
        }
        break;
      case 28870:
        for (int i = 0; i < list_recents.size(); i++) {
          if (list_recents.get(i).getUserDetails().getPhoneNo() != null) {
            if (list_recents.get(i).getUserDetails()
                .getPhoneNo()
                .equalsIgnoreCase(phone) &&
                list_recents.get(i).getBookingAmount().equalsIgnoreCase(amount)) {
              long recentTime = getTimeFromDateInMillis(list_recents.get(i).getDatetime());
              if (recentTime == 0) {
                return false; //assuming no trai limit is exceeded
              }
              if ((currentTime - recentTime) < 31 * 60 * 1000) {
                showTraiDialog(type);
                return true;
              }
            }
          }
        }
        break;
      case 28871:
        for (int i = 0; i < list_recents.size(); i++) {
          // DTH compares the customer id against the recent's account number, converted to text so
          // that a null becomes "null".
          if (phone != null) {
            if (("" + list_recents.get(i).getAccountNo())
                .equalsIgnoreCase(phone) &&
                list_recents.get(i).getBookingAmount().equalsIgnoreCase(amount)) {
              long recentTime = getTimeFromDateInMillis(list_recents.get(i).getDatetime());
              if (recentTime == 0) {
                return false; //assuming no trai limit is exceeded
              }
              if ((currentTime - recentTime) < 31 * 60 * 1000) {
                showTraiDialog(type);
                return true;
              }
            }
          }
        }
        break;
    }
    return false;
  }

  private long getTimeFromDateInMillis(String d) {
    // Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone. Any failure, including a
    // null input, gives 0.
    long time = 0;
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date = simpleDateFormat.parse(d);
      time = date.getTime();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return time;
  }

  private void showTraiDialog(int i) {
    // 1 for recharge, 2 for landline bill payment
    String message = " ";
    // Type 1 uses the recharge text and 2 the bill text. Any other type shows a dialog holding a
    // single space.
    switch (i) {
      case 1: //recharge
        message = "As per TRAI regulations, you cannot recharge the same amount on the same " +
            "number within 30 minutes.";
        break;
      case 2: //landline bill payment
        message =
            "As per TRAI regulations, you cannot pay the bill of the same amount on the same number " +
                "within 30 minutes.";
        break;
    }
    showDialog(message);
  }

  private void updateJsonAndMakePayment(String amount, String phoneStr, String simType,
                                        String operatorName, String circleName, int operatorId,
                                        int circleId) {
    // Builds the TableRecharge JSON for the current outlet and returns early when the repeat check
    // blocks. It then recomputes the rewards the same way as updateFooterSummary and starts
    // PurchaseSummaryActivity with them.
    Intent purchase_summary_intent = new Intent(context, PurchaseSummaryActivity.class);
    purchase_summary_intent.putExtra("outletData", fulloutletdataResult);
    //update json string here
    TableRecharge tableRecharge;
    String json = "";
    int points = 0, tambola_tickets = 0;
    switch (outletId) {
      case 26460:
        // A sim type other than "postpaid" uses the recharge wording (1), and postpaid uses the
        // bill wording (2). The "simtype" extra is read from the radio, while the JSON uses the
        // simType argument.
        if (isTraiLimitChecked(amount, phoneStr, !simType.equalsIgnoreCase("postpaid") ? 1 : 2, outletId)) {
          return;
        }
        purchase_summary_intent.putExtra("outletId", 26460);
        if (radio_postpaid.isChecked()) {
          purchase_summary_intent.putExtra("simtype", "postpaid");
        } else {
          purchase_summary_intent.putExtra("simtype", "prepaid");
        }

        tableRecharge = new TableRecharge();
        // Parsing and reprinting normalizes the amount, so "0250" is stored as "250".
        tableRecharge.setAmount("" + Integer.parseInt(amount));
        tableRecharge.setPhoneNo(phoneStr);
        tableRecharge.setSimType(simType);
        tableRecharge.setType("phone");
        TableTopUps tempOperatorTopUp = new TableTopUps();
        tempOperatorTopUp.setName(operatorName);
        tempOperatorTopUp.setId(operatorId);
        tableRecharge.setOperator(tempOperatorTopUp);
        TableTopUps tempRegionTopUp = new TableTopUps();
        tempRegionTopUp.setName(circleName);
        tempRegionTopUp.setId(circleId);
        tableRecharge.setRegion(tempRegionTopUp);
        json = gson.toJson(tableRecharge);
        break;
      case 28871:
        if (isTraiLimitChecked(amount, tv_customer_id.getText().toString(), 1, outletId)) {
          return;
        }
        purchase_summary_intent.putExtra("outletId", 28871);
        purchase_summary_intent.putExtra("simtype", "postpaid");
        tableRecharge = new TableRecharge();
        tableRecharge.setAmount("" + Integer.parseInt(amount));
        tableRecharge.setType("dth");
        tableRecharge.setAccountNo(tv_customer_id.getText().toString());
        TableTopUps tempOperatorTopUpBres = new TableTopUps();
        tempOperatorTopUpBres.setName(operatorName);
        tempOperatorTopUpBres.setId(operatorId);
        tableRecharge.setOperator(tempOperatorTopUpBres);
        json = gson.toJson(tableRecharge);
        break;
      case 28870:
        // Fetched amounts for operators 50 and 52 start with the rupee sign, so substring(1)
        // compares only the digits after it with the recent amounts.
        if (isTraiLimitChecked((optr_selected_landline == 52 || optr_selected_landline == 50)
            ? amount.substring(1) : amount, tv_number_with_std.getText().toString(), 2, outletId)) {
          return;
        }
        purchase_summary_intent.putExtra("outletId", 28870);
        purchase_summary_intent.putExtra("simtype", "postpaid");
        tableRecharge = new TableRecharge();
        tableRecharge.setType("landline");
        TableTopUps tempOperator = new TableTopUps();
        tempOperator.setName(operatorName);
        tempOperator.setId(operatorId);
        tableRecharge.setOperator(tempOperator);
        // for mtnl and bsnl the amount is fetched from api call and shown with the rupee symbol
        switch (optr_selected_landline) {
          case 50: // mtnl
            tableRecharge.setAccountNo(tv_account_no.getText().toString());
            tableRecharge.setPhoneNo(tv_number_with_std.getText().toString());
            tableRecharge.setAmount(
                "" + amount.substring(1, amount.length()));// removing rupee symbol from
            // string
            break;
          case 52: // bsnl
            tableRecharge.setAccountNo(tv_account_no.getText().toString());
            tableRecharge.setPhoneNo(tv_number_with_std.getText().toString());
            // selected value from spinner
            tableRecharge.setServiceType(mainJsonData.getLandline().get(spinner_operator.getSelectedItemPosition() - 1).getServiceType().get(spinner_service_Type.getSelectedItemPosition() - 1));
            tableRecharge.setAmount(
                "" + amount.substring(1, amount.length()));// removing rupee symbol from
            // string
            break;
          case 51: // reliance landline
            tableRecharge.setPhoneNo(tv_number_with_std.getText().toString());
            tableRecharge.setAmount("" + amount);
            break;
        }
        json = gson.toJson(tableRecharge);
        break;
    }
    // Uses the same reward rule as the footer. A fetched "₹499.5" rounds to 500, and with crowns 4
    // it gives 20 points before the maxCrowns cap. A parse failure leaves points at 0 and compares
    // 0 with threshold.
    int tempAmount = 0;
    try {
      if (optr_selected_landline == 52 || optr_selected_landline == 50) {
        float f = Float.parseFloat(amount.substring(1, amount.length()));
        tempAmount = Math.round(f);
      }
      else {
        tempAmount = Integer.parseInt(amount);
      }
      points = crowns * tempAmount / 100;
    } catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    if (maxCrowns > 0 && points > maxCrowns) {
      points = maxCrowns;
    }
    if (tempAmount >= threshold) {
      tambola_tickets = lotteryCount;
    }
    // The extras carry the reward counts and the JSON. They carry the outlet details twice: as the
    // raw response text and, when parsed, re-serialized.
    purchase_summary_intent.putExtra("from", 6);
    purchase_summary_intent.putExtra("recharge", 1);
    purchase_summary_intent.putExtra("crowns", points);
    purchase_summary_intent.putExtra("ticket", tambola_tickets);
    if (discount != 0) {
      purchase_summary_intent.putExtra("discount", discount);
    }
    purchase_summary_intent.putExtra("rechargeString", json);
    purchase_summary_intent.putExtra("outletName", "Recharge");
    if (fullOutletData != null) {
      purchase_summary_intent.putExtra("outletresult", gson.toJson(fullOutletData));
    }
    startActivity(purchase_summary_intent);
  }

  public void setValidatorToFeild(int selected_operator) {
    // Replaces the number field's filters with a single maximum length: 8 for operator 50, 10 for
    // 52 and 11 for 51, matching the validation lengths. Other ids keep the current filters.
    switch (selected_operator) {
      case 50:
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(8);
        tv_number_with_std.setFilters(FilterArray);
        break;
      case 52:
        FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(10);
        tv_number_with_std.setFilters(FilterArray);
        break;
      case 51:
        FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(11);
        tv_number_with_std.setFilters(FilterArray);
        break;
    }
  }

}
