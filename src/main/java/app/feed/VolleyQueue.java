/*
 * Holds one lazily created Volley RequestQueue for the process. It is built on first use with the
 * application context and an HTTP stack that uses the socket factory from
 * SslSocketFactoryProvider. Callers queue requests through addToRequestQueue.
 */
package app.feed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.tortavo.gaana.application.GaanaApplication;

public class VolleyQueue {
    private RequestQueue requestQueue;
    private static VolleyQueue instance;

    private VolleyQueue() {
        init();
    }

    public static VolleyQueue getInstance() {
        if (instance == null) {
            instance = new VolleyQueue();
        }
        return instance;

    }

    public RequestQueue getRequestQueue() {

        if (requestQueue == null){

            // The null URL rewriter leaves request URLs unchanged.
            requestQueue =  Volley.newRequestQueue(GaanaApplication.getContext(),new HurlStack(null, SslSocketFactoryProvider.getSocketFactory()));
        }

        return requestQueue;

    }

    public void init() {

    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.getPriority();
        getRequestQueue().add(req);

    }


}
