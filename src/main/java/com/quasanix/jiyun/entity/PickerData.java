/*
 * Holds one selectable picker entry as a mutable id and display-name string pair, both set by the
 * constructor and changeable later.
 */
package com.quasanix.jiyun.entity;

/**
 * 列表选择器的一项: 选中后名称显示在控件上, id 放进控件的tag
 */
public class PickerData {
    private String id;
    private String name;

    public PickerData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
