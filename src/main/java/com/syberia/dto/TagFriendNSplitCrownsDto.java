package com.syberia.dto;

/**
 * A friend offered on the tag-and-split screen: Facebook id and name, the friend's user id, and
 * whether the friend is ticked (1) or not (0).
 */
public class TagFriendNSplitCrownsDto {

    private final String fbId;
    private final String fbName;
    private final String userId;
    private final int checked;

    public TagFriendNSplitCrownsDto(String fbId, String fbName, String userId, int checked) {
        this.fbId = fbId;
        this.fbName = fbName;
        this.userId = userId;
        this.checked = checked;
    }

    public String getFbId() {
        return fbId;
    }

    public String getFbName() {
        return fbName;
    }

    public String getUserId() {
        return userId;
    }

    public int getChecked() {
        return checked;
    }
}
