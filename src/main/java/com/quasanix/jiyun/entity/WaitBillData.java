/*
 * Response shape for waybills awaiting reconciliation: BaseData wrapping a summary plus the
 * matching orders. The server supplies the totals together with the list rather than this class
 * working them out, so the summary and the list are two views of one response. The data and
 * orderList fields stay null when the JSON leaves them out, and Gson fills them through the
 * no-argument constructors.
 */
package com.quasanix.jiyun.entity;

import java.util.List;

/**
 * 待对账运单
 */
public class WaitBillData extends BaseData {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Summary block: totals for the whole filtered result together with the orders themselves.
     */
    public static class DataEntity {
        /**
         * Totals are strings taken as sent; they are not recomputed from orderList, so a caller
         * that sums the list itself may get a different figure.
         */
        private String totalPrice;
        private String totalWeight;
        private String totalCount;
        /**
         * May be null rather than empty when the server omits it; check before iterating or sizing
         * an adapter.
         */
        private List<OrderListEntity> orderList;

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getTotalWeight() {
            return totalWeight;
        }

        public void setTotalWeight(String totalWeight) {
            this.totalWeight = totalWeight;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public List<OrderListEntity> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListEntity> orderList) {
            this.orderList = orderList;
        }

        /**
         * One waybill row in the reconciliation list.
         */
        public static class OrderListEntity {
            /**
             * The only numeric id in these entities; RequestUrl takes ids as Strings, so pass
             * String.valueOf(id) when building detail URLs.
             */
            private long id;
            private String orderCode;
            private String weight;
            /**
             * Order, advance and pay amounts are separate strings from the server; nothing here
             * enforces any relation between them.
             */
            private String orderPrice;
            private String advancePrice;
            private String payPrice;
            /**
             * Raw creation time string; it is not parsed here, so its format is whatever the
             * server sends.
             */
            private String createTime;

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

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getOrderPrice() {
                return orderPrice;
            }

            public void setOrderPrice(String orderPrice) {
                this.orderPrice = orderPrice;
            }

            public String getAdvancePrice() {
                return advancePrice;
            }

            public void setAdvancePrice(String advancePrice) {
                this.advancePrice = advancePrice;
            }

            public String getPayPrice() {
                return payPrice;
            }

            public void setPayPrice(String payPrice) {
                this.payPrice = payPrice;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
