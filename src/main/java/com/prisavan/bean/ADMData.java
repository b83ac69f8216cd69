/*
 * Holds an ad list as beans whose fields have only getters; BannerPagerAdapter shows each bean's
 * img.
 */
package com.prisavan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告列表
 */
public class ADMData {
    /**
     * Starts as an empty list rather than null whenever the no-arg constructor runs.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        /** 图片地址 */
        private String img;
        /** 跳转页面 */
        private String pageId;
        /** 跳转链接 */
        private String url;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getPageId() {
            return pageId;
        }

        public String getUrl() {
            return url;
        }
    }
}
