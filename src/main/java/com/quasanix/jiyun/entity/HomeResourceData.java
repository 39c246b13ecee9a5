/*
 * Built only through its two-argument constructor, with a name and an int resource id; setters let
 * either be changed later.
 */
package com.quasanix.jiyun.entity;

/**
 * 首页底部标签: 标题和图标资源
 */
public class HomeResourceData {
    private String name;
    private int resId;

    public HomeResourceData(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
