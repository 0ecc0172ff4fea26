/*
 * Plain holder of a site's host, title and logo URL. It has a full constructor, an empty
 * constructor paired with setters, and accessors. Nothing is validated, so any field may be null.
 */
package com.xh.responsebrowser.db;

/**
 * Title and logo fetched for one site, keyed by its host (the top private domain).
 */
public class HostInfo {
    /** Primary key: one row per host. */
    private String host;
    private String title;
    private String logoUrl;

    public HostInfo(String host, String title, String logoUrl) {
        this.host = host;
        this.title = title;
        this.logoUrl = logoUrl;
    }

    public HostInfo() {
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public String toString() {
        // Prints all three fields; a null field shows as the text null.
        return "HostInfo{host=" + host + ", title=" + title + ", logoUrl=" + logoUrl + "}";
    }
}
