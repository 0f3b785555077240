/*
 * Model of one purchased item or voucher, holding its code, pin, price, expiry, outlet, FAQ, popup
 * and query data. Nested objects such as comboDetails, outletDetails, faqData, outletDeepLink,
 * popUpData and queryData stay null unless they are filled. extraInfo starts as an empty ArrayList
 * instead, so it is non-null from construction.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase details exposed mostly read-only; showViewCodeBtn is the only field with a public
 * setter. Fields without the private modifier can still be written by any class in
 * com.syberia.models.
 */
public class TablePurchaseDetails {
    /**
     * availed, expired and toBeAvailed are ints rather than booleans, and each defaults to 0 when
     * not filled.
     */
    private int availed;
    private String availedOn;
    private String code;
    private TableComboDetails comboDetails;
    private String description;
    private int expired;
    private String expiryDate;
    private String id;
    private String image;
    private String name;
    private String offerText;
    private int perkOutletId;
    /**
     * pin and price are held as Strings, so no numeric parsing or formatting happens in this
     * class.
     */
    private String pin;
    private String price;
    String redeemType;
    String rewardedFor;
    private String termsAndConditions;
    private String title;
    private int toBeAvailed;
    String userVoucherId;
    private int showUploadBill;
    String perkTypeImage;
    private int showViewCodeBtn;
    String perkType;
    /**
     * Starts as an empty list so callers can iterate without a null check. getExtraInfo hands back
     * this same list, so a caller's changes to it show up in this object.
     */
    List<ApiPerkModel.PerkOptionExtraInfo> extraInfo = new ArrayList<>();
    TableOutlets outletDetails;
    TableFaqData faqData;
    /**
     * A TablePromotions record used as a deep-link holder; it is null until filled.
     */
    private TablePromotions outletDeepLink;
    TablePopupData popUpData;

    TablePerkOptionQueryData queryData;

    public int getAvailed() {
        return availed;
    }

    public String getAvailedOn() {
        return availedOn;
    }

    public String getCode() {
        return code;
    }

    public TableComboDetails getComboDetails() {
        return comboDetails;
    }

    public String getDescription() {
        return description;
    }

    public int getExpired() {
        return expired;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public List<ApiPerkModel.PerkOptionExtraInfo> getExtraInfo() {
        return extraInfo;
    }

    public TableFaqData getFaqData() {
        return faqData;
    }

    public String getId() {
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

    public TablePromotions getOutletDeepLink() {
        return outletDeepLink;
    }

    public TableOutlets getOutletDetails() {
        return outletDetails;
    }

    public int getPerkOutletId() {
        return perkOutletId;
    }

    public String getPerkType() {
        return perkType;
    }

    public String getPerkTypeImage() {
        return perkTypeImage;
    }

    public String getPin() {
        return pin;
    }

    public TablePopupData getPopUpData() {
        return popUpData;
    }

    public String getPrice() {
        return price;
    }

    public TablePerkOptionQueryData getQueryData() {
        return queryData;
    }

    public String getRedeemType() {
        return redeemType;
    }

    public String getRewardedFor() {
        return rewardedFor;
    }

    public int getShowUploadBill() {
        return showUploadBill;
    }

    public int getShowViewCodeBtn() {
        return showViewCodeBtn;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getTitle() {
        return title;
    }

    public int getToBeAvailed() {
        return toBeAvailed;
    }

    public String getUserVoucherId() {
        return userVoucherId;
    }

    /**
     * This is the only public setter. It replaces the stored flag with any int, so code that
     * toggles the view-code button must write through here.
     */
    public void setShowViewCodeBtn(int showViewCodeBtn) {
        this.showViewCodeBtn = showViewCodeBtn;
    }

    /**
     * An inner, non-static class, so each instance is tied to an enclosing TablePurchaseDetails,
     * and creating one from outside needs an outer instance. Its fields have no setters, so
     * outside this package they can only be read.
     */
    public class TablePopupData {
        String title, description, okButtonText, cancelButtonText;

        public String getCancelButtonText() {
            return cancelButtonText;
        }

        public String getDescription() {
            return description;
        }

        public String getOkButtonText() {
            return okButtonText;
        }

        public String getTitle() {
            return title;
        }
    }


}
