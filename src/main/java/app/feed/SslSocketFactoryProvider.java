/*
 * Hands out the process-wide default SSL socket factory of HttpsURLConnection; no factory of its
 * own is built.
 */
package app.feed;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory of the feed requests' https connections.
 */
public class SslSocketFactoryProvider {

    public static SSLSocketFactory getSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
