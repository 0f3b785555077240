/*
 * Groups two invite response shapes as non-static inner BaseModel subclasses. One holds a titled
 * list of TableUsers friends; the other holds a ClubDetails object from the crownit_prime models
 * package.
 */
package com.syberia.models.TambolaModels;

import com.syberia.crownit_prime.models.ClubDetails;
import com.syberia.models.BaseModel;
import com.syberia.models.TableUsers;

import java.util.List;

public class ApiInviteModel {

    public class GetInvitedClubsFriends extends BaseModel{

        FriendDetails friendDetails;

        public FriendDetails getFriendDetails() {
            return friendDetails;
        }

        public class FriendDetails{
            /**
             * Has no initializer, so getFriends returns null when no list was set.
             */
            List<TableUsers> friends;
            String title;

            public List<TableUsers> getFriends() {
                return friends;
            }

            public String getTitle() {
                return title;
            }
        }
    }

    public class GetInviteClubs extends BaseModel{

        ClubDetails clubDetails;

        public ClubDetails getClubDetails() {
            return clubDetails;
        }
    }

}
