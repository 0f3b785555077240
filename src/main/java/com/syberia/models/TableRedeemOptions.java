/*
 * Describes one redeem option: texts, images, amount limits, int flags, convenience charge bands,
 * offers and voucher outlet details, all exposed through getters only. voucherOutletDetails and
 * redemptionOffers are created with the object, while convenienceCharges and multiplier start
 * null. The outer class and its VoucherOutletDetails implement Serializable.
 */
package com.syberia.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableRedeemOptions implements Serializable {
    /**
     * The String fields default to null. allowedMultiple is text, not a boolean, so readers
     * compare its contents themselves.
     */
    String aboutUs, allowedMultiple, bannerImage, buttonText;
    /**
     * Unlike redemptionOffers, this list has no initializer, so getConvenienceCharges returns null
     * until the field is filled.
     */
    List<ConvenienceCharges> convenienceCharges;
    String date;
    String ddValues;
    String fbMessage;
    String formType;
    String howToRedeem;
    int id;
    String image;
    /**
     * isActive, isEmail and isFbPost are int flags that default to 0 when not filled.
     */
    int isActive;
    int isEmail;
    int isFbPost;
    String message, multipliedAmount, multiplierText, name, note, offerText;
    /**
     * minAmount and maxAmount are stored with no ordering check between them, and both default to
     * 0.
     */
    int maxAmount, minAmount, redeemCountLimit, redeemId, showDetails, showVoucherOutlet, status;
    String subType;
    /**
     * Boxed Double, so getMultiplier can return null; unboxing a null into a double throws
     * NullPointerException.
     */
    Double multiplier;
    String type, userPhoneNoList;
    String voucher_type, voucherOutletMessage, website;
    /**
     * Created with the outer object, so getVoucherOutletDetails starts non-null.
     */
    VoucherOutletDetails voucherOutletDetails = new VoucherOutletDetails();
    int voucherOutletId;

    /**
     * Starts as an empty list. getRedemptionOffers returns this same list, so a caller's changes
     * to it affect this object.
     */
    List<RedeemOffers> redemptionOffers = new ArrayList<>();

    public String getAboutUs() {
        return aboutUs;
    }

    public String getAllowedMultiple() {
        return allowedMultiple;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getButtonText() {
        return buttonText;
    }

    public List<ConvenienceCharges> getConvenienceCharges() {
        return convenienceCharges;
    }

    public String getDate() {
        return date;
    }

    public String getDdValues() {
        return ddValues;
    }

    public String getFbMessage() {
        return fbMessage;
    }

    public String getFormType() {
        return formType;
    }

    public String getHowToRedeem() {
        return howToRedeem;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsEmail() {
        return isEmail;
    }

    public int getIsFbPost() {
        return isFbPost;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public String getMessage() {
        return message;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public String getMultipliedAmount() {
        return multipliedAmount;
    }

    public Double getMultiplier() {
        return multiplier;
    }

    public String getMultiplierText() {
        return multiplierText;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getOfferText() {
        return offerText;
    }

    public int getRedeemCountLimit() {
        return redeemCountLimit;
    }

    public int getRedeemId() {
        return redeemId;
    }

    public List<RedeemOffers> getRedemptionOffers() {
        return redemptionOffers;
    }

    public int getShowDetails() {
        return showDetails;
    }

    public int getShowVoucherOutlet() {
        return showVoucherOutlet;
    }

    public int getStatus() {
        return status;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

    public String getUserPhoneNoList() {
        return userPhoneNoList;
    }

    public VoucherOutletDetails getVoucherOutletDetails() {
        return voucherOutletDetails;
    }

    public int getVoucherOutletId() {
        return voucherOutletId;
    }

    public String getVoucherOutletMessage() {
        return voucherOutletMessage;
    }

    public String getVoucher_type() {
        return voucher_type;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * An inner class whose offer values, amount and crowns included, are all kept as Strings.
     */
    public class RedeemOffers {
        String amount, crowns, description, title;

        public String getAmount() {
            return amount;
        }

        public String getCrowns() {
            return crowns;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One charge band holding a charge with its lowerLimit and upperLimit. The class does no
     * lookup itself, so picking the band that covers an amount is left to callers.
     */
    public class ConvenienceCharges {
        private int charge, lowerLimit, upperLimit;

        public int getCharge() {
            return charge;
        }

        public int getLowerLimit() {
            return lowerLimit;
        }

        public int getUpperLimit() {
            return upperLimit;
        }
    }

    /**
     * Inner Serializable class that creates its own TableOutlets on construction, so
     * getOutletDetails starts non-null.
     */
    public class VoucherOutletDetails implements Serializable {
        String buttonText, message, type;
        TableOutlets outletDetails = new TableOutlets();

        public String getButtonText() {
            return buttonText;
        }

        public String getMessage() {
            return message;
        }

        public TableOutlets getOutletDetails() {
            return outletDetails;
        }

        public String getType() {
            return type;
        }
    }


}
