/*
 * Wraps a DataBean with a single long id; data may be null, but an absent id reads 0, because it
 * is a primitive.
 */
package com.quasanix.jiyun.entity;

/**
 * 添加车辆, 返回新车辆的id
 */
public class CarAddData extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
