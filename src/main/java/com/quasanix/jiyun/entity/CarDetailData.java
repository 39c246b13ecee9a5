/*
 * Car detail response: a data field holding one DataBean with the car's plate, type, region, load
 * weight, driver and document fields. DataBean implements Serializable, so it can be written with
 * Java serialization, for example as an Intent extra. The outer response class does not implement
 * Serializable, so only the inner bean travels that way.
 */
package com.quasanix.jiyun.entity;

import java.io.Serializable;

/**
 * 车辆详情
 */
public class CarDetailData extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 车辆详情返回时 carType 为类型名称, 添加和编辑提交时为类型id; 编辑时id随整个对象一起提交
     */
    public static class DataBean implements Serializable {
        /**
         * id is a primitive long, so it reads 0 until set rather than null.
         */
        private long id;
        private String carNum;
        /**
         * Because carType holds a name in one direction and an id in the other, check which way
         * the bean is going before reading or writing it. A name read back from a detail response
         * must be replaced with a type id before the bean is submitted again.
         */
        private String carType;
        private String province;
        private String city;
        private String districts;
        /**
         * transitWeight is text; no unit or numeric check is applied here.
         */
        private String transitWeight;
        private String driverName;
        private String driverTel;
        private String driverCardNum;
        /**
         * carCardPath and driverCardPath are stored as given, and nothing here checks whether they
         * are local paths or remote ones.
         */
        private String carCardPath;
        private String driverCardPath;
        /**
         * The two identity fields are independent slots, so writing one leaves the other
         * unchanged.
         */
        private String corporateIdentity;
        private String corporateIdentity2;

        public long getId() {
            return id;
        }

        public void setId(long id) {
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

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistricts() {
            return districts;
        }

        public void setDistricts(String districts) {
            this.districts = districts;
        }

        public String getTransitWeight() {
            return transitWeight;
        }

        public void setTransitWeight(String transitWeight) {
            this.transitWeight = transitWeight;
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

        public String getDriverCardNum() {
            return driverCardNum;
        }

        public void setDriverCardNum(String driverCardNum) {
            this.driverCardNum = driverCardNum;
        }

        public String getCarCardPath() {
            return carCardPath;
        }

        public void setCarCardPath(String carCardPath) {
            this.carCardPath = carCardPath;
        }

        public String getDriverCardPath() {
            return driverCardPath;
        }

        public void setDriverCardPath(String driverCardPath) {
            this.driverCardPath = driverCardPath;
        }

        public String getCorporateIdentity() {
            return corporateIdentity;
        }

        public void setCorporateIdentity(String corporateIdentity) {
            this.corporateIdentity = corporateIdentity;
        }

        public String getCorporateIdentity2() {
            return corporateIdentity2;
        }

        public void setCorporateIdentity2(String corporateIdentity2) {
            this.corporateIdentity2 = corporateIdentity2;
        }
    }
}
