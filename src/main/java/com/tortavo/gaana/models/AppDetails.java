/*
 * Gson binds the promoted-apps feed onto this model: the "apps" array becomes a list of AppDetail
 * entries, and getArrlistItem hands that list to code that works on any BusinessObject. Each entry
 * keeps the feed's values as strings, and the version code is not parsed into a number.
 */
package com.tortavo.gaana.models;

import com.google.gson.annotations.SerializedName;
import com.quanemex.models.BusinessObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The promoted apps list: for each app its package, the version code of its latest release and
 * the abbreviations that stand for "update available" and "latest installed".
 */
public class AppDetails extends BusinessObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the feed has no "apps" key; getArrlistItem returns this same list, not a copy.
     */
    @SerializedName("apps")
    private ArrayList<AppDetail> arrListAppDetail;

    @Override
    public ArrayList<AppDetail> getArrlistItem() {
        return arrListAppDetail;
    }

    public static class AppDetail implements Serializable {
        private static final long serialVersionUID = 1L;

        private String packagename;
        private String versioncode;
        @SerializedName("abbreviation_update")
        private String abbreviationUpdate;
        @SerializedName("abbreviation_latest")
        private String abbreviationLatest;

        public String getPackagename() {
            return packagename;
        }

        public String getVersioncode() {
            return versioncode;
        }

        public String getAbbreviationUpdate() {
            return abbreviationUpdate;
        }

        public String getAbbreviationLatest() {
            return abbreviationLatest;
        }
    }
}
