/*
 * Serializable bean for one car on an order: a String id, plate, type and driver fields, plus a
 * boolean check flag that starts false.
 */
package com.quasanix.jiyun.entity;

import java.io.Serializable;

/**
 * 运单中的车辆 (运单列表、运单详情和选择车辆共用). id 为字符串, check 只在选择车辆界面使用
 */
public class CarsData implements Serializable {
    private String id;
    private String carNum;
    private String carType;
    private String driverName;
    private String driverTel;
    /**
     * check is a primitive boolean, so it is false on every new instance until setCheck changes
     * it.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverTel() {
        return driverTel;
    }

    public void setDriverTel(String driverTel) {
        this.driverTel = driverTel;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
