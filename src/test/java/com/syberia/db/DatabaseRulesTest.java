package com.syberia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Rules of the tables that jobs write and read through DatabaseCRUD: the bill photos waiting for upload (the check-in
 * job writes them, the upload service reads the newest of a pass and clears the uploaded ones), and what an update of
 * the app from an older database version keeps and drops.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {

    /**
     * A bill row stays until its upload has ended: progress and the uploaded mark touch only their own pass, the
     * newest photo of a pass comes first, and clearing removes only uploaded rows.
     */
    @Test
    public void billPhotosStayUntilUploadedAndTheNewestOfAPassComesFirst() {
        DatabaseCRUD crud = new DatabaseCRUD(RuntimeEnvironment.getApplication());
        crud.insert_bill_upload_details("7", "bill-7.jpg", "/files/bill-7.jpg", "2024-05-01 10:00:00", 0, 0);
        crud.insert_bill_upload_details("8", "bill-8.jpg", "/files/bill-8.jpg", "2024-05-01 11:00:00", 0, 0);
        // The bill of pass 8 photographed again: that photo is the one to upload.
        crud.insert_bill_upload_details("8", "bill-8b.jpg", "/files/bill-8b.jpg", "2024-05-01 11:05:00", 0, 0);
        crud.update_bill_upload_details(7, 60);
        crud.update_bill_successfully_uploaded(1, 7);

        List<DatabaseModel.BillUploadDetails> seven = crud.get_bill_detail(7);
        assertEquals(1, seven.size());
        assertEquals("60", seven.get(0).getKEY_BILL_TRANSFERED_STATUS());
        assertEquals("1", seven.get(0).getKEY_BILL_SUCCESSFULLY_UPLOADED());
        List<DatabaseModel.BillUploadDetails> eight = crud.get_bill_detail(8);
        assertEquals(2, eight.size());
        assertEquals("/files/bill-8b.jpg", eight.get(0).getKEY_BILL_IMAGE_PATH());
        for (DatabaseModel.BillUploadDetails bill : eight) {
            assertEquals("0", bill.getKEY_BILL_TRANSFERED_STATUS());
            assertEquals("0", bill.getKEY_BILL_SUCCESSFULLY_UPLOADED());
        }

        crud.clear_bill_upload_details();
        assertTrue(crud.get_bill_detail(7).isEmpty());
        assertEquals(2, crud.get_bill_detail(8).size());
    }

    /** Friends are read 500 at a time to be sent: those beyond a batch stay for the next one. */
    @Test
    public void friendsBeyondABatchStayForTheNext() throws Exception {
        DatabaseCRUD crud = new DatabaseCRUD(RuntimeEnvironment.getApplication());
        JSONArray friends = new JSONArray();
        for (int i = 0; i < 501; i++) {
            friends.put(new JSONObject().put("id", "fb-" + i).put("name", "Friend " + i));
        }
        crud.insert_friendlist(friends);
        assertEquals(500, crud.get_friendlist().size());
        assertEquals(1, crud.get_friendlist().size());
    }

    /**
     * Updating from a database older than version 19 keeps the bills waiting for upload and the friends waiting to be
     * sent, and drops the stored notifications (their table changed) and the localities of the city list (fetched
     * again).
     */
    @Test
    public void anUpdateFromAnOlderVersionKeepsPendingWorkAndDropsNotificationsAndLocalities() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseCRUD crud = new DatabaseCRUD(app);
        crud.insert_bill_upload_details("9", "bill-9.jpg", "/files/bill-9.jpg", "2024-05-01 10:00:00", 0, 0);
        crud.insert_friendlist(new JSONArray("[{\"id\":\"fb-21\",\"name\":\"Kiran Rao\"}]"));
        crud.insertNotification("2024-05-01 10:00:00", "Weekend offer", "20% back this weekend", "REWARDS", "", "", "", "", "");
        crud.insert_search_locationslist(11, "Sector 29", 28.47, 77.06, "Gurugram", 12, "Wed May 01 10:00:00 IST 2024", 3);
        assertEquals(1, crud.NotificationStoredList().size());
        assertEquals(1, crud.get_search_locationlist().size());
        crud.close();

        // The same file as an older version of the app left it.
        SQLiteDatabase older = SQLiteDatabase.openDatabase(app.getDatabasePath(DatabaseHelper.MYDATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        older.setVersion(18);
        older.close();

        DatabaseCRUD updated = new DatabaseCRUD(app);
        assertEquals(1, updated.get_bill_detail(9).size());
        assertEquals("fb-21", updated.get_complete_friendlist().get(0).getKEY_FB_ID());
        assertTrue(updated.NotificationStoredList().isEmpty());
        assertTrue(updated.get_search_locationlist().isEmpty());
        updated.close();
    }
}
