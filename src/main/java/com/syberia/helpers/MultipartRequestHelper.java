package com.syberia.helpers;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.syberia.db.DatabaseCRUD;
import com.syberia.utils.SessionManager;
import com.syberia.utils.Urls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley POST that uploads one file (a bill picture or a zip of them) as multipart/form-data, in
 * a part named {@value #FILE_PART_NAME}. While the body is written it reports the share of the
 * file written so far to the progress listener (out of 200) and, when a DatabaseCRUD is given,
 * stores it as the bill's transfer status (in percent). The answer is delivered as its body text.
 *
 * @param <T> unused by the request; callers name it with a wildcard or leave the type raw
 */
public class MultipartRequestHelper<T> extends Request<String> {

    /**
     * Name of the form part that carries the file.
     */
    public static final String FILE_PART_NAME = "billImage";

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    private static final int UPLOAD_TIMEOUT_MS = 60000;

    /**
     * Told how much of the file has been written. The request-side members mirror Volley's
     * Request; the implementers may use them for their own request work, the upload does not call
     * them.
     */
    public interface MultipartProgressListener {
        /**
         * @param transferred bytes of the file written so far
         * @param progress    that amount out of 200 for the whole file (twice the percent)
         */
        void transferred(long transferred, int progress);

        byte[] getBody() throws AuthFailureError;

        void deliverResponse(String response);

        Response<String> parseNetworkResponse(NetworkResponse response);

        default String getBodyContentType() {
            return null;
        }
    }

    private final Response.Listener<String> listener;
    private final File file;
    private final long fileSize;
    private final DatabaseCRUD dbCrud;
    private final int billId;
    private final Map<String, String> sessionData;
    private final MultipartProgressListener progressListener;
    private final String fileName;
    private final String boundary = "----upload" + System.currentTimeMillis();

    /**
     * @param fileSize         length of the file, the 100 percent of the progress
     * @param dbCrud           where the transfer status of bill billId is stored; null stores none
     * @param sessionData      the user's session (SessionManager.getUserDetails()), for the
     *                         Authorization header
     * @param progressListener told the progress; may be null
     * @param tag              the request's queue tag, to cancel it by
     * @param imageName        name the file is sent under; empty sends the file's own name
     */
    public MultipartRequestHelper(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                                  File file, long fileSize, DatabaseCRUD dbCrud, int billId,
                                  HashMap<String, String> sessionData, MultipartProgressListener progressListener,
                                  String tag, String imageName) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.file = file;
        this.fileSize = fileSize;
        this.dbCrud = dbCrud;
        this.billId = billId;
        this.sessionData = sessionData;
        this.progressListener = progressListener;
        this.fileName = imageName != null && !imageName.isEmpty() ? imageName : file.getName();
        setTag(tag);
        setShouldCache(false);
        // The callers restart the whole upload on an error, so Volley does not retry it.
        setRetryPolicy(new DefaultRetryPolicy(UPLOAD_TIMEOUT_MS, 0, 1f));
    }

    /**
     * The Basic auth of the session's user id and session id, as NetworkHelper sends it, with the
     * API version and the session digest of a request without params.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        String userId = sessionData != null ? sessionData.get(SessionManager.KEY_USERID) : null;
        String sessionId = sessionData != null ? sessionData.get(SessionManager.KEY_SESSIONID) : null;
        String credentials = userId + ":" + sessionId;
        headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
        headers.put("Api-Version", String.valueOf(Urls.apiVersion));
        headers.put("platform", "android");
        headers.put("session", new ButtonIdDigestHelper().getSession(""));
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            writeText(body, TWO_HYPHENS + boundary + LINE_END);
            writeText(body, "Content-Disposition: form-data; name=\"" + FILE_PART_NAME + "\"; filename=\"" + fileName + "\"" + LINE_END);
            writeText(body, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
            writeFile(body);
            writeText(body, LINE_END + TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            throw new AuthFailureError("Could not read the file to upload", e);
        }
        return body.toByteArray();
    }

    private void writeFile(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long written = 0;
            int lastProgress = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                int progress = fileSize > 0 ? (int) (written * 100 / fileSize) : 100;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    reportProgress(written, progress);
                }
            }
        } finally {
            in.close();
        }
    }

    private void reportProgress(long written, int progress) {
        if (progressListener != null) {
            // The listeners count a whole file as 200: they halve it for their 0-100 bars and leave
            // 200 to the server's answer. The stored status below stays a percent (the service
            // resends a bill while it is at most 100).
            progressListener.transferred(written, progress * 2);
        }
        if (dbCrud != null) {
            dbCrud.update_bill_upload_details(billId, progress);
        }
    }

    private static void writeText(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
