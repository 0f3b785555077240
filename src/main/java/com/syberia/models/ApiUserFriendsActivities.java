/*
 * Models friend activity: UserFriendsActivities extends BaseModel and holds a UserDetailsFriends
 * with checked-in friends, two weekly counts and a title.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiUserFriendsActivities
{
	public class UserFriendsActivities extends BaseModel{
		
		UserDetailsFriends userDetails;

		public UserDetailsFriends getUserDetails() {
			return userDetails;
		}
			
	}
	
	/**
	 * Does not extend BaseModel, unlike its wrapper; checkedInFriends starts empty while
	 * userDetails in the wrapper starts null.
	 */
	public class UserDetailsFriends{
		List<TableCheckInFriends> checkedInFriends=new ArrayList<TableCheckInFriends>();
		int currentWeekPlayingFriends,lastWeekWinningFriendsCount;
		String friendActivityTitle;
		
		public String getFriendActivityTitle() {
			return friendActivityTitle;
		}
		public int getLastWeekWinningFriendsCount() {
			return lastWeekWinningFriendsCount;
		}
		public List<TableCheckInFriends> getcheckedInFriends() {
			return checkedInFriends;
		}
		public int getcurrentWeekPlayingFriends() {
			return currentWeekPlayingFriends;
		}
	}
}
