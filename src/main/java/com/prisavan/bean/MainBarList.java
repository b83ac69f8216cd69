/*
 * One bottom-bar entry. The int type is stored as text, so 8 becomes "8" and matches
 * MainBarAdapter's string comparisons; an icon of 0 makes the adapter use its default icon.
 */
package com.prisavan.bean;

/**
 * 底部导航项
 */
public class MainBarList {
    private int icon;
    private String title;
    private String type;

    public MainBarList(int icon, String title, int type) {
        this.icon = icon;
        this.title = title;
        this.type = String.valueOf(type);
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
