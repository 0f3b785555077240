/*
 * Defines the schema of the app's local SQLite database as table and column name constants plus
 * one create statement per table, and opens it through SQLiteOpenHelper at version 19. On first
 * open onCreate runs all fifteen create statements. When the stored version is lower, onUpgrade
 * drops and rebuilds some tables and re-runs the create statements for most of the others. Every
 * create statement uses "if not exists", which is what lets onUpgrade re-run them over tables that
 * are already there.
 */
package com.syberia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String KEY_FAVICON = "favicon";
    /**
     * The same latitude and longitude names appear in several tables with different declared
     * types: real in the outlet table, text in the location track and search locations tables.
     */
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_DATETIME = "datetime";
    public static final String KEY_NEXT_ACTIVITY = "next_activity";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DATE = "date";
    public static final String KEY_CREATED = "timestamp";
    /**
     * File name passed to SQLiteOpenHelper, so the database lives under this name in the app's
     * database directory.
     */
    public static final String MYDATABASE_NAME = "crownitdb";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion on
     * the next open; onUpgrade compares oldVersion with the literal 19, not with this constant.
     */
    public static final int MYDATABASE_VERSION = 19;

    public static final String TABLE_FB_FRIENDLIST = "friend_list";
    /**
     * Primary key column of every table except the API table, each time declared integer primary
     * key autoincrement, so SQLite never reuses the id of a deleted row.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_FB_ID = "fb_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_IS_UPDATED = "is_updated";

    public static final String TABLE_SEARCH_FILTER_CUISINE_LIST = "table_search_filter_cuisine_list";
    public static final String TABLE_SEARCH_FILTER_LOCATION_LIST = "table_search_filter_location_list";

    public static final String TABLE_OUTLET_LIST_DETAILS = "table_outlet_list";
    public static final String KEY_OUTLET_ID = "outlet_id";
    public static final String KEY_OUTLET_NAME = "outlet_name";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_MAC_ADDRESS = "mac_address";


    /**
     * Package-private, unlike the other table names, so only code in com.syberia.db can reference
     * it.
     */
    static final String TABLE_MAC_ADDRESS_LIST = "table_mac_address_list";

    public static final String TABLE_CITY_LIST = "table_city_list";
    /**
     * Used in the city list and also as a required column of the search locations table.
     */
    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_CITY_ID = "city_id";


    public static final String TABLE_BILL_UPLOAD_DETAILS = "table_bill_upload_details";
    public static final String KEY_CROWNPASS_ID = "crownpass_id";
    public static final String KEY_BILL_IMAGE_NAME = "bill_image_name";
    public static final String KEY_BILL_TRANSFERED_STATUS = "bill_transfered_status";
    public static final String KEY_BILL_IMAGE_PATH = "bill_image_path";
    public static final String KEY_BILL_SUCCESSFULLY_UPLOADED = "billSuccessfullyUploaded";
    public static final String KEY_BILL_CAPTURE_DATETIME = "bill_capture_datetime";


    public static final String TABLE_FACEBOOK_BASIC_INFO = "table_facebook_basic_info";
    public static final String KEY_WORKAT = "workAt";
    public static final String KEY_EDUCATION = "education";
    public static final String KEY_CURRENT_LOCATION = "currentLocation";
    public static final String KEY_DOB = "dob";
    public static final String KEY_SEX = "sex";
    public static final String KEY_RELATIONSHIP_STATUS = "relationshipStatus";
    public static final String KEY_BASIC_INFO_FETCHED_SUCCESSFULLY = "basicInfoSuccess";
    public static final String KEY_FB_FRIENDLIST_COUNT = "fbFriendlistCount";
    public static final String KEY_FB_FRIEND_COUNT_FETCHED_SUCCESSFULLY = "friendCountFetched";


    public static final String TABLE_USER_LOCATION_TRACK = "table_user_location_track";
    public static final String KEY_DATE_TIME = "dateTime";
    public static final String KEY_FLAG = "flag";

    public static final String TABLE_SEARCH_LOCATIONS_LIST = "table_search_locations";
    public static final String KEY_PLACE_ID = "placeid";
    public static final String KEY_LOCATION_NAME = "locationName";
    public static final String KEY_OUTLETS_COUNT = "outletscount";
    public static final String KEY_TODAY_DATE = "todayDate";
    public static final String KEY_LOCALITY_ID = "locality_id";


    public static final String TABLE_INSTALLED_APPLICATIONS = "table_installed_applications";
    public static final String KEY_PACKAGE_LABEL = "packageLabel";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_PACKAGE_VERSION = "packageVersion";
    public static final String KEY_INSTALLER_PACKAGE = "installerPackage";
    public static final String KEY_IS_SYSTEM_PACKAGE = "isSystemPackage";
    public static final String KEY_PACKAGE_FILE_PATH = "packageFilePath";


    public static final String TABLE_SEARCH_SUGGGESTIONS ="search_suggestions";
    public static final String KEY_SEARCH_LINE_A= "search_line_a";
    public static final String KEY_SEARCH_LINE_B= "search_line_b";


    public static final String KEY_ACTION = "action";
    public static final String KEY_URL = "url";
    public static final String KEY_MESSAGE = "message";

    public static final String TABLE_NOTIFICATION="table_notification_promotion";

    public static final String KEY_FULL_SCREEN_NEXT_ACTIVITY="full_screen_next_screen";
    public static final String KEY_FULL_SCREEN_ACTION="full_screen_action";
    public static final String KEY_FULL_SCREEN_EXTRA_PARAM="full_screen_extra_param";
    public static final String KEY_ACTION_INTENT = "actionIntent";

    public static final String TABLE_API_MODEL = "table_api_model";
    /**
     * The API table's id column is named "id", not the "_id" used by the other tables, and
     * KEY_TIMESTAMP holds the column name api_expire.
     */
    public static final String KEY_API_ID = "id";
    public static final String KEY_HASH="hash";
    public static final String KEY_TIMESTAMP="api_expire";
    public static final String KEY_API_VALUE="api_value";
    public static final String KEY_API_NAME="api_name";

    public static final String TABLE_SHARED_TABLE="table_shared_table";

    // Table Create Statements
    private static final String CREATE_TABLE_FRIENDLIST = "create table if not exists "
            + TABLE_FB_FRIENDLIST + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_FB_ID + " text not null, " + KEY_NAME + " text not null, " + KEY_IS_UPDATED + " integer "+", UNIQUE ("+KEY_FB_ID+")" +")";

    /**
     * The cuisine and location filter tables share one shape: a required name that is UNIQUE, so
     * inserting a name already present breaks the constraint and SQLite rejects the row unless the
     * caller picks another conflict action.
     */
    private static final String CREATE_TABLE_SEARCH_FILTER_CUISINE_LIST = "create table if not exists "
            + TABLE_SEARCH_FILTER_CUISINE_LIST + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_NAME + " text not null, " +"UNIQUE ("+KEY_NAME+")" +")";

    private static final String CREATE_TABLE_SEARCH_FILTER_LOCATION_LIST = "create table if not exists "
            + TABLE_SEARCH_FILTER_LOCATION_LIST + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_NAME + " text not null, " +"UNIQUE ("+KEY_NAME+")" +")";

    /**
     * Each outlet_id may appear only once, and mac_address is the only nullable column. The built
     * string begins "create table if not exists table_outlet_list(_id integer primary key
     * autoincrement, outlet_id integer not null, outlet_name text not null, ...".
     */
    private static final String CREATE_TABLE_OUTLET_LIST = "create table if not exists "
            + TABLE_OUTLET_LIST_DETAILS + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_OUTLET_ID + " integer not null, " + KEY_OUTLET_NAME + " text not null, "
            + KEY_LATITUDE + " real not null, " + KEY_LONGITUDE + " real not null , "
            + KEY_ADDRESS + " text not null, " + KEY_LOCATION + " text not null, "
            + KEY_MAC_ADDRESS + " text , " +"UNIQUE ("+KEY_OUTLET_ID+")" +")";

    /**
     * A single nullable column with no uniqueness, so the same address can be stored more than
     * once and rows may hold null.
     */
    private static final String CREATE_TABLE_MAC_ADDRESS_LIST = "create table if not exists "
            + TABLE_MAC_ADDRESS_LIST + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_MAC_ADDRESS + " text " + ")";

    /**
     * city_id is UNIQUE while city_name may repeat across rows, so two cities with one name need
     * different ids.
     */
    private static final String CREATE_TABLE_CITY_LIST = "create table if not exists "
            + TABLE_CITY_LIST + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_CITY_NAME + " text not null, " + KEY_CITY_ID + " integer not null, "
            +"UNIQUE ("+KEY_CITY_ID+")"+")";

    /**
     * Every column but _id is not null, so an insert must supply all six values. The transfer
     * status and upload flag are integers.
     */
    private static final String CREATE_TABLE_BILL_UPLOAD_DETAILS = "create table if not exists "
            + TABLE_BILL_UPLOAD_DETAILS + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_CROWNPASS_ID + " integer not null, " + KEY_BILL_IMAGE_NAME + " text not null, "
            + KEY_BILL_TRANSFERED_STATUS + " integer not null, " + KEY_BILL_IMAGE_PATH + " text not null, "
            + KEY_BILL_SUCCESSFULLY_UPLOADED + " integer not null, " + KEY_BILL_CAPTURE_DATETIME + " text not null" +")";

    /**
     * The six profile text columns are required, while the three integer columns default to 0, so
     * a row inserted without them reads back 0 for each.
     */
    private static final String CREATE_TABLE_FACEBOOK_BASIC_INFO= "create table if not exists "
            + TABLE_FACEBOOK_BASIC_INFO + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_WORKAT + " text not null, " + KEY_EDUCATION + " text not null, "
            + KEY_CURRENT_LOCATION + " text not null, " + KEY_DOB + " text not null, "
            + KEY_SEX + " text not null, " + KEY_RELATIONSHIP_STATUS + " text not null, "
            + KEY_BASIC_INFO_FETCHED_SUCCESSFULLY + " integer DEFAULT 0, "
            + KEY_FB_FRIENDLIST_COUNT + " integer DEFAULT 0, " + KEY_FB_FRIEND_COUNT_FETCHED_SUCCESSFULLY + " integer DEFAULT 0"
            + ")";

    /**
     * Coordinates and the date time are stored as text here, and all four data columns are
     * required. The comma alone separates the column definitions before flag, so no space is
     * needed.
     */
    private static final String CREATE_TABLE_USER_LOCATION_TRACK = "create table if not exists "
            + TABLE_USER_LOCATION_TRACK + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_LATITUDE + " text not null, " + KEY_LONGITUDE + " text not null, "
            +KEY_DATE_TIME + " text not null,"+KEY_FLAG+" integer not null )";

    /**
     * Eight required columns and no UNIQUE constraint, so the same place can be stored repeatedly.
     * onUpgrade drops this table on every upgrade, which discards its rows.
     */
    private static final String CREATE_TABLE_SEARCH_LOCATIONS = "create table if not exists "
            + TABLE_SEARCH_LOCATIONS_LIST + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_LATITUDE + " text not null, " + KEY_LONGITUDE + " text not null, "
            +KEY_PLACE_ID + " integer not null, "+KEY_LOCATION_NAME+" text not null, "
            +KEY_OUTLETS_COUNT+ " integer not null, "+KEY_TODAY_DATE +" text not null, "+KEY_CITY_NAME+ " text not null, "
            +KEY_LOCALITY_ID + " integer not null "+")";

    /**
     * Five required columns, with isSystemPackage held as an integer. As with the search locations
     * table, every upgrade drops and recreates it, so its rows are lost.
     */
    private static final String CREATE_TABLE_INSTALLED_APPLICATIONS = "create table if not exists "
            + TABLE_INSTALLED_APPLICATIONS + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_PACKAGE_LABEL + " text not null, " + KEY_PACKAGE_NAME + " text not null, "
            +KEY_PACKAGE_VERSION + " text not null, "+KEY_INSTALLER_PACKAGE+" text not null, "+KEY_IS_SYSTEM_PACKAGE+" integer not null )";

    /**
     * outlet_id is UNIQUE, so each outlet has at most one suggestion row holding its two text
     * lines.
     */
    private static final String CREATE_TABLE_SEARCH_SUGGGESTIONS = "create table if not exists "
            + TABLE_SEARCH_SUGGGESTIONS + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_OUTLET_ID + " integer not null, " + KEY_SEARCH_LINE_A + " text not null, "
            +KEY_SEARCH_LINE_B + " text not null , "+ "UNIQUE ("+KEY_OUTLET_ID+")" +")";

    /**
     * datetime, title, message and next_activity are required; action and the four columns after
     * it are nullable, so a row can hold a notification with no action data. An upgrade from a
     * version below 19 drops and rebuilds this table, discarding stored rows.
     */
    private static final String CREATE_TABLE_NOTIFICATION = "create table if not exists "
            + TABLE_NOTIFICATION + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_DATETIME + " text not null, " + KEY_TITLE + " text not null, "+KEY_MESSAGE+ " text not null, "
            + KEY_NEXT_ACTIVITY + " text not null, "  + KEY_ACTION + " text " +","
            + KEY_FULL_SCREEN_NEXT_ACTIVITY + " text " +"," + KEY_FULL_SCREEN_ACTION+ " text " +","
            + KEY_FULL_SCREEN_EXTRA_PARAM + " text " +","+ KEY_ACTION_INTENT + " text " +")";

    /**
     * Unlike every other table, this one has no _id, no primary key and no constraints. All five
     * columns are nullable text, SQLite keys the rows by its implicit rowid, and nothing stops two
     * rows from having the same id.
     */
    private static final String CREATE_TABLE_API = "create table if not exists "
            + TABLE_API_MODEL + "(" + KEY_API_ID + " text " +","
            + KEY_HASH + " text " +"," + KEY_TIMESTAMP + " text " +"," + KEY_API_VALUE + " text " +","
            + KEY_API_NAME + " text " +")";

    /**
     * Holds only a required name with no UNIQUE constraint, so duplicate names are kept.
     */
    private static final String CREATE_TABLE_SHARED_TABLE = "create table if not exists "
            + TABLE_SHARED_TABLE + "(" + KEY_ID + " integer primary key autoincrement, "
            + KEY_NAME + " text not null" +")";

    /**
     * Passes a null cursor factory, so SQLiteOpenHelper uses its default cursors. No file is
     * opened here. onCreate or onUpgrade runs on the first getReadableDatabase or
     * getWritableDatabase call that finds the file missing or at an older version.
     */
    public DatabaseHelper(Context context) {
        super(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
    }

    /**
     * Runs once, when the database file does not exist yet, and creates all fifteen tables. The
     * friend list table is created only here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FRIENDLIST);
        db.execSQL(CREATE_TABLE_SEARCH_FILTER_CUISINE_LIST);
        db.execSQL(CREATE_TABLE_SEARCH_FILTER_LOCATION_LIST);
        db.execSQL(CREATE_TABLE_OUTLET_LIST);
        db.execSQL(CREATE_TABLE_MAC_ADDRESS_LIST);
        db.execSQL(CREATE_TABLE_CITY_LIST);
        db.execSQL(CREATE_TABLE_BILL_UPLOAD_DETAILS);
        db.execSQL(CREATE_TABLE_FACEBOOK_BASIC_INFO);
        db.execSQL(CREATE_TABLE_USER_LOCATION_TRACK);
        db.execSQL(CREATE_TABLE_SEARCH_LOCATIONS);
        db.execSQL(CREATE_TABLE_INSTALLED_APPLICATIONS);
        db.execSQL(CREATE_TABLE_SEARCH_SUGGGESTIONS);
        db.execSQL(CREATE_TABLE_NOTIFICATION);
        db.execSQL(CREATE_TABLE_API);
        db.execSQL(CREATE_TABLE_SHARED_TABLE);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any statement throws, everything
     * rolls back and the stored version stays old. The two drops and recreates below run for every
     * oldVersion, so search locations and installed applications lose all their rows on any
     * upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_LOCATIONS_LIST+";");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_INSTALLED_APPLICATIONS+";");
        sqLiteDatabase.execSQL(CREATE_TABLE_SEARCH_LOCATIONS);
        sqLiteDatabase.execSQL(CREATE_TABLE_INSTALLED_APPLICATIONS);
        // Recreate the notification table and make sure all other tables exist
        if(oldVersion<19) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION + ";");
            sqLiteDatabase.execSQL(CREATE_TABLE_NOTIFICATION);

            sqLiteDatabase.execSQL(CREATE_TABLE_SEARCH_FILTER_CUISINE_LIST);
            sqLiteDatabase.execSQL(CREATE_TABLE_SEARCH_FILTER_LOCATION_LIST);
            sqLiteDatabase.execSQL(CREATE_TABLE_OUTLET_LIST);
            sqLiteDatabase.execSQL(CREATE_TABLE_MAC_ADDRESS_LIST);
            sqLiteDatabase.execSQL(CREATE_TABLE_CITY_LIST);
            sqLiteDatabase.execSQL(CREATE_TABLE_BILL_UPLOAD_DETAILS);
            sqLiteDatabase.execSQL(CREATE_TABLE_FACEBOOK_BASIC_INFO);
            sqLiteDatabase.execSQL(CREATE_TABLE_USER_LOCATION_TRACK);

            sqLiteDatabase.execSQL(CREATE_TABLE_SEARCH_SUGGGESTIONS);

            sqLiteDatabase.execSQL(CREATE_TABLE_API);
            sqLiteDatabase.execSQL(CREATE_TABLE_SHARED_TABLE);
        }

    }
}
