package com.tv.willow;

/**
 * One navigation drawer row: an icon drawable and its text.
 */
public class ObjectDrawerItem {
    public int icon;
    public String name;

    public ObjectDrawerItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
