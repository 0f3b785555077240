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

public class LotteryActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, LotteryTicketGridAdapter.LetsPlay, WeeklyRushGame.LetsUpdate, DialogInterface.OnDismissListener {

	int heightForSlider;
	int accountId;
	int width;

	private LinearLayoutManager llm_rv;

	List<TableLotteryPrizes> prizeImages;
	private CallbackManager callbackManager;

	private ImageView iv_timer_image;
	private LinearLayout ll_registrationstatus;
	private ImageView arrow_image;
	private ImageView back_button_lottery_activity;
	private int lengthOfSession;
	private View view_top_blank;
	private ImageView fb_chr_authButton;
	private CrownitTextView tv_chr_title;
	private RelativeLayout rv_chr_phone_enter_parent;
	private CardView cv_chr_main;
	private CardView cv_frinds_login;
	LinearLayout ll_seeAllWinners;
	private CrownitTextView timer_count;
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
	int animIndex;
	private Animation anim_slide_in;
	private Animation anim_slide_out;
	/**
	 * Slot view ids in display order. Index i here matches index i of arr_dash_textviews_id, with
	 * eight slots in each.
	 */
	int[] arr_textviews_id = new int[]{R.id.tv_slot1, R.id.tv_slot2, R.id.tv_slot3, R.id.tv_slot4, R.id.tv_slot5, R.id.tv_slot6, R.id.tv_slot7, R.id.tv_slot8};
	int[] arr_dash_textviews_id = new int[]{R.id.tv_dash_slot1, R.id.tv_dash_slot2, R.id.tv_dash_slot3, R.id.tv_dash_slot4, R.id.tv_dash_slot5, R.id.tv_dash_slot6, R.id.tv_dash_slot7, R.id.tv_dash_slot8};
	CountDownTimer timerLottery, nextPrizeTimer;
	private CountDownTimer claimtimeTimer;
	private ApiSavingCardModel.SavingDetails savingCardData ;
	boolean killRunnable = false;
	int timeLeftForNextPrize;
	private int isclaimValue;
	private CrownitTextView tv_see_allmessage, tv_see_how;
	ControllableAppBarLayout appbar_lottery;
	private RelativeLayout ll;
	private View view_eFlyer_banner;
	private RelativeLayout container;
	private CrownitTextView pastwinner_iv;
	private int ticketCount = 0;
	Animation.AnimationListener prize_Slide_in_listner = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Ending a slide-in starts the slide-out on both views. Together with
			// prize_Slide_out_listner this forms the repeating prize loop, and an exception here
			// is only logged, which ends the loop.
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
				// When play_prize_slider is false, no slide-in is started, so the
				// slide-in/slide-out cycle ends here.
				if (play_prize_slider) {
					// Moves back one prize per cycle. With three prizes and counter_image starting
					// at 0, the slider shows index 2, 1, 0, 2, 1, 0 in turn.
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
						// The ad branch runs only at index 0, with AdMob switched on (value 1) and
						// the rush banner loaded. Otherwise the eFlyer check below applies.
						if (counter_image == 0 && getSessionManager(LotteryActivity.this).getAdMobON() == 1 && isAdmobRushBannerLoaded(LotteryActivity.this)) {
							// The prize slides back in only after the banners have been shown for
							// 5000 ms, so the slider pauses while they are visible.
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
											// Visibility is set to GONE when the fade-out ends,
											// because a finished view animation leaves the view's
											// visibility unchanged.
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
							Animation fadeIn = AnimationUtils.loadAnimation(LotteryActivity.this, R.anim.fade_in);
							fadeIn.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									// Views are made visible when the fade-in starts; otherwise
									// GONE views would stay hidden during the fade.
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
							// Priority is compared with the slider index, so the eFlyer appears on
							// the pass that reaches that index. This check runs only when the ad
							// branch did not, so an eFlyer with priority 0 shows only when the
							// rush banner ad is not shown.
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
										// The eFlyer event is posted each time this fade-in
										// starts, so once per slider pass over the priority index.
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
								// Returns so the immediate slide-in below is skipped; the delayed
								// runnable restarts the slider instead.
								return;
							}
							getPrizeImage(LotteryActivity.this).startAnimation(getSlideInAnimation(LotteryActivity.this));
							getPrizeNameCount(LotteryActivity.this).startAnimation(getSlideInAnimation(LotteryActivity.this));
						}
					} catch (Exception e) {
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
	boolean isFromRushCardBottomSection = false;
	private ImageView iv_winner_image_claim;
	private CrownitTextView tv_winner_name_claim;
	private RelativeLayout ll_mainPrizeWonUI;
	private RelativeLayout rl_top_prizeUI;
	ApiListingModel.LotteryWinningGuys lotteryWinningGuys;
	private RelativeLayout rl_bottom_prizeUI;
	private RelativeLayout rl_bonus_sug_text;
	List<TableLotteryWinnersLive> friendsWhoWon;
	private CrownitTextView tv_upcomming_timer_label;
	private CrownitTextView tv_wr_ontext, tv_wr_offtext;
	private ImageView iv_wwr_dot;
	private LinearLayout ll_wr_fb_share_parent;
	private LinearLayout ll_wr_fb_share;
	private ImageView img_wr_fb_share;
	private CrownitTextView tv_showNoTicketsMessage;
	private ImageView timer;
	private List<TableLotteryWinner> listOfFriends;
	private CrownitTextView live_tv;
	private CrownitTextView timer_live_tv;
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
	 * Index into prizeImages of the prize being shown. prize_Slide_out_listner keeps it in
	 * 0..size() - 1 after each step.
	 */
	int counter_image = 0;
	private Handler fwHandler;
	private Runnable fwRunnable;
	private ImageView mPrizeImage;
	private ProgressBar mProgressBar;
	private InterstitialAd mInterstitialAd;
	private CrownitTextView tv_prize_amt,tv_prize_name;
	/**
	 * Cleared to stop the prize slider at the next slide-out end.
	 */
	boolean play_prize_slider = true;
	/**
	 * API call results
	 */
	private String lottery_result_from_delta_call;
	private String lottery_friends_result_from_delta;
	private SessionManager sessionManager;
	private String s;

	/**
	 * Weekely rush var
	 */
	private TablePromotions fri_wr_eFlyer_banner;
	private TablePromotions wed_wr_eFlyer_banner;
	private TablePromotions wr_eFlyer_banner;
	private TablePromotions wr_full_screen;
	private List<TablePromotions> eFlyers;

	TwoWayView twv_others;


	private ApiPromotionModel.HomePromotions homePromotions;
	private ImageView iv_eFlyer_banner;

	private double cons = 0;
	private String noOfTickets;
	/**
	 * Paging starts at page 1.
	 */
	private int pageNo = 1;

	/**
	 * The player list opens on the friends tab.
	 */
	private String tabSelected = "Friends";
	private CrownitTextView tv_tab_friends;
	private CrownitTextView tv_tab_all;
	private String TAG = LotteryActivity.class.getSimpleName();

	private boolean isSellWinnersVisible = false;

	private boolean loading;


	ApiOffersModel.Lottery lotteryData;
	/**
	 * Lottery phase codes, numbered 1 to 4; DELTA_2 continues the same numbering.
	 */
	private static final int PRE_LOTTERY = 1;
	private static final int LIVE_LOTTERY = 2;
	private static final int MID_LOTTERY = 3;
	private static final int POST_LOTTERY = 4;
	private static final int DELTA_2 = 5;
	int prizeNoLive;
	private boolean isLotteryFinised = false;
	private boolean isFastSpin = true;
	private boolean isUserWon = false;
	private String loccurrentLotteryStatus = "None";
	int hasLotteryConcluded;

	/**
	 * DELTA UPDATES
	 */
	private boolean isDeltaStringSaved = false;
	private boolean isDeltaFriendsSaved = false;
	private boolean isLotteryDeltaCall = false;
	private String finalKey = "";
	private TableLotteryHome lotteryHomeData;
	private ImageView iv_prize;
	/**Lottery list of friends and others list */
	private List<TableLotteryWinner> lotteryPlayerOthers = new ArrayList<>();
	private List<TableLotteryWinner> lotteryPlayerFriends = new ArrayList<>();
	LotteryPlayerAdapter lotteryPlayerAdapter;
	private ProgressDialog pd_saving;
	private boolean mFlagfriend = true;
	private ProgressDialog mToggleProgress;
	private ImageView iv_prizeImage_new;


	NetworkInterface callBackLotteryGuys = new NetworkInterface() {
		@Override
		public void callback(String Result) {
			// Loading is cleared before the result is checked, so it is reset on failure too.
			setLoading(LotteryActivity.this, false);
			// The literal text "null" is treated like a missing response.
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

}
