/*
 * Order list response: DataEntity holds the page count, three per-category counts and a list of
 * OrderListEntity rows. Each row carries an id, code, time, an int status with its text
 * description, load and unload address strings, item lines, a note, cars and a total price. Cars
 * reuse the shared CarsData bean. The item lines use ItemsEntity, which is a separate class from
 * OrderDetailData's ItemsBean even though both hold breed, num and weight. None of these classes
 * implements Serializable, unlike the detail beans.
 */
package com.quasanix.jiyun.entity;

import java.util.List;

/**
 * 运单列表
 */
public class OrderData extends BaseData {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * pageCount is text, so parse it before comparing it with a page index.
         */
        private String pageCount;
        /**
         * The three counts are Strings kept beside the page data. They are independent of each
         * other and of orderList, and nothing here keeps them consistent with the list length.
         */
        private String assignOrderCount;
        private String transportOrderCount;
        private String returnOrderCount;
        private List<OrderListEntity> orderList;

        public String getPageCount() {
            return pageCount;
        }

        public void setPageCount(String pageCount) {
            this.pageCount = pageCount;
        }

        public String getAssignOrderCount() {
            return assignOrderCount;
        }

        public void setAssignOrderCount(String assignOrderCount) {
            this.assignOrderCount = assignOrderCount;
        }

        public String getTransportOrderCount() {
            return transportOrderCount;
        }

        public void setTransportOrderCount(String transportOrderCount) {
            this.transportOrderCount = transportOrderCount;
        }

        public String getReturnOrderCount() {
            return returnOrderCount;
        }

        public void setReturnOrderCount(String returnOrderCount) {
            this.returnOrderCount = returnOrderCount;
        }

        public List<OrderListEntity> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListEntity> orderList) {
            this.orderList = orderList;
        }

        public static class OrderListEntity {
            /**
             * id is a long here, and the detail bean has no id field of its own, so keep this id
             * from the list row wherever the order id is needed later.
             */
            private long id;
            private String orderCode;
            private String createTime;
            /**
             * status is a raw int with statusDesc as its text, and no constants are defined here,
             * so compare it only against values the rest of the code uses.
             */
            private int status;
            private String statusDesc;
            /**
             * loads and unloads are plain String lists here, unlike the detail bean, where each
             * stop is an object with separate district and address fields; either list may be null
             * or empty.
             */
            private List<String> loads;
            private List<String> unloads;
            private List<ItemsEntity> items;
            private String note;
            /**
             * cars reuses CarsData, so every entry's check flag is false unless something sets it.
             */
            private List<CarsData> cars;
            /**
             * totalPrice is text as received and is not derived from items here.
             */
            private String totalPrice;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public void setStatusDesc(String statusDesc) {
                this.statusDesc = statusDesc;
            }

            public List<String> getLoads() {
                return loads;
            }

            public void setLoads(List<String> loads) {
                this.loads = loads;
            }

            public List<String> getUnloads() {
                return unloads;
            }

            public void setUnloads(List<String> unloads) {
                this.unloads = unloads;
            }

            public List<ItemsEntity> getItems() {
                return items;
            }

            public void setItems(List<ItemsEntity> items) {
                this.items = items;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public List<CarsData> getCars() {
                return cars;
            }

            public void setCars(List<CarsData> cars) {
                this.cars = cars;
            }

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public static class ItemsEntity {
                private String breed;
                /**
                 * num and weight are Strings, so parse them before any sum; for example, the
                 * weights "1.5" and "2" only add up to 3.5 after conversion.
                 */
                private String num;
                private String weight;

                public String getBreed() {
                    return breed;
                }

                public void setBreed(String breed) {
                    this.breed = breed;
                }

                public String getNum() {
                    return num;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public String getWeight() {
                    return weight;
                }

                public void setWeight(String weight) {
                    this.weight = weight;
                }
            }
        }
    }
}
