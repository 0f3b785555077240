/*
 * Defines data holders for perk lists, single-perk details, perk options and the perk deck, all as
 * non-static inner classes of ApiPerkModel. UserSinglePerkDetails and PerkDeckDetails both hold
 * PerkOption entries, and each PerkOption holds PerkOptionExtraInfo rows, so one option type is
 * shared by both holders. Unlike the getter-only holders around them, PerkOption and
 * PerkOptionExtraInfo expose setters. These let callers change status, the added and new flags,
 * the item number, the flip state and the extra-info flags on objects they already hold.
 * TableGemData, PerkPopUpData and MyButton are the only nested types that do not extend BaseModel.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiPerkModel {


    /**
     * earnings, perkFilters and userDetails start as empty instances, while noPerksData,
     * loginTextData and gemData stay null until assigned. The three counts are separate ints, with
     * no check that they agree with each other or with the lists.
     */
    public class UserPerkList extends BaseModel {
        List<UserPerkEarnings> earnings = new ArrayList<>();
        TableNoPerkData noPerksData;
        String perkTitle;
        int perkWishlistCount, perkDeckCount, totalPerkCount;
        TableUsers userDetails = new TableUsers();
        /**
         * The type is the nested TableLoginData.Tabledata, so this field holds a class declared
         * inside TableLoginData rather than TableLoginData itself.
         */
        TableLoginData.Tabledata loginTextData;
        List<TablePerkFilter> perkFilters = new ArrayList<>();
        TableGemData gemData;


        public List<UserPerkEarnings> getEarnings() {
            return earnings;
        }

        public TableGemData getGemData() {
            return gemData;
        }

        public TableLoginData.Tabledata getLoginTextData() {
            return loginTextData;
        }

        public TableNoPerkData getNoPerksData() {
            return noPerksData;
        }

        public int getPerkDeckCount() {
            return perkDeckCount;
        }

        public List<TablePerkFilter> getPerkFilters() {
            return perkFilters;
        }

        public String getPerkTitle() {
            return perkTitle;
        }

        public int getPerkWishlistCount() {
            return perkWishlistCount;
        }

        public int getTotalPerkCount() {
            return totalPerkCount;
        }

        public TableUsers getUserDetails() {
            return userDetails;
        }
    }

    public class TableGemData {
        String title,image,description;

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }


    public class UserSinglePerkDetails extends BaseModel {

        /**
         * details is private while its siblings are package-private. All three start non-null,
         * with options as an empty list.
         */
        private PerkDetails details = new PerkDetails();
        PerkExtras extras = new PerkExtras();
        List<PerkOption> options = new ArrayList<>();
        public PerkDetails getDetails() {
            return details;
        }

        public PerkExtras getExtras() {
            return extras;
        }

        public List<PerkOption> getOptions() {
            return options;
        }
    }

    public class PerkExtras extends BaseModel {
        String header;
        String perkButtonText;
        String tapText;

        public String getHeader() {
            return header;
        }

        public String getPerkButtonText() {
            return perkButtonText;
        }

        public String getTapText() {
            return tapText;
        }
    }

    public class PerkOption extends BaseModel {
        /**
         * cost, rating and savingAmt are Strings, so arithmetic or ordering on them needs parsing
         * first. As text, "4.5" sorts after "10".
         */
        String banner, btnText, cost, cuisine, gotThis, id, image, location, name,offerText,outletName,perkOutletId, rating, savingAmt, savingsText, type, validTill;
        List<PerkOptionExtraInfo> extraInfo = new ArrayList<>();
        /**
         * status, isAdded and isNew are ints rather than booleans. Like itemNum, they have
         * setters, so values set after the object is built overwrite whatever it arrived with.
         */
        int status,isAdded,isNew;
        int itemNum;
        /**
         * flipped defaults to false and has both a getter and a setter. Nothing in this class ties
         * it to the other fields.
         */
        boolean flipped;
        /**
         * comboDetails and queryData have no initializer, so their getters return null until
         * assigned.
         */
        TableComboDetails comboDetails;
        TablePerkOptionQueryData queryData;

        public boolean isFlipped() {
            return flipped;
        }

        public void setFlipped(boolean flipped) {
            this.flipped = flipped;
        }

        public String getBanner() {
            return banner;
        }

        public String getBtnText() {
            return btnText;
        }

        public TableComboDetails getComboDetails() {
            return comboDetails;
        }

        public String getCost() {
            return cost;
        }

        public String getCuisine() {
            return cuisine;
        }

        public List<PerkOptionExtraInfo> getExtraInfo() {
            return extraInfo;
        }

        public String getGotThis() {
            return gotThis;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getIsAdded() {
            return isAdded;
        }

        public int getIsNew() {
            return isNew;
        }

        public int getItemNum() {
            return itemNum;
        }

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public String getOfferText() {
            return offerText;
        }

        public String getOutletName() {
            return outletName;
        }

        public String getPerkOutletId() {
            return perkOutletId;
        }

        public TablePerkOptionQueryData getQueryData() {
            return queryData;
        }

        public String getRating() {
            return rating;
        }

        public String getSavingAmt() {
            return savingAmt;
        }

        public String getSavingsText() {
            return savingsText;
        }

        public int getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getValidTill() {
            return validTill;
        }

        /**
         * These setters write straight to the fields with no validation, so any int is accepted,
         * including negatives.
         */
        public void setIsAdded(int isAdded) {
            this.isAdded = isAdded;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public class PerkOptionStatus extends BaseModel
    {
        /**
         * Wraps one PerkOptionStatusDetail that starts as an empty instance, so
         * getDetails().getUvmId() needs no null check on details. uvmId itself may still be null.
         */
        PerkOptionStatusDetail details = new PerkOptionStatusDetail();

        public PerkOptionStatusDetail getDetails() {
            return details;
        }
    }

    public class PerkOptionStatusDetail extends BaseModel{
        String uvmId;

        public String getUvmId() {
            return uvmId;
        }
    }

    public class PerkDetails extends BaseModel {
        /**
         * chooseWithin and dateField are kept as Strings, with no parsing here. status is an int
         * that defaults to 0.
         */
        String chooseWithin, chooseWithinText, dateField, description, statusText;
        int status;

        public String getChooseWithin() {
            return chooseWithin;
        }

        public String getChooseWithinText() {
            return chooseWithinText;
        }

        public String getDateField() {
            return dateField;
        }

        public String getDescription() {
            return description;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }
    }

    public class PerkOptionExtraInfo extends BaseModel {
        String  mode, title, value;
        /**
         * The two flags default to false and, unlike mode, title and value, can be changed through
         * setters.
         */
        boolean flag_htr, flag_tc;

        public String getMode() {
            return mode;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public boolean isFlag_htr() {
            return flag_htr;
        }

        public boolean isFlag_tc() {
            return flag_tc;
        }

        public void setFlag_htr(boolean flag_htr) {
            this.flag_htr = flag_htr;
        }

        public void setFlag_tc(boolean flag_tc) {
            this.flag_tc = flag_tc;
        }
    }

    public class PerkDeck extends BaseModel{

        PerkDeckDetails details = new PerkDeckDetails();
        /**
         * noPerksData and popUpData share the PerkPopUpData type and start null, while details
         * starts as an empty PerkDeckDetails.
         */
        PerkPopUpData noPerksData, popUpData;

        public PerkDeckDetails getDetails() {
            return details;
        }

        public PerkPopUpData getNoPerksData() {
            return noPerksData;
        }

        public PerkPopUpData getPopUpData() {
            return popUpData;
        }
    }
    public class PerkDeckDetails extends BaseModel{
        /**
         * perks and button start non-null. getPerks returns the live list, so removing a
         * PerkOption through it changes this deck directly.
         */
        List<PerkOption> perks = new ArrayList<>();
        MyButton button = new MyButton();
        String header, homeHeader, homeSubText, instruction;
        /**
         * showCount and wishCount are plain ints, independent of perks.size(), and nothing here
         * keeps them in step.
         */
        int showCount, wishCount;

        public MyButton getButton() {
            return button;
        }

        public String getHeader() {
            return header;
        }

        public String getHomeHeader() {
            return homeHeader;
        }

        public String getHomeSubText() {
            return homeSubText;
        }

        public String getInstruction() {
            return instruction;
        }

        public List<PerkOption> getPerks() {
            return perks;
        }

        public int getShowCount() {
            return showCount;
        }

        public int getWishCount() {
            return wishCount;
        }
    }
    /**
     * Not a BaseModel subclass. PerkDeck uses it for both noPerksData and popUpData, and its five
     * Strings are null when unset.
     */
    public class PerkPopUpData {
        String btnText, cancelButtonText, description,okButtonText,title;

        public String getBtnText() {
            return btnText;
        }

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
    /**
     * Holds two label Strings with no setters. PerkDeckDetails creates one eagerly, so getButton
     * returns non-null unless the field is reassigned.
     */
    public class MyButton {
        String addText, removeText;

        public String getAddText() {
            return addText;
        }

        public String getRemoveText() {
            return removeText;
        }
    }
}
