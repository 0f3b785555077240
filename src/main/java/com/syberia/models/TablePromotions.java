/*
 * Mutable holder for one promotion or banner entry: every field has a public getter and a matching
 * setter, and none of them validates, converts or copies the value. An object is filled field by
 * field and read back exactly as it was set. Fields that were never set keep Java defaults: null
 * for the strings and the enum, and zero for the numbers. Readers must therefore tell an unset
 * value from a real zero or null themselves. TablePurchaseDetails keeps one of these as its
 * outletDeepLink, which ties promotion data to a purchase record.
 */
package com.syberia.models;

public class TablePromotions {
    /**
     * The fields have package-private access, so code in com.syberia.models can read and write
     * them directly without going through the accessors below.
     */
    String actionContent;
    String actionType;
    String ad_id;
    int bannerElementType;
    /**
     * Stays null until setBanner_type runs. BannerType has a single constant, so any non-null
     * value here is crownit.
     */
    BannerType banner_type;
    String banner;
    /**
     * Four int fields share one declaration. showFBA and showNBA are ints while showButton further
     * down is a String, so each needs its own kind of comparison when read.
     */
    int bannerTimer, impressionType, showFBA, showNBA;
    /**
     * endDatetime is kept as raw text and is not parsed here or checked against validTill, so the
     * two can disagree.
     */
    String buttonText, description, endDatetime;
    String fullScreenActionNextScreen;
    String fullScreenActionNextScreenAction;
    String fullScreenActionNextScreenActionIntent;
    String impressionUrl;
    /**
     * id and priority default to 0, which readers cannot tell apart from an explicitly set 0.
     */
    int id, priority;
    /**
     * imageBitmap is a String like image, not a decoded bitmap object; this class loads neither of
     * them.
     */
    String image, imageBitmap, name;
    String screenParams, screenParamsExtra, showButton, source, thumbnail, title, type;
    /**
     * The three long timing fields default to 0. This class fixes no unit for them, so callers
     * must agree on one when setting and comparing them.
     */
    long timeLefttoDisplay;
    long validTill;
    long bannerFrequency;

    public String getActionContent() {
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * Accessor names mirror the field names as written, underscores included, so the property
     * reads as Ad_id rather than AdId.
     */
    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public int getBannerElementType() {
        return bannerElementType;
    }

    public void setBannerElementType(int bannerElementType) {
        this.bannerElementType = bannerElementType;
    }

    public BannerType getBanner_type() {
        return banner_type;
    }

    public void setBanner_type(BannerType banner_type) {
        this.banner_type = banner_type;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getBannerTimer() {
        return bannerTimer;
    }

    public void setBannerTimer(int bannerTimer) {
        this.bannerTimer = bannerTimer;
    }

    public int getImpressionType() {
        return impressionType;
    }

    public void setImpressionType(int impressionType) {
        this.impressionType = impressionType;
    }

    public int getShowFBA() {
        return showFBA;
    }

    public void setShowFBA(int showFBA) {
        this.showFBA = showFBA;
    }

    public int getShowNBA() {
        return showNBA;
    }

    public void setShowNBA(int showNBA) {
        this.showNBA = showNBA;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    public String getFullScreenActionNextScreen() {
        return fullScreenActionNextScreen;
    }

    public void setFullScreenActionNextScreen(String fullScreenActionNextScreen) {
        this.fullScreenActionNextScreen = fullScreenActionNextScreen;
    }

    public String getFullScreenActionNextScreenAction() {
        return fullScreenActionNextScreenAction;
    }

    public void setFullScreenActionNextScreenAction(String fullScreenActionNextScreenAction) {
        this.fullScreenActionNextScreenAction = fullScreenActionNextScreenAction;
    }

    public String getFullScreenActionNextScreenActionIntent() {
        return fullScreenActionNextScreenActionIntent;
    }

    /**
     * The parameter wraps onto a second line only for length. The setter stores the value as
     * given, null included.
     */
    public void setFullScreenActionNextScreenActionIntent(
            String fullScreenActionNextScreenActionIntent) {
        this.fullScreenActionNextScreenActionIntent = fullScreenActionNextScreenActionIntent;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Takes any int with no range check, so negative or very large priorities pass through
     * unchanged.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageBitmap() {
        return imageBitmap;
    }

    public void setImageBitmap(String imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScreenParams() {
        return screenParams;
    }

    public void setScreenParams(String screenParams) {
        this.screenParams = screenParams;
    }

    public String getScreenParamsExtra() {
        return screenParamsExtra;
    }

    public void setScreenParamsExtra(String screenParamsExtra) {
        this.screenParamsExtra = screenParamsExtra;
    }

    public String getShowButton() {
        return showButton;
    }

    public void setShowButton(String showButton) {
        this.showButton = showButton;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored long unchanged, or 0 when it was never set; it has no link to the String
     * endDatetime.
     */
    public long getValidTill() {
        return validTill;
    }

    public void setValidTill(long validTill) {
        this.validTill = validTill;
    }

    public long getTimeLefttoDisplay() {
        return timeLefttoDisplay;
    }

    public void setTimeLefttoDisplay(long timeLefttoDisplay) {
        this.timeLefttoDisplay = timeLefttoDisplay;
    }

    public long getBannerFrequency() {
        return bannerFrequency;
    }

    /**
     * Like the other timing fields, bannerFrequency accepts any long, including zero or negative
     * values, without checks.
     */
    public void setBannerFrequency(long bannerFrequency) {
        this.bannerFrequency = bannerFrequency;
    }

    /**
     * Nested enums are static by Java rules, so this one needs no TablePromotions instance. Its
     * constants define every non-null value that banner_type can hold.
     */
    public enum BannerType {
        crownit;
    }


}
