/*
 * Gathers data holders for promo codes, lotteries, outlet spins and offers, balance details and
 * gold cards as inner classes of ApiOffersModel, which has no fields of its own. Every nested
 * class is non-static, so creating one needs an enclosing instance. The classes nested two deep
 * (TablePastLotteries, Data, TableStealInfo) also need an instance of their own enclosing class.
 * Many collection and object fields start as empty instances. Others start null, including
 * lotterySponser, cardDetails and every field of CongratsLottery.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiOffersModel {

    public class GetPromoCode extends BaseModel {
        TablePromotions actionParams = new TablePromotions();
        String message;
        TableOutlets outletDetails = new TableOutlets();
        /**
         * This field is private, unlike its siblings, so only this class or reflection can assign
         * it. It reads 0 when unset.
         */
        private int promoStatus;

        public TablePromotions getActionParams() {
            return actionParams;
        }

        public String getMessage() {
            return message;
        }

        public TableOutlets getOutletDetails() {
            return outletDetails;
        }

        public int getPromoStatus() {
            return promoStatus;
        }
    }

    public class PastLottery extends BaseModel {
        TableLotteryPastDetails lotteryDetails = new TableLotteryPastDetails();
        TableLoginData loginData = new TableLoginData();
        List<TablePastLotteries> pastLotteries = new ArrayList<>();

        public TableLoginData getLoginData() {
            return loginData;
        }

        public TableLotteryPastDetails getLotteryDetails() {
            return lotteryDetails;
        }

        public List<TablePastLotteries> getPastLotteries() {
            return pastLotteries;
        }

        /**
         * It is nested inside PastLottery rather than beside it, so its qualified name is
         * ApiOffersModel.PastLottery.TablePastLotteries. date stays a String, with no parsing
         * here.
         */
        public class TablePastLotteries {
            String date;
            int id;

            public String getDate() {
                return date;
            }

            public int getId() {
                return id;
            }
        }
    }

    public class OutletSpin extends BaseModel {
        TableSpin spinDetails = new TableSpin();
        TableSpinOffer spinOffer = new TableSpinOffer();

        public TableSpin getSpinDetails() {
            return spinDetails;
        }

        public TableSpinOffer getSpinOffer() {
            return spinOffer;
        }
    }

    public class GetEpayBalance extends BaseModel {
        TablePayByEpayDetails payByEpayDetails = new TablePayByEpayDetails();
        PayByCrownitDetailsModel payByCrownsDetails = new PayByCrownitDetailsModel();
        TableUsers userDetails = new TableUsers();

        public PayByCrownitDetailsModel getPayByCrownsDetails() {
            return payByCrownsDetails;
        }

        public TablePayByEpayDetails getPayByEpayDetails() {
            return payByEpayDetails;
        }

        public TableUsers getUserDetails() {
            return userDetails;
        }
    }

    public class Lottery extends BaseModel {
        TableLotteryDetails lotteryDetails = new TableLotteryDetails();
        LoginTextData loginTextData = new LoginTextData();
        int userAccessType;
        /**
         * lotterySponser has no initializer, so getLotterySponser may return null. lotteryDetails
         * and loginTextData start as empty objects.
         */
        TableSponser lotterySponser;
        boolean showPastWinners;
        int show_invite_friend_screen_fb;

        public LoginTextData getLoginTextData() {
            return loginTextData;
        }

        public TableLotteryDetails getLotteryDetails() {
            return lotteryDetails;
        }

        public TableSponser getLotterySponser() {
            return lotterySponser;
        }

        public int getShow_invite_friend_screen_fb() {
            return show_invite_friend_screen_fb;
        }

        public int getUserAccessType() {
            return userAccessType;
        }

        public boolean isShowPastWinners() {
            return showPastWinners;
        }
    }

    public class ClaimLottery extends BaseModel {

    }

    /**
     * It extends BaseModel even though Lottery only embeds it as a field, so each LoginTextData
     * carries BaseModel's members too.
     */
    public class LoginTextData extends BaseModel {
        String buttonText;
        int showCard;
        String title;

        public String getButtonText() {
            return buttonText;
        }

        public int getShowCard() {
            return showCard;
        }

        public String getTitle() {
            return title;
        }
    }



    public class CongratsLottery extends BaseModel{
        /**
         * All four fields are private and uninitialized. getData and getStealInfo return null and
         * isSteal returns false until this class or reflection sets them.
         */
        private Data data;
        private boolean isSteal;
        private String stealAllowed;
        private TableStealInfo stealInfo;

        public Data getData() {
            return data;
        }

        public TableStealInfo getStealInfo() {
            return stealInfo;
        }

        public boolean isSteal() {
            return isSteal;
        }

        /**
         * Returns the String field stealAllowed as it is, so callers compare text rather than test
         * a boolean. It is null when unset.
         */
        public String isStealAllowed() {
            return stealAllowed;
        }

        public class Data{
            private int friend_user_id;
            private String lottery_ticket_no;

            /**
             * The explicit no-argument constructor does nothing. As an inner class, Data still
             * needs an enclosing CongratsLottery instance.
             */
            public Data() {
            }

            public int getFriend_user_id() {
                return friend_user_id;
            }

            public String getLottery_ticket_no() {
                return lottery_ticket_no;
            }
        }

        public class TableStealInfo{
            private String desc;
            private String header;
            private String prizeImage;
            private String prizeName;
            private String status;

            public String getDesc() {
                return desc;
            }

            public String getHeader() {
                return header;
            }

            public String getPrizeImage() {
                return prizeImage;
            }

            public String getPrizeName() {
                return prizeName;
            }

            public String getStatus() {
                return status;
            }
        }

    }

    public class SayThanksWeeklyRush extends BaseModel{
        /**
         * friendUserId is a String here, while CongratsLottery.Data keeps friend_user_id as an
         * int, so callers matching the two must convert one of them.
         */
        String friendUserId;

        public String getFriendUserId() {
            return friendUserId;
        }
    }

    public class OutletOffers extends BaseModel{
        List<TableOutlets> offers = new ArrayList<>();

        public List<TableOutlets> getOffers() {
            return offers;
        }
    }

    public class GoldCard extends BaseModel{
        /**
         * cardDetails starts null, whereas purchasedCards starts as an empty list, so only the
         * list can be iterated without a null check.
         */
        TableGoldCard cardDetails;
        List<TableGoldCard> purchasedCards = new ArrayList<>();

        public TableGoldCard getCardDetails() {
            return cardDetails;
        }

        public List<TableGoldCard> getPurchasedCards() {
            return purchasedCards;
        }
    }
}
