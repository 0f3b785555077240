/*
 * Downloads the current user's Facebook friends page by page through the Graph API and saves the
 * collected list to the local database. Given KEY_GET_FBFRIEND, the constructor starts the first
 * friends request. That request's callback copies the page into allFriendsArray and, when the
 * response reports a next page, chains further requests handled by graphCallback. graphCallback
 * keeps appending each page and writes the accumulated array through DatabaseCRUD on the page with
 * no successor. The first-page callback also stores a friend-list update time in the session. All
 * pages of one fetch share the single allFriendsArray field.
 */
package com.syberia.helpers;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.syberia.db.DatabaseCRUD;
import com.syberia.db.DatabaseModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.SessionManager;

import java.util.List;

import org.json.JSONArray;

public class GetFacebookDataHelper {
    public static final int KEY_GET_FBFRIEND = 1;
    Context context;
    /**
     * Accumulates friend entries across every page of one fetch. It is not cleared anywhere in
     * this class.
     */
    JSONArray allFriendsArray = new JSONArray();
    private String TAG = "GetFacebookDataHelper";
    // SessionManager instance to get/set session data
    private SessionManager sessionManager;
    private AccessToken accessToken;
    // DatabaseCRUD instance to perform database operations
    private DatabaseCRUD dbcrud;
    private List<DatabaseModel.FriendList> list_frindList;

    public GetFacebookDataHelper(Context context, SessionManager sessionManager, DatabaseCRUD dbcrud, int key) {
        this.sessionManager = sessionManager;
        this.dbcrud = dbcrud;
        // The SDK is initialized before the current access token is read; getFbFriendList uses
        // that token for the first request.
        FacebookSdk.sdkInitialize(context);
        accessToken = AccessToken.getCurrentAccessToken();
        this.context = context;
        // Any other key value only stores the collaborators and makes no request.
        if (key == KEY_GET_FBFRIEND) {
            try {
                // Field initializers such as graphCallback and allFriendsArray have already run
                // when this is called from the constructor, so the chained requests can reference
                // them.
                getFbFriendList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static accessors that return a helper's collaborators. The anonymous callbacks call them
     * with GetFacebookDataHelper.this.
     */
    public static DatabaseCRUD getDbcrud(GetFacebookDataHelper obj) {
        return obj.dbcrud;
    }

    public static SessionManager getSessionManager(GetFacebookDataHelper obj) {
        return obj.sessionManager;
    }

    private void getFbFriendList() {
        GraphRequest request = GraphRequest.newMyFriendsRequest(
                accessToken,
                new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(
                            JSONArray objects,
                            GraphResponse response) {
                        // A null response ends the fetch quietly, with nothing saved and no update
                        // time stored.
                        if (response == null) {
                            return;
                        }
                        FacebookRequestError error = response.getError();
                        try {
                            // Only an error-free response has its page copied. If error is set,
                            // the page is skipped, but the update time below is still stored.
                            if (error == null) {
                                int i = 0;
                                int i_length = objects.length();
                                // On the first element that cannot be read, copying stops and the
                                // rest of this page is skipped.
                                if (i_length > 0)
                                    for (; i < i_length; i++) {
                                        try {
                                            allFriendsArray.put(objects.get(i));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                // When a next page exists, its request is retargeted to the user's
                                // friend_list path, given the friends field and a limit of 50, and
                                // handed to graphCallback instead of this callback.
                                if (response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT) != null) {
                                    Bundle args = new Bundle();
                                    args.putString(
                                            "fields",
                                            "friends"
                                    );
                                    args.putString(
                                            "limit",
                                            "50"
                                    );
                                    GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                                    nextRequest.setGraphPath("/" + SessionManager.getInstance(context).getFbId() + "/friend_list");
                                    nextRequest.setCallback(graphCallback);
                                    nextRequest.setParameters(args);
                                    nextRequest.executeAsync();
                                } else {
                                    // save facebook friends
                                    getDbcrud(GetFacebookDataHelper.this).insert_friendlist(objects);


                                }
                            }
                            // register the time when we updated friend list
                            String time = CommonFunctions.getFutureDate(15);
                            // The time comes from CommonFunctions.getFutureDate(15). It is written
                            // after either branch, including while later pages are still being
                            // requested.
                            getSessionManager(GetFacebookDataHelper.this).setFriendListUpdateTime(time);
                        } catch (Exception e) {

                        }

                    }
                });
        request.executeAsync();

    }

    /**
     * Handles every page after the first. A page with a successor is appended, and the next
     * request is chained to this same callback. The last page is appended, and then
     * allFriendsArray is inserted in one call. Example: pages of 50, 50 and 20 entries end with
     * 120 entries inserted.
     */
    final GraphRequest.Callback graphCallback = new GraphRequest.Callback() {
        @Override
        public void onCompleted(GraphResponse response) {
            if (response == null) {
                return;
            }
            try {
                GraphRequest request = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                if (request != null) {

                    try {
                        JSONArray dataArray;

                        try {
                            // A missing or malformed data array becomes null, which only skips
                            // this page's copy; the chain still continues.
                            dataArray = response.getJSONObject().getJSONArray("data");
                        } catch (Exception e) {
                            dataArray = null;
                            e.printStackTrace();
                        }
                        if (dataArray != null && dataArray.length() > 0)
                            for (int i = 0; i < dataArray.length(); i++) {
                                // Here a bad element is logged and skipped, and the loop moves on,
                                // unlike the first-page copy, which stops.
                                try {
                                    allFriendsArray.put(dataArray.get(i));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        Bundle args = new Bundle();
                        args.putString(
                                "fields",
                                "friends"
                        );
                        args.putString(
                                "limit",
                                "50"
                        );
                        // Same retargeting as for the first page: friend_list path, friends field,
                        // limit 50, and this callback again.
                        GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                        nextRequest.setGraphPath("/" + SessionManager.getInstance(context).getFbId() + "/friend_list");
                        nextRequest.setCallback(graphCallback);
                        nextRequest.setParameters(args);
                        nextRequest.executeAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    JSONArray dataArray;
                    try {
                        dataArray = response.getJSONObject().getJSONArray("data");
                    } catch (Exception e) {
                        dataArray = null;
                        e.printStackTrace();
                    }
                    if (dataArray != null && dataArray.length() > 0) {

                        for (int i = 0; i < dataArray.length(); i++) {
                            try {
                                allFriendsArray.put(dataArray.get(i));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    // Runs even when the last page had no readable data, so the pages gathered
                    // earlier are still saved.
                    getDbcrud(GetFacebookDataHelper.this).insert_friendlist(allFriendsArray);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
