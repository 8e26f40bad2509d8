/*
 * Handles the install referrer broadcast: it passes the referrer to DeviceResourceManager, saves
 * it in the private "referrer" preferences, forwards the intent to the MobileAppTracker Tracker,
 * then may send a one-time install event to Google Analytics. onReceive stores the referrer and
 * then calls callReferrerEvent. callReferrerEvent reads the referrer back into the referrerValue
 * field and starts Send1stTimeEvent unless the referrerEvent flag is already true.
 * Send1stTimeEvent posts a form-encoded hit on a background thread and sets the flag only after
 * the response body has been read, so a failed post leaves the flag false and a later broadcast
 * tries again.
 */
package com.tortavo.gaana.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.quanemex.player.R;
import com.tortavo.managers.DeviceResourceManager;
import com.mobileapptracker.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class GaanaCampaignTrackingReceiver extends BroadcastReceiver {
    private final static String LOG_TAG = "GaanaCampaignTrackingReceiver";
    private Context mContext;
    String referrerValue ="";
    /**
     * Runs the post on a new thread because the HTTP call blocks. The thread reads mContext and
     * referrerValue when it runs, so it uses whatever values were last set before that point.
     */
    private void Send1stTimeEvent() {
        Thread thread = new Thread() {
            @Override
            public void run() {

                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost("http://www.google-analytics.com/collect?");
                InputStream inputStream = null;
                try {
                    SharedPreferences preferences = mContext.getSharedPreferences("referrer", Context.MODE_PRIVATE);
                    // The device's ANDROID_ID is sent as cid, so every hit from one device carries
                    // the same id.
                    String value = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("v", "1"));
                    nameValuePairs.add(new BasicNameValuePair("tid", "UA-XXXXXXXX-X"));
                    nameValuePairs.add(new BasicNameValuePair("cid", value));
                    nameValuePairs.add(new BasicNameValuePair("t", "event"));
                    nameValuePairs.add(new BasicNameValuePair("ec", mContext.getResources().getString(R.string.app_name)));
                    nameValuePairs.add(new BasicNameValuePair("ea", "install"));
                    nameValuePairs.add(new BasicNameValuePair("el", referrerValue));
                    nameValuePairs.add(new BasicNameValuePair("ev", "0"));
                    nameValuePairs.add(new BasicNameValuePair("an", mContext.getResources().getString(R.string.app_name)));
                    // If getPackageInfo throws NameNotFoundException, the catch below swallows it,
                    // nothing is posted and the flag stays unset.
                    nameValuePairs.add(new BasicNameValuePair("av", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName));
                    nameValuePairs.add(new BasicNameValuePair("ua", "Android"));
                    nameValuePairs.add(new BasicNameValuePair("ul", "en-us"));
                    post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = client.execute(post);

                    inputStream = response.getEntity().getContent();

                    BufferedReader bufferedReader =
                            new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder builder = new StringBuilder();
                    for (String line = null; (line = bufferedReader.readLine()) != null; ) {
                        builder.append(line);
                    }
                    // This line is reached only when the post and the full read finished without
                    // an exception. From then on the referrerEvent flag blocks every later send.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("referrerEvent", true);
                    editor.apply();
                    post.abort();
                } catch (ClientProtocolException e) {
                } catch (IOException e) {
                } catch (PackageManager.NameNotFoundException e) {
                } finally {
                    // Runs on success and on failure alike, and releases the client's connections.
                    client.getConnectionManager().shutdown();
                }


            }
        };
        thread.start();

    }
    private void callReferrerEvent() {
        SharedPreferences preferences  = mContext.getSharedPreferences("referrer", Context.MODE_PRIVATE);
        // Reads back the value that onReceive has just stored. If the key is absent, the default
        // "Nothing" is returned, and it passes the length check below.
        referrerValue = preferences.getString("referrer","Nothing");
        // An empty referrer skips the event entirely, so a broadcast whose intent had no referrer
        // extra sends nothing.
        if(referrerValue.trim().length()>0){
            //Google referrer
            if(!preferences.getBoolean("referrerEvent",false))
                Send1stTimeEvent();
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;
        String referrer = null;
        try {
            // A null extra is replaced by an empty string, so in that case both stores receive ""
            // rather than null.
            referrer = intent.getStringExtra("referrer");

            if (referrer == null) {
                referrer = "";
                Log.w(LOG_TAG, "Error: Unable to get Referrer from Google PlayStore - NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DeviceResourceManager.getInstance(mContext).addToSharedPref("PREFERENCE_KEY_INSTALL_REFERRER", referrer, false);

        // Pass through to MobileAppTracker
        Tracker referralTool = new Tracker();
        referralTool.onReceive(context, intent);

        // apply updates the in-memory preference values at once, so callReferrerEvent, which reads
        // right after, sees the new string even before the disk write completes.
        SharedPreferences preferences  = context.getSharedPreferences("referrer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("referrer", referrer);
        editor.apply();
        callReferrerEvent();
    }
}
