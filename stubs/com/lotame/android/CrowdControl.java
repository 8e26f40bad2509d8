// Stand-in for the audience SDK's client, which can't be had here (see README.md).
package com.lotame.android;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the audience SDK's client. It sends nothing anywhere: add(type, value) collects an
 * event, startSession() starts the session, isInitialized() tells whether events may be sent (once
 * the session started), bcp() moves the collected events to the sent ones. getAudienceJSON answers
 * the audience profile JSON only when one was set with setAudienceProfile, else null.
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

    public synchronized void add(String type, String value) {
        collected.add(type + "=" + value);
    }

    public synchronized boolean isInitialized() {
        return sessionStarted;
    }

    public synchronized void bcp() throws IOException {
        sent.addAll(collected);
        collected.clear();
    }

    public synchronized void startSession() {
        sessionStarted = true;
    }

    /**
     * Unlike the SDK, which fetches the profile from its server within the timeout, this stub
     * ignores timeout and unit and fetches nothing: every client answers the same static string,
     * which stays null until setAudienceProfile is called.
     */
    public String getAudienceJSON(long timeout, TimeUnit unit) throws IOException {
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
