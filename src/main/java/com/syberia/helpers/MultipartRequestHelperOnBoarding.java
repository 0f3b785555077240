package com.syberia.helpers;

import android.content.Context;

import com.android.volley.Response;
import com.syberia.utils.SessionManager;

import java.io.File;

/**
 * The multipart upload of the onboarding survey: the picture the user took for a survey answer.
 * It is a MultipartRequestHelper that takes the session from SessionManager and keeps no
 * transfer status.
 */
public class MultipartRequestHelperOnBoarding extends MultipartRequestHelper<String> {

    /**
     * @param fileSize         length of the file, the 100 percent of the progress
     * @param progressListener told the progress; may be null
     * @param tag              the request's queue tag, to cancel it by
     */
    public MultipartRequestHelperOnBoarding(Context context, String url, Response.ErrorListener errorListener,
                                            Response.Listener<String> listener, File file, long fileSize,
                                            MultipartProgressListener progressListener, String tag) {
        super(url, errorListener, listener, file, fileSize, null, 0,
                SessionManager.getInstance(context).getUserDetails(), progressListener, tag, "");
    }
}
