/*
 * Blocking GET requests over HttpURLConnection that turn every outcome into a value rather than an
 * exception. get gives an HttpResponse2 whose body is read as UTF-8 text, and getBitmap gives a
 * decoded Bitmap or null. Both read the whole body through readAll and disconnect on every path.
 */
package com.tortavo.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GETs for FeedManager.
 */
public class HttpManager {

    /**
     * Successful only for status 200; a failed connection gives an unsuccessful response.
     */
    public HttpResponse2 get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200, such as a 404 or a 500, ends here without the body
                // being read.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return new HttpResponse2(false, null);
                }
                // The body is decoded as UTF-8 whatever charset the server names.
                return new HttpResponse2(true, new String(readAll(connection.getInputStream()), "UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // A malformed url lands here too, since MalformedURLException is an IOException.
            return new HttpResponse2(false, null);
        }
    }

    /**
     * Null when the download fails or the body is no image.
     */
    public Bitmap getBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
                byte[] data = readAll(connection.getInputStream());
                // decodeByteArray returns null for bytes that are not an image, and that null
                // passes through as the result.
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
