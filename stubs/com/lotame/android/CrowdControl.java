// Stand-in for the audience SDK's client, which can't be had here (see README.md).
package com.lotame.android;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the audience SDK's client. It sends nothing anywhere: a(type, value) collects an
 * event, g() starts the session, e() tells whether events may be sent (once the session started),
 * a() moves the collected events to the sent ones. a(timeout, unit) answers the audience profile
 * JSON only when one was set with setAudienceProfile, else null.
 */
public class CrowdControl {

    public enum Protocol {
        HTTP, HTTPS
    }

    private static final List<CrowdControl> instances = new ArrayList<CrowdControl>();
    private static String audienceProfile;

    private final int clientId;
    private final Protocol protocol;
    private boolean sessionStarted;
    private final List<String> collected = new ArrayList<String>();
    private final List<String> sent = new ArrayList<String>();

    public CrowdControl(Context context, int clientId) {
        this(context, clientId, Protocol.HTTP);
    }

    public CrowdControl(Context context, int clientId, Protocol protocol) {
        this.clientId = clientId;
        this.protocol = protocol;
        synchronized (instances) {
            instances.add(this);
        }
    }

    public synchronized void a(String type, String value) {
        collected.add(type + "=" + value);
    }

    public synchronized boolean e() {
        return sessionStarted;
    }

    public synchronized void a() throws IOException {
        sent.addAll(collected);
        collected.clear();
    }

    public synchronized void g() {
        sessionStarted = true;
    }

    public String a(long timeout, TimeUnit unit) throws IOException {
        return audienceProfile;
    }

    public static void setAudienceProfile(String json) {
        audienceProfile = json;
    }

    /**
     * The clients made so far, oldest first.
     */
    public static List<CrowdControl> getInstances() {
        synchronized (instances) {
            return new ArrayList<CrowdControl>(instances);
        }
    }

    public int getClientId() {
        return clientId;
    }

    public synchronized List<String> getSentEvents() {
        return new ArrayList<String>(sent);
    }
}
