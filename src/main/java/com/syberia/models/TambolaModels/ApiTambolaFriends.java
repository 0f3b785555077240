/*
 * A BaseModel subtype for a friends response: a title, a list of TableFriendsData, a friend count,
 * and invite details with button text, invite text and an int show field.
 */
package com.syberia.models.TambolaModels;

import com.syberia.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ApiTambolaFriends extends BaseModel {
    /**
     * Starts empty, so getDetails returns a list unless the field is set to null; friendCount is
     * stored on its own and is not computed from this list's size.
     */
    List<TableFriendsData> details = new ArrayList<>();
    int friendCount;
    TableInviteDetails inviteDetails;
    String title;

    public class TableInviteDetails {
        String btnText;
        String inviteText;
        int show;
        String title;

        public String getBtnText() {
            return this.btnText;
        }

        public String getInviteText() {
            return this.inviteText;
        }

        public int getShow() {
            return this.show;
        }

        public String getTitle() {
            return this.title;
        }
    }

    public List<TableFriendsData> getDetails() {
        return this.details;
    }

    public int getFriendCount() {
        return this.friendCount;
    }

    /**
     * Returns the same value as getFriendCount, because both read friendCount.
     */
    public int getFriendsCount() {
        return this.friendCount;
    }

    public TableInviteDetails getInviteDetails() {
        return this.inviteDetails;
    }

    public String getTitle() {
        return this.title;
    }
}
