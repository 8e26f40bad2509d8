/*
 * Models a Gson-mapped payload whose "Item" array becomes a list of Section entries, each holding
 * an identifier, display names, link URLs, a template, a subsection string and a widget flag.
 * Sections exposes that list through the overridden getArrlistItem. Section resolves its display
 * name from two JSON keys and normalizes its yes/no and Boolean flags when they are read.
 */
package com.quanemex.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Sections extends BusinessObject {
    private static final long serialVersionUID = 1L;
    /**
     * Filled from the JSON key "Item"; it has no initializer, so it stays null when the key is
     * absent.
     */
    @SerializedName("Item")
    private ArrayList<Section> arrListSection;
    @Override
    public ArrayList<Section> getArrlistItem() {
        return arrListSection;
    }


    /**
     * Non-static inner class, so each Section instance is tied to an enclosing Sections instance.
     */
    public class Section extends BusinessObject {
        private static final long serialVersionUID = 1L;

        @SerializedName("ID")
        private String sectionId;

        @SerializedName("name")
        private String name;

        /**
         * Maps the capitalized "Name" key, distinct from the lowercase "name" above; getName picks
         * between the two.
         */
        @SerializedName("Name")
        private String moreAppsName;

        private String Thumb;
        private String URLScheme;
        private String iTunesURL;
        private String webURL;
        private String sectionurl;
        private String defaultname;
        private String defaulturl;
        private String defaulturl1;
        private String defaulturl2;
        private String template, widget;

        private String subsections;

        protected Boolean hasSubsectionReset = false;
        public Section() {

        }

        public String getDefaultname() {
            return defaultname;
        }

        public String getDefaulturl() {
            return defaulturl;
        }

        public String getDefaulturl1() {
            return defaulturl1;
        }

        public String getDefaulturl2() {
            return defaulturl2;
        }

        @Override
        public String getName() {
            // Lowercase "name" wins whenever it is non-null: {"Name":"Apps"} alone gives "Apps",
            // but {"name":"News","Name":"Apps"} gives "News".
            if(name == null)
                return moreAppsName;
            else
            return name;
        }

        public String getSectionId() {
            return sectionId;
        }

        public String getSectionurl() {
            return sectionurl;
        }

        public String getSubsections() {
            return subsections;
        }

        public String getTemplate() {
            return template;
        }

        public String getThumb() {
            return Thumb;
        }

        public String getURLScheme() {
            return URLScheme;
        }

        public String getWebURL() {
            return webURL;
        }

        public String getiTunesURL() {
            return iTunesURL;
        }

        public Boolean hasSubsectionReset() {
            // A null flag, for example from setSubsectionReset(null), is replaced by false and
            // stored, so the method never returns null.
            if(hasSubsectionReset == null) hasSubsectionReset = false;
            return hasSubsectionReset;
        }


        public boolean hasWidget() {
            // The match ignores case, so "Yes" and "YES" count; null or any other text, such as
            // "no" or "1", gives false.
            if(widget != null && widget.equalsIgnoreCase("yes"))
                return true;
            else
                return false;
        }

        public void setDefaultname(String defaultname) {
            this.defaultname = defaultname;
        }

        public void setDefaulturl(String defaulturl) {
            this.defaulturl = defaulturl;
        }

        /**
         * Writes only the lowercase field, so a non-null value here overrides moreAppsName in
         * getName.
         */
        @Override
        public void setName(String name) {
            this.name = name;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }

        public void setSubsectionReset(Boolean hasSubsectionReset) {
            this.hasSubsectionReset = hasSubsectionReset;
        }

        public void setSubsections(String subsections) {
            this.subsections = subsections;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

    }
}
