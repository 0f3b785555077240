package com.syberia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.facebook.CallbackManager;
import com.syberia.crownit.PrepaidOutletOffers;
import com.syberia.crownit_prime.models.ApiClubDataModel;
import com.syberia.crownit_prime.ui_modules.PrimeHomeFragment;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.ApiPerkModel;
import com.syberia.models.ApiUserModel;
import com.syberia.models.CaptionDetails;
import com.syberia.models.TableLotteryWinner;
import com.syberia.models.TableLotteryWinnersLive;
import com.syberia.models.TableMobileWallet;
import com.syberia.models.TableOutlets;
import com.syberia.models.TableOwnCongrats;
import com.syberia.models.TablePerkFilter;
import com.syberia.models.TableRoomGuest;
import com.syberia.models.TableSearchLocations;
import com.syberia.models.TableSelectedOffer;
import com.syberia.models.TableShareModel;
import com.syberia.models.TableTask;
import com.syberia.models.TableTopUps;
import com.syberia.models.TableWeeklyRushGame;
import com.syberia.models.TambolaModels.GameOverCard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App-wide constants, and the state that one screen leaves for the next one in this process
 * (selected outlet, offer cart, game data, hotel search, banners, refresh flags). Nothing here is
 * saved: a new process starts from these initial values.
 */
public class StaticData {

    /*
     * Constants.
     */

    /**
     * Request code of the system app-settings screen, opened to grant a denied permission.
     */
    public static final int REQUEST_APP_SETTINGS = 168;

    /**
     * Font files under assets.
     */
    public static final String roboto_regular_font = "fonts/roboto_regular.ttf";
    public static final String standerd_font = "fonts/Lato-Regular.ttf";
    public static final String gothic_font = "fonts/GOTHIC.TTF";

    /**
     * The rupee sign put before amounts.
     */
    public static final String ruppeeCode = "\u20B9";

    /**
     * The paymentType values the booking requests send for each way of paying.
     */
    public static final String PAYtmParam = "paytm";
    public static final String PAYuParam = "payu";
    public static final String wallet_param = "wallet";
    public static final String crown_param = "crowns";
    public static final String ePayLaterParam = "epaylater";
    public static final String voucher_param = "voucher";

    /**
     * Texts of the screen that offers extra crowns to the user's referrer.
     */
    public static final String mlmGiveOnceBtnText = "Give this time";
    public static final String mlmAlwaysGiveBtnText = "Always give";
    public static final String mlmTvText = "Would you like us to give extra crowns to your referrer upon approval of this bill?";

    /**
     * Folder of the bill pictures taken in the app. The check-in camera writes here and zips from
     * here, so every reader must use this same folder.
     */
    public static File mediaStorageDir(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Crownit");
    }

    /**
     * Folder of the bill videos taken in the app.
     */
    public static File mediaStorageDir_video(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Crownit");
    }

    /*
     * App start and session.
     */

    public static ApiListingModel.GetLoadTips getLoadTips;
    public static String settingAPIresponse;
    public static boolean isSettingsAPIResponseAvailable = false;
    public static ApiUserModel.TableCorporateLogin cUserFL;
    public static ApiUserModel.CurrentUser mUserData;
    public static int showSmsOtpBtn;
    public static int showCallOtpBtn;
    /**
     * Set once the user rated the app in this process.
     */
    public static boolean isSession = false;
    public static boolean isLocalyticsDataInitialized = false;
    /**
     * Name and time (epoch ms) of the last analytics event; null and 0 before the first one.
     */
    public static String lastEvent;
    public static long lastEventTime;
    public static CallbackManager callbackManager;
    /**
     * City the user picked, added to the app's own web links.
     */
    public static String updatedCity;

    /*
     * Refresh and banner flags between screens.
     */

    public static boolean isHomeRefresh = false;
    public static boolean isRedemptionRefresh = false;
    public static boolean isWinnerRefresh = false;
    public static boolean primTabDataReload = false;
    public static boolean isBanner = false;
    public static boolean isOutletListBannerVisible = false;
    public static boolean isRedemptionBannerVisible = false;
    public static boolean isRedeemDetailBannerVisible = false;
    public static boolean isHotelCityWiseBannerVisible = false;
    /**
     * Set once the redeem screen posted its analytics event in this process (0 not yet, 1 done).
     */
    public static int sessionTag = 0;
    /**
     * Set once the location settings prompt was shown (0 not yet, 1 shown).
     */
    public static int LocationPopupAsked = 0;
    /**
     * What the shared location label last started; 0 when nothing.
     */
    public static int locationTextClickFlag = 0;
    public static TableSearchLocations locationUpdate;

    /*
     * User progress and crowns.
     */

    /**
     * The user's crown balance as text, e.g. "250".
     */
    public static String totalCrown = "0";
    public static float eligibleToRedeem = -2;
    public static float counterETRValue;
    public static List<TableTask> taskProgress;
    public static String solidColor;
    public static String fadedColor;
    public static int taskCompleted;
    public static int totalTask;
    public static int totalProgress;
    public static int totalweight;
    public static Bitmap userBitmap300;
    public static Bitmap userBitmap400;

    /*
     * Outlet, offers and booking.
     */

    public static ApiCheckinModel.FullOutletData FullOutletDataWithVoucher;
    /**
     * The open outlet's full details as JSON; "" when none.
     */
    public static String fullOutletData = "";
    public static TableOutlets TableOutlets;
    public static TableOutlets Outletdata;
    public static Activity activity;
    public static Activity outletListActivity;
    public static PrepaidOutletOffers prepaidOutletOffers;
    public static int outletId;
    public static String outletName;
    public static String outletType;
    public static String categoryName;
    public static String parentCategoryName;
    public static String marketingGroupData;
    /**
     * Id of the marketing group tapped on home; -123 when none.
     */
    public static int NBAtappedId = -123;
    public static CaptionDetails captionDetails;
    public static int userCrownBalance;
    public static int baseOfferId;
    public static String payTmPromoCode;
    /**
     * How the open outlet is paid: 0 plain, 2 packages, 3 offers.
     */
    public static int paymentType;
    public static boolean isNodal = false;
    public static boolean isOfferExpandableList = false;
    public static boolean isPromoApplied = false;
    /**
     * The offer cart: count and selection per offer id.
     */
    public static HashMap<Integer, Integer> offerCountMap = new HashMap<>();
    public static HashMap<Integer, TableSelectedOffer> offerSelectedMap = new HashMap<>();
    public static int totalBookingAmount;
    public static int totalBookingAmountMRP;
    public static int totalTicketEarned;
    public static float pctCrownsEarned;
    public static TableMobileWallet TableMobileWallet;
    public static boolean isWalletEnabled = false;
    public static Intent paymentIntent;
    public static int isAvailed;
    public static int activeCrownPass;
    public static boolean isCrownPass = false;
    public static String checkinType;

    /*
     * Bill pictures and check-in.
     */

    public static String billImageName;
    public static String billImagePath;
    /**
     * How the bill picture was taken, e.g. "Camera"; "" while no camera screen took one.
     */
    public static String billImageType = "";
    public static List<String> picturesNameList;
    public static List<String> billPicturesNameList;
    /**
     * The bill caption, Java-escaped; "" when none.
     */
    public static String imageCaption = "";
    public static boolean ScreenShotToBasicCamera = false;
    public static boolean isScreenShot = false;
    public static Bitmap screenShotBitmap;

    /*
     * Perks, clubs and surveys.
     */

    public static ApiPerkModel.PerkOption PerkOptionInfo;
    public static String PerkOptionInfoActionButtonText;
    public static List<TablePerkFilter> perkfilters;
    public static ApiClubDataModel.ApplyForClubModel applyClubModel;
    public static String applyingClub;
    public static String primeClubId;
    public static PrimeHomeFragment primeHomeFragment;
    public static boolean fromMiniSurvey = false;
    public static String miniSurveyID;
    public static String miniSurveyScreen;

    /*
     * Hotels.
     */

    /**
     * "true" while the hotel search is for the OYO partner, else "false".
     */
    public static String isOYO = "false";
    /**
     * Dates as year-month-day joined by "-".
     */
    public static String checkinDate;
    public static String checkoutDate;
    public static int nights;
    public static int roomCount;
    public static int adultCount;
    public static int childCount;
    public static List<TableRoomGuest> roomJson;
    public static int jsonUpdateFlag;
    public static int ishoteldataUpdated;
    public static int usageCount;

    /*
     * Games, weekly rush and lotteries.
     */

    public static String gameName;
    public static GameOverCard gameOverCard;
    public static List<TableShareModel> gameCommonShare;
    public static TableWeeklyRushGame gameData;
    public static boolean startGameDirectly = false;
    public static boolean winnerShareActivated = false;
    public static boolean pacmanHitOnce = false;
    public static boolean isPacManSponserPopUpShowing = false;
    public static boolean apiFlag = false;
    public static int TutorialGameAttempt;
    public static String eFlyHome;
    public static String eflyWR;
    public static String eflyerTambola;
    public static String lotteryResult;
    public static String rushResponse;
    public static String rushWinnerResponse;
    public static int claimTime;
    public static boolean isSponser = false;
    public static String sponserColor;
    public static Bitmap sponserBitmap;
    public static boolean isBonusSugTextShow = false;
    public static boolean isStealLimit = false;
    public static HashMap<String, Bitmap> hashMapBitmap;
    public static ApiOffersModel.PastLottery WrHistoryshareData;
    public static TableLotteryWinner tableLotteryWinner_Steal;
    public static TableLotteryWinnersLive tableLotteryWinnersLive;
    public static TableOwnCongrats tableOwnCongratsData;
    /**
     * The user's stealings followed by the congratulations received, for the past winners' You tab.
     */
    public static List<TableOwnCongrats> tableMyStealingsOwnCongrates = new ArrayList<>();

    /*
     * Recharge.
     */

    public static TableTopUps tableTopUps;
}
