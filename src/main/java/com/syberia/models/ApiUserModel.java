/*
 * Groups response holders for user-related calls as inner classes of ApiUserModel, and all but
 * TableCorporateLogin extend BaseModel, so each also carries the shared error, response-code and
 * session fields. None of the inner classes is static, so creating one needs an enclosing
 * ApiUserModel instance. Most fields are private or package-private and have getters only, so code
 * outside com.syberia.models cannot change them, apart from the few declared public. List fields
 * start as empty ArrayLists and several object fields start as new instances, so those getters
 * return a usable value even when nothing filled them; fields without an initializer stay null or
 * 0.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiUserModel {
    /**
     * Has no setters, so skipLogin stays 0 and request_permissions keeps its initial string unless
     * code in the package or reflection overwrites them.
     */
    public class SkipFb extends BaseModel {
        int skipLogin=0;
        /**
         * Items are separated by a comma and a space, so splitting on "," alone turns "email,
         * user_friends" into "email" and " user_friends", with a leading space on every entry
         * after the first.
         */
        String request_permissions="email, user_friends, user_birthday";

        public String getRequest_permissions() {
            return request_permissions;
        }

        public int getSkipLogin() {
            return skipLogin;
        }
    }
    /**
     * Adds nothing to BaseModel, so a response of this type carries only the shared error message,
     * response code, flag and session fields.
     */
    public class UpdateFaceBookProfile extends BaseModel{

    }

    public class CurrentUser extends BaseModel {
        /**
         * Has no initializer, so getCrownitVoucherDetails returns null unless the field was
         * filled.
         */
        TableCrownitVoucherDetails crownitVoucherDetails;
        /**
         * The show flags are ints, not booleans, and read 0 when never set.
         */
        int showCallOtpBtn;
        int showFBA;
        int showPopup;
        int showPromoDialog;
        int showSmsOtpBtn;
        String popupMessage;
        TableUsers userDetails=new TableUsers();
        List<TablePushMessages> pushMessages =new ArrayList<>();

        public TableCrownitVoucherDetails getCrownitVoucherDetails() {
            return crownitVoucherDetails;
        }

        /**
         * Returns the same userDetails object as getUserDetails, so both getters give the
         * identical reference.
         */
        public TableUsers getCurrentUser() {
            return userDetails;
        }

        public String getPopupMessage() {
            return popupMessage;
        }

        public List<TablePushMessages> getPushMessages() {
            return pushMessages;
        }

        public int getShowCallOtpBtn() {
            return showCallOtpBtn;
        }

        public int getShowFBA() {
            return showFBA;
        }

        public int getShowPopup() {
            return showPopup;
        }

        public int getShowPromoDialog() {
            return showPromoDialog;
        }

        public int getShowSmsOtpBtn() {
            return showSmsOtpBtn;
        }

        public TableUsers getUserDetails() {
            return userDetails;
        }
    }

    /**
     * Both fields start non-null, so getEarnings returns an empty list rather than null when no
     * earnings were set.
     */
    public class UserRewards extends BaseModel {
        List<TableEarnings> earnings=new ArrayList<>();
        TableUsers userDetails=new TableUsers();

        public List<TableEarnings> getEarnings() {
            return earnings;
        }

        public TableUsers getUserDetails() {
            return userDetails;
        }
    }

    public class FriendsVisitedOutlet extends BaseModel {
        List<TableUsers> friends =new ArrayList<>();

        public List<TableUsers> getFriends() {
            return friends;
        }
    }

    /**
     * Mixes package-private and private fields, and only referrals has a setter.
     */
    public class GetFriendsContribution extends BaseModel {
        List<TableUsers> referrals =new ArrayList<>();
        private String popup_message;
        private String smart_message;

        private int isNudge;
        private int totalStuckEarnings;
        private int totalTicketStuckEarnings;



        public int getIsNudge() {
            return isNudge;
        }

        public String getPopup_message() {
            return popup_message;
        }

        public List<TableUsers> getReferrals() {
            return referrals;
        }

        public String getSmart_message() {
            return smart_message;
        }

        public int getTotalStuckEarnings() {
            return totalStuckEarnings;
        }

        public int getTotalTicketStuckEarnings() {
            return totalTicketStuckEarnings;
        }

        /**
         * Stores the given list reference without copying, so later changes to the caller's list
         * show here, and passing null makes getReferrals return null.
         */
        public void setReferrals(List<TableUsers> referrals) {
            this.referrals = referrals;
        }
    }

    /**
     * Has the same shape as GetAddAccountsList: one accounts list that starts empty and is
     * returned directly.
     */
    public class GetUserAccounts extends BaseModel{
        List<TableUsers> accounts =new ArrayList<>();

        public List<TableUsers> getAccounts() {
            return accounts;
        }
    }

    public class CrownPassDetails extends BaseModel {
        List<TableUserWinning> crownpassDetails = new ArrayList<>();

        /**
         * The getter is spelled with a lowercase c after get, so callers must use
         * getcrownpassDetails exactly.
         */
        public List<TableUserWinning> getcrownpassDetails() {
            return crownpassDetails;
        }
    }

    public class GetAddAccountsList extends BaseModel{
        List<TableUsers> accounts =new ArrayList<>();

        public List<TableUsers> getAccounts() {
            return accounts;
        }
    }

    /**
     * data is kept as one plain String and nothing here parses it; isEdit and isUpdated are int
     * flags that read 0 when never set.
     */
    public class GetAccountDetails extends BaseModel{
        String data;
        String infoMessage;
        int isEdit;
        int isUpdated;

        public String getData() {
            return data;
        }

        public String getInfoMessage() {
            return infoMessage;
        }

        public int getIsEdit() {
            return isEdit;
        }

        public int getIsUpdated() {
            return isUpdated;
        }
    }

    /**
     * Declares nothing beyond BaseModel.
     */
    public class SaveUserProfile extends BaseModel{

    }

    /**
     * userReferralCode and appInviteMessages are public, so any code can read or replace them
     * directly as well as through the getters.
     */
    public class AppInviteMessages extends BaseModel{
        public String userReferralCode;
        public List<TableAppInvites> appInviteMessages=new ArrayList<>();

        public List<TableAppInvites> getAppInviteMessages() {
            return appInviteMessages;
        }

        public String getUserReferralCode() {
            return userReferralCode;
        }
    }

    /**
     * liveIn is the only long here; the counts are ints and read 0 when never set.
     */
    public class NotificationCount extends BaseModel{
        int inviteCount;
        long liveIn;
        int lotteryCount;
        int notificationCount;
        int rewardsCount;

        public int getInviteCount() {
            return inviteCount;
        }

        public long getLiveIn() {
            return liveIn;
        }

        public int getLotteryCount() {
            return lotteryCount;
        }

        public int getNotificationCount() {
            return notificationCount;
        }

        public int getRewardsCount() {
            return rewardsCount;
        }
    }

    /**
     * Like SaveUserProfile, declares nothing beyond BaseModel.
     */
    public class UserLocation extends BaseModel{

    }

    /**
     * friends and referrals are separate lists that both start empty; referralCrownsEarned is a
     * String while referralEarning is an int.
     */
    public class NaggingScreen extends BaseModel{

        List<TableUsers> friends=new ArrayList<>();
        String popUpImage;
        String popUpText;

        private String referralCrownsEarned;
        private int referralEarning;

        int showPopUpFB;

        List<TableUsers> referrals=new ArrayList<>();


        public List<TableUsers> getFriends() {
            return friends;
        }

        public String getPopUpImage() {
            return popUpImage;
        }

        public String getPopUpText() {
            return popUpText;
        }

        public String getReferralCrownsEarned() {
            return referralCrownsEarned;
        }

        public int getReferralEarning() {
            return referralEarning;
        }

        public List<TableUsers> getReferrals() {
            return referrals;
        }

        public int getShowPopUpFB() {
            return showPopUpFB;
        }
    }

    /**
     * campaignTitle and noCampaignText stay null until filled, while userDetails and campaigns
     * start non-null.
     */
    public class GetUserProfileState extends BaseModel{

        String campaignTitle;
        String noCampaignText;

        TableUsers userDetails=new TableUsers();
        List<TableRunningTasks> campaigns =new ArrayList<>();

        public String getCampaignTitle() {
            return campaignTitle;
        }

        public List<TableRunningTasks> getCampaigns() {
            return campaigns;
        }

        public String getNoCampaignText() {
            return noCampaignText;
        }

        public TableUsers getUserDetails() {
            return userDetails;
        }
    }

    /**
     * screenDetails starts as a new TableScreenDetails, but corporateLogin has no initializer, so
     * getCorporateLogin returns null unless the field was filled.
     */
    public class GetUserNextScreen extends BaseModel {
        TableCorporateLogin corporateLogin;
        int onBoardingTutorialVersion;
        TableScreenDetails screenDetails =new TableScreenDetails();

        public TableCorporateLogin getCorporateLogin() {
            return corporateLogin;
        }

        public int getOnBoardingTutorialVersion() {
            return onBoardingTutorialVersion;
        }

        public TableScreenDetails getScreenDetails() {
            return screenDetails;
        }
    }

    /**
     * Unlike the other inner classes it does not extend BaseModel, so it carries no response code
     * or error fields; btnFlow and phoneNoFlow read 0 when never set.
     */
    public class TableCorporateLogin {
        int btnFlow;
        String corporateNo;
        int phoneNoFlow;

        public int getBtnFlow() {
            return btnFlow;
        }

        public String getCorporateNo() {
            return corporateNo;
        }

        public int getPhoneNoFlow() {
            return phoneNoFlow;
        }

    }

    public class GetRunningCampDetails extends BaseModel{
        TableRunningTasks campaignDetails=new TableRunningTasks();

        public TableRunningTasks getCampaignDetails() {
            return campaignDetails;
        }
    }

    /**
     * userDetails is private with no initializer, so unlike CurrentUser and UserRewards,
     * getUserDetails here returns null unless the field was filled.
     */
    public class UserProgress extends BaseModel{
        private TableUsers userDetails;

        public TableUsers getUserDetails() {
            return userDetails;
        }
    }

    /**
     * Nests two levels deep: this model holds MonthCards entries, and each of those holds
     * MonthCardTile entries.
     */
    public class MedalCardModel extends BaseModel{
        private String title;
        List<MonthCards> monthCards=new ArrayList<>();

        public List<MonthCards> getMonthCards() {
            return monthCards;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Extends BaseModel even though it sits inside MedalCardModel, so each month entry also
     * carries its own error and response fields.
     */
    public class MonthCards extends BaseModel{
        private String month,title;
        List<MonthCardTile> tiles=new ArrayList<>();

        public String getMonth() {
            return month;
        }

        public List<MonthCardTile> getTiles() {
            return tiles;
        }

        public String getTitle() {
            return title;
        }
    }

    public class MonthCardTile extends BaseModel{
        /**
         * These four are ints that read 0 when never set, while count below is a String, so
         * nothing here checks count or completed against total.
         */
        private int claimed,completed,progressBar,total;
        private String count,description,title,url;

        public int getClaimed() {
            return claimed;
        }

        public int getCompleted() {
            return completed;
        }

        public String getCount() {
            return count;
        }

        public String getDescription() {
            return description;
        }

        public int getProgressBar() {
            return progressBar;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal() {
            return total;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * appInviteMessages and userReferralCode are public, as in AppInviteMessages; the other fields
     * are package-private and read through getters.
     */
    public class ReferralData extends BaseModel{
        List<TableUsers> referrals=new ArrayList<>();
        public List<TableAppInvites> appInviteMessages=new ArrayList<>();

        public List<TableAppInvites> getAppInviteMessages() {
            return appInviteMessages;
        }

        /**
         * Flags such as isShowScratchCard and showPopUp are ints rather than booleans, and every
         * count and earning here is an int that reads 0 when never set.
         */
        int isShowScratchCard;
        int myEarning;
        String popUpText;
        String referralCodeMessage;
        int referralCount;
        int referralEarning;
        int referralTicketEarning;

        int showPopUp;
        String text;
        public String userReferralCode;
        int voucherAmount;

        public int getIsShowScratchCard() {
            return isShowScratchCard;
        }

        public int getMyEarning() {
            return myEarning;
        }

        public String getPopUpText() {
            return popUpText;
        }

        public String getReferralCodeMessage() {
            return referralCodeMessage;
        }

        public int getReferralCount() {
            return referralCount;
        }

        public int getReferralEarning() {
            return referralEarning;
        }

        public int getReferralTicketEarning() {
            return referralTicketEarning;
        }

        public List<TableUsers> getReferrals() {
            return referrals;
        }

        public int getShowPopUp() {
            return showPopUp;
        }

        public String getText() {
            return text;
        }

        public String getUserReferralCode() {
            return userReferralCode;
        }

        public int getVoucherAmount() {
            return voucherAmount;
        }
    }
}
