/*
 * Holds one visited site: its name, full link, host, icon and visit time, plus an id that starts
 * null unless a constructor or setId supplies it.
 */
package com.xh.responsebrowser.db;

import android.net.Uri;

public class HistoryDetail {
    private Long id;
    /**
     * site name 网站名称
     */
    private String siteName;
    /**
     * 网址
     */
    private String siteLink;
    /**
     * host xxx.com
     */
    private String siteHost;
    /**
     * 图标
     */
    private String siteImg;

    /**
     * 访问时间
     */
    private Long visitSiteTime;

    public HistoryDetail(String siteName, String siteUrl, String siteImg, Long visitSiteTime) {
        this.siteName = siteName;
        this.siteLink = siteUrl;
        this.siteHost = Uri.parse(siteUrl).getHost();
        this.siteImg = siteImg;
        this.visitSiteTime = visitSiteTime;
    }

    /**
     * Sets every field exactly as given; siteHost is not derived from siteLink in this
     * constructor.
     */
    public HistoryDetail(Long id, String siteName, String siteLink, String siteHost, String siteImg, Long visitSiteTime) {
        this.id = id;
        this.siteName = siteName;
        this.siteLink = siteLink;
        this.siteHost = siteHost;
        this.siteImg = siteImg;
        this.visitSiteTime = visitSiteTime;
    }

    public HistoryDetail() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSiteName() {
        return this.siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteLink() {
        return this.siteLink;
    }

    /**
     * Changing the link leaves siteHost as it was; the two are kept in step only by the
     * four-argument constructor.
     */
    public void setSiteLink(String siteLink) {
        this.siteLink = siteLink;
    }

    public String getSiteImg() {
        return this.siteImg;
    }

    public void setSiteImg(String siteImg) {
        this.siteImg = siteImg;
    }

    public Long getVisitSiteTime() {
        return this.visitSiteTime;
    }

    public void setVisitSiteTime(Long visitSiteTime) {
        this.visitSiteTime = visitSiteTime;
    }

    public String getSiteHost() {
        return this.siteHost;
    }

    public void setSiteHost(String siteHost) {
        this.siteHost = siteHost;
    }
}
