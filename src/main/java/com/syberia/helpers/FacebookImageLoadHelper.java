/*
 * Downloads an image with a blocking Apache HTTP GET and decodes it into a Bitmap. It returns null
 * when the download fails or the bytes cannot be decoded. Each call creates its own client and
 * shuts it down in the finally block.
 */
package com.syberia.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class FacebookImageLoadHelper {

    public Bitmap getFbImage(String url) {
        HttpGet httpRequest = null;
        Bitmap bm = null;
        HttpClient httpclient = null;

        try {
            // URI.create throws on a malformed url; the catch below then leaves bm null.
            httpRequest = new HttpGet(URI.create(url));

            httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient
                    .execute(httpRequest);

            HttpEntity entity = response.getEntity();
            // Buffering reads the whole body into memory before decoding starts.
            BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
            InputStream is = bufHttpEntity.getContent();

            // decodeStream yields null when the bytes are not a decodable image.
            bm = BitmapFactory.decodeStream(is);

            httpRequest.abort();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on both success and failure, so a second abort after the earlier one is
            // harmless.
            if (httpRequest != null) {
                httpRequest.abort();
            }
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }

        return bm;
    }
}
