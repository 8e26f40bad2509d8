/*
 * Common model that Gson fills from feed JSON: the id, the token status and an entities list come
 * from the feed. The protected fields carry context set through setters, such as the request's
 * URLManager and its types. Subclasses narrow the list by overriding getArrListBusinessObj, and
 * getArrlistItem reaches the list through that override. Serializable lets whole objects be stored
 * and restored.
 */
package com.quanemex.models;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.managers.URLManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base of every feed model. Feeds are read with Gson skipping static and protected fields, so the
 * fields that a feed does not carry are protected.
 */
public class BusinessObject implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String businessObjId;

    @SerializedName("user_token_status")
    private String usertokenstatus;

    /**
     * Gson reads the wildcard by its bound, so items become plain BusinessObject instances.
     * Subclasses needing richer items declare their own field, as Tracks does.
     */
    @SerializedName("entities")
    private ArrayList<? extends BusinessObject> arrListBusinessObj;

    protected String name;
    protected URLManager.BusinessObjectType businessObjType;
    protected URLManager.BusinessObjectType parentBusinessObjType;
    /**
     * Serialized along with the object, so URLManager must stay Serializable.
     */
    protected URLManager urlManager;
    /**
     * Transient, so Java serialization drops it and it reads back as null; Gson also skips
     * transient fields by default.
     */
    protected transient VolleyError volleyError;

    public String getBusinessObjId() {
        return businessObjId;
    }

    public void setBusinessObjId(String businessObjId) {
        this.businessObjId = businessObjId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The items of a list feed; list models return the list their feed carries.
     */
    public ArrayList<? extends BusinessObject> getArrListBusinessObj() {
        return arrListBusinessObj;
    }

    public void setArrListBusinessObj(ArrayList<? extends BusinessObject> arrListBusinessObj) {
        this.arrListBusinessObj = arrListBusinessObj;
    }

    /**
     * Callers get whatever list the subclass override returns, typed loosely as ArrayList<?>.
     */
    public ArrayList<?> getArrlistItem() {
        return getArrListBusinessObj();
    }

    public URLManager.BusinessObjectType getBusinessObjType() {
        return businessObjType;
    }

    public void setBusinessObjType(URLManager.BusinessObjectType businessObjType) {
        this.businessObjType = businessObjType;
    }

    public void setParentBusinessObjType(URLManager.BusinessObjectType parentBusinessObjType) {
        this.parentBusinessObjType = parentBusinessObjType;
    }

    public URLManager getUrlManager() {
        return urlManager;
    }

    public void setUrlManager(URLManager urlManager) {
        this.urlManager = urlManager;
    }

    public void setVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
    }

    public String getUsertokenstatus() {
        return usertokenstatus;
    }
}
