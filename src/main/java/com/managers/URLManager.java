/*
 * A serializable description of one feed request: the business object type it yields, base urls
 * for public and user calls or a whole url, ordered query params, and flags for caching, network
 * availability and forced refresh. The params map is final and handed out live, so callers fill it
 * through getParams, since there is no setter. BusinessObject keeps one of these in a
 * non-transient field, so it must stay Serializable for a feed object to be serialized.
 */
package com.managers;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Describes one feed request: its type, base urls and params (or a final url), and how it may be
 * cached and refreshed.
 */
public class URLManager implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum BusinessObjectType {
        Tracks, History, Albums, Artists, Geners, Playlists, Charts, TopCharts, User, Discover, Radios, AppList
    }

    public enum UserType {
        PRIVATE, PUBLIC
    }

    private BusinessObjectType businessObjectType;
    private BusinessObjectType parentBusinessObjectType;
    private UserType userType = UserType.PUBLIC;
    /**
     * networkAvailable, cachable and forceRefresh are boxed Booleans with defaults, so their
     * getters return non-null unless a caller passes null to a setter.
     */
    private Boolean networkAvailable = true;
    private String baseUrl;
    private String privateBaseUrl;
    private String finalUrl;
    private String className;
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    private Boolean cachable = false;
    private Boolean forceRefresh = false;
    /**
     * Fixed at true by its initializer, and no method assigns it.
     */
    private final Boolean refreshAllowed = true;

    public BusinessObjectType getBusinessObjectType() {
        return businessObjectType;
    }

    public void setBusinessObjectType(BusinessObjectType businessObjectType) {
        this.businessObjectType = businessObjectType;
    }

    public BusinessObjectType getParentBusinessObjectType() {
        return parentBusinessObjectType;
    }

    public void setNetworkAvailable(Boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public void setApiBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setUserApiUrl(String privateBaseUrl) {
        this.privateBaseUrl = privateBaseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPrivateBaseUrl() {
        return privateBaseUrl;
    }

    /**
     * Ordered as the params were put; FeedManager appends them to the base url in this order.
     */
    public LinkedHashMap<String, String> getParams() {
        return params;
    }

    /**
     * A whole url, used as it is instead of a base url and params.
     */
    public void setUrl(String url) {
        // Writes the same field as setFinalUrl, so the two setters are interchangeable and the
        // later call wins.
        finalUrl = url;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public UserType getUserType() {
        return userType;
    }

    public Boolean isCacheable() {
        return cachable;
    }

    public void setCachable(Boolean cachable) {
        this.cachable = cachable;
    }

    /**
     * A forced refresh skips the caches, both FetchTask's first delivery and Volley's.
     */
    public Boolean isRefreshRequired() {
        // Reads the same forceRefresh field as isForceRefresh.
        return forceRefresh;
    }

    public Boolean isRefreshAllowed() {
        return refreshAllowed;
    }

    public Boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(Boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
