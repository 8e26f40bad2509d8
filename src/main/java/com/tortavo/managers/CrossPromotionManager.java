/*
 * Reports which apps from a remote promotion list are installed on the device, as arrays of
 * abbreviations handed to a listener. Setting a listener starts a lookup: installed package names
 * and version codes are snapshotted, then either the details cached in a private file are reused
 * while the last fetch time in SharedPreferences is inside the freshness window, or fresh JSON is
 * fetched on a worker thread, parsed with Gson, cached and timestamped. getInfo matches listed
 * packages against the snapshot and posts message 0 to the Handler, which calls the listener;
 * failures end in noAppList, either through message 1 or by a direct call. The result lists are
 * shared fields cleared at the start of each lookup.
 */
package com.tortavo.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tortavo.gaana.models.AppDetails;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CrossPromotionManager {
    
    /**
     * Finds which of the promoted apps are installed and reports their
     * abbreviations to the listener.
     */

    private SharedPreferences prefs;
    /**
     * Shared by the cache check and the worker thread, which commits the new fetch time through
     * it.
     */
    private SharedPreferences.Editor editor;

    /**
     * Time in milliseconds of the last successful fetch; a stored 0 means no fetch has been
     * recorded yet.
     */
    private Long date_firstLaunch;
    /**
     * Number of days the cached details stay fresh after date_firstLaunch.
     */
    private int days_to_prompt;

    private final String APP_DETAIL_URL = "http://push.example/mobileapp/appdetails?platform=android";
    /**
     * Default window, written back to preferences the first time no stored value is found.
     */
    private final int DAYS_UNTIL_PROMPT_REMIND = 1;

    private Context mContext;

    /**
     * Parallel to appInstalledVersionCodes: entry i of one belongs to entry i of the other, which
     * getInfo relies on through indexOf.
     */
    private ArrayList<String> appInstalledNames;
    private ArrayList<Integer> appInstalledVersionCodes;
    
    /**
     * Private app file holding the last fetched AppDetails in Java serialization form.
     */
    private final String APP_DETAILS_PERSISTANCE_FILE_NAME = "APP_DETAILS_PERSISTANCE_FILE_NAME.DAT";
    /**
     * installedTimesApp receives every matched abbreviation, the tortavo subset and the cached
     * details; noAppList signals that no details could be obtained.
     */
    public interface AppListListener {
        public void installedTimesApp(String[] timesAppAbbrvn,
                String[] tortaVoAppAbbrvn, AppDetails appdetails);

        public void noAppList();
    }

    /**
     * Set on every setAppListListener call. When true, matching packages starting with
     * "com.quanemex." are also collected into tortavo.
     */
    boolean isTortaVo = false;
    /**
     * Subset of timesapps for matching packages starting with "com.quanemex.", filled only when
     * isTortaVo is true.
     */
    private ArrayList<String> tortavo;
    private ArrayList<String> timesapps;

    /**
     * Building the manager starts no lookup. The handler field is created here too, so
     * construction needs a thread with a Looper, and listener calls run on that thread.
     */
    public CrossPromotionManager(Context mCtxt) {
        mContext = mCtxt;
        appInstalledNames = new ArrayList<String>();
        appInstalledVersionCodes = new ArrayList<Integer>();
        tortavo = new ArrayList<String>();
        timesapps = new ArrayList<String>();

    }

    /**
     * Starts a lookup at once, with the tortavo flag off.
     */
    public void setAppListListener(AppListListener listener) {
        mAppListListener = listener;
        setAppListListener(listener, false);
    }

    private AppListListener mAppListListener;

    /**
     * The cache path runs on the calling thread; only the network path moves to a worker thread.
     */
    public void setAppListListener(AppListListener listener, boolean flag) {

        mAppListListener = listener;
       
        isTortaVo = flag;
        
        getAppDetails();
    }

    private void getAppDetails() {
        // Without this clearing, a second lookup would append to the previous results.
        appInstalledNames.clear();
        appInstalledVersionCodes.clear();
        tortavo.clear();
        timesapps.clear();

        List<PackageInfo> packagesinstalled = mContext.getPackageManager()
                .getInstalledPackages(PackageManager.GET_META_DATA);
        for (PackageInfo i : packagesinstalled) {

            appInstalledNames.add(i.packageName);
            appInstalledVersionCodes.add(i.versionCode);
        }
        prefs = mContext.getSharedPreferences("CROSS_PROMOTION", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Reading 0 skips the freshness check and goes straight to the network.
        date_firstLaunch = prefs.getLong("CROSS_PROMOTION_FIRST_LAUNCH", 0);
        // If a fetch time is saved, reuse the cached details while they are still fresh
        if (date_firstLaunch != 0) {
            days_to_prompt = prefs.getInt("CROSS_PROMOTION_DAYS_TO_PROMPT", 0);
            // A stored 0 becomes 1 day and is saved, so later lookups read 1.
            if (days_to_prompt == 0) {
                days_to_prompt = DAYS_UNTIL_PROMPT_REMIND;
                editor.putInt("CROSS_PROMOTION_DAYS_TO_PROMPT", days_to_prompt);
                editor.commit();
            }
            // Example: fetched at time T with a 1-day window gives T + 86,400,000 ms. The 1000L
            // makes the final product long; with an int 1000, 25 days (2,160,000,000) would
            // overflow.
            if (System.currentTimeMillis() < date_firstLaunch
                    + (days_to_prompt * 24 * 60 * 60 * 1000L)) {
                // Within the window no fetch happens even if the cache is unusable; a failed read
                // has already called noAppList directly.
                AppDetails appDetails = (AppDetails) readObjectFromFile(false);
                if (appDetails != null) {
                    getInfo(appDetails);
                }
                return;
            }
        }
        // Reached when no fetch time is stored or the window has passed.
        executeRequest();
    }

    private void executeRequest() {
        Log.d("crossplateform", "in executeRequest");

        // Network work runs off the calling thread, and its results reach the listener through
        // handler messages.
        Thread t = new Thread() {
            public void run() {
                HttpGet httpGet = new HttpGet(APP_DETAIL_URL);
                HttpClient client = new DefaultHttpClient();
                try {

                    HttpResponse execute = client.execute(httpGet);
                    String content = EntityUtils.toString(execute.getEntity());
                    Gson gson = new Gson();
                    AppDetails appDetails = gson.fromJson(content,
                            AppDetails.class);
                    // Written before getInfo because the handler's message 0 reads this file back
                    // to pass the details to the listener.
                    witeObjectToFile(appDetails, true);
                    getInfo(appDetails);
                    // The time is saved only after a successful parse, so after a failure the next
                    // lookup tries the network again.
                    date_firstLaunch = System.currentTimeMillis();

                    editor.putLong(
                            "CROSS_PROMOTION_FIRST_LAUNCH", date_firstLaunch);

                    editor.commit();
                } catch (ParseException p) {
                    // Any failure falls back to the cached file even if stale; with no usable
                    // cache the listener is told there is no list.
                    AppDetails appDetails = (AppDetails) readObjectFromFile(true);
                    if (appDetails != null) {
                        getInfo(appDetails);
                    } else
                        handler.sendEmptyMessage(1);

                } catch (IOException e) {
                    AppDetails appDetails = (AppDetails) readObjectFromFile(true);
                    if (appDetails != null) {
                        getInfo(appDetails);
                    } else
                        handler.sendEmptyMessage(1);

                } catch (Exception e) {
                    AppDetails appDetails = (AppDetails) readObjectFromFile(true);
                    if (appDetails != null) {
                        getInfo(appDetails);
                    } else
                        handler.sendEmptyMessage(1);

                }

                super.run();
            }

        };
        t.start();
    }

    /**
     * For each listed package that is installed: if the listed version code differs from the
     * installed one, in either direction, the update abbreviation is used, otherwise the latest
     * one. Example: listed 5, installed 4, gives the update abbreviation. Packages that are not
     * installed are skipped.
     */
    private void getInfo(AppDetails appDetails) {
        if (appDetails != null) {
            final ArrayList<AppDetails.AppDetail> appList = appDetails.getArrlistItem();
            for (int i = 0; i < appList.size(); i++) {
                AppDetails.AppDetail item = appList.get(i);
                if (appInstalledNames.contains(item.getPackagename())) {
                    if (!(Integer.valueOf(item.getVersioncode()).equals(appInstalledVersionCodes
                            .get(appInstalledNames.indexOf(item
                                    .getPackagename()))))) {
                        if (isTortaVo
                                && item.getPackagename().startsWith(
                                        "com.quanemex.")) {
                            tortavo.add(item.getAbbreviationUpdate());
                        }
                        timesapps.add(item.getAbbreviationUpdate());
                    } else {
                        if (isTortaVo
                                && item.getPackagename().startsWith(
                                        "com.quanemex.")) {
                            tortavo.add(item.getAbbreviationLatest());
                        }
                        timesapps.add(item.getAbbreviationLatest());
                    }
                }
            }
            // Posted even when nothing matched, so the listener then receives empty arrays.
            handler.sendEmptyMessage(0);
        }

    }

    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                String[] _timesApps = new String[timesapps.size()];
                _timesApps = timesapps.toArray(_timesApps);
                String[] _tortaVo = new String[tortavo.size()];
                _tortaVo = tortavo.toArray(_tortaVo);
                // The file is read again here; if that read fails, noAppList is called and the
                // details passed on are null.
                AppDetails appDetails = (AppDetails) readObjectFromFile(false);
                mAppListListener.installedTimesApp(_timesApps, _tortaVo, appDetails);
                break;
            case 1:
                mAppListListener.noAppList();
                break;
            default:
                break;
            }

        }

    };
    
    /**
     * The flag selects how failure is reported: true posts message 1 (usable from the worker
     * thread), false calls the listener directly on the current thread. A missing file, as before
     * any fetch, also counts as failure, and null is returned.
     */
    private Object readObjectFromFile(boolean wantHandlerMessageToBeSent) {
        Object returnObject = null;
        ObjectInputStream objectInputStream = null;
        FileInputStream inputStream = null;
        try {
            inputStream = mContext
                    .getApplicationContext()
                    .openFileInput(APP_DETAILS_PERSISTANCE_FILE_NAME);
            objectInputStream = new ObjectInputStream(
                    inputStream);
            returnObject = objectInputStream.readObject();
        } catch (Exception e) {
            if (wantHandlerMessageToBeSent) {
                handler.sendEmptyMessage(1);
            } else {
                mAppListListener.noAppList();
            }
        } finally {
            // Closing the object stream also closes the file stream it wraps.
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    if (wantHandlerMessageToBeSent) {
                        handler.sendEmptyMessage(1);
                    } else {
                        mAppListListener.noAppList();
                    }
                }
            } else if (inputStream != null) {
                // The object stream could not be made (an empty or corrupt file): close the file.
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return returnObject;
    }

    /**
     * MODE_PRIVATE replaces any earlier cache file. Failures are reported the same way as in
     * readObjectFromFile.
     */
    private void witeObjectToFile(Object persisObj,
            boolean wantHandlerMessageToBeSent) {
        ObjectOutputStream objectOutputStream = null;
        try {
            FileOutputStream fout = mContext.openFileOutput(
                    APP_DETAILS_PERSISTANCE_FILE_NAME, Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(fout);
            objectOutputStream.writeObject(persisObj);
            fout.getFD().sync();
        } catch (Exception e) {
            e.printStackTrace();
            if (wantHandlerMessageToBeSent) {
                handler.sendEmptyMessage(1);
            } else {
                mAppListListener.noAppList();
            }
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    if (wantHandlerMessageToBeSent) {
                        handler.sendEmptyMessage(1);
                    } else {
                        mAppListListener.noAppList();
                    }
                }
            }
        }
    }


}
