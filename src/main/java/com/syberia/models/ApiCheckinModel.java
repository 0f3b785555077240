/*
 * Groups the check-in response shapes as non-static inner classes of ApiCheckinModel, so creating
 * any of them needs an enclosing instance, as in outer.new DoCheckin(). Each holds plain fields
 * read through getters, and several nest types from this same file: CrownpassData holds an
 * OutletFeedbackData (which holds a PopUpData and a list of QuestionModel), a TableChangeOutlet
 * (which holds a TableAddOutlet) and a PromotionsCrownpass. Apart from initializers and a few
 * setters nothing here assigns the fields, so object fields without an initializer stay null and
 * int fields stay 0 until other code sets them. List getters return the stored list itself, not a
 * copy.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields or methods of its own; it only acts as the enclosing instance that every
 * inner class below needs.
 */
public class ApiCheckinModel {

    /**
     * None of the three fields has an initializer, so each getter returns null until something
     * assigns it. noOfCrowns is a String, so any arithmetic on it needs parsing first, e.g.
     * Integer.parseInt("3") gives 3.
     */
    public class DoCheckin extends BaseModel {
        String noOfCrowns;
        TableUserWinning crownpassDetails;
        String alreadyClaimedText;

        public String getAlreadyClaimedText() {
            return alreadyClaimedText;
        }

        public TableUserWinning getCrownpassDetails() {
            return crownpassDetails;
        }

        public String getNoOfCrowns() {
            return noOfCrowns;
        }
    }

    /**
     * Holds two message strings and a crown pass record, all null by default. It shares the
     * TableUserWinning type with DoCheckin and TaggedCrownpass, so code that reads a crown pass
     * can take it from any of the three.
     */
    public class CheckinStatus extends BaseModel {
        String infoMessage;
        String popupMessage;
        TableUserWinning crownpassDetails;

        public TableUserWinning getCrownpassDetails() {
            return crownpassDetails;
        }

        public String getInfoMessage() {
            return infoMessage;
        }

        public String getPopupMessage() {
            return popupMessage;
        }
    }

    /**
     * userDetails starts as a new TableUsers, so getuserDetails returns a non-null object unless
     * the field is reassigned elsewhere in the package; this class has no setter for it.
     */
    public class TaggedFriendInfo extends BaseModel {

        TableUsers userDetails = new TableUsers();

        public TableUsers getuserDetails() {
            return userDetails;
        }
    }

    /**
     * friends starts as an empty list, so callers can iterate without a null check; getFriends
     * returns that same list, so adding to the result changes this model.
     */
    public class TaggedFriends extends BaseModel {
        List<TableUsers> friends = new ArrayList<>();

        public List<TableUsers> getFriends() {
            return friends;
        }
    }

    /**
     * isRated is the only field here with a setter, so it is the only value that can be changed
     * through this class after the others are set.
     */
    public class QuestionModel extends BaseModel {

        /**
         * Held as an int, not a boolean; it is 0 when never assigned.
         */
        int isRated;
        String id;
        String title;
        String type;

        public String getId() {
            return id;
        }

        public int getIsRated() {
            return isRated;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setIsRated(int isRated) {
            this.isRated = isRated;
        }

    }

    /**
     * Both lists start empty and hold the same element type, TableUserWinning, so reading either
     * one needs no null check.
     */
    public class PendingPasses extends BaseModel {
        List<TableUserWinning> pendingCheckins = new ArrayList<>();
        List<TableUserWinning> deals = new ArrayList<>();

        public List<TableUserWinning> getDeals() {
            return deals;
        }

        public List<TableUserWinning> getPendingCheckins() {
            return pendingCheckins;
        }
    }

    /**
     * The largest shape in the file. It carries crown counts and percentages, plus lottery,
     * payment, feedback, promotion and outlet-change data. Fields with initializers
     * (outletCheckInSteps, outletDetails, lotterySponser, lotteries, surveyUrl,
     * outletFeedbackData) start non-null. starDeal, lotteryDetails, changeOutlet,
     * promotionsCrownpass and the other Strings start null, and every int starts at 0.
     */
    public class CrownpassData extends BaseModel {

        /**
         * This field and the other private ones below are written nowhere in the class; getters
         * only read them.
         */
        private int isBonusGiven;
        private int NormalCrowns;
        private int BonusCrowns;
        private int NormalPct;
        private int BonusPct;
        String popUpText;
        /**
         * A nested list in which each element is itself a list of ProgressSteps, so
         * getOutletCheckInSteps().get(0).get(1) reads the second step of the first inner list.
         */
        List<List<ProgressSteps>> outletCheckInSteps = new ArrayList<>();
        TableOutlets outletDetails = new TableOutlets();
        TableStarDeal starDeal;
        private String lotteryText;
        private int maxCrowns;
        private int perkCount;
        private int lotteryCount;
        TableLotteryEvent lotteryDetails;
        TableSponser lotterySponser = new TableSponser();
        /**
         * Public and non-final, so any code can mutate or replace this list directly as well as
         * through getLotteries.
         */
        public List<TableLotteryTicket> lotteries = new ArrayList<TableLotteryTicket>();
        int isRedirectToReferral;
        int show_invite_friend_screen_fb;
        int payByCrownitAmount;
        int payDiscountAmount;
        String billImageName;

        int feedbackButtonAllowed;
        String feedbackCrownsGivenBtnText;
        int showResendBillBtn;
        /**
         * Starts as an empty string rather than null, unlike the other String fields here, so
         * calling getSurveyUrl().isEmpty() before assignment does not throw.
         */
        String surveyUrl = "";

        TableChangeOutlet changeOutlet;

        String crownitSupportNumber;
        /**
         * new OutletFeedbackData() works in this initializer because a CrownpassData instance
         * carries the ApiCheckinModel outer instance that the new inner object needs.
         */
        OutletFeedbackData outletFeedbackData = new OutletFeedbackData();
        PromotionsCrownpass promotionsCrownpass;
        int startAutoResend;
        /**
         * A single String, unlike the list of TableUsers in TaggedFriends; nothing in this class
         * parses it.
         */
        String taggedUsers;

        public String getBillImageName() {
            return billImageName;
        }

        public int getBonusCrowns() {
            return BonusCrowns;
        }

        public int getBonusPct() {
            return BonusPct;
        }

        public TableChangeOutlet getChangeOutlet() {
            return changeOutlet;
        }

        public String getCrownitSupportNumber() {
            return crownitSupportNumber;
        }

        public int getFeedbackButtonAllowed() {
            return feedbackButtonAllowed;
        }

        public String getFeedbackCrownsGivenBtnText() {
            return feedbackCrownsGivenBtnText;
        }

        public int getIsBonusGiven() {
            return isBonusGiven;
        }

        public int getIsRedirectToReferral() {
            return isRedirectToReferral;
        }

        public List<TableLotteryTicket> getLotteries() {
            return lotteries;
        }

        public int getLotteryCount() {
            return lotteryCount;
        }

        public TableLotteryEvent getLotteryDetails() {
            return lotteryDetails;
        }

        public TableSponser getLotterySponser() {
            return lotterySponser;
        }

        public String getLotteryText() {
            return lotteryText;
        }

        public int getMaxCrowns() {
            return maxCrowns;
        }

        public int getNormalCrowns() {
            return NormalCrowns;
        }

        public int getNormalPct() {
            return NormalPct;
        }

        public List<List<ProgressSteps>> getOutletCheckInSteps() {
            return outletCheckInSteps;
        }

        public TableOutlets getOutletDetails() {
            return outletDetails;
        }

        public OutletFeedbackData getOutletFeedbackData() {
            return outletFeedbackData;
        }

        public int getPayByCrownitAmount() {
            return payByCrownitAmount;
        }

        public int getPayDiscountAmount() {
            return payDiscountAmount;
        }

        public int getPerkCount() {
            return perkCount;
        }

        public String getPopUpText() {
            return popUpText;
        }

        public PromotionsCrownpass getPromotionsCrownpass() {
            return promotionsCrownpass;
        }

        public int getShowResendBillBtn() {
            return showResendBillBtn;
        }

        public int getShow_invite_friend_screen_fb() {
            return show_invite_friend_screen_fb;
        }

        public TableStarDeal getStarDeal() {
            return starDeal;
        }

        public int getStartAutoResend() {
            return startAutoResend;
        }

        public String getSurveyUrl() {
            return surveyUrl;
        }

        public String getTaggedUsers() {
            return taggedUsers;
        }
    }

    /**
     * Four fields (crownPassId, outletId, outletName, outletLocation) have setters, so they can be
     * overwritten after construction. title, popUpData and questions are read-only here, and
     * popUpData starts null.
     */
    public class OutletFeedbackData extends BaseModel {

        String title;
        String crownPassId;
        String outletName;
        String outletLocation;
        String outletId;
        PopUpData popUpData;

        public String getCrownPassId() {
            return crownPassId;
        }

        public String getOutletId() {
            return outletId;
        }

        public String getOutletLocation() {
            return outletLocation;
        }

        public String getOutletName() {
            return outletName;
        }

        public PopUpData getPopUpData() {
            return popUpData;
        }

        /**
         * Reads questions, which is declared at the bottom of the class; Java lets methods use
         * fields declared later in the body.
         */
        public List<QuestionModel> getQuestions() {
            return questions;
        }

        public String getTitle() {
            return title;
        }

        public void setCrownPassId(String crownPassId) {
            this.crownPassId = crownPassId;
        }

        public void setOutletId(String outletId) {
            this.outletId = outletId;
        }

        public void setOutletLocation(String outletLocation) {
            this.outletLocation = outletLocation;
        }

        public void setOutletName(String outletName) {
            this.outletName = outletName;
        }

        /**
         * Starts empty, so getQuestions is non-null unless reassigned; each QuestionModel in it
         * can still change its rating state through setIsRated.
         */
        List<QuestionModel> questions = new ArrayList<>();

    }

    /**
     * Unlike most shapes here it has setters for nearly every field, so callers can build or
     * adjust it piece by piece; only promotionDetails and voucherOutletDetails lack one. The
     * setters accept null, so a field that starts non-null, such as spinDetails, becomes null
     * after setSpinDetails(null).
     */
    public class FullOutletData extends BaseModel {

        TableOutlets outletDetails = new TableOutlets();
        TableUsers userDetails = new TableUsers();
        TableSpin spinDetails = new TableSpin();
        List<TableText> usedEmojis = new ArrayList<TableText>();
        /**
         * spinDetails, spinPayDetails and spinLotteryDetails each start as their own TableSpin
         * object, so changing one does not affect the others.
         */
        TableSpinOffer spinOffer = new TableSpinOffer();
        int showTour;
        /**
         * Built with this object's outer ApiCheckinModel, so getPopUpData is non-null until
         * setPopUpData replaces it.
         */
        PopUpData popUpData = new PopUpData();
        TableSpin spinPayDetails = new TableSpin();
        /**
         * The only private field in this class; code reaches it only through getSpinLotteryDetails
         * and setSpinLotteryDetails.
         */
        private TableSpin spinLotteryDetails = new TableSpin();
        int showRecommendedOutlets;
        int showOutletEvents;
        String outletUrl;
        AppTheme appTheme;
        int checkinAllowed;
        TableStarDeal starDeal;
        String infoMessage;
        /**
         * Its type is HomePromotions, nested in ApiPromotionModel. It is null until assigned, and
         * this class has no setter for it.
         */
        ApiPromotionModel.HomePromotions promotionDetails;
        TableOutlets voucherOutletDetails;
        String popupMessage;

        public AppTheme getAppTheme() {
            return appTheme;
        }

        public int getCheckinAllowed() {
            return checkinAllowed;
        }

        public String getInfoMessage() {
            return infoMessage;
        }

        public List<List<ProgressSteps>> getOutletCheckInSteps() {
            return outletCheckInSteps;
        }

        public TableOutlets getOutletDetails() {
            return outletDetails;
        }

        public String getOutletUrl() {
            return outletUrl;
        }

        public PopUpData getPopUpData() {
            return popUpData;
        }

        public String getPopupMessage() {
            return popupMessage;
        }

        public ApiPromotionModel.HomePromotions getPromotionDetails() {
            return promotionDetails;
        }

        public List<TableRecentRecharge> getRechargeBookings() {
            return rechargeBookings;
        }

        public int getShowOutletEvents() {
            return showOutletEvents;
        }

        public int getShowRecommendedOutlets() {
            return showRecommendedOutlets;
        }

        public int getShowTour() {
            return showTour;
        }

        public TableSpin getSpinDetails() {
            return spinDetails;
        }

        public TableSpin getSpinLotteryDetails() {
            return spinLotteryDetails;
        }

        public TableSpinOffer getSpinOffer() {
            return spinOffer;
        }

        public TableSpin getSpinPayDetails() {
            return spinPayDetails;
        }

        public TableStarDeal getStarDeal() {
            return starDeal;
        }

        public List<TableText> getUsedEmojis() {
            return usedEmojis;
        }

        public TableUsers getUserDetails() {
            return userDetails;
        }

        public TableOutlets getVoucherOutletDetails() {
            return voucherOutletDetails;
        }

        public void setAppTheme(AppTheme appTheme) {
            this.appTheme = appTheme;
        }

        public void setCheckinAllowed(int checkinAllowed) {
            this.checkinAllowed = checkinAllowed;
        }

        public void setInfoMessage(String infoMessage) {
            this.infoMessage = infoMessage;
        }

        public void setOutletCheckInSteps(List<List<ProgressSteps>> outletCheckInSteps) {
            this.outletCheckInSteps = outletCheckInSteps;
        }

        public void setOutletDetails(TableOutlets outletDetails) {
            this.outletDetails = outletDetails;
        }

        public void setOutletUrl(String outletUrl) {
            this.outletUrl = outletUrl;
        }

        public void setPopUpData(PopUpData popUpData) {
            this.popUpData = popUpData;
        }

        public void setPopupMessage(String popupMessage) {
            this.popupMessage = popupMessage;
        }

        public void setRechargeBookings(List<TableRecentRecharge> rechargeBookings) {
            this.rechargeBookings = rechargeBookings;
        }

        public void setShowOutletEvents(int showOutletEvents) {
            this.showOutletEvents = showOutletEvents;
        }

        public void setShowRecommendedOutlets(int showRecommendedOutlets) {
            this.showRecommendedOutlets = showRecommendedOutlets;
        }

        public void setShowTour(int showTour) {
            this.showTour = showTour;
        }

        public void setSpinDetails(TableSpin spinDetails) {
            this.spinDetails = spinDetails;
        }

        public void setSpinLotteryDetails(TableSpin spinLotteryDetails) {
            this.spinLotteryDetails = spinLotteryDetails;
        }

        public void setSpinOffer(TableSpinOffer spinOffer) {
            this.spinOffer = spinOffer;
        }

        public void setSpinPayDetails(TableSpin spinPayDetails) {
            this.spinPayDetails = spinPayDetails;
        }

        public void setStarDeal(TableStarDeal starDeal) {
            this.starDeal = starDeal;
        }

        public void setUsedEmojis(List<TableText> usedEmojis) {
            this.usedEmojis = usedEmojis;
        }

        public void setUserDetails(TableUsers userDetails) {
            this.userDetails = userDetails;
        }

        /**
         * Inner class of FullOutletData, so creating one needs a FullOutletData instance, as in
         * data.new AppTheme(). Its two colour values are Strings that nothing here parses.
         */
        public class AppTheme {
            private String primaryColor;
            private String primaryDarkColor;

            public String getPrimaryColor() {
                return primaryColor;
            }

            public String getPrimaryDarkColor() {
                return primaryDarkColor;
            }
        }

        /**
         * Declared after the methods that use it. It starts as an empty nested list with the same
         * shape as the one in CrownpassData.
         */
        List<List<ProgressSteps>> outletCheckInSteps = new ArrayList<>();

        /**
         * Public, so it can be changed directly as well as through setRechargeBookings.
         */
        public List<TableRecentRecharge> rechargeBookings = new ArrayList<TableRecentRecharge>();

    }

    /**
     * Declares no members of its own, so an instance carries only what BaseModel defines.
     */
    public class CrownpassCancel extends BaseModel {
    }

    /**
     * Four display strings, all null by default; both OutletFeedbackData and FullOutletData hold
     * one.
     */
    public class PopUpData extends BaseModel {
        String description;
        String negativeBtnText;
        String positiveBtnText;
        String title;

        public String getDescription() {
            return description;
        }

        public String getNegativeBtnText() {
            return negativeBtnText;
        }

        public String getPositiveBtnText() {
            return positiveBtnText;
        }

        public String getTitle() {
            return title;
        }

    }

    /**
     * Does not extend BaseModel, unlike most types here; within this file it is held only by
     * TableChangeOutlet.
     */
    public class TableAddOutlet {

        String addBtnText;
        String addOutletText;
        int showAddBtn;

        public String getAddBtnText() {
            return addBtnText;
        }

        public String getAddOutletText() {
            return addOutletText;
        }

        public int getShowAddBtn() {
            return showAddBtn;
        }

    }

    /**
     * Also not a BaseModel; it is reached through CrownpassData.getChangeOutlet, and addOutlet has
     * no initializer, so it may be null.
     */
    public class TableChangeOutlet {

        String description;
        TableAddOutlet addOutlet;
        int show;
        String title;

        public TableAddOutlet getAddOutlet() {
            return addOutlet;
        }

        public String getDescription() {
            return description;
        }

        public int getShow() {
            return show;
        }

        public String getTitle() {
            return title;
        }

    }

    /**
     * feedback has no initializer, so getFeedback returns null rather than an empty list when
     * unset; check for null before iterating.
     */
    public class CrownpassFeedback extends BaseModel {
        String feedbackText;
        int showFeedbackText;
        int isFeedbackMandatory;

        String feedbackFbShareText;
        String feedbackFbShareBtnText;
        TableOutlets outletDetails;
        int categoryId;

        List<TableReview> feedback;

        public int getCategoryId() {
            return categoryId;
        }

        public List<TableReview> getFeedback() {
            return feedback;
        }

        public String getFeedbackFbShareBtnText() {
            return feedbackFbShareBtnText;
        }

        public String getFeedbackFbShareText() {
            return feedbackFbShareText;
        }

        public String getFeedbackText() {
            return feedbackText;
        }

        public int getIsFeedbackMandatory() {
            return isFeedbackMandatory;
        }

        public TableOutlets getOutletDetails() {
            return outletDetails;
        }

        public int getShowFeedbackText() {
            return showFeedbackText;
        }

    }

    /**
     * Holds four TableFeedbackType entries, one per named case. Each is null until assigned, and
     * the getter names keep the fields' underscores.
     */
    public class GetFeedBackOptions extends BaseModel {
        TableFeedbackType no_checkin;
        TableFeedbackType payment_successful_one;
        TableFeedbackType payment_successful_two;
        TableFeedbackType payment_unsuccessful;

        public TableFeedbackType getNo_checkin() {
            return no_checkin;
        }

        public TableFeedbackType getPayment_successful_one() {
            return payment_successful_one;
        }

        public TableFeedbackType getPayment_successful_two() {
            return payment_successful_two;
        }

        public TableFeedbackType getPayment_unsuccessful() {
            return payment_unsuccessful;
        }

    }

    /**
     * promotions starts as an empty list; the three int settings default to 0.
     */
    public class PromotionsCrownpass extends BaseModel{
        List<TablePromotions> promotions = new ArrayList<>();

        int promotionsPosition;
        int promotionsSlideInterval;
        int showPromotions;

        public List<TablePromotions> getPromotions() {
            return promotions;
        }

        public int getPromotionsPosition() {
            return promotionsPosition;
        }

        public int getPromotionsSlideInterval() {
            return promotionsSlideInterval;
        }

        public int getShowPromotions() {
            return showPromotions;
        }

    }
    /**
     * tagRange is a boxed Float, so it can be null; unboxing it, e.g. float r = getTagRange(),
     * throws a NullPointerException when it is unset.
     */
    public class TaggedCrownpass extends BaseModel{

        int showTagged;
        String text;
        Float tagRange;

        TableUserWinning crownpassDetails;

        public TableUserWinning getCrownpassDetails() {
            return crownpassDetails;
        }

        public int getShowTagged() {
            return showTagged;
        }

        public Float getTagRange() {
            return tagRange;
        }

        public String getText() {
            return text;
        }

    }

}
