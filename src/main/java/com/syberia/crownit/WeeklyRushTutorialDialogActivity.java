/*
 * Runs a scripted tutorial of a weekly lottery draw, then a tap-the-box mini game, then a prize
 * claim, all driven by one JSON tutorial model passed in the launching intent. The model's lottery
 * status picks the starting phase: a pre-draw countdown, a live draw whose progress is worked out
 * from how long it has been live, or the concluded state. In the live draw, a random idle roll of
 * eight slot views stops, and a chain of Handler-posted runnables lands the slots one by one on
 * the winning digits, passing each landed digit to the ticket grid adapter; once the last slot
 * settles, the screen switches to the concluded state. Playing a ticket opens the box game, where
 * each miss costs one of five attempts held in a static counter, and a hit animates into the claim
 * screen, which reports the claim to the server. Handlers, countdown timers and the killRunnable
 * flag are shared between these steps, and onDestroy stops them.
 */
package com.syberia.crownit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.TutorialLotteryTicketGridAdapter;
import com.syberia.apis.OffersApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.Typewriter;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiHelpModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableLotteryPrizes;
import com.syberia.models.TableLotteryTicket;
import com.syberia.models.TableWeeklyRushGame;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class WeeklyRushTutorialDialogActivity extends BaseActivity implements
		TutorialLotteryTicketGridAdapter.LetsPlay, View.OnClickListener {
	/**
	 * Phase codes for setUpUI. getLotteryData compares the model status against PRE_LOTTERY (1)
	 * and LIVE_LOTTERY (2), and maps a model status of 3 to the POST_LOTTERY screen; MID_LOTTERY
	 * and DELTA_2 are only ever passed to setUpUI.
	 */
	private static final int DELTA_2 = 5;
	private static final int LIVE_LOTTERY = 2;
	private static final int MID_LOTTERY = 3;
	private static final int POST_LOTTERY = 4;
	private static final int PRE_LOTTERY = 1;
	/**
	 * Copied from StaticData.gameData in setupGameUI; being static, it is shared by every instance
	 * of this activity.
	 */
	private static TableWeeklyRushGame gameData;
	private int accountId;
	private LinearLayout linear_main;
	private Handler mHandler;
	private Runnable mRunnable;

	/**
	 * Index into the prize list of the prize being drawn now. The live-phase elapsed-time math
	 * sets it, and it goes up by one when a between-prize countdown ends.
	 */
	private int prizeNoLive;
	private SessionManager sessionManager;

	private View box1, box2, box3, box4, box5, box6, box7, box8, box9, box10,
			box11, box12, box13, box14, box15, box16;
	private Bitmap logo;
	private RelativeLayout rl_body_slot;
	AnimationDrawable frameAnimation;
	private RelativeLayout ll;
	private RelativeLayout ll_main_claim_success;
	private ImageView iv_winner_image_claim;
	private CrownitTextView tv_winner_name_claim;
	private CrownitTextView tv_you_have_won;
	private CrownitTextView tv_prize_Name;
	private ImageView iv_prizeImage_claim;
	private CrownitTextView tv_pastwinners;
	private CrownitTextView tv_prize_amt;
	private CrownitTextView tv_lottery_day_time;
	private CrownitTextView timer_live_tv;
	private CrownitTextView live_tv;
	private CrownitTextView timer_count;
	private ImageView timer;
	private ImageView back_button_lottery_activity;
	private CrownitTextView pastwinner_iv;
	private CrownitTextView tv_prize_name;
	private CrownitTextView tv_prize_txt_label;
	private CrownitTextView tv_upcomming_timer_label;
	private CrownitTextView tv_total_prize_worth;
	ImageView iv_winner;
	CrownitTextView tv_winnerName;
	CrownitTextView tv_prizeName;

	private ImageView mPrizeImage;
	private CrownitTextView tv_noofprizes;

	/**
	 * Prize list that the banner slider cycles through; reassigned from the model whenever the
	 * phase changes.
	 */
	List<TableLotteryPrizes> prizeImages;
	private Animation anim_slide_in, anim_slide_out;
	/**
	 * Works together with prize_Slide_out_listner. When the fade-in ends, the fade-out starts on
	 * the same three views; when that ends, the next prize is loaded and faded in. The banner
	 * therefore loops until play_prize_slider turns false.
	 */
	Animation.AnimationListener prize_Slide_in_listner = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Fade the current prize banner and its description out again
			mPrizeImage.startAnimation(getAnimSlideOut(WeeklyRushTutorialDialogActivity.this));
			tv_noofprizes.startAnimation(getAnimSlideOut(WeeklyRushTutorialDialogActivity.this));
			tv_prize_name.startAnimation(getAnimSlideOut(WeeklyRushTutorialDialogActivity.this));
		}
	};

	/**
	 * Each pass moves counter_image one index back and wraps from -1 to the last index. With three
	 * prizes, starting from index 2 as set in PlayPrizeSlider, the banners show 2, 1, 0, 2, 1 and
	 * so on.
	 */
	Animation.AnimationListener prize_Slide_out_listner = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// setLiveState clears this flag, so the loop ends after the fade-out that is running
			// when the draw goes live.
			if (play_prize_slider) {

				counter_image--;

				if (counter_image == 0) {
					Picasso.with(getAppContext(WeeklyRushTutorialDialogActivity.this))
							.load(prizeImages.get(counter_image)
									.getPrizeDetails().getBannerImage())
							.into(mPrizeImage);

					tv_noofprizes.setText(""
							+ prizeImages.get(counter_image).getPrizeCount()
							+ "x");
					tv_prize_name
							.setText(""
									+ prizeImages.get(counter_image)
											.getPrizeDetails().getName());

				} else if (counter_image == -1) {

					counter_image = prizeImages.size() - 1;

					Picasso.with(getAppContext(WeeklyRushTutorialDialogActivity.this))
							.load(prizeImages.get(counter_image)
									.getPrizeDetails().getBannerImage())
							.into(mPrizeImage);

					tv_noofprizes.setText(""
							+ prizeImages.get(counter_image).getPrizeCount()
							+ "x");
					tv_prize_name
							.setText(""
									+ prizeImages.get(counter_image)
											.getPrizeDetails().getName());
				} else {

					Picasso.with(getAppContext(WeeklyRushTutorialDialogActivity.this))
							.load(prizeImages.get(counter_image)
									.getPrizeDetails().getBannerImage())
							.into(mPrizeImage);

					tv_noofprizes.setText(""
							+ prizeImages.get(counter_image).getPrizeCount()
							+ "x");
					tv_prize_name
							.setText(""
									+ prizeImages.get(counter_image)
											.getPrizeDetails().getName());
				}

				// Restarting the fade-in closes the loop, because its listener starts the fade-out
				// again.
				mPrizeImage.startAnimation(getAnimSlideIn(WeeklyRushTutorialDialogActivity.this));
				tv_noofprizes.startAnimation(getAnimSlideIn(WeeklyRushTutorialDialogActivity.this));
				tv_prize_name.startAnimation(getAnimSlideIn(WeeklyRushTutorialDialogActivity.this));

			}
		}
	};

	boolean play_prize_slider = true;
	private CountDownTimer loadPrizeTimer;
	/**
	 * Current slider index; it counts down from the last prize.
	 */
	int counter_image = 0;

	private Typewriter tv_info_offer;
	private CrownitTextView tv_step_count;
	private CrownitTextView tv_header_text1;
	LinearLayout ll_liveHeader;
	LinearLayout ll_preHeader;
	private CrownitTextView tv_attempts;
	private RelativeLayout rl_attemptsLayout;
	/**
	 * Set to 1 once the draw is shown as concluded, and 0 in the pre and live phases.
	 */
	int hasLotteryConcluded;
	private RelativeLayout rl_frndPic_animView;
	private RelativeLayout rl_frndPic_anim_parent;
	private LinearLayout ll_wheekly_rushgame;
	private CrownitTextView tv_line2;
	private ImageView iv_gameImage;
	/**
	 * Gates box taps. It is set only after the game image has loaded, and it is cleared while the
	 * miss animation plays, so taps before the image appears or during a miss are ignored.
	 */
	boolean flag_Clickable = false;
	/**
	 * Number of the box, 1 to 16, that wins the mini game; read from the game data.
	 */
	private int winningNo;
	private ImageView iv_h1;
	private ImageView iv_h2;
	private ImageView iv_h3;
	private ImageView iv_h4;
	private ImageView iv_h5;
	private ImageView iv_heartBreak;
	private ImageView heart_moving_image;
	private String currentLotteryStatus;
	private String noOfTickets;
	CrownitTextView tv_showNoTicketsMessage;

	/**
	 * Two-column grid manager for the ticket list. Vertical scrolling is turned off, so the grid
	 * lays out inside the dialog without scrolling by itself.
	 */
	public class CustomGridLayoutManager extends GridLayoutManager {
		private boolean isScrollEnabled = true;

		public CustomGridLayoutManager(Context context, int spanCount) {
			super(context, spanCount);

		}

		public void setScrollEnabled(boolean flag) {
			this.isScrollEnabled = flag;
		}

		@Override
		public boolean canScrollVertically() {
			// Similarly you can customize "canScrollHorizontally()"
			return false;
		}
	}

	private RecyclerView gridView;
	private String TAG = LotteryActivity.class.getSimpleName();
	/**
	 * Time between prizes in milliseconds. It starts at 30000 and is replaced with
	 * nextPrizeInterval * 1000 when the live phase starts.
	 */
	private int timeBetweenPrizes = 30000;
	private Context context;
	LinearLayout ll_friendsOthers;
	LinearLayout ll_comingSoon;
	private String lotteryJson;
	private TutorialLotteryTicketGridAdapter gridAdapter;

	private boolean isLotteryFinised = false;
	/**
	 * Phase of the winning spin for the current slot: true during its fast rolls, false during its
	 * three slow landing rolls. It starts true, so the first slot begins fast.
	 */
	private boolean isFastSpin = true;
	/**
	 * Stop flag checked at the top of the random-roll and spin-step runnables. onDestroy and the
	 * start of a winning spin set it; a new spin chain clears it.
	 */
	boolean killRunnable = false;
	CountDownTimer timerLottery;
	/**
	 * lotteryData and model hold the same parsed tutorial object. The draw and timer code reads
	 * lotteryData, and the header and claim code reads model.
	 */
	ApiHelpModel.GetTutorials lotteryData;
	ApiHelpModel.GetTutorials model;
	int i = 0;
	/**
	 * Count of tickets with status 1; it is added to each time the concluded state is built.
	 */
	int winningTickets = 0;
	int timeLeftForNextPrize;
	CountDownTimer nextPrizeTimer;

	/**
	 * Ids of the eight slot digit views. The array index is the slot position, 0 to 7, used by
	 * every spin, reset and match call.
	 */
	int[] arr_textviews_id = { R.id.tv_slot1, R.id.tv_slot2, R.id.tv_slot3,
			R.id.tv_slot4, R.id.tv_slot5, R.id.tv_slot6, R.id.tv_slot7,
			R.id.tv_slot8 };

	/**
	 * One placeholder view per slot, shown in place of the digit until that slot starts its
	 * winning spin.
	 */
	int[] arr_dash_textviews_id = { R.id.tv_dash_slot1, R.id.tv_dash_slot2,
			R.id.tv_dash_slot3, R.id.tv_dash_slot4, R.id.tv_dash_slot5,
			R.id.tv_dash_slot6, R.id.tv_dash_slot7, R.id.tv_dash_slot8 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this runs ahead of
		// super.onCreate and setContentView. The background is white at alpha 80 of 255, so the
		// screen behind shows through.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(80, 255, 255, 255)));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekly_rush_tutorial_layout);
		// Stretches the dialog-styled window to full screen.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		context = this;
		sessionManager = SessionManager.getInstance(WeeklyRushTutorialDialogActivity.this);
		// Static attempt counter shared with the mini game; every launch starts again at five
		// lives.
		StaticData.TutorialGameAttempt = 5;
		setupView();
		getIntent().getStringExtra("data");
		// The "data" extra must hold the tutorial JSON, because getLotteryData dereferences the
		// parsed model straight away.
		ApiHelpModel.GetTutorials model = new Gson().fromJson(getIntent().getStringExtra("data"), ApiHelpModel.GetTutorials.class);
		this.model = model;
		lotteryData = model;
		getLotteryData(model);
	}

	/**
	 * Picks the starting phase from the model's lottery status. Status 1 shows the pre-draw
	 * countdown and prize slider, 2 resumes a live draw from its elapsed time, and 3 shows the
	 * concluded state. Any other value leaves only the random roll running.
	 */
	private void getLotteryData(ApiHelpModel.GetTutorials model) {
		noOfTickets = String.valueOf(model.getLotteryDetails().getTickets().size());
		currentLotteryStatus = String.valueOf(model.getLotteryDetails()
				.getLotteryStatus());
		// Starts the idle random roll in every phase; startSpinSlotMachineForWinner stops it
		// later.
		startRandomSpinSlotMachine();
		prizeImages = model.getLotteryDetails()
				.getLotteryPrizes();
		// The account id comes from the first prize, so the prize list must not be empty.
		accountId = model.getLotteryDetails()
				.getLotteryPrizes().get(0).getAccountId();
		int lotteryStatus = model.getLotteryDetails()
				.getLotteryStatus();
		if (lotteryStatus != PRE_LOTTERY) {
			if (lotteryStatus != LIVE_LOTTERY) {
				// A model status of 3 maps to the POST_LOTTERY screen, not to MID_LOTTERY.
				if (lotteryStatus == 3) {
					hasLotteryConcluded = 1;
					setUpUI(POST_LOTTERY);
					prizeImages = model.getLotteryDetails()
							.getLotteryPrizes();
					setUpGridView(model
							.getLotteryDetails().getTickets(), 1, 2, null, model);
					postLotteryConclusions(model);
					// Tickets whose status is 1 are counted as winning tickets.
					for(TableLotteryTicket ticket: model
							.getLotteryDetails().getTickets()) {
						if(ticket.getStatus() == 1) {
							winningTickets++;
						}
					}
				}
			} else {
				hasLotteryConcluded = 0;
				int liveSince = model
						.getLotteryDetails().getLiveSince();
				int lotteryDigitSpinInterval = model
						.getLotteryDetails().getLotteryDigitSpinInterval();
				// The screen is LIVE when liveSince is under two spin intervals and MID otherwise.
				// With liveSince 8 and an interval of 5, 8 - 5 = 3 < 5 gives LIVE; liveSince 12
				// gives 7, so MID.
				int i = liveSince - lotteryDigitSpinInterval;
				boolean isOnAir = i < lotteryDigitSpinInterval;
				setUpGridView(model
						.getLotteryDetails().getTickets(), 0, 1, null, model);
				boolean isOnAir2 = !isOnAir;
				if (isOnAir2) {
					setUpUI(MID_LOTTERY);
				} else {
					setUpUI(LIVE_LOTTERY);
				}
				int liveSince2 = model
						.getLotteryDetails().getLiveSince();
				int lotteryDigitSpinInterval2 = model
						.getLotteryDetails().getLotteryDigitSpinInterval();
				int timeBetweenNumberandGif = model
						.getLotteryDetails().getNextPrizeInterval();
				timeBetweenPrizes = model
						.getLotteryDetails().getNextPrizeInterval()
						* 1000;
				// One prize takes eight slot spins plus the gap before the next prize. liveSince
				// is in the same unit as these intervals, which the timers treat as seconds.
				int timeToSpinSlot = lotteryDigitSpinInterval2 * 8;
				// calculate the spin cycle time including the gif images
				int prizeSpinCycleTime = timeToSpinSlot + timeBetweenNumberandGif;
				// Integer division gives the prize index. Example: with a spin interval of 5 and a
				// gap of 10, the cycle is 40 + 10 = 50, so liveSince 20 gives prize 0 with a
				// remainder of 20.
				int getCurrentPrizeNo = (int) Math.floor(liveSince2
						/ prizeSpinCycleTime);
				int getPrizeNoSpinCycleTime = liveSince2
						% prizeSpinCycleTime;
				int getPrizeNoSpinCycleTime2 = getPrizeNoSpinCycleTime < 0 ? 0
						: getPrizeNoSpinCycleTime;
				// timeTaken is 0 during the 40 seconds of slot spinning and 1 during the gap. In
				// the gap the next prize is taken, so liveSince 45 gives prize 1.
				int timeTaken = (int) Math.floor(getPrizeNoSpinCycleTime2
						/ timeToSpinSlot);
				int NoOfElementsSpinned;

				isOnAir2 = timeTaken == 0;
				if (!isOnAir2) {
					getCurrentPrizeNo++;
				}
				timeLeftForNextPrize = timeBetweenNumberandGif;
				// Number of slots already landed for this prize. liveSince 20 gives 20 / 5 = 4;
				// liveSince 45 gives (45 - 50) / 5 = -1, which is clamped to 0 below.
				NoOfElementsSpinned = (int) Math.floor((liveSince2 - prizeSpinCycleTime * getCurrentPrizeNo) / lotteryDigitSpinInterval2);
				if(NoOfElementsSpinned < 0){
					NoOfElementsSpinned=0;
				}
				prizeNoLive = getCurrentPrizeNo;
				// Stops the slider fades so the live prize banner stays in place.
				mPrizeImage.clearAnimation();
				tv_noofprizes.clearAnimation();
				tv_prize_name.clearAnimation();

				Picasso.with(context)
						.load(model
								.getLotteryDetails()
								.getLotteryPrizes().get(prizeNoLive)
								.getPrizeDetails().getBannerImage())
						.into(mPrizeImage);
				tv_noofprizes.setText(model
						.getLotteryDetails()
						.getLotteryPrizes().get(prizeNoLive)
						.getPrizeCount()
						+ "x");
				tv_prize_name.setText(model
						.getLotteryDetails()
						.getLotteryPrizes().get(prizeNoLive)
						.getPrizeDetails().getName());
				// At a prize boundary no slot has landed yet. Prize 0 spins at once; any later
				// prize first runs the full between-prize countdown, which then starts its spin.
				// For example, liveSince 45 waits 10 seconds and then spins prize 1.
				if(NoOfElementsSpinned==0){
					timeLeftForNextPrize  = model
							.getLotteryDetails().getNextPrizeInterval();
					// Reapplies the winning digits of earlier prizes that the user won.
					updateTicketsState(getCurrentPrizeNo);
					if(getCurrentPrizeNo!=0){
						  loadNextPrize(getCurrentPrizeNo,timeLeftForNextPrize,false);
					}else{
						   startSpinSlotMachineForWinner(model
								   	.getLotteryDetails().getLotteryPrizes()
								   	.get(0).getWinningLottery(),
								   	model
								.getLotteryDetails()
								.getLotteryDigitSpinInterval(),0,0);
								
					}
				}else{
					// The digits of slots that have already landed go to the adapter. The loop
					// stops at NoOfElementsSpinned - 1, so with 4 slots landed the keys are 0, 1
					// and 2.
					Map<Integer, Integer> map = new HashMap<>();
					for(int j =0;j< NoOfElementsSpinned-1;j++){
						  map.put(j,	model
								  	.getLotteryDetails()
								  	.getLotteryPrizes()
								  	.get(getCurrentPrizeNo)
								  	.getWinningLottery()[j] );
					}
					
					// Rebuilds the grid with that map, replacing the grid created above.
					setUpGridView(model
							.getLotteryDetails().getTickets(), 0, 1, map, model);
					updateTicketsState(getCurrentPrizeNo);
					// Resumes the spin with the landed slots shown at once.
					startSpinSlotMachineForWinner(model
						   	.getLotteryDetails().getLotteryPrizes()
						   	.get(getCurrentPrizeNo).getWinningLottery(),
						   	model
						.getLotteryDetails()
						.getLotteryDigitSpinInterval(),NoOfElementsSpinned,0);
				}
			}
		} else {
			// Pre-draw phase: step 1 header text, a countdown to liveIn that switches to the live
			// phase when it ends, and the prize slider.
			hasLotteryConcluded = 0;
			setUpUI(PRE_LOTTERY);
			updateHeaderStep(0);
			startRandomSpinSlotMachine();
			prizeImages = model.getLotteryDetails().getLotteryPrizes();
			PlayPrizeSlider();
			setUpGridView(model.getLotteryDetails()
					.getTickets(), 0, 0, null, model);
		}
	}

	/**
	 * Idle animation: every 400 ms, one of the eight slots chosen at random rolls once, at 150 ms
	 * per half-roll. Any previous chain is removed first. The repost reads the mHandler and
	 * mRunnable fields again instead of using this instance directly.
	 */
	public void startRandomSpinSlotMachine() {
		killRunnable = false;
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnable);
		}
		mHandler = new Handler();
		mRunnable = new Runnable() {
			@Override
			public void run() {
				// Set once the winning spin starts or the activity is destroyed. Returning here
				// ends the chain, because nothing posts it again.
				if (killRunnable) {
					return;
				}
				Random r = new Random();
				int k = r.nextInt(8);
				CrownitTextView box = ((CrownitTextView) findViewById(arr_textviews_id[k]));
				// MatchON set to false and a win number of 999 keep these rolls away from the
				// ticket matcher.
				SpinNextNumber(box, 150, false, k, 999, null);

				getHandler(WeeklyRushTutorialDialogActivity.this).postDelayed(
						getRunnable(WeeklyRushTutorialDialogActivity.this), 400);
			}
		};

		mHandler.postDelayed(mRunnable, 0);
	}

	/**
	 * Extras for the concluded state: the prize slider and idle roll restart, and the live label
	 * shows the model's no-ticket message in place of the timer.
	 */
	private void postLotteryConclusions(ApiHelpModel.GetTutorials model) {
		PlayPrizeSlider();
		startRandomSpinSlotMachine();
		timer_live_tv.setVisibility(View.GONE);
		live_tv.setVisibility(View.VISIBLE);
		live_tv.setText(model.getLotteryDetails().getNoTicketMessage());
	}
	
	  /**
	   * Shows the prize at prizeNoToPlay and counts down timeLeftForNextPrize seconds as hh:mm:ss
	   * on the live timer label. When the countdown ends, the winning spin for that prize starts.
	   * An exception from a bad index or missing data is printed, and nothing is scheduled.
	   */
	  private void loadNextPrize(final int prizeNoToPlay, int timeLeftForNextPrize, boolean inPlayPrizeNowScreen)
	  {
		try {
					Picasso.with(context).load(lotteryData
							    .getLotteryDetails()
								.getLotteryPrizes().get(prizeNoToPlay)
								.getPrizeDetails().getBannerImage())
								.into(mPrizeImage);
					tv_prize_name.setText(
							lotteryData
							.getLotteryDetails()
							.getLotteryPrizes().get(prizeNoToPlay)
							.getPrizeDetails().getName());
					tv_noofprizes.setText(
							lotteryData
							.getLotteryDetails()
							.getLotteryPrizes().get(prizeNoToPlay)
							.getPrizeCount()
							+ "x");
						nextPrizeTimer = new CountDownTimer(
								timeLeftForNextPrize * 1000,
								1000L) {
	
							@Override
							public void onTick(long l) {
	
								// Restarts the blinking live icon on every tick.
								startLiveAnimation(WeeklyRushTutorialDialogActivity.this);
	
								// Example: 3725400 ms left gives 5 seconds, 2 minutes and (3725400
								// - 120000 - 5000) / 3600000 = 1 hour, shown as 01:02:05.
								int seconds = (int) (l / 1000) % 60;
								int mins = (int) ((l / (60000)) % 60);
								int hrs = (int) (((l - (mins * 60000) - (seconds * 1000)) / (3600000)));
								String segg = "" + seconds;
								String minss = "" + mins;
								String hourss = "" + hrs;
								if (seconds < 10) {
									segg = "0" + seconds;
								}
								if (mins < 10) {
									minss = "0" + mins;
								}
								if (hrs < 10) {
									hourss = "0" + hrs;
								}
								getLiveTv(WeeklyRushTutorialDialogActivity.this).setVisibility(View.GONE);
								getTimerLiveTv(WeeklyRushTutorialDialogActivity.this).setVisibility(View.VISIBLE);
								getTimerLiveTv(WeeklyRushTutorialDialogActivity.this).setText(
										hourss + ":" + minss + ":" + segg);
	
							}
	
							@Override
							public void onFinish() {
								// start the spin for this event...
								prizeNoLive++;
								// Clears the previous prize's matches before the new spin. This
								// happens only when there are tickets, because setUpGridView
								// creates the adapter only for a non-empty list.
								if (lotteryData.getLotteryDetails().getTickets().size() > 0){
									getGridAdapter(WeeklyRushTutorialDialogActivity.this).resetTickets();
									getGridAdapter(WeeklyRushTutorialDialogActivity.this).notifyDataSetChanged();
								}
								getLiveTv(WeeklyRushTutorialDialogActivity.this).setVisibility(View.VISIBLE);
								getTimerLiveTv(WeeklyRushTutorialDialogActivity.this).setVisibility(View.GONE);
								getLiveTv(WeeklyRushTutorialDialogActivity.this).setText("LIVE");
								startSpinSlotMachineForWinner(lotteryData
									   	.getLotteryDetails().getLotteryPrizes()
									   	.get(prizeNoToPlay).getWinningLottery(),
									   	lotteryData
									.getLotteryDetails()
									.getLotteryDigitSpinInterval(),0,prizeNoToPlay);
							}
						}.start();
	
			} catch (Exception e) {
				e.printStackTrace();
		}
	  }
	  
	/**
	 * For each prize before lessThanVal that the user won, passes its winning digits to the
	 * adapter in match-only mode; a later won prize overwrites an earlier one's digits. Errors are
	 * printed and swallowed.
	 */
	private void updateTicketsState(int lessThanVal){
		try {
			if(lessThanVal==0&&lotteryData.getLotteryDetails().getTickets().size()==0){
				return;
			}
			for(int i=0;i< lessThanVal;i++){
				if(lotteryData.getLotteryDetails()
						.getLotteryPrizes().get(i).getIsUserWon() == 1){
					gridAdapter.setWinnerArray(lotteryData.getLotteryDetails()
							.getLotteryPrizes().get(i).getWinningLottery());
					gridAdapter.setMatchOnly(true);
					gridAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Concluded phase, reached from the live draw after the last slot settles. It shows the step 3
	 * header text (index 2) and the post screen, rebuilds the grid in post mode with status 2, and
	 * counts the winning tickets.
	 */
	private void setPostState() {
		hasLotteryConcluded = 1;
		updateHeaderStep(2);
		setUpUI(POST_LOTTERY);
		prizeImages = lotteryData.getLotteryDetails()
				.getLotteryPrizes();
		setUpGridView(lotteryData.getLotteryDetails()
				.getTickets(), 1, 2, null, lotteryData);
		postLotteryConclusions(lotteryData);
		for(TableLotteryTicket ticket: lotteryData
				.getLotteryDetails().getTickets()) {
			if(ticket.getStatus() == 1) {
				winningTickets++;
			}
		}
	}

	/**
	 * Reached when the pre countdown ends, through applyLiveState. It stops the prize slider,
	 * shows the step 2 header, then uses the same elapsed-time math as the live branch of
	 * getLotteryData to pick the prize and start or resume its winning spin.
	 */
	private void setLiveState() {
		LocalyticsHelper.postWeeklyRushTutorialStartsEvent(context);
		play_prize_slider = false;
		hasLotteryConcluded = 0;
		updateHeaderStep(1);
		int liveSince = lotteryData.getLotteryDetails()
				.getLiveSince();
		int lotteryDigitSpinInterval = lotteryData.getLotteryDetails()
				.getLotteryDigitSpinInterval();
		int i = liveSince - lotteryDigitSpinInterval;
		boolean isOnAir = i < lotteryDigitSpinInterval;
		setUpGridView(lotteryData.getLotteryDetails()
				.getTickets(), 0, 1, null, lotteryData);
		boolean isOnAir2 = !isOnAir;
		if (isOnAir2) {
			setUpUI(MID_LOTTERY);
		} else {
			setUpUI(LIVE_LOTTERY);
		}
		int liveSince2 = lotteryData.getLotteryDetails()
				.getLiveSince();
		int lotteryDigitSpinInterval2 = lotteryData.getLotteryDetails()
				.getLotteryDigitSpinInterval();
		int timeBetweenNumberandGif = lotteryData.getLotteryDetails()
				.getNextPrizeInterval();
		timeBetweenPrizes = lotteryData.getLotteryDetails()
				.getNextPrizeInterval()
				* 1000;
		int timeToSpinSlot = lotteryDigitSpinInterval2 * 8;
		// calculate the spin cycle time including the gif images
		int prizeSpinCycleTime = timeToSpinSlot + timeBetweenNumberandGif;
		int getCurrentPrizeNo = (int) Math.floor(liveSince2
				/ prizeSpinCycleTime);
		int getPrizeNoSpinCycleTime = liveSince2
				% prizeSpinCycleTime;
		int getPrizeNoSpinCycleTime2 = getPrizeNoSpinCycleTime < 0 ? 0
				: getPrizeNoSpinCycleTime;
		int timeTaken = (int) Math.floor(getPrizeNoSpinCycleTime2
				/ timeToSpinSlot);
		int NoOfElementsSpinned;

		isOnAir2 = timeTaken == 0;
		if (!isOnAir2) {
			getCurrentPrizeNo++;
		}
		timeLeftForNextPrize = timeBetweenNumberandGif;
		NoOfElementsSpinned = (int) Math.floor((liveSince2 - prizeSpinCycleTime * getCurrentPrizeNo) / lotteryDigitSpinInterval2);
		if(NoOfElementsSpinned < 0){
			NoOfElementsSpinned=0;
		}
		prizeNoLive = getCurrentPrizeNo;
		mPrizeImage.clearAnimation();
		tv_noofprizes.clearAnimation();
		tv_prize_name.clearAnimation();

		Picasso.with(context)
				.load(lotteryData
						.getLotteryDetails()
						.getLotteryPrizes().get(prizeNoLive)
						.getPrizeDetails().getBannerImage())
				.into(mPrizeImage);
		tv_noofprizes.setText(lotteryData
				.getLotteryDetails()
				.getLotteryPrizes().get(prizeNoLive)
				.getPrizeCount()
				+ "x");
		tv_prize_name.setText(lotteryData
				.getLotteryDetails()
				.getLotteryPrizes().get(prizeNoLive)
				.getPrizeDetails().getName());
		// Same boundary rule as in getLotteryData. Entered straight from the countdown with
		// liveSince 0, this gives prize 0 and spins it after the 2 second lead-in.
		if(NoOfElementsSpinned==0){
			timeLeftForNextPrize  = lotteryData
					.getLotteryDetails().getNextPrizeInterval();
			updateTicketsState(getCurrentPrizeNo);
			if(getCurrentPrizeNo!=0){
				  loadNextPrize(getCurrentPrizeNo,timeLeftForNextPrize,false);
			}else{
				   startSpinSlotMachineForWinner(lotteryData
						   	.getLotteryDetails().getLotteryPrizes()
						   	.get(0).getWinningLottery(),
						   	lotteryData
						.getLotteryDetails()
						.getLotteryDigitSpinInterval(),0,0);
						
			}
		}else{
			// As in getLotteryData, the key range stops one short of the number of landed slots.
			Map<Integer, Integer> map = new HashMap<>();
			for(int j =0;j< NoOfElementsSpinned-1;j++){
				  map.put(j,	lotteryData
						  	.getLotteryDetails()
						  	.getLotteryPrizes()
						  	.get(getCurrentPrizeNo)
						  	.getWinningLottery()[j] );
			}
			
			setUpGridView(lotteryData
					.getLotteryDetails().getTickets(), 0, 1, map, lotteryData);
			updateTicketsState(getCurrentPrizeNo);
			startSpinSlotMachineForWinner(lotteryData
				   	.getLotteryDetails().getLotteryPrizes()
				   	.get(getCurrentPrizeNo).getWinningLottery(),
				   	lotteryData
				.getLotteryDetails()
				.getLotteryDigitSpinInterval(),NoOfElementsSpinned,0);
		}
	}

	/**
	 * Rebuilds the ticket grid with a new adapter on every call. The adapter gets the post flag,
	 * the status code, the map of landed digits and the model details. With no tickets, the grid
	 * is hidden and a message shown, but only once the session flag says the tutorial was shown;
	 * otherwise the views stay as they are.
	 */
	private void setUpGridView(List<TableLotteryTicket> list, int postLottery, int currentLotStatus,
			Map<Integer, Integer> neglect_no, ApiHelpModel.GetTutorials model) {
		try {
			if (list.size() > 0) {
				gridView.setVisibility(View.VISIBLE);
				gridView.stopScroll();
				gridAdapter = new TutorialLotteryTicketGridAdapter(this, list,
						postLottery, accountId, currentLotStatus, neglect_no, model.getLotteryDetails());
				CustomGridLayoutManager mLayoutManager = new CustomGridLayoutManager(
						context, 2);
				mLayoutManager
						.setOrientation(LinearLayoutManager.VERTICAL);
				gridView.setLayoutManager(mLayoutManager);
				gridView.setAdapter(gridAdapter);
				gridAdapter.notifyDataSetChanged();
			} else if (sessionManager.getLotteryTutorialShown()) {
				gridView.setVisibility(View.GONE);
				tv_showNoTicketsMessage.setText("No tickets to display");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lights as many hearts as StaticData.TutorialGameAttempt holds, filling from h5 down to h1; a
	 * count of 3 lights h5, h4 and h3. At 0 it logs a loss event, resets the counter to 5 and
	 * grays every heart. Values outside 0 to 5 also gray them all.
	 */
	private void setUpLives() {
		switch (StaticData.TutorialGameAttempt) {
			case 0:
				LocalyticsHelper.postWeeklyRushTutorialClaimGameEvent("Loss", context);
				StaticData.TutorialGameAttempt = 5;
				iv_h5.setBackgroundResource(R.drawable.gray_small_hrt);
				iv_h1.setBackgroundResource(R.drawable.gray_small_hrt);
				iv_h2.setBackgroundResource(R.drawable.gray_small_hrt);
				iv_h3.setBackgroundResource(R.drawable.gray_small_hrt);
				iv_h4.setBackgroundResource(R.drawable.gray_small_hrt);
				break;
			case 1:
				iv_h5.setBackgroundResource(R.drawable.small_hrt);
				iv_h1.setBackgroundResource(R.drawable.gray_small_hrt);
				iv_h2.setBackgroundResource(R.drawable.gray_small_hrt);
				iv_h3.setBackgroundResource(R.drawable.gray_small_hrt);
				iv_h4.setBackgroundResource(R.drawable.gray_small_hrt);
				return;
			case 2:
				iv_h5.setBackgroundResource(R.drawable.small_hrt);
				iv_h4.setBackgroundResource(R.drawable.small_hrt);
				iv_h1.setBackgroundResource(R.drawable.gray_small_hrt);
				iv_h2.setBackgroundResource(R.drawable.gray_small_hrt);
				iv_h3.setBackgroundResource(R.drawable.gray_small_hrt);
				return;
			case 3:
				iv_h5.setBackgroundResource(R.drawable.small_hrt);
				iv_h4.setBackgroundResource(R.drawable.small_hrt);
				iv_h3.setBackgroundResource(R.drawable.small_hrt);
				iv_h1.setBackgroundResource(R.drawable.gray_small_hrt);
				iv_h2.setBackgroundResource(R.drawable.gray_small_hrt);
				return;
			case 4:
				iv_h5.setBackgroundResource(R.drawable.small_hrt);
				iv_h4.setBackgroundResource(R.drawable.small_hrt);
				iv_h3.setBackgroundResource(R.drawable.small_hrt);
				iv_h2.setBackgroundResource(R.drawable.small_hrt);
				iv_h1.setBackgroundResource(R.drawable.gray_small_hrt);
				return;
			case 5:
				iv_h5.setBackgroundResource(R.drawable.small_hrt);
				iv_h4.setBackgroundResource(R.drawable.small_hrt);
				iv_h3.setBackgroundResource(R.drawable.small_hrt);
				iv_h2.setBackgroundResource(R.drawable.small_hrt);
				iv_h1.setBackgroundResource(R.drawable.small_hrt);
				return;
			default:
				break;
		}
		iv_h5.setBackgroundResource(R.drawable.gray_small_hrt);
		iv_h1.setBackgroundResource(R.drawable.gray_small_hrt);
		iv_h2.setBackgroundResource(R.drawable.gray_small_hrt);
		iv_h3.setBackgroundResource(R.drawable.gray_small_hrt);
		iv_h4.setBackgroundResource(R.drawable.gray_small_hrt);
	}

	/**
	 * Applies the look for a phase. On every call it sets the slot font, the total prize worth and
	 * the draw date; then each phase sets its own headers, label and timers.
	 */
	private void setUpUI(int lotteryStatus) {
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/big_noodle_titling.ttf");
		for (int i = 0; i < arr_textviews_id.length; i++) {
			((CrownitTextView) findViewById(arr_textviews_id[i]))
					.setTypeface(typeface, Typeface.BOLD);
		}

		tv_prize_amt.setText("" + lotteryData.getLotteryDetails()
				.getTotalPrizesWorth());
		tv_lottery_day_time.setText("" + lotteryData.getLotteryDetails()
				.getLotteryDate());

		switch (lotteryStatus) {
			case PRE_LOTTERY:
	
				// Only one draw countdown runs at a time, so the old one is cancelled before a new
				// one starts.
				timerAnimation();
				if (timerLottery != null) {
					timerLottery.cancel();
					timerLottery = null;
				}
	
				// liveIn is in seconds.
				long l = lotteryData
						.getLotteryDetails().getLiveIn()
						* 1000L;
				timerLottery = new CountDownTimer(l, 1000L) {
	
					@Override
					public void onTick(long l) {

						int seconds = (int) (l / 1000) % 60;
						int mins = (int) ((l / (60000)) % 60);
						int hrs = (int) (((l - (mins * 60000) - (seconds * 1000)) / (3600000)));
						String segg = "" + seconds;
						String minss = "" + mins;
						String hourss = "" + hrs;
						if (seconds < 10) {
							segg = "0" + seconds;
						}
						if (mins < 10) {
							minss = "0" + mins;
						}
						if (hrs < 10) {
							hourss = "0" + hrs;
						}
						getTimerCount(WeeklyRushTutorialDialogActivity.this).setText(
								hourss + ":" + minss + ":" + segg);

					}
	
					@Override
					public void onFinish() {
						// The end of the pre countdown starts the live draw.
						applyLiveState(WeeklyRushTutorialDialogActivity.this);
						if (timerLottery != null) {
							timerLottery.cancel();
							timerLottery = null;
						}
					}
				}.start();
				ll_preHeader.setVisibility(View.VISIBLE);
				ll_liveHeader.setVisibility(View.GONE);
				break;
			case LIVE_LOTTERY:
				liveAnimate();
				tv_upcomming_timer_label.setText("NOW PLAYING");
				ll_preHeader.setVisibility(View.GONE);
				ll_liveHeader.setVisibility(View.VISIBLE);
				mPrizeImage.clearAnimation();
				tv_noofprizes.clearAnimation();
				tv_prize_name.clearAnimation();
				break;
			case MID_LOTTERY:
				tv_upcomming_timer_label.setText("NOW PLAYING");
				ll_preHeader.setVisibility(View.GONE);
				ll_liveHeader.setVisibility(View.VISIBLE);
				mPrizeImage.clearAnimation();
				tv_noofprizes.clearAnimation();
				tv_prize_name.clearAnimation();
				break;
			case POST_LOTTERY:
				// 4 dp converted to pixels; on a screen with density 2.0 this is 8 px.
				int paddingDp = 4;
				int paddingPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, context.getResources().getDisplayMetrics());

				tv_upcomming_timer_label.setText("CONCLUDED");
				tv_upcomming_timer_label.setTextColor(getResources().getColor(R.color.red));
				tv_upcomming_timer_label.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.concluded), null,null);
				tv_upcomming_timer_label.setTextSize(14);
				tv_upcomming_timer_label.setCompoundDrawablePadding(paddingPixel);
				tv_upcomming_timer_label.setPadding(0,paddingPixel,0,0);
				tv_upcomming_timer_label.setGravity(4);
				ll_preHeader.setVisibility(View.GONE);
				ll_liveHeader.setVisibility(View.GONE);
				break;
			// Phase DELTA_2 counts down liveDiff seconds with the same formatting but starts
			// nothing when it ends.
			case 5:
	
				timerAnimation();
				if (timerLottery != null) {
					timerLottery.cancel();
					timerLottery = null;
				}
	
				long l_livein = lotteryData
						.getLotteryDetails().getLiveDiff()
						* 1000;
				timerLottery = new CountDownTimer(l_livein,
						1000L) {
	
					@Override
					public void onTick(long l) {
	
						lotteryData
								.getLotteryDetails()
								.getLiveInDelta();
	
						int seconds = (int) (l / 1000) % 60;
						int mins = (int) ((l / (60000)) % 60);
						int hrs = (int) (((l - (mins * 60000) - (seconds * 1000)) / (3600000)));
						String segg = "" + seconds;
						String minss = "" + mins;
						String hourss = "" + hrs;
						if (seconds < 10) {
							segg = "0" + seconds;
						}
						if (mins < 10) {
							minss = "0" + mins;
						}
						if (hrs < 10) {
							hourss = "0" + hrs;
						}
						getTimerCount(WeeklyRushTutorialDialogActivity.this).setText(
								hourss + ":" + minss + ":" + segg);
	
					}
	
					@Override
					public void onFinish() {
						if (timerLottery != null) {
							timerLottery.cancel();
							timerLottery = null;
						}
	
					}
				}.start();
				ll_preHeader.setVisibility(View.VISIBLE);
				ll_liveHeader.setVisibility(View.GONE);
	
				break;
		}
	}

	/**
	 * Shows the step at index in the model's step list: text1 as the header, "Step n:" with n =
	 * index + 1, and text2 typed out. A null model or an empty list does nothing. A non-empty list
	 * needs an entry at index, because the get call runs before the try.
	 */
	private void updateHeaderStep(int index) {
		if(model == null) {
			return;
		}
		if(model.getSteps().size() == 0) {
			return;
		}
	    
		ApiHelpModel.TableSteps tableStep = model.getSteps().get(index);
		try {
		 tv_header_text1.setText(tableStep.getText1());
		 tv_step_count.setText("Step " + (index+1) + ":");
		 String info = tableStep.getText2();
		 if(info.length() != 0) {
			// Paces the typing to take about 1.5 s in total. Sixty characters give 1500 / 60 = 25
			// ms each; integer division drops the fraction, so 7 characters give 214 ms.
			int seconds = 1500;
			long millis = Math.round(seconds/info.length());
			tv_info_offer.setCharacterDelay(millis);
			tv_info_offer.animateText(tableStep.getText2());
		 }
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Binds the view fields used from onCreate onward, so it must run before getLotteryData. The
	 * game and claim views are bound later, when the game opens.
	 */
	private void setUpViewIds() {
		 Typeface typeface = Typeface.createFromAsset(getAssets(),
		 "fonts/montserrat_bold.otf"); 
		ll = (RelativeLayout) findViewById(R.id.ll);
		timer = (ImageView) findViewById(R.id.timer);
		gridView = (RecyclerView) findViewById(R.id.ticket_listing);
		timer_count = (CrownitTextView) findViewById(R.id.timer_count);
		live_tv = (CrownitTextView) findViewById(R.id.live_tv);
		timer_live_tv = (CrownitTextView) findViewById(R.id.timer_live_tv);

		ll_comingSoon = (LinearLayout) findViewById(R.id.ll_comming_soon);
		ll_friendsOthers = (LinearLayout) findViewById(R.id.ll_frnds_others);
		tv_showNoTicketsMessage = (CrownitTextView) findViewById(R.id.tv_comming_soon);
		ll_liveHeader = (LinearLayout) findViewById(R.id.la_ll_live);
		ll_preHeader = (LinearLayout) findViewById(R.id.la_ll_pre);

		timer_count.setTypeface(typeface);

		iv_winner = (ImageView) findViewById(R.id.im_winner);
		tv_winnerName = (CrownitTextView) findViewById(R.id.tv_winner_name);
		tv_prizeName = (CrownitTextView) findViewById(R.id.tv_prizeName);
		ll_wheekly_rushgame = (LinearLayout) findViewById(R.id.ll_wheekly_rushgame);
		rl_body_slot = (RelativeLayout) findViewById(R.id.rl_body_slot);
		rl_body_slot.setVisibility(View.VISIBLE);
		pastwinner_iv = (CrownitTextView) findViewById(R.id.pastwinner_iv);
		back_button_lottery_activity = (ImageView) findViewById(R.id.back_button_lottery_activity);
		mPrizeImage = (ImageView) findViewById(R.id.iv_prizeimage);
		tv_noofprizes = (CrownitTextView) findViewById(R.id.tv_noofprizes);
		tv_prize_txt_label = (CrownitTextView) findViewById(R.id.tv_prize_txt_label);
		tv_prize_name = (CrownitTextView) findViewById(R.id.tv_prize_name);
		tv_upcomming_timer_label = (CrownitTextView) findViewById(R.id.tv_upcomming_timer_label);
		tv_total_prize_worth = (CrownitTextView) findViewById(R.id.tv_total_prize_worth);
		tv_prize_amt = (CrownitTextView) findViewById(R.id.tv_prize_amt);
		tv_lottery_day_time = (CrownitTextView) findViewById(R.id.tv_lottery_day_time);
		linear_main = (LinearLayout) findViewById(R.id.linear_main);
		tv_header_text1 = (CrownitTextView)findViewById(R.id.tv_header_text1);
		tv_step_count = (CrownitTextView) findViewById(R.id.tv_step_count);
		tv_info_offer = (Typewriter) findViewById(R.id.tv_info_offer);
		

	}

	/**
	 * Stops everything that is scheduled. killRunnable makes the random-roll and spin-step
	 * runnables return on their next run even if they are queued on another handler. The main
	 * handler is emptied, and both countdowns are cancelled.
	 */
	@Override
	protected void onDestroy() {
		killRunnable = true;
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (timerLottery != null) {
			timerLottery.cancel();
			timerLottery = null;
		}
		if (nextPrizeTimer != null) {
			nextPrizeTimer.cancel();
		}
		super.onDestroy();
	}

	private void setupView() {
		setUpViewIds();
		// The close button behaves like the back key.
		findViewById(R.id.img_cross_btn).setOnClickListener(new View.OnClickListener(){
			@Override 
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Static helpers that let the inner runnables, listeners and timers reach this instance's
	 * state and methods.
	 */
	public static void applyLiveState(WeeklyRushTutorialDialogActivity lotteryActivity) {
		lotteryActivity.setLiveState();
	}

	public static void applyPostState(WeeklyRushTutorialDialogActivity lotteryActivity) {
		lotteryActivity.setPostState();
	}

	public static String getLogTag(WeeklyRushTutorialDialogActivity lotteryActivity) {
		return lotteryActivity.TAG;
	}

	public static int getPrizeNoLive(WeeklyRushTutorialDialogActivity lotteryActivity) {
		return lotteryActivity.prizeNoLive;
	}

	public static void setPrizeNoLive(WeeklyRushTutorialDialogActivity lotteryActivity, int index) {
		lotteryActivity.prizeNoLive = index;
	}

	public static Context getAppContext(WeeklyRushTutorialDialogActivity lotteryActivity) {
		return lotteryActivity.context;
	}

	public static CrownitTextView getTimerCount(WeeklyRushTutorialDialogActivity lotteryActivity) {
		return lotteryActivity.timer_count;
	}

	public static CrownitTextView getLiveTv(WeeklyRushTutorialDialogActivity lotteryActivity) {
		return lotteryActivity.live_tv;
	}

	public static CrownitTextView getTimerLiveTv(WeeklyRushTutorialDialogActivity lotteryActivity) {
		return lotteryActivity.timer_live_tv;
	}

	public static TutorialLotteryTicketGridAdapter getGridAdapter(WeeklyRushTutorialDialogActivity lotteryActivity) {
		return lotteryActivity.gridAdapter;
	}

	public static void setIsFastSpin(WeeklyRushTutorialDialogActivity lotteryActivity,
			boolean isFastSpin) {
		lotteryActivity.isFastSpin = isFastSpin;
	}

	public static Bitmap getLogo(WeeklyRushTutorialDialogActivity lotteryActivity) {
		return lotteryActivity.logo;
	}

	public static Handler getHandler(WeeklyRushTutorialDialogActivity lotteryActivity) {
		return lotteryActivity.mHandler;
	}

	public static void setHandler(WeeklyRushTutorialDialogActivity lotteryActivity, Handler handler) {
		lotteryActivity.mHandler = handler;
	}

	public static Runnable getRunnable(WeeklyRushTutorialDialogActivity lotteryActivity) {
		return lotteryActivity.mRunnable;
	}

	public static void setRunnable(WeeklyRushTutorialDialogActivity lotteryActivity,
			Runnable runnable) {
		lotteryActivity.mRunnable = runnable;
	}

	public static boolean isFastSpin(WeeklyRushTutorialDialogActivity lotteryActivity) {
		return lotteryActivity.isFastSpin;
	}

	public static void playHeartDeduction(WeeklyRushTutorialDialogActivity lotteryActivity) {
		lotteryActivity.showHeartDeductionAnimation();
	}

	public static void refreshLives(WeeklyRushTutorialDialogActivity lotteryActivity) {
		lotteryActivity.setUpLives();
	}

	public static void callTicketMatcher(WeeklyRushTutorialDialogActivity lotteryActivity, int slot_pos,
			String slot_number, CrownitTextView mTextView, int win_no) {
		lotteryActivity.ticketMatcher(slot_pos, slot_number, mTextView, win_no);
	}

	/**
	 * Called by the ticket grid adapter when a ticket's play action fires. The game opens only if
	 * it has lives left: the game data goes to StaticData for setupGameUI, the game and claim
	 * views are bound, the slot body is swapped for the game, and the step 4 text shows.
	 */
	@Override
	public void letsPlay(TableWeeklyRushGame tableGame) {
		try {
			StaticData.gameData = tableGame;
			if(tableGame.getNoOfLives() > 0 ) {
				setupGameUI();
				setUiClaimSucessfulUI();
				ll_wheekly_rushgame.setVisibility(View.VISIBLE); 
				rl_body_slot.setVisibility(View.GONE);
				updateHeaderStep(3);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() { 
		super.onBackPressed();
	}
	  
	/**
	 * Binds the claim views and keeps them hidden until initiateClaimProcess runs.
	 */
	public void setUiClaimSucessfulUI() {
		ll_main_claim_success = (RelativeLayout) findViewById(R.id.ll_main_claim_success);
		iv_prizeImage_claim = (ImageView) findViewById(R.id.iv_prizeImage_claim);
		iv_winner_image_claim = (ImageView) findViewById(R.id.iv_winner_image_claim);
		tv_winner_name_claim = (CrownitTextView) findViewById(R.id.tv_winner_name_claim);
		tv_pastwinners = (CrownitTextView) findViewById(R.id.tv_pastwinners);
		tv_you_have_won = (CrownitTextView) findViewById(R.id.tv_you_have_won);
		tv_prize_Name = (CrownitTextView) findViewById(R.id.tv_prize_Name);
		ll_main_claim_success.setVisibility(View.GONE);
	}
	
	/**
	 * Binds the game views, reads the winning box from StaticData.gameData, draws the hearts and
	 * routes all sixteen boxes to onClick.
	 */
	public void setupGameUI() {
		//Setup Main View Items
		iv_gameImage = (ImageView)findViewById(R.id.main_GameImage);
		tv_line2 = (CrownitTextView)findViewById(R.id.tv_line2);
		rl_attemptsLayout = (RelativeLayout)findViewById(R.id.rl_attemptsLayout);
		tv_attempts = (CrownitTextView)findViewById(R.id.tv_livesLeft);
		
		iv_h1 = (ImageView)findViewById(R.id.h1);
		iv_h2 = (ImageView)findViewById(R.id.h2);
		iv_h3 = (ImageView)findViewById(R.id.h3);
		iv_h4 = (ImageView)findViewById(R.id.h4);
		iv_h5 = (ImageView)findViewById(R.id.h5);
		
		box1 = (View)findViewById(R.id.box1);
		box2 = (View)findViewById(R.id.box2);
		box3 = (View)findViewById(R.id.box3);
		box4 = (View)findViewById(R.id.box4);
		box5 = (View)findViewById(R.id.box5);
		box6 = (View)findViewById(R.id.box6);
		box7 = (View)findViewById(R.id.box7);
		box8 = (View)findViewById(R.id.box8);
		box9 = (View)findViewById(R.id.box9);
		box10= (View)findViewById(R.id.box10);
		box11 = (View)findViewById(R.id.box11);
		box12= (View)findViewById(R.id.box12);
		box13 = (View)findViewById(R.id.box13);
		box14= (View)findViewById(R.id.box14);
		box15 = (View)findViewById(R.id.box15);
		box16= (View)findViewById(R.id.box16);
		
		iv_heartBreak = (ImageView)findViewById(R.id.iv_heartBreak);
		heart_moving_image = (ImageView)findViewById(R.id.heart_moving_image);
		
		rl_frndPic_animView =
	            (RelativeLayout) findViewById(R.id.rl_frndPic_animView);
	    
	    rl_frndPic_anim_parent =
	            (RelativeLayout) findViewById(R.id.rl_frndPic_anim_parent);
	    rl_frndPic_anim_parent.setVisibility(View.GONE);

		gameData = StaticData.gameData;
		winningNo = gameData.getWinningBoxNo();
		setUpLives();
		
		box1.setOnClickListener(this);
		box2.setOnClickListener(this);
		box3.setOnClickListener(this);
		box4.setOnClickListener(this);
		box5.setOnClickListener(this);
		box6.setOnClickListener(this);
		box7.setOnClickListener(this);
		box8.setOnClickListener(this);
		box9.setOnClickListener(this);
		box10.setOnClickListener(this);
		box11.setOnClickListener(this);
		box12.setOnClickListener(this);
		box13.setOnClickListener(this);
		box14.setOnClickListener(this);
		box15.setOnClickListener(this);
		box16.setOnClickListener(this);
		
		// Taps stay ignored until this image loads; if it fails to load, flag_Clickable stays
		// false.
		Picasso.with(context).load(gameData.getGameImage()).into(iv_gameImage, new Callback(){

			@Override
			public void onSuccess() { 
				flag_Clickable = true;
			}

			@Override
			public void onError() {
				
			}
			});
		tv_line2.setText("Tap on the " + gameData.getLine1());
	}

	/**
	 * Box n wins only when winningNo equals n; any other box counts as a miss. Every case,
	 * including the terms link, is ignored while flag_Clickable is false.
	 */
	@Override
	public void onClick(View v) {
		if(flag_Clickable)
		{
			switch (v.getId()) {
			case R.id.box1: 
				if(winningNo!=1){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
				
			case R.id.box2:
				if(winningNo!=2){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
				
			case R.id.box3:
				if(winningNo!=3){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
					
			case R.id.box4:
				if(winningNo!=4){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
				
			case R.id.box5:
				if(winningNo!=5){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
			
			case R.id.box6:
				if(winningNo!=6){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
			
			case R.id.box7:
				if(winningNo!=7){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
	
			case R.id.box8:
				if(winningNo!=8){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
				
			case R.id.box9:
				if(winningNo!=9){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
				
			case R.id.box10:
				if(winningNo!=10){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
				
			case R.id.box11:
				if(winningNo!=11){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
				
			case R.id.box12:
				if(winningNo!=12){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
				
			case R.id.box13:
				if(winningNo!=13){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
				
			case R.id.box14:
				if(winningNo!=14){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
				
			case R.id.box15:
				if(winningNo!=15){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
				
			case R.id.box16:
				if(winningNo!=16){
					clickOnNonWinningNo();
				}else {
					clickOnWinningNo();
				}
				break;
				
			case R.id.ll_t_n_c:
				Intent tncIntent = new Intent(context, WebActionActivity.class);
				tncIntent.putExtra("action_content", "https://www.rewards-app.example/rushtnc");
				startActivity(tncIntent);
				break;
			default:
				break;
			} 
		} 
	}  

	private void clickOnWinningNo() {
		showWinningAnimation();
	} 
	

	private void clickOnNonWinningNo() {
		showHeartMovingAnimation();
	}

	private void showWinningAnimation() {
		showIwonAnimation();
	}

/**
 * Miss animation: over 1 s, the heart image moves from its place to half the game image's width to
 * the left and half its height down, then one attempt is taken. Clicks are off while it moves, and
 * without fill-after the image returns to its place when done.
 */
private void showHeartMovingAnimation() {
		
	int xStart = 0, xEnd = 0, yStart = 0, yEnd = 0;
	xEnd = -((iv_gameImage.getWidth()/2));
	yEnd = ((iv_gameImage.getHeight()/2));
	
	 Animation anim = new TranslateAnimation(xStart, xEnd, yStart, yEnd);
	 anim.setDuration(1000);   
	 anim.setFillAfter(false);   
	 anim.setAnimationListener(new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			flag_Clickable = false;
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			playHeartDeduction(WeeklyRushTutorialDialogActivity.this);
			flag_Clickable = true;
		}
	});
	 heart_moving_image.startAnimation(anim);
	}

/**
 * Takes one attempt and plays the heart-break frames once. After their total duration, it redraws
 * the hearts and shows the remaining count for 1 s.
 */
private void showHeartDeductionAnimation() {
	if(StaticData.TutorialGameAttempt>0)
	{
		StaticData.TutorialGameAttempt = StaticData.TutorialGameAttempt-1;
		// The fifth miss shows the out-of-attempts dialog. setUpLives then resets the counter to
		// 5, so the redraw after the frames lights five hearts and the label reads 5.
		if(StaticData.TutorialGameAttempt==0){
			initDialog("Sorry! You have exhausted the maximum attempts allowed.");
			setUpLives();
		}
	}else {
		// Reached only when the counter is already 0 or below.
		Toast.makeText(context, "Game Over", Toast.LENGTH_LONG).show();
	}
	
	iv_heartBreak.setVisibility(View.VISIBLE);
	iv_heartBreak.setBackgroundResource(R.drawable.frame_animation_list);
	frameAnimation = (AnimationDrawable) iv_heartBreak.getBackground();
	frameAnimation.setOneShot(true);
	frameAnimation.start();
	
    // Waits for the whole one-shot animation, the sum of every frame's duration; for example, 6
    // frames of 100 ms give 600 ms.
    long frameTime = 0;
    for(int i = 0; i < frameAnimation.getNumberOfFrames(); i++){
        frameTime = frameTime + frameAnimation.getDuration(i);
    }
    
	Handler handler = new Handler();
    handler.postDelayed(new Runnable()
    {
        public void run()
        {
        	frameAnimation.stop();
        	refreshLives(WeeklyRushTutorialDialogActivity.this);
        	getHeartBreakImage(WeeklyRushTutorialDialogActivity.this).setVisibility(View.GONE);
        	getAttemptsLayout(WeeklyRushTutorialDialogActivity.this).setVisibility(View.VISIBLE);
        	getTvAttempts(WeeklyRushTutorialDialogActivity.this).setText(""+StaticData.TutorialGameAttempt);
        	final Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable()
            {
                @Override

                public void run()
                {
                	getAttemptsLayout(WeeklyRushTutorialDialogActivity.this).setVisibility(View.GONE);
                	getTvAttempts(WeeklyRushTutorialDialogActivity.this).setText(""+StaticData.TutorialGameAttempt);
                }
            }, 1000);
        }
        
    }, frameTime);
    
}

public static SessionManager getSessionManager(
		WeeklyRushTutorialDialogActivity weeklyRushActivity) {
	return weeklyRushActivity.sessionManager;
}

public static RelativeLayout getFriendPicAnimView( 
		WeeklyRushTutorialDialogActivity weeklyRushActivity) {
	return weeklyRushActivity.rl_frndPic_animView;
}

public static RelativeLayout getFriendPicAnimParent(
		WeeklyRushTutorialDialogActivity weeklyRushActivity) {
	return weeklyRushActivity.rl_frndPic_anim_parent;
}
 
public static ImageView getHeartBreakImage(WeeklyRushTutorialDialogActivity  weeklyRushActivity) {
	return weeklyRushActivity.iv_heartBreak;
}

public static RelativeLayout getAttemptsLayout(
		WeeklyRushTutorialDialogActivity weeklyRushTutorialDialogActivity) {
	return weeklyRushTutorialDialogActivity.rl_attemptsLayout;
}

public static CrownitTextView getTvAttempts(
		WeeklyRushTutorialDialogActivity weeklyRushTutorialDialogActivity) {
	return weeklyRushTutorialDialogActivity.tv_attempts;
}

/**
 * Win animation: logs a win event, shows the overlay and slides its view in. When that ends, the
 * slide-down starts; when the slide-down ends, the overlay is hidden and the claim screen opens.
 * Both animations keep their end position.
 */
private void showIwonAnimation() {
	LocalyticsHelper.postWeeklyRushTutorialClaimGameEvent("Won", context);
	Animation anim_slide_up = AnimationUtils.loadAnimation(context, R.anim.prizegame_slide_in_right);
	anim_slide_up.setFillAfter(true);
	final Animation anim_slide_down = AnimationUtils.loadAnimation(context, R.anim.push_down_prizegame);
	anim_slide_down.setFillAfter(true);
	
	anim_slide_up.setAnimationListener(new Animation.AnimationListener() { 
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			getFriendPicAnimView(WeeklyRushTutorialDialogActivity.this).startAnimation(anim_slide_down);
		}
	});

	anim_slide_down.setAnimationListener(new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
			
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			getFriendPicAnimParent(WeeklyRushTutorialDialogActivity.this).setVisibility(View.GONE);
			
			startClaimProcess(WeeklyRushTutorialDialogActivity.this);
		}
	});
	
	  getFriendPicAnimParent(WeeklyRushTutorialDialogActivity.this).setVisibility(View.VISIBLE);
	  getFriendPicAnimView(WeeklyRushTutorialDialogActivity.this)
     .startAnimation(anim_slide_up);
	
}

//This is the result of which we show claim Section
private void initiateClaimProcess() {
 	//UI Changes
	updateHeaderStep(4);
 	// With the step 5 header set above, every other panel is hidden and the claim panel shown.
 	ll_wheekly_rushgame.setVisibility(View.GONE);
 	rl_frndPic_anim_parent.setVisibility(View.GONE);
	rl_body_slot.setVisibility(View.GONE);
	ll_main_claim_success.setVisibility(View.VISIBLE);
	
	//We need to claim Winning.
	try {
        // Loads the user's profile picture at 300 x 300 into the winner image.
        new FacebookProfilePicHelper(
                context,             //The App Context
                sessionManager.getFbId(),//FB ID of User.
                300,            // Preferred Image's Width
                300,            //Preferred Image's Height
                iv_winner_image_claim,//Control to Set The Image.
                0);    //Default Image Resource Id
       
        // Fills the claim panel from the prizes the user won; if there are several, the last in
        // list order sets the texts.
        for (int i = 0; i < model.getLotteryDetails()
		.getLotteryPrizes().size(); i++) {
			if (model
					.getLotteryDetails()
					.getLotteryPrizes().get(i)
					.getIsUserWon() == 1) {
				Picasso.with(context).load(model
						.getLotteryDetails()
						.getLotteryPrizes().get(i)
						.getPrizeDetails().getImage())
						.placeholder(R.drawable.default_redemption)
						.into(iv_prizeImage_claim);
				tv_you_have_won
				.setText("Congrats! You have won " + model
						.getLotteryDetails()
						.getLotteryPrizes().get(i)
						.getPrizeDetails().getName() + " just by completing this tutorial ");
				tv_prize_Name.setText("" + model
						.getLotteryDetails()
						.getLotteryPrizes().get(i)
						.getPrizeDetails().getName());
			}
		}
        tv_winner_name_claim.setText(sessionManager.getUserDetails().get
                ("userName"));
    } catch (Exception e) {
        e.printStackTrace();
    }

			
		// The claim uses the first ticket's id and runs outside the try, so the model needs at
		// least one ticket here.
		claimApiCall(model.getLotteryDetails().getTickets().get(0).getId());
		tv_pastwinners.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				LocalyticsHelper.postWeeklyRushTutorialViewPastWinnersEvent(getAppContext(WeeklyRushTutorialDialogActivity.this));
				Intent intent = new Intent(WeeklyRushTutorialDialogActivity.this, LotteryHistoryActivity.class);
				startActivity(intent);
				// Finishing here means leaving the history screen does not come back to this
				// tutorial.
				finish();
				}
			});   
	}        
		    
/**
 * Sends the claim with the ticket id, a tutorial marker of "1" and the shared API headers; the
 * reply goes to callBackLotteryClaim. When offline, a connection error dialog shows and nothing is
 * sent.
 */
private void claimApiCall(int ticketId) {
	
	if(ConnectionDetector.getInstance(context)
			.isConnectingToInternet()) {	    
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ticketId", String.valueOf(ticketId));
		params.put("tutorial", "1");
		HashMap<String, String> header = apiHeaderCall();
		(new OffersApis(
				params,header))
	            .execute(6, callBackLotteryClaim);
	} else {
		ConnectionErrorHelper
		.showConnectionErrorDialog(
				this, true,
				"Account Details");
	}
} 
    
/**
 * Marks the tutorial as seen once the reply parses as a claim response; the flag depends only on
 * the parse succeeding. A null or "null" result leaves the flag unchanged, and a parse failure is
 * logged and also leaves it unchanged.
 */
private NetworkInterface callBackLotteryClaim = new NetworkInterface() {
    @Override
    public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {
                  (new Gson()).fromJson(result, ApiOffersModel.ClaimLottery.class).getResponseCode();
                  sessionManager.setIsWeeklyRushTutorialSeen(true);
                } catch (Exception e) {
                 
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }
    }
};
 
public static void resetSlotAt(WeeklyRushTutorialDialogActivity weeklyRushTutorialDialogActivity, int rand, int pos) {
	weeklyRushTutorialDialogActivity.resetSlot(rand, pos);
}

public static void startLiveAnimation(
		WeeklyRushTutorialDialogActivity weeklyRushTutorialDialogActivity) {
	weeklyRushTutorialDialogActivity.liveAnimate();
}

public static void startClaimProcess(
		WeeklyRushTutorialDialogActivity weeklyRushTutorialDialogActivity) {
	weeklyRushTutorialDialogActivity.initiateClaimProcess();
}

public static Animation getAnimSlideIn(
		WeeklyRushTutorialDialogActivity weeklyRushTutorialDialogActivity) {
	return weeklyRushTutorialDialogActivity.anim_slide_in;
}

public static Animation getAnimSlideOut(
		WeeklyRushTutorialDialogActivity weeklyRushTutorialDialogActivity) {
	return weeklyRushTutorialDialogActivity.anim_slide_out;
}

public static void resetSlotMachineForWinner(WeeklyRushTutorialDialogActivity weeklyRushTutorialDialogActivity, int[] winningLottery, int nTimes) {
	weeklyRushTutorialDialogActivity.resetSlotMachineForWinningSpin(winningLottery, nTimes);
}

public static ImageView getPrizeImage(WeeklyRushTutorialDialogActivity weeklyrush) {
	return weeklyrush.mPrizeImage;
}

public static CrownitTextView getTvNoofprizes(WeeklyRushTutorialDialogActivity weeklyrush) {
	return weeklyrush.tv_noofprizes;
}

public static CrownitTextView getTvPrizeName(WeeklyRushTutorialDialogActivity weeklyrush) {
	return weeklyrush.tv_prize_name;
}

public static ImageView getTimer(WeeklyRushTutorialDialogActivity weeklyrush) {
	return weeklyrush.timer;
}

/**
 * Starts the banner loop at the last prize. Both fades are created afresh with fill-after, and the
 * fade-out waits 2 s before starting, so each prize shows for the fade-in, 2 s, then the fade-out.
 * An empty prize list shows nothing and starts no loop.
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

		if (prizeImages.size() > 0) {
			counter_image = prizeImages.size() - 1;
			Picasso.with(context)
					.load(prizeImages.get(counter_image).getPrizeDetails()
							.getBannerImage()).into(mPrizeImage);
			tv_noofprizes
					.setText(prizeImages.get(counter_image).getPrizeCount()
							+ "x");
			tv_prize_name.setText(""
					+ prizeImages.get(counter_image).getPrizeDetails()
							.getName());
			
			play_prize_slider=true;
			mPrizeImage.setVisibility(View.VISIBLE);
			mPrizeImage.startAnimation(anim_slide_in);

			tv_noofprizes.setVisibility(View.VISIBLE);
			tv_noofprizes.startAnimation(anim_slide_in);

			tv_prize_name.startAnimation(anim_slide_in);
		}
	} catch (Resources.NotFoundException e) {
		e.printStackTrace();
	}
}

/**
 * Rotates the timer icon in a loop: each run waits 3 s, and its end restarts the same animation on
 * the timer.
 */
private void timerAnimation() {
	Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
			R.anim.rotate);
	anim.setStartOffset(3000);
	anim.setAnimationListener(new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

			getTimer(WeeklyRushTutorialDialogActivity.this).startAnimation(animation);

		}
	});
	timer.startAnimation(anim);
}
 
/**
 * Stops the random roll and, after 2 seconds, starts WinnerSpinRunnable: slots below NoOfElements
 * show their winning symbols at once, and the rest spin one after another onto theirs. sec is
 * the spin time of one slot in seconds.
 */
public void startSpinSlotMachineForWinner(final int winningLottery[], int sec,
			final int NoOfElements,int prizeNoToPlay) { 
		try {
			// sec is in seconds, so 5 gives 5000 ms per slot.
			final long digit_spin_interval_time = (sec * 1000);
			// Fewer than eight winning digits does nothing, and the idle roll keeps running.
			if (winningLottery.length < 8) {
				return;
			}

			try {
				mHandler.removeCallbacks(mRunnable, null);
				// The flag stops a random-roll run that is already in flight, even if
				// removeCallbacks misses it.
				killRunnable = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				killRunnable = true;
			}

			// Start the winning spin after 2 seconds
			Handler handler = new Handler();
			handler.postDelayed(new WinnerSpinRunnable(this, winningLottery, NoOfElements, digit_spin_interval_time), 2000L);

			 

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Winning spin posted by startSpinSlotMachineForWinner. It shows the first numSlotsCompleted
	 * slots on their winning symbols, then hands the next slot to WinnerSpinStepRunnable.
	 */
	private static class WinnerSpinRunnable implements Runnable {
		final WeeklyRushTutorialDialogActivity outer;
		final int[] winNumber;
		final int numSlotsCompleted;
		final long timeForSpin;
		public WinnerSpinRunnable(WeeklyRushTutorialDialogActivity outer, int[] winNumber, int numSlotsCompleted, long timeForSpin) {
			this.outer = outer;
			this.winNumber = winNumber;
			this.numSlotsCompleted = numSlotsCompleted;
			this.timeForSpin = timeForSpin;
		}

		public void run() {
			// The spin was posted 2 s earlier; if the activity is finishing by then, the spin ends
			// here.
			if (this.outer.isFinishing()) {
				return;
			}
			// Every slot gets its starting face first. Landed slots show their digits; the others
			// show a placeholder and a value three rolls short of their target.
			WeeklyRushTutorialDialogActivity.resetSlotMachineForWinner(this.outer, this.winNumber, this.numSlotsCompleted);
			// The list sizes act as counters: slotPos counts finished slots, and sCont counts
			// rolls in the current phase of the current slot.
			final List slotPos = new ArrayList();
			final ArrayList sCont = new ArrayList();

			// A count above eight is outside the eight slots.
			if (this.numSlotsCompleted > 8) {
				return;
			}

			for (int i = 0; i < this.numSlotsCompleted; ++i) {
				slotPos.add("S");
				CrownitTextView textView_Slot1 = (CrownitTextView) this.outer.findViewById(this.outer.arr_textviews_id[i]);
				// Digit 10 is the joker, which the matcher reads from an empty text.
				if (winNumber[i] == 10) {
					WeeklyRushTutorialDialogActivity.callTicketMatcher(this.outer, i, "", textView_Slot1, winNumber[i]);
				}
				else {
					WeeklyRushTutorialDialogActivity
							.callTicketMatcher(this.outer, i, winNumber[i] + "", textView_Slot1, winNumber[i]);
				}
			}
			// A fresh handler and a new step runnable replace the shared fields, so the idle
			// chain's handler is no longer used. killRunnable is cleared for the new chain, and
			// the first step follows 1 s later.
			this.outer.killRunnable = false;
			WeeklyRushTutorialDialogActivity.setHandler(this.outer, new Handler());
			WeeklyRushTutorialDialogActivity.setRunnable(this.outer, new WinnerSpinStepRunnable(this, slotPos, sCont));
			WeeklyRushTutorialDialogActivity.getHandler(this.outer).postDelayed(WeeklyRushTutorialDialogActivity.getRunnable
					(this.outer), 1000);

		}
	}

	/**
	 * One step of the winning spin on slot slotPos.size(): a fast phase of plain rolls, then three
	 * slower rolls, the last one landing on the winning symbol. It reposts itself until all 8
	 * slots have landed or killRunnable is set.
	 */
	private static class WinnerSpinStepRunnable implements Runnable {
		final WinnerSpinRunnable parent;
		final List slotPos;
		final List sCont;

		public WinnerSpinStepRunnable(WinnerSpinRunnable parent, List slotPos, List sCont) {
			this.parent = parent;
			this.slotPos = slotPos;
			this.sCont = sCont;
		}

		public void run() {
			if (this.parent.outer.killRunnable) {
				return;
			}
			// slotPos.size() is the slot being spun, 0 to 7.
			final CrownitTextView textView_Slot1 = (CrownitTextView) this.parent.outer.findViewById(this.parent.outer.arr_textviews_id[this.slotPos
					.size()]);
			textView_Slot1.setVisibility(View.VISIBLE);
			CrownitTextView textView_Slot_dash = (CrownitTextView) this.parent.outer
					.findViewById(this.parent.outer.arr_dash_textviews_id[this.slotPos.size()]);
			// When a slot's spin starts, its placeholder is hidden and its digit view shown.
			textView_Slot_dash.setVisibility(View.GONE);
			if (WeeklyRushTutorialDialogActivity.isFastSpin(this.parent.outer)) {
				// At the start of the fast phase, the slot is set again to three rolls short of
				// its winning value.
				if (this.sCont.size() == 0) {
					int winNumber = this.parent.winNumber[this.slotPos.size()];
					WeeklyRushTutorialDialogActivity.resetSlotAt(this.parent.outer, winNumber, this.slotPos
							.size());
					String slotText = textView_Slot1.getText().toString();
				}

				// Example with a 5 s slot time: 5000 / 2.5 = 2000 ms, totalSpin = 11 * 2 - 1 = 21,
				// and delay = 2000 / 42 = 47 ms per half-roll. The fast phase makes totalSpin + 1
				// = 22 rolls, two full turns of the 11 faces (0 to 9, then the joker), so the slot
				// ends on its start face.
				long timeForSpin = (long) ((double) this.parent.timeForSpin / 2.5);
				// max keeps the count at least 1: with under a second of fast time, the whole
				// seconds are 0 and totalSpin becomes 1.
				int totalSpin = Math.max(1, (int) (11 * (timeForSpin / 1000) - 1));
				long delay = timeForSpin / (totalSpin * 2);
				this.parent.outer.SpinNextNumber(textView_Slot1, delay, false, this.slotPos.size(), 999,
						this.parent.winNumber);
				this.sCont.add("c");

				if (this.sCont.size() > totalSpin) {
					this.sCont.clear();
					WeeklyRushTutorialDialogActivity.setIsFastSpin(this.parent.outer, false);
					// Each repost waits for both halves of the roll plus 50 ms, so rolls on a slot
					// never overlap.
					WeeklyRushTutorialDialogActivity.getHandler(this.parent.outer).postDelayed(WeeklyRushTutorialDialogActivity
							.getRunnable(this.parent.outer), delay * 2 + 50);
				}
				else {
					WeeklyRushTutorialDialogActivity.getHandler(this.parent.outer).postDelayed(WeeklyRushTutorialDialogActivity
							.getRunnable(this.parent.outer), delay * 2 + 50);
				}

			}
			else {
				// Three slower rolls, each longer than the last. With a 5 s slot time the steps
				// are 5000 / 18 = 277, 5000 / 15 = 333 and 5000 / 12 = 416 ms, half of each per
				// roll half. Starting three faces short, they land on the target, and the third
				// roll runs with matching on.
				long timeForSpin = 0;

				int cnt = this.sCont.size();
				switch (cnt) {
					case 0:
						timeForSpin = this.parent.timeForSpin / 18;
						this.parent.outer.SpinNextNumber(textView_Slot1, timeForSpin / 2, false, this.slotPos.size(), 999,
								this.parent.winNumber);
						break;

					case 1:
						timeForSpin = this.parent.timeForSpin / 15;
						this.parent.outer.SpinNextNumber(textView_Slot1, timeForSpin / 2, false, this.slotPos.size(), 999,
								this.parent.winNumber);
						break;

					case 2:
						timeForSpin = this.parent.timeForSpin / 12;
						int winNumber = this.parent.winNumber[this.slotPos.size()];
						this.parent.outer.SpinNextNumber(textView_Slot1, timeForSpin / 2, true, this.slotPos.size(),
								winNumber, this.parent.winNumber);
						break;

				}

				this.sCont.add("c");

				// After the third slow roll the slot is done and the next slot starts fast. After
				// the eighth slot nothing is posted again, and its match then moves the screen to
				// the concluded state.
				if (this.sCont.size() > 2) {
					this.slotPos.add("S");
					this.sCont.clear();
					WeeklyRushTutorialDialogActivity.setIsFastSpin(this.parent.outer, true);
					if (this.slotPos.size() < 8) {
						WeeklyRushTutorialDialogActivity.getHandler(this.parent.outer).postDelayed(WeeklyRushTutorialDialogActivity
								.getRunnable(this.parent.outer), timeForSpin + 50);
					}
				}
				else {
					WeeklyRushTutorialDialogActivity.getHandler(this.parent.outer).postDelayed(WeeklyRushTutorialDialogActivity
							.getRunnable(this.parent.outer), timeForSpin + 50);
				}

			}


		}
	}

	/**
	 * Chooses each slot's face so that three rolls reach the winning value in the face order 0 to
	 * 9, then the joker. A winning 0 starts at 8 (8, 9, joker, 0), a winning 2 starts at the
	 * joker, and a winning 10 starts at 7. Slots below NoOfElements show their winning face and
	 * their digit view; the others show their placeholder.
	 */
	private void resetSlotMachineForWinningSpin(int winningLottery[], int NoOfElements) {

		// Clears the animations first, so fill-after positions left from earlier rolls do not stay
		// on the views.
		for (int i = 0; i < 8; i++) {
			CrownitTextView mTextView = (((CrownitTextView) findViewById(arr_textviews_id[i])));
			mTextView.clearAnimation();
		}

		for (int i = 0; i < 8; i++) {

			CrownitTextView mTextView = (((CrownitTextView) findViewById(arr_textviews_id[i])));
			View vTextView = (((CrownitTextView) findViewById(arr_dash_textviews_id[i])));
			
			if(NoOfElements>0 && i< NoOfElements) 
			{
				mTextView.setVisibility(View.VISIBLE);
				vTextView.setVisibility(View.GONE);
			}
			else
			{
				mTextView.setVisibility(View.GONE);
				vTextView.setVisibility(View.VISIBLE);
			}
				

			switch (winningLottery[i]) {
			case 0:
				if (NoOfElements > 0 && i < NoOfElements) {
					mTextView.setBackgroundResource(0);
					mTextView.setText("0");
				} else {
					mTextView.setBackgroundResource(0);
					mTextView.setText("8");
				}
				break;

			case 1:
				if (NoOfElements > 0 && i < NoOfElements) {
					mTextView.setBackgroundResource(0);
					mTextView.setText("1");
				} else {
					mTextView.setBackgroundResource(0);
					mTextView.setText("9");
				}
				break;

			case 2:
				if (NoOfElements > 0 && i < NoOfElements) {
					mTextView.setBackgroundResource(0);
					mTextView.setText("2");
				} else {
					if (logo != null)
						mTextView.setBackground( new BitmapDrawable(getResources(), logo));
					else
						mTextView.setBackgroundResource(R.drawable.slot_machine_joker);
					mTextView.setText("");

				}
				break;

			case 3:
				if (NoOfElements > 0 && i < NoOfElements) {
					mTextView.setBackgroundResource(0);
					mTextView.setText("3");
				} else {
					mTextView.setBackgroundResource(0);
					mTextView.setText("0");

				}
				break;

			case 4:
				if (NoOfElements > 0 && i < NoOfElements) {
					mTextView.setBackgroundResource(0);
					mTextView.setText("4");
				} else {
					mTextView.setBackgroundResource(0);
					mTextView.setText("1");

				}
				break;

			case 5:
				if (NoOfElements > 0 && i < NoOfElements) {
					mTextView.setBackgroundResource(0);
					mTextView.setText("5");
				} else {
					mTextView.setBackgroundResource(0);
					mTextView.setText("2");

				}
				break;

			case 6:
				if (NoOfElements > 0 && i < NoOfElements) {
					mTextView.setBackgroundResource(0);
					mTextView.setText("6");
				} else {
					mTextView.setBackgroundResource(0);
					mTextView.setText("3");

				}
				break;

			case 7:
				if (NoOfElements > 0 && i < NoOfElements) {
					mTextView.setBackgroundResource(0);
					mTextView.setText("7");
				} else {
					mTextView.setBackgroundResource(0);
					mTextView.setText("4");

				}
				break;

			case 8:
				if (NoOfElements > 0 && i < NoOfElements) {
					mTextView.setBackgroundResource(0);
					mTextView.setText("8");
				} else {
					mTextView.setBackgroundResource(0);
					mTextView.setText("5");

				}
				break;

			case 9:
				if (NoOfElements > 0 && i < NoOfElements) {
					mTextView.setBackgroundResource(0);
					mTextView.setText("9");
				} else {
					mTextView.setBackgroundResource(0);
					mTextView.setText("6");

				}
				break;

			// special joker symbol
			case 10:
				if (NoOfElements > 0 && i < NoOfElements) {

					if (logo != null)
						mTextView.setBackground( new BitmapDrawable(getResources(), logo));
					else
						mTextView.setBackgroundResource(R.drawable.slot_machine_joker);
					mTextView.setText("");

				} else {
					mTextView.setBackgroundResource(0);
					mTextView.setText("7");

				}
				break;

			default:
				break;
			}

		}
 
	}

	// Rolls the slot to its next value; with MatchON set, the landed value is
	// checked against the winning number once the roll ends.
	public String SpinNextNumber(final CrownitTextView mTextView, long spinInterval,
			final boolean MatchON, final int slot_pos, final int win_no, final int[] winningLottery) {

			// One roll is two animations of spinInterval each: the old face slides out, the text
			// steps to the next face, and the new face slides in.
			Animation anim_slide_down = AnimationUtils.loadAnimation(this,
					R.anim.push_down_num_out);
			anim_slide_down.setDuration(spinInterval);
			anim_slide_down.setFillAfter(true);

			final Animation anim_Num_in = AnimationUtils.loadAnimation(this,
					R.anim.push_down_num_in);
			anim_Num_in.setDuration(spinInterval);
			anim_Num_in.setFillAfter(true);
			anim_Num_in.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					if(MatchON) {
						callTicketMatcher(WeeklyRushTutorialDialogActivity.this, slot_pos,
								mTextView.getText().toString(), mTextView, win_no);
					}
				 
				}
			});

			anim_slide_down
					.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {

							// The step order is 0 to 9, then the joker, then 0. A dash or empty
							// text (the joker) becomes 0, 9 becomes the joker, and text that does
							// not parse counts as 0 and becomes 1.
							String prev_number = mTextView.getText().toString();
							if (prev_number
									.equalsIgnoreCase("-")) {
								mTextView.setBackgroundResource(0);
								mTextView.setText("0");
							} else if (prev_number.equalsIgnoreCase("")) {
								mTextView.setBackgroundResource(0);
								mTextView.setText("0");
							} else {
								int current_number = 0;
								try {
									current_number = Integer
											.parseInt(prev_number);
								} catch (Exception e) {
									e.printStackTrace();
								}

								current_number++;

								if (current_number > 9) {
									// past 9 the slot shows the joker symbol
									if (logo != null)
										mTextView.setBackground( new BitmapDrawable(getResources(), logo));
									else
										mTextView.setBackgroundResource(R.drawable.slot_machine_joker);
									mTextView.setText("");
								} else {
									mTextView.setText(current_number + "");
								}
							}

							mTextView.startAnimation(anim_Num_in);

						}
					});
 
			mTextView.startAnimation(anim_slide_down);

		// The return value is always empty.
		return "";
	}
	
	private void liveAnimate() {
		// Animate the "LIVE" icon
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink);
		findViewById(R.id.iv_live_icon).setAnimation(anim);
	}

	/**
	 * Sets slot pos to the face three rolls before value rand, using the same table as the
	 * not-landed branch of resetSlotMachineForWinningSpin. A value outside 0 to 10 only clears the
	 * animation and leaves the face as it is.
	 */
	private void resetSlot(int rand, int pos) {

		final CrownitTextView slotView = ((CrownitTextView) findViewById(arr_textviews_id[pos]));
		
		
		slotView.clearAnimation();
		switch (rand) {
		case 0:
			slotView.setBackgroundResource(0);
			slotView.setText("8");
			break;
		case 1:
			slotView.setBackgroundResource(0);
			slotView.setText("9");

			break;
		case 2:
			if (logo != null)
				slotView.setBackground( new BitmapDrawable(getResources(), logo));
			else
				slotView.setBackgroundResource(R.drawable.slot_machine_joker);
			slotView.setText("");

			break;
		case 3:
			slotView.setBackgroundResource(0);
			slotView.setText("0");

			break;
		case 4:
			slotView.setBackgroundResource(0);
			slotView.setText("1");

			break;
		case 5:
			slotView.setBackgroundResource(0);
			slotView.setText("2");

			break;
		case 6:
			slotView.setBackgroundResource(0);
			slotView.setText("3");

			break;
		case 7:
			slotView.setBackgroundResource(0);
			slotView.setText("4");

			break;
		case 8:
			slotView.setBackgroundResource(0);
			slotView.setText("5");

			break;
		case 9:
			slotView.setBackgroundResource(0);
			slotView.setText("6");

			break;
		case 10:
			slotView.setBackgroundResource(0);
			slotView.setText("7");

			break;
		}
	 

	}
 

	/**
	 * Shows a non-cancellable message dialog with the text rendered from HTML and a single Try
	 * Again button that closes it; the second button is hidden.
	 */
	public void initDialog(String message) { 

		final Dialog alert = new Dialog(context, R.style.DialogSlideAnim);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setCancelable(false);
		alert.setContentView(R.layout.dialog_two_button);
		alert.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		if (!alert.isShowing()) {
			alert.show();
		}
		TextView tv_text = (CrownitTextView) alert
				.findViewById(R.id.db_tv_text);
		tv_text.setTextColor(Color.parseColor("#000000"));
		tv_text.setTextSize(14);
		String html = message;
		HtmlSpanner spanner = new HtmlSpanner();
		Spannable s = spanner.fromHtml(html);
		tv_text.setText(s);

		Button btn_Submit = (Button) alert.findViewById(R.id.db_btn_button1);
		Button btn_Cancel = (Button) alert.findViewById(R.id.db_btn_button2);
		btn_Submit.setText("Try Again");
		btn_Submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alert.cancel();
			}
		});

		btn_Cancel.setVisibility(View.GONE);

	}
	

	
	/**
	 * Settles a slot after its last roll. An empty text reads as the joker, 10. With a real win
	 * number (not the 999 used by plain rolls), a slot showing any other face is forced to the
	 * winning face; otherwise the landed value is taken. The value goes to the grid adapter for
	 * slot_pos when there are tickets, and 1 s after slot 7 settles, the concluded state is
	 * applied.
	 */
	private void ticketMatcher(final int slot_pos,String slot_number,CrownitTextView mTextView,int win_no) {
		try {
				int m_slot_number = 10;
				if(!slot_number.equalsIgnoreCase(""))
				{
					try {
						m_slot_number = Integer.parseInt(slot_number);
					}
					catch(Exception ex) { 
						// not a number: the slot shows the joker
					}
				}
				
				// Example: the slot shows 4 but win_no is 10, so the joker image replaces the
				// text.
				if (win_no != 999 && m_slot_number != win_no)
				{
					// the slot stopped elsewhere: show the winning value
					if (win_no == 10) {
						if (logo != null)
							mTextView.setBackground( new BitmapDrawable(getResources(), logo));
						else
							mTextView.setBackgroundResource(R.drawable.slot_machine_joker);
						mTextView.setText("");
					} else {
						mTextView.setText("" + win_no);
						mTextView.setBackgroundResource(0);
					}
				}
				else 
				{
					win_no = m_slot_number;
				}

			if (lotteryData.getLotteryDetails().getTickets().size() > 0) {
				gridAdapter.updateMap(slot_pos, win_no);
				gridAdapter.notifyDataSetChanged();
			}
			
				// Posts on the handler that the winning spin installed.
				mHandler.postDelayed(new Runnable() {

		    	    public void run() { 

		    	   	 if(slot_pos==7) 
		    	   	 { 
		    	   	 	applyPostState(WeeklyRushTutorialDialogActivity.this);
		    	   	 }
				    
		    	   	}
				}, 1000L); 
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
