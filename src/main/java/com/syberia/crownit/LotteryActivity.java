package com.syberia.crownit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.CallbackManager;
import com.syberia.adapters.LotteryPlayerAdapter;
import com.syberia.adapters.LotteryTicketGridAdapter;
import com.syberia.adapters.RecyclerPlayingAdapter;
import com.syberia.crownit.util.ControllableAppBarLayout;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.WeeklyRushGame;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.ApiSavingCardModel;
import com.syberia.models.TableLotteryHome;
import com.syberia.models.TableLotteryPrizes;
import com.syberia.models.TableLotteryWinner;
import com.syberia.models.TableLotteryWinnersLive;
import com.syberia.models.TablePromotions;
import com.syberia.utils.SessionManager;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.syberia.adapters.SavingCardDataListAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.OffersApis;
import com.syberia.db.DatabaseModel;
import com.syberia.fragments.InterstitialEFlyerAddDialogFragment;
import com.syberia.fragments.ShareWeeklyRushTemplateDialog;
import com.syberia.fragments.ShareWinnerTemplateDialog;
import com.syberia.helpers.AppIndexingHelper;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.ExpandableHeightGridView;
import com.syberia.helpers.FbInviteScreenHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.NewRegistrationFlowHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.TableLotteryDetails;
import com.syberia.models.TableLotteryTicket;
import com.syberia.models.TableSponser;
import com.syberia.models.TableWeeklyRushGame;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.LogThis;
import com.syberia.utils.StaticApiTags;
import com.syberia.utils.StaticData;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Implements the app bar offset callback to shrink and fade the prize header while collapsing,
 * LotteryTicketGridAdapter.LetsPlay to open the mini game from a ticket, WeeklyRushGame.LetsUpdate
 * to redraw after that game, and OnDismissListener to request the saving card when a dialog
 * closes.
 */
public class LotteryActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, LotteryTicketGridAdapter.LetsPlay, WeeklyRushGame.LetsUpdate, DialogInterface.OnDismissListener {

	int heightForSlider;
	/**
	 * accountId is read from a prize (the first one in getLotteryData, or the last prize the user
	 * won in setPreStateForDelta) and handed to every LotteryTicketGridAdapter built by
	 * setUpGridView.
	 */
	int accountId;
	int width;

	private LinearLayoutManager llm_rv;

	/**
	 * Prizes cycled by the prize slider. It points at lotteryData's prize list rather than a copy,
	 * and counter_image indexes into it.
	 */
	List<TableLotteryPrizes> prizeImages;
	/**
	 * Facebook callback manager created in onCreate and also published as
	 * StaticData.callbackManager, which onActivityResult feeds with every result.
	 */
	private CallbackManager callbackManager;

	private ImageView iv_timer_image;
	private LinearLayout ll_registrationstatus;
	private ImageView arrow_image;
	private ImageView back_button_lottery_activity;
	/**
	 * Total length of the draw in seconds, worked out in the concluded phase to derive
	 * StaticData.claimTime.
	 */
	private int lengthOfSession;
	private View view_top_blank;
	private ImageView fb_chr_authButton;
	private CrownitTextView tv_chr_title;
	private RelativeLayout rv_chr_phone_enter_parent;
	private CardView cv_chr_main;
	private CardView cv_frinds_login;
	LinearLayout ll_seeAllWinners;
	private CrownitTextView timer_count;
	/**
	 * Counts the back presses that showed the friend-invite screen: the first back press with the
	 * invite flag shows it and keeps the screen open, and later presses leave.
	 */
	private int showNagg;
	private AdView adView_wr_friends, adView_rush_banner;

	private LinearLayout ll_main_claim_success;
	CrownitTextView tv_friends_loginText;
	TwoWayView twv_friends;
	LinearLayout ll_friendsOthers;
	private CrownitTextView tv_no_thanks;
	private CrownitTextView tv_toolbar_text;
	private CrownitEditText et_chr_phone_num;
	private ImageView iv_chr_submit_btn;
    private CardView cv_promo_banner_1, cv_promo_banner_2, cv_promo_banner_3;
    private RelativeLayout rl_promo_banner_pHolder;
	private ApiPromotionModel.HomePromotions homepromo;
	View homePromotionMainView;
	Activity context;
	/**
	 * Position in the friend-winner list that fwRunnable shows next. It is reset to 0 when the
	 * sequence stops or runs out.
	 */
	int animIndex;
	private Animation anim_slide_in;
	private Animation anim_slide_out;
	/**
	 * View ids of the eight slot digits, indexed 0 to 7 by slot. Every spin, reset and font setup
	 * goes through this table, so its order is the digit order of the winning number.
	 */
	int[] arr_textviews_id = new int[]{R.id.tv_slot1, R.id.tv_slot2, R.id.tv_slot3, R.id.tv_slot4, R.id.tv_slot5, R.id.tv_slot6, R.id.tv_slot7, R.id.tv_slot8};
	/**
	 * Dash placeholders, one per slot, shown instead of the digit for slots not yet revealed in
	 * resetSlotMachineForWinningSpin.
	 */
	int[] arr_dash_textviews_id = new int[]{R.id.tv_dash_slot1, R.id.tv_dash_slot2, R.id.tv_dash_slot3, R.id.tv_dash_slot4, R.id.tv_dash_slot5, R.id.tv_dash_slot6, R.id.tv_dash_slot7, R.id.tv_dash_slot8};
	/**
	 * timerLottery counts down to the draw (setUpUI cases 1 and 5); nextPrizeTimer counts the gap
	 * between prizes during the live draw.
	 */
	CountDownTimer timerLottery, nextPrizeTimer;
	/**
	 * Counts down the time left to claim a prize or bonus ticket in the concluded phase.
	 * updateClaimTimer cancels the previous one before starting a new one.
	 */
	private CountDownTimer claimtimeTimer;
	private ApiSavingCardModel.SavingDetails savingCardData ;
	/**
	 * Set true to stop the idle random-spin runnable at its next run. startRandomSpinSlotMachine
	 * clears it before posting a new runnable, and a winning spin or a reload sets it.
	 */
	boolean killRunnable = false;
	/**
	 * Seconds of the gap after a prize. loadFriendWinnerAnimation fits its 5-second winner cards
	 * into this gap while more than 12 seconds would remain.
	 */
	int timeLeftForNextPrize;
	/**
	 * Copy of the "isClaim" intent extra. It is set back to 0 once the share-winner dialog has
	 * been shown, so later redraws skip that dialog.
	 */
	private int isclaimValue;
	private CrownitTextView tv_see_allmessage, tv_see_how;
	ControllableAppBarLayout appbar_lottery;
	private RelativeLayout ll;
	private View view_eFlyer_banner;
	private RelativeLayout container;
	private CrownitTextView pastwinner_iv;
	/**
	 * Number of tickets in the pre-draw phase, passed to the share template dialog.
	 */
	private int ticketCount = 0;
	/**
	 * When the prize fade-in ends, the image and the name row both start the fade-out, whose 2000
	 * ms start offset (set in PlayPrizeSlider) keeps the prize on screen. The fade-out's listener
	 * then moves to the next prize and fades in again, so the two listeners form a loop that
	 * PlayPrizeSlider starts.
	 */
	Animation.AnimationListener prize_Slide_in_listner = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			try {
				getPrizeImage(LotteryActivity.this).startAnimation(getAnimSlideOut(LotteryActivity.this));
				getPrizeNameCount(LotteryActivity.this).startAnimation(getAnimSlideOut(LotteryActivity.this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};
	/**
	 * Steps the prize slider back by one prize (wrapping to the last one) and slides it in again;
	 * on the first prize the rush banner ad, and on the eFlyer's priority slot the eFlyer banner,
	 * is faded in and faded out again after five seconds.
	 */
	Animation.AnimationListener prize_Slide_out_listner = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			try {
				// The loop advances only while play_prize_slider is true. PlayPrizeSlider sets it
				// when it starts the slider.
				if (play_prize_slider) {
					// counter_image starts at the last index and counts down. With three prizes
					// the order is 2, 1, 0, and then -1 wraps back to 2.
					counter_image--;
					if (counter_image == 0) {
						Picasso.with(context).load(prizeImages.get(counter_image).getPrizeDetails().getBannerImage()).into(getPrizeImage(LotteryActivity.this));
						getNoOfPrizesView(LotteryActivity.this).setText(prizeImages.get(counter_image).getPrizeCount() + "x");
						getPrizeNameLabel(LotteryActivity.this).setText("" + prizeImages.get(counter_image).getPrizeDetails().getName());
					} else if (counter_image == -1) {
						counter_image = prizeImages.size() - 1;
						Picasso.with(context).load(prizeImages.get(counter_image).getPrizeDetails().getBannerImage()).into(getPrizeImage(LotteryActivity.this));
						getNoOfPrizesView(LotteryActivity.this).setText(prizeImages.get(counter_image).getPrizeCount() + "x");
						getPrizeNameLabel(LotteryActivity.this).setText("" + prizeImages.get(counter_image).getPrizeDetails().getName());
					} else {
						Picasso.with(context).load(prizeImages.get(counter_image).getPrizeDetails().getBannerImage()).into(getPrizeImage(LotteryActivity.this));
						getNoOfPrizesView(LotteryActivity.this).setText(prizeImages.get(counter_image).getPrizeCount() + "x");
						getPrizeNameLabel(LotteryActivity.this).setText("" + prizeImages.get(counter_image).getPrizeDetails().getName());
					}
					try {
						// On the first prize, when ads are on and the rush banner ad has loaded,
						// the slider pauses for 5 seconds. The banner ad, the eFlyer view and the
						// explore container fade in now. After the delay the prize slides back in
						// and those views fade out and are hidden.
						if (counter_image == 0 && getSessionManager(LotteryActivity.this).getAdMobON() == 1 && isAdmobRushBannerLoaded(LotteryActivity.this)) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									getPrizeImage(LotteryActivity.this).startAnimation(getSlideInAnimation(LotteryActivity.this));
									getPrizeNameCount(LotteryActivity.this).startAnimation(getSlideInAnimation(LotteryActivity.this));
									// The fade-out's end listener hides the ad, the eFlyer view
									// and the explore container, so they end up GONE rather than
									// only transparent.
									Animation fadeOut = AnimationUtils.loadAnimation(LotteryActivity.this, R.anim.fade_out);
									fadeOut.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											if (getSessionManager(LotteryActivity.this).getAdMobON() == 1 && getRushBannerAdView(LotteryActivity.this) != null) {
												getRushBannerAdView(LotteryActivity.this).setVisibility(View.GONE);
											}
											getEFlyerBannerView(LotteryActivity.this).setVisibility(View.GONE);
											ll_main_explore_container.setVisibility(View.GONE);
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}
									});
									if (getSessionManager(LotteryActivity.this).getAdMobON() == 1 && getRushBannerAdView(LotteryActivity.this) != null) {
										getRushBannerAdView(LotteryActivity.this).startAnimation(fadeOut);
									}
									getEFlyerBannerView(LotteryActivity.this).startAnimation(fadeOut);
									ll_main_explore_container.startAnimation(fadeOut);
								}
							}, 5000L);
							// Making the views visible at the start of the fade-in is needed
							// because they were left GONE by the previous fade-out.
							Animation fadeIn = AnimationUtils.loadAnimation(LotteryActivity.this, R.anim.fade_in);
							fadeIn.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									getEFlyerBannerView(LotteryActivity.this).setVisibility(View.VISIBLE);
									ll_main_explore_container.setVisibility(View.VISIBLE);
									if (getSessionManager(LotteryActivity.this).getAdMobON() == 1 && getRushBannerAdView(LotteryActivity.this) != null) {
										getRushBannerAdView(LotteryActivity.this).setVisibility(View.VISIBLE);
									}
								}

								@Override
								public void onAnimationEnd(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}
							});
							getEFlyerBannerView(LotteryActivity.this).startAnimation(fadeIn);
							ll_main_explore_container.startAnimation(fadeIn);
							if (getSessionManager(LotteryActivity.this).getAdMobON() == 1 && getRushBannerAdView(LotteryActivity.this) != null) {
								getRushBannerAdView(LotteryActivity.this).startAnimation(fadeIn);
							}
						} else {
							// Otherwise, when an eFlyer banner is set and the slider index equals
							// that banner's priority, the same 5-second pause shows the eFlyer
							// image instead of the ad. The fade-in's start also posts an eFlyer
							// event through LocalyticsHelper with the banner's id and name.
							// Example: priority 1 with three prizes pauses on the second prize.
							if (getWrEFlyerBanner(LotteryActivity.this) != null && counter_image == getWrEFlyerBanner(LotteryActivity.this).getPriority()) {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										getPrizeImage(LotteryActivity.this).startAnimation(getSlideInAnimation(LotteryActivity.this));
										getPrizeNameCount(LotteryActivity.this).startAnimation(getSlideInAnimation(LotteryActivity.this));
										Animation fadeOut = AnimationUtils.loadAnimation(LotteryActivity.this, R.anim.fade_out);
										fadeOut.setAnimationListener(new Animation.AnimationListener() {
											@Override
											public void onAnimationStart(Animation animation) {
											}

											@Override
											public void onAnimationEnd(Animation animation) {
												getEFlyerBanner(LotteryActivity.this).setVisibility(View.GONE);
												getEFlyerBannerView(LotteryActivity.this).setVisibility(View.GONE);
												ll_main_explore_container.setVisibility(View.GONE);
											}

											@Override
											public void onAnimationRepeat(Animation animation) {
											}
										});
										getEFlyerBanner(LotteryActivity.this).startAnimation(fadeOut);
										getEFlyerBannerView(LotteryActivity.this).startAnimation(fadeOut);
										ll_main_explore_container.startAnimation(fadeOut);
									}
								}, 5000L);
								Animation fadeIn = AnimationUtils.loadAnimation(LotteryActivity.this, R.anim.fade_in);
								fadeIn.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {
										getEFlyerBannerView(LotteryActivity.this).setVisibility(View.VISIBLE);
										getEFlyerBanner(LotteryActivity.this).setVisibility(View.VISIBLE);
										ll_main_explore_container.setVisibility(View.VISIBLE);
										LocalyticsHelper.postWREflyerEvent("" + getEFlyerBannerId(LotteryActivity.this), getEFlyerBannerName(LotteryActivity.this), context);
									}

									@Override
									public void onAnimationEnd(Animation animation) {
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}
								});
								getEFlyerBannerView(LotteryActivity.this).startAnimation(fadeIn);
								ll_main_explore_container.startAnimation(fadeIn);
								getEFlyerBanner(LotteryActivity.this).startAnimation(fadeIn);
								// Returning here skips the immediate slide-in below; the delayed
								// runnable starts it instead, so the prize stays hidden while the
								// banner is shown.
								return;
							}
							// Any other prize slides straight back in, which keeps the loop
							// running.
							getPrizeImage(LotteryActivity.this).startAnimation(getSlideInAnimation(LotteryActivity.this));
							getPrizeNameCount(LotteryActivity.this).startAnimation(getSlideInAnimation(LotteryActivity.this));
						}
					} catch (Exception e) {
						// If showing a banner throws, the prize still slides in here, so the loop
						// continues even without the banner.
						getPrizeImage(LotteryActivity.this).startAnimation(getSlideInAnimation(LotteryActivity.this));
						getPrizeNameCount(LotteryActivity.this).startAnimation(getSlideInAnimation(LotteryActivity.this));
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};
	private ImageView iv_state_circle;
	private LinearLayout ll_empty_friend_list_playing;
	private RelativeLayout rl_reff_winner_image;
	private ImageView iv_winner_image_overlay;
	private RelativeLayout rl_weelyrush_toggle;
	private Switch switch_on_off;


	private ImageView img_fb_share, img_whatsapp_share;
	private LinearLayout ll_reff_smart_msg;
	private LinearLayout ll_promo_reff;
	LinearLayout ll_main_explore_container;
	/**
	 * Set from the "rushCardBottomSection" extra. getFriendsData then opens the playing-this-week
	 * panel on the first page, unless the see-all band has taken its place.
	 */
	boolean isFromRushCardBottomSection = false;
	private ImageView iv_winner_image_claim;
	private CrownitTextView tv_winner_name_claim;
	private RelativeLayout ll_mainPrizeWonUI;
	private RelativeLayout rl_top_prizeUI;
	/**
	 * Parsed participants and winners response. The toggle handlers set it to null, so the
	 * concluded phase of the next rush requests it again.
	 */
	ApiListingModel.LotteryWinningGuys lotteryWinningGuys;
	private RelativeLayout rl_bottom_prizeUI;
	private RelativeLayout rl_bonus_sug_text;
	/**
	 * Winner cards for the prize just drawn, rebuilt by addWinnerstoList and played by
	 * loadFriendWinnerAnimation.
	 */
	List<TableLotteryWinnersLive> friendsWhoWon;
	private CrownitTextView tv_upcomming_timer_label;
	private CrownitTextView tv_wr_ontext, tv_wr_offtext;
	private ImageView iv_wwr_dot;
	private LinearLayout ll_wr_fb_share_parent;
	private LinearLayout ll_wr_fb_share;
	private ImageView img_wr_fb_share;
	private CrownitTextView tv_showNoTicketsMessage;
	private ImageView timer;
	/**
	 * Entries of the horizontal participants strip: every friend participant, then up to five
	 * others.
	 */
	private List<TableLotteryWinner> listOfFriends;
	private CrownitTextView live_tv;
	private CrownitTextView timer_live_tv;
	/**
	 * Login card title from the lottery response, reused as the title of the friends-list login
	 * card in handleUserStatus.
	 */
	String mlogintext;
	private LinearLayout ll_prize_name_count;
	private CrownitButton btn_ShareOnFb;
	private android.graphics.Bitmap bitEflySave;
	private android.graphics.Bitmap bitEflySave1;
	private SimpleTarget target;
	private Target loadtarget,loadtarget1;
	private AutoLoopLayout mAutoLoopLayout;
	private LinearLayout ll_menu_box;
	private LinearLayout ll_survey_main;
	private CrownitTextView tv_total_prize_worth, tv_band_text, tv_noofprizes;
	private ImageView iv_chr_phone;
	private Bitmap logo;
	private CrownitTextView tv_prizeName,tv_prizeName_new,tv_prize_txt_label, tv_winnerName,tv_winnerName_new;
	private ImageView iv_winnerImage_new;
	LinearLayout ll_main_view_overcoordinate;
	private LinearLayout ll_list_friends;
	private RecyclerView gridView;
	private LotteryTicketGridAdapter gridAdapter;
	private LinearLayout ll_menu;
	LinearLayout ll_preHeader, ll_liveHeader, ll_comingSoon;
	private Handler mHandler;
	private Runnable mRunnable;
	private ImageView iv_prizeImage_claim;
	private RecyclerView lv_playing_this_week;
	private RecyclerPlayingAdapter lv_playing_this_week_adapter;
	private LinearLayout linear_main;
	private ImageView iv_pepsi_logo;
	/**
	 * Index into prizeImages of the prize the slider shows now.
	 */
	int counter_image = 0;
	private Handler fwHandler;
	private Runnable fwRunnable;
	private ImageView mPrizeImage;
	private ProgressBar mProgressBar;
	private InterstitialAd mInterstitialAd;
	private CrownitTextView tv_prize_amt,tv_prize_name;
	/**
	 * Lets the prize slider loop advance; see prize_Slide_out_listner.
	 */
	boolean play_prize_slider = true;
	/**
	 * API call results
	 */
	private String lottery_result_from_delta_call;
	/**
	 * lottery_result_from_delta_call and this field hold responses parked while a delta update is
	 * pending. When timerLottery finishes, it passes them to getLotteryData and getFriendsData
	 * instead of calling the API again.
	 */
	private String lottery_friends_result_from_delta;
	private SessionManager sessionManager;
	private String s;

	/**
	 * Weekely rush var
	 */
	private TablePromotions fri_wr_eFlyer_banner;
	/**
	 * fri_wr_eFlyer_banner and this field hold the cached eFlyers whose source is "fri_wr_prize"
	 * and "wed_wr_prize". onCreate picks one of them for the eFlyer image according to the toggle
	 * side.
	 */
	private TablePromotions wed_wr_eFlyer_banner;
	/**
	 * The eFlyer banner for the current toggle side. The prize slider compares its priority with
	 * counter_image to decide when to show it.
	 */
	private TablePromotions wr_eFlyer_banner;
	/**
	 * Cached eFlyer with source "wr_full_screen", shown as a full-screen interstitial by
	 * loadBitmaphome.
	 */
	private TablePromotions wr_full_screen;
	private List<TablePromotions> eFlyers;

	TwoWayView twv_others;


	private ApiPromotionModel.HomePromotions homePromotions;
	private ImageView iv_eFlyer_banner;

	/**
	 * Scale factor derived in onOffsetChanged from the app bar position; see there for the
	 * formula.
	 */
	private double cons = 0;
	private String noOfTickets;
	/**
	 * Page of the participants list sent with every request. Page 1 replaces the lists in
	 * getFriendsData; the All tab's scroll listener increments it, and stopAllthreadsReloadData
	 * sets it back to 1.
	 */
	private int pageNo = 1;

	/**
	 * Either "Friends" or "All". The tab click handlers switch only when the other tab is current,
	 * and the paging listener fetches more only for "All".
	 */
	private String tabSelected = "Friends";
	private CrownitTextView tv_tab_friends;
	private CrownitTextView tv_tab_all;
	private String TAG = LotteryActivity.class.getSimpleName();

	/**
	 * True while the see-all (poach) band replaces the participants strip; it stops getFriendsData
	 * from opening the panel automatically.
	 */
	private boolean isSellWinnersVisible = false;

	/**
	 * True while a page of participants is being fetched. It stops the scroll listener from asking
	 * again until callBackLotteryGuys clears it.
	 */
	private boolean loading;


	ApiOffersModel.Lottery lotteryData;
	/**
	 * Names for the values setUpUI switches on: 1 pre-draw countdown, 2 and 3 live, 4 concluded, 5
	 * the countdown drawn for a type-2 delta.
	 */
	private static final int PRE_LOTTERY = 1;
	private static final int LIVE_LOTTERY = 2;
	private static final int MID_LOTTERY = 3;
	private static final int POST_LOTTERY = 4;
	private static final int DELTA_2 = 5;
	/**
	 * Index of the prize being drawn in the live phase. loadNextPrize's timer adds one when the
	 * gap ends, and SpinNextNumber uses it to pick the next prize.
	 */
	int prizeNoLive;
	/**
	 * Set when the last prize's final digit has spun. getLotteryData then shows the concluded
	 * phase regardless of the status in the response. The toggle handlers clear it.
	 */
	private boolean isLotteryFinised = false;
	private boolean isFastSpin = true;
	/**
	 * Set by updateYouWonPrizeUi when the user won any prize; sent with the poach band click
	 * event.
	 */
	private boolean isUserWon = false;
	/**
	 * "Pre", "Live" or "Post" for the weekly rush analytics event; it keeps its previous value for
	 * any other status.
	 */
	private String loccurrentLotteryStatus = "None";
	/**
	 * 0 or 1, passed to LotteryPlayerAdapter so the strip can tell a finished rush from a running
	 * one.
	 */
	int hasLotteryConcluded;

	/**
	 * DELTA UPDATES
	 */
	private boolean isDeltaStringSaved = false;
	/**
	 * isDeltaStringSaved and this flag are set once a delta lottery or friends response has been
	 * parked. They stop a second response from replacing it, and the countdown's end checks them
	 * to replay the parked strings.
	 */
	private boolean isDeltaFriendsSaved = false;
	/**
	 * Set by the countdown tick before it asks for a delta update. callBackLottery then checks the
	 * response code itself before parsing.
	 */
	private boolean isLotteryDeltaCall = false;
	/**
	 * Digits of the current prize collected by vibrateOnMatch, one character per slot, with 'j'
	 * for the logo face.
	 */
	private String finalKey = "";
	/**
	 * Toggle details loaded from the session in onCreate. Each toggle switch stores its new
	 * default rush type back into the session through this object.
	 */
	private TableLotteryHome lotteryHomeData;
	private ImageView iv_prize;
	/**Lottery list of friends and others list */
	private List<TableLotteryWinner> lotteryPlayerOthers = new ArrayList<>();
	private List<TableLotteryWinner> lotteryPlayerFriends = new ArrayList<>();
	LotteryPlayerAdapter lotteryPlayerAdapter;
	private ProgressDialog pd_saving;
	/**
	 * True until listOfWinners has filled the strip for the current rush; the toggle handlers set
	 * it again so the next rush fills the strip.
	 */
	private boolean mFlagfriend = true;
	/**
	 * "Please Wait.." dialog shown while a toggle reloads; callBackLottery dismisses it and
	 * onDestroy closes it if it is still showing.
	 */
	private ProgressDialog mToggleProgress;
	private ImageView iv_prizeImage_new;


	/**
	 * Receives a page of participants. loading is cleared first, so the All tab can request again
	 * even after an error. A null result or the literal string "null" only shows the error
	 * snackbar.
	 */
	NetworkInterface callBackLotteryGuys = new NetworkInterface() {
		@Override
		public void callback(String Result) {
			setLoading(LotteryActivity.this, false);
			if (Result != null && !Result.equals("null")) {
				new StringBuilder().append("Result: ").append(Result);
			} else {
				getTag(LotteryActivity.this);
			}
			if (Result != null && !Result.equals("null")) {
				invokeGetFriendsData(LotteryActivity.this, Result);
			}
			else new SnackbarHelper(getContainer(LotteryActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
		}
	};
    /**
     * Sent as the "showShare" extra to LotteryHistoryActivity. getLotteryData sets it to 1 or 0
     * from the toggle's share flags for the current side, or 2 when there are no toggle details;
     * the toggle handlers set it as well.
     */
    private int showShareonPastWinner = 2;
    private boolean isAdmob_rush_banner_loaded = false;
    private boolean isAdmob_rush_friends_loaded = false;
    /**
     * Rush type sent with every request. 5 is the classic rush (isNewWeeklyrush false) and any
     * other value marks the new rush. It comes from a deep link, intent extras, the toggle default
     * or a toggle switch.
     */
    int rush_type = 5;
    /**
     * Rush type from the second path segment of a VIEW deep link. When non-zero it takes priority
     * over every other source in onCreate.
     */
    int rush_typeDeeplink = 0;
    boolean isToggleVisible = false;
    /**
     * Set by a toggle switch. The next successful lottery response first calls
     * stopAllthreadsReloadData and then clears it.
     */
    boolean stopAllthreads = false;
    /**
     * True for any rush type other than 5. It is passed to the grid, strip and list adapters.
     */
    boolean isNewWeeklyrush = false;
    /**
     * Id and name of the eFlyer banner shown in the slider, posted with the eFlyer event when that
     * banner fades in.
     */
    private int eFlyerBannerId = 0;
    private String eFlyerBannerName = "NONE";
    /**
     * Handles every lottery response: the first load, toggle reloads, the countdown's end and the
     * delta tick. The intermediate screen and the progress views are hidden before anything else,
     * so they close even when the response is an error.
     */
    NetworkInterface callBackLottery = new NetworkInterface() {
        @Override
        public void callback(String result) {


            findViewById(R.id.v_intermediate_screen).setVisibility(View.GONE);

            findViewById(R.id.progress_bar_white_bar).setVisibility(View.GONE);

            setLoading(LotteryActivity.this,false);

            try {
                // A null progress bar throws here. That also skips the lottery dialog dismissal
                // below, because both share this try block.
                getProgressBar(LotteryActivity.this).setVisibility(View.GONE);

                if (getToggleProgress(LotteryActivity.this)!=null)
                {
                    if (getToggleProgress(LotteryActivity.this).isShowing())
                    {
                        getToggleProgress(LotteryActivity.this).dismiss();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result == null || result.equals("null")) {
                getTag(LotteryActivity.this);
            } else {
                getTag(LotteryActivity.this);
                new StringBuilder().append("Result: ").append(result);
            }

            // A null or "null" result only shows the error snackbar, and the current screen state
            // stays.
            if (result == null || result.equals("null")) {
                new SnackbarHelper(getContainer(LotteryActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            } else {
                // Timers, the idle spin and the slider of the previous rush are stopped before the
                // new rush is drawn, so they do not keep ticking into the new views.
                if (stopAllthreads) {
                    stopAllthreadsReloadData();
                    stopAllthreads = false;
                }

                try {
                    // For a delta call the response code is checked here: 0 shows the error, 1 is
                    // drawn, and other codes are ignored. A normal call goes straight to
                    // getLotteryData, which checks the code itself.
                    if (getLotteryDeltaCall(LotteryActivity.this)) {
                        lotteryData = gson.fromJson(result, ApiOffersModel.Lottery.class);
                        switch (lotteryData.getResponseCode()) {
                            case 0:
                                new SnackbarHelper(getContainer(LotteryActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                                break;
                            case 1:
                                invokeGetLotteryData(LotteryActivity.this, result);
                                break;
                        }
                    } else {
                        invokeGetLotteryData(LotteryActivity.this, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(getContainer(LotteryActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            }
        }

    };
    /**
     * Closes the loading dialog and, when the response code is 1, shows the saving popup;
     * savingDialogNew itself returns when there are no savings. A parse failure is logged to
     * Crashlytics and nothing is shown.
     */
    NetworkInterface callBackSavingCard = new NetworkInterface() {

        @Override
        public void callback(String Result) {

            try {
                if (getPdSaving(LotteryActivity.this) != null) {
                    if (getPdSaving(LotteryActivity.this).isShowing()) {
                        getPdSaving(LotteryActivity.this).cancel();
                        setSavingProgressDialog(LotteryActivity.this,null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (Result != null) {
                try {

                    LotteryActivity obj  =  LotteryActivity.this;
                    setSavingCardData(obj, obj.gson.fromJson(Result, ApiSavingCardModel.SavingDetails.class));
                    if (getSavingCardData(LotteryActivity.this).getResponseCode()==1) {

                        savingDialogNew();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);

                }
            }

        }

    };
    /**
     * On response code 1 the raw response is cached under "HOME_PRMT", the explore banner is built
     * and the eFlyers are saved in the session. Entries with source "full_screen_home" show an
     * interstitial once the stored home time has passed and both onboarding screens were shown.
     * Entries with source "tips" have their id and name stored, and their image is saved in the
     * session as Base64.
     */
    NetworkInterface callBackHomePromotions = new NetworkInterface() {
        @Override
        public void callback(String Result) {


            if (Result != null) {
                Result.equals("null");
            }


            if (Result == null || Result.equals("null")) {

                try {
                    homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                try {
                    setHomePromotions(LotteryActivity.this, gson.fromJson(Result, ApiPromotionModel.HomePromotions.class));
                    switch (getHomePromotions2(LotteryActivity.this).getResponseCode()) {
                        // default sits before case 0 without a break, so every code other than 1
                        // also hides the promotion view.
                        default:

                        case 0:
                            homePromotionMainView.setVisibility(View.GONE);
                            break;
                        case 1:
                            new CommonFunctions().deleteAndInsertEntryInCache(context, "HOME_PRMT", "N/A", "Home Promotions", Result, StaticApiTags.HOME_PROMOTION_TIME);
                            setUpHomePromotionalBanner(Result);

                            setEFlyers(LotteryActivity.this, getHomePromotions2(LotteryActivity.this).geteFlyers());

                            if (getEFlyers(LotteryActivity.this) != null && getEFlyers(LotteryActivity.this).size() > 0) {
                                // The stored eFlyer data and tip image are cleared before the new
                                // response is saved, so a list without a "tips" entry leaves no
                                // tip image from an earlier response.
                                LotteryActivity.getSessionManager(LotteryActivity.this).setEFlyData(null);
                                LotteryActivity.getSessionManager(LotteryActivity.this).setEFlytipBit(null);
                                LotteryActivity.getSessionManager(LotteryActivity.this).setEFlyData(Result);
                                for (int i = 0; i < getEFlyers(LotteryActivity.this).size(); i++) {
                                    if (((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getSource() != null) {

                                        if (((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getSource().equalsIgnoreCase("full_screen_home")) {

                                            Calendar cal = Calendar.getInstance();
                                            long timeNow = cal.getTimeInMillis();
                                            // getEFlyHomeTime is the earliest time the home
                                            // interstitial may show again; loadBitmaphomeBanner
                                            // moves it forward by the banner frequency in hours.
                                            if (LotteryActivity.getSessionManager(LotteryActivity.this).getEFlyHomeTime() <= timeNow) {
                                                if (LotteryActivity.getSessionManager(LotteryActivity.this).isOnBoardingImageShown() && LotteryActivity.getSessionManager(LotteryActivity.this).isOnBoardingSurveyShown()) {

                                                    loadBitmaphomeBanner(((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getBanner(), i);

                                                }

                                            }

                                        }
                                    }
                                    if (((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getSource() != null) {
                                        if (((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getSource().equalsIgnoreCase("tips")) {
                                            LotteryActivity.getSessionManager(LotteryActivity.this).setLoadTipEfyerBannerIdName("" + ((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getId(), ((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getName());
                                            loadBitmapTip(((TablePromotions) getEFlyers(LotteryActivity.this).get(i)).getBanner());
                                        }
                                    }
                                }

                            } else {
                                LotteryActivity.getSessionManager(LotteryActivity.this).setEFlyData(null);
                                LotteryActivity.getSessionManager(LotteryActivity.this).setEFlytipBit(null);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    homePromotionMainView.setVisibility(View.GONE);
                    CrashlyticsHelper.logExcption(e);
                }
            }

        }
    };

    /**
     * The static accessors and setters from here on take the activity as an argument, so anonymous
     * listeners, timers and runnables reach its private fields and methods through one entry
     * point. Most are plain reads or writes of one field.
     */
    public static boolean getDeltaStringSaved(LotteryActivity obj) {
        return obj.isDeltaStringSaved;
    }

    public static void setAdmobRushBannerLoaded(LotteryActivity obj,boolean admob_rush_banner_loaded) {
        obj.isAdmob_rush_banner_loaded = admob_rush_banner_loaded;
    }

    public static boolean getFastSpin(LotteryActivity obj) {
        return obj.isFastSpin;
    }

    public static void setAdmobRushFriendsLoaded(LotteryActivity obj,boolean admob_rush_friends_loaded) {
        obj.isAdmob_rush_friends_loaded = admob_rush_friends_loaded;
    }

    public static boolean getLotteryDeltaCall(LotteryActivity obj) {
        return obj.isLotteryDeltaCall;
    }

    public static void setFastSpin(LotteryActivity obj,boolean fastSpin) {
        obj.isFastSpin = fastSpin;
    }

    public static boolean getUserWon(LotteryActivity obj) {
        return obj.isUserWon;
    }

    public static void setLotteryDeltaCall(LotteryActivity obj,boolean isLotteryDelta)
    {
        obj.isLotteryDeltaCall = isLotteryDelta;
    }

    public static ImageView getEFlyerBanner(LotteryActivity obj) {
        return obj.iv_eFlyer_banner;
    }

    public static void setLotteryFinished(LotteryActivity obj,boolean isFinised)
    {
        obj.isLotteryFinised = isFinised;
    }

    public static ImageView getPrizeImageNew(LotteryActivity obj) {
        return obj.iv_prizeImage_new;
    }

    public static void setLoading(LotteryActivity obj,boolean val)
    {
        obj.loading = val;
    }

    public static ImageView getTimerImage(LotteryActivity obj) {
        return obj.iv_timer_image;
    }

    public static void setLogo(LotteryActivity obj,Bitmap bitmap)
    {
        obj.logo = bitmap;
    }

    public static ImageView getWinnerImageNew(LotteryActivity obj) {
        return obj.iv_winnerImage_new;
    }

    public static void setFlagFriend(LotteryActivity obj,boolean flag)
    {
        obj.mFlagfriend = flag;
    }

    public static ImageView getWwrDot(LotteryActivity obj) {
        return obj.iv_wwr_dot;
    }

    public static void setHandler(LotteryActivity obj,Handler handler)
    {
        obj.mHandler = handler;
    }

    public static LinearLayout getLinearMain(LotteryActivity obj) {
        return obj.linear_main;
    }

    public static void setInterstitialAd(LotteryActivity obj,InterstitialAd interstitialAd)
    {
        obj.mInterstitialAd = interstitialAd;
    }

    public static CrownitTextView getLiveTv(LotteryActivity obj) {
        return obj.live_tv;
    }

    public static void setRunnable(LotteryActivity obj,Runnable runnable)
    {
        obj.mRunnable= runnable;
    }

    public static LinearLayout getEmptyFriendListPlaying(LotteryActivity obj) {
        return obj.ll_empty_friend_list_playing;
    }

    public static void setToggleProgress(LotteryActivity obj,ProgressDialog progressDialog)
    {
        obj.mToggleProgress = progressDialog;
    }

    public static LinearLayout getListFriends(LotteryActivity obj) {
        return obj.ll_list_friends;
    }

    public static void setPageNo(LotteryActivity obj,int no)
    {
        obj.pageNo = no;
    }

    public static RelativeLayout getMainPrizeWonUI(LotteryActivity obj) {
        return obj.ll_mainPrizeWonUI;
    }

    public static void setSavingProgressDialog(LotteryActivity obj,ProgressDialog progressDialog)
    {
        obj.pd_saving = progressDialog;
    }

    public static LinearLayout getMenuBox(LotteryActivity obj) {
        return obj.ll_menu_box;
    }

    public static void setSavingCardData(LotteryActivity obj,ApiSavingCardModel.SavingDetails savingDetails)
    {
        obj.savingCardData = savingDetails;
    }

    public static LinearLayout getPrizeNameCount(LotteryActivity obj) {
        return obj.ll_prize_name_count;
    }

    public static void setShowShareOnPastWinner(LotteryActivity obj,int val)
    {
        obj.showShareonPastWinner = val;
    }

    public static LinearLayout getRegistrationStatus(LotteryActivity obj) {
        return obj.ll_registrationstatus;
    }

    public static void setTabSelected(LotteryActivity obj,String tabSelected)
    {
        obj.tabSelected = tabSelected;
    }

    public static LinearLayout getWrFbShare(LotteryActivity obj) {
        return obj.ll_wr_fb_share;
    }

    /**
     * position is the index of the next prize: addWinnerstoList reads the prize at position - 1,
     * the one just drawn.
     */
    public static void invokeAddWinnerstoList(LotteryActivity obj,int pos)
    {
      obj.addWinnerstoList(pos);
    }

    public static LinearLayoutManager getRecyclerLayoutManager(LotteryActivity obj) {
        return obj.llm_rv;
    }

    public static void invokeAnimateViewToBottom(LotteryActivity obj)
    {
        obj.animate_view_to_bottom();
    }

    public static boolean getLoading(LotteryActivity obj) {
        return obj.loading;
    }

    public static void invokeArrowAnimation(LotteryActivity obj,int front_val)
    {
        obj.arrowAnimation(front_val);
    }

    public static Bitmap getLogo(LotteryActivity obj) {
        return obj.logo;
    }

    public static void invokeArrowImageClick(LotteryActivity obj)
    {
        obj.arrow_image_click();
    }

    public static TableLotteryHome getLotteryHomeData(LotteryActivity obj) {
        return obj.lotteryHomeData;
    }

    public static void invokeGetFriendsData(LotteryActivity obj,String data)
    {
        obj.getFriendsData(data);
    }

    public static String getLotteryFriendsResultFromDelta(LotteryActivity obj) {
        return obj.lottery_friends_result_from_delta;
    }

    public static void invokeGetLotteryData(LotteryActivity obj,String data)
    {
        obj.getLotteryData(data);
    }

    public static String getLotteryResultFromDeltaCall(LotteryActivity obj) {
        return obj.lottery_result_from_delta_call;
    }

    public static void invokeGetLotteryWinningGauys(LotteryActivity obj,int winnerImg,int index)
    {
         obj.getLotteryWinningGauys(winnerImg,index);
    }

    public static Handler getHandler(LotteryActivity obj) {
        return obj.mHandler;
    }

    public static void invokeHandleUserStatus(LotteryActivity obj,int type,int rewardRushLi){
        obj.handleUserStatus(type,rewardRushLi);
    }

    public static InterstitialAd getInterstitialAd(LotteryActivity obj) {
        return obj.mInterstitialAd;
    }

    public static void invokeLinearMainAnimation(LotteryActivity obj)
    {
        obj.linear_main_animation();
    }

    public static ImageView getPrizeImage(LotteryActivity obj) {
        return obj.mPrizeImage;
    }

    public static void invokeLiveAnimate(LotteryActivity obj)
    {
        obj.liveAnimate();
    }

    public static RelativeLayout getBonusSugTextLayout(LotteryActivity instance) {
        return instance.rl_bonus_sug_text;
    }

    /**
     * Rebuilds friendsWhoWon for the prize at position - 1. The user comes first, as "You" with
     * the session's own bitmap, if they won it; then every winner listed under the same prize id
     * in lotteryWinningGuys follows. Example: with three prizes, finishing prize 1 calls this with
     * 2, and the last spin calls it with 3, which lists the winners of prize 2. A position of 0
     * makes get(-1) throw, and the catch leaves the list empty.
     */
    private void addWinnerstoList(final int position) {
        try {

            friendsWhoWon = new ArrayList<>();
            // Only the user's own win decides whether the "You" entry is added; the loop over the
            // winners is the same in both branches.
            List<TableLotteryPrizes> lotteryPrizes = lotteryData.getLotteryDetails().getLotteryPrizes();

            //IF USer has won previous prize add it to list else leave it
            if (lotteryPrizes.get(position - 1).getIsUserWon() == 1) {
                //Means user has won the prize of previous position
                final TableLotteryWinnersLive tableLotteryWinnersMyself = new TableLotteryWinnersLive();
                tableLotteryWinnersMyself.setPrizeImage(lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getPrizeDetails().getBannerImage());
                tableLotteryWinnersMyself.setImage(sessionManager.getFbId());
                // The user's picture comes from the shared StaticData bitmap rather than a
                // download, so it is there at once.
                tableLotteryWinnersMyself.setWinnerBitmap(StaticData.userBitmap300);
                tableLotteryWinnersMyself.setiWon(1);
                tableLotteryWinnersMyself.setName("You");
                tableLotteryWinnersMyself.setPrizeName(lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getPrizeDetails().getName());
                friendsWhoWon.add(tableLotteryWinnersMyself);



                //Now check the matchings of the prize Ids of both the offer and the winner.


                final int prizeIdOffer = lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getId();

                // Prizes are matched on id, not position, so the winners come from whichever entry
                // of the participants response has the same id as the drawn prize.
                for (int i = 0; i < lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().size(); i++) {
                    //Run a loop for the prize size of the winning guys.
                    int prizeIdWinner = lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getId();

                    if (prizeIdOffer == prizeIdWinner) {
                        //This means we have a match.
                        for (int j = 0; j < lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getWinners().size(); j++) {
                            final TableLotteryWinnersLive tableLotteryWinnersLive = new TableLotteryWinnersLive();
                            tableLotteryWinnersLive.setiWon(0);
                            tableLotteryWinnersLive.setImage(lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getWinners().get(j).getUserDetails().getFbId());

                            try {
                                // The picture loads asynchronously. If it has not arrived when the
                                // card is shown, newPrizeAnimation loads it through
                                // FacebookProfilePicHelper instead.
                                String url = "https://graph.facebook.com/" + tableLotteryWinnersLive.getImage() + "/picture?width=300&height=300";
                                Picasso.with(context).load(url).into(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        if (bitmap != null) {
                                            tableLotteryWinnersLive.setWinnerBitmap(bitmap);

                                        }

                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            tableLotteryWinnersLive.setName(lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getWinners().get(j).getUserDetails().getFbName());

                            tableLotteryWinnersLive.setPrizeName(lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getPrizeDetails().getName());
                            tableLotteryWinnersLive.setPrizeImage(lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getPrizeDetails().getBannerImage());
                            friendsWhoWon.add(tableLotteryWinnersLive);

                        }
                    }

                }
            } else {

                // Same id matching and winner entries as above, without the user's own entry.
                int prizeIdOffer = lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getId();

                for (int i = 0; i < lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().size(); i++) {
                    //Run a loop for the prize size of the winning guys.
                    int prizeIdWinner = lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getId();

                    if (prizeIdOffer == prizeIdWinner) {
                        //This means we have a match.
                        for (int j = 0; j < lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getWinners().size(); j++) {
                            final TableLotteryWinnersLive tableLotteryWinnersLive = new TableLotteryWinnersLive();
                            tableLotteryWinnersLive.setiWon(0);
                            tableLotteryWinnersLive.setImage(lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getWinners().get(j).getUserDetails().getFbId());

                            try {
                                String url = "https://graph.facebook.com/" + tableLotteryWinnersLive.getImage() + "/picture?width=300&height=300";
                                Picasso.with(context).load(url).into(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        if (bitmap != null) {
                                            tableLotteryWinnersLive.setWinnerBitmap(bitmap);

                                        }

                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            tableLotteryWinnersLive.setName(lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getWinners().get(j).getUserDetails().getFbName());

                            tableLotteryWinnersLive.setPrizeName(lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getPrizeDetails().getName());
                            tableLotteryWinnersLive.setPrizeImage(lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getPrizeDetails().getBannerImage());
                            friendsWhoWon.add(tableLotteryWinnersLive);

                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Closes the playing-this-week panel. The strip slides down over 1.5 s; at its start the arrow
     * turns back and the blank overlay hides. At its end the toolbar expands, Friends becomes the
     * current tab, the strip is pinned to the bottom with a 5 px margin and fades back in over 2
     * s, and the arrow is pointed at opening again. Half a second in, the list area fades out and
     * the main registration card is worked out again.
     */
    private void animate_view_to_bottom() {
        try {

            final Animation animationUp = AnimationUtils.loadAnimation(this, R.anim.animate_to_bottom_lottery);
            animationUp.setDuration(1500);
            animationUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    invokeArrowAnimation(LotteryActivity.this,1);
                    getViewTopBlank(LotteryActivity.this).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    appbar_lottery.expandToolbar(true);
                    setTabSelected(LotteryActivity.this,"Friends");
                    twv_friends.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 5);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ll_friendsOthers.setLayoutParams(params);
                    runTextViewAnimation(LotteryActivity.this, 1);
                    ll_friendsOthers.setEnabled(true);
                    getEmptyFriendListPlaying(LotteryActivity.this).setVisibility(View.GONE);
                    getArrowImage(LotteryActivity.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPlayingThisWeek(LotteryActivity.this);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            ll_friendsOthers.startAnimation(animationUp);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    invokeLinearMainAnimation(LotteryActivity.this);
                    invokeHandleUserStatus(LotteryActivity.this,getSessionManager(LotteryActivity.this).getUserAccountType(),0);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 turns the arrow from 0 to 180 degrees (panel open) and any other value turns it back to 0,
     * about its centre over one second. fillAfter keeps the final angle after the animation ends.
     */
    private void arrowAnimation(int val) {
        RotateAnimation rotate;
        if(val==0){
            rotate = new RotateAnimation(0, 180, Animation.ABSOLUTE, arrow_image.getWidth()/2, Animation.ABSOLUTE, arrow_image.getHeight()/2);
        }else {
            rotate = new RotateAnimation(180, 0, Animation.ABSOLUTE, arrow_image.getWidth()/2, Animation.ABSOLUTE, arrow_image.getHeight()/2);
        }


        rotate.setDuration(1000);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        arrow_image.startAnimation(rotate);
    }

    /**
     * Points both the arrow and the blank overlay above the panel at closing it.
     * animate_view_to_bottom later points the arrow back at opening, so what a tap on the arrow
     * does follows the panel state.
     */
    private void arrow_image_click(){
        arrow_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeAnimateViewToBottom(LotteryActivity.this);
            }
        });

        view_top_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeAnimateViewToBottom(LotteryActivity.this);
            }
        });
    }

    public static ProgressBar getProgressBar(LotteryActivity instance) {
        return instance.mProgressBar;
    }

    public static void runFriendWinnerAnimation(LotteryActivity instance, List<TableLotteryWinnersLive> winnersLiveList) {
        instance.loadFriendWinnerAnimation(winnersLiveList);
    }

    public static Runnable getRunnable(LotteryActivity instance) {
        return instance.mRunnable;
    }

    /**
     * fromStart becomes loadNextPrize's isNewPrize flag, which decides whether the previous
     * prize's winners are collected.
     */
    public static void startLoadNextPrize(LotteryActivity instance, int position, int prize, boolean fromStart) {
        instance.loadNextPrize(position, prize, fromStart);
    }

    public static ProgressDialog getToggleProgress(LotteryActivity instance) {
        return instance.mToggleProgress;
    }

    /**
     * mode is sent as delta_id: "0" for a normal fetch and "2" for the countdown's delta update.
     */
    public static void callLotteryApi(LotteryActivity instance, String mode) {
        instance.lotteryApiCall(mode);
    }

    /**
     * Default green theme used when there is no sponsor. It colours the same views as
     * updateUiForSponser, restores the default timer drawables, and clears the logo so the slot
     * logo face falls back to the built-in drawable. The toggle label of the current side takes
     * the theme colour and the other one dark grey.
     */
    private void defaultLotteryUI() {
        try {

            findViewById(R.id.rl_top_ui_new).setBackgroundColor(Color.parseColor("#619A2F"));
            findViewById(R.id.ll_winner_new).setBackgroundColor(Color.parseColor("#619A2F"));

            tv_toolbar_text.setText(" Weekly Rush");

            ll.setBackgroundColor(Color.parseColor("#619A2F"));
            tv_prize_name.setTextColor(Color.parseColor("#619A2F"));
            timer_count.setTextColor(Color.parseColor("#619A2F"));
            tv_prize_amt.setTextColor(Color.parseColor("#619A2F"));
            tv_noofprizes.setTextColor(Color.parseColor("#619A2F"));
            appbar_lottery.setBackgroundColor(Color.parseColor("#619A2F"));
            getWindow().setStatusBarColor(Color.parseColor("#619A2F"));
            timer.setBackgroundResource(R.drawable.timer_new);
            iv_timer_image.setBackgroundResource(R.drawable.timer_new);

            logo = null;

            if (switch_on_off.isChecked()) {
                tv_wr_offtext.setTextColor(Color.parseColor("#373737"));
                tv_wr_ontext.setTextColor(Color.parseColor("#619A2F"));
                switch_on_off.getTrackDrawable().setColorFilter(Color.parseColor("#619A2F"), PorterDuff.Mode.SRC_IN);

            } else {
                tv_wr_offtext.setTextColor(Color.parseColor("#619A2F"));
                tv_wr_ontext.setTextColor(Color.parseColor("#373737"));
                switch_on_off.getTrackDrawable().setColorFilter(Color.parseColor("#619A2F"), PorterDuff.Mode.SRC_IN);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getPageNo(LotteryActivity instance) {
        return instance.pageNo;
    }

    public static void playNewPrizeAnimation(LotteryActivity instance, TableLotteryWinnersLive item) {

        instance.newPrizeAnimation(item);
    }

    public static ProgressDialog getPdSaving(LotteryActivity instance) {
        return instance.pd_saving;
    }

    public static void startPepsiLogoAnimation(LotteryActivity instance) {
        instance.pepsiLogoAnimation();
    }

    /**
     * Opens the Facebook share dialog with an Open Graph object for a win: the prize name goes
     * into the description, the winner id into the object URL, and imgurl into the image. A
     * callback registered on callbackManager shows a snackbar on success or error, and any
     * exception shows the error snackbar.
     */
    private void fb_share(String imgurl, String prizename, String winnerid) {
        try {
            ShareDialog shareDialog = new ShareDialog(this);

            ShareOpenGraphObject.Builder object=new ShareOpenGraphObject.Builder()
                    .putString("og:type", "prizehub_fb.feedback")
                    .putString("og:title", "Prize Hub - Weekly Rush Winner")
                    .putString("og:description", "I just won "+prizename+" on this Friday's Weekly Rush. Thanks PrizeHub for all the love !")
                    .putString("og:url", "http://rewards.example/winners/"+winnerid)
                    .putString("og:image", imgurl);
            ShareOpenGraphObject action1 = object
                    .putString("books:isbn", "0-553-57340-3")
                    .build();

            ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                    .setActionType("prizehub_fb:add").putObject("feedback", action1)
                    .build();

            ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                    .setPreviewPropertyName("feedback").setAction(action)
                    .build();

            ShareDialog.show(this, content);

            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    new SnackbarHelper(getContainer(LotteryActivity.this), "Successfully posted on Fb", SnackbarHelper.duration(1));
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    getTag(LotteryActivity.this);
                    error.toString();
                    error.printStackTrace();
                    new SnackbarHelper(getContainer(LotteryActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(1));
                }
            });

        } catch (Exception e) {
            new SnackbarHelper(container, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(1));
        }
    }

    public static void startPlayingThisWeek(LotteryActivity instance) {
        instance.playing_this_week();
    }

    /**
     * Parses a page of participants. Page 1 replaces both lists, sets the tab counts, may park or
     * cache the response, fills the strip once, and attaches the panel's click, tab and paging
     * listeners. Later pages only add other participants and refresh the list. A response code of
     * 0 shows the error snackbar.
     */
    private void getFriendsData(final String rushWinnerResponse) {
        try {
            lotteryWinningGuys = gson.fromJson(rushWinnerResponse, ApiListingModel.LotteryWinningGuys.class);

            switch (lotteryWinningGuys.getResponseCode()) {
                case 0:
                    new SnackbarHelper(container, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    break;
                case 1:
                    // Only the first page resets the lists, tab counts and listeners, and is kept
                    // in shared static state for a screen opened after a claim; further pages go
                    // to the else branch.
                    if (pageNo == 1) {
                        StaticData.rushWinnerResponse = rushWinnerResponse;
                        lotteryPlayerFriends.clear();

                        lotteryPlayerFriends.clear();
                        lotteryPlayerOthers.clear();
                        lotteryPlayerFriends.addAll(lotteryWinningGuys.getFriendParticipants());
                        lotteryPlayerOthers.addAll(lotteryWinningGuys.getOtherParticipants());
                        // The counts read "Friends (n)" and "All (n)". All uses the server's
                        // total, which can be larger than the rows loaded so far.
                        if(lotteryPlayerFriends.size()<=0){
                            tv_tab_friends.setText("Friends (0)");
                        }
                        else {
                            tv_tab_friends.setText("Friends (" + lotteryPlayerFriends.size() + ")");
                        }
                        if(lotteryWinningGuys.getTotalParticipants()<=0){
                            tv_tab_all.setText("All (0)");
                        }
                        else {
                            tv_tab_all.setText("All (" + lotteryWinningGuys.getTotalParticipants() + ")");
                        }
                        if (sessionManager.getSavedRushFriendsData() != null) {
                            // Caching happens only when a copy is already saved in the session. A
                            // delta friends response (flag 1) is parked for the countdown's end
                            // and the method returns before the strip and listeners are touched,
                            // unless the lottery response itself is a type-2 delta.
                            if (lotteryWinningGuys.getLotteryDetails().getIsDeltaResponse() == 1 && !isDeltaFriendsSaved
                                    && lotteryData.getLotteryDetails().getIsDeltaResponse() != 2) {

                                lottery_friends_result_from_delta = rushWinnerResponse;
                                isDeltaFriendsSaved = true;
                                if (lotteryData != null && lotteryData.getLotteryDetails() != null && lotteryData.getLotteryDetails().getId() != 0) {
                                    if (sessionManager.getCurrentLotteryId() == lotteryData.getLotteryDetails().getId()) {
                                        sessionManager.saveRushFriendsData(rushWinnerResponse);
                                    }
                                }
                                return;

                            }
                            // For a type-2 lottery delta the friends response is parked and saved
                            // but is still drawn now, since the screen is already in its delta
                            // state.
                            if (lotteryData.getLotteryDetails().getIsDeltaResponse() == 2 && !isDeltaFriendsSaved) {

                                lottery_friends_result_from_delta = rushWinnerResponse;
                                isDeltaFriendsSaved = true;
                                if (lotteryData != null && lotteryData.getLotteryDetails() != null && lotteryData.getLotteryDetails().getId() != 0) {
                                    if (sessionManager.getCurrentLotteryId() == lotteryData.getLotteryDetails().getId()) {
                                        sessionManager.saveRushFriendsData(rushWinnerResponse);
                                    }
                                }
                            }
                            // Once the draw is live (liveIn 0) every first page is saved, so
                            // isRushFriendsFromDB can redraw from the session.
                            if (lotteryData != null && lotteryData.getLotteryDetails().getLiveIn() == 0) {
                                sessionManager.saveRushFriendsData(rushWinnerResponse);
                            }
                        }
                        // listOfWinners runs once per rush; the toggle sets mFlagfriend again so
                        // the next rush refills the strip.
                        if (mFlagfriend)
                            listOfWinners();
                        if (isFromRushCardBottomSection) {
                            if (!isSellWinnersVisible) {
                                playing_this_week();
                            }
                        }
                        // The click and tab listeners are set again on every page-1 response and
                        // replace the earlier ones. addOnScrollListener below adds one more
                        // listener each time, and the loading flag stops those listeners from
                        // asking for the same page twice.
                        ll_friendsOthers.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startPlayingThisWeek(LotteryActivity.this);


                            }
                        });
                        arrow_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startPlayingThisWeek(LotteryActivity.this);
                            }
                        });
                        twv_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                startPlayingThisWeek(LotteryActivity.this);
                            }
                        });
                        tv_tab_friends.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (getTabSelected(LotteryActivity.this).equalsIgnoreCase("All")) {
                                    setTabSelected(LotteryActivity.this, "Friends");
                                    invokeSetAdapter(LotteryActivity.this, 0);
                                    tabSelectedAt(LotteryActivity.this, 0);
                                }
                            }
                        });
                        tv_tab_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (getTabSelected(LotteryActivity.this).equalsIgnoreCase("Friends")) {
                                    setTabSelected(LotteryActivity.this, "All");
                                    invokeSetAdapter(LotteryActivity.this, 1);
                                    tabSelectedAt(LotteryActivity.this, 1);
                                }
                            }
                        });
                        // Paging for the All tab. While scrolling down, when the visible rows
                        // reach the end, the page number goes up and the next page is requested.
                        // Example: 10 rows, 6 visible starting at position 4, gives 6 + 4 >= 10,
                        // so page 2 is fetched and loading stays true until callBackLotteryGuys
                        // clears it.
                        lv_playing_this_week.addOnScrollListener(new RecyclerView.OnScrollListener() {

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                if (dy > 0) {
                                    if (getTabSelected(LotteryActivity.this).equalsIgnoreCase("All")) {

                                        int visibleItemCount = getRecyclerLayoutManager(LotteryActivity.this).getChildCount();
                                        int totalItemCount = getRecyclerLayoutManager(LotteryActivity.this).getItemCount();
                                        int pastVisibleItems = getRecyclerLayoutManager(LotteryActivity.this).findFirstVisibleItemPosition();

                                        if (!getLoading(LotteryActivity.this)) {
                                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount)//End of list
                                            {
                                                setLoading(LotteryActivity.this, true);
                                                setPageNo(LotteryActivity.this, getPageNo(LotteryActivity.this) + 1);
                                                invokeGetLotteryWinningGauys(LotteryActivity.this,lotteryData.getLotteryDetails().getId(),0);
                                            }
                                        }


                                    }
                                }
                            }
                        });
                    } else {
                        // Later pages add other participants only; friends are not added from
                        // them.
                        if (lotteryWinningGuys.getOtherParticipants().size() > 0) {
                            lotteryPlayerOthers.addAll(lotteryWinningGuys.getOtherParticipants());
                            lv_playing_this_week_adapter.notifyDataSetChanged();
                        }

                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new SnackbarHelper(container, "oops! Something went wrong. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Online, a cached "HOME_PRMT" response is drawn when getcachedApiData returns one (called
     * with true), and otherwise the home promotions are requested. Offline it only draws from the
     * cache (called with false), and hides the promotion view if that throws.
     */
    private void getHomePromotions(){
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            DatabaseModel.ApiResponseModel promotions = new CommonFunctions().getcachedApiData(context,"HOME_PRMT", "N/A", true);
            if(promotions == null) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "home");
                new ListingApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(ListingApis.PROMOTIONS_HOME_LIST, callBackHomePromotions);
            }else {
                setUpHomePromotionalBanner(promotions.getValue());
            }
        } else {
            try {
                DatabaseModel.ApiResponseModel promotions = new CommonFunctions().getcachedApiData(context,"HOME_PRMT","N/A", false);
                if(promotions != null)
                    setUpHomePromotionalBanner(promotions.getValue());

            } catch (final Exception e) {
                try {
                    homePromotionMainView.setVisibility(View.GONE);
                } catch (final Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
                CrashlyticsHelper.logExcption(e);
            }
        }
    }

    /**
     * Draws the whole screen from one lottery JSON. A response code other than 1 does nothing. It
     * reloads the ads and theme, syncs the account type and per-rush session state, parks delta
     * responses, may show the claim share dialog, sets the share band, and then draws the
     * pre-draw, live or concluded phase. Any exception shows the error snackbar and leaves the
     * screen as it was.
     */
    private void getLotteryData(String rushResponse) {
        try {
            mProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lotteryData = gson.fromJson(rushResponse, ApiOffersModel.Lottery.class);
            if (lotteryData.getResponseCode() == 1) {
                // Two static copies are kept: rushResponse feeds the claim relaunch in
                // lotteryApiCall, and lotteryResult feeds letsUpdate after the mini game.
                StaticData.rushResponse = rushResponse;
                StaticData.lotteryResult = rushResponse;
                updateSeeHowData(lotteryData.getLotteryDetails());
                // With ads on, both banner ads reload on every redraw and stay hidden. Their
                // loaded flags turn true in onAdLoaded and are read by the prize slider and
                // loadNextPrize to decide whether to show them.
                if (sessionManager.getAdMobON() == 1) {
                    try {
                        adView_rush_banner = (AdView) findViewById(R.id.adView_wr_prize);
                        AdRequest request = new AdRequest.Builder().build();
                        adView_rush_banner.loadAd(request);
                        adView_rush_banner.setVisibility(View.GONE);
                        isAdmob_rush_banner_loaded = false;
                        adView_rush_banner.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                LocalyticsHelper.postThirdPartyAdEvent("Banner", "Weekly Rush", context);
                                LotteryActivity.setAdmobRushBannerLoaded(LotteryActivity.this, true);
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        adView_wr_friends = (AdView) findViewById(R.id.adView_wr_friends);
                        AdRequest request = new AdRequest.Builder().build();
                        adView_wr_friends.loadAd(request);
                        adView_wr_friends.setVisibility(View.GONE);
                        isAdmob_rush_friends_loaded = false;
                        adView_wr_friends.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                LocalyticsHelper.postThirdPartyAdEvent("Banner", "Weekly Rush", context);
                                LotteryActivity.setAdmobRushFriendsLoaded(LotteryActivity.this, true);
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // A sponsor with a non-zero id recolours the screen. Otherwise the default
                    // theme applies and StaticData.isSponser is cleared, which the timers and
                    // labels check before using the sponsor colour.
                    if (lotteryData.getLotterySponser() != null && lotteryData.getLotterySponser().getId() != 0) {
                        updateUiForSponser(lotteryData.getLotterySponser());
                    } else {
                        defaultLotteryUI();
                        StaticData.isSponser = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lotteryData.isShowPastWinners()) {
                    pastwinner_iv.setVisibility(View.VISIBLE);
                } else {
                    pastwinner_iv.setVisibility(View.GONE);
                }
                if (lotteryData.getLoginTextData() != null) {
                    tv_chr_title.setText("" + lotteryData.getLoginTextData().getTitle());
                    mlogintext = lotteryData.getLoginTextData().getTitle();
                }
                // A user who skipped Facebook login is stored as account type 1 even when the
                // server reports 2. handleUserStatus and tabselected read this value to decide on
                // the login cards.
                if (sessionManager.getIsFbSkip().equals("1") && lotteryData.getUserAccessType() == 2) {
                    sessionManager.setUserAccountType(1);
                } else {
                    sessionManager.setUserAccountType(lotteryData.getUserAccessType());
                }
                // A new rush has started: reset the locally stored state of the previous one
                if (sessionManager.getCurrentLotteryId() != lotteryData.getLotteryDetails().getId()) {
                    // This runs before the delta branches return, so even a response that is only
                    // parked moves the session to the new rush id.
                    sessionManager.saveRushFriendsData(null);
                    sessionManager.setCurrentLotteryId(lotteryData.getLotteryDetails().getId());
                    sessionManager.setGameAttemptsLeft(5);
                    sessionManager.setLotteryResult(rushResponse);
                    sessionManager.setLotteryGameWon(false);
                }
                // Delta type 1: the response is only parked and the screen keeps its current
                // state. The friends page is requested with delta_id 2, and when timerLottery
                // finishes it replays the parked string.
                if (lotteryData.getLotteryDetails().getIsDeltaResponse() == 1 && !isDeltaStringSaved) {
                    lottery_result_from_delta_call = rushResponse;
                    isDeltaStringSaved = true;
                    getLotteryWinningGauys(lotteryData.getLotteryDetails().getId(), 2);
                    return;
                }
                // Delta type 2: the screen is drawn in its delta state (setUpUI(5), a countdown on
                // liveDiff) before the response is parked, so the user sees that countdown at
                // once.
                if (lotteryData.getLotteryDetails().getIsDeltaResponse() == 2 && !isDeltaStringSaved) {
                    setPreStateForDelta(lotteryData, rushResponse);
                    getLotteryWinningGauys(lotteryData.getLotteryDetails().getId(), 2);
                    lottery_result_from_delta_call = rushResponse;
                    isDeltaStringSaved = true;
                    return;
                }
                // After a claim relaunch the share-winner dialog may open. When
                // StaticData.getLoadTips is set and the toggle is shown, it opens only if the
                // current side allows sharing; in every other case it opens. isclaimValue is
                // cleared either way, so later redraws skip this.
                if (getIntent().hasExtra("isClaim") && isclaimValue == 1) {
                    if (StaticData.getLoadTips != null && lotteryHomeData != null
                            && lotteryHomeData.getToggleDetails() != null
                            && lotteryHomeData.getToggleDetails().getShowToggle() != 0) {
                        if (switch_on_off.isChecked()) {
                            if (lotteryHomeData.getToggleDetails().isOnShare()) {
                                String prizeName = "";
                                String prizeBannerImage = "";
                                // The first prize the user won supplies the name and banner; when
                                // none is marked, both stay empty strings.
                                for (TableLotteryPrizes prizes : lotteryData.getLotteryDetails().getLotteryPrizes()) {
                                    if (prizes.getIsUserWon() == 1) {
                                        prizeName = prizes.getPrizeDetails().getName();
                                        prizeBannerImage = prizes.getPrizeDetails().getBannerImage();
                                        break;
                                    }
                                }
                                ShareWinnerTemplateDialog dialog = new ShareWinnerTemplateDialog();
                                Bundle bundle = new Bundle();
                                bundle.putInt("idTextToShow", 2);
                                bundle.putBoolean("isFromClaim", true);
                                bundle.putString("prizeName", prizeName);
                                bundle.putString("prizeBannerImage", prizeBannerImage);
                                dialog.setArguments(bundle);
                                dialog.show(context.getFragmentManager(), "ShareWinnerTemplateDialog");
                            }
                        } else if (lotteryHomeData.getToggleDetails().isOffShare()) {
                            String prizeName = "";
                            String prizeBannerImage = "";
                            for (TableLotteryPrizes prizes : lotteryData.getLotteryDetails().getLotteryPrizes()) {
                                if (prizes.getIsUserWon() == 1) {
                                    prizeName = prizes.getPrizeDetails().getName();
                                    prizeBannerImage = prizes.getPrizeDetails().getBannerImage();
                                    break;
                                }
                            }
                            ShareWinnerTemplateDialog dialog = new ShareWinnerTemplateDialog();
                            Bundle bundle = new Bundle();
                            bundle.putInt("idTextToShow", 2);
                            bundle.putBoolean("isFromClaim", true);
                            bundle.putString("prizeName", prizeName);
                            bundle.putString("prizeBannerImage", prizeBannerImage);
                            dialog.setArguments(bundle);
                            dialog.show(context.getFragmentManager(), "ShareWinnerTemplateDialog");
                        }
                    } else {
                        String prizeName = "";
                        String prizeBannerImage = "";
                        for (TableLotteryPrizes prizes : lotteryData.getLotteryDetails().getLotteryPrizes()) {
                            if (prizes.getIsUserWon() == 1) {
                                prizeName = prizes.getPrizeDetails().getName();
                                prizeBannerImage = prizes.getPrizeDetails().getBannerImage();
                                break;
                            }
                        }
                        ShareWinnerTemplateDialog dialog = new ShareWinnerTemplateDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("idTextToShow", 2);
                        bundle.putBoolean("isFromClaim", true);
                        bundle.putString("prizeName", prizeName);
                        bundle.putString("prizeBannerImage", prizeBannerImage);
                        dialog.setArguments(bundle);
                        dialog.show(context.getFragmentManager(), "ShareWinnerTemplateDialog");
                    }
                    isclaimValue = 0;
                }
                // Ticket count as text for the analytics event posted below.
                noOfTickets = String.valueOf(lotteryData.getLotteryDetails().getTickets().size());
                int lotteryStatus = lotteryData.getLotteryDetails().getLotteryStatus();
                // Status 1 (before the draw). Account type 1 users get the share band according to
                // the session's share details and platforms. When toggle details exist, the
                // current toggle side then decides the band and sets showShareonPastWinner to 1 or
                // 0; without them it becomes 2.
                if (lotteryStatus == 1) {
                    loccurrentLotteryStatus = "Pre";
                    try {
                        ticketCount = lotteryData.getLotteryDetails().getTickets().size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (sessionManager.getUserAccountType() == 1) {
                            if (sessionManager.getShareDetails() != null && sessionManager.getShareDetails().isShare()) {
                                ll_wr_fb_share_parent.setVisibility(View.VISIBLE);
                                if (sessionManager.getShareDetails().getPlatform().isFacebook()) {
                                    img_fb_share.setVisibility(View.VISIBLE);
                                } else {
                                    img_fb_share.setVisibility(View.GONE);
                                }
                                if (sessionManager.getShareDetails().getPlatform().isWhatsapp()) {
                                    img_whatsapp_share.setVisibility(View.VISIBLE);
                                } else {
                                    img_whatsapp_share.setVisibility(View.GONE);
                                }
                            } else {
                                ll_wr_fb_share_parent.setVisibility(View.GONE);
                            }
                            // Swallows clicks on the share band outside its button
                            ll_wr_fb_share_parent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            ll_wr_fb_share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The share band is disabled for 5 seconds after a tap, so
                                    // taps inside that window are ignored.
                                    LotteryActivity.getWrFbShare(LotteryActivity.this).setClickable(false);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            LotteryActivity.getWrFbShare(LotteryActivity.this).setClickable(true);
                                        }
                                    }, 5000L);
                                    LocalyticsHelper.postWRShareEvent("Rush", "None", "" + rush_type, context);
                                    LotteryActivity.invokeShareWeeklyRush(LotteryActivity.this);
                                }
                            });
                        } else {
                            ll_wr_fb_share_parent.setVisibility(View.GONE);
                        }
                        if (lotteryHomeData != null && lotteryHomeData.getToggleDetails() != null) {
                            if (switch_on_off.isChecked()) {
                                if (lotteryHomeData.getToggleDetails().isOnShare()
                                        && sessionManager.getUserAccountType() == 1) {
                                    ll_wr_fb_share_parent.setVisibility(View.VISIBLE);
                                    showShareonPastWinner = 1;
                                } else {
                                    ll_wr_fb_share_parent.setVisibility(View.GONE);
                                    showShareonPastWinner = 0;
                                }
                            } else if (lotteryHomeData.getToggleDetails().isOffShare()
                                    && sessionManager.getUserAccountType() == 1) {
                                ll_wr_fb_share_parent.setVisibility(View.VISIBLE);
                                showShareonPastWinner = 1;
                            } else {
                                ll_wr_fb_share_parent.setVisibility(View.GONE);
                                showShareonPastWinner = 0;
                            }
                        } else {
                            showShareonPastWinner = 2;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (lotteryStatus == 2) {
                    try {
                        ll_wr_fb_share_parent.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loccurrentLotteryStatus = "Live";
                } else if (lotteryStatus == 3) {
                    try {
                        ll_wr_fb_share_parent.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loccurrentLotteryStatus = "Post";
                }
                LocalyticsHelper.postWeeklyRushEvent(noOfTickets, loccurrentLotteryStatus, "" + rush_type, context);
                // When the server does not ask for the no-ticket message, the phase comes from
                // statusToShow. isLotteryFinised forces 3 after the local draw ends, so the
                // concluded view shows before the server's status changes.
                if (lotteryData.getLotteryDetails().getShowNoTicketMessage() != 1) {
                    startRandomSpinSlotMachine();
                    prizeImages = lotteryData.getLotteryDetails().getLotteryPrizes();
                    // accountId comes from the first prize; an empty prize list throws here and
                    // the catch shows the error snackbar.
                    accountId = lotteryData.getLotteryDetails().getLotteryPrizes().get(0).getAccountId();
                    ll_friendsOthers.setVisibility(View.VISIBLE);
                    int statusToShow;
                    if (isLotteryFinised) {
                        statusToShow = 3;
                    } else {
                        statusToShow = lotteryData.getLotteryDetails().getLotteryStatus();
                    }
                    // Pre-draw: participants are requested, and the countdown, idle spin, prize
                    // slider and ticket grid start. The band keeps the server's text when
                    // updateSeeHowData applies it, otherwise it shows a default that depends on
                    // whether the user holds tickets.
                    if (statusToShow == 1) {
                        hasLotteryConcluded = 0;
                        getLotteryWinningGauys(lotteryData.getLotteryDetails().getId(), 0);
                        setUpUI(1);
                        startRandomSpinSlotMachine();
                        prizeImages = lotteryData.getLotteryDetails().getLotteryPrizes();
                        PlayPrizeSlider();
                        setUpGridView(lotteryData.getLotteryDetails().getTickets(), 0, 0, null);
                        if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
                            if (lotteryData.getLotteryDetails().getTickets().size() > 0) {
                                tv_band_text.setText("Tune in for weekly rush every "
                                        + lotteryData.getLotteryDetails().getLotteryDate());
                            } else {
                                tv_band_text.setText("Earn Weekly Rush Tickets");
                            }
                        }
                        tv_prize_txt_label.setText("Prizes");
                    } else if (statusToShow == 2) {
                        hasLotteryConcluded = 0;
                        tv_prize_txt_label.setText("Prizes");
                        if (isDeltaFriendsSaved) {
                            getFriendsData(lottery_friends_result_from_delta);
                        } else {
                            getLotteryWinningGauys(lotteryData.getLotteryDetails().getId(), 0);
                        }
                        int liveSince = lotteryData.getLotteryDetails().getLiveSince();
                        int lotteryDigitSpinInterval = lotteryData.getLotteryDetails().getLotteryDigitSpinInterval();
                        setUpGridView(lotteryData.getLotteryDetails().getTickets(), 0, 1, null);
                        // setUpUI(3) once at least two digit intervals have passed since going
                        // live, otherwise setUpUI(2); the two differ only in when the state circle
                        // starts blinking.
                        if (liveSince - lotteryDigitSpinInterval >= lotteryDigitSpinInterval) {
                            setUpUI(3);
                        } else {
                            setUpUI(2);
                        }
                        // Work out which prize is being drawn and how many of its 8 digits are already spun
                        int liveSince1 = lotteryData.getLotteryDetails().getLiveSince();
                        int lotteryDigitSpinInterval1 = lotteryData.getLotteryDetails().getLotteryDigitSpinInterval();
                        int nextPrizeInterval = lotteryData.getLotteryDetails().getNextPrizeInterval();
                        int spinDuration = lotteryDigitSpinInterval1 * 8;
                        int prizeCycle = spinDuration + nextPrizeInterval;
                        // Example: interval 5 s and gap 60 s give spinDuration 40 and prizeCycle
                        // 100. At liveSince 120, livePrize is 1 and the offset 20 is inside the
                        // spin, so 4 digits are spun. At liveSince 250, livePrize is 2 and the
                        // offset 50 is past the spin, so livePrize becomes 3 and spunDigits (250 -
                        // 300) / 5 = -10 is clamped to 0.
                        int livePrize = (int) Math.floor(liveSince1 / prizeCycle);
                        int cycleOffset = liveSince1 % prizeCycle;
                        if ((int) Math.floor((cycleOffset < 0 ? 0 : cycleOffset) / spinDuration) != 0) {
                            livePrize++;
                        }
                        timeLeftForNextPrize = nextPrizeInterval;
                        int spunDigits = (int) Math.floor((liveSince1 - prizeCycle * livePrize) / lotteryDigitSpinInterval1);
                        if (spunDigits < 0) {
                            spunDigits = 0;
                        }
                        // 8 spun digits is capped to 7, so the last digit still spins and its end
                        // starts the next prize.
                        if (spunDigits == 8) {
                            spunDigits = 7;
                        }
                        prizeNoLive = livePrize;
                        // The slider's animations are stopped and detached so it stops cycling
                        // over the prize being drawn.
                        mPrizeImage.clearAnimation();
                        ll_prize_name_count.clearAnimation();
                        mPrizeImage.setAnimation(null);
                        ll_prize_name_count.setAnimation(null);
                        try {
                            anim_slide_in.setAnimationListener(null);
                            anim_slide_out.setAnimationListener(null);
                            anim_slide_in.cancel();
                            anim_slide_out.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Picasso.with(context).load(lotteryData.getLotteryDetails().getLotteryPrizes().get(prizeNoLive).getPrizeDetails().getBannerImage()).into(mPrizeImage);
                        tv_noofprizes.setText(lotteryData.getLotteryDetails().getLotteryPrizes().get(prizeNoLive).getPrizeCount() + "x");
                        tv_prize_name.setText(lotteryData.getLotteryDetails().getLotteryPrizes().get(prizeNoLive).getPrizeDetails().getName());
                        new StringBuilder().append("!!!!!!!!!!!!!!!").append(prizeNoLive);
                        // Mid-prize: the grid gets the digits spun so far, minus the last one, as
                        // a map (with 4 spun, digits 0 to 2). Earlier wins are marked, and the
                        // winning spin resumes at spunDigits.
                        if (spunDigits != 0) {
                            Map<Integer, Integer> map = new HashMap<>();
                            for (int digit = 0; digit < spunDigits - 1; digit++) {
                                map.put(digit, lotteryData.getLotteryDetails().getLotteryPrizes().get(livePrize).getWinningLottery()[digit]);
                            }
                            setUpGridView(lotteryData.getLotteryDetails().getTickets(), 0, 1, map);
                            updateTicketsState(livePrize);
                            startSpinSlotMachineForWinner(lotteryData.getLotteryDetails().getLotteryPrizes().get(livePrize).getWinningLottery(),
                                    lotteryData.getLotteryDetails().getLotteryDigitSpinInterval(), spunDigits, 0);
                        } else {
                            // At a prize boundary after the first prize, the gap timer runs for
                            // prize livePrize, and prizeNoLive is set one lower because the
                            // timer's onFinish adds one. At the very start, prize 0 spins from its
                            // first digit.
                            timeLeftForNextPrize = lotteryData.getLotteryDetails().getNextPrizeInterval();
                            updateTicketsState(livePrize);
                            if (livePrize != 0) {
                                prizeNoLive = livePrize - 1;
                                loadNextPrize(livePrize, timeLeftForNextPrize, false);
                            } else {
                                startSpinSlotMachineForWinner(lotteryData.getLotteryDetails().getLotteryPrizes().get(0).getWinningLottery(),
                                        lotteryData.getLotteryDetails().getLotteryDigitSpinInterval(), spunDigits, 0);
                            }
                        }
                    } else if (statusToShow == 3) {
                        hasLotteryConcluded = 1;
                        if (lotteryWinningGuys == null) {
                            getLotteryWinningGauys(lotteryData.getLotteryDetails().getId(), 0);
                        } else if (lotteryWinningGuys.getFriendParticipants().size() > 0) {
                            twv_friends.setVisibility(View.VISIBLE);
                        }
                        setUpUI(4);
                        prizeImages = lotteryData.getLotteryDetails().getLotteryPrizes();
                        postLotteryConclusions(lotteryData);
                        // Length of the draw in seconds: 8 × interval × prizes + (prizes − 1) ×
                        // gap. Example: 5 s, 3 prizes and a 60 s gap give 120 + 120 = 240, and
                        // liveSince minus that becomes StaticData.claimTime.
                        lengthOfSession = lotteryData.getLotteryDetails().getLotteryDigitSpinInterval() * 8
                                * lotteryData.getLotteryDetails().getLotteryPrizes().size()
                                + (lotteryData.getLotteryDetails().getLotteryPrizes().size() - 1)
                                * lotteryData.getLotteryDetails().getNextPrizeInterval();
                        StaticData.claimTime = lotteryData.getLotteryDetails().getLiveSince() - lengthOfSession;
                        tv_prize_txt_label.setText("Prizes");
                        // Bonus ticket status 1 puts a placeholder ticket flagged 1 first in the
                        // grid and starts the claim timer; status 2 (the last branch) uses flag 2.
                        // With no bonus ticket or any other status, the you-won branch below
                        // applies.
                        if (lotteryData.getLotteryDetails().getBonusTicket() != null
                                && lotteryData.getLotteryDetails().getBonusTicket().getStatus() == 1) {
                            List<TableLotteryTicket> list = new ArrayList<>();
                            TableLotteryTicket ticket = new TableLotteryTicket();
                            ticket.setIsBonusTicket(1);
                            list.add(ticket);
                            for (int i = 0; i < lotteryData.getLotteryDetails().getTickets().size(); i++) {
                                list.add(lotteryData.getLotteryDetails().getTickets().get(i));
                            }
                            setUpGridView(list, 1, 2, null);
                            if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
                                tv_band_text.setText("Better luck next time. Claim your Bonus Ticket.");
                            }
                            tv_upcomming_timer_label.setText("Concluded");
                            iv_state_circle.setVisibility(View.VISIBLE);
                            iv_state_circle.setBackgroundResource(R.drawable.circle_red);
                            liveAnimate();
                            updateClaimTimer();
                        } else if (lotteryData.getLotteryDetails().getBonusTicket() == null
                                || lotteryData.getLotteryDetails().getBonusTicket().getStatus() != 2) {
                            setUpGridView(lotteryData.getLotteryDetails().getTickets(), 1, 2, null);
                            boolean isAnyTicketClaimed = false;
                            for (int i = 0; i < lotteryData.getLotteryDetails().getTickets().size(); i++) {
                                if (lotteryData.getLotteryDetails().getTickets().get(i).getIsClaimed() == 1) {
                                    isAnyTicketClaimed = true;
                                    break;
                                }
                            }
                            // The Claim Prize state needs no claimed ticket, claim time left, and
                            // a prize the user won. updateYouWonPrizeUi also stops the slider and
                            // shows that prize.
                            if (!isAnyTicketClaimed && lotteryData.getLotteryDetails() != null
                                    && lotteryData.getLotteryDetails().getClaimTimeLeft() != 0
                                    && updateYouWonPrizeUi(lotteryData.getLotteryDetails())) {
                                iv_state_circle.clearAnimation();
                                iv_state_circle.setVisibility(View.GONE);
                                tv_upcomming_timer_label.setText("Claim Prize");
                                if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
                                    tv_band_text.setText("Claim your prize");
                                }
                                tv_prize_txt_label.setText("Congratulations!");
                                updateClaimTimer();
                            } else {
                                tv_upcomming_timer_label.setText("Concluded");
                                tv_prize_txt_label.setText("Prizes");
                                if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
                                    tv_band_text.setText("Earn Weekly Rush Tickets");
                                }
                                iv_state_circle.setVisibility(View.VISIBLE);
                                iv_state_circle.setBackgroundResource(R.drawable.circle_red);
                                liveAnimate();
                            }
                        } else {
                            List<TableLotteryTicket> list = new ArrayList<>();
                            TableLotteryTicket ticket = new TableLotteryTicket();
                            ticket.setIsBonusTicket(2);
                            list.add(ticket);
                            for (int i = 0; i < lotteryData.getLotteryDetails().getTickets().size(); i++) {
                                list.add(lotteryData.getLotteryDetails().getTickets().get(i));
                            }
                            setUpGridView(list, 1, 2, null);
                            if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
                                tv_band_text.setText("Better luck next time. Unlock your Bonus Ticket.");
                            }
                            tv_upcomming_timer_label.setText("Concluded");
                            iv_state_circle.setVisibility(View.VISIBLE);
                            iv_state_circle.setBackgroundResource(R.drawable.circle_red);
                            liveAnimate();
                            updateClaimTimer();
                        }
                        // A non-empty poach text replaces the participants strip with a see-all
                        // band that opens the history screen, and isSellWinnersVisible stops the
                        // panel from opening automatically.
                        if (lotteryData.getLotteryDetails().isPoachVisible()
                                && lotteryData.getLotteryDetails().getPoachText() != null
                                && !lotteryData.getLotteryDetails().getPoachText().equalsIgnoreCase("")) {
                            if (pastwinner_iv.getVisibility() != View.VISIBLE) {
                                pastwinner_iv.setVisibility(View.VISIBLE);
                            }
                            ll_seeAllWinners.setVisibility(View.VISIBLE);
                            ll_friendsOthers.setVisibility(View.INVISIBLE);
                            isSellWinnersVisible = true;
                            tv_see_allmessage.setText("" + lotteryData.getLotteryDetails().getPoachText());
                            ll_seeAllWinners.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, LotteryHistoryActivity.class);
                                    intent.putExtra("showShare", LotteryActivity.getShowShareOnPastWinner(LotteryActivity.this));
                                    intent.putExtra("rush_type", "" + rush_type);
                                    startActivity(intent);
                                    if (LotteryActivity.getUserWon(LotteryActivity.this)) {
                                        LocalyticsHelper.postPoachEducationBandEvent("Yes", "" + rush_type, context);
                                    } else {
                                        LocalyticsHelper.postPoachEducationBandEvent("No", "" + rush_type, context);
                                    }
                                }
                            });
                        } else {
                            ll_friendsOthers.setVisibility(View.VISIBLE);
                            ll_seeAllWinners.setVisibility(View.GONE);
                            isSellWinnersVisible = false;
                        }
                    }
                } else {
                    // No-ticket message: only the coming-soon panel with the server's text, the
                    // prize slider and the idle spin are shown, and no countdown starts.
                    hasLotteryConcluded = 0;
                    getLotteryWinningGauys(lotteryData.getLotteryDetails().getId(), 0);
                    ll_friendsOthers.setVisibility(View.VISIBLE);
                    ll_comingSoon.setVisibility(View.VISIBLE);
                    startRandomSpinSlotMachine();
                    prizeImages = lotteryData.getLotteryDetails().getLotteryPrizes();
                    PlayPrizeSlider();
                    tv_showNoTicketsMessage.setText(lotteryData.getLotteryDetails().getNoTicketMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new SnackbarHelper(container, "oops! Something went wrong. Please try again.", SnackbarHelper.duration(1));
        }
    }

    /**
     * deltaId is sent as delta_id: getLotteryData passes 2 when it parks a delta response and 0
     * otherwise. A "test" launch makes no request, since onCreate feeds the test data directly.
     */
    private void getLotteryWinningGauys(int lotteryId, int deltaId) {
        if (getIntent().hasExtra("test")) {
            return;
        }
        try {
            // A claim launch reuses the cached rush winner response (the first page) for its first
            // page and skips the request. If no response is cached, it falls through to the network call.
            if (getIntent().hasExtra("isClaim") && getIntent().getIntExtra("isClaim", 0) == 1) {
                if (pageNo == 1 && StaticData.rushWinnerResponse != null) {
                    getFriendsData(StaticData.rushWinnerResponse);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The current pageNo goes with the request, so the scroll listener increments it before
        // calling.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> weekly_rush_data = new HashMap<>();
            weekly_rush_data.put("lotteryId", String.valueOf(lotteryId));
            weekly_rush_data.put("delta_id", String.valueOf(deltaId));
            weekly_rush_data.put("pageNo", String.valueOf(pageNo));
            weekly_rush_data.put("rush_type", "" + rush_type);
            OffersApis offersApis = new OffersApis(weekly_rush_data, new GetHeadersHelper(context)
                    .getApiHeaders());
            offersApis.execute(OffersApis.LOTTERY_FRIENDS, callBackLotteryGuys);
        } else {
            new SnackbarHelper(container, "We couldn't find an active internet connection. Please try again.",
                    SnackbarHelper.duration(0));
        }

    }

    public static ApiSavingCardModel.SavingDetails getSavingCardData(LotteryActivity activity) {
        return activity.savingCardData;
    }

    public static void invokeResetSlot(LotteryActivity activity, int code, int slot) {
        activity.resetSlot(code, slot);
    }

    /**
     * user_status is the session account type: 0 shows the phone number entry, 2 shows the
     * Facebook button instead, and 1 hides the main card. showCard 0 targets the main registration
     * card, shown one second after the toolbar collapses; 1 targets the card inside the friends
     * list. Afterwards, a login text whose showCard is 0 hides both cards whatever the status.
     */
    private void handleUserStatus(int user_status, int showCard) {
        tv_friends_loginText = (CrownitTextView) findViewById(R.id.tv_friends_login_chr_title);
        CrownitTextView tv_friend_login_ckr_signup = (CrownitTextView) findViewById(R.id.tv_friend_login_ckr_signup);
        ImageView fb_friend_login_chr_authButton = (ImageView) findViewById(R.id.fb_friend_login_chr_authButton);

        if (mlogintext != null)
            tv_friends_loginText.setText(mlogintext);
        if (showCard == 0) {
            switch (user_status) {
                case 0:
                    appbar_lottery.collapseToolbar(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           getRegistrationStatus(LotteryActivity.this).setVisibility(View.VISIBLE);
                        }
                    }, 1000);
                    iv_chr_submit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewRegistrationFlowHelper registrationFlowHelper = new NewRegistrationFlowHelper(context);
                            // Registration opens, carrying the number, only for a phone number
                            // that NewRegistrationFlowHelper accepts; otherwise the field shows an
                            // error.
                            if (registrationFlowHelper.isPhoneNoValid(getPhoneNumEditText(LotteryActivity.this).getText().toString().trim())) {
                                CrownitStaticData.screenName = "Weekly rush";
                                CrownitStaticData.screenParam = "Main screen";
                                Intent NewRegistration = new Intent(LotteryActivity.this.context, NewRegistartionDialogActivity.class);
                                NewRegistration.putExtra("From", 3);
                                NewRegistration.putExtra("data", 0);
                                NewRegistration.putExtra("phoneNumber", getPhoneNumEditText(LotteryActivity.this).getText().toString().trim());
                                startActivity(NewRegistration);
                            } else
                                getPhoneNumEditText(LotteryActivity.this).setError("Invalid Phone Number");
                        }
                    });
                    break;
                case 1:
                    ll_registrationstatus.setVisibility(View.GONE);
                    break;
                case 2:
                    appbar_lottery.collapseToolbar(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRegistrationStatus(LotteryActivity.this).setVisibility(View.VISIBLE);
                        }
                    }, 1000);
                    rv_chr_phone_enter_parent.setVisibility(View.GONE);
                    fb_chr_authButton.setVisibility(View.VISIBLE);
                    fb_chr_authButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrownitStaticData.screenName = "Weekly rush";
                            CrownitStaticData.screenParam = "Main screen";
                            Intent NewRegistration = new Intent(LotteryActivity.this.context, NewRegistartionDialogActivity.class);
                            NewRegistration.putExtra("From", 3);
                            NewRegistration.putExtra("data", 0);
                            startActivity(NewRegistration);
                        }

                    });
                    break;

            }
        } else if (showCard == 1) {
            cv_frinds_login.setVisibility(View.VISIBLE);
            switch (user_status) {
                case 0:
                    tv_friend_login_ckr_signup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrownitStaticData.screenName = "Weekly rush";
                            CrownitStaticData.screenParam = "Playing this week";
                            Intent NewRegistration = new Intent(LotteryActivity.this.context, NewRegistartionDialogActivity.class);
                            NewRegistration.putExtra("From", 3);
                            NewRegistration.putExtra("data", 0);
                            startActivity(NewRegistration);
                        }
                    });
                    break;
                case 2:
                    tv_friend_login_ckr_signup.setVisibility(View.GONE);
                    fb_friend_login_chr_authButton.setVisibility(View.VISIBLE);
                    fb_friend_login_chr_authButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrownitStaticData.screenName = "Weekly rush";
                            CrownitStaticData.screenParam = "Playing this week";
                            Intent NewRegistration = new Intent(LotteryActivity.this.context, NewRegistartionDialogActivity.class);
                            NewRegistration.putExtra("From", 3);
                            NewRegistration.putExtra("data", 0);
                            startActivity(NewRegistration);
                        }
                    });
                    break;

            }
        }
        try {
            if (lotteryData != null) {
                if (lotteryData.getLoginTextData() != null) {
                    if (lotteryData.getLoginTextData().getShowCard() == 0) {

                        ll_registrationstatus.setVisibility(View.GONE);
                        cv_frinds_login.setVisibility(View.GONE);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTag(LotteryActivity activity) {
        return activity.TAG;
    }

    public static SessionManager getSessionManager(LotteryActivity activity) {
        return activity.sessionManager;
    }

    public static void invokeResetSlotMachineForWinningSpin(LotteryActivity activity, int[] spinResult, int continuousCount) {
        activity.resetSlotMachineForWinningSpin(spinResult, continuousCount);
    }

    /**
     * Redraws participants from the session copy when one exists, and reports whether it did.
     */
    private boolean isRushFriendsFromDB() {
        boolean isDataInDB;
        if (SessionManager.getInstance(LotteryActivity.this).getSavedRushFriendsData() == null) {
            isDataInDB = false;
        } else {
            isDataInDB = true;
            getFriendsData(sessionManager.getSavedRushFriendsData());
        }
        return isDataInDB;
    }

    public static AdView getRushBannerAdView(LotteryActivity activity) {
        return activity.adView_rush_banner;
    }

    public static int getShowShareOnPastWinner(LotteryActivity activity) {
        return activity.showShareonPastWinner;
    }

    public static void invokeSetAdapter(LotteryActivity activity, int callFrom) {
        activity.setAdapter(callFrom);
    }

    public static AdView getWrFriendsAdView(LotteryActivity activity) {
        return activity.adView_wr_friends;
    }

    public static String getTabSelected(LotteryActivity activity) {
        return activity.tabSelected;
    }

    public static void invokeShareWeeklyRush(LotteryActivity activity) {
        activity.shareWeeklyRushOnFBandWhatsApp();
    }

    public static Animation getSlideInAnimation(LotteryActivity activity) {
        return activity.anim_slide_in;
    }

    public static ImageView getTimerView(LotteryActivity activity) {
        return activity.timer;
    }

    public static void invokeSwitchOffData(LotteryActivity activity) {
        activity.switchoffdata();
    }

    /**
     * Fades out the friend list and, when the fade ends, hides both it and linear_main.
     */
    private void linear_main_animation() {
        try {
            Animation anim_view_gone = AnimationUtils.loadAnimation(context, R.anim.view_gone);
            anim_view_gone.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getListFriends(LotteryActivity.this).setVisibility(View.GONE);
                    getLinearMain(LotteryActivity.this).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ll_list_friends.startAnimation(anim_view_gone);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the strip: every friend participant, then up to 5 others. Example: 3 friends and 12
     * others give 8 entries. mFlagfriend becomes false so later responses do not rebuild it.
     */
    private void listOfWinners() {
        try {
            listOfFriends = new ArrayList<TableLotteryWinner>();
            if (lotteryWinningGuys.getFriendParticipants().size() > 0) {
                for (int i = 0; i < lotteryWinningGuys.getFriendParticipants().size(); i++) {
                    TableLotteryWinner objwinner = new TableLotteryWinner();
                    objwinner.setIsClaimed(lotteryWinningGuys.getFriendParticipants().get(i).getIsClaimed());
                    objwinner.setIsWinner(lotteryWinningGuys.getFriendParticipants().get(i).getIsWinner());
                    objwinner.setOutletDetails(lotteryWinningGuys.getFriendParticipants().get(i).getOutletDetails());
                    objwinner.setPrizeDetails(lotteryWinningGuys.getFriendParticipants().get(i).getPrizeDetails());
                    objwinner.setUserDetails(lotteryWinningGuys.getFriendParticipants().get(i).getUserDetails());
                    listOfFriends.add(objwinner);
                }
            }

            // len is the smaller of 5 and the number of other participants, so a short list is not
            // read past its end.
            int len = 5;
            if (lotteryWinningGuys.getOtherParticipants().size() < 5) {
                len = lotteryWinningGuys.getOtherParticipants().size();
            }
            for (int i = 0; i < len; i++) {
                TableLotteryWinner objwinner = new TableLotteryWinner();
                objwinner.setUserDetails(lotteryWinningGuys.getOtherParticipants().get(i).getUserDetails());
                objwinner.setPrizeDetails(lotteryWinningGuys.getOtherParticipants().get(i).getPrizeDetails());
                objwinner.setOutletDetails(lotteryWinningGuys.getOtherParticipants().get(i).getOutletDetails());
                objwinner.setIsWinner(lotteryWinningGuys.getOtherParticipants().get(i).getIsWinner());
                objwinner.setIsClaimed(lotteryWinningGuys.getOtherParticipants().get(i).getIsClaimed());
                listOfFriends.add(objwinner);
            }
            twv_friends.setVisibility(View.VISIBLE);
            lotteryPlayerAdapter = new LotteryPlayerAdapter(context, listOfFriends, 0, hasLotteryConcluded, isNewWeeklyrush);
            twv_friends.setAdapter(lotteryPlayerAdapter);
            mFlagfriend = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the state circle blink; liveAnimate is used for both the live and the concluded
     * states.
     */
    private void liveAnimate() {
        Animation anim_blink = AnimationUtils.loadAnimation(this, R.anim.blink);
        iv_state_circle.startAnimation(anim_blink);
    }

    /**
     * Opens the winner card after a 1.5 s delay and shows one friend winner every 5 s, while
     * timeLeftForNextPrize − 5 × index stays above 12. Example: a 30 s gap plays cards 0 to 3 (30,
     * 25, 20, 15 remaining) and stops at card 4 (10), closing the card. When the list runs out,
     * the card closes if it is still visible.
     */
    private void loadFriendWinnerAnimation(final List<TableLotteryWinnersLive> friendWinnerlist) {
        try {


            LocalyticsHelper.postFriendWinningAnimationEvent("" + friendWinnerlist.size(), "Weekly Rush", "" + rush_type, context);

            winnerPrizeAnimmation();
            animIndex = 0;
            fwHandler = new Handler();
            fwRunnable = new Runnable() {
                @Override
                public void run() {
                    if (animIndex < friendWinnerlist.size()) {

                        if ((timeLeftForNextPrize - (animIndex * 5)) > 12) {
                            playNewPrizeAnimation(LotteryActivity.this, friendWinnerlist.get(animIndex));
                            getFwHandler(LotteryActivity.this).postDelayed(getFwRunnable(LotteryActivity.this), 5 * 1000);
                            animIndex = animIndex + 1;
                        } else {
                            animIndex = 0;
                            runWinnerPrizeExitAnimation(LotteryActivity.this);
                            getFwHandler(LotteryActivity.this).removeCallbacks(getFwRunnable(LotteryActivity.this), null);
                        }
                    } else {
                        animIndex = 0;
                        if (getMainPrizeWonUI(LotteryActivity.this).getVisibility() == View.VISIBLE)
                            runWinnerPrizeExitAnimation(LotteryActivity.this);
                    }

                }
            };
            fwHandler.postDelayed(fwRunnable, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNextPrize(final int prizeNo, int timeLeftForNext, boolean isNewPrize) {
        /**
         *   Here isNewPrize, signifies the prize position, if it is first winner next prize(then not a new prize)
         *   or we are loading new prize
         * ***/

        try {
            // Winners are collected only for a new prize; at the first prize's gap there is
            // nothing to list yet.
            if (isNewPrize)
                addWinnerstoList(prizeNo);

            Picasso.with(context).load(lotteryData.getLotteryDetails().getLotteryPrizes().get(prizeNo).getPrizeDetails().getBannerImage()).into(mPrizeImage);

            tv_prize_name.setText(lotteryData.getLotteryDetails().getLotteryPrizes().get(prizeNo).getPrizeDetails().getName());
            tv_noofprizes.setText(lotteryData.getLotteryDetails().getLotteryPrizes().get(prizeNo).getPrizeCount() + "x");
            if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
                tv_band_text.setText("Next playing for " + tv_noofprizes.getText()
                        .toString() + " " + tv_prize_name.getText().toString());
            }

            if (friendsWhoWon.size() != 0) {
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        loadFriendWinnerAnimation(friendsWhoWon);
                    }
                }.start();
            }
            try {
                // With ads on and the friends ad loaded, the ad takes the participants strip's
                // place for the whole gap; onFinish below swaps them back.
                if (sessionManager.getAdMobON() == 1 && isAdmob_rush_friends_loaded) {
                    adView_wr_friends.setVisibility(View.VISIBLE);
                    ll_friendsOthers.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Gap countdown. Minutes and seconds come from modulo, hours from what is left.
            // Example: 3725000 ms gives 5 s, 2 min and 1 h, shown as "01 : 02 : 05".
            nextPrizeTimer = new CountDownTimer(timeLeftForNext * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    invokeLiveAnimate(LotteryActivity.this);
                    int sec = (int) (millisUntilFinished / 1000) % 60;
                    int min = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                    int hr = (int) ((millisUntilFinished - ((60 * 1000) * min) - (1000 * sec)) / (1000 * 60 * 60));
                    String secs = sec + "";
                    String mins = min + "";
                    String hrs = hr + "";
                    if (sec < 10)
                        secs = "0" + sec;
                    if (min < 10)
                        mins = "0" + min;
                    if (hr < 10)
                        hrs = "0" + hr;
                    getLiveTv(LotteryActivity.this).setVisibility(View.GONE);
                    getTimerLiveTv(LotteryActivity.this).setVisibility(View.VISIBLE);
                    if (StaticData.isSponser) {
                        if (StaticData.sponserColor != null && !StaticData.sponserColor.isEmpty()) {
                            getTimerLiveTv(LotteryActivity.this).setTextColor(Color.parseColor(StaticData.sponserColor));
                        }
                    }
                    getTimerLiveTv(LotteryActivity.this).setText(hrs + " : " + mins + " : " + secs);
                }

                @Override
                public void onFinish() {
                    // prizeNoLive is moved on first so the prize spun below is the current one
                    // when SpinNextNumber reads it.
                    prizeNoLive = prizeNoLive + 1;
                    if (lotteryData.getLotteryDetails().getTickets().size() > 0) {
                        getGridAdapter(LotteryActivity.this).resetTickets();
                        getGridAdapter(LotteryActivity.this).notifyDataSetChanged();

                    }
                    try {
                        if (getSessionManager(LotteryActivity.this).getAdMobON() == 1) {
                            getWrFriendsAdView(LotteryActivity.this).setVisibility(View.GONE);
                            ll_friendsOthers.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startSpinSlotMachineForWinner(lotteryData.getLotteryDetails().getLotteryPrizes().
                                    get(prizeNo).getWinningLottery(),
                            lotteryData.getLotteryDetails().getLotteryDigitSpinInterval(),
                            0, prizeNo);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 when the chosen tab has rows to show and 0 otherwise; playing_this_week uses the 0
     * to switch to All.
     */
    public static int tabSelectedAt(LotteryActivity lotteryActivity,int position) {
        return lotteryActivity.tabselected(position);
    }

    public static RelativeLayout getContainer(LotteryActivity lotteryActivity) {
        return lotteryActivity.container;
    }

    public static ImageView getArrowImage(LotteryActivity lotteryActivity) {
        return lotteryActivity.arrow_image;
    }

    public static CrownitTextView getNoOfPrizesView(LotteryActivity lotteryActivity) {
        return lotteryActivity.tv_noofprizes;
    }

    public static CrownitTextView getTimerCount(LotteryActivity lotteryActivity) {
        return lotteryActivity.timer_count;
    }

    // The "Upcoming"/"Live" label beside the countdown.
    public static CrownitTextView getTimerLabel(LotteryActivity lotteryActivity) {
        return lotteryActivity.tv_upcomming_timer_label;
    }

    public static CrownitTextView getTimerLiveTv(LotteryActivity lotteryActivity) {
        return lotteryActivity.timer_live_tv;
    }

    public static CrownitTextView getPrizeNameNewView(LotteryActivity lotteryActivity) {
        return lotteryActivity.tv_prizeName_new;
    }

    public static CrownitTextView getWinnerNameNewView(LotteryActivity lotteryActivity) {
        return lotteryActivity.tv_winnerName_new;
    }

    public static CrownitTextView getPrizeNameLabel(LotteryActivity lotteryActivity) {
        return lotteryActivity.tv_prize_name;
    }

    public static int getEFlyerBannerId(LotteryActivity lotteryActivity) {
        return lotteryActivity.eFlyerBannerId;
    }

    public static String getEFlyerBannerName(LotteryActivity lotteryActivity) {
        return lotteryActivity.eFlyerBannerName;
    }

    public static CrownitTextView getWrOffTextView(LotteryActivity lotteryActivity) {
        return lotteryActivity.tv_wr_offtext;
    }

    public static List getEFlyers(LotteryActivity lotteryActivity) {
        return lotteryActivity.eFlyers;
    }

    public static CrownitEditText getPhoneNumEditText(LotteryActivity lotteryActivity) {
        return lotteryActivity.et_chr_phone_num;
    }

    public static Animation getAnimSlideOut(LotteryActivity lotteryActivity) {
        return lotteryActivity.anim_slide_out;
    }

    public static void runTextViewAnimation(LotteryActivity lotteryActivity, int twv) {
        lotteryActivity.twvanimation(twv);
    }

    public static void runTicketMatcher(LotteryActivity lotteryActivity, int position, String matcher, CrownitTextView crownitTextView, int winner) {
        lotteryActivity.ticketMatcher(position, matcher, crownitTextView, winner);
    }

    public static void runWinnerPrizeExitAnimation(LotteryActivity lotteryActivity) {
        lotteryActivity.winnerPrizeExitAnimmation();
    }

    /**
     * Builds the two-column ticket grid from a copy of the passed list: status-3 tickets are placed
     * ahead of the rest. Any exception, including from a null list, is only logged.
     */
    private void setUpGridView(final List<TableLotteryTicket> allTickets, int matchChecker, int winnerIndicator, Map<Integer, Integer> map) {
        try {
            List<TableLotteryTicket> tickets = new ArrayList<>(allTickets);
            if (tickets.size() > 0) {

                final LinearLayoutManager llm;
                List<TableLotteryTicket> winningList = new ArrayList<>();

                for (int i = 0; i < tickets.size(); i++) {
                    if (tickets.get(i).getStatus() == 3) {
                        winningList.add(tickets.get(i));
                        // remove(i--) steps back so the element that shifts into slot i is checked
                        // too.
                        tickets.remove(i--);
                    }
                }

                if (tickets.size() > 0) {
                    winningList.addAll(tickets);
                    // The bonus suggestion shows when the first ticket has status 3 and the grid
                    // is not in live mode (winnerIndicator 1). It is checked only when some
                    // tickets have another status.
                    if (winningList.get(0).getStatus() == 3 && winnerIndicator != 1) {
                        StaticData.isBonusSugTextShow = true;
                        rl_bonus_sug_text.setVisibility(View.VISIBLE);
                    }
                }

                ll_comingSoon.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                // A new adapter is built on every call with matchChecker, winnerIndicator (callers
                // pass 0 before the draw, 1 live and 2 concluded) and the spun-digit map.
                gridAdapter = new LotteryTicketGridAdapter(context, winningList, matchChecker, accountId, winnerIndicator, map, lotteryData.getLotteryDetails(), isNewWeeklyrush, rush_type);

                llm = new GridLayoutManager(context, 2);
                llm.setOrientation(LinearLayoutManager.VERTICAL);

                gridView.setLayoutManager(llm);
                gridView.setAdapter(gridAdapter);

                gridAdapter.notifyDataSetChanged();

                // Each call adds another scroll listener. It shows the bonus text only while the
                // first grid item is fully visible.
                gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (llm != null && StaticData.isBonusSugTextShow) {
                            int numberOfShownIteam = llm.findFirstCompletelyVisibleItemPosition();
                            if (numberOfShownIteam == 0) {
                                getBonusSugTextLayout(LotteryActivity.this).setVisibility(View.VISIBLE);
                            } else {
                                getBonusSugTextLayout(LotteryActivity.this).setVisibility(View.GONE);
                            }
                        }
                    }
                });
            } else {

                gridView.setVisibility(View.GONE);
                ll_comingSoon.setVisibility(View.VISIBLE);
                tv_showNoTicketsMessage.setText("No tickets to display");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the state for a type-2 delta: like the pre-draw path but with setUpUI(5), whose
     * countdown uses liveDiff. It also moves the session to the new rush id when that id changed.
     */
    private void setPreStateForDelta(ApiOffersModel.Lottery lottery, String lotteryResultJson) {
        try {
            // store lottery users detail
            if (sessionManager.getCurrentLotteryId() != lottery.getLotteryDetails().getId()) {
                sessionManager.setCurrentLotteryId(lottery.getLotteryDetails().getId());
                sessionManager.setGameAttemptsLeft(5);
                sessionManager.setLotteryGameWon(false);
                sessionManager.setLotteryResult(lotteryResultJson);
            }
            // StaticData.lotteryResult is set so letsUpdate redraws this response after the mini
            // game.
            StaticData.lotteryResult = lotteryResultJson;
            noOfTickets = String.valueOf(lottery.getLotteryDetails().getTickets().size());

            if (lottery.getLotteryDetails().getShowNoTicketMessage() != 1) {

                // Start slot machine
                startRandomSpinSlotMachine();

                // display prizes images
                prizeImages = lottery.getLotteryDetails().getLotteryPrizes();
                PlayPrizeSlider();

                // accountId ends as the last prize the user won, and keeps its earlier value when
                // none was won.
                for (int i = 0; i < lottery.getLotteryDetails().getLotteryPrizes().size(); i++) {
                    if(lottery.getLotteryDetails().getLotteryPrizes().get(i).getIsUserWon() == 1) {
                        accountId = lottery.getLotteryDetails().getLotteryPrizes().get(i).getAccountId();
                    }
                }

                ll_friendsOthers.setVisibility(View.VISIBLE);

                if (!isLotteryFinised) {
                    lottery.getLotteryDetails().getLotteryStatus();
                }

                hasLotteryConcluded = 0;
                setUpUI(5);
                startRandomSpinSlotMachine();
                // display prizes images
                prizeImages = lottery.getLotteryDetails().getLotteryPrizes();
                PlayPrizeSlider();
                setUpGridView(lottery.getLotteryDetails().getTickets(), 0, 0,null);

            } else {

                hasLotteryConcluded = 0;

                ll_friendsOthers.setVisibility(View.VISIBLE);
                ll_comingSoon.setVisibility(View.VISIBLE);

                startRandomSpinSlotMachine();
                // display prizes images
                prizeImages = lottery.getLotteryDetails().getLotteryPrizes();
                PlayPrizeSlider();
                tv_showNoTicketsMessage.setText(lottery.getLotteryDetails().getNoTicketMessage());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the participants panel: collapses the toolbar, fades the strip out and shows the
     * Friends list, switching to All when Friends has no rows. The list takes half the screen
     * height, and the blank overlay above it (half height minus 110 px, with an 80 px top margin)
     * closes the panel when tapped; e.g. a 1920 px screen gives a 960 px list and an 850 px
     * overlay. The strip slides up over 1.5 s, and at its end the arrow is pointed at closing.
     */
    private void playing_this_week() {
        try {
            if(lotteryPlayerFriends !=null){
                LocalyticsHelper.postPlayingthisweekEvent(lotteryPlayerFriends.size() + "", rush_type + "", context);
            }
            appbar_lottery.collapseToolbar(true);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int screenHeight = displaymetrics.heightPixels;
            final Animation currentAnimation = AnimationUtils.loadAnimation(this, R.anim.animate_from_bottom);
            currentAnimation.setDuration(1500);
            currentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    invokeArrowAnimation(LotteryActivity.this, 0);
                    getRegistrationStatus(LotteryActivity.this).setVisibility(View.GONE);

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    getLinearMain(LotteryActivity.this).setVisibility(View.VISIBLE);
                    ll_friendsOthers.setEnabled(false);

                    getArrowImage(LotteryActivity.this).setEnabled(true);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ll_friendsOthers.setLayoutParams(params);
                    invokeArrowImageClick(LotteryActivity.this);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            twvanimation(0);
            setAdapter(0);
            if (tabSelectedAt(LotteryActivity.this, 0) == 0) {
                tabSelectedAt(LotteryActivity.this, 1);
                setAdapter(1);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 2);
            ll_list_friends.setLayoutParams(params);
            ll_list_friends.setVisibility(View.VISIBLE);
            ll_friendsOthers.startAnimation(currentAnimation);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight / 2 - 110);
            params.setMargins(0, 80, 0, 0);
            view_top_blank.setLayoutParams(params);
            view_top_blank.setVisibility(View.VISIBLE);
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Concluded phase: the prize slider and the idle spin run again, and the gap countdown text is
     * hidden.
     */
    private void postLotteryConclusions(ApiOffersModel.Lottery lottery) {
        PlayPrizeSlider();
        startRandomSpinSlotMachine();
        timer_live_tv.setVisibility(View.GONE);
    }

    /**
     * Zooms the sponsor logo view in with a strong overshoot (tension 5).
     */
    private void pepsiLogoAnimation() {

        iv_pepsi_logo.setVisibility(View.VISIBLE);
        Animation slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.image_zoom_out);
        slideInAnimation.setInterpolator(new OvershootInterpolator(5f));
        iv_pepsi_logo.startAnimation(slideInAnimation);
    }

    /**
     * Fills the winner card with one winner. The downloaded bitmap is used when present, otherwise
     * FacebookProfilePicHelper fetches a 300 by 300 picture. The prize image loads with a
     * default-person placeholder.
     */
    private void newPrizeAnimation(TableLotteryWinnersLive livePrize) {
        iv_winnerImage_new.setVisibility(View.VISIBLE);
        if (livePrize.getWinnerBitmap() != null) {
            iv_winnerImage_new.setImageBitmap(livePrize.getWinnerBitmap());
        } else {
            new FacebookProfilePicHelper(context, livePrize.getImage(), 300, 300, iv_winnerImage_new, 0);
        }
        Picasso.with(context).load(livePrize.getPrizeImage()).placeholder(R.drawable.default_person).into(iv_prizeImage_new);
        tv_winnerName_new.setText(livePrize.getName());
        tv_prizeName_new.setText(livePrize.getPrizeName());
        winnerImageAnimation();
    }

    /**
     * deltaId goes out as delta_id. A "test" launch does nothing here. After a claim, the cached
     * response is reused with the claimed ticket marked, so the screen shows the claim without a
     * request.
     */
    private void lotteryApiCall(String deltaId) {

        if (getIntent().hasExtra("test")) {

        } else {
            try {
                if (getIntent().hasExtra("isClaim") && getIntent().getIntExtra("isClaim", 0) == 1) {
                    if (StaticData.rushResponse != null && getIntent().hasExtra("ticketId")) {
                        Gson gson = new Gson();
                        lotteryData = gson.fromJson(StaticData.rushResponse, ApiOffersModel.Lottery.class);
                        for (int i = 0; i < lotteryData.getLotteryDetails().getTickets().size(); i++) {
                            // ticketId is read as a string extra and parsed. A value that is not a
                            // number throws, the catch logs it, and the code goes on to the
                            // network request.
                            if (lotteryData.getLotteryDetails().getTickets().get(i).getId() == Integer.parseInt(getIntent().getStringExtra("ticketId"))) {
                                lotteryData.getLotteryDetails().getTickets().get(i).setIsClaimed(1);
                                break;
                            }
                        }
                        getLotteryData(new Gson().toJson(lotteryData));
                        return;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                HashMap<String, String> mstrStringdata = new HashMap<String, String>();

                mstrStringdata.put("delta_id", deltaId);
                mstrStringdata.put("pageNo", String.valueOf(pageNo));
                mstrStringdata.put("card", "0");
                mstrStringdata.put("rush_type", rush_type + "");

                OffersApis lotteryApis =
                        new OffersApis(mstrStringdata, new GetHeadersHelper(context).getApiHeaders());
                lotteryApis.execute(OffersApis.LOTTERY, callBackLottery);

            } else {
                // Offline: a snackbar and the connection error dialog; the screen keeps its state.
                new SnackbarHelper(container, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
                ConnectionErrorHelper.showConnectionErrorDialog(LotteryActivity.this, true, "Weekly Rush");
            }
        }
    }

    /**
     * callFrom 1 binds the All list (others) and any other value the Friends list. A new layout
     * manager is made each time, and the paging listener reads it through
     * getRecyclerLayoutManager.
     */
    private void setAdapter(int callFrom) {
        try {
            llm_rv = new LinearLayoutManager(context);
            llm_rv.setOrientation(LinearLayoutManager.VERTICAL);
            lv_playing_this_week.setLayoutManager(llm_rv);
            if (callFrom == 1) {
                lv_playing_this_week_adapter = new RecyclerPlayingAdapter(context, lotteryPlayerOthers, 1, isNewWeeklyrush);
                lv_playing_this_week.setAdapter(lv_playing_this_week_adapter);
            } else {
                lv_playing_this_week_adapter = new RecyclerPlayingAdapter(context, lotteryPlayerFriends, 0, isNewWeeklyrush);
                lv_playing_this_week.setAdapter(lv_playing_this_week_adapter);
            }
            final Animation slide_in_listview = AnimationUtils.loadAnimation(context, R.anim.list_slide_in);
            slide_in_listview.setInterpolator(new OvershootInterpolator(1.0f));
            lv_playing_this_week.startAnimation(slide_in_listview);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets all eight slots for a winning spin. Slots below continuousCount show their final digit.
     * The rest are hidden behind dashes and set three steps before their target on the wheel
     * SpinNextNumber steps through (0 to 9, then the logo, then 0), so three steps reach the
     * target. Examples: 0 starts at 8, 3 at 0, 2 at the logo, 10 (the logo) at 7.
     */
    private void resetSlotMachineForWinningSpin(int[] spinResult, int continuousCount) {
        int i = 0;
        for (i = 0; i < 8; i++)
            ((CrownitTextView) findViewById(arr_textviews_id[i])).clearAnimation();
        for (i = 0; i < 8; i++) {
            CrownitTextView SPIN = ((CrownitTextView) findViewById(arr_textviews_id[i]));
            CrownitTextView DASH = ((CrownitTextView) findViewById(arr_dash_textviews_id[i]));
            if (continuousCount > 0 && i < continuousCount) {
                SPIN.setVisibility(View.VISIBLE);
                DASH.setVisibility(View.GONE);
            } else {
                SPIN.setVisibility(View.GONE);
                DASH.setVisibility(View.VISIBLE);
            }

            // Slot codes run 0 to 9 for digits and 10 for the logo face; a revealed logo uses the
            // sponsor logo when one loaded, else the built-in drawable.
            switch (spinResult[i]) {
                case 0: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("0");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("8");
                    }
                    break;
                }
                case 1: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("1");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("9");
                    }
                    break;
                }
                case 2: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("2");
                    } else {
                        if (logo != null) {
                            SPIN.setBackground(new BitmapDrawable(getResources(), logo));
                        } else {
                            SPIN.setBackgroundResource(R.drawable.slot_machine_joker);
                        }
                        SPIN.setText("");
                    }

                    break;
                }
                case 3: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("3");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("0");
                    }
                    break;
                }
                case 4: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("4");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("1");
                    }
                    break;
                }
                case 5: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("5");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("2");
                    }
                    break;
                }
                case 6: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("6");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("3");
                    }
                    break;
                }
                case 7: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("7");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("4");
                    }
                    break;
                }
                case 8: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("8");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("5");
                    }
                    break;
                }
                case 9: {
                    if (continuousCount > 0 && i < continuousCount) {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("9");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("6");
                    }
                    break;
                }
                case 10: {
                    if (continuousCount > 0 && i < continuousCount) {
                        if (logo != null) {
                            SPIN.setBackground(new BitmapDrawable(getResources(), logo));
                        } else {
                            SPIN.setBackgroundResource(R.drawable.slot_machine_joker);
                        }
                        SPIN.setText("");
                    } else {
                        SPIN.setBackgroundResource(0);
                        SPIN.setText("7");
                    }

                    break;
                }
            }
        }
    }

    /**
     * Puts one slot three wheel steps before code, using the same table as
     * resetSlotMachineForWinningSpin; e.g. code 5 shows 2 and code 0 shows 8.
     */
    private void resetSlot(int code, int slot) {
        CrownitTextView SPIN = ((CrownitTextView) findViewById(arr_textviews_id[slot]));
        SPIN.clearAnimation();
        switch (code) {
            case 0: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("8");
                break;
            }
            case 1: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("9");
                break;
            }
            case 2: {

                if (logo != null) {
                    SPIN.setBackground(new BitmapDrawable(getResources(), logo));
                } else {
                    SPIN.setBackgroundResource(R.drawable.slot_machine_joker);
                }
                SPIN.setText("");
                break;
            }
            case 3: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("0");
                break;
            }
            case 4: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("1");
                break;
            }
            case 5: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("2");
                break;
            }
            case 6: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("3");
                break;
            }
            case 7: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("4");
                break;
            }
            case 8: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("5");
                break;
            }
            case 9: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("6");
                break;
            }
            case 10: {
                SPIN.setBackgroundResource(0);
                SPIN.setText("7");
                break;
            }
        }
    }

    /**
     * Applies the digit font to the eight slots, shows the total prize worth, and sets the headers
     * for a phase: 1 counts down liveIn, 2 and 3 are live, 4 is concluded with both headers
     * hidden, and 5 counts down liveDiff.
     */
    private void setUpUI(int status) {
        Typeface font = Typeface.createFromAsset(getAssets(),
                "fonts/big_noodle_titling.ttf");

        for (int textView : arr_textviews_id) {
            ((CrownitTextView) findViewById(textView)).setTypeface(font, Typeface.BOLD);
        }
        tv_prize_amt.setText("" + lotteryData.getLotteryDetails().getTotalPrizesWorth());
        switch (status) {
            case 1:
                timerAnimation();

                // The earlier countdown is cancelled first so it does not keep ticking the same
                // label.
                if (timerLottery != null) {
                    timerLottery.cancel();
                    timerLottery = null;
                }
                timerLottery = new CountDownTimer(lotteryData.getLotteryDetails().getLiveIn() * 1000L, 1000) {
                    @Override
                    public void onFinish() {
                        // At zero, without a parked delta response the lottery is fetched again.
                        // With one, the parked lottery response (and the friends response, if
                        // parked) is drawn directly instead of being fetched.
                        if (!LotteryActivity.getDeltaStringSaved(LotteryActivity.this)) {
                            LotteryActivity.callLotteryApi(LotteryActivity.this, "0");
                        } else {
                            invokeGetLotteryData(LotteryActivity.this, LotteryActivity.getLotteryResultFromDeltaCall(LotteryActivity.this));
                            if (LotteryActivity.isDeltaFriendsSaved(LotteryActivity.this))
                                invokeGetFriendsData(LotteryActivity.this, LotteryActivity.getLotteryFriendsResultFromDelta(LotteryActivity.this));
                        }
                        if (timerLottery != null) {
                            timerLottery.cancel();
                            timerLottery = null;
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {


                        // When the remaining whole seconds equal liveInDelta, a delta update
                        // (delta_id "2") is requested and the next response is marked as a delta
                        // call. Example: liveInDelta 30 fires on the tick where 30 seconds remain.
                        if (lotteryData.getLotteryDetails().getLiveInDelta() > 0 && lotteryData.getLotteryDetails().getLiveInDelta() == millisUntilFinished / 1000) {
                            LotteryActivity.setLotteryDeltaCall(LotteryActivity.this, true);
                            LotteryActivity.callLotteryApi(LotteryActivity.this, "2");
                        }


                        // Same hours, minutes and seconds split as the gap countdown in
                        // loadNextPrize.
                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int hours = (int) ((millisUntilFinished - (1000 * 60 * minutes) - (1000 * seconds)) / (1000 * 60 * 60));

                        String secondsStr = seconds + "";
                        String minutesStr = minutes + "";
                        String hoursStr = hours + "";

                        if (seconds < 10)
                            secondsStr = "0" + seconds;
                        if (minutes < 10)
                            minutesStr = "0" + minutes;
                        if (hours < 10)
                            hoursStr = "0" + hours;

                        try {
                            if (StaticData.isSponser) {
                                if (StaticData.sponserColor != null) {
                                    if (!StaticData.sponserColor.isEmpty()) {
                                        LotteryActivity.getTimerCount(LotteryActivity.this).setTextColor(Color.parseColor(StaticData.sponserColor));
                                        LotteryActivity.getTimerLabel(LotteryActivity.this).setTextColor(Color.parseColor(StaticData.sponserColor));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        LotteryActivity.getTimerCount(LotteryActivity.this).setText(hoursStr + " : " + minutesStr + " : " + secondsStr);
                    }
                }.start();
                tv_upcomming_timer_label.setText("Upcoming");
                ll_preHeader.setVisibility(View.VISIBLE);
                ll_liveHeader.setVisibility(View.GONE);
                iv_state_circle.setVisibility(View.GONE);
                ll_seeAllWinners.setVisibility(View.GONE);
                ll_friendsOthers.setVisibility(View.VISIBLE);
                ll_main_explore_container.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_seeAllWinners.setVisibility(View.GONE);
                ll_friendsOthers.setVisibility(View.VISIBLE);
                liveAnimate();
                tv_upcomming_timer_label.setText("Live");
                ll_preHeader.setVisibility(View.GONE);
                ll_liveHeader.setVisibility(View.VISIBLE);
                CommonFunctions.imageRotateAnimation(context, iv_timer_image);
                iv_state_circle.setVisibility(View.VISIBLE);
                iv_state_circle.setBackgroundResource(R.drawable.circle_green_dark);
                ll_main_explore_container.setVisibility(View.GONE);
                break;

            case 3:
                ll_seeAllWinners.setVisibility(View.GONE);
                ll_friendsOthers.setVisibility(View.VISIBLE);
                tv_upcomming_timer_label.setText("Live");
                ll_preHeader.setVisibility(View.GONE);
                ll_liveHeader.setVisibility(View.VISIBLE);
                CommonFunctions.imageRotateAnimation(context, iv_timer_image);
                iv_state_circle.setVisibility(View.VISIBLE);
                iv_state_circle.setBackgroundResource(R.drawable.circle_green_dark);
                ll_main_explore_container.setVisibility(View.GONE);
                liveAnimate();
                break;

            case 4:
                ll_preHeader.setVisibility(View.GONE);
                ll_liveHeader.setVisibility(View.GONE);
                break;

            case 5:
                ll_seeAllWinners.setVisibility(View.GONE);
                ll_friendsOthers.setVisibility(View.VISIBLE);
                tv_upcomming_timer_label.setText("Upcoming");
                iv_state_circle.setVisibility(View.INVISIBLE);
                ll_main_explore_container.setVisibility(View.GONE);
                timerAnimation();

                if (timerLottery != null) {
                    timerLottery.cancel();
                    timerLottery = null;
                }
                // Same as case 1 but counting down liveDiff, and here only the count, not the
                // label, takes the sponsor colour.
                timerLottery = new CountDownTimer(lotteryData.getLotteryDetails().getLiveDiff() * 1000, 1000) {
                    @Override
                    public void onFinish() {
                        if (!LotteryActivity.getDeltaStringSaved(LotteryActivity.this)) {
                            LotteryActivity.callLotteryApi(LotteryActivity.this, "0");
                        } else {
                            invokeGetLotteryData(LotteryActivity.this, LotteryActivity.getLotteryResultFromDeltaCall(LotteryActivity.this));
                            if (LotteryActivity.isDeltaFriendsSaved(LotteryActivity.this))
                                invokeGetFriendsData(LotteryActivity.this, LotteryActivity.getLotteryFriendsResultFromDelta(LotteryActivity.this));
                        }
                        if (timerLottery != null) {
                            timerLottery.cancel();
                            timerLottery = null;
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {


                        if (lotteryData.getLotteryDetails().getLiveInDelta() > 0 && lotteryData.getLotteryDetails().getLiveInDelta() == millisUntilFinished / 1000) {
                            LotteryActivity.setLotteryDeltaCall(LotteryActivity.this, true);
                            LotteryActivity.callLotteryApi(LotteryActivity.this, "2");
                        }


                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int hours = (int) ((millisUntilFinished - (1000 * 60 * minutes) - (1000 * seconds)) / (1000 * 60 * 60));

                        String secondsStr = seconds + "";
                        String minutesStr = minutes + "";
                        String hoursStr = hours + "";

                        if (seconds < 10)
                            secondsStr = "0" + seconds;
                        if (minutes < 10)
                            minutesStr = "0" + minutes;
                        if (hours < 10)
                            hoursStr = "0" + hours;

                        try {
                            if (StaticData.isSponser) {
                                if (StaticData.sponserColor != null) {
                                    if (!StaticData.sponserColor.isEmpty()) {
                                        LotteryActivity.getTimerCount(LotteryActivity.this).setTextColor(Color.parseColor(StaticData.sponserColor));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LotteryActivity.getTimerCount(LotteryActivity.this).setText(hoursStr + " : " + minutesStr + " : " + secondsStr);
                    }
                }.start();
                ll_preHeader.setVisibility(View.VISIBLE);
                iv_state_circle.setVisibility(View.GONE);
                ll_liveHeader.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Binds the views of the friend-winner card; this must run before any winner animation uses
     * them.
     */
    private void setUpViewsForPrizeAnimation() {
        ll_mainPrizeWonUI = (RelativeLayout) findViewById(R.id.ll_main_prize_ui_new);
        rl_top_prizeUI = (RelativeLayout) findViewById(R.id.rl_top_ui_new);
        rl_bottom_prizeUI = (RelativeLayout) findViewById(R.id.rl_bottom_ui_new);
        iv_prizeImage_new = (ImageView) findViewById(R.id.iv_prizeImageNew);
        iv_winnerImage_new = (ImageView) findViewById(R.id.iv_winner_image_new);
        iv_winner_image_overlay = (ImageView) findViewById(R.id.iv_winner_image_overlay);
        tv_prizeName_new = (CrownitTextView) findViewById(R.id.tv_prize_name_new);
        tv_winnerName_new = (CrownitTextView) findViewById(R.id.tv_winner_name_new);
        rl_reff_winner_image = (RelativeLayout) findViewById(R.id.rl_reff_winner_image);

    }

    /**
     * Needs the storage or media permission. If it is not held, CheckPermission shows the
     * explanation dialog and nothing is shared. Otherwise up to three ticket views are captured
     * and the share template dialog opens with the ticket count.
     */
    private void shareWeeklyRushOnFBandWhatsApp() {
        if (CheckPermission()) {
            storeTicketsBitmap();
            ShareWeeklyRushTemplateDialog mShareWeeklyRushTemplateDialog = new ShareWeeklyRushTemplateDialog();
            Bundle mBundle = new Bundle();
            mBundle.putInt("ticketCount", ticketCount);
            mShareWeeklyRushTemplateDialog.setArguments(mBundle);
            mShareWeeklyRushTemplateDialog.show(context.getFragmentManager(), "ShareWeeklyRushTemplateDialog");
        }
    }

    /**
     * Captures the first one to three child views of the grid, which exist only while on screen.
     * Unused keys stay null in the map, and an empty grid sets the shared map to null.
     */
    private void storeTicketsBitmap() {
        Bitmap bitmap1 = null, bitmap2 = null, bitmap3 = null;
        try {
            int size = gridView.getChildCount();
            if (size == 0) {
                StaticData.hashMapBitmap = null;
                return;
            } else if (size == 1) {
                View view1 = gridView.getChildAt(0);
                bitmap1 = getScreenShot(view1);
            } else if (size == 2) {
                View view1 = gridView.getChildAt(0);
                bitmap1 = getScreenShot(view1);
                bitmap2 = getScreenShot(gridView.getChildAt(1));
            } else {
                bitmap1 = getScreenShot(gridView.getChildAt(0));
                bitmap2 = getScreenShot(gridView.getChildAt(1));
                bitmap3 = getScreenShot(gridView.getChildAt(2));
            }

            HashMap<String, Bitmap> mHashMapBitmap = new HashMap<>();
            mHashMapBitmap.put("bitmap1", bitmap1);
            mHashMapBitmap.put("bitmap2", bitmap2);
            mHashMapBitmap.put("bitmap3", bitmap3);
            StaticData.hashMapBitmap = mHashMapBitmap;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Off side of the toggle: clears the finished state and the participants, sets the share flag
     * from offShare, switches rush_type to the off value and saves it as the default, then reloads
     * behind a progress dialog. stopAllthreads makes callBackLottery stop the old rush's timers
     * first. onCreate also calls this for an initial off side, which posts the toggle event too.
     */
    private void switchoffdata() {
        try {
            LocalyticsHelper.postWRToggleEvent(lotteryHomeData.getToggleDetails().getOffText(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopAllthreads = true;


        mFlagfriend = true;
        lotteryWinningGuys = null;
        isLotteryFinised = false;
        if (lotteryHomeData.getToggleDetails().isOffShare()) {
            showShareonPastWinner = 1;
        } else {
            showShareonPastWinner = 0;
        }


        rush_type = lotteryHomeData.getToggleDetails().getOffValue();
        lotteryHomeData.getToggleDetails().setDefaultValue(rush_type);
        sessionManager.setLotteryHomeDetails(lotteryHomeData);
        // rush_type 5 is the classic rush. Any other value marks the new rush and stores that the
        // dot should no longer show.
        if (rush_type == 5) {
            isNewWeeklyrush = false;
        } else {
            isNewWeeklyrush = true;
            sessionManager.setIsShow_WWR_DOT(false);
            iv_wwr_dot.setVisibility(View.GONE);
        }


        tv_wr_offtext.setTextColor(Color.parseColor("#8EBC3F"));
        tv_wr_ontext.setTextColor(Color.parseColor("#373737"));

        mToggleProgress = new ProgressDialog(context);
        mToggleProgress.setMessage("Please Wait..");
        mToggleProgress.show();
        lotteryApiCall("0");
        container.setBackgroundResource(R.drawable.lotterybackgroungnew);
    }

    public static CrownitTextView getWrOnText(LotteryActivity context) {
        return context.tv_wr_ontext;
    }

    public static View getEFlyerBannerView(LotteryActivity lotteryActivity) {
        return lotteryActivity.view_eFlyer_banner;
    }

    public static TablePromotions getEFlyerBanner2(LotteryActivity lotteryActivity) {
        return lotteryActivity.fri_wr_eFlyer_banner;
    }

    /**
     * Highlights the chosen tab and decides what the list shows. Account types 0 and 2 get the
     * login card instead of Friends rows, and the method returns 1 when the tab has rows, 0 when
     * it has none.
     */
    private int tabselected(int position) {
        if (sessionManager.getUserAccountType() == 0 || sessionManager.getUserAccountType() == 2) {
            lv_playing_this_week.setVisibility(View.GONE);
            handleUserStatus(sessionManager.getUserAccountType(), 1);
        }
        if (position == 0) {
            tabSelected = "Friends";
            tv_tab_friends.setBackgroundResource(R.drawable.tab_friends_yellow_left_round);
            tv_tab_all.setBackgroundResource(R.drawable.tv_round_right_corner);
            if (lotteryPlayerFriends.size() <= 0) {
                if (sessionManager.getUserAccountType() == 0 || sessionManager.getUserAccountType() == 2) {
                    ll_empty_friend_list_playing.setVisibility(View.GONE);
                    cv_frinds_login.setVisibility(View.VISIBLE);
                } else {

                    ll_empty_friend_list_playing.setVisibility(View.VISIBLE);
                }
                lv_playing_this_week.setVisibility(View.GONE);
                return 0;
            } else {
                ll_empty_friend_list_playing.setVisibility(View.GONE);

                if (sessionManager.getUserAccountType() == 0 || sessionManager.getUserAccountType() == 2) {
                    lv_playing_this_week.setVisibility(View.GONE);
                    cv_frinds_login.setVisibility(View.VISIBLE);
                } else {
                    lv_playing_this_week.setVisibility(View.VISIBLE);
                }
                return 1;
            }

        } else {
            cv_frinds_login.setVisibility(View.GONE);
            tabSelected = "All";
            tv_tab_all.setBackgroundResource(R.drawable.tab_all_yellow_right_round);
            tv_tab_friends.setBackgroundResource(R.drawable.tv_round_left_corner);

            if (lotteryPlayerOthers.size() <= 0) {
                ll_empty_friend_list_playing.setVisibility(View.GONE);
                lv_playing_this_week.setVisibility(View.GONE);
                return 0;
            } else {
                ll_empty_friend_list_playing.setVisibility(View.GONE);

                lv_playing_this_week.setVisibility(View.VISIBLE);
                return 1;

            }
        }
    }

    /**
     * Runs when a slot ends a winning spin. winnerString is the face text, and blank or unparsable
     * text counts as 10 (the logo). winner is the target code, and 999 means no target, so the
     * face value is used. A face that did not land on its target is set onto it, then the grid
     * records the digit and vibrateOnMatch adds it to the key.
     */
    private void ticketMatcher(int position, String winnerString, CrownitTextView textView, int winner) {
        try {
            int indexCurrentPage = position;
            int parsedWinner;
            if (winnerString.equalsIgnoreCase("")) {
                parsedWinner = 10;
            } else {
                try {
                    parsedWinner = Integer.parseInt(winnerString);
                } catch (Exception e) {
                    parsedWinner = 10;
                }
            }
            // Example: the face reads "4" while the target is 10, so the slot shows the logo with
            // empty text and 10 is recorded.
            if (winner != 999 && parsedWinner != winner) {
                // 10 stands for the joker slot
                if (winner == 10) {
                    if (logo != null) {
                        BitmapDrawable bmd = new BitmapDrawable(getResources(), logo);
                        textView.setBackground(bmd);
                    } else {
                        textView.setBackgroundResource(R.drawable.slot_machine_joker);
                    }
                    textView.setText("");
                } else {
                    textView.setText("" + winner);
                    textView.setBackgroundResource(0);
                }
            } else {
                winner = parsedWinner;
            }

            // The grid and vibration steps run only when the user holds tickets.
            if (lotteryData.getLotteryDetails().getTickets().size() > 0) {
                gridAdapter.updateMap(indexCurrentPage, winner);
                vibrateOnMatch(indexCurrentPage, winner);
                gridAdapter.notifyDataSetChanged();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates the timer icon, waiting 3 s before each turn. The end listener restarts the same
     * animation, so it loops until the view's animation is cleared.
     */
    private void timerAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        animation.setStartOffset(3000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LotteryActivity.getTimerView(LotteryActivity.this).startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        timer.startAnimation(animation);
    }

    /**
     * 0 fades the strip out over 1 s and hides it at the end; any other value fades it in over 2 s
     * and makes it visible at the end.
     */
    private void twvanimation(int twv) {
        if (twv == 0) {
            Animation anim_slide_down = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            anim_slide_down.setDuration(1000);
            anim_slide_down.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    twv_friends.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
// start the animation
            twv_friends.startAnimation(anim_slide_down);
        } else {
            Animation anim_slide_up = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            anim_slide_up.setDuration(2000);
            anim_slide_up.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    twv_friends.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
// start the animation
            twv_friends.startAnimation(anim_slide_up);
        }
    }

    public static Handler getFwHandler(LotteryActivity lotteryActivity) {
        return lotteryActivity.fwHandler;
    }

    /**
     * When claim time is left, the live header becomes a claim countdown. An earlier claim timer
     * is cancelled first. At zero the header hides and the timer icon stops turning.
     */
    private void updateClaimTimer() {

        if (lotteryData.getLotteryDetails().getClaimTimeLeft() > 0) {
            long claimtime = lotteryData.getLotteryDetails().getClaimTimeLeft() * 1000;
            ll_liveHeader.setVisibility(View.VISIBLE);
            if (!StaticData.isSponser) {
                iv_timer_image.setImageResource(R.drawable.timer_new);
            }
            CommonFunctions.imageRotateAnimation(context, iv_timer_image);
            live_tv.setVisibility(View.GONE);
            timer_live_tv.setVisibility(View.VISIBLE);

            if (claimtimeTimer != null) {
                claimtimeTimer.cancel();
            }
            claimtimeTimer = new CountDownTimer(claimtime, 1000) {

                public void onTick(long millisUntilFinished) {

                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                    int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                    int hours = (int) ((millisUntilFinished - (1000 * 60 * minutes) - (1000 * seconds)) / (1000 * 60 * 60));
                    String sec = seconds + "";
                    String min = minutes + "";
                    String hrs = hours + "";

                    if (seconds < 10) {
                        sec = "0" + seconds;
                    }
                    if (minutes < 10) {
                        min = "0" + minutes;
                    }
                    if (hours < 10) {
                        hrs = "0" + hours;
                    }
                    try {
                        if (StaticData.isSponser) {
                            getTimerLiveTv(LotteryActivity.this).setTextColor(Color.parseColor(StaticData.sponserColor));
                        } else {
                            getTimerLiveTv(LotteryActivity.this).setTextColor(Color.parseColor("#519200"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    getTimerLiveTv(LotteryActivity.this).setText(hrs + " : " + min + " : " + sec);
                }

                public void onFinish() {
                    ll_liveHeader.setVisibility(View.GONE);
                    getTimerImage(LotteryActivity.this).clearAnimation();

                }

            }.start();
        }
    }

    /**
     * Returns true only when the band is visible and has both a button label and a deep link;
     * callers then keep the server's band text. Band text without a button is applied but returns
     * false, so the caller's default text replaces it.
     */
    private boolean updateSeeHowData(final TableLotteryDetails lotteryDetails) {
        try {
            if (lotteryDetails.isBandVisible()) {
                if (lotteryDetails.getBandText() != null) {
                    tv_band_text.setText("" + lotteryDetails.getBandText());
                }

                tv_band_text.setGravity(Gravity.START);

                if (lotteryDetails.getBandButton() != null && lotteryDetails.getBandDeepLink() != null) {
                    if (StaticData.isSponser && (StaticData.sponserColor != null && !StaticData.sponserColor.isEmpty())) {
                        tv_see_how.setTextColor(Color.parseColor(StaticData.sponserColor));
                    } else {
                        tv_see_how.setTextColor(Color.parseColor("#519200"));
                    }

                    tv_see_how.setVisibility(View.VISIBLE);
                    tv_see_how.setText("" + lotteryDetails.getBandButton());
                    tv_see_how.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            new PromoClickHelper(context, lotteryDetails.getBandDeepLink(), "Lottery Band", false);

                            LocalyticsHelper.postWREducationBandEvent("" + rush_type, context);

                        }
                    });

                    return true;
                } else {
                    tv_see_how.setVisibility(View.GONE);
                    return false;
                }
            } else {
                tv_see_how.setVisibility(View.GONE);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Marks wins from prizes drawn before array_pos: for each earlier prize the user won, the grid
     * gets its winning digits in match-only mode, and with several the last one stays.
     */
    private void updateTicketsState(int array_pos) {
        try {
            if (array_pos == 0 && lotteryData.getLotteryDetails().getTickets().size() == 0) {
                return;
            }
            for (int i = 0; i < array_pos; i++) {
                if (lotteryData.getLotteryDetails().getLotteryPrizes().get(i).getIsUserWon() == 1) {
                    gridAdapter.setWinnerArray(lotteryData.getLotteryDetails().getLotteryPrizes().get(i).getWinningLottery());
                    gridAdapter.setMatchOnly(true);
                    gridAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the sponsor's primary colour in StaticData for the timers and labels, and recolours
     * the same views as defaultLotteryUI. A colour that Color.parseColor rejects throws, and the
     * catch skips every step after it.
     */
    private void updateUiForSponser(TableSponser sponser) {
        try {
            StaticData.isSponser = true;
            StaticData.sponserColor = sponser.getAppTheme().getPrimaryColor();

            findViewById(R.id.rl_top_ui_new).setBackgroundColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            findViewById(R.id.ll_winner_new).setBackgroundColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));

            if (sponser.getName() != null && !sponser.getName().equalsIgnoreCase("")) {
                tv_toolbar_text.setText(sponser.getName() + " ");
            } else {
                tv_toolbar_text.setText(" Weekly Rush");
            }

            ll.setBackgroundColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            tv_prize_name.setTextColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            timer_count.setTextColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            tv_prize_amt.setTextColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            tv_noofprizes.setTextColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            appbar_lottery.setBackgroundColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            getWindow().setStatusBarColor(Color.parseColor(sponser.getAppTheme().getPrimaryDarkColor()));


            // The sponsor timer image goes into both timer views and StaticData.sponserBitmap.
            Picasso.with(this).load(sponser.getTimerImage()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    if (bitmap != null) {
                        StaticData.sponserBitmap = bitmap;
                        getTimerView(LotteryActivity.this).setImageBitmap(bitmap);
                        getTimerImage(LotteryActivity.this).setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

            // The sponsor logo, resized to 140 by 220, becomes the logo face of the slots through
            // setLogo.
            Picasso.with(this).load(sponser.getLogoImage()).resize(140, 220).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    if (bitmap != null) {
                        setLogo(LotteryActivity.this, bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
            if (switch_on_off.isChecked()) {
                tv_wr_offtext.setTextColor(Color.parseColor("#373737"));
                tv_wr_ontext.setTextColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));

                switch_on_off.getTrackDrawable().setColorFilter(Color.parseColor(sponser.getAppTheme().getPrimaryColor()), PorterDuff.Mode.SRC_IN);
            } else {
                tv_wr_offtext.setTextColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
                tv_wr_ontext.setTextColor(Color.parseColor("#373737"));
                switch_on_off.getTrackDrawable().setColorFilter(Color.parseColor(sponser.getAppTheme().getPrimaryColor()), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Finds the first prize the user won. If there is one, it sets isUserWon, hides the count,
     * stops the slider and shows that prize's name and image, returning true; with none it returns
     * false.
     */
    private boolean updateYouWonPrizeUi(TableLotteryDetails lotteryDetails) {
        try {
            int index = -1;
            for (int i = 0; i < lotteryDetails.getLotteryPrizes().size(); i++) {
                if (lotteryDetails.getLotteryPrizes().get(i).getIsUserWon() == 1) {
                    isUserWon = true;
                    index = i;
                    tv_noofprizes.setVisibility(View.INVISIBLE);
                    mPrizeImage.clearAnimation();
                    ll_prize_name_count.clearAnimation();
                    break;
                }

            }
            // No prize was won by the user
            if (index < 0) {
                return false;
            }

            try {
                mPrizeImage.setAnimation(null);
                ll_prize_name_count.setAnimation(null);
                anim_slide_in.cancel();
                anim_slide_out.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_prize_name.setText(lotteryDetails.getLotteryPrizes().get(index).getPrizeDetails().getName());
            Picasso.with(context).load(lotteryDetails.getLotteryPrizes().get(index).getPrizeDetails().getBannerImage()).into(mPrizeImage);
            return true;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Runnable getFwRunnable(LotteryActivity activity) {
        return activity.fwRunnable;
    }

    public static View getViewTopBlank(LotteryActivity activity) {
        return activity.view_top_blank;
    }

    public static LotteryTicketGridAdapter getGridAdapter(LotteryActivity activity) {
        return activity.gridAdapter;
    }

    public static TablePromotions getWedWrEFlyerBanner(LotteryActivity activity) {
        return activity.wed_wr_eFlyer_banner;
    }

    /**
     * The winner picture zooms in with overshoot 5 while the winner name slides in with overshoot
     * 2.
     */
    private void winnerImageAnimation() {
        try {
            Animation animImage = AnimationUtils.loadAnimation(context, R.anim.image_zoom_out);
            animImage.setInterpolator(new OvershootInterpolator(5f));
            rl_reff_winner_image.startAnimation(animImage);

            //Start Text Animation
            Animation animText = AnimationUtils.loadAnimation(context, R.anim.text_slide_in);
            animText.setInterpolator(new OvershootInterpolator(2f));
            animText.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tv_winnerName_new.startAnimation(animText);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the winner card: the top part pushes down and the bottom part pushes up over 1.5 s.
     * When that ends the four winner views show, and for one particular sponsor name the logo
     * animation plays.
     */
    private void winnerPrizeAnimmation() {
        try {
            ll_mainPrizeWonUI.setVisibility(View.VISIBLE);
            Animation pushDownAnimation = AnimationUtils.loadAnimation(context, R.anim.push_down);
            rl_top_prizeUI.startAnimation(pushDownAnimation);

            Animation pushUpAnimation = AnimationUtils.loadAnimation(context, R.anim.push_up);
            pushUpAnimation.setDuration(1500);
            pushUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    getWinnerImageNew(LotteryActivity.this).setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    getPrizeImageNew(LotteryActivity.this).setVisibility(View.VISIBLE);
                    getWinnerImageNew(LotteryActivity.this).setVisibility(View.VISIBLE);
                    getPrizeNameNewView(LotteryActivity.this).setVisibility(View.VISIBLE);
                    getWinnerNameNewView(LotteryActivity.this).setVisibility(View.VISIBLE);
                    // Pepsi Logo Animation..
                    try {
                        // The sponsor name is compared case-insensitively; a sponsor without a
                        // name throws here and the catch skips the logo.
                        if (lotteryData.getLotterySponser() != null && lotteryData.getLotterySponser().getId() != 0 && lotteryData.getLotterySponser().getName().equalsIgnoreCase("pepsi")) {
                            startPepsiLogoAnimation(LotteryActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rl_bottom_prizeUI.startAnimation(pushUpAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Closes the winner card: the sponsor logo is hidden, the top pushes up and the bottom pushes
     * down over 1.5 s, then the images and texts are cleared and the card is hidden, so the next
     * card starts from blank views.
     */
    private void winnerPrizeExitAnimmation() {
        try {
            iv_pepsi_logo.clearAnimation();
            iv_pepsi_logo.setVisibility(View.GONE);

            Animation pushUpAnimation = AnimationUtils.loadAnimation(context, R.anim.image_push_up_out);
            rl_top_prizeUI.startAnimation(pushUpAnimation);

            Animation animImageOut = AnimationUtils.loadAnimation(context, R.anim.image_push_down_out);
            animImageOut.setDuration(1500);
            animImageOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getPrizeImageNew(LotteryActivity.this).setImageResource(0);
                    getPrizeImageNew(LotteryActivity.this).setVisibility(View.INVISIBLE);

                    getWinnerImageNew(LotteryActivity.this).setImageResource(0);
                    getWinnerImageNew(LotteryActivity.this).setVisibility(View.INVISIBLE);

                    getPrizeNameNewView(LotteryActivity.this).setText("");
                    getPrizeNameNewView(LotteryActivity.this).setVisibility(View.INVISIBLE);

                    getWinnerNameNewView(LotteryActivity.this).setText("");
                    getWinnerNameNewView(LotteryActivity.this).setVisibility(View.INVISIBLE);

                    getMainPrizeWonUI(LotteryActivity.this).setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rl_bottom_prizeUI.startAnimation(animImageOut);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


    }

    public static ApiPromotionModel.HomePromotions getHomePromotions2(LotteryActivity activity) {
        return activity.homePromotions;
    }

    public static TablePromotions getWrEFlyerBanner(LotteryActivity activity) {
        return activity.wr_eFlyer_banner;
    }

    public static boolean isAdmobRushBannerLoaded(LotteryActivity activity) {
        return activity.isAdmob_rush_banner_loaded;
    }

    public static void setEFlyers(LotteryActivity activity, List eFlyers) {
        activity.eFlyers = eFlyers;
    }

    public static boolean isDeltaFriendsSaved(LotteryActivity activity) {
        return activity.isDeltaFriendsSaved;
    }

    public static void setHomePromotions(LotteryActivity activity, ApiPromotionModel.HomePromotions homePromotions) {
        activity.homePromotions = homePromotions;
    }

    /**
     * Returns true when PermissionCheckHelper.CheckAndroidVersion is false or the needed
     * permission is already held. Otherwise it shows the explanation dialog and returns false.
     */
    public boolean CheckPermission() {
        boolean proceed = true;
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            List<Integer> perlist = new ArrayList<>();

            // The helper code depends on the API level, READ_MEDIA_IMAGES from TIRAMISU on and
            // READ_EXTERNAL_STORAGE below, and must match the codes requested in the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                perlist.add(PermissionCheckHelper.READ_MEDIA_IMAGES);
            } else {
                perlist.add(PermissionCheckHelper.READ_EXTERNAL_STORAGE);
            }

            if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(perlist), LotteryActivity.this).length > 0) {
                proceed = false;
                ShowDialogBeforePermission();
            }
        }
        return proceed;
    }

    /**
     * Starts the prize slider with fresh fade-in and fade-out animations; the fade-out waits 2 s,
     * which is how long each prize stays.
     */
    public void PlayPrizeSlider() {
        try {
            anim_slide_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            anim_slide_in.setFillAfter(true);
            anim_slide_in.setAnimationListener(prize_Slide_in_listner);

            anim_slide_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            anim_slide_out.setStartOffset(2000);
            anim_slide_out.setFillAfter(true);
            anim_slide_out.setAnimationListener(prize_Slide_out_listner);

            // The last prize shows first, then the listeners count down; an empty list starts
            // nothing and a null list throws into the catch.
            if (prizeImages.size() > 0) {
                counter_image = prizeImages.size() - 1;
                Picasso.with(context).load(prizeImages.get(counter_image).getPrizeDetails().getBannerImage()).into(mPrizeImage);
                tv_noofprizes.setText(prizeImages.get(counter_image).getPrizeCount() + "x");
                tv_prize_name.setText(prizeImages.get(counter_image).getPrizeDetails().getName() + "");
                play_prize_slider = true;
                mPrizeImage.setVisibility(View.VISIBLE);
                mPrizeImage.startAnimation(anim_slide_in);

                tv_noofprizes.setVisibility(View.VISIBLE);
                ll_prize_name_count.startAnimation(anim_slide_in);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explains the storage need before asking. The accept button requests READ_MEDIA_IMAGES on API
     * 33 and up and READ_EXTERNAL_STORAGE below, with request code 1, which
     * onRequestPermissionsResult handles.
     */
    public void ShowDialogBeforePermission() {

        new LogThis().flow("UserRegistration : Permission Dialog");

        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert.show();
        alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        CrownitTextView cancel_btn = (CrownitTextView) alert.findViewById(R.id.tv_decline);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        TextView tv_privacy_policy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout ll_storage = (LinearLayout) alert.findViewById(R.id.ll_storage);

        ll_storage.setVisibility(View.VISIBLE);

        CrownitTextView take_permission = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
        take_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        String[] needPermission = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(PermissionCheckHelper.READ_MEDIA_IMAGES)), LotteryActivity.this);
                        requestPermissions(needPermission, 1);
                    } else {
                        String[] needPermission = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(PermissionCheckHelper.READ_EXTERNAL_STORAGE)), LotteryActivity.this);
                        requestPermissions(needPermission, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shown after a denial that can still be asked again. Grant Permission runs CheckPermission,
     * which shows the explanation dialog again.
     */
    public void ShowDialogPermission(String msg, String btn_name) {
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView db_tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msg);
        CrownitButton db_btn2_button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn2_button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        db_btn2_button2.setVisibility(View.VISIBLE);
        db_btn2_button1.setText("Cancel");
        db_btn2_button2.setText("Grant Permission");
        db_btn2_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                CheckPermission();
            }
        });
        db_btn2_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    /**
     * Shown after a denial the system will not ask again. Go to Settings opens this app's details
     * page with StaticData.REQUEST_APP_SETTINGS.
     */
    public void ShowDialogPermission2(String msg) {
        final Dialog alert2 = new Dialog(this);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        alert2.setCancelable(false);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert2.show();
        TextView db_tv_text = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msg);
        db_tv_text.setTextSize(15);
        CrownitButton db_btn2_button1 = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn2_button2 = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);
        db_btn2_button2.setVisibility(View.VISIBLE);
        db_btn2_button1.setVisibility(View.VISIBLE);
        db_btn2_button1.setText("Cancel");
        db_btn2_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
            }
        });
        db_btn2_button2.setText("Go to Settings");
        db_btn2_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert2.dismiss();
            }
        });
    }

    /**
     * Advances one slot by one face: the face pushes out, the text steps along 0 to 9 and then the
     * logo, and the new face pushes in; e.g. "9" becomes the logo and the logo becomes "0". With
     * matchON, the end of the push-in checks the slot against win_val, and slot 7 closes the
     * prize. It returns an empty string in every case.
     */
    public String SpinNextNumber(final CrownitTextView mTextView, long duration, final boolean matchON,
                                 final int slot_pos, final int win_val, final int[] win_number) {
        Animation anim_Num_out = AnimationUtils.loadAnimation(this, R.anim.push_down_num_out);
        anim_Num_out.setDuration(duration);
        anim_Num_out.setFillAfter(true);

        final Animation anim_Num_in = AnimationUtils.loadAnimation(this, R.anim.push_down_num_in);
        anim_Num_in.setDuration(duration);
        anim_Num_in.setFillAfter(true);

        anim_Num_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (matchON) {
                    runTicketMatcher(LotteryActivity.this, slot_pos, mTextView.getText().toString(), mTextView, win_val);
                    // Slot 7 is the last digit, so its end finishes the current prize.
                    if (slot_pos == 7) {
                        int nextPrizeIndex = prizeNoLive + 1;
                        // More prizes remain: the grid gets this prize's digits and loadNextPrize
                        // runs the gap, listing this prize's winners first.
                        if (nextPrizeIndex < lotteryData.getLotteryDetails().getLotteryPrizes().size()) {
                            if (lotteryData.getLotteryDetails().getTickets().size() > 0) {
                                getGridAdapter(LotteryActivity.this).setWinnerArray(win_number);
                                getGridAdapter(LotteryActivity.this).notifyDataSetChanged();
                            }
                            startLoadNextPrize(LotteryActivity.this, nextPrizeIndex,
                                    lotteryData.getLotteryDetails().getNextPrizeInterval(), true);
                        } else {
                            // Last prize: passing the prize count makes addWinnerstoList read the
                            // final prize. Its winners are animated, and the screen is redrawn
                            // locally as concluded with the delta flags cleared instead of waiting
                            // for the server.
                            invokeAddWinnerstoList(LotteryActivity.this, lotteryData.getLotteryDetails().getLotteryPrizes().size());
                            if (friendsWhoWon.size() != 0) {
                                runFriendWinnerAnimation(LotteryActivity.this, friendsWhoWon);
                            }
                            setLotteryFinished(LotteryActivity.this, true);
                            if (lotteryData.getLotteryDetails() != null) {
                                // JUST UPDATE THE FLAGS
                                lotteryData.getLotteryDetails().setIsDeltaResponse(0);
                                lotteryData.getLotteryDetails().setLiveDiff(0);
                                lotteryData.getLotteryDetails().setLotteryStatus(3); // Make the Lottery FINISHED
                                invokeGetLotteryData(LotteryActivity.this, gson.toJson(lotteryData));
                            } else {
                                callLotteryApi(LotteryActivity.this, "0");
                            }
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anim_Num_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                String mOldVal = mTextView.getText().toString();
                // A dash or a blank face (the logo) steps to "0".
                if (mOldVal.equalsIgnoreCase("-")) {
                        mTextView.setBackgroundResource(0);
                        mTextView.setText("0");
                } else if (mOldVal.equalsIgnoreCase("")) {
                        mTextView.setBackgroundResource(0);
                        mTextView.setText("0");
                    } else {
                        int j = 0;
                        try {
                            // A face that is not a number counts as 0 here and so steps to 1.
                            j = Integer.parseInt(mOldVal);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        j++;
                        if (j > 9) {
                            if (getLogo(LotteryActivity.this) != null) {
                                mTextView.setBackground(new BitmapDrawable(getResources(), getLogo(LotteryActivity.this)));
                            } else {
                                mTextView.setBackgroundResource(R.drawable.slot_machine_joker);
                            }
                            mTextView.setText("");
                        } else {
                            mTextView.setText(String.valueOf(j));
                        }
                }
                mTextView.startAnimation(anim_Num_in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTextView.startAnimation(anim_Num_out);

        return "";
    }

    /**
     * Asks for the saving card only when online, when lotteryData exists, and when its id differs
     * from the one saved when the popup last showed, so the popup appears at most once per rush.
     */
    public void getSavingCardData() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            if (lotteryData != null) {
                if (lotteryData.getLotteryDetails().getId()
                        != sessionManager.getSavingCardShownLotteryId()) {
                    pd_saving = ProgressDialog.show(context, "", "Loading...", true);
                    pd_saving.setCancelable(true);
                    HashMap<String, String> postParams = new HashMap<>();
                    new OffersApis(postParams, new GetHeadersHelper(context).getApiHeaders())
                            .execute(17, callBackSavingCard);
                }
            }
        }
    }

    /**
     * Copies the view's drawing cache into a new bitmap and returns null if that throws.
     */
    public Bitmap getScreenShot(View view) {
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Called from the ticket grid. It stores the game in StaticData and opens the mini game when
     * lives remain; rush_type reaches the game through its static field.
     */
    @Override
    public void letsPlay(TableWeeklyRushGame gameData) {
        try {
            StaticData.gameData = gameData;
            if (gameData.getNoOfLives() > 0) {
                WeeklyRushGame instance = WeeklyRushGame.newInstance();
                WeeklyRushGame.rush_type = rush_type;
                instance.show(getSupportFragmentManager(), "weekly_rush_game");
            } else {
                new SnackbarHelper(container, "You lost the game", SnackbarHelper.duration(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the mini game, redraws from StaticData.lotteryResult, the last response stored by
     * getLotteryData or setPreStateForDelta.
     */
    @Override
    public void letsUpdate() {
        getLotteryData(StaticData.lotteryResult);
    }

    /**
     * Downloads the tip eFlyer image and stores it in the session as a Base64 PNG. The target is
     * kept in loadtarget1, so it stays referenced and is reused on later calls.
     */
    public void loadBitmapTip(String clickTip) {
        if (loadtarget1 == null) {
            loadtarget1 = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] byteArrayImage = baos.toByteArray();
                        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                        getSessionManager(LotteryActivity.this).setEFlytipBit(encodedImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
        }
        Picasso.with(context)
                .load(clickTip)
                .into(loadtarget1);
    }

    /**
     * Shows the weekly rush full-screen eFlyer (from 2) and moves the next allowed time forward by
     * its frequency in hours; e.g. a frequency of 6 adds 21,600,000 ms to now.
     */
    public void loadBitmaphome (String eflyWR,int position) {
        try {
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            long l = eFlyers.get(position).getBannerFrequency() * 3600000L;
            timeInMillis = timeInMillis + l;
            sessionManager.setEFlyWRTime(timeInMillis);
            StaticData.eflyWR = eflyWR;
            InterstitialEFlyerAddDialogFragment interstitialEFlyerAddDialogFragment = new InterstitialEFlyerAddDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from",2);
            interstitialEFlyerAddDialogFragment.setArguments(bundle);
            interstitialEFlyerAddDialogFragment.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadBitmaphome for the home eFlyer (from 1), storing the home time; nothing happens
     * while the activity is finishing.
     */
    public void loadBitmaphomeBanner(String eFlyHome,int position){
        try {
            if (isFinishing()){
                return;
            }
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            long l = eFlyers.get(position).getBannerFrequency() * 3600000L;
            timeInMillis = timeInMillis + l;
            sessionManager.setEFlyHomeTime(timeInMillis);
            StaticData.eFlyHome = eFlyHome;
            InterstitialEFlyerAddDialogFragment interstitialEFlyerAddDialogFragment = new InterstitialEFlyerAddDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            interstitialEFlyerAddDialogFragment.setArguments(bundle);
            interstitialEFlyerAddDialogFragment.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards every result to the Facebook callback manager as well, so share and login callbacks
     * receive it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With the invite flag, the first back press shows the Facebook invite screen and keeps the
     * screen. Otherwise, an open menu box is hidden, or the exit event is posted; either way the
     * screen then finishes. When this activity is the task root, home opens with a refresh flag
     * first.
     */
    @Override
    public void onBackPressed() {
        try {
            if (lotteryData != null){
                if( lotteryData.getShow_invite_friend_screen_fb() == 1 ){
                    if (showNagg == 0) {
                        new FbInviteScreenHelper(LotteryActivity.this, 1, 0);
                        showNagg++;
                        return;
                    }
                    else if (ll_menu_box.getVisibility() == View.VISIBLE) {
                        ll_menu_box.setVisibility(View.GONE);
                    } else {
                        LocalyticsHelper.postScreenExitEvent("Lottery", this);
                    }
                    // Being the task root means there is no screen behind this one, so home is
                    // started before finishing.
                    if (LotteryActivity.this.isTaskRoot()) {
                        StaticData.isHomeRefresh = true;
                        new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
                        LotteryActivity.this.finish();
                    } else {
                        LotteryActivity.this.finish();
                    }
                }
                else if (ll_menu_box.getVisibility() == View.VISIBLE) {
                        ll_menu_box.setVisibility(View.GONE);
                    } else {
                        LocalyticsHelper.postScreenExitEvent("Lottery",this);
                    }
                    if (LotteryActivity.this.isTaskRoot()) {
                        StaticData.isHomeRefresh = true;
                        new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
                        LotteryActivity.this.finish();
                    } else {
                        LotteryActivity.this.finish();
                    }
            }  else if (ll_menu_box.getVisibility() == View.VISIBLE) {
                    ll_menu_box.setVisibility(View.GONE);
                } else {
                    LocalyticsHelper.postScreenExitEvent("Lottery",this);
                }
                if (LotteryActivity.this.isTaskRoot()) {
                    StaticData.isHomeRefresh = true;
                    new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
                    LotteryActivity.this.finish();
                } else {
                    LotteryActivity.this.finish();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views, reads the deep link and intent extras, starts promotions and an optional
     * interstitial, and then decides rush_type and triggers the first lottery load according to
     * the toggle settings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        container = (RelativeLayout) findViewById(R.id.container);
        Intent intent2 = getIntent();
        String action = intent2.getAction();
        StaticData.gameName = "WR";
        // A VIEW link with exactly two path segments supplies rush_type from the second; e.g. a
        // path of two segments ending in 7 gives 7. A segment that is not a number is ignored.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent2.getData();
            List<String> params = data.getPathSegments();
            try {
                if (params.size() == 2) {
                    String id = params.get(1);
                    rush_typeDeeplink = Integer.parseInt(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new AppIndexingHelper(this, "Win prizes weekly on Prizely", "Win exciting prizes weekly only on Prizely App", "http://prizely.example/weekly-rush");
        callbackManager = CallbackManager.Factory.create();
        StaticData.callbackManager = callbackManager;
        CrashlyticsHelper.afterRegister();
        // The screen stays on so the countdown and the draw keep running in view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        showNagg = 0;
        sessionManager = SessionManager.getInstance(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        rl_weelyrush_toggle = (RelativeLayout) findViewById(R.id.rl_weelyrush_toggle);
        tv_wr_ontext = (CrownitTextView) findViewById(R.id.tv_wr_ontext);
        tv_wr_offtext = (CrownitTextView) findViewById(R.id.tv_wr_offtext);
        switch_on_off = (Switch) findViewById(R.id.switch_on_off);
        ll_main_view_overcoordinate = (LinearLayout) findViewById(R.id.ll_main_view_overcoordinate);
        cv_frinds_login = (CardView) findViewById(R.id.cv_friends_login);
        iv_wwr_dot = (ImageView) findViewById(R.id.iv_wwr_dot);
        ll = (RelativeLayout) findViewById(R.id.ll);
        rl_bonus_sug_text = (RelativeLayout) findViewById(R.id.rl_bonus_sug_text);
        timer = (ImageView) findViewById(R.id.timer);
        gridView = (RecyclerView) findViewById(R.id.ticket_listing);
        twv_friends = (TwoWayView) findViewById(R.id.twv_lotteryFriends);
        twv_others = (TwoWayView) findViewById(R.id.twv_lotteryOthers);
        timer_count = (CrownitTextView) findViewById(R.id.timer_count);
        live_tv = (CrownitTextView) findViewById(R.id.live_tv);
        timer_live_tv = (CrownitTextView) findViewById(R.id.timer_live_tv);
        ll_comingSoon = (LinearLayout) findViewById(R.id.ll_comming_soon);
        ll_friendsOthers = (LinearLayout) findViewById(R.id.ll_frnds_others);
        // This empty listener takes taps on the strip until getFriendsData sets the listener that
        // opens the panel.
        ll_friendsOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tv_showNoTicketsMessage = (CrownitTextView) findViewById(R.id.tv_comming_soon);
        ll_liveHeader = (LinearLayout) findViewById(R.id.la_ll_live);
        iv_timer_image = (ImageView) findViewById(R.id.iv_timer_image);
        ll_seeAllWinners = (LinearLayout) findViewById(R.id.ll_see_all);
        ll_preHeader = (LinearLayout) findViewById(R.id.la_ll_pre);
        iv_prize = (ImageView) findViewById(R.id.im_winner_prize);
        tv_winnerName = (CrownitTextView) findViewById(R.id.tv_winner_name);
        tv_prizeName = (CrownitTextView) findViewById(R.id.tv_prizeName);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        ll_menu_box = (LinearLayout) findViewById(R.id.ll_menu_box);
        ll_menu_box.setVisibility(View.GONE);
        ll_list_friends = (LinearLayout) findViewById(R.id.ll_list_friends);
        arrow_image = (ImageView) findViewById(R.id.arrow_image);
        tv_tab_all = (CrownitTextView) findViewById(R.id.tv_tab_all);
        tv_see_how = (CrownitTextView) findViewById(R.id.tv_see_how);
        tv_tab_friends = (CrownitTextView) findViewById(R.id.tv_tab_friends);
        lv_playing_this_week = (RecyclerView) findViewById(R.id.lv_playing_this_week);
        ll_empty_friend_list_playing = (LinearLayout) findViewById(R.id.ll_empty_friend_list_playing);
        view_top_blank = findViewById(R.id.view_top_blank);
        pastwinner_iv = (CrownitTextView) findViewById(R.id.pastwinner_iv);
        tv_see_allmessage = (CrownitTextView) findViewById(R.id.tv_see_allmessage);
        tv_toolbar_text = (CrownitTextView) findViewById(R.id.tv_toolbar_text);
        back_button_lottery_activity = (ImageView) findViewById(R.id.back_button_lottery_activity);
        mPrizeImage = (ImageView) findViewById(R.id.iv_prizeimage);
        tv_noofprizes = (CrownitTextView) findViewById(R.id.tv_noofprizes);
        ll_prize_name_count = (LinearLayout) findViewById(R.id.ll_prize_name_count);
        ll_wr_fb_share = (LinearLayout) findViewById(R.id.ll_wr_fb_share);
        ll_wr_fb_share_parent = (LinearLayout) findViewById(R.id.ll_wr_fb_share_parent);
        img_fb_share = (ImageView) findViewById(R.id.img_fb_share);
        img_whatsapp_share = (ImageView) findViewById(R.id.img_whatsapp_share);
        tv_prize_txt_label = (CrownitTextView) findViewById(R.id.tv_prize_txt_label);
        tv_prize_name = (CrownitTextView) findViewById(R.id.tv_prize_name);
        tv_upcomming_timer_label = (CrownitTextView) findViewById(R.id.tv_upcomming_timer_label);
        iv_state_circle = (ImageView) findViewById(R.id.iv_state_circle);
        tv_total_prize_worth = (CrownitTextView) findViewById(R.id.tv_total_prize_worth);
        tv_prize_amt = (CrownitTextView) findViewById(R.id.tv_prize_amt);
        tv_band_text = (CrownitTextView) findViewById(R.id.tv_band_text);
        ll_main_claim_success = (LinearLayout) findViewById(R.id.ll_main_claim_success);
        iv_prizeImage_claim = (ImageView) findViewById(R.id.iv_prizeImage_claim);
        iv_winner_image_claim = (ImageView) findViewById(R.id.iv_winner_image_claim);
        tv_winner_name_claim = (CrownitTextView) findViewById(R.id.tv_winner_name_claim);
        tv_no_thanks = (CrownitTextView) findViewById(R.id.tv_no_thanks);
        btn_ShareOnFb = (CrownitButton) findViewById(R.id.btn_ShareOnFb);

        linear_main = (LinearLayout) findViewById(R.id.linear_main);
        iv_pepsi_logo = (ImageView) findViewById(R.id.iv_pepsi_logo);
        et_chr_phone_num = (CrownitEditText) findViewById(R.id.et_chr_phone_num);
        tv_chr_title = (CrownitTextView) findViewById(R.id.tv_chr_title);
        iv_chr_submit_btn = (ImageView) findViewById(R.id.iv_chr_submit_btn);
        iv_chr_phone = (ImageView) findViewById(R.id.iv_chr_phone);
        fb_chr_authButton = (ImageView) findViewById(R.id.fb_chr_authButton);
        rv_chr_phone_enter_parent = (RelativeLayout) findViewById(R.id.rv_chr_phone_enter_parent);
        ll_registrationstatus = (LinearLayout) findViewById(R.id.ll_registrationstatus);
        cv_chr_main = (CardView) findViewById(R.id.cv_chr_main);
        iv_eFlyer_banner = (ImageView) findViewById(R.id.iv_eFlyer_banner);

        view_eFlyer_banner = findViewById(R.id.view_eFlyer_banner);

        ll_main_explore_container = (LinearLayout) findViewById(R.id.ll_main_explore_container);
        // The promotion card is inflated and placed in the explore container before promotions
        // load, so setUpHomePromotionalBanner only has to fill or hide it.
        homePromotionMainView = LayoutInflater.from(context)
                .inflate(R.layout.card_survey_banner, null);
        mAutoLoopLayout = (AutoLoopLayout) homePromotionMainView.findViewById(R.id.custom_slider);
        ll_promo_reff = (LinearLayout) homePromotionMainView.findViewById(R.id.ll_promo_reff);
        rl_promo_banner_pHolder = (RelativeLayout) homePromotionMainView.findViewById(R.id.rl_promo_banner_pHolder);
        CommonFunctions.buildPromotionUI(ll_main_explore_container, LotteryActivity.this, homePromotionMainView, mAutoLoopLayout, ll_promo_reff, rl_promo_banner_pHolder);
        getHomePromotions();

        try {
            // The interstitial shows as soon as it loads and the reference is cleared if loading
            // fails.
            if (sessionManager.getAdInterstitialWRON() == 1) {
                AdRequest adRequestInter = new AdRequest.Builder().build();
                InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequestInter,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The interstitial ad reference will be null until
                                // an ad is loaded.
                                setInterstitialAd(LotteryActivity.this, interstitialAd);
                                getInterstitialAd(LotteryActivity.this).show(LotteryActivity.this);
                                LocalyticsHelper.postThirdPartyAdEvent("Interstitial", "Weekly Rush", context);
                                getTag(LotteryActivity.this);
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                getTag(LotteryActivity.this);
                                loadAdError.toString();
                                setInterstitialAd(LotteryActivity.this, null);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_prize_name.setShadowLayer(4, 0, 2, Color.WHITE);


        setUpViewsForPrizeAnimation();
        appbar_lottery = (ControllableAppBarLayout) findViewById(R.id.appbar_lottery);
        appbar_lottery.addOnOffsetChangedListener(this);

//To find a particular value is claim or not
        if (getIntent().hasExtra("isClaim")) {
            isclaimValue = getIntent().getIntExtra("isClaim", 0);
        }


        // The main registration card is decided from the saved account type before the first
        // response; getLotteryData may change the type afterwards.
        handleUserStatus(sessionManager.getUserAccountType(), 0);

        // eFlyers cached from the last promotions response supply the "wed_wr_prize" and
        // "fri_wr_prize" banners. The "wr_full_screen" one shows unless the screen was opened from
        // it or its next allowed time has not come.
        if (sessionManager.getEFlyData() != null) {
            String eflyData = sessionManager.getEFlyData();
            Gson gson = new Gson();
            homepromo = gson.fromJson(eflyData, ApiPromotionModel.HomePromotions.class);
            eFlyers = homepromo.geteFlyers();
            for (int i = 0; i < eFlyers.size(); i++) {
                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("wed_wr_prize")) {
                    wed_wr_eFlyer_banner = eFlyers.get(i);
                }
                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("fri_wr_prize")) {
                    fri_wr_eFlyer_banner = eFlyers.get(i);
                }

                if (eFlyers.get(i).getSource() != null && eFlyers.get(i).getSource().equalsIgnoreCase("wr_full_screen")) {
                    wr_full_screen = eFlyers.get(i);

                    long currentTime = Calendar.getInstance().getTimeInMillis();

                    if (!getIntent().hasExtra("fromfullscreen")) {

                        if (sessionManager.getEFlyWRTime() <= currentTime) {
                            loadBitmaphome(eFlyers.get(i).getBanner(), i);
                        }

                    }

                }
            }
        }

        if (getIntent().hasExtra("rushCardBottomSection")) {
            isFromRushCardBottomSection = true;
        }


        tv_toolbar_text.setText("Weekly Rush");
        pastwinner_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LotteryHistoryActivity.class);
                intent.putExtra("showShare", getShowShareOnPastWinner(LotteryActivity.this));
                intent.putExtra("rush_type", rush_type + "");
                startActivity(intent);

            }
        });
        back_button_lottery_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ll_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int visibilitty = getMenuBox(LotteryActivity.this).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                getMenuBox(LotteryActivity.this).setVisibility(visibilitty);
            }
        });

        ll_menu_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMenuBox(LotteryActivity.this).getVisibility() == View.VISIBLE) {
                    getMenuBox(LotteryActivity.this).setVisibility(View.GONE);
                }
                Intent intent = new Intent(context, LotteryHistoryActivity.class);
                intent.putExtra("showShare", getShowShareOnPastWinner(LotteryActivity.this));
                intent.putExtra("rush_type", rush_type + "");
                startActivity(intent);
            }
        });

        friendsWhoWon = new ArrayList<>();

        lotteryHomeData = sessionManager.getLotteryHomeDetails();
        if (lotteryHomeData != null && lotteryHomeData.getToggleDetails() != null) {
            if (lotteryHomeData.getToggleDetails().getShowToggle() == 1) {
                // weelyrush toggle code start here
                rl_weelyrush_toggle.setVisibility(View.VISIBLE);
                isToggleVisible = true;
                tv_wr_ontext.setText(lotteryHomeData.getToggleDetails().getOnText());
                tv_wr_offtext.setText(lotteryHomeData.getToggleDetails().getOffText());


                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_main_view_overcoordinate.getLayoutParams();
                lp.setMargins(0, (int) getResources().getDimension(R.dimen.margine_weeklyrushtoggle), 0, 0);
                ll_main_view_overcoordinate.setLayoutParams(lp);


                // rush_type priority: deep link, then the "rush_type" extra, then the "rushtype"
                // extra, then the saved toggle default.
                if (rush_typeDeeplink != 0) {
                    rush_type = rush_typeDeeplink;
                } else if (getIntent().hasExtra("rush_type")) {
                    rush_type = getIntent().getIntExtra("rush_type", 5);
                } else if (getIntent().hasExtra("rushtype")) {
                    rush_type = getIntent().getIntExtra("rushtype", 5);
                } else {
                    rush_type = lotteryHomeData.getToggleDetails().getDefaultValue();
                }

                // On side of the toggle: the same reset as switchoffdata with the on value, shared
                // theme and background, and a reload behind a progress dialog.
                switch_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            try {
                                LocalyticsHelper.postWRToggleEvent(getLotteryHomeData(LotteryActivity.this).getToggleDetails().getOnText(), context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            setLotteryFinished(LotteryActivity.this, false);
                            lotteryWinningGuys = null;
                            setFlagFriend(LotteryActivity.this, true);
                            if (getLotteryHomeData(LotteryActivity.this).getToggleDetails().isOnShare()) {
                                setShowShareOnPastWinner(LotteryActivity.this, 1);
                            } else {
                                setShowShareOnPastWinner(LotteryActivity.this, 0);
                            }
                            getWrOffTextView(LotteryActivity.this).setTextColor(Color.parseColor("#373737"));
                            getWrOnText(LotteryActivity.this).setTextColor(Color.parseColor("#8EBC3F"));

                            // stopAllthreads makes callBackLottery stop the previous rush's timers
                            // before drawing the new one.
                            stopAllthreads = true;
                            getContainer(LotteryActivity.this).setBackgroundResource(R.drawable.bg_lottery);
                            rush_type = getLotteryHomeData(LotteryActivity.this).getToggleDetails().getOnValue();
                            getLotteryHomeData(LotteryActivity.this).getToggleDetails().setDefaultValue(rush_type);
                            getSessionManager(LotteryActivity.this).setLotteryHomeDetails(getLotteryHomeData(LotteryActivity.this));
                            if (rush_type == 5) {
                                isNewWeeklyrush = false;
                            } else {
                                isNewWeeklyrush = true;
                                getSessionManager(LotteryActivity.this).setIsShow_WWR_DOT(false);
                                getWwrDot(LotteryActivity.this).setVisibility(View.GONE);
                            }


                            setToggleProgress(LotteryActivity.this, new ProgressDialog(context));
                            getToggleProgress(LotteryActivity.this).setMessage("Please Wait..");
                            getToggleProgress(LotteryActivity.this).show();

                            callLotteryApi(LotteryActivity.this, "0");

                        } else {

                            invokeSwitchOffData(LotteryActivity.this);
                        }
                    }
                });
                // The on side is loaded by the listener, which fires when setChecked(true) changes
                // the switch state. The off side calls switchoffdata directly, because
                // setChecked(false) fires the listener only if the switch was checked.
                if (rush_type == lotteryHomeData.getToggleDetails().getOnValue()) {
                    switch_on_off.setChecked(true);

                    if (rush_type == 3) {
                    } else if (sessionManager.isShow_WWR_DOT()) {
                        iv_wwr_dot.setVisibility(View.VISIBLE);
                    }
                    // The on side uses the "fri_wr_prize" eFlyer, the off side the "wed_wr_prize"
                    // one, and no toggle uses the "fri_wr_prize" one.
                    wr_eFlyer_banner = fri_wr_eFlyer_banner;
                    if (fri_wr_eFlyer_banner != null && fri_wr_eFlyer_banner.getBanner() != null && !fri_wr_eFlyer_banner.getBanner().isEmpty()) {
                        eFlyerBannerId = fri_wr_eFlyer_banner.getId();
                        eFlyerBannerName = fri_wr_eFlyer_banner.getName();
                        iv_eFlyer_banner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new PromoClickHelper(context, getEFlyerBanner2(LotteryActivity.this), "Weekly Rush", false);
                            }
                        });
                        Picasso.with(context).load(fri_wr_eFlyer_banner.getBanner()).into(iv_eFlyer_banner);
                    }

                } else {
                    switch_on_off.setChecked(false);
                    if (rush_type == 3) {
                    } else if (sessionManager.isShow_WWR_DOT()) {
                        iv_wwr_dot.setVisibility(View.VISIBLE);
                    }
                    wr_eFlyer_banner = wed_wr_eFlyer_banner;
                    if (wed_wr_eFlyer_banner != null && wed_wr_eFlyer_banner.getBanner() != null && !wed_wr_eFlyer_banner.getBanner().isEmpty()) {
                        eFlyerBannerId = wed_wr_eFlyer_banner.getId();
                        eFlyerBannerName = wed_wr_eFlyer_banner.getName();
                        iv_eFlyer_banner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new PromoClickHelper(context, getWedWrEFlyerBanner(LotteryActivity.this), "Weekly Rush", false);
                            }
                        });
                        Picasso.with(context).load(wed_wr_eFlyer_banner.getBanner()).into(iv_eFlyer_banner);
                    }
                    switchoffdata();
                }


            } else {
                // Toggle details without a visible toggle: no switch, the first eFlyer, and a
                // plain load.
                rl_weelyrush_toggle.setVisibility(View.GONE);
                wr_eFlyer_banner = fri_wr_eFlyer_banner;
                if (fri_wr_eFlyer_banner != null && fri_wr_eFlyer_banner.getBanner() != null && !fri_wr_eFlyer_banner.getBanner().isEmpty()) {
                    eFlyerBannerId = fri_wr_eFlyer_banner.getId();
                    eFlyerBannerName = fri_wr_eFlyer_banner.getName();
                    iv_eFlyer_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new PromoClickHelper(context, getEFlyerBanner2(LotteryActivity.this), "Weekly Rush", false);
                        }
                    });
                    Picasso.with(context).load(fri_wr_eFlyer_banner.getBanner()).into(iv_eFlyer_banner);
                }
                lotteryApiCall("0");
            }

        } else {
            rl_weelyrush_toggle.setVisibility(View.GONE);
            wr_eFlyer_banner = fri_wr_eFlyer_banner;
            if (fri_wr_eFlyer_banner != null && fri_wr_eFlyer_banner.getBanner() != null && !fri_wr_eFlyer_banner.getBanner().isEmpty()) {
                eFlyerBannerId = fri_wr_eFlyer_banner.getId();
                eFlyerBannerName = fri_wr_eFlyer_banner.getName();
                iv_eFlyer_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new PromoClickHelper(context, getEFlyerBanner2(LotteryActivity.this), "Weekly Rush", false);
                    }
                });
                Picasso.with(context).load(fri_wr_eFlyer_banner.getBanner()).into(iv_eFlyer_banner);
            }
            lotteryApiCall("0");
        }


        // A "test" launch draws the lottery and friends JSON passed as extras directly;
        // lotteryApiCall and getLotteryWinningGauys return early for it.
        if (getIntent().hasExtra("test")) {
            Bundle extras = getIntent().getExtras();
            String lotteryData = extras.getString("lotteryData");
            String friendsData = extras.getString("friendsData");

            findViewById(R.id.v_intermediate_screen).setVisibility(View.GONE);
            findViewById(R.id.progress_bar_white_bar).setVisibility(View.GONE);
            getLotteryData(lotteryData);
            getFriendsData(friendsData);

        }
    }

  /**
   * Stops the idle spin, the friend-winner runnable, all three countdowns and the toggle dialog so
   * none fires after the activity is gone.
   */
  @Override
  public void onDestroy() {
    // mHandler and timerLottery share this try, so a null mHandler throws before timerLottery is
    // cancelled.
    try {
      mHandler.removeCallbacks(mRunnable, null);
      if (timerLottery != null) {
        timerLottery.cancel();
        timerLottery = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      fwHandler.removeCallbacks(fwRunnable, null);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      if (nextPrizeTimer != null) {
        nextPrizeTimer.cancel();
        nextPrizeTimer = null;
      }
      if (claimtimeTimer != null) {
        claimtimeTimer.cancel();
        claimtimeTimer = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      if (mToggleProgress != null && mToggleProgress.isShowing()) {
        mToggleProgress.dismiss();
        mToggleProgress = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    super.onDestroy();
  }

  /**
   * Any dialog dismissal reported here leads to the saving card request, which getSavingCardData
   * limits to once per rush.
   */
  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    getSavingCardData();
  }

  /**
   * Parallax while the app bar collapses; its y is 0 when expanded and negative while collapsing.
   * The prize image moves up and right at y / 1.1 and the name row up at y / 1.4. Prize worth and
   * label fade with alpha |y + 150| / 100 between 0 and −110 (y −50 gives 1.0, −100 gives 0.5) and
   * are hidden from −111 to −300.
   */
  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    try {
      LinearLayout ll_prize_amt = (LinearLayout) findViewById(R.id.ll_prize_amt);
      LinearLayout ll_whiteappbar = (LinearLayout) findViewById(R.id.ll_whiteappbar);
      float baseHeight = ll_whiteappbar.getHeight();
      if (appBarLayout.getY() < 0) {
        mPrizeImage.setTranslationY((float) (appBarLayout.getY() / 1.1));
        mPrizeImage.setTranslationX(-(float) (appBarLayout.getY() / 1.1));
        if (sessionManager.getAdMobON() == 1 && adView_rush_banner != null) {
          adView_rush_banner.setTranslationY((float) (appBarLayout.getY() / 1.0));
        }
        iv_eFlyer_banner.setTranslationY((float) (appBarLayout.getY() / 1.1));
        view_eFlyer_banner.setTranslationY((float) (appBarLayout.getY() / 1.1));
        ll_main_explore_container.setTranslationY((float) (appBarLayout.getY() / 1.1));
      }
      if (appBarLayout.getY() < 0) {
        ll_prize_name_count.setTranslationY((float) (appBarLayout.getY() / 1.4));
      }
      if (appBarLayout.getY() == 0) {
        ll_prize_amt.setAlpha(1);
        tv_prize_txt_label.setAlpha(1);
      } else if (appBarLayout.getY() < 0 && appBarLayout.getY() > -110) {
        // Example: y −80 gives |70| × 0.01 = 0.7 alpha.
        float tempVal = (float) Math.abs((appBarLayout.getY() + 150) * 0.01);
        ll_prize_amt.setAlpha(tempVal);
        tv_prize_txt_label.setAlpha(tempVal);
      } else if (appBarLayout.getY() < -111 && appBarLayout.getY() > -300) {
        ll_prize_amt.setAlpha(0);
        tv_prize_txt_label.setAlpha(0);
      }

      if (appBarLayout.getY() == 0) {
        //EXPAND
        mPrizeImage.setScaleY(1);
        mPrizeImage.setScaleX(1);
        mPrizeImage.setTranslationY(1);
        mPrizeImage.setTranslationX(1);
        ll_prize_amt.setAlpha(1);
        tv_prize_txt_label.setAlpha(1);
        if (sessionManager.getAdMobON() == 1 && adView_rush_banner != null) {
          adView_rush_banner.setScaleY(1);
          adView_rush_banner.setTranslationY(1);
        }
        iv_eFlyer_banner.setScaleY(1);
        iv_eFlyer_banner.setTranslationY(1);
        view_eFlyer_banner.setScaleY(1);
        view_eFlyer_banner.setTranslationY(1);
        ll_main_explore_container.setTranslationY(1);
      } else if (appBarLayout.getY() < 0) {
        // Scale is 0.002 × (380 − |y|) + 0.24; e.g. y −100 gives 0.8, y −50 gives 0.9. Any
        // negative y gives a value below 1, so the check passes whenever the bar is collapsing.
        double offset = 380.0 - Math.abs(appBarLayout.getY());
        cons = (0.002 * offset) + 0.24;
        if (cons < 1) {
          mPrizeImage.setScaleY((float) cons);
          mPrizeImage.setScaleX((float) cons);
          if (sessionManager.getAdMobON() == 1 && adView_rush_banner != null) {
            adView_rush_banner.setScaleY(1);
          }
          iv_eFlyer_banner.setScaleX((float) cons);
          iv_eFlyer_banner.setScaleY((float) cons);
          view_eFlyer_banner.setScaleY((float) cons);
          ll_main_explore_container.setScaleY((float) cons);
          ll_whiteappbar.setMinimumHeight((int) (baseHeight + cons));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Handles request code 1 from the storage dialog; other codes go to the superclass.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    if (requestCode == 1) {

      for (int i = 0; i < grantResults.length; i++) {
        // Granted permissions are only logged by type. READ_MEDIA_IMAGES is logged under the same
        // storage label as external storage, and a coarse location grant also clears
        // StaticData.LocationPopupAsked.
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          //true
          if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
            //phone state
            LocalyticsHelper.postPermissionsEvent("Phone State", "Yes", context);
          } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //Read External Storage
            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
          } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
            LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);
          } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
          }
          if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
            StaticData.LocationPopupAsked = 0;
          }
        } else {
          //false
          if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // A storage denial shows the ask-again dialog when the system still allows asking,
            // otherwise the settings dialog, and stops at the first denial.
            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
              ShowDialogPermission(
                  "Luckbox needs the storage permissions to enable sharing pictures.",
                  permissions[i]);
            } else {
              ShowDialogPermission2(
                  "It looks like you have turned off permission required for this feature."
                      + "It can be enabled under Phone Settings >Apps >Luckbox >Permissions");
            }
            return;
          } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
            // The media images denial is handled the same way only on API 33 and up; below that it
            // is logged and the loop goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
              if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
                ShowDialogPermission(
                        "Luckbox needs the storage permissions to enable sharing pictures.",
                        permissions[i]);
              } else {
                ShowDialogPermission2(
                        "It looks like you have turned off permission required for this feature."
                                + "It can be enabled under Phone Settings >Apps >Luckbox >Permissions");
              }
              return;
            }
          }
        }
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Another screen sets isWinnerRefresh to make this screen fetch again on return; the flag is
   * cleared first so the fetch happens once.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (getIntent().hasExtra("isClaim")) {
      getIntent().getIntExtra("isClaim", 0);
    }
    // The bonus suggestion text follows the shared flag that setUpGridView sets.
    if (StaticData.isWinnerRefresh) {
      StaticData.isWinnerRefresh = false;
      lotteryApiCall("0");
    }
    if (StaticData.isBonusSugTextShow) {
      rl_bonus_sug_text.setVisibility(View.VISIBLE);
    } else {
      rl_bonus_sug_text.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  /**
   * Popup listing the savings. The list height depends on the screen: below 960 px tall rows get
   * 60 px each, capped at 200 for more than three rows; otherwise 120 px each, capped at 400.
   * Example: two rows on a 1920 px screen give 240 px. Button type 1 opens the perks tab.
   */
  public void savingDialogNew() {
    if (savingCardData == null || savingCardData.getDetails().getSavings().size() ==
        0) {
      return;
    }
    final Dialog alert = new Dialog(context);
    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

    alert.setContentView(R.layout.dialog_saving_popup);
    alert.setCancelable(true);
    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    alert.show();
    TextView header1_txt = alert.findViewById(R.id.tv_header1);
    TextView header2_txt = alert.findViewById(R.id.tv_header2);
    TextView total_saving_amt = alert.findViewById(R.id.tv_total_saving_amt);
    ImageView iv_cross = alert.findViewById(R.id.iv_cross);
    iv_cross.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        alert.dismiss();
        LocalyticsHelper.postSavingpopUpExitMethodEvent("Close cross",
            context);
      }
    });
    TextView btn_submit_txt = alert.findViewById(R.id.tv_submit_btn);
    header1_txt.setText("" +
        savingCardData.getDetails().getHeader1());
    header2_txt.setText("" +
        savingCardData.getDetails().getHeader2());
    try {
      total_saving_amt.setText(StaticData.ruppeeCode + " " +
          savingCardData.getDetails().getAmount());
    } catch
    (Resources.NotFoundException e) {
      e.printStackTrace();
    }
    // Recording the rush id here is what stops getSavingCardData from asking again for this rush.
    sessionManager.setSavingCardShownLotteryId(lotteryData.getLotteryDetails().getId());
    LocalyticsHelper.postSavingsPopUpEvent("" +
        savingCardData.getDetails().getAmount(), context);
    btn_submit_txt.setText(savingCardData.getDetails()
        .getButton().getLabel());
    ExpandableHeightGridView gv_savings =
        alert.findViewById(R.id.gv_savings);
    gv_savings.setExpanded(false);
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int height = size.y;
    ViewGroup.LayoutParams params = gv_savings.getLayoutParams();
    if (height < 960) {
      if (savingCardData.getDetails().getSavings().size() > 3) {
        params.height = 200;
      } else {
        params.height = 60 * savingCardData.getDetails().getSavings().size();
      }
    } else {
      if (savingCardData.getDetails().getSavings().size() > 3) {
        params.height = 400;
      } else {
        params.height = 120 * savingCardData.getDetails().getSavings().size();
      }
    }

    gv_savings.setLayoutParams(params);
    gv_savings.setAdapter((new
        SavingCardDataListAdapter(context, savingCardData
        .getDetails().getSavings())));
    btn_submit_txt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        alert.dismiss();
        if (getSavingCardData(LotteryActivity.this).getDetails()
            .getButton().getType() == 1) {
          Bundle extras = new Bundle();
          new SendIntentHelper().sendIntentTo(context, "PERK_TAB", extras);
          LocalyticsHelper.postSavingpopUpExitMethodEvent("View perks",
              context);
        } else {
          LocalyticsHelper.postSavingpopUpExitMethodEvent("Close button",
              context);
        }
      }
    });
  }

  /**
   * Shows the explore slider (banner type 3) when the response code is 1 and there are promotions;
   * otherwise, or on a parse error, the promotion view is hidden.
   */
  public void setUpHomePromotionalBanner(String response) {
    try {
      ll_promo_reff.setVisibility(View.VISIBLE);
      rl_promo_banner_pHolder.setVisibility(View.GONE);
      homePromotions = this.gson.fromJson(response, ApiPromotionModel.HomePromotions.class);
      switch (homePromotions.getResponseCode()) {
        case 0:
          homePromotionMainView.setVisibility(View.GONE);
          break;
        case 1:
          if (homePromotions.getPromotions().size() > 0) {
            homePromotionMainView.setVisibility(View.VISIBLE);
            mAutoLoopLayout.setVisibility(View.VISIBLE);
            ll_promo_reff.setVisibility(View.VISIBLE);
            mAutoLoopLayout.setBannerType(3);
            CommonFunctions.setPromotionalSlider(context,
                mAutoLoopLayout,
                homePromotions.getPromotions(), "Explore", 3, true);
          } else {
            homePromotionMainView.setVisibility(View.GONE);
          }
          break;

      }
    } catch (Exception e) {
      homePromotionMainView.setVisibility(View.GONE);
      e.printStackTrace();
      CrashlyticsHelper.logExcption(e);
    }
  }

  /**
   * Idle animation: every 400 ms one random slot advances one face over 150 ms without matching.
   * The old runnable is removed and killRunnable cleared before a new one starts; a winning spin
   * sets killRunnable to stop it.
   */
  public void startRandomSpinSlotMachine() {
    //reset the handler,runnable
    killRunnable = false;
    if (mHandler != null) {
      mHandler.removeCallbacks(mRunnable);
    }
    mHandler = new Handler();
    mRunnable = new Runnable() {
      @Override
      public void run() {
        if (killRunnable) return;
        Random rnd = new Random();
        int pos = rnd.nextInt(8);
        CrownitTextView mTextView = (CrownitTextView) findViewById(arr_textviews_id[pos]);
        SpinNextNumber(mTextView, 150, false, pos, 999, null);
        getHandler(LotteryActivity.this).postDelayed(getRunnable(LotteryActivity.this), 400);

      }
    };
    mHandler.postDelayed(mRunnable, 0);
  }

  /**
   * arr holds the prize's eight winning digits (10 for the logo). After 2 seconds SpinSlotsRunnable
   * shows the first isLotteryCompletedToday slots (the digits already spun) on theirs and spins the
   * rest onto theirs one after another. Fewer than eight entries returns before any spin starts,
   * after the label has changed.
   */
  public void startSpinSlotMachineForWinner(int[] arr, int seconds, int isLotteryCompletedToday, int roundNo) {
    timer_live_tv.setVisibility(View.GONE);
    live_tv.setVisibility(View.VISIBLE);
    live_tv.setText("Playing Now");
    String sponserColor = StaticData.sponserColor;
    if (StaticData.isSponser && sponserColor != null && !sponserColor.isEmpty()) {
      live_tv.setTextColor(Color.parseColor(StaticData.sponserColor));
    } else {
      live_tv.setTextColor(Color.parseColor("#519200"));
    }
    try {
      // The band falls back to "Now playing for" plus the count and name already shown for this
      // prize, e.g. "Now playing for 2x" and the prize name.
      if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
        tv_band_text.setText("Now playing for " + tv_noofprizes.getText().toString() + " " + tv_prize_name.getText().toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      // seconds is the digit spin interval; SpinSlotsRunnable gets it in milliseconds.
      long time = (seconds * 1000);
      if (arr.length < 8) {
        return;
      }

      try {
        // The idle spin is stopped so random steps do not overwrite the slots of the winning spin.
        mHandler.removeCallbacks(mRunnable, null);
        killRunnable = true;
      } catch (Exception e) {
        e.printStackTrace();
        killRunnable = true;
      }
      // The winning spin starts 2 seconds later on a new Handler.
      new Handler().postDelayed(new SpinSlotsRunnable(this, arr, isLotteryCompletedToday, time), (2 * 1000));

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Resets before a new rush is drawn: page 1, the slider index, the slide and blink animations,
   * the idle spin and all three countdowns. The slide animations are set to null, and
   * PlayPrizeSlider makes new ones when the slider starts again.
   */
  public void stopAllthreadsReloadData() {
    //pageNo reset
    pageNo = 1;
    counter_image = 0;
    //stop Animation for circle & winner image
    mPrizeImage.clearAnimation();
    ll_prize_name_count.clearAnimation();
    try {
      iv_state_circle.clearAnimation();
      iv_state_circle.setAnimation(null);
      mPrizeImage.setAnimation(null);
      ll_prize_name_count.setAnimation(null);
      anim_slide_in.cancel();
      anim_slide_out.cancel();
      anim_slide_in = null;
      anim_slide_out = null;
    } catch (Exception e) {

      e.printStackTrace();
    }
    try {
      mHandler.removeCallbacks(mRunnable, null);
      killRunnable = true;
    } catch (Exception e) {
      e.printStackTrace();
      killRunnable = true;
    }
    try {
      if (timerLottery != null) {
        timerLottery.cancel();
        timerLottery = null;
      }
      if (nextPrizeTimer != null) {
        nextPrizeTimer.cancel();
        nextPrizeTimer = null;
      }
      if (claimtimeTimer != null) {
        claimtimeTimer.cancel();
        claimtimeTimer = null;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * When the session says the bonus ticket was claimed, it is marked status 2 and the screen is
   * redrawn locally, then the flag is cleared.
   */
  public void updateLotteryData() {
    if (sessionManager.getIsBonusticketClaimed()) {
      if (lotteryData != null) {
        lotteryData.getLotteryDetails().getBonusTicket().setStatus(2);
        getLotteryData(this.gson.toJson(lotteryData));
        sessionManager.setIsBonusticketClaimed(false);
      }
    }


  }

  /**
   * Called for each revealed digit, pos 0 to 7. It vibrates 100 ms for the logo whatever the
   * vibration setting, or, when rush vibration is on, when some ticket has this digit at pos.
   */
  public void vibrateOnMatch(int pos, int match_no) {
    // pos 0 starts a new key, so each prize builds its own eight characters.
    if (pos == 0) finalKey = "";
    // A ticket number shorter than pos + 1 characters, or with a non-digit at pos, throws, and
    // ticketMatcher's catch ends the step before the key is extended.
    for (TableLotteryTicket ticket : lotteryData.getLotteryDetails().getTickets()) {
      if (match_no == 10) {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(100);
        break;
      } else if (Integer.parseInt("" + ticket.getLotteryNo().charAt(pos)) == match_no) {
        if (sessionManager.getRushVibration() == 1) {//on
          Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
          // Vibrate for 100 milliseconds
          v.vibrate(100);
        }
        break;
      }
    }
    // The logo is stored as 'j', so the key for digits 3, logo, 5 begins "3j5".
    if (match_no == 10) {
      finalKey = finalKey + "j";
    } else {
      finalKey = finalKey + match_no;
    }
    // Once all eight characters are in, a 500 ms vibration runs for the first ticket that meets
    // the condition below, whatever the vibration setting.
    if (finalKey.length() == 8) {
      for (TableLotteryTicket ticket : lotteryData.getLotteryDetails().getTickets()) {
        String mNo = ticket.getLotteryNo();
        // True when the key starts with 'j', when the ticket's first digit matches and the key's
        // second character is 'j', or when the ticket's second digit equals the key's second
        // character. The last alternative covers every clause that needs that match, so e.g. key
        // "45…" and ticket "95…" vibrate.
        if ((finalKey.charAt(0) == 'j' || (mNo.charAt(0) == finalKey.charAt(0) && finalKey.charAt(1) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1) && finalKey.charAt(2) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1) && finalKey.charAt(3) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1) && finalKey.charAt(4) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1) && finalKey.charAt(5) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1) && finalKey.charAt(6) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1) && finalKey.charAt(7) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1)))) {
          Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
          // Vibrate for 500 milliseconds
          v.vibrate(500);
          break;
        }
      }
    }
  }
}
