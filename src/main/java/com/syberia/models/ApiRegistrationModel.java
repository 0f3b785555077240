/*
 * Defines result holders for registration steps, each an inner class extending BaseModel:
 * MultiUserSelect returns a TableUsers, FacebookRegistration a TableMultiUserDetails, and
 * DeviceData an id with fbFriendLimit and fbErrorMessage.
 */
package com.syberia.models;

public class ApiRegistrationModel
{
	/**
	 * Adds no fields, so it carries only what BaseModel has.
	 */
	public class GcmUpdateRegistration extends BaseModel
	{

	}

	public class MultiUserSelect extends BaseModel
	{
		int isNewUser;
		TableUsers newUser;

		public int getIsnewUser()
		{
			return isNewUser;
		}

		public TableUsers getNewUser()
		{
			return newUser;
		}
	}

	public class FacebookRegistration extends BaseModel
	{
		int isUpdated;
		TableMultiUserDetails nextScreenDetails;

		public int getIsUpdated()
		{
			return isUpdated;
		}

		public TableMultiUserDetails getNextScreenDetails()
		{
			return nextScreenDetails;
		}
	}

	public class DeviceData extends BaseModel
	{
		int id, fbFriendLimit;
		String fbErrorMessage;

		public String getFbErrorMessage()
		{
			return fbErrorMessage;
		}

		public int getFbFriendLimit()
		{
			return fbFriendLimit;
		}

		public int getId()
		{
			return id;
		}

	}
}
