/*
 * Holds data, whose cars list reuses CarsData, so each entry carries the check flag; the list may
 * be null, empty or hold several cars.
 */
package com.quasanix.jiyun.entity;

import java.util.List;

/**
 * 选择车辆
 */
public class ChooseCarData extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<CarsData> cars;

        public List<CarsData> getCars() {
            return cars;
        }

        public void setCars(List<CarsData> cars) {
            this.cars = cars;
        }
    }
}
