/*
 * Holds response-shaped data as inner classes of ApiListingModel. Each nested class stores
 * package-private or private fields and exposes them through plain getters, and only a few classes
 * also have setters. No class here computes anything: a getter hands back the field itself, so a
 * caller that edits a returned list edits the model. Every nested class is non-static, so creating
 * one needs an enclosing instance, e.g. outer.new OutletList(), and the types nested inside
 * GetLoadTips need a GetLoadTips instance. Most list fields start as empty ArrayLists, while
 * object fields with no initializer stay null until assigned.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields of its own, so an instance serves only as the enclosing instance needed to
 * construct the inner classes below.
 */
public class ApiListingModel {

    /**
     * The list starts empty, but newFeatureCard and ePayCard have no initializer and read null
     * until assigned.
     */
    public class MarketingGroups extends BaseModel {
        /**
         * Public and replaceable through setMarketingGroups; storing null there makes
         * getMarketingGroups return null instead of an empty list.
         */
        public List<TableMarketingGroups> marketingGroups = new ArrayList<>();
        TableNewFeatureCard newFeatureCard;
        /**
         * These ints read 0 when never assigned; this class gives no meaning to their values and
         * does no range checks.
         */
        int showFeaturedOutlets;
        int showVoucherAcceptingOutlets;
        int showSendQuery;

        public List<TableMarketingGroups> getMarketingGroups() {
            return marketingGroups;
        }

        public TableNewFeatureCard getNewFeatureCard() {
            return newFeatureCard;
        }

        public int getShowFeaturedOutlets() {
            return showFeaturedOutlets;
        }

        public int getShowSendQuery() {
            return showSendQuery;
        }

        public int getShowVoucherAcceptingOutlets() {
            return showVoucherAcceptingOutlets;
        }

        /**
         * Reads ePayCard, which is declared further down; where a field sits in the class body
         * does not affect access from a method.
         */
        public TableEPayCard getePayCard() {
            return ePayCard;
        }

        public void setMarketingGroups(List<TableMarketingGroups> marketingGroups) {
            this.marketingGroups = marketingGroups;
        }

        TableEPayCard ePayCard;
    }

    /**
     * Combines outlets with promotions, purchased cards, categories and locations. Its lists and
     * smartMessage start non-null, but listingToggleDetails, cardDetails and the three strings
     * start null.
     */
    public class OutletList extends BaseModel {
        public TableGoldCard getCardDetails() {
            return cardDetails;
        }

        public ListingToggleDetails getListingToggleDetails() {
            return listingToggleDetails;
        }

        public String getMarketingGroupName() {
            return marketingGroupName;
        }

        public String getMarketingGroupType() {
            return marketingGroupType;
        }

        public List<TableOutlets> getOutlets() {
            return outlets;
        }

        public List<TablePromotions> getPromotions() {
            return promotions;
        }

        /**
         * Returned as stored; nothing here checks that the position falls inside the outlets list
         * or that the slide interval is positive.
         */
        public int getPromotionsPosition() {
            return promotionsPosition;
        }

        public int getPromotionsSlideInterval() {
            return promotionsSlideInterval;
        }

        public List<TableGoldCard> getPurchasedCards() {
            return purchasedCards;
        }

        public int getShowOutletEvents() {
            return showOutletEvents;
        }

        public int getShowPromotions() {
            return showPromotions;
        }

        public TableNotifications getSmartMessage() {
            return smartMessage;
        }

        public int getTotal() {
            return total;
        }

        public List<TableLocations> getLocations() {
            return locations;
        }

        public int getShowRecommendedOutlets() {
            return showRecommendedOutlets;
        }

        /**
         * Each FilterCategories element is itself an inner class of ApiListingModel, so creating
         * one needs an enclosing ApiListingModel instance.
         */
        public List<FilterCategories> getCategories() {
            return categories;
        }

        public String getUpcomingTatkalDealMessage() {
            return upcomingTatkalDealMessage;
        }

        ListingToggleDetails listingToggleDetails;

        String marketingGroupName;
        String marketingGroupType;

        /**
         * Public, so code with access can swap the list; getLocations then returns whatever was
         * last stored, null included.
         */
        public List<TableLocations> locations=new ArrayList<TableLocations>();

        int total;
        int promotionsPosition;
        int promotionsSlideInterval;
        int showPromotions;
        int showOutletEvents;
        int showRecommendedOutlets;

        /**
         * Starts as a fresh TableNotifications rather than null, so getSmartMessage returns an
         * object even when no message was stored.
         */
        TableNotifications smartMessage = new TableNotifications();
        List<TablePromotions> promotions = new ArrayList<>();
        List<TableGoldCard> purchasedCards = new ArrayList<>();
        TableGoldCard cardDetails;
        List<FilterCategories> categories = new ArrayList<>();
        String upcomingTatkalDealMessage;
        public List<TableOutlets> outlets = new ArrayList<>();
    }

    /**
     * outletDetails is public and has no initializer, so getOutletDetails returns null until it is
     * assigned.
     */
    public class OutletDetail extends BaseModel {
        public TableOutlets getOutletDetails() {
            return outletDetails;
        }

        public int getShowRecommendedOutlets() {
            return showRecommendedOutlets;
        }

        public int getShowOutletEvents() {
            return showOutletEvents;
        }

        public String getPopupMessage() {
            return popupMessage;
        }

        /**
         * checkinAllowed is returned as the raw int; this class does not turn it into a boolean.
         */
        public int getCheckinAllowed() {
            return checkinAllowed;
        }

        int checkinAllowed;
        int showOutletEvents;
        int showRecommendedOutlets;
        String popupMessage;
        public TableOutlets outletDetails;
    }

    /**
     * GetNotifications, GetEvents and OutletEvents each wrap one list that starts empty, so their
     * getters give an empty list rather than null unless the field is reassigned.
     */
    public class GetNotifications extends BaseModel {
        public List<TableNotifications> getNotifications() {
            return notifications;
        }

        List<TableNotifications> notifications = new ArrayList<>();
    }

    public class GetEvents extends BaseModel {
        public List<TableEvents> getEvents() {
            return events;
        }

        List<TableEvents> events = new ArrayList<>();
    }

    /**
     * Unlike most list holders here, locations has no initializer, so getLocations returns null
     * until it is assigned and callers must check before iterating.
     */
    public class SearchLocationList extends BaseModel {

        public List<TableSearchLocations> getLocations() {
            return locations;
        }

        public List<TableSearchLocations> locations;
    }

    /**
     * outlets is public and starts empty; code with access can replace it directly.
     */
    public class FeaturedOutlets extends BaseModel {
        public List<TableOutlets> getOutlets() {
            return outlets;
        }

        public List<TableOutlets> outlets = new ArrayList<>();
    }

    public class OutletEvents extends BaseModel {
        public List<TableEvents> getEvents() {
            return events;
        }

        List<TableEvents> events = new ArrayList<>();
    }


    /**
     * Keeps friendParticipants and otherParticipants in two lists that start empty, next to a
     * pre-built TableLotteryDetails. isDeltaResponse and totalParticipants are stored as given;
     * nothing here merges the lists or compares the total with their sizes.
     */
    public class LotteryWinningGuys extends BaseModel {

        public int getIsDeltaResponse() {
            return isDeltaResponse;
        }

        public int getTotalParticipants() {
            return totalParticipants;
        }

        public TableLotteryDetails getLotteryDetails() {
            return lotteryDetails;
        }

        public List<TableLotteryWinner> getFriendParticipants() {
            return friendParticipants;
        }

        public List<TableLotteryWinner> getOtherParticipants() {
            return otherParticipants;
        }

        int isDeltaResponse;
        int totalParticipants;
        TableLotteryDetails lotteryDetails = new TableLotteryDetails();
        List<TableLotteryWinner> friendParticipants = new ArrayList<>();
        List<TableLotteryWinner> otherParticipants = new ArrayList<>();
    }

    /**
     * cardDetails is public and null until assigned. CardDetails is nested one level deeper, so
     * building it takes a UserVoucher instance, e.g. voucher.new CardDetails().
     */
    public class UserVoucher extends BaseModel {
        public CardDetails getCardDetails() {
            return cardDetails;
        }

        public CardDetails cardDetails;

        public class CardDetails {
            public String getCode() {
                return code;
            }

            public String code;


        }
    }

    /**
     * Carries only an id; these are the elements that OutletList.getCategories returns.
     */
    public class FilterCategories extends BaseModel {
        public int getId() {
            return id;
        }

        public int id;
    }

    /**
     * Three independent lists that start empty; vouchers and coupons share the TableVoucherCoupon
     * element type but are kept in separate fields.
     */
    public class CouponVoucherList extends BaseModel {
        public List<TableVoucherCoupon> getVouchers() {
            return vouchers;
        }

        public List<TableVoucherCoupon> getCoupons() {
            return coupons;
        }

        public List<TablePurchase> getPurchases() {
            return purchases;
        }

        List<TableVoucherCoupon> vouchers = new ArrayList<>();
        List<TableVoucherCoupon> coupons = new ArrayList<>();
        List<TablePurchase> purchases = new ArrayList<>();
    }

    /**
     * paymentData has no initializer and stays null, while used and unused start empty; the two
     * lists hold different element types, so they are not interchangeable.
     */
    public class CouponVoucherDetailList extends BaseModel {
        public List<TableUnsuedVoucherHeader> getUnused() {
            return unused;
        }

        public List<TableUsedUnusedVoucherCoupon> getUsed() {
            return used;
        }

        public TablePaymentData getPaymentData() {
            return paymentData;
        }

        TablePaymentData paymentData;
        List<TableUsedUnusedVoucherCoupon> used = new ArrayList<>();
        List<TableUnsuedVoucherHeader> unused = new ArrayList<>();
    }

    /**
     * lotteryPrizes starts empty; lotteryTitle and infoMessage stay null until assigned.
     */
    public class WeeklyWinningFriends extends BaseModel {
        public List<TableWeeklyWinnerPrize> getLotteryPrizes() {
            return lotteryPrizes;
        }

        public String getLotteryTitle() {
            return lotteryTitle;
        }

        List<TableWeeklyWinnerPrize> lotteryPrizes = new ArrayList<>();
        String lotteryTitle;

        public String getInfoMessage() {
            return infoMessage;
        }

        String infoMessage;

    }


    /**
     * The largest model: it bundles login data, tips, perks, share settings, payment, app cache,
     * rating, lottery, interstitial and feature flags, and home-screen ordering. Almost every
     * object field is pre-built with new, so its getter returns a usable default. newSurveyCard
     * and homeCardsPriority are the exceptions and read null until assigned.
     */
    public class GetLoadTips extends BaseModel {
        public HomeCardsPriority getHomeCardsPriority() {
            return homeCardsPriority;
        }

        public TableApiCache getAppCache() {
            return appCache;
        }

        /**
         * Package-private, with both setUpdate and getUpdate; it starts at 0.
         */
        int update;

        /**
         * The only int here started at a non-zero value, 1. It has no setter, so
         * getScreenshotPosition returns 1 unless the field is written directly.
         */
        int screenshotPosition = 1;
        TableLoginData loginData = new TableLoginData();
        List<TableTips> tips = new ArrayList<>();
        /**
         * Perks and TambolaDetails are GetLoadTips' own inner classes. Their initializers run with
         * this GetLoadTips as the enclosing instance, before any constructor body.
         */
        Perks perks = new Perks();
        TambolaDetails tambolaDetails = new TambolaDetails();
        TableAppUpdate forceupdateValues = new TableAppUpdate();
        TableApiCache appCache = new TableApiCache();
        TablePaymentGateway payment = new TablePaymentGateway();
        /**
         * The type name TabelGetFocusDetails is used as declared; this field can be replaced
         * through setGetFocusDetails.
         */
        TabelGetFocusDetails getFocusDetails= new TabelGetFocusDetails();
        MultiBillImage multiBillImage = new MultiBillImage();
        /**
         * Has no initializer, so getNewSurveyCard returns null unless it is assigned, unlike the
         * pre-built objects around it.
         */
        TableNewSurveyCard newSurveyCard;
        TablePromotions checkInCard = new TablePromotions();
        TablePromotions fastCheckinCard = new TablePromotions();
        List<TabDetails> tabDetails = new ArrayList<>();
        /**
         * Six separate ShareDetails instances, one per sharing context, so changing one leaves the
         * others alone; only shareDetails has a setter.
         */
        ShareDetails shareDetails = new ShareDetails();
        ShareDetails tambolaShareDetails = new ShareDetails();
        ShareDetails quizShareDetails = new ShareDetails();
        ShareDetails flappyShareDetails = new ShareDetails();
        ShareDetails wordSeekerShareDetails = new ShareDetails();
        ShareDetails pacmanShareDetails = new ShareDetails();
        AppRating ratingDetails = new AppRating();
        /**
         * The interstitial, showAddMob and showOnboarding flags are explicitly set to 0, which
         * matches Java's default for an int field; their getters return them unchecked.
         */
        int showCheckinInterstitial = 0;
        String hash;
        /**
         * Starts as an empty string instead of null, so getSurveyUrl never yields null unless the
         * field is reassigned.
         */
        String surveyUrl = "";

        int showAddMob = 0;
        int showOnboarding = 0;
        int userAccessType;
        int showTambolaAdInterstitial = 0;
        int showWRAdInterstitial = 0;
        int showHomeAdInterstitial = 0;
        int showFlappyHomeAdInterstitial = 0;
        int showFlappyGameAdInterstitial = 0;
        int showFlappyPracticeAdInterstitial = 0;
        int showGemAdInterstitial = 0;
        int tambolaVibration;
        int bannedState;
        int grey_user=0;
        int rushVibration;
        int showPrimeTab;
        int showQuizHomeAdInterstitial = 0;
        int showQuizGameAdInterstitial = 0;
        int showWordGameAdInterstitial = 0;
        int showWordHomeAdInterstitial = 0;
        int getFocus;
        int beewiseSDKOff;
        int billScreenshotAllowed;
        /**
         * The only public boolean in this class; false until assigned, and read through
         * isLog_push.
         */
        public boolean log_push = false;
        /**
         * setHomePriorities stores the caller's list itself, so later edits to that list show up
         * through getHomePriorities.
         */
        private List<HomePriority> homePriorities = new ArrayList<>();
        TableLotteryHome lottery = new TableLotteryHome();
        /**
         * Private with no initializer; null until setHomeCardsPriority is called.
         */
        private HomeCardsPriority homeCardsPriority;

        public int getShowGemAdInterstitial() {
            return showGemAdInterstitial;
        }

        public int getShowTambolaAdInterstitial() {
            return showTambolaAdInterstitial;
        }

        public int getShowFlappyGameAdInterstitial() {
            return showFlappyGameAdInterstitial;
        }

        public int getShowFlappyHomeAdInterstitial() {
            return showFlappyHomeAdInterstitial;
        }

        public int getShowFlappyPracticeAdInterstitial() {
            return showFlappyPracticeAdInterstitial;
        }

        public int getShowWRAdInterstitial() {
            return showWRAdInterstitial;
        }

        public int getShowHomeAdInterstitial() {
            return showHomeAdInterstitial;
        }

        public int getShowQuizHomeAdInterstitial() {
            return showQuizHomeAdInterstitial;
        }

        public int getShowWordGameAdInterstitial() {
            return showWordGameAdInterstitial;
        }

        public int getShowQuizGameAdInterstitial() {
            return showQuizGameAdInterstitial;
        }

        public int getShowWordHomeAdInterstitial() {
            return showWordHomeAdInterstitial;
        }

        public int getUserAccessType() {
            return userAccessType;
        }

        public int getShowAddMob() {
            return showAddMob;
        }

        public int getShowOnboarding() {
            return showOnboarding;
        }

        public int getShowPrimeTab() {
            return showPrimeTab;
        }

        public String getSurveyUrl() {
            return surveyUrl;
        }

        public int getRushVibration() {
            return rushVibration;
        }

        public int getShowCheckinInterstitial() {
            return showCheckinInterstitial;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public ShareDetails getQuizShareDetails() {
            return quizShareDetails;
        }

        public int getScreenshotPosition() {
            return screenshotPosition;
        }

        public TableNewSurveyCard getNewSurveyCard() {
            return newSurveyCard;
        }


        /**
         * Three strings, all null until assigned; building one needs a GetLoadTips instance, e.g.
         * tips.new TableNewSurveyCard().
         */
        public class TableNewSurveyCard {
            String image1;
            String image2;
            String title;

            public String getImage1() {
                return image1;
            }

            public String getImage2() {
                return image2;
            }

            public String getTitle() {
                return title;
            }
        }

        public ShareDetails getFlappyShareDetails() {
            return flappyShareDetails;
        }

        public TableAppUpdate getForceupdateValues() {
            return forceupdateValues;
        }

        public ShareDetails getTambolaShareDetails() {
            return tambolaShareDetails;
        }

        public ShareDetails getShareDetails() {
            return shareDetails;
        }

        public int getGetFocus() {
            return getFocus;
        }

        public TablePaymentGateway getPayment() {
            return payment;
        }

        /**
         * Holds 24 named HomeCards slots plus horizontalGroups. Each slot is public and null until
         * assigned, so any getter here can return null for a slot that was never set.
         */
        public class HomeCardsPriority {
            public HomeCards checkInCard;
            public HomeCards fastCheckinCard;
            public HomeCards smartMessage;
            public HomeCards welcomeBanners;
            public HomeCards arenaCard;
            public HomeCards weeklyRush;
            public HomeCards perkDeckCard;
            public HomeCards crownpassCard;
            public HomeCards friendsCard;
            public HomeCards loginCard;
            public HomeCards surveyCard;
            public HomeCards newSurveyCard;
            public HomeCards userCard;
            public HomeCards medalCard;
            public HomeCards activeDeals;
            public HomeCards promotionBanner;
            public HomeCards crownitPrime;
            public HomeCards crownitVouchers;
            public HomeCards starBanner;
            public HomeCards campaignCard;
            public HomeCards epay;
            public HomeCards marketingCategory1;
            public HomeCards marketingCategory2;
            public HomeCards marketingCategory3;
            /**
             * The only member of HomeCardsPriority that starts non-null; the list starts empty.
             */
            public List<HorizontalGroup> horizontalGroups = new ArrayList<>();

            public HomeCards getCheckInCard() {
                return checkInCard;
            }

            public HomeCards getFastCheckinCard() {
                return fastCheckinCard;
            }

            public HomeCards getSmartMessage() {
                return smartMessage;
            }

            public HomeCards getWelcomeBanners() {
                return welcomeBanners;
            }

            public HomeCards getArenaCard() {
                return arenaCard;
            }

            public HomeCards getWeeklyRush() {
                return weeklyRush;
            }

            public HomeCards getPerkDeckCard() {
                return perkDeckCard;
            }

            public HomeCards getCrownpassCard() {
                return crownpassCard;
            }

            public HomeCards getFriendsCard() {
                return friendsCard;
            }

            public HomeCards getLoginCard() {
                return loginCard;
            }

            public HomeCards getSurveyCard() {
                return surveyCard;
            }

            public HomeCards getNewSurveyCard() {
                return newSurveyCard;
            }

            public HomeCards getUserCard() {
                return userCard;
            }

            public HomeCards getMedalCard() {
                return medalCard;
            }

            public HomeCards getActiveDeals() {
                return activeDeals;
            }

            public HomeCards getPromotionBanner() {
                return promotionBanner;
            }


            public HomeCards getCrownitPrime() {
                return crownitPrime;
            }

            public HomeCards getCrownitVouchers() {
                return crownitVouchers;
            }

            public HomeCards getStarBanner() {
                return starBanner;
            }

            public HomeCards getCampaignCard() {
                return campaignCard;
            }

            public HomeCards getEpay() {
                return epay;
            }

            public List<HorizontalGroup> getHorizontalGroups() {
                return horizontalGroups;
            }

            public HomeCards getMarketingCategory1() {
                return marketingCategory1;
            }

            public HomeCards getMarketingCategory2() {
                return marketingCategory2;
            }

            public HomeCards getMarketingCategory3() {
                return marketingCategory3;
            }
        }
        /**
         * title, priority and visible are returned as stored; nothing here sorts cards by priority
         * or treats visible as a boolean.
         */
        public class HomeCards {
            public String title;
            public int priority;
            public int visible;

            public String getTitle() {
                return title;
            }

            public int getPriority() {
                return priority;
            }

            public int getVisible() {
                return visible;
            }
        }
        /**
         * Has the fields of HomeCards plus description, allVisibility, designType and category;
         * all ints are returned unchanged.
         */
        public class HorizontalGroup {
            public String title;
            public int priority;
            public String description;
            public int visible;
            public int allVisibility;
            public int designType;
            public String category;

            public int getAllVisibility() {
                return allVisibility;
            }

            public String getCategory() {
                return category;
            }

            public String getDescription() {
                return description;
            }

            public int getDesignType() {
                return designType;
            }

            public int getPriority() {
                return priority;
            }

            public String getTitle() {
                return title;
            }

            public int getVisible() {
                return visible;
            }
        }

        /**
         * Both perk lists start empty. Their element types are inner classes of ApiListingModel,
         * not of GetLoadTips.
         */
        public class Perks extends BaseModel {
            public List<ChoosenUnAvaliedPerks> getChoosenUnAvaliedPerks() {
                return choosenUnAvaliedPerks;
            }

            public List<NotChoosenPerk> getNotChoosenPerk() {
                return notChoosenPerk;
            }

            List<NotChoosenPerk> notChoosenPerk = new ArrayList<>();
            List<ChoosenUnAvaliedPerks> choosenUnAvaliedPerks = new ArrayList<>();
        }

        /**
         * localPush and status are raw ints; pushText is null until assigned.
         */
        public class TambolaDetails extends BaseModel {
            public int getLocalPush() {
                return localPush;
            }

            public int getStatus() {
                return status;
            }

            public String getPushText() {
                return pushText;
            }

            int localPush;
            int status;
            String pushText;
        }

        /**
         * The only type nested in GetLoadTips with a setter for every field, so its instances can
         * be filled one field at a time. It carries a key string that HorizontalGroup lacks.
         */
        public class HomePriority {
            public String title;
            public int priority;
            public int visible;
            public int allVisibility;
            public int designType;
            public String key;
            public String description;
            public String category;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getPriority() {
                return priority;
            }

            public void setPriority(int priority) {
                this.priority = priority;
            }

            public int getVisible() {
                return visible;
            }

            public void setVisible(int visible) {
                this.visible = visible;
            }

            public int getAllVisibility() {
                return allVisibility;
            }

            public void setAllVisibility(int allVisibility) {
                this.allVisibility = allVisibility;
            }

            public int getDesignType() {
                return designType;
            }

            public void setDesignType(int designType) {
                this.designType = designType;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }
        }


        /**
         * Stores the given object as is; passing null sets getHomeCardsPriority back to returning
         * null.
         */
        public void setHomeCardsPriority(HomeCardsPriority homeCardsPriority) {
            this.homeCardsPriority = homeCardsPriority;
        }

        public int getBannedState() {
            return bannedState;
        }

        public TableLoginData getLoginData() {
            return loginData;
        }

        public List<TableTips> getTips() {
            return tips;
        }

        public Perks getPerks() {
            return perks;
        }

        /**
         * This setter, like setPayment, setShareDetails and setAppCache, replaces a pre-built
         * default; passing null makes the matching getter return null.
         */
        public void setForceupdateValues(TableAppUpdate forceupdateValues) {
            this.forceupdateValues = forceupdateValues;
        }

        public void setPayment(TablePaymentGateway payment) {
            this.payment = payment;
        }

        public void setShareDetails(ShareDetails shareDetails) {
            this.shareDetails = shareDetails;
        }

        public void setGetFocus(int getFocus) {
            this.getFocus = getFocus;
        }

        public List<HomePriority> getHomePriorities() {
            return homePriorities;
        }

        public void setHomePriorities(List<HomePriority> homePriorities) {
            this.homePriorities = homePriorities;
        }

        public TabelGetFocusDetails getGetFocusDetails() {
            return getFocusDetails;
        }

        public void setGetFocusDetails(TabelGetFocusDetails getFocusDetails) {
            this.getFocusDetails = getFocusDetails;
        }

        public int getBeewiseSDKOff() {
            return beewiseSDKOff;
        }

        public int getBillScreenshotAllowed() {
            return billScreenshotAllowed;
        }

        public int getTambolaVibration() {
            return tambolaVibration;
        }

        /**
         * Replaces the list that started empty with the caller's list reference, not a copy.
         */
        public void setTips(List<TableTips> tips) {
            this.tips = tips;
        }

        public void setUpdate(int update) {
            this.update = update;
        }

        public List<TabDetails> getTabDetails() {
            return tabDetails;
        }

        public void setTabDetails(List<TabDetails> tabDetails) {
            this.tabDetails = tabDetails;
        }

        public boolean isLog_push() {
            return log_push;
        }

        public TableLotteryHome getLottery() {
            return lottery;
        }

        public TambolaDetails getTambolaDetails() {
            return tambolaDetails;
        }

        public void setAppCache(TableApiCache appCache) {
            this.appCache = appCache;
        }

        public TablePromotions getCheckInCard() {
            return checkInCard;
        }

        public void setCheckInCard(TablePromotions checkInCard) {
            this.checkInCard = checkInCard;
        }

        public TablePromotions getFastCheckinCard() {
            return fastCheckinCard;
        }

        public AppRating getRatingDetails() {
            return ratingDetails;
        }

        /**
         * Returns whatever setUpdate last stored, or 0 if it was never called.
         */
        public int getUpdate() {
            return update;
        }

        public ShareDetails getPacmanShareDetails() {
            return pacmanShareDetails;
        }

        public MultiBillImage getMultiBillImage() {
            return multiBillImage;
        }

        public int getGrey_user() {
            return grey_user;
        }

        public ShareDetails getWordSeekerShareDetails() {
            return wordSeekerShareDetails;
        }

    }

    /**
     * expiryTtl is a long, unlike the other numeric fields, while expiry and savingAmt are strings
     * returned without parsing.
     */
    public class ChoosenUnAvaliedPerks extends BaseModel {
        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getOfferText() {
            return offerText;
        }

        public long getExpiryTtl() {
            return expiryTtl;
        }

        public String getExpiry() {
            return expiry;
        }

        public String getSavingAmt() {
            return savingAmt;
        }

        public String getPerkType() {
            return perkType;
        }


        int id;
        String image;
        String name;
        String offerText;
        long expiryTtl;
        String expiry;
        String savingAmt;
        String perkType;


    }

    /**
     * data starts empty. Data is nested inside this class, so each element needs a NotChoosenPerk
     * instance, e.g. perk.new Data().
     */
    public class NotChoosenPerk extends BaseModel {
        int id;
        long expiryTtl;
        List<Data> data = new ArrayList<>();
        String text;

        public List<Data> getData() {
            return data;
        }

        public class Data extends BaseModel {
            public String getImage() {
                return image;
            }

            String image;

        }

        public long getExpiryTtl() {
            return expiryTtl;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }


    }

    /**
     * Mixes private and package-private fields. hubDetail is pre-built, while the hub, guest and
     * outlet message strings are null until assigned.
     */
    public class Participatingcheck extends BaseModel {

        private int isParticipatingOutlet;

        public int getIsActive() {
            return isActive;
        }

        private int isActive;

        public String getLocationType() {
            return locationType;
        }

        private String locationType;

        public int getGetFocus() {
            return getFocus;
        }

        int getFocus;

        public TableHubDetails getHubDetail() {
            return hubDetail;
        }

        TableHubDetails hubDetail = new TableHubDetails();

        public String getHubMessage() {
            return hubMessage;
        }

        String hubMessage;
        int outletId;


        /**
         * Returns outletId, the same value getOutletId gives.
         */
        public int getId() {
            return outletId;
        }

        public int getIsParticipatingOutlet() {
            return isParticipatingOutlet;
        }

        public String getGuesthubMessage() {
            return guesthubMessage;
        }

        public String getGuestOutletMessage() {
            return guestOutletMessage;
        }

        String guesthubMessage;
        String guestOutletMessage;
        String outletMessage;

        public int getOutletId() {
            return outletId;
        }

        public String getOutletMessage() {
            return outletMessage;
        }

        /**
         * Reads the same isActive field as getIsActive, so the two getters always agree.
         */
        public int getIs_active() {
            return isActive;
        }
    }

    /**
     * The private field has no setter and no initializer, so getWelcomeCardsDetails returns null
     * until the field is written.
     */
    public class WelcomeCard extends BaseModel {
        public WelcomeCardsDetails getWelcomeCardsDetails() {
            return welcomeCardsDetails;
        }

        private WelcomeCardsDetails welcomeCardsDetails;

    }

    /**
     * Does not extend BaseModel. winPrizes and winCrowns share the Win type and are both null
     * until assigned.
     */
    public class WelcomeCardsDetails {
        /**
         * Reads headTitle, which is private and never set within this class.
         */
        public String getHead_title() {
            return headTitle;
        }

        private String headTitle;

        public Win getWinPrizes() {
            return winPrizes;
        }

        public Win getWinCrowns() {
            return winCrowns;
        }

        private Win winPrizes;
        private Win winCrowns;

        /**
         * All fields are private with no setters. count is a String, so a caller must parse it
         * before doing arithmetic.
         */
        public class Win {
            private int alreadyClaimed;
            private String buttonText;
            private String count;
            private String lowerTitle;
            private String subTitle;
            private String title;

            public int getAlreadyClaimed() {
                return alreadyClaimed;
            }

            public String getButtonText() {
                return buttonText;
            }

            public String getCount() {
                return count;
            }

            public String getLowerTitle() {
                return lowerTitle;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getTitle() {
                return title;
            }
        }
    }

    /**
     * The element type of GetLoadTips.tabDetails; its only field, name, is private.
     */
    public class TabDetails extends BaseModel {

        private String name;

        public String getName() {
            return name;
        }


    }

    /**
     * Both flags are primitive booleans, so they read false when never set.
     */
    public class Platform extends BaseModel {

        public boolean isFacebook() {
            return facebook;
        }

        public boolean isWhatsapp() {
            return whatsapp;
        }

        private boolean facebook;
        private boolean whatsapp;
    }

    /**
     * platform is pre-built with new Platform(). Platform is an inner class of ApiListingModel, so
     * it is created with the same enclosing ApiListingModel as this ShareDetails.
     */
    public class ShareDetails extends BaseModel {

        Platform platform = new Platform();

        public Platform getPlatform() {
            return platform;
        }

        private boolean share;

        public boolean isShare() {
            return share;
        }
    }


    /**
     * friends has no initializer, so getAllFriends returns null, not an empty list, until it is
     * assigned.
     */
    public class AllFriends extends BaseModel {
        public List<TableCheckInFriends> getAllFriends() {
            return friends;
        }

        private List<TableCheckInFriends> friends;
    }

    /**
     * nudge is null until assigned; its type, GetUserNudge, does not extend BaseModel.
     */
    public class NudgeRequestModel extends BaseModel {
        public GetUserNudge getNudge() {
            return nudge;
        }

        GetUserNudge nudge;
    }

    /**
     * isButton is a raw int next to btnName. screen and screenParams are strings returned without
     * parsing, and outletId reads 0 when unset.
     */
    public class SmartMessages extends BaseModel {
        public String getBtnName() {
            return btnName;
        }

        public int getIsButton() {
            return isButton;
        }

        String btnName;
        int isButton;
        String title;
        String message;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public int getOutletId() {
            return outletId;
        }

        public String getScreen() {
            return screen;
        }

        public String getScreenParams() {
            return screenParams;
        }

        String screen;
        String screenParams;
        int outletId;
    }

    /**
     * voucherDetail is pre-built, so getVoucherDetail returns an object with null code and pin and
     * id 0 until it is filled.
     */
    public class VoucherDetailCode extends BaseModel {
        public VoucherDetail getVoucherDetail() {
            return voucherDetail;
        }

        VoucherDetail voucherDetail = new VoucherDetail();
    }

    /**
     * Every field has a setter, so an instance can be built and filled by code outside this class.
     */
    public class VoucherDetail extends BaseModel {
        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getPin() {
            return pin;
        }

        String code;
        int id;
        String pin;

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }
    }

    /**
     * Declares no members of its own; it has only what it inherits from BaseModel.
     */
    public class PurchaseItemAvail extends BaseModel {
    }

    /**
     * purchaseDetails is private and null until written. outletCheckInSteps is a list of lists:
     * the outer list starts empty and each inner list is a separate sequence of ProgressSteps.
     */
    public class PurchaseItemDetails extends BaseModel {
        public String getPopUpText() {
            return popUpText;
        }

        private String popUpText;

        public String getInfoMessage() {
            return infoMessage;
        }

        private String infoMessage;

        public TablePurchaseDetails getPurchaseDetails() {
            return purchaseDetails;
        }

        private TablePurchaseDetails purchaseDetails;
        List<List<ProgressSteps>> outletCheckInSteps = new ArrayList<>();

        public List<List<ProgressSteps>> getOutletCheckInSteps() {
            return outletCheckInSteps;
        }


    }


    /**
     * datetime is a String returned as stored; nothing here parses or checks it.
     */
    public class GetUserNudge {
        public String getDatetime() {
            return datetime;
        }

        private String datetime;

        public String getMessage() {
            return message;
        }

        public String getSender() {
            return sender;
        }

        public String getSenderName() {
            return senderName;
        }

        private String message;
        private String sender;
        private String senderName;


    }
}
