/*
 * Maps numeric page types to names by array index.
 */
package com.prisavan.utils;

/**
 * 广告页面类型与页面名称的对应
 */
public class AdPageUtil {
    /** 页面类型 1 起依次对应的页面名称 */
    private static final String[] PAGE_NAMES = {"首页", "考点练习", "历年真题", "模拟测试", "每日一练", "考前押题",
            "高频题库", "章节课", "精选", "我的", "推广中心", "题库", "热卖", "学习", "发现", "0元课", "干货", "上课", "练习"};

    /**
     * @param pageType 页面类型
     * @return 页面名称，未知类型返回 "未知页面"
     */
    public static String getPageName(String pageType) {
        try {
            // Type n reads entry n-1, so "1" gives 首页. "0", "20", null and non-numeric text throw,
            // and the exception is caught.
            return PAGE_NAMES[Integer.parseInt(pageType) - 1];
        } catch (RuntimeException e) {
            return "未知页面";
        }
    }
}
