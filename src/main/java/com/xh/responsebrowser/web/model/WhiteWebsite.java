/*
 * Plain record of one whitelist rule with a full constructor, an empty constructor and accessors.
 * The coded ints source, mode, type and mark carry the meanings noted on their fields. Nothing
 * here checks their ranges, so any int can be stored.
 */
package com.xh.responsebrowser.web.model;

/**
 * One whitelist rule from the server, also a row of WHITE_WEBSITE (no primary key; the pair
 * id + source is unique).
 */
public class WhiteWebsite {
    /**
     * A primitive, so an unset id reads as 0 rather than null.
     */
    private long id;
    /** 1 or 2; rules of source 2 are matched first */
    private int source;
    private String websiteName;
    private String websiteUrl;
    /** 1: domain rule (domainName), 2: exact URL rule (websiteUrl) */
    private int mode;
    /** 0: apply, 1: pass, 2: ask the server, 3: forbidden */
    private int type;
    /** 1/2: insert or update, 3: delete */
    private int mark;
    private String domainName;

    /**
     * Arguments follow field order; mode, type and mark are adjacent ints, so passing them in the
     * wrong order still compiles.
     */
    public WhiteWebsite(long id, int source, String websiteName, String websiteUrl, int mode,
                        int type, int mark, String domainName) {
        this.id = id;
        this.source = source;
        this.websiteName = websiteName;
        this.websiteUrl = websiteUrl;
        this.mode = mode;
        this.type = type;
        this.mark = mark;
        this.domainName = domainName;
    }

    /**
     * Leaves every int at 0. For type, 0 means apply, but 0 is not a listed code for source, mode
     * or mark.
     */
    public WhiteWebsite() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSource() {
        return this.source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getWebsiteName() {
        return this.websiteName;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public String getWebsiteUrl() {
        return this.websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the raw code; callers map values 0 to 3 to their actions themselves.
     */
    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMark() {
        return this.mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
