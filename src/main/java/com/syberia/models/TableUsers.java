/*
 * Holds a user's profile and account data: identity and login fields (phoneNo, fbId, sessionId,
 * otp), crown, ticket and transaction counters, check-in and task progress, locations, referrals
 * and friend lists. Two constructors exist. The no-argument one leaves scalars at Java defaults,
 * while the four-argument one builds a light entry from a phone number, a social id, a name and a
 * selection flag. The collection and location fields are initialised where they are declared, so
 * both constructors start with empty lists and non-null location objects. Only isSelected and
 * accountType have setters; every other field is read through a getter.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableUsers {
    String ab_group;
    String phoneType;
    int isReferrerAllowed;
    int isMlm;
    int showOnboarding;
    int cityId;
    String cityName;
    int skipFacebookLogin;
    /**
     * totalCrown as a String, totalCrowns as a double and crowns as an int are three separate
     * fields with separate getters, and nothing here keeps them in step.
     */
    String totalCrown;
    String icon;
    int feedbackDone;
    double totalCrowns;
    int businessTransactions;
    int admin;
    String date;
    String dob;
    int show;
    String sessionId;
    String message;
    /**
     * otp is an int, so a code with leading zeros loses them once stored here.
     */
    int otp;
    String fbId;
    String signupDate;
    private String profileType;
    String operator;
    String name;
    int isUser;
    String userType;
    String phoneNo;
    int crowns;
    private String gender;
    String crownitVoucherExpiry;
    int totalFbFriends;
    float e2rCounterValue;
    int totalSuccessCheckins;
    int crownitVoucherAmount;
    int isUserNew;
    String dateText;
    String alternateEmail;
    int totalTasks;
    /**
     * totalTickets, like lockedTickets, locked_crown and ambassador_crown, is a String, so numeric
     * use needs parsing first.
     */
    String totalTickets;
    int isCountedCheckinsDone;
    float currentE2r;
    int isE2rCounter;
    String badgeImage;
    int checkinOtpHandshake;
    String description;
    String fbEmail;
    String localiticsLabel;
    String fbName;
    private String degree;
    int progress;
    String title;
    int engagementTransactions;
    private String lifetimePrizeWonWorth;
    private int friendRewards;
    int totalWeight;
    int id;
    int isCongratulated;
    int revenueTransactions;
    int lifetimeLottery;
    int isReferred;
    int lifetimeCrown;
    int showCheckinDatetime;
    int noOfCompletedTasks;
    private String ambassador_crown;
    private int referralCount;
    private String locked_crown;
    private String lockedTickets;
    private String fadedColor;
    private String solidColor;
    private int is_nudge;
    private String last_nudge;
    /**
     * Private with no setter, so isFullCompleteFlag returns false unless the field is written
     * reflectively.
     */
    private boolean fullCompleteFlag;
    /**
     * Has no initializer, unlike the collection fields below, so getPrizeDetails returns null
     * until the field is assigned.
     */
    private PrizeDetails prizeDetails;

    /**
     * Leaves every field without an initializer at its Java default (0, 0.0, false or null), so id
     * starts at 0. Only the declared initializers for isSelected, the lists and the locations run.
     */
    public TableUsers() {
    }

    public String getAb_group() {
        return ab_group;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getAdmin() {
        return admin;
    }

    public String getAlternateEmail() {
        return alternateEmail;
    }

    public String getAmbassador_crown() {
        return ambassador_crown;
    }

    public String getBadgeImage() {
        return badgeImage;
    }

    public int getBusinessTransactions() {
        return businessTransactions;
    }

    public int getCheckinOtpHandshake() {
        return checkinOtpHandshake;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Returns the list created at declaration, so a new instance gives an empty list rather than
     * null.
     */
    public List<TableCheckInFriends> getCrownitFriends() {
        return crownitFriends;
    }

    public int getCrownitVoucherAmount() {
        return crownitVoucherAmount;
    }

    public String getCrownitVoucherExpiry() {
        return crownitVoucherExpiry;
    }

    public int getCrowns() {
        return crowns;
    }

    public float getCurrentE2r() {
        return currentE2r;
    }

    public String getDate() {
        return date;
    }

    public String getDateText() {
        return dateText;
    }

    public String getDegree() {
        return degree;
    }

    public String getDescription() {
        return description;
    }

    public String getDob() {
        return dob;
    }

    public float getE2rCounterValue() {
        return e2rCounterValue;
    }

    public int getEngagementTransactions() {
        return engagementTransactions;
    }

    public String getFadedColor() {
        return fadedColor;
    }

    public String getFbEmail() {
        return fbEmail;
    }

    public String getFbId() {
        return fbId;
    }

    public String getFbName() {
        return fbName;
    }

    public int getFeedbackDone() {
        return feedbackDone;
    }

    public int getFriendRewards() {
        return friendRewards;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Not null for an instance built by either constructor, since homeLocation is created at
     * declaration; its city and locality may still be null.
     */
    public TableUserLocation getHomeLocation() {
        return homeLocation;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIsCongratulated() {
        return isCongratulated;
    }

    public int getIsCountedCheckinsDone() {
        return isCountedCheckinsDone;
    }

    public int getIsE2rCounter() {
        return isE2rCounter;
    }

    public int getIsMlm() {
        return isMlm;
    }

    public int getIsReferred() {
        return isReferred;
    }

    public int getIsReferrerAllowed() {
        return isReferrerAllowed;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public int getIsUser() {
        return isUser;
    }

    public int getIsUserNew() {
        return isUserNew;
    }

    public int getIs_nudge() {
        return is_nudge;
    }

    public String getLast_nudge() {
        return last_nudge;
    }

    public int getLifetimeCrown() {
        return lifetimeCrown;
    }

    public int getLifetimeLottery() {
        return lifetimeLottery;
    }

    public String getLifetimePrizeWonWorth() {
        return lifetimePrizeWonWorth;
    }

    public String getLocaliticsLabel() {
        return localiticsLabel;
    }

    public String getLockedTickets() {
        return lockedTickets;
    }

    public String getLocked_crown() {
        return locked_crown;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getNoOfCompletedTasks() {
        return noOfCompletedTasks;
    }

    public String getOperator() {
        return operator;
    }

    public int getOtp() {
        return otp;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public PrizeDetails getPrizeDetails() {
        return prizeDetails;
    }

    public List<TableTask> getProfileProgress() {
        return profileProgress;
    }

    public String getProfileType() {
        return profileType;
    }

    public int getProgress() {
        return progress;
    }

    public int getReferralCount() {
        return referralCount;
    }

    /**
     * Returns the private referrals list itself, so a caller adding entries changes this user's
     * list; each entry is another TableUsers.
     */
    public List<TableUsers> getReferrals() {
        return referrals;
    }

    public int getRevenueTransactions() {
        return revenueTransactions;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getShow() {
        return show;
    }

    public int getShowCheckinDatetime() {
        return showCheckinDatetime;
    }

    public int getShowOnboarding() {
        return showOnboarding;
    }

    public String getSignupDate() {
        return signupDate;
    }

    public int getSkipFacebookLogin() {
        return skipFacebookLogin;
    }

    public String getSolidColor() {
        return solidColor;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalCrown() {
        return totalCrown;
    }

    public double getTotalCrowns() {
        return totalCrowns;
    }

    public int getTotalFbFriends() {
        return totalFbFriends;
    }

    public int getTotalSuccessCheckins() {
        return totalSuccessCheckins;
    }

    public int getTotalTasks() {
        return totalTasks;
    }

    public String getTotalTickets() {
        return totalTickets;
    }

    public int getTotalWeight() {
        return totalWeight;
    }

    public String getUserType() {
        return userType;
    }

    public TableUserLocation getWorkLocation() {
        return workLocation;
    }

    public boolean isFullCompleteFlag() {
        return fullCompleteFlag;
    }

    /**
     * One of only two setters; without it accountType stays 0.
     */
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * An explicit 0 equals the Java default. This field changes only through setIsSelected or the
     * four-argument constructor.
     */
    int isSelected = 0;

    int accountType;
    /**
     * These initialisers run before either constructor body, so both constructors start with these
     * objects already created.
     */
    List<TableTask> profileProgress = new ArrayList<>();
    TableUserLocation homeLocation = new TableUserLocation();
    TableUserLocation workLocation = new TableUserLocation();
    List<TableCheckInFriends> crownitFriends = new ArrayList<>();
    private List<TableUsers> referrals = new ArrayList<>();


    /**
     * The name argument is stored in fbName, not name, and id is set to -1, which differs from the
     * 0 a no-argument instance starts with. For example, new TableUsers(p, f, "X", 1) gives
     * getFbName() "X", getName() null, getIsSelected() 1 and getId() -1.
     */
    public TableUsers(String phoneNo, String fbId, String name, int isSelected) {
        this.phoneNo = phoneNo;
        this.fbId = fbId;
        this.fbName = name;
        this.isSelected = isSelected;
        this.id = -1;

    }

    /**
     * Non-static inner class with public fields, so name and bannerImage can be written directly
     * despite the getters; an instance needs an enclosing TableUsers.
     */
    public class PrizeDetails {
        public String name;
        public String bannerImage;

        public String getBannerImage() {
            return bannerImage;
        }

        public String getName() {
            return name;
        }
    }
}
