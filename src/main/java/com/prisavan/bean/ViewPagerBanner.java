/*
 * Immutable pageId and url pair for a banner tap; JumpParam copies both values.
 */
package com.prisavan.bean;

/**
 * 轮播图跳转信息
 */
public class ViewPagerBanner {
    private final String pageId;
    private final String url;

    public ViewPagerBanner(String pageId, String url) {
        this.pageId = pageId;
        this.url = url;
    }

    public String getPageId() {
        return pageId;
    }

    public String getUrl() {
        return url;
    }
}
