/*
 * Car list page: data holds pageCount and a list of CarListBean rows, each a summary of one car.
 * pageCount is a String, so callers comparing it with a page index must parse it first. The row
 * list stays null until set and may also be empty.
 */
package com.quasanix.jiyun.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 车辆列表
 */
public class CarListData extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Page count as text; for example, "3" must be parsed to 3 before it can be compared with
         * the current page number.
         */
        private String pageCount;
        private List<CarListBean> carList;

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }

        public List<CarListBean> getCarList() {
            return carList;
        }

        public void setCarList(List<CarListBean> carList) {
            this.carList = carList;
        }

        public static class CarListBean {
            /**
             * id is a long here, while CarsData keeps car ids as Strings, so convert it when
             * moving a car from this list into a CarsData.
             */
            private long id;
            private String carNum;
            private String carType;
            /**
             * Gson's SerializedName maps the JSON key status onto statusX. Renaming the Java field
             * keeps the mapping, but changing the annotation value breaks it.
             */
            @SerializedName("status")
            private int statusX;
            /**
             * statusDesc is the text that comes alongside the numeric status, and nothing here
             * keeps the two in step.
             */
            private String statusDesc;
            private String driverName;
            private String driverTel;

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

            public int getStatusX() {
                return statusX;
            }

            public void setStatusX(int statusX) {
                this.statusX = statusX;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public void setStatusDesc(String statusDesc) {
                this.statusDesc = statusDesc;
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
        }
    }
}
