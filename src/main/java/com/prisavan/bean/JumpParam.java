/*
 * Copies a banner's pageId and url at construction for JumpManager.jump; a null banner throws.
 */
package com.prisavan.bean;

/**
 * 页面跳转参数
 */
public class JumpParam {
    private String pageId;
    private String url;

    public JumpParam(ViewPagerBanner banner) {
        pageId = banner.getPageId();
        url = banner.getUrl();
    }

    public String getPageId() {
        return pageId;
    }

    public String getUrl() {
        return url;
    }
}
