/*
 * Stores and reads the app's local SQLite data through one DatabaseHelper created in the
 * constructor. That data covers notifications, an API response cache, outlets, bills, search data,
 * friend lists, installed apps and location tracks. Every data method first calls openToRead or
 * openToWrite, which replace the shared sqLiteDatabase field, then runs one query or statement and
 * copies cursor rows onto model objects field by field. Methods that write or delete close the
 * helper once done, most of them in a finally block, so each such call reopens the database.
 * SQLException is printed and swallowed, and depending on the method a read then yields null, an
 * empty list or the rows gathered so far.
 */
package com.syberia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.syberia.models.InstalledAppsModel;
import com.syberia.models.TableSearchLocations;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances hold one helper and one current database handle shared by all methods; the handle is
 * set by openToRead or openToWrite and released through close, and most methods are synchronized
 * so they do not swap it under each other.
 */
public class DatabaseCRUD {

	private String Tag = "DatabaseCRUD";
	/**
	 * Created once in the constructor and never reassigned in this class, so the sqLiteHelper !=
	 * null checks guarding each method pass whenever construction succeeded.
	 */
	private DatabaseHelper sqLiteHelper;
	/**
	 * Null until the first openToRead or openToWrite; each later open overwrites it with the
	 * handle the helper returns, and isOpen reads it to decide whether close is needed.
	 */
	private SQLiteDatabase sqLiteDatabase;

	@SuppressWarnings("unused")
	private Context context;

	/**
	 * Building the helper here does not open the database file; that waits until the first
	 * getReadableDatabase or getWritableDatabase call made by openToRead or openToWrite.
	 */
	public DatabaseCRUD(Context context) {
		this.context = context;
		// create an instance of DatabaseHelper.
		sqLiteHelper = new DatabaseHelper(context);

	}
	
	/**
	 * Reads every row of table_notification_promotion into model objects, in whatever order SQLite
	 * returns them since the query has no ORDER BY. Returns an empty list when the table is empty
	 * or the helper is null, and null when the query throws SQLException. The database is left
	 * open afterwards and is closed only by a later method that calls close.
	 */
	public synchronized List<DatabaseModel.NotificationStoredList> NotificationStoredList() {
		List<DatabaseModel.NotificationStoredList> notificationStored = new ArrayList<DatabaseModel.NotificationStoredList>();
		Cursor cursor = null;
		String query = "";
		try {

			if (sqLiteHelper != null) {
				// Open database in read mode
				openToRead();

				query = "SELECT _id,datetime,title,message,next_activity,action,"
						+ "full_screen_next_screen,full_screen_action,"
						+ "full_screen_extra_param,actionIntent"
						+ " from table_notification_promotion";
						
				cursor = sqLiteDatabase.rawQuery(query, null);
				// On an empty cursor moveToFirst leaves isAfterLast true, so even without the
				// count check the loop below would not run.
				cursor.moveToFirst();
				if(cursor.getCount()==0){
					cursor.close();
					return notificationStored;
				}
				// Each pass copies one row and then advances; the loop ends when moveToNext steps
				// past the last row.
				while (!cursor.isAfterLast()) {
					DatabaseModel.NotificationStoredList notification = new DatabaseModel.NotificationStoredList();
					// Columns are looked up by name with getColumnIndex, so the order in the
					// SELECT above does not matter, but each name here must match a selected
					// column.
					notification.setKEY_ID(cursor.getInt(
							cursor.getColumnIndex("_id")));
					notification.setKEY_DATETIME(cursor.getString(
							cursor.getColumnIndex("datetime")));
					notification.setKEY_TITLE(cursor.getString(
							cursor.getColumnIndex("title")));
					notification.setKEY_MESSAGE(cursor.getString(
							cursor.getColumnIndex("message")));
					notification.setKEY_NEXT_ACTIVITY(cursor.getString(
							cursor.getColumnIndex("next_activity")));
					notification.setKEY_ACTION(cursor.getString(
							cursor.getColumnIndex("action")));
					notification.setKEY_ACTION_INTENT(cursor.getString(
							cursor.getColumnIndex("actionIntent")));
					notification.setKEY_FULL_SCREEN_ACTION(cursor.getString(
							cursor.getColumnIndex("full_screen_action")));
					notification.setKEY_FULL_SCREEN_EXTRA_PARAM(cursor.getString(
							cursor.getColumnIndex("full_screen_extra_param")));
					notification.setKEY_FULL_SCREEN_NEXT_ACTIVITY(cursor.getString(
							cursor.getColumnIndex("full_screen_next_screen")));
					
					notificationStored.add(notification);
					cursor.moveToNext();
				}
				cursor.close();

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			// Callers must handle null here, unlike the empty list returned for an empty table.
			return null;
		}
		return notificationStored;
	}

	/**
	 * Inserts outlets from a JSON array in one transaction with a reused prepared statement. Each
	 * element must carry a "location" string that itself holds a JSON object with id, name,
	 * latitude, longitude, address, location and mac_address; an element whose location text
	 * parses to an object with id 5 becomes a row with outlet_id 5. Unlike most methods here it is
	 * not synchronized.
	 */
	public void bulk_insert_outletdata(JSONArray jsonArray) {

		if (sqLiteHelper != null) {
			int i = 0;
			try {

				String psquery = "INSERT INTO table_outlet_list("
						+ "outlet_id,outlet_name,latitude,longitude,"
						+ "address,location,mac_address)"
						+ " VALUES (?,?,?,?,?,?,?);";

				// Open database in write mode
				openToWrite();
				final SQLiteStatement statement = sqLiteDatabase
						.compileStatement(psquery);
				sqLiteDatabase.beginTransaction();

				// A failure on one element, such as a missing key, unparsable nested JSON or an
				// insert error, is caught inside the loop, so that element is skipped and the rest
				// still go into the same transaction.
				for (i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject locationObj = jsonArray
								.getJSONObject(i);

						try {
							// The nested object comes from parsing the element's "location" value
							// as JSON text; the outer element contributes no other fields.
							JSONObject jsonObj = new JSONObject(locationObj.getString("location"));

							// clearBindings resets the previous element's values, since the same
							// compiled statement is executed once per element.
							statement.clearBindings();
							statement.bindLong(1, jsonObj.getInt("id"));
							statement.bindString(2, jsonObj.getString("name"));
							statement.bindDouble(3, jsonObj.getDouble("latitude"));
							statement.bindDouble(4, jsonObj.getDouble("longitude"));
							statement.bindString(5, jsonObj.getString("address"));
							// Column 6 takes the "location" key of the nested object, not the
							// outer element's location text.
							statement.bindString(6, jsonObj.getString("location"));
							statement.bindString(7, jsonObj.getString("mac_address"));
							statement.execute();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Marking success and then ending the transaction commits every row that executed;
				// without setTransactionSuccessful, endTransaction would roll them all back.
				sqLiteDatabase.setTransactionSuccessful();
				sqLiteDatabase.endTransaction();

			} catch (SQLException e) {
				e.printStackTrace();

			}finally {
				try {
					// The helper is closed after the batch, so the next method call reopens the
					// database.
					if (sqLiteHelper != null && isOpen())
						close();
				} catch (SQLException ex1) {
					ex1.printStackTrace();
				}
			}

		}
	}

	// delete table_api_model table. completely
	public synchronized void clearAllCache() {
		try {
			if (sqLiteHelper != null) {
				openToWrite();
				// A null where clause makes delete remove every row in table_api_model.
				sqLiteDatabase.delete("table_api_model", null,
						null);

				sqLiteDatabase.execSQL("delete from table_api_model");
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				// A SQLException from close is swallowed here, so the caller never sees it.
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException ex1) {
			}
		}

	}
	// delete table_user_location_track table. completely
	public synchronized void clearUserLocationTrack() {
		try {
			if (sqLiteHelper != null) {
				openToWrite();
				// Deletes every location track row whatever its flag, so get_user_location_track
				// returns nothing for any flag afterwards.
				sqLiteDatabase.delete("table_user_location_track", null,
						null);

			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException ex1) {
			}
		}

	}

	// delete table_installed_applications table. completely
	public synchronized void clear_Installed_Application_Table() {
		try {
			if (sqLiteHelper != null) {
				openToWrite();
				// Empties the table that get_installed_applications reads;
				// insert_installed_applications only appends, so without this earlier rows stay
				// alongside new ones.
				sqLiteDatabase.delete(
						"table_installed_applications", null, null);

				sqLiteDatabase
						.execSQL("delete from table_installed_applications");
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException ex1) {
			}
		}

	}

	/**
	 * Removes every stored notification, unlike delete_Notificaton_row, which removes one row by
	 * _id.
	 */
	public synchronized void clear_Notificaton_table() {
		try {
			if (sqLiteHelper != null) {
				openToWrite();
				sqLiteDatabase
						.delete("table_notification_promotion", null,
								null);

				sqLiteDatabase
						.execSQL("delete from table_notification_promotion");
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException ex1) {
			}
		}

	}
	//bill upload details - delete the rows whose upload has completed.
		public void clear_bill_upload_details() {
			try {
				if (sqLiteHelper != null) {
				openToWrite();
				// Only rows flagged 1 are removed; rows still at 0 remain for
				// get_complete_bill_detail to return.
				sqLiteDatabase
						.delete("table_bill_upload_details",
								"billSuccessfullyUploaded"
										+ "=1", null);}

			} catch (SQLException e) {
				e.printStackTrace();
			}finally {
				try {
					if (sqLiteHelper != null && isOpen())
						close();
				} catch (SQLException ex1) {
				}
			}

		}
		
		/**
		 * Empties table_city_list; a SQLException here is swallowed without even being printed.
		 */
		public synchronized void clear_cityList() {
			try {
				if (sqLiteHelper != null) {
					openToWrite();
					sqLiteDatabase.delete("table_city_list", null,
							null);
				}

			} catch (SQLException e) {
			} finally {
				try {
					if (sqLiteHelper != null && isOpen())
						close();
				} catch (SQLException ex1) {
				}
			}

		}

	/**
	 * Empties friend_list.
	 */
	public synchronized void clear_fbFriendList() {
		try {
			if (sqLiteHelper != null) {
				openToWrite();
				// Removes every friend row whatever its is_updated value.
				sqLiteDatabase.delete("friend_list", null,
						null);
			}

		} catch (SQLException e) {
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException ex1) {
			}
		}

	}

	/**
	 * Empties table_mac_address_list, the table that get_macAddressList reads and
	 * insert_macAddressList appends to.
	 */
	public synchronized void clear_macAddressList() {
		try {
			if (sqLiteHelper != null) {
				openToWrite();
				sqLiteDatabase.delete(
						"table_mac_address_list", null,
						null);
			}

		} catch (SQLException e) {
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException ex1) {
			}
		}
	}

	// for all data in outlet table.
	public synchronized void clear_outletDetailList() {
		try {
			if (sqLiteHelper != null) {
				openToWrite();
				// Deletes every outlet row, whether it came from bulk_insert_outletdata or
				// insert_outletListDetails.
				sqLiteDatabase
						.delete("table_outlet_list", null, null);
			}

		} catch (SQLException e) {
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException ex1) {
			}
		}
	}
	// empties table_search_filter_location_list and table_search_locations
	public synchronized void clear_search_location_list() {
		try {
			if (sqLiteHelper != null) {
				openToWrite();
				// Both tables are cleared in one try block; if this first delete throws, the
				// second statement is skipped and table_search_locations keeps its rows.
				sqLiteDatabase.delete(
						"table_search_filter_location_list",
						null, null);

				sqLiteDatabase.execSQL("delete from table_search_locations");
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException ex1) {
			}
		}

	}

	/**
	 * Closing the helper closes the database it handed out, so sqLiteDatabase then reports not
	 * open and the next openToRead or openToWrite reopens the file.
	 */
	public synchronized void close() {

		sqLiteHelper.close();

	}
	//row delete from table_api_model by id
public void deleteCache(String id) {
		
		try {

			if (sqLiteHelper != null) {
				openToWrite();

				// The id is bound as a parameter rather than spliced into the SQL; a null id
				// becomes the text "null" through String.valueOf, so it would match only rows
				// whose id is that text.
				sqLiteDatabase.execSQL("delete from table_api_model"
						+ " where id = ?", new Object[] { String.valueOf(id) });
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException ex1) {
			}
		}
	}
/**
 * Deletes search suggestions whose outlet_id is among the first i - 2 outlet_ids taken in
 * ascending _id order, that is the oldest rows. With i = 12 the limit is 10, so the outlet_ids of
 * the ten lowest _ids are collected and every row carrying any of them is removed. i = 2 gives
 * limit 0 and deletes nothing; i below 2 gives a negative limit, which SQLite treats as no limit,
 * so all rows go. Not synchronized.
 */
public void deleteSearchSuggestionEntry(int i) {
		
		try {

			if (sqLiteHelper != null) {
				openToWrite();

				// i is an int, so the concatenated limit is always a plain number.
				sqLiteDatabase.execSQL("delete from search_suggestions"
						+ " where outlet_id IN ( Select outlet_id From "
						+"search_suggestions ORDER BY _id"+ " limit " + (i - 2) + " " + ");");
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException ex1) {
			}
		}

	}
	
	/**
	 * Removes one notification row by its _id.
	 */
	public synchronized void delete_Notificaton_row(int notification_id) {

		new StringBuilder()
				.append("delete_Notificaton_row")
				.append(notification_id);
		try {
			if (sqLiteHelper != null) {
				openToWrite();
				// The id is passed as a bound argument; if no row has that _id, delete removes
				// nothing and no error is raised.
				sqLiteDatabase
						.delete("table_notification_promotion",
								"_id"
										+ "=?",
								new String[] { Integer.toString(notification_id) });
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException ex1) {
			}
		}

	}
	// return cache, match by id and hash from api_model table.
	public synchronized DatabaseModel.ApiResponseModel getDataFromApiCache(
			String id, String hash) {
		new StringBuilder()
				.append("SELECT")
				.append("id")
				.append("api_name")
				.append("hash")
				.append("api_expire")
				.append("api_value")
				.append("table_api_model")
				.append(" where ")
				.append("id").append(" = ").append(id)
				.append(" AND ").append("hash").append("=")
				.append(hash);

		// Stays null when no row matches, so null means no cached entry, a null helper or a failed
		// query.
		DatabaseModel.ApiResponseModel apiRespone = null;
		Cursor cursor = null;
		String query="";
		try {

			if (sqLiteHelper != null) {
				// Open database in read mode
				openToRead();

				query = "SELECT id,api_name,hash,api_expire,api_value"
						+ " from table_api_model where id=? AND hash=?";
			
				// Both id and hash must match; a row with the right id but a different hash is not
				// returned.
				cursor = sqLiteDatabase.rawQuery(query, new String[] {
						String.valueOf(id), String.valueOf(hash) });

				cursor.moveToFirst();
				if(cursor.getCount()==0){
					cursor.close();
					return apiRespone;
				}
				// If several rows share the same id and hash, each pass replaces apiRespone, so
				// the last row read is the one returned.
				while (!cursor.isAfterLast()) {
					apiRespone = new DatabaseModel.ApiResponseModel();
					apiRespone.setApiName(cursor.getString(cursor
							.getColumnIndex("api_name")));
					apiRespone.setId(cursor.getString(cursor
							.getColumnIndex("id")));
					apiRespone.setHash(cursor.getString(cursor
							.getColumnIndex("hash")));
					apiRespone.setValue(cursor.getString(cursor
							.getColumnIndex("api_value")));
					apiRespone.setExpireTime(cursor.getString(cursor
							.getColumnIndex("api_expire")));

					cursor.moveToNext();
				}
				cursor.close();

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		}

		return apiRespone;

	}
	// bill upload detail, get bill info.from table_bill_upload_details
	public synchronized List<DatabaseModel.BillUploadDetails> get_bill_detail(
			int crownpass_id) {
		List<DatabaseModel.BillUploadDetails> billDetailList = new ArrayList<DatabaseModel.BillUploadDetails>();
		Cursor cursor = null;
		String query="";
		try {

			if (sqLiteHelper != null) {
				// Open database in read mode
				openToRead();
				// crownpass_id is an int spliced into the SQL; 7 gives "... where crownpass_id = 7
				// ORDER BY _id DESC", returning that id's bills with the highest _id first.
				query = "SELECT "
							+"*"
							+ " from "
							+ "table_bill_upload_details"+
							" where"
							+" "
							+ "crownpass_id"
							+ " = "
							+ crownpass_id
							+" ORDER BY _id DESC";

				
					cursor = sqLiteDatabase.rawQuery(query, null);

				cursor.moveToFirst();
				if(cursor.getCount()==0){
					// An empty result returns the empty list directly from here.
					return billDetailList;
				}
			
				while (!cursor.isAfterLast()) {
					DatabaseModel.BillUploadDetails billDetails = new DatabaseModel.BillUploadDetails();
					billDetails.setKEY_ID(cursor.getString(cursor.getColumnIndex(
									"_id")));
					billDetails.setKEY_CROWNPASS_ID(cursor
							.getString(cursor
									.getColumnIndex("crownpass_id")));
					billDetails.setKEY_BILL_TRANSFERED_STATUS(cursor
							.getString(cursor
									.getColumnIndex("bill_transfered_status")));
					billDetails.setKEY_BILL_SUCCESSFULLY_UPLOADED(cursor
							.getString(cursor
									.getColumnIndex("billSuccessfullyUploaded")));
					billDetails.setKEY_BILL_IMAGE_PATH(cursor
							.getString(cursor
									.getColumnIndex("bill_image_path")));
					billDetails
							.setKEY_BILL_IMAGE_NAME(cursor.getString(cursor
									.getColumnIndex("bill_image_name")));
					billDetails.setKEY_BILL_CAPTURE_DATETIME(cursor.getString(cursor
									.getColumnIndex("bill_capture_datetime")));
					billDetails
					.setKEY_ID(cursor.getString(cursor
							.getColumnIndex("_id")));

					billDetailList.add(billDetails);
					cursor.moveToNext();
				}
				
				
				if (cursor != null)
					cursor.close();

			}

		} catch (SQLException ex) {
			// A SQLException here does not produce null; the caller gets whatever rows were added
			// before the failure.
			ex.printStackTrace();
		} 

		return billDetailList;

	}
	// return rows of table_search_locations with an empty city name
	public synchronized List<DatabaseModel.SearchLocations> get_city() {
		List<DatabaseModel.SearchLocations> locationDetailsList = new ArrayList<DatabaseModel.SearchLocations>();
		Cursor cursor = null;
		String query="";
		try {

			if (sqLiteHelper != null) {
				openToRead();
					// The condition is city_name = '', so rows whose city_name is NULL are not
					// matched, since comparing NULL with = never matches in SQL.
					query = "SELECT " + "*"
							+ " from "
							+ "table_search_locations" + " where "+"city_name"
							+" = "+"'' ";

					cursor = sqLiteDatabase.rawQuery(query, null);
			

				cursor.moveToFirst();
				if(cursor.getCount()==0){
					return locationDetailsList;
				}
			
				while (!cursor.isAfterLast()) {
					DatabaseModel.SearchLocations location = new DatabaseModel.SearchLocations();
					
					location.setKEY_LATITUDE(cursor
							.getString(cursor
									.getColumnIndex("latitude")));
					location.setKEY_LONGITUDE(cursor
							.getString(cursor
									.getColumnIndex("longitude")));
					location.setKEY_LOCATION_NAME(cursor
							.getString(cursor
									.getColumnIndex("locationName")));
					// outletscount and placeid are read as ints while the coordinates and date are
					// read as strings.
					location.setKEY_OUTLETS_COUNT(cursor
							.getInt(cursor
									.getColumnIndex("outletscount")));
					location.setKEY_PLACE_ID(cursor
							.getInt(cursor
									.getColumnIndex("placeid")));
					location.setKEY_TODAY_DATE(cursor
							.getString(cursor
									.getColumnIndex("todayDate")));
					location.setKEY_CITY_NAME(cursor
							.getString(cursor
									.getColumnIndex("city_name")));
					location.setKEY_LOCALITY_ID(cursor.getInt(cursor
							.getColumnIndex("locality_id")));
					
					locationDetailsList.add(location);
					
					cursor.moveToNext();
				}
				
				
				if (cursor != null)
					cursor.close();

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			// Returns null on SQLException, while an empty match returns an empty list.
			return null;
		} 

		return locationDetailsList;

	}

	// return all rows from table_city_list.
	public synchronized List<DatabaseModel.CityList> get_citylist() {
		List<DatabaseModel.CityList> citylist = new ArrayList<DatabaseModel.CityList>();
		Cursor cursor = null;
		String query="";
		try {

			if (sqLiteHelper != null) {
				// Open database in read mode
				openToRead();
				// Only city_id and city_name are selected, and both are read back as strings even
				// though insert_city_list stores the id as an int.
				query = "SELECT city_id,city_name from table_city_list";

				cursor = sqLiteDatabase.rawQuery(query, null);
				
				cursor.moveToFirst();
				if(cursor.getCount()==0){
					return citylist;
				}
				while (!cursor.isAfterLast()) {
					DatabaseModel.CityList locationList = new DatabaseModel.CityList();
					locationList.setKEY_CITY_NAME(cursor.getString(cursor
							.getColumnIndex("city_name")));
					locationList.setKEY_CITY_ID(cursor.getString(cursor
							.getColumnIndex("city_id")));

					citylist.add(locationList);
					cursor.moveToNext();
				}
				cursor.close();

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		}

		return citylist;

	}

	// bill upload details ,  get uplodation not completed bills.
	public synchronized List<DatabaseModel.BillUploadDetails> get_complete_bill_detail() {
		List<DatabaseModel.BillUploadDetails> billDetailList = new ArrayList<DatabaseModel.BillUploadDetails>();
		Cursor cursor = null;
		String query="";
		try {

			if (sqLiteHelper != null) {
				// Open database in read mode
				openToRead();
				// Selects bills whose billSuccessfullyUploaded is still 0, across all crownpass_id
				// values and with no ORDER BY; update_bill_successfully_uploaded setting 1 takes
				// rows out of this result and clear_bill_upload_details then deletes them.
				query = "SELECT "
						+"*"
							+ " from "
							+ "table_bill_upload_details"
							+
							" where"
							+" "
							+"billSuccessfullyUploaded"+" = 0";

				
					cursor = sqLiteDatabase.rawQuery(query, null);

				cursor.moveToFirst();
				if(cursor.getCount()==0){
					return billDetailList;
				}
				while (!cursor.isAfterLast()) {
					DatabaseModel.BillUploadDetails billDetails = new DatabaseModel.BillUploadDetails();
					billDetails.setKEY_ID(cursor.getString(cursor.getColumnIndex(
									"_id")));
					billDetails.setKEY_CROWNPASS_ID(cursor
							.getString(cursor
									.getColumnIndex("crownpass_id")));
					billDetails.setKEY_BILL_TRANSFERED_STATUS(cursor
							.getString(cursor
									.getColumnIndex("bill_transfered_status")));
					billDetails.setKEY_BILL_SUCCESSFULLY_UPLOADED(cursor
							.getString(cursor
									.getColumnIndex("billSuccessfullyUploaded")));
					billDetails.setKEY_BILL_IMAGE_PATH(cursor
							.getString(cursor
									.getColumnIndex("bill_image_path")));
					billDetails
							.setKEY_BILL_IMAGE_NAME(cursor.getString(cursor
									.getColumnIndex("bill_image_name")));
					billDetails.setKEY_BILL_CAPTURE_DATETIME(cursor.getString(cursor
									.getColumnIndex("bill_capture_datetime")));
								

					billDetailList.add(billDetails);
					cursor.moveToNext();
				}
				
				
				if (cursor != null)
					cursor.close();

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			// Returns null on SQLException, unlike get_bill_detail, which returns its partial
			// list.
			return null;
		} 

		return billDetailList;

	}
	// fb feature, return all friends stored in friend_list.
	public synchronized List<DatabaseModel.FriendList> get_complete_friendlist() {
		List<DatabaseModel.FriendList> friendlist = new ArrayList<DatabaseModel.FriendList>();
		Cursor cursor = null;
		String query="";
		try {

			if (sqLiteHelper != null) {
				// Open database in read mode
				openToRead();
				// Reads every friend row whatever its is_updated value and deletes nothing, unlike
				// get_friendlist.
				query = "SELECT * from friend_list";
					cursor = sqLiteDatabase.rawQuery(query, null);

				cursor.moveToFirst();
				if(cursor.getCount()==0){
					return friendlist;
				}
				while (!cursor.isAfterLast()) {
					DatabaseModel.FriendList friendlist_obj = new DatabaseModel.FriendList();
					friendlist_obj.setKEY_ID(cursor.getString(cursor.getColumnIndex(
									"_id")));
					friendlist_obj.setKEY_FB_ID(cursor
							.getString(cursor
									.getColumnIndex("fb_id")));
					friendlist_obj.setKEY_IS_UPDATED(cursor
							.getString(cursor
									.getColumnIndex("is_updated")));
					friendlist_obj.setKEY_NAME(cursor
							.getString(cursor
									.getColumnIndex("name")));
	
					friendlist.add(friendlist_obj);
					cursor.moveToNext();
				}
				
				
				if (cursor != null)
					cursor.close();

			}

		} catch (SQLException ex) {
			// On SQLException the rows read so far are returned instead of null.
			ex.printStackTrace();
		} 

		return friendlist;

	}
		// fb feature, return facebook info from table_facebook_basic_info.
	public synchronized List<DatabaseModel.FacebookBasicInfo> get_fbBasicInfo() {
		List<DatabaseModel.FacebookBasicInfo> fbBasicInfo_obj = new ArrayList<DatabaseModel.FacebookBasicInfo>();
		Cursor cursor = null;
		String query="";
		try {

			if (sqLiteHelper != null) {
				// Open database in read mode
				openToRead();
				query = "SELECT * from table_facebook_basic_info";
					cursor = sqLiteDatabase.rawQuery(query, null);

				cursor.moveToFirst();
				if(cursor.getCount()==0){
					return fbBasicInfo_obj;
				}
				while (!cursor.isAfterLast()) {
					DatabaseModel.FacebookBasicInfo friendlist_obj = new DatabaseModel.FacebookBasicInfo();
					friendlist_obj.setKEY_ID(cursor.getString(cursor.getColumnIndex(
									"_id")));
					friendlist_obj.setKEY_BASIC_INFO_FETCHED_SUCCESSFULLY(cursor
							.getString(cursor
									.getColumnIndex("basicInfoSuccess")));
					friendlist_obj.setKEY_CURRENT_LOCATION(cursor
							.getString(cursor
									.getColumnIndex("currentLocation")));
					friendlist_obj.setKEY_DOB(cursor
							.getString(cursor
									.getColumnIndex("dob")));
					friendlist_obj.setKEY_EDUCATION(cursor
							.getString(cursor
									.getColumnIndex("education")));
					friendlist_obj.setKEY_FB_FRIEND_COUNT_FETCHED_SUCCESSFULLY(cursor
							.getString(cursor
									.getColumnIndex("friendCountFetched")));
					// This call and the next both set KEY_FB_FRIENDLIST_COUNT; the later one,
					// reading fbFriendlistCount, overwrites this value, so the model ends up
					// holding fbFriendlistCount.
					friendlist_obj.setKEY_FB_FRIENDLIST_COUNT(cursor
							.getString(cursor
									.getColumnIndex("friendCountFetched")));
					
					friendlist_obj.setKEY_FB_FRIENDLIST_COUNT(cursor
							.getString(cursor
									.getColumnIndex("fbFriendlistCount")));
					friendlist_obj.setKEY_RELATIONSHIP_STATUS(cursor
							.getString(cursor
									.getColumnIndex("relationshipStatus")));
					friendlist_obj.setKEY_SEX(cursor
							.getString(cursor
									.getColumnIndex("sex")));
					friendlist_obj.setKEY_WORKAT(cursor
							.getString(cursor
									.getColumnIndex("workAt")));
					
	
					fbBasicInfo_obj.add(friendlist_obj);
					cursor.moveToNext();
				}
				
				
				if (cursor != null)
					cursor.close();

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		} 

		return fbBasicInfo_obj;

	}
	// fb feature, return up to 500 not yet updated friends from friend_list, then delete them from the table
	public synchronized List<DatabaseModel.FriendList> get_friendlist() {
		List<DatabaseModel.FriendList> friendlist = new ArrayList<DatabaseModel.FriendList>();
		Cursor cursor = null;
		String query="";
		try {

			if (sqLiteHelper != null) {
				openToRead();
				// Only rows with is_updated '0' are read, at most 500 per call and in no fixed
				// order; insert_friendlist stores is_updated as the string "0", and
				// update_friend_list_row or update_row set it to 1.
				query = "SELECT * from friend_list"+" where "+"is_updated"+" = '0'"+" limit 500";
					cursor = sqLiteDatabase.rawQuery(query, null);

				cursor.moveToFirst();
				if(cursor.getCount()==0){
					// An empty result returns before the write phase, so nothing is deleted and
					// the helper is not closed.
					return friendlist;
				}
				while (!cursor.isAfterLast()) {
					DatabaseModel.FriendList friendlist_obj = new DatabaseModel.FriendList();
					friendlist_obj.setKEY_ID(cursor.getString(cursor.getColumnIndex(
									"_id")));
					friendlist_obj.setKEY_FB_ID(cursor
							.getString(cursor
									.getColumnIndex("fb_id")));
					friendlist_obj.setKEY_NAME(cursor
							.getString(cursor
									.getColumnIndex("name")));
					friendlist_obj.setKEY_IS_UPDATED(cursor
							.getString(cursor
									.getColumnIndex("is_updated")));

					friendlist.add(friendlist_obj);
					cursor.moveToNext();
				}
				cursor.close();
				// Only the up to 500 rows just read are deleted from friend_list. The database is
				// closed before this method returns.
				openToWrite();
				// Deletes each returned row by its _id, one statement per row and outside any
				// transaction, so after this the returned list is the only copy of those friends.
				// If a delete throws, rows already deleted stay deleted and the catch below still
				// leads to the full list being returned.
				for (DatabaseModel.FriendList read : friendlist) {
					sqLiteDatabase.delete("friend_list", "_id=?", new String[] { read.getKEY_ID() });
				}
				// Closes only on this path; an exception in the delete loop skips this close.
				close();
				return friendlist;

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		} 
		// Reached when the helper is null or a SQLException was caught; in both cases the list as
		// built so far is returned.
		return friendlist;

	}
	// get install app list  from DB table table_installed_applications .
	public synchronized ArrayList<InstalledAppsModel> get_installed_applications() {
		ArrayList<InstalledAppsModel> installedAppsList = new ArrayList<InstalledAppsModel>();
		Cursor cursor = null;
		String query = "";
		try {

			if (sqLiteHelper != null) {
				openToRead();

				query = "SELECT * from table_installed_applications";
				cursor = sqLiteDatabase.rawQuery(query, null);
				cursor.moveToFirst();
				if (cursor.getCount() == 0) {
					return installedAppsList;
				}

				while (!cursor.isAfterLast()) {
					InstalledAppsModel installedApps = new InstalledAppsModel();
					installedApps.setPackageLabel(cursor.getString(cursor
							.getColumnIndex("packageLabel")));
					installedApps.setPackageName(cursor.getString(cursor
							.getColumnIndex("packageName")));
					installedApps.setPackageVersion(cursor.getString(cursor
							.getColumnIndex("packageVersion")));
					installedApps.setInstallerPackage(cursor.getString(cursor
							.getColumnIndex("installerPackage")));
					// isSystemPackage is read as an int, matching the value
					// insert_installed_applications stores from getIsSystemPackage.
					installedApps.setIsSystemPackage(cursor.getInt(cursor
							.getColumnIndex("isSystemPackage")));
					installedAppsList.add(installedApps);
					cursor.moveToNext();
				}
				cursor.close();

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		}
		return installedAppsList;

	}
	// get mac address list from table_mac_address_list .
	public List<DatabaseModel.MacAddressList> get_macAddressList() {
		List<DatabaseModel.MacAddressList> mac_List = new ArrayList<DatabaseModel.MacAddressList>();
		Cursor cursor = null;
		String query = "";
		try {

			if (sqLiteHelper != null) {
				openToRead();

				query = "SELECT * from table_mac_address_list";

				
				cursor = sqLiteDatabase.rawQuery(query, null);
				
				if(cursor != null)
					cursor.moveToFirst();
				
				// There is no count check; on an empty table moveToFirst leaves isAfterLast true,
				// so the loop body never runs and an empty list comes back.
				while (!cursor.isAfterLast()) {
					DatabaseModel.MacAddressList mac_address = new DatabaseModel.MacAddressList();
					mac_address.setKEY_ID(cursor.getString(cursor
							.getColumnIndex("_id")));
					mac_address.setKEY_MAC_ADDRESS((cursor.getString(cursor
							.getColumnIndex("mac_address"))));
					mac_List.add(mac_address);
					cursor.moveToNext();
				}
				cursor.close();

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return mac_List;

	}

	// get all data from table_outlet_list.
	public List<DatabaseModel.OutletDetailsList> get_outletDetailList() {
		List<DatabaseModel.OutletDetailsList> outletDetailList = new ArrayList<DatabaseModel.OutletDetailsList>();
		Cursor cursor = null;
		String query = "";
		try {

			if (sqLiteHelper != null) {
				openToRead();

				query = "SELECT * from table_outlet_list";

				cursor = sqLiteDatabase.rawQuery(query, null);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					DatabaseModel.OutletDetailsList outlet_details = new DatabaseModel.OutletDetailsList();

					outlet_details.setKEY_ID(cursor.getString(cursor
							.getColumnIndex("_id")));
					outlet_details.setKEY_ADDRESS(cursor.getString(cursor
							.getColumnIndex("address")));
					// latitude and longitude are inserted as doubles by the outlet insert methods
					// but read here with getString, which yields SQLite's text form of the stored
					// number.
					outlet_details.setKEY_LATTITUDE(cursor.getString(cursor
							.getColumnIndex("latitude")));
					outlet_details.setKEY_LOCATION(cursor.getString(cursor
							.getColumnIndex("location")));
					outlet_details.setKEY_LONGITUDE(cursor.getString(cursor
							.getColumnIndex("longitude")));
					outlet_details.setKEY_MAC_ADDRESS(cursor.getString(cursor
							.getColumnIndex("mac_address")));
					outlet_details.setKEY_OUTLET_ID(cursor.getString(cursor
							.getColumnIndex("outlet_id")));
					outlet_details.setKEY_OUTLET_NAME(cursor.getString(cursor
							.getColumnIndex("outlet_name")));

					outletDetailList.add(outlet_details);
					cursor.moveToNext();
				}
				cursor.close();

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return outletDetailList;

	}

	// whereClause is appended unchanged after WHERE
	public synchronized List<DatabaseModel.OutletDetailsList> get_outlet_id(
			String whereClause) {
		List<DatabaseModel.OutletDetailsList> placeIDList = new ArrayList<DatabaseModel.OutletDetailsList>();

		Cursor cursor = null;
		String query = "";
		try {

			if (sqLiteHelper != null) {
				openToRead();

			// Only outlet_id is selected, so each returned model has only KEY_OUTLET_ID set.
			query = "SELECT outlet_id as outlet_id FROM table_outlet_list WHERE "
					+ whereClause;

			cursor = sqLiteDatabase.rawQuery(query, null);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					DatabaseModel.OutletDetailsList place_id = new DatabaseModel.OutletDetailsList();
					place_id.setKEY_OUTLET_ID(cursor.getString(cursor
							.getColumnIndex("outlet_id")));
					// Advancing before the add does no harm because place_id was already filled
					// from the current row.
					cursor.moveToNext();
					placeIDList.add(place_id);
				}
				cursor.close();

			}

		} catch (SQLException e) {
			
		}
		// A SQLException is swallowed without a trace, so a bad where clause and an empty match
		// both yield an empty or partial list.
		return placeIDList;

	}

	/**
	 * Returns an open Cursor over the name column of the table the caller names, the same table
	 * insert_searchFilterList writes to. The caller owns the cursor and must close it, and the
	 * database stays open after this returns. Returns null when the helper is null or the query
	 * throws.
	 */
	public synchronized Cursor get_seachFilterList(String table_name) {
		Cursor cursor = null;
		String query = "";
		try {

			if (sqLiteHelper != null) {
				openToRead();

				// table_name is spliced into the SQL as an identifier, so it must name an existing
				// table with a name column.
				query = "SELECT name from " + table_name;

				cursor = sqLiteDatabase.rawQuery(query, null);

				return cursor;

			}

		} catch (SQLException ex) {
			ex.printStackTrace();

		}
		return null;

	}

	// return all rows from table_search_locations table.
	public synchronized List<TableSearchLocations> get_search_locationlist() {
		List<TableSearchLocations> location_list_data = new ArrayList<TableSearchLocations>();
		Cursor cursor = null;
		String query="";
		try {

			if (sqLiteHelper != null) {
				openToRead();

				query = "SELECT * from table_search_locations";
				cursor = sqLiteDatabase.rawQuery(query, null);
				cursor.moveToFirst();

				if(cursor.getCount()==0){
					return location_list_data;
				}
				while (!cursor.isAfterLast()) {
					TableSearchLocations location_list = new TableSearchLocations();
					location_list.setLatitude(cursor.getString(cursor.getColumnIndex(
									"latitude")));
					location_list.setLongitude(cursor.getString(cursor.getColumnIndex(
							"longitude")));

					location_list.setName(cursor.getString(cursor.getColumnIndex("locationName")));

					location_list.setOutletCount(cursor.getInt(cursor.getColumnIndex("outletscount")));
					// placeid becomes the model's id and locality_id its location id, while
					// locationName becomes its name.
					location_list.setId(cursor.getInt(cursor.getColumnIndex("placeid")));;
					location_list.setDate(cursor.getString(cursor.getColumnIndex("todayDate")));
					location_list.setCityName(cursor.getString(cursor.getColumnIndex("city_name")));
					location_list.setLocationId(cursor.getInt(cursor.getColumnIndex("locality_id")));

					location_list_data.add(location_list);
					cursor.moveToNext();
				}
				cursor.close();

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		}
		return location_list_data;

	}
	// get userlocation info from table_user_location_track.
	public synchronized List<DatabaseModel.UserLocationTrack> get_user_location_track(int flag) {
		List<DatabaseModel.UserLocationTrack> locationDetailsList = new ArrayList<DatabaseModel.UserLocationTrack>();
		Cursor cursor = null;
		String query="";
		try {

			if (sqLiteHelper != null) {
				
				openToRead();

					// flag is an int spliced into the SQL, so 1 gives "where flag = 1"; only rows
					// stored with that i_flag by insertUserLocationTrack come back.
					query = "SELECT * from table_user_location_track" + " where "+"flag"+" = "+flag;

					cursor = sqLiteDatabase.rawQuery(query, null);
				
				cursor.moveToFirst();
				if(cursor.getCount()==0){
					return locationDetailsList;
				}
				while (!cursor.isAfterLast()) {
					DatabaseModel.UserLocationTrack location = new DatabaseModel.UserLocationTrack();
					location.setKEY_ID(cursor.getString(cursor.getColumnIndex(
							"_id")));
					location.setKEY_DATE_TIME(cursor.getString(cursor.getColumnIndex(
							"dateTime")));
					location.setKEY_FLAG(cursor.getString(cursor.getColumnIndex(
							"flag")));
					location.setKEY_LATITUDE(cursor
							.getString(cursor
									.getColumnIndex("latitude")));
					location.setKEY_LONGITUDE(cursor
							.getString(cursor
									.getColumnIndex("longitude")));
					
					locationDetailsList.add(location);
					
					cursor.moveToNext();
				}
				
				
				if (cursor != null)
					cursor.close();

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		} 
		// On SQLException the rows gathered so far are returned rather than null.
		return locationDetailsList;
	}

	//insert all apicall response to table api_model
	public synchronized void insertApiCacheEntry(String str_id,String str_hash,String str_api_name,String str_api_value,String str_api_expire){
		ContentValues values = new ContentValues();

		values.put("id", str_id);
		values.put("hash", str_hash);
		values.put("api_name", str_api_name);
		values.put("api_value", str_api_value);
		values.put("api_expire", str_api_expire);
		try {
			if (sqLiteHelper != null) {
				openToWrite();

				// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so
				// the catch below mainly covers a failure to open the database.
				sqLiteDatabase.insert("table_api_model",
						null, values);
				
			}

		} catch (SQLException e) {
			e.printStackTrace();

		}finally {
			try {
				// The database is closed after every insert, so repeated calls open and close it
				// each time.
				if (isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}
	//insert notification. 
	public synchronized void insertNotification(String str_time,
			String str_msg, String str_advt_msg, String str_logo,
			String str_video_url, String str_location_id,
			String str_dialog_msg, String str_field1, String str_field2) {

		ContentValues values = new ContentValues();

		// The arguments map to columns in order: str_time to datetime, str_msg to title,
		// str_advt_msg to message, str_logo to next_activity, str_video_url to action,
		// str_location_id to actionIntent, str_dialog_msg to full_screen_next_screen, and
		// str_field1 and str_field2 to full_screen_action and full_screen_extra_param.
		// NotificationStoredList reads them back under these column names.
		values.put("datetime", str_time);
		values.put("title", str_msg);
		values.put("message", str_advt_msg);
		values.put("next_activity", str_logo);
		values.put("action", str_video_url);
		values.put("actionIntent", str_location_id);
		values.put("full_screen_next_screen", str_dialog_msg);
		values.put("full_screen_action", str_field1);
		values.put("full_screen_extra_param", str_field2);

		try {
			if (sqLiteHelper != null) {
				openToWrite();

				sqLiteDatabase.insert(
						"table_notification_promotion", null, values);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			
		}finally {
			try {
				if (isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}
	// insert search suggetions to search_suggestions table.
	public synchronized void insertSearchSuggestion(String str_outlet_id,String outlet_name,String outlet_type){
		ContentValues values = new ContentValues();

		// Rows accumulate with increasing _id; deleteSearchSuggestionEntry trims the oldest by
		// that _id and searchSuggestion reads them all.
		values.put("outlet_id", str_outlet_id);
		values.put("search_line_a", outlet_name);
		values.put("search_line_b", outlet_type);
		try {
			if (sqLiteHelper != null) {
				openToWrite();

				sqLiteDatabase.insert("search_suggestions",
						null, values);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}
	//insert user location details ,to table_user_location_track.
	public synchronized void insertUserLocationTrack(String str_locationDetails,String lng,String str_date,int i_flag){
		ContentValues values = new ContentValues();

		// The first argument is stored in the latitude column and lng in longitude.
		values.put("latitude", str_locationDetails);
		values.put("longitude", lng);
		values.put("dateTime", str_date);
		// i_flag is the value get_user_location_track filters on.
		values.put("flag", i_flag);
		try {
			if (sqLiteHelper != null) {
				openToWrite();

				sqLiteDatabase.insert("table_user_location_track",
						null, values);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}
	// bill upload details.
	public synchronized void insert_bill_upload_details(
			String str_crownpass_id, String str_billImageName, String str_billImage, String str_billCaptureDatetime,int i_bill_transfered_status,int i_bill_uploaded_successfully) {
		ContentValues values = new ContentValues();
		values.put("crownpass_id", str_crownpass_id);
		values.put("bill_image_name", str_billImageName);

		values.put("bill_image_path", str_billImage);
		values.put("bill_capture_datetime", str_billCaptureDatetime);

		values.put("bill_transfered_status", i_bill_transfered_status);
		values.put("billSuccessfullyUploaded", i_bill_uploaded_successfully);
		
		
		try {
			if (sqLiteHelper != null) {
				// open database in write mode.
				openToWrite();
				sqLiteDatabase.insert(
						"table_bill_upload_details", null, values);
			}
		} catch (SQLException e) {
			// On a SQLException the method opens the database and tries the same insert once more;
			// an exception from this second attempt is not caught here and leaves the method after
			// the finally block closes the helper.
			e.printStackTrace();
			if (sqLiteHelper != null) {
				// open database in write mode.
				openToWrite();
				sqLiteDatabase.insert(
						"table_bill_upload_details", null, values);
			}

		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	//insert value to table table_city_list 
	public synchronized void insert_city_list(int str_city_id,String str_city_name){
		ContentValues values = new ContentValues();

		// city_id is stored as an int; get_citylist reads it back as a string.
		values.put("city_id", str_city_id);
		values.put("city_name", str_city_name);
		try {
			if (sqLiteHelper != null) {
				openToWrite();

				sqLiteDatabase.insert("table_city_list",
						null, values);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		
	}	
	//insert all information on table_facebook_basic_info table.
	public synchronized void insert_fb_basic_info(String str_workat,String str_education,String str_currentLocation,String str_dob,String str_sex,String str_relationshipStatus){

		ContentValues values = new ContentValues();

		values.put("workAt", str_workat);
		values.put("education", str_education);
		values.put("currentLocation", str_currentLocation);
		values.put("dob", str_dob);
		values.put("sex", str_sex);
		values.put("relationshipStatus", str_relationshipStatus);
		// A new row starts with fbFriendlistCount 0 and friendCountFetched 0, with
		// basicInfoSuccess 1; update_fb_friend_count later sets the count and flips
		// friendCountFetched to 1.
		values.put("fbFriendlistCount", 0);
		values.put("basicInfoSuccess", 1);
		values.put("friendCountFetched", 0);
		
		try {
			if (sqLiteHelper != null) {
				// open database in write mode.
				openToWrite();
				sqLiteDatabase.insert(
						"table_facebook_basic_info", null, values);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}
	//insert fb friends on friend_list table.
	public void insert_friendlist(JSONArray jsonArray) {
		if (sqLiteHelper != null) {
			try {
				// OR IGNORE makes an element that would break a table constraint be skipped
				// without error instead of aborting the transaction.
				String psquery = "INSERT OR IGNORE INTO friend_list("
						+ "fb_id,name,is_updated)" 
						+ " VALUES (?,?,?)";

				openToWrite();
				
				final SQLiteStatement statement = sqLiteDatabase
						.compileStatement(psquery);
				sqLiteDatabase.beginTransaction();

				// Each element needs string "id" and "name" keys; an element missing either is
				// printed and skipped while the rest are still inserted.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject locationObj;
					try {
						locationObj = jsonArray
								.getJSONObject(i);
					
					try {

						statement.clearBindings();
						statement.bindString(1, locationObj.getString("id"));
						statement.bindString(2, locationObj.getString("name"));
						// is_updated is bound as the string "0", the value get_friendlist selects
						// on.
						statement.bindString(3, "0");
						statement.execute();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}}

				// Commits every executed insert at once.
				sqLiteDatabase.setTransactionSuccessful();
				sqLiteDatabase.endTransaction();

			} catch (Exception e) {
				e.printStackTrace();

			}finally {
				// This close sits outside any try, so an exception from close reaches the caller;
				// this method is also not synchronized.
				if (sqLiteHelper != null && isOpen())
					close();
			}

		}
	}

	// insert install app info to table_installed_applications table
	public synchronized void insert_installed_applications(
			InstalledAppsModel installedAppObj) {

		ContentValues values = new ContentValues();

		// Each getter of the model becomes one column; get_installed_applications reads the same
		// five columns back.
		values.put("packageLabel", installedAppObj.getPackageLabel());
		values.put("packageName", installedAppObj.getPackageName());
		values.put("packageVersion", installedAppObj.getPackageVersion());
		values.put("installerPackage", installedAppObj.getInstallerPackage());
		values.put("isSystemPackage",installedAppObj.getIsSystemPackage());
		try {
			if (sqLiteHelper != null) {
				openToWrite();

				sqLiteDatabase.insert(
						"table_installed_applications", null, values);
			}

		} catch (SQLException e) {
			e.printStackTrace();

		}finally {
			try {
				if (isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Appends one MAC address row; no duplicate check is made in this method, and a SQLException
	 * is printed and swallowed.
	 */
	public synchronized void insert_macAddressList( String str_mac_address) {

		ContentValues values = new ContentValues();

		values.put("mac_address", str_mac_address);

		try {

			if (sqLiteHelper != null) {

				openToWrite();

				sqLiteDatabase.insert("table_mac_address_list",
						null, values);
			}

		} catch (SQLException e) {
			e.printStackTrace();

		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException ex1) {
				ex1.printStackTrace();
			}
		}

	}
	//insert all value from outletlist response to table table_outlet_list
	public synchronized void insert_outletListDetails(int id, String outletName,
			double lattitude, double longitude, String addresss,
			String str_locations, String macAddress) {

		ContentValues values = new ContentValues();

		// One-row counterpart of bulk_insert_outletdata, writing the same seven columns without a
		// transaction; id goes to outlet_id.
		values.put("outlet_id", id);
		values.put("outlet_name", outletName);
		values.put("latitude", lattitude);
		values.put("longitude", longitude);
		values.put("address", addresss);
		values.put("location", str_locations);
		values.put("mac_address", macAddress);

		try {
			if (sqLiteHelper != null) {

				// Open database in write mode.
				openToWrite();

				sqLiteDatabase.insert("table_outlet_list", null,
						values);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	//insert a name into the given filter table, ignoring duplicates
	public synchronized void insert_searchFilterList(String name_filter,String table_name) {

		ContentValues values = new ContentValues();

		values.put("name", name_filter);

		try {

			if (sqLiteHelper != null) {

				openToWrite();
				// With CONFLICT_IGNORE, a name that violates the table's constraint leaves the
				// existing row untouched and the call returns -1 instead of throwing.
				sqLiteDatabase.insertWithOnConflict(table_name, null, values,
						SQLiteDatabase.CONFLICT_IGNORE);				
			}

		} catch (SQLException e) {
			e.printStackTrace();

		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException ex1) {
				ex1.printStackTrace();
			}
		}

	}
	//insert all location details from location_list_response 
	public synchronized void insert_search_locationslist(int placeid, String locationName,double latitude, double longitude, String city_name , int outlet_count, String date,int locality_id) {

		ContentValues values = new ContentValues();

		// placeid and locality_id are stored as ints and the coordinates as doubles;
		// get_search_locationlist and get_city read these columns back.
		values.put("placeid", placeid);
		values.put("locationName", locationName);
		values.put("latitude", latitude);
		values.put("longitude", longitude);
		values.put("city_name", city_name);
		values.put("outletscount", outlet_count);
		values.put("todayDate", date);
		values.put("locality_id", locality_id);
		try {
			if (sqLiteHelper != null) {

				openToWrite();

				sqLiteDatabase.insert(
						"table_search_locations", null,
						values);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reports whether the last handle stored by openToRead or openToWrite is still open.
	 */
	public synchronized boolean isOpen() {
		boolean isDbOpen = false;
		try {
			// Before any open call sqLiteDatabase is null; the resulting NullPointerException is
			// caught so this returns false.
			isDbOpen = sqLiteDatabase.isOpen();
		} catch (Exception e) {
		}
		return isDbOpen;
	}

	/**
	 * getReadableDatabase opens or reuses the helper's database, creating or upgrading it through
	 * the helper first when needed; the returned handle overwrites sqLiteDatabase.
	 */
	public synchronized void openToRead() throws SQLException {
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
	}

	/**
	 * Like openToRead but requests a writable handle; a failure to open surfaces as a SQLException
	 * in the calling method's catch.
	 */
	public synchronized void openToWrite() throws SQLException {
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
	}

	/**
	 * Returns all stored suggestions with outlet_id, search_line_a as the name and search_line_b
	 * as the type; an empty list when there are none, null when the query throws.
	 */
	public synchronized List<DatabaseModel.SearchSuggestions> searchSuggestion() {
		List<DatabaseModel.SearchSuggestions> searchSuggestionEntries = new ArrayList<DatabaseModel.SearchSuggestions>();
		Cursor cursor = null;
		String query="";
		try {

			if (sqLiteHelper != null) {
				// Open database in read mode
				openToRead();
				query = "SELECT outlet_id,search_line_a,search_line_b"
						+ " from search_suggestions";

			cursor = sqLiteDatabase.rawQuery(query, null);
			
				cursor.moveToFirst();
				if(cursor.getCount()==0){
					return searchSuggestionEntries;
				}
				while (!cursor.isAfterLast()) {
					DatabaseModel.SearchSuggestions searchSuggestionObj = new DatabaseModel.SearchSuggestions();
					searchSuggestionObj.setKEY_OUTLET_ID(cursor.getString(cursor.getColumnIndex(
							"outlet_id")));

					searchSuggestionObj.setKEY_OUTLET_NAME(cursor.getString(cursor.getColumnIndex(
							"search_line_a")));
					
					searchSuggestionObj.setKEY_OUTLET_TYPE(cursor.getString(cursor.getColumnIndex(
							"search_line_b")));


					searchSuggestionEntries.add(searchSuggestionObj);
					cursor.moveToNext();
				}
				cursor.close();

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		}

		return searchSuggestionEntries;

	}

	// bill upload details ,  update uplodation row.
	public synchronized void update_bill_successfully_uploaded(int i_succes,int crownpass_id_str) {

		ContentValues values = new ContentValues();
		// Sets billSuccessfullyUploaded on every row for the given crownpass_id; i_succes 1 with
		// id 7 updates all of 7's rows through the where text "crownpass_id =7".
		values.put("billSuccessfullyUploaded", i_succes);
		try {
			if (sqLiteHelper != null) {
				openToWrite();
				sqLiteDatabase.update(
						"table_bill_upload_details", values,
						"crownpass_id"
						+" ="+crownpass_id_str,null);

			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}
	// bill upload details ,  update uplodation row.
	public synchronized void update_bill_upload_details(int crownpass_id_str,int i_transferStatus) {

		ContentValues values = new ContentValues();
		// crownpass_id is written back with the same value used to match the rows, so only
		// bill_transfered_status actually changes.
		values.put("crownpass_id", crownpass_id_str);
		values.put("bill_transfered_status", i_transferStatus);
		
		
		try {
			if (sqLiteHelper != null) {
		
				openToWrite();
				sqLiteDatabase.update(
						"table_bill_upload_details", values,
						"crownpass_id"
						+" ="+crownpass_id_str,null);

			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}
	// update fb friend count in table_facebook_basic_info
		public synchronized void update_fb_friend_count(int count_friendlist,int id) {

			ContentValues values = new ContentValues();
			values.put("fbFriendlistCount", count_friendlist);
			values.put("friendCountFetched", 1);

			try {
				if (sqLiteHelper != null) {
					openToWrite();
					
					// Updates only the row whose _id equals id, storing the fetched count and
					// marking friendCountFetched 1.
					sqLiteDatabase.update(
							"table_facebook_basic_info", values,
							"_id"
							+" ="+id,null);
					
				}
				
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				try {
					if (sqLiteHelper != null && isOpen())
						close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
// update is_uplodated flage.
	public synchronized void update_friend_list_row() {
		
		ContentValues values = new ContentValues();
		values.put("is_updated", 1);
		
		try {
			if (sqLiteHelper != null) {
		
				openToWrite();
				// With no where clause every friend row gets is_updated 1, so get_friendlist
				// returns nothing until new rows with is_updated "0" are inserted.
				sqLiteDatabase.update(
						"friend_list", values,
						null,null);
				
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}
	
	// update script, is_updated flag.
	public synchronized void update_row(int i,int j) {
		
		ContentValues values = new ContentValues();
		values.put("is_updated", 1);
		
		try {
			if (sqLiteHelper != null) {
		
				openToWrite();
				// Marks rows whose _id lies between i and j, both ends included; i 3 and j 8 build
				// the where text "_id between '3' and '8'".
				sqLiteDatabase.update(
						"friend_list", values,
						"_id"
						+" between "+"'"+i+"'"+" and "
								+"'"+j+"' ",null);
				
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (sqLiteHelper != null && isOpen())
					close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
