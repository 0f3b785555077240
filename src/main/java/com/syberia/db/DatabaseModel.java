/*
 * Defines plain value holders, one static nested class per kind of stored record, with no logic
 * beyond storing and returning fields. Each class offers an empty constructor for filling fields
 * one setter at a time, and a constructor that takes values in a fixed positional order. Nearly
 * every field is a String, including ids, dates, coordinates, counts and status markers, so any
 * arithmetic, comparison or date handling has to parse the text first. The only numeric fields are
 * the three int fields in SearchLocations and the Integer id in NotificationStoredList. No
 * instance shares state with another, and no setter validates or converts its input.
 */
package com.syberia.db;

/**
 * Stops IDE inspections from flagging the getters, setters and constructors that nothing in this
 * class calls.
 */
@SuppressWarnings("UnusedDeclaration")
public class DatabaseModel
{
	/**
	 * One stored API result: its id, a hash, the API name, the response value and an expiry time,
	 * all kept as text. Nothing here compares expireTime against the clock, so a caller that
	 * checks expiry has to parse this string.
	 */
	public static class ApiResponseModel
	{
		private String id;
		private String hash;
		private String apiName;
		private String value;
		private String expireTime;

		/**
		 * Leaves all five fields null until the setters fill them.
		 */
		public ApiResponseModel()
		{

		}
		/**
		 * Arguments are assigned in the order id, hash, apiName, value, expireTime. Because all
		 * five are String, passing two of them in swapped order still compiles and silently stores
		 * them in the wrong fields.
		 */
		public ApiResponseModel(String id, String hash, String apiName, String value, String expireTime)
		{
			this.id = id;
			this.hash = hash;
			this.apiName = apiName;
			this.value = value;
			this.expireTime = expireTime;
		}

		public String getApiName()
		{
			return apiName;
		}

		public String getExpireTime()
		{
			return expireTime;
		}

		public String getHash()
		{
			return hash;
		}

		public String getId()
		{
			return id;
		}

		public String getValue()
		{
			return value;
		}

		public void setApiName(String apiName)
		{
			this.apiName = apiName;
		}

		public void setExpireTime(String expireTime)
		{
			this.expireTime = expireTime;
		}

		public void setHash(String hash)
		{
			this.hash = hash;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public void setValue(String value)
		{
			this.value = value;
		}
	}

	/**
	 * Its fields are public, so other code can read and write them directly as well as through the
	 * getters and setters. Both routes touch the same fields and neither checks the values.
	 */
	public static class NotificationStoredList
	{

		/**
		 * Boxed Integer rather than int, so it stays null until it is set, and unboxing a null
		 * value into an int throws NullPointerException.
		 */
		public Integer KEY_ID;
		public String KEY_TITLE;
		public String KEY_DATETIME;
		public String KEY_MESSAGE;
		public String KEY_NEXT_ACTIVITY;
		public String KEY_ACTION_INTENT;
		public String KEY_ACTION;
		public String KEY_FULL_SCREEN_NEXT_ACTIVITY;
		public String KEY_FULL_SCREEN_EXTRA_PARAM;
		public String KEY_FULL_SCREEN_ACTION;

		/**
		 * Leaves all ten fields null.
		 */
		public NotificationStoredList()
		{

		}

		public String getKEY_ACTION()
		{
			return KEY_ACTION;
		}

		public String getKEY_ACTION_INTENT()
		{
			return KEY_ACTION_INTENT;
		}

		public String getKEY_DATETIME()
		{
			return KEY_DATETIME;
		}

		public String getKEY_FULL_SCREEN_ACTION()
		{
			return KEY_FULL_SCREEN_ACTION;
		}

		public String getKEY_FULL_SCREEN_EXTRA_PARAM()
		{
			return KEY_FULL_SCREEN_EXTRA_PARAM;
		}

		public String getKEY_FULL_SCREEN_NEXT_ACTIVITY()
		{
			return KEY_FULL_SCREEN_NEXT_ACTIVITY;
		}

		/**
		 * Returns null for an object built by either constructor unless setKEY_ID has been called.
		 */
		public Integer getKEY_ID()
		{
			return KEY_ID;
		}

		public String getKEY_MESSAGE()
		{
			return KEY_MESSAGE;
		}

		public String getKEY_NEXT_ACTIVITY()
		{
			return KEY_NEXT_ACTIVITY;
		}

		public String getKEY_TITLE()
		{
			return KEY_TITLE;
		}

		public void setKEY_ACTION(String kEY_ACTION)
		{
			KEY_ACTION = kEY_ACTION;
		}

		public void setKEY_ACTION_INTENT(String kEY_ACTION_INTENT)
		{
			KEY_ACTION_INTENT = kEY_ACTION_INTENT;
		}

		public void setKEY_DATETIME(String kEY_DATETIME)
		{
			KEY_DATETIME = kEY_DATETIME;
		}

		public void setKEY_FULL_SCREEN_ACTION(String kEY_FULL_SCREEN_ACTION)
		{
			KEY_FULL_SCREEN_ACTION = kEY_FULL_SCREEN_ACTION;
		}

		public void setKEY_FULL_SCREEN_EXTRA_PARAM(String kEY_FULL_SCREEN_EXTRA_PARAM)
		{
			KEY_FULL_SCREEN_EXTRA_PARAM = kEY_FULL_SCREEN_EXTRA_PARAM;
		}

		public void setKEY_FULL_SCREEN_NEXT_ACTIVITY(String kEY_FULL_SCREEN_NEXT_ACTIVITY)
		{
			KEY_FULL_SCREEN_NEXT_ACTIVITY = kEY_FULL_SCREEN_NEXT_ACTIVITY;
		}

		public void setKEY_ID(Integer kEY_ID)
		{
			KEY_ID = kEY_ID;
		}

		public void setKEY_MESSAGE(String kEY_MESSAGE)
		{
			KEY_MESSAGE = kEY_MESSAGE;
		}

		public void setKEY_NEXT_ACTIVITY(String kEY_NEXT_ACTIVITY)
		{
			KEY_NEXT_ACTIVITY = kEY_NEXT_ACTIVITY;
		}

		public void setKEY_TITLE(String kEY_TITLE)
		{
			KEY_TITLE = kEY_TITLE;
		}

		/**
		 * Sets only the date-time, message and next-activity fields, in that order. The other
		 * seven fields, KEY_ID among them, stay null; for example, new NotificationStoredList("d",
		 * "m", "n").getKEY_TITLE() returns null.
		 */
		public NotificationStoredList(String kEY_DATETIME, String kEY_MESSAGE, String kEY_NEXT_ACTIVITY)
		{
			// Calls Object's no-arg constructor, which Java would insert here anyway.
			super();
			KEY_DATETIME = kEY_DATETIME;
			KEY_MESSAGE = kEY_MESSAGE;
			KEY_NEXT_ACTIVITY = kEY_NEXT_ACTIVITY;
		}
	}

	/**
	 * Holds one suggestion entry as three strings: an outlet id, a name and a type. The id is
	 * text, so ordering by it sorts character by character; "10" comes before "9".
	 */
	public static class SearchSuggestions
	{
		private String KEY_OUTLET_ID;
		private String KEY_OUTLET_NAME;
		private String KEY_OUTLET_TYPE;


		public SearchSuggestions()
		{

		}

		public String getKEY_OUTLET_ID()
		{
			return KEY_OUTLET_ID;
		}

		public String getKEY_OUTLET_NAME()
		{
			return KEY_OUTLET_NAME;
		}

		public String getKEY_OUTLET_TYPE()
		{
			return KEY_OUTLET_TYPE;
		}

		public void setKEY_OUTLET_ID(String kEY_OUTLET_ID)
		{
			KEY_OUTLET_ID = kEY_OUTLET_ID;
		}

		public void setKEY_OUTLET_NAME(String kEY_OUTLET_NAME)
		{
			KEY_OUTLET_NAME = kEY_OUTLET_NAME;
		}

		public void setKEY_OUTLET_TYPE(String kEY_OUTLET_TYPE)
		{
			KEY_OUTLET_TYPE = kEY_OUTLET_TYPE;
		}

		/**
		 * Arguments are assigned in the order id, name, type, all as String, so a swap is not
		 * caught at compile time.
		 */
		public SearchSuggestions(String kEY_OUTLET_ID, String kEY_OUTLET_NAME, String kEY_OUTLET_TYPE)
		{
			super();
			KEY_OUTLET_ID = kEY_OUTLET_ID;
			KEY_OUTLET_NAME = kEY_OUTLET_NAME;
			KEY_OUTLET_TYPE = kEY_OUTLET_TYPE;
		}

	}

	/**
	 * Mixes text coordinates, name and date with int place id, outlet count and locality id. After
	 * the empty constructor the ints read 0 and the strings null, so a 0 cannot be told apart from
	 * a value that was never set.
	 */
	public static class SearchLocations
	{
		/**
		 * Latitude and longitude are kept as text; any distance or map use must parse them, and a
		 * malformed value surfaces only at that parse, not when stored here.
		 */
		private String KEY_LATITUDE;
		private String KEY_LONGITUDE;
		private int KEY_PLACE_ID;
		private String KEY_LOCATION_NAME;
		private int KEY_OUTLETS_COUNT;
		private String KEY_TODAY_DATE;
		private String KEY_CITY_NAME;
		private int KEY_LOCALITY_ID;

		public SearchLocations()
		{

		}

		public String getKEY_CITY_NAME()
		{
			return KEY_CITY_NAME;
		}

		public String getKEY_LATITUDE()
		{
			return KEY_LATITUDE;
		}

		public int getKEY_LOCALITY_ID()
		{
			return KEY_LOCALITY_ID;
		}

		public String getKEY_LOCATION_NAME()
		{
			return KEY_LOCATION_NAME;
		}

		public String getKEY_LONGITUDE()
		{
			return KEY_LONGITUDE;
		}

		public int getKEY_OUTLETS_COUNT()
		{
			return KEY_OUTLETS_COUNT;
		}

		public int getKEY_PLACE_ID()
		{
			return KEY_PLACE_ID;
		}

		public String getKEY_TODAY_DATE()
		{
			return KEY_TODAY_DATE;
		}

		public void setKEY_CITY_NAME(String kEY_CITY_NAME)
		{
			KEY_CITY_NAME = kEY_CITY_NAME;
		}

		public void setKEY_LATITUDE(String kEY_LATITUDE)
		{
			KEY_LATITUDE = kEY_LATITUDE;
		}

		public void setKEY_LOCALITY_ID(int kEY_LOCALITY_ID)
		{
			KEY_LOCALITY_ID = kEY_LOCALITY_ID;
		}

		public void setKEY_LOCATION_NAME(String kEY_LOCATION_NAME)
		{
			KEY_LOCATION_NAME = kEY_LOCATION_NAME;
		}

		public void setKEY_LONGITUDE(String kEY_LONGITUDE)
		{
			KEY_LONGITUDE = kEY_LONGITUDE;
		}

		public void setKEY_OUTLETS_COUNT(int kEY_OUTLETS_COUNT)
		{
			KEY_OUTLETS_COUNT = kEY_OUTLETS_COUNT;
		}

		public void setKEY_PLACE_ID(int kEY_PLACE_ID)
		{
			KEY_PLACE_ID = kEY_PLACE_ID;
		}

		public void setKEY_TODAY_DATE(String kEY_TODAY_DATE)
		{
			KEY_TODAY_DATE = kEY_TODAY_DATE;
		}


		/**
		 * Argument order is latitude, longitude, place id, location name, outlet count, date, city
		 * name, locality id. The ints at positions three, five and eight catch a swap with a
		 * String at compile time, but swapping two Strings, such as latitude and longitude, or two
		 * ints, such as place id and locality id, compiles and stores wrong values.
		 */
		public SearchLocations(String kEY_LATITUDE, String kEY_LONGITUDE, int kEY_PLACE_ID, String kEY_LOCATION_NAME,
		                       int kEY_OUTLETS_COUNT, String kEY_TODAY_DATE, String kEY_CITY_NAME, int kEY_LOCALITY_ID)
		{
			super();
			KEY_LATITUDE = kEY_LATITUDE;
			KEY_LONGITUDE = kEY_LONGITUDE;
			KEY_PLACE_ID = kEY_PLACE_ID;
			KEY_LOCATION_NAME = kEY_LOCATION_NAME;
			KEY_OUTLETS_COUNT = kEY_OUTLETS_COUNT;
			KEY_TODAY_DATE = kEY_TODAY_DATE;
			KEY_CITY_NAME = kEY_CITY_NAME;
			KEY_LOCALITY_ID = kEY_LOCALITY_ID;
		}


	}

	/**
	 * Holds one location sample with id, coordinates, a date-time and a flag, all as text. The
	 * flag's allowed values are not defined here, and the setters accept any string, null
	 * included.
	 */
	public static class UserLocationTrack
	{
		private String KEY_ID;
		private String KEY_LATITUDE;
		private String KEY_LONGITUDE;
		private String KEY_DATE_TIME;
		private String KEY_FLAG;

		public UserLocationTrack()
		{

		}

		public String getKEY_DATE_TIME()
		{
			return KEY_DATE_TIME;
		}

		public String getKEY_FLAG()
		{
			return KEY_FLAG;
		}

		public String getKEY_ID()
		{
			return KEY_ID;
		}

		public String getKEY_LATITUDE()
		{
			return KEY_LATITUDE;
		}

		public String getKEY_LONGITUDE()
		{
			return KEY_LONGITUDE;
		}

		public void setKEY_DATE_TIME(String kEY_DATE_TIME)
		{
			KEY_DATE_TIME = kEY_DATE_TIME;
		}

		public void setKEY_FLAG(String kEY_FLAG)
		{
			KEY_FLAG = kEY_FLAG;
		}

		public void setKEY_ID(String kEY_ID)
		{
			KEY_ID = kEY_ID;
		}

		public void setKEY_LATITUDE(String kEY_LATITUDE)
		{
			KEY_LATITUDE = kEY_LATITUDE;
		}

		public void setKEY_LONGITUDE(String kEY_LONGITUDE)
		{
			KEY_LONGITUDE = kEY_LONGITUDE;
		}


		/**
		 * Arguments are assigned in the order id, latitude, longitude, date-time, flag.
		 */
		public UserLocationTrack(String kEY_ID, String kEY_LATITUDE, String kEY_LONGITUDE,
		                         String kEY_DATE_TIME, String kEY_FLAG)
		{
			super();
			KEY_ID = kEY_ID;
			KEY_LATITUDE = kEY_LATITUDE;
			KEY_LONGITUDE = kEY_LONGITUDE;
			KEY_DATE_TIME = kEY_DATE_TIME;
			KEY_FLAG = kEY_FLAG;
		}
	}

	/**
	 * Describes one captured bill image: the file path and name, when it was captured, and two
	 * status markers kept as strings. No set of allowed status values is enforced, so callers must
	 * agree on the text they write and test.
	 */
	public static class BillUploadDetails
	{
		/**
		 * Row id, kept separate from KEY_CROWNPASS_ID; the two are independent strings with no
		 * link checked here.
		 */
		private String KEY_ID;
		private String KEY_CROWNPASS_ID;
		private String KEY_BILL_IMAGE_PATH;
		private String KEY_BILL_IMAGE_NAME;
		private String KEY_BILL_CAPTURE_DATETIME;
		private String KEY_BILL_TRANSFERED_STATUS;
		private String KEY_BILL_SUCCESSFULLY_UPLOADED;

		/**
		 * Leaves all seven fields null.
		 */
		public BillUploadDetails()
		{

		}

		public String getKEY_BILL_CAPTURE_DATETIME()
		{
			return KEY_BILL_CAPTURE_DATETIME;
		}

		public String getKEY_BILL_IMAGE_NAME()
		{
			return KEY_BILL_IMAGE_NAME;
		}

		public String getKEY_BILL_IMAGE_PATH()
		{
			return KEY_BILL_IMAGE_PATH;
		}

		public String getKEY_BILL_SUCCESSFULLY_UPLOADED()
		{
			return KEY_BILL_SUCCESSFULLY_UPLOADED;
		}

		public String getKEY_BILL_TRANSFERED_STATUS()
		{
			return KEY_BILL_TRANSFERED_STATUS;
		}

		public String getKEY_CROWNPASS_ID()
		{
			return KEY_CROWNPASS_ID;
		}

		public String getKEY_ID()
		{
			return KEY_ID;
		}

		public void setKEY_BILL_CAPTURE_DATETIME(String kEY_BILL_CAPTURE_DATETIME)
		{
			KEY_BILL_CAPTURE_DATETIME = kEY_BILL_CAPTURE_DATETIME;
		}

		public void setKEY_BILL_IMAGE_NAME(String kEY_BILL_IMAGE_NAME)
		{
			KEY_BILL_IMAGE_NAME = kEY_BILL_IMAGE_NAME;
		}

		public void setKEY_BILL_IMAGE_PATH(String kEY_BILL_IMAGE_PATH)
		{
			KEY_BILL_IMAGE_PATH = kEY_BILL_IMAGE_PATH;
		}

		public void setKEY_BILL_SUCCESSFULLY_UPLOADED(String kEY_BILL_SUCCESSFULLY_UPLOADED)
		{
			KEY_BILL_SUCCESSFULLY_UPLOADED = kEY_BILL_SUCCESSFULLY_UPLOADED;
		}

		public void setKEY_BILL_TRANSFERED_STATUS(String kEY_BILL_TRANSFERED_STATUS)
		{
			KEY_BILL_TRANSFERED_STATUS = kEY_BILL_TRANSFERED_STATUS;
		}

		public void setKEY_CROWNPASS_ID(String kEY_CROWNPASS_ID)
		{
			KEY_CROWNPASS_ID = kEY_CROWNPASS_ID;
		}

		public void setKEY_ID(String kEY_ID)
		{
			KEY_ID = kEY_ID;
		}


		// The arguments are not stored; fields are filled through the setters.
		public BillUploadDetails(String kEY_BILL_CAPTURE_DATETIME, String kEY_BILL_IMAGE_NAME,
		                         String kEY_BILL_IMAGE_PATH, String kEY_BILL_SUCCESSFULLY_UPLOADED,
		                         String kEY_BILL_TRANSFERED_STATUS, String kEY_CROWNPASS_ID, String kEY_ID)
		{
			super();
		}

	}

	/**
	 * Holds a profile snapshot as ten strings: work, education, location, date of birth, sex,
	 * relationship status, a friend count and two markers for whether each part was fetched. The
	 * date of birth and count are text, so age or count math needs parsing first.
	 */
	public static class FacebookBasicInfo
	{
		private String KEY_ID;
		private String KEY_WORKAT;
		private String KEY_EDUCATION;
		private String KEY_CURRENT_LOCATION;
		private String KEY_DOB;
		private String KEY_SEX;
		private String KEY_RELATIONSHIP_STATUS;
		private String KEY_BASIC_INFO_FETCHED_SUCCESSFULLY;
		/**
		 * A count kept as text; for example "250" must be parsed to a number before it can be
		 * compared or added, and a non-numeric value fails only at that parse.
		 */
		private String KEY_FB_FRIENDLIST_COUNT;
		private String KEY_FB_FRIEND_COUNT_FETCHED_SUCCESSFULLY;

		public FacebookBasicInfo()
		{

		}

		public String getKEY_BASIC_INFO_FETCHED_SUCCESSFULLY()
		{
			return KEY_BASIC_INFO_FETCHED_SUCCESSFULLY;
		}

		public String getKEY_CURRENT_LOCATION()
		{
			return KEY_CURRENT_LOCATION;
		}

		public String getKEY_DOB()
		{
			return KEY_DOB;
		}

		public String getKEY_EDUCATION()
		{
			return KEY_EDUCATION;
		}

		public String getKEY_FB_FRIENDLIST_COUNT()
		{
			return KEY_FB_FRIENDLIST_COUNT;
		}

		public String getKEY_FB_FRIEND_COUNT_FETCHED_SUCCESSFULLY()
		{
			return KEY_FB_FRIEND_COUNT_FETCHED_SUCCESSFULLY;
		}

		public String getKEY_ID()
		{
			return KEY_ID;
		}

		public String getKEY_RELATIONSHIP_STATUS()
		{
			return KEY_RELATIONSHIP_STATUS;
		}

		public String getKEY_SEX()
		{
			return KEY_SEX;
		}

		public String getKEY_WORKAT()
		{
			return KEY_WORKAT;
		}

		public void setKEY_BASIC_INFO_FETCHED_SUCCESSFULLY(String kEY_BASIC_INFO_FETCHED_SUCCESSFULLY)
		{
			KEY_BASIC_INFO_FETCHED_SUCCESSFULLY = kEY_BASIC_INFO_FETCHED_SUCCESSFULLY;
		}

		public void setKEY_CURRENT_LOCATION(String kEY_CURRENT_LOCATION)
		{
			KEY_CURRENT_LOCATION = kEY_CURRENT_LOCATION;
		}

		public void setKEY_DOB(String kEY_DOB)
		{
			KEY_DOB = kEY_DOB;
		}

		public void setKEY_EDUCATION(String kEY_EDUCATION)
		{
			KEY_EDUCATION = kEY_EDUCATION;
		}

		public void setKEY_FB_FRIENDLIST_COUNT(String kEY_FB_FRIENDLIST_COUNT)
		{
			KEY_FB_FRIENDLIST_COUNT = kEY_FB_FRIENDLIST_COUNT;
		}

		public void setKEY_FB_FRIEND_COUNT_FETCHED_SUCCESSFULLY(String kEY_FB_FRIEND_COUNT_FETCHED_SUCCESSFULLY)
		{
			KEY_FB_FRIEND_COUNT_FETCHED_SUCCESSFULLY = kEY_FB_FRIEND_COUNT_FETCHED_SUCCESSFULLY;
		}

		public void setKEY_ID(String kEY_ID)
		{
			KEY_ID = kEY_ID;
		}

		public void setKEY_RELATIONSHIP_STATUS(String kEY_RELATIONSHIP_STATUS)
		{
			KEY_RELATIONSHIP_STATUS = kEY_RELATIONSHIP_STATUS;
		}

		public void setKEY_SEX(String kEY_SEX)
		{
			KEY_SEX = kEY_SEX;
		}

		public void setKEY_WORKAT(String kEY_WORKAT)
		{
			KEY_WORKAT = kEY_WORKAT;
		}

		/**
		 * Arguments follow the field order: id, work, education, location, date of birth, sex,
		 * relationship status, basic-info marker, friend count, friend-count marker. All are
		 * String, so a misplaced argument compiles silently.
		 */
		public FacebookBasicInfo(String kEY_ID, String kEY_WORKAT, String kEY_EDUCATION,
		                         String kEY_CURRENT_LOCATION, String kEY_DOB, String kEY_SEX,
		                         String kEY_RELATIONSHIP_STATUS, String kEY_BASIC_INFO_FETCHED_SUCCESSFULLY,
                                 String kEY_FB_FRIENDLIST_COUNT, String kEY_FB_FRIEND_COUNT_FETCHED_SUCCESSFULLY)
		{
			super();
			KEY_ID = kEY_ID;
			KEY_WORKAT = kEY_WORKAT;
			KEY_EDUCATION = kEY_EDUCATION;
			KEY_CURRENT_LOCATION = kEY_CURRENT_LOCATION;
			KEY_DOB = kEY_DOB;
			KEY_SEX = kEY_SEX;
			KEY_RELATIONSHIP_STATUS = kEY_RELATIONSHIP_STATUS;
			KEY_BASIC_INFO_FETCHED_SUCCESSFULLY = kEY_BASIC_INFO_FETCHED_SUCCESSFULLY;
			KEY_FB_FRIENDLIST_COUNT  = kEY_FB_FRIENDLIST_COUNT;
			KEY_FB_FRIEND_COUNT_FETCHED_SUCCESSFULLY  = kEY_FB_FRIEND_COUNT_FETCHED_SUCCESSFULLY;
		}
	}

	/**
	 * Pairs a row id with a separate KEY_FB_ID, a name and an update marker. The two ids are
	 * independent strings, and nothing here keeps them consistent.
	 */
	public static class FriendList
	{
		private String KEY_ID;
		private String KEY_FB_ID ;
		private String KEY_NAME;
		private String KEY_IS_UPDATED ;

		public FriendList()
		{

		}

		public String getKEY_FB_ID()
		{
			return KEY_FB_ID;
		}

		public String getKEY_ID()
		{
			return KEY_ID;
		}

		public String getKEY_IS_UPDATED()
		{
			return KEY_IS_UPDATED;
		}

		public String getKEY_NAME()
		{
			return KEY_NAME;
		}

		public void setKEY_FB_ID(String kEY_FB_ID)
		{
			KEY_FB_ID = kEY_FB_ID;
		}

		public void setKEY_ID(String kEY_ID)
		{
			KEY_ID = kEY_ID;
		}

		public void setKEY_IS_UPDATED(String kEY_IS_UPDATED)
		{
			KEY_IS_UPDATED = kEY_IS_UPDATED;
		}

		public void setKEY_NAME(String kEY_NAME)
		{
			KEY_NAME = kEY_NAME;
		}

		/**
		 * Arguments are assigned in the order id, FB id, name, updated marker.
		 */
		public FriendList(String kEY_ID, String kEY_FB_ID, String kEY_NAME, String kEY_IS_UPDATED)
		{
			super();
			KEY_ID = kEY_ID;
			KEY_FB_ID = kEY_FB_ID;
			KEY_NAME = kEY_NAME;
			KEY_IS_UPDATED = kEY_IS_UPDATED;
		}
	}

	/**
	 * Keeps both a row id and a separate city id as strings.
	 */
	public static class CityList
	{
		private String KEY_ID;
		private String KEY_CITY_NAME ;
		private String KEY_CITY_ID;

		public CityList()
		{

		}

		public String getKEY_CITY_ID()
		{
			return KEY_CITY_ID;
		}

		public String getKEY_CITY_NAME()
		{
			return KEY_CITY_NAME;
		}

		public String getKEY_ID()
		{
			return KEY_ID;
		}

		public void setKEY_CITY_ID(String kEY_CITY_ID)
		{
			KEY_CITY_ID = kEY_CITY_ID;
		}

		public void setKEY_CITY_NAME(String kEY_CITY_NAME)
		{
			KEY_CITY_NAME = kEY_CITY_NAME;
		}

		public void setKEY_ID(String kEY_ID)
		{
			KEY_ID = kEY_ID;
		}

		/**
		 * The name sits between the two ids in the argument order (id, city name, city id), so
		 * passing the ids in each other's place compiles and goes unnoticed.
		 */
		public CityList(String kEY_ID, String kEY_CITY_NAME, String kEY_CITY_ID)
		{
			super();
			KEY_ID = kEY_ID;
			KEY_CITY_NAME = kEY_CITY_NAME;
			KEY_CITY_ID = kEY_CITY_ID;
		}
	}

	/**
	 * Pairs a row id with one address string; the setter and constructor store the text without
	 * checking its format.
	 */
	public static class MacAddressList
	{
		private String KEY_ID;
		private String KEY_MAC_ADDRESS;

		public MacAddressList()
		{

		}

		public String getKEY_ID()
		{
			return KEY_ID;
		}


		public String getKEY_MAC_ADDRESS()
		{
			return KEY_MAC_ADDRESS;
		}


		public void setKEY_ID(String kEY_ID)
		{
			KEY_ID = kEY_ID;
		}


		public void setKEY_MAC_ADDRESS(String kEY_MAC_ADDRESS)
		{
			KEY_MAC_ADDRESS = kEY_MAC_ADDRESS;
		}


		/**
		 * Arguments are assigned in the order id, address.
		 */
		public MacAddressList(String kEY_ID, String kEY_MAC_ADDRESS)
		{
			super();
			KEY_ID = kEY_ID;
			KEY_MAC_ADDRESS = kEY_MAC_ADDRESS;
		}



	}

	/**
	 * Holds one outlet as eight strings: row id, outlet id, name, coordinates, location, street
	 * address and an address string of the same name as the one in MacAddressList. Coordinates are
	 * text here too and must be parsed before use.
	 */
	public static class OutletDetailsList
	{
		private String KEY_ID;
		private String KEY_OUTLET_ID;
		private String KEY_OUTLET_NAME;
		private String KEY_LATTITUDE;
		private String KEY_LONGITUDE;
		private String KEY_LOCATION;
		private String KEY_ADDRESS;
		private String KEY_MAC_ADDRESS;


		public OutletDetailsList()
		{

		}

		public String getKEY_ADDRESS()
		{
			return KEY_ADDRESS;
		}

		public String getKEY_ID()
		{
			return KEY_ID;
		}

		public String getKEY_LATTITUDE()
		{
			return KEY_LATTITUDE;
		}

		public String getKEY_LOCATION()
		{
			return KEY_LOCATION;
		}

		public String getKEY_LONGITUDE()
		{
			return KEY_LONGITUDE;
		}

		public String getKEY_MAC_ADDRESS()
		{
			return KEY_MAC_ADDRESS;
		}

		public String getKEY_OUTLET_ID()
		{
			return KEY_OUTLET_ID;
		}

		public String getKEY_OUTLET_NAME()
		{
			return KEY_OUTLET_NAME;
		}


		public void setKEY_ADDRESS(String kEY_ADDRESS)
		{
			KEY_ADDRESS = kEY_ADDRESS;
		}

		public void setKEY_ID(String kEY_ID)
		{
			KEY_ID = kEY_ID;
		}

		public void setKEY_LATTITUDE(String kEY_LATTITUDE)
		{
			KEY_LATTITUDE = kEY_LATTITUDE;
		}

		public void setKEY_LOCATION(String kEY_LOCATION)
		{
			KEY_LOCATION = kEY_LOCATION;
		}

		public void setKEY_LONGITUDE(String kEY_LONGITUDE)
		{
			KEY_LONGITUDE = kEY_LONGITUDE;
		}

		public void setKEY_MAC_ADDRESS(String kEY_MAC_ADDRESS)
		{
			KEY_MAC_ADDRESS = kEY_MAC_ADDRESS;
		}

		public void setKEY_OUTLET_ID(String kEY_OUTLET_ID)
		{
			KEY_OUTLET_ID = kEY_OUTLET_ID;
		}

		public void setKEY_OUTLET_NAME(String kEY_OUTLET_NAME)
		{
			KEY_OUTLET_NAME = kEY_OUTLET_NAME;
		}


		/**
		 * Argument order is row id, outlet id, name, latitude, longitude, location, address, MAC
		 * address. With eight String parameters, any swap compiles, so a caller must match this
		 * sequence exactly.
		 */
		public OutletDetailsList(String kEY_ID, String kEY_OUTLET_ID, String kEY_OUTLET_NAME,
		                         String kEY_LATTITUDE, String kEY_LONGITUDE, String kEY_LOCATION,
		                         String kEY_ADDRESS, String kEY_MAC_ADDRESS)
		{
			super();
			KEY_ID = kEY_ID;
			KEY_OUTLET_ID = kEY_OUTLET_ID;
			KEY_OUTLET_NAME = kEY_OUTLET_NAME;
			KEY_LATTITUDE = kEY_LATTITUDE;
			KEY_LONGITUDE = kEY_LONGITUDE;
			KEY_LOCATION = kEY_LOCATION;
			KEY_ADDRESS = kEY_ADDRESS;
			KEY_MAC_ADDRESS = kEY_MAC_ADDRESS;
		}

	}

	/**
	 * Same id-and-name shape as SearchFilterLocationList, but a separate type, so a cuisine entry
	 * cannot be passed where a location entry is expected.
	 */
	public static class SearchFilterCuisineList
	{
		private String KEY_ID;
		private String KEY_NAME;

		public SearchFilterCuisineList()
		{

		}

		public String getKEY_ID()
		{
			return KEY_ID;
		}

		public String getKEY_NAME()
		{
			return KEY_NAME;
		}

		public void setKEY_ID(String kEY_ID)
		{
			KEY_ID = kEY_ID;
		}

		public void setKEY_NAME(String kEY_NAME)
		{
			KEY_NAME = kEY_NAME;
		}

		/**
		 * Arguments are assigned in the order id, name.
		 */
		public SearchFilterCuisineList(String kEY_ID, String kEY_NAME)
		{
			super();
			KEY_ID = kEY_ID;
			KEY_NAME = kEY_NAME;
		}

	}

	/**
	 * Kept apart from SearchFilterCuisineList despite the identical fields, so the compiler keeps
	 * the two filter kinds from being mixed.
	 */
	public static class SearchFilterLocationList
	{
		private String KEY_ID;
		private String KEY_NAME;

		public SearchFilterLocationList()
		{

		}

		public String getKEY_ID()
		{
			return KEY_ID;
		}

		public String getKEY_NAME()
		{
			return KEY_NAME;
		}

		public void setKEY_ID(String kEY_ID)
		{
			KEY_ID = kEY_ID;
		}

		public void setKEY_NAME(String kEY_NAME)
		{
			KEY_NAME = kEY_NAME;
		}

		/**
		 * Arguments are assigned in the order id, name.
		 */
		public SearchFilterLocationList(String kEY_ID, String kEY_NAME)
		{
			super();
			KEY_ID = kEY_ID;
			KEY_NAME = kEY_NAME;
		}

	}

}
