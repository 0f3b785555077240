/*
 * Holds one outlet's data as a flat set of fields, read mostly through getters, with only a few
 * setters and some small inner holder classes. Collection fields and most nested-model fields are
 * created empty at construction, so their getters return a non-null object on a fresh instance
 * unless something replaces it. Scalar fields keep Java defaults (0, false, null) until assigned.
 * Getters return the stored list or object itself rather than a copy, so a caller that changes it
 * changes this instance. The nested classes are inner (non-static), so each instance needs an
 * enclosing TableOutlets.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableOutlets {
    /**
     * These three image lists are public and start empty; they can be read or reassigned directly,
     * and getMenuImages, getBannerImages and getPhotos return these same list objects.
     */
    public List<TableOutletInfo> menuImages = new ArrayList<>();
    public List<TableOutletInfo> bannerImages = new ArrayList<>();
    public List<TableOutletInfo> photos = new ArrayList<>();
    /**
     * Both strings are public and start null, and getLogo and getPayAtOutletInstructionsText
     * return them unchanged.
     */
    public String logo, payAtOutletInstructionsText;
    /**
     * Unlike most nested models here, this one has no initializer, so getPayByEpayDetails returns
     * null until the public field is assigned.
     */
    public TablePayByEpayDetails payByEpayDetails;
    /**
     * The package-private models created here are built eagerly, so their getters return non-null
     * on a fresh instance; classes in com.syberia.models can still reassign them directly.
     */
    TableZomatoDetails zomatoDetails = new TableZomatoDetails();
    TableOpenOffersOD openOffers = new TableOpenOffersOD();
    TableRecentPurchasesinOD recentPurchases = new TableRecentPurchasesinOD();
    MultiBillImage multiBillImage = new MultiBillImage();
    List<TableOutletInfo> outletInfo = new ArrayList<>();
    /**
     * The element type is the inner AffiliateBookings class declared below; the list starts empty
     * and getAffiliateBookings returns it as-is.
     */
    private List<AffiliateBookings> affiliateBookings = new ArrayList<>();
    TableFeedback feedbackDetails = new TableFeedback();
    List<TableHotelInfo> amenities = new ArrayList<>();
    /**
     * Each check-in step field is a list of lists, and the three variants (plain, NoPay, Lottery)
     * are separate lists with separate getters; filling one leaves the others empty.
     */
    List<List<ProgressSteps>> outletCheckInSteps = new ArrayList<>();
    List<List<ProgressSteps>> outletCheckInStepsNoPay = new ArrayList<>();
    List<List<ProgressSteps>> outletCheckInStepsLottery = new ArrayList<>();
    CaptionDetails captionDetails = new CaptionDetails();
    /**
     * Starts at 1 rather than the int default 0, so getScreenshotPosition returns 1 when nothing
     * else has been assigned.
     */
    int screenshotPosition = 1;
    TablePaybyCrownDetails payByCrownsDetails = new TablePaybyCrownDetails();
    TablePaymentData paymentData = new TablePaymentData();
    TableBillImageChecklist billImageChecklist = new TableBillImageChecklist();
    List<String> olaCategories = new ArrayList<>();
    List<TablePackages> packages = new ArrayList<>();
    List<TableOffer> offers = new ArrayList<>();
    List<TableGoldCard> purchasedCards = new ArrayList<>();
    TableSpinOffer spinOffer = new TableSpinOffer();
    /**
     * Private ints like this one have no setter, so only code in this class or reflection can
     * assign them; an unset value reads as 0.
     */
    private int isLotterySpinAllowed;
    private List<TableOutletInfo> outletExtraInfo = new ArrayList<>();
    int offerCountLimit;
    private int lotteryCount;
    /**
     * This field has no initializer, so getConvenienceCharges returns null, not an empty list, on
     * a fresh instance, and iterating it without a null check throws NullPointerException.
     */
    List<TableRedeemOptions.ConvenienceCharges> convenienceCharges;
    private int id;
    private String name;
    /**
     * This primitive defaults to false; isLotteryCountAvailable() reads it and
     * setIsLotteryCountAvailable writes it, making it one of the few read-write properties here.
     */
    private boolean isLotteryCountAvailable;
    String description;
    private String address;
    private String location;
    private String rating;
    private String distance;
    private String image;
    String cuisine;
    String cost;
    String locationType;
    String outletType;
    private int maxSpinLotteryCount;
    int voucherOutletId;
    private int isTaggingAllowed;
    private int isApprovalRequired;
    private int isShaded;
    private String phoneNo1;
    private int isSpinAllowed;
    private int voucherOutletPackageCount;
    String voucherOutletMessage;
    String termsAndConditions;
    private int categoryId;
    String categoryName;
    String dealsText;
    String popupMessage;
    private String rewardType;
    private String thumbnail;
    private String payInstructionsText;
    private int offerCountInterval;
    private int minOfferCountLimit;
    private int minSpinLotteryCount;
    /**
     * This field is private and built eagerly, so getPaytmOffer returns a non-null object on a
     * fresh instance.
     */
    private TableUsedUnusedVoucherCoupon paytmOffer = new TableUsedUnusedVoucherCoupon();
    String webTitle;
    String searchLocationText;
    /**
     * The enum field has no default, so getType returns null until it is assigned, and a switch on
     * that null value throws NullPointerException.
     */
    OfferType type;
    /**
     * This is a boxed Double, so an unset value is null rather than 0.0; unboxing getUserPctOff()
     * into a double while it is unset throws NullPointerException.
     */
    Double userPctOff;

    public int getOfferCountLimit() {
        return offerCountLimit;
    }

    public Double getUserPctOff() {
        return userPctOff;
    }

    public int getLotteryCount() {
        return lotteryCount;
    }

    public boolean isLotteryCountAvailable() {
        return isLotteryCountAvailable;
    }

    public void setIsLotteryCountAvailable(boolean isLotteryCountAvailable) {
        this.isLotteryCountAvailable = isLotteryCountAvailable;
    }

    /**
     * This field is written by setOfferDetails and is null until then; because OfferDetails is an
     * inner class, building one needs an enclosing TableOutlets, as in outlets.new OfferDetails().
     */
    private OfferDetails offerDetails;

    public OfferDetails getOfferDetails() {
        return offerDetails;
    }

    public void setOfferDetails(OfferDetails offerDetails) {
        this.offerDetails = offerDetails;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public String getRating() {
        return rating;
    }

    public String getDistance() {
        return distance;
    }

    public String getImage() {
        return image;
    }

    public String getCuisine() {
        return cuisine;
    }

    public String getCost() {
        return cost;
    }

    public String getOutletType() {
        return outletType;
    }

    public int getMaxSpinLotteryCount() {
        return maxSpinLotteryCount;
    }

    public int getVoucherOutletId() {
        return voucherOutletId;
    }

    public int getIsApprovalRequired() {
        return isApprovalRequired;
    }

    public String getPhoneNo1() {
        return phoneNo1;
    }

    public String getLocationType() {
        return locationType;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getIsSpinAllowed() {
        return isSpinAllowed;
    }

    public String getDealsText() {
        return dealsText;
    }

    public String getRewardType() {
        return rewardType;
    }

    public int getOfferCountInterval() {
        return offerCountInterval;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getMinOfferCountLimit() {
        return minOfferCountLimit;
    }


    /**
     * The three coordinate getters return boxed Doubles declared below with no initializer, so
     * each is null until assigned and must be checked before unboxing.
     */
    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    Double latitude;
    Double longitude;
    Double accuracy;
    int status;
    String infoMessage;

    public String getInfoMessage() {
        return infoMessage;
    }

    public String getMacAddress() {
        return macAddress;
    }

    String macAddress;
    String offerColorCode;

    public String getOfferColorCode() {
        return offerColorCode;
    }

    public int getStatus() {
        return status;
    }

    private String offerDescriptionText;

    public String getOfferDescriptionText() {
        return offerDescriptionText;
    }

    public String getSearchLocationText() {
        return searchLocationText;
    }

    public OfferType getType() {
        return type;
    }

    /**
     * The constant names are lower-case, so name-based lookup such as OfferType.valueOf matches
     * only the exact strings offer, voucher and card.
     */
    public enum OfferType {
        offer, voucher, card
    }

    private int outletUid;

    public int getOutletUid() {
        return outletUid;
    }

    /**
     * This getter returns isCardAccepted, which is declared further down with the other
     * package-private int flags and reads 0 when unset.
     */
    public int getIsCardAccepted() {
        return isCardAccepted;
    }

    /****NEW OUTLET DETAILS******/
    private int isParticipatingOutlet;
    TableNewOutletDetails newOutletDetails;

    public TableNewOutletDetails getNewOutletDetails() {
        return newOutletDetails;
    }

    public int getIsParticipatingOutlet() {
        return isParticipatingOutlet;
    }

    /****Pay by Crowns fields*****/

    int isCardAccepted, payByCrownit, payByCrownitPct, outletSearchType;
    /**
     * outletMaxCrowns has a setter, setOutletMaxCrowns, but payByCrownitDiscountPct, declared with
     * it, has none.
     */
    private int payByCrownitDiscountPct, outletMaxCrowns;
    /**
     * With no initializer, getPayByCrownitDetails returns null until the field is assigned.
     */
    private PayByCrownitDetailsModel payByCrownitDetails;
    private int showOutletOffer, showOutletEvents, showBaseOfferRange;
    int checkinAllowed;
    String checkinFlow;
    String payByCrownitInfoUrl;
    /**
     * This field is typed by the inner BookingDetails class below and has no initializer, so
     * getBookingDetails returns null until it is assigned.
     */
    private BookingDetails bookingDetails;
    /**
     * This field has no initializer, so getCheckinOtpDetails returns null until it is assigned.
     */
    private OtpHandshakeDataModel checkinOtpDetails;
    private int outletOfferPct;
    private String outletOfferText;
    String outletEventText;
    private String outletDescriptionText;

    public int getCheckinAllowed()
    {
        return checkinAllowed;
    }

    public String getCheckinFlow()
    {
        return checkinFlow;
    }

    public OtpHandshakeDataModel getCheckinOtpDetails() {
        return checkinOtpDetails;
    }

    /**
     * The setter stores any int without a range check, and getOutletSearchType returns it
     * unchanged.
     */
    public void setOutletSearchType(int outletSearchType) {
        this.outletSearchType = outletSearchType;
    }

    /**
     * seaarchLocation, spelled as declared, is a separate field from searchLocationText, so
     * setting one leaves the other unchanged.
     */
    public void setSeaarchLocation(String seaarchLocation) {
        this.seaarchLocation = seaarchLocation;
    }

    public String getSeaarchLocation() {
        return seaarchLocation;
    }

    public void setSearchLocationText(String searchLocationText) {
        this.searchLocationText = searchLocationText;
    }

    String seaarchLocation;

    public BookingDetails getBookingDetails()
    {
        return bookingDetails;
    }

    public int getOutletOfferPct() {
        return outletOfferPct;
    }

    public String getOutletOfferText() {
        return outletOfferText;
    }

    public String getOutletEventText() {
        return outletEventText;
    }

    public String getOutletDescriptionText() {
        return outletDescriptionText;
    }

    public int getShowOutletOffer() {
        return showOutletOffer;
    }

    public int getShowOutletEvents() {
        return showOutletEvents;
    }

    public int getShowBaseOfferRange() {
        return showBaseOfferRange;
    }

    /**
     * The setter stores any int without validation, and getShowStar returns it as given.
     */
    public void setShowStar(int showStar) {
        this.showStar = showStar;
    }

    public int getShowStar() {
        return showStar;
    }

    public int getOutletSearchType() {
        return outletSearchType;
    }

    public int getOutletMaxCrowns() {
        return outletMaxCrowns;
    }

    public void setOutletMaxCrowns(int outletMaxCrowns) {
        this.outletMaxCrowns = outletMaxCrowns;
    }

    /**
     * minLotteryCount, showStar and showLotteryRange are package-private and default to 0; only
     * showStar has a setter.
     */
    int minLotteryCount;
    int showStar;

    public int getShowLotteryRange() {
        return showLotteryRange;
    }

    int showLotteryRange;

    public String getWebTitle() {
        return webTitle;
    }

    /**
     * This is a primitive int, unlike the boxed userPctOff, so it reads 0 rather than null when
     * unset.
     */
    private int minUserPctOff;

    public int getMinUserPctOff() {
        return minUserPctOff;
    }

    public int getPayByCrownit() {
        return payByCrownit;
    }

    public int getPayByCrownitDiscountPct() {
        return payByCrownitDiscountPct;
    }

    public int getPayByCrownitPct() {
        return payByCrownitPct;
    }

    public PayByCrownitDetailsModel getPayByCrownitDetails() {
        return payByCrownitDetails;
    }

    public int getIsTaggingAllowed() {
        return isTaggingAllowed;
    }

    public int getIsShaded() {
        return isShaded;
    }

    public String getAction() {
        return action;
    }

    /**
     * This field is private with no setter, so getAction returns null unless code in this class or
     * reflection assigns it.
     */
    private String action;

    public TableUsedUnusedVoucherCoupon getPaytmOffer() {
        return paytmOffer;
    }

    public int getVoucherOutletPackageCount() {
        return voucherOutletPackageCount;
    }

    public String getVoucherOutletMessage() {
        return voucherOutletMessage;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public String getPayInstructionsText() {
        return payInstructionsText;
    }

    public String getCityName() {
        return cityName;
    }

    public String getOutletOffer() {
        return outletOffer;
    }

    /**
     * Both package-private strings default to null; their getters are just above.
     */
    String cityName, outletOffer;

    public int getMinSpinLotteryCount() {
        return minSpinLotteryCount;
    }

    public String getPayByCrownitInfoUrl() {
        return payByCrownitInfoUrl;
    }

    public TablePaymentData getPaymentData() {
        return paymentData;
    }

    /**
     * This inner class holds a message and an int flag; its private fields have no setters, so
     * only code in TableOutlets or reflection assigns them.
     */
    public class BookingDetails {
        private String infoMessage;
        private int showInfoMessage;

        public String getInfoMessage() {
            return infoMessage;
        }

        public int getShowInfoMessage() {
            return showInfoMessage;
        }
    }

    public int getMinLotteryCount() {
        return minLotteryCount;
    }

    public List<TableOutletInfo> getOutletExtraInfo() {
        return outletExtraInfo;
    }

    public List<TableRedeemOptions.ConvenienceCharges> getConvenienceCharges() {
        return convenienceCharges;
    }

    /**
     * The two open-offer flags are independent ints with getters only, and both read 0 when unset.
     */
    private int showNoPayOpenOffer;
    private int showPayOpenOffer;

    public int getShowPayOpenOffer() {
        return showPayOpenOffer;
    }

    public int getShowNoPayOpenOffer() {
        return showNoPayOpenOffer;
    }

    /**
     * MRP, price, offerMinMrp and offerMinPrice are ints, while maxDiscountPct is a String and
     * userPctOff a Double, so comparing these values needs explicit conversion.
     */
    int MRP;
    private String actionContent;
    private String actionName;
    private String baseOffer;
    private int baseOfferId;
    private int baseOfferLowerLimit;
    private int baseOfferUpperLimit;
    private String billAmountText;
    int billScreenshotAllowed;
    String cancellationPolicy;
    /**
     * cardDetails, cashbackOpenOffer and ticketOpenOffer have no initializer, unlike the models
     * built eagerly above, so their getters return null until they are assigned.
     */
    TableGoldCard cardDetails;
    CashbackOpenOffer cashbackOpenOffer;
    private String categoryParentName;
    private String extraInfo;
    String howToRedeem;
    private int isBillRequired;
    /**
     * isCrownsAvailable and isDiscountAvailable are boolean primitives that default to false; each
     * has an is-getter and a setIs-setter.
     */
    private boolean isCrownsAvailable;
    private boolean isDiscountAvailable;
    int isOutlet;
    String maxDiscountPct;
    private int offerMinMrp;
    private int offerMinPrice;
    String outletCategory;
    private int pct;
    int price;
    private int showLotterySpinRange;
    private int showRecommendedOutlets;
    TicketOpenOffer ticketOpenOffer;
    String totalVisitors;

    public int getMRP() {
        return MRP;
    }

    public String getActionContent() {
        return actionContent;
    }

    public String getActionName() {
        return actionName;
    }

    public List<TableHotelInfo> getAmenities() {
        return amenities;
    }

    public List<TableOutletInfo> getBannerImages() {
        return bannerImages;
    }

    public String getBaseOffer() {
        return baseOffer;
    }

    public int getBaseOfferId() {
        return baseOfferId;
    }

    public int getBaseOfferLowerLimit() {
        return baseOfferLowerLimit;
    }

    public int getBaseOfferUpperLimit() {
        return baseOfferUpperLimit;
    }

    public String getBillAmountText() {
        return billAmountText;
    }

    public TableBillImageChecklist getBillImageChecklist() {
        return billImageChecklist;
    }

    public int getBillScreenshotAllowed() {
        return billScreenshotAllowed;
    }

    public String getCancellationPolicy() {
        return cancellationPolicy;
    }

    public CaptionDetails getCaptionDetails() {
        return captionDetails;
    }

    public TableGoldCard getCardDetails() {
        return cardDetails;
    }

    public CashbackOpenOffer getCashbackOpenOffer() {
        return cashbackOpenOffer;
    }

    public String getCategoryParentName() {
        return categoryParentName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public TableFeedback getFeedbackDetails() {
        return feedbackDetails;
    }

    public String getHowToRedeem() {
        return howToRedeem;
    }

    public int getIsBillRequired() {
        return isBillRequired;
    }

    public int getIsOutlet() {
        return isOutlet;
    }

    public String getLogo() {
        return logo;
    }

    public String getMaxDiscountPct() {
        return maxDiscountPct;
    }

    public List<TableOutletInfo> getMenuImages() {
        return menuImages;
    }

    public MultiBillImage getMultiBillImage() {
        return multiBillImage;
    }

    public int getOfferMinMrp() {
        return offerMinMrp;
    }

    public int getOfferMinPrice() {
        return offerMinPrice;
    }

    public List<TableOffer> getOffers() {
        return offers;
    }

    public List<String> getOlaCategories() {
        return olaCategories;
    }

    public TableOpenOffersOD getOpenOffers() {
        return openOffers;
    }

    public String getOutletCategory() {
        return outletCategory;
    }

    public List<List<ProgressSteps>> getOutletCheckInSteps() {
        return outletCheckInSteps;
    }

    public List<List<ProgressSteps>> getOutletCheckInStepsLottery() {
        return outletCheckInStepsLottery;
    }

    public List<List<ProgressSteps>> getOutletCheckInStepsNoPay() {
        return outletCheckInStepsNoPay;
    }

    public List<TableOutletInfo> getOutletInfo() {
        return outletInfo;
    }

    public List<TablePackages> getPackages() {
        return packages;
    }

    /**
     * This setter swaps in the caller's list reference without copying it, so later changes to
     * that list show through getPackages, and passing null makes getPackages return null.
     */
    public void setPackages(List<TablePackages> packages) {
        this.packages = packages;
    }

    public String getPayAtOutletInstructionsText() {
        return payAtOutletInstructionsText;
    }

    public TablePaybyCrownDetails getPayByCrownsDetails() {
        return payByCrownsDetails;
    }

    public TablePayByEpayDetails getPayByEpayDetails() {
        return payByEpayDetails;
    }

    public int getPct() {
        return pct;
    }

    public List<TableOutletInfo> getPhotos() {
        return photos;
    }

    public int getPrice() {
        return price;
    }

    public List<TableGoldCard> getPurchasedCards() {
        return purchasedCards;
    }

    public TableRecentPurchasesinOD getRecentPurchases() {
        return recentPurchases;
    }

    public int getScreenshotPosition() {
        return screenshotPosition;
    }

    public int getShowLotterySpinRange() {
        return showLotterySpinRange;
    }

    public int getShowRecommendedOutlets() {
        return showRecommendedOutlets;
    }

    public TableSpinOffer getSpinOffer() {
        return spinOffer;
    }

    public TicketOpenOffer getTicketOpenOffer() {
        return ticketOpenOffer;
    }

    public String getTotalVisitors() {
        return totalVisitors;
    }

    public TableZomatoDetails getZomatoDetails() {
        return zomatoDetails;
    }

    public boolean isCrownsAvailable() {
        return isCrownsAvailable;
    }

    public boolean isDiscountAvailable() {
        return isDiscountAvailable;
    }

    public void setIsCrownsAvailable(boolean isCrownsAvailable) {
        this.isCrownsAvailable = isCrownsAvailable;
    }

    public void setIsDiscountAvailable(boolean isDiscountAvailable) {
        this.isDiscountAvailable = isDiscountAvailable;
    }

    /*****TABLE CLASSES*******/
    public class Offer {
        /**
         * Both fields of this inner name/value pair are package-private with no setters; name
         * defaults to null and value to 0.
         */
        String name;
        int value;

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }


    /**
     * OfferDetails groups several Offer slots. Only voucher starts as an empty list; every
     * single-Offer field is null until assigned, so getters such as getCrown or getTicket can
     * return null.
     */
    public class OfferDetails {

        private Offer flatpct;

        public Offer getFlatpct() {
            return flatpct;
        }

        public Offer getPct() {
            return pct;
        }

        public Offer getDiscountFlatPct() {
            return discountFlatPct;
        }

        public Offer getDiscountPct() {
            return discountPct;
        }

        public List<Offer> getVoucher() {
            return voucher;
        }

        public Offer getCrown() {
            return crown;
        }

        public Offer getTicket() {
            return ticket;
        }

        public Offer getDiscount() {
            return discount;
        }

        private Offer pct, discountFlatPct, discountPct;
        private List<Offer> voucher = new ArrayList<>();
        private Offer crown;
        private Offer ticket;
        private Offer discount;
    }


    /**
     * This class holds an id and a voucher count, both 0 until assigned; the outer
     * voucherTypeDetails field creates one eagerly.
     */
    public class VoucherTypeDetails {


        public int getId() {
            return id;
        }

        private int id;
        private int voucherCount;

        public int getVoucherCount() {
            return voucherCount;
        }


    }

    public int getPerkCount() {
        return perkCount;
    }

    public String getPerkDescriptiontext() {
        return perkDescriptiontext;
    }

    private int perkCount;
    String perkDescriptiontext;

    /**
     * This getter reads the private isLotterySpinAllowed flag declared near the top, which has no
     * setter.
     */
    public int getIsLotterySpinAllowed() { return isLotterySpinAllowed; }


    /**
     * Each instance is one booking entry; date is kept as a String, so callers must do any parsing
     * or ordering themselves.
     */
    public class AffiliateBookings {
        private int id, amount, lotteryCount;
        private String date, statusText;

        public int getId() {
            return id;
        }

        public int getAmount() {
            return amount;
        }

        public int getLotteryCount() {
            return lotteryCount;
        }

        public String getDate() {
            return date;
        }

        public String getStatusText() {
            return statusText;
        }
    }

    /**
     * Creating the inner class in a field initializer works because the initializer runs with an
     * implicit enclosing this, the TableOutlets being constructed.
     */
    private VoucherTypeDetails voucherTypeDetails = new VoucherTypeDetails();

    public VoucherTypeDetails getVoucherTypeDetails() {
        return voucherTypeDetails;
    }

    /**
     * The list starts empty and getHowItWorks returns it as-is, so entries a caller adds are
     * stored in this instance.
     */
    private List<HowItWorks> howItWorks = new ArrayList<>();

    public List<HowItWorks> getHowItWorks() {
        return howItWorks;
    }

    public List<AffiliateBookings> getAffiliateBookings() {
        return affiliateBookings;
    }

    /**
     * This inner holder has a single text entry and no setter.
     */
    public class HowItWorks {
        private String text;

        public String getText() {
            return text;
        }
    }

}
