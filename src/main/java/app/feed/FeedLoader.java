/*
 * Process-wide entry point that prepares a URLManager with connectivity and API base URLs, then
 * starts a FetchTask for it.
 */
package app.feed;

import android.content.Context;

import com.tortavo.services.RetrievalListener;
import com.tortavo.utilities.Util;
import com.managers.URLManager;

public class FeedLoader {


    private static FeedLoader instance;
    private static Context appContext;


    public static FeedLoader getInstance(Context context) {
        // Overwritten on every call, so fetch uses the latest context for its connectivity check.
        appContext = context;
        if (instance == null) {
            synchronized (FeedLoader.class) {
                if (instance == null) {
                    instance = new FeedLoader();
                }
            }
        }
        return instance;
    }

    private void startFetch(RetrievalListener retrievalListener, URLManager urlManager) {
        new FetchTask(this, retrievalListener, urlManager).execute();

    }

    public void fetch(final RetrievalListener retrievalListener, URLManager urlManager, Boolean isNetwork) {
        // Connectivity is sampled once here, before the task reads the URLManager.
        urlManager.setNetworkAvailable(Util.isNetworkConnected(appContext));
        String domain = "https://api.music.example/index.php?";
        urlManager.setApiBaseUrl(domain);
        urlManager.setUserApiUrl("https://api.music.example/user.php?");
        startFetch(retrievalListener, urlManager);
    }
}
