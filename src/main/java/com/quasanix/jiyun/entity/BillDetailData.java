/*
 * Bill detail response: the inherited code and message wrap one DataEntity holding the settlement
 * header, and that entity holds a list of ItemsEntity, one per order in the bill. All amounts,
 * weights and the time are Strings, so no arithmetic or formatting happens here. The totals are
 * whatever the response carries and are not computed from the items.
 */
package com.quasanix.jiyun.entity;

import java.util.List;

/**
 * 账单详情
 */
public class BillDetailData extends BaseData {
    /**
     * Stays null unless set, so callers should check it before reading any settlement field.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String settleCode;
        private String createTime;
        /**
         * The totals are text, so parse them before comparing or adding them, and expect whatever
         * number format the response uses.
         */
        private String totalWeight;
        private String totalOrderPrice;
        private String totalAdvancePrice;
        private String totalPayPrice;
        /**
         * contractPath is a single String with no check on its form here.
         */
        private String contractPath;
        /**
         * items may be null or empty; each entry stands for one order in the bill.
         */
        private List<ItemsEntity> items;

        public String getSettleCode() {
            return settleCode;
        }

        public void setSettleCode(String settleCode) {
            this.settleCode = settleCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTotalWeight() {
            return totalWeight;
        }

        public void setTotalWeight(String totalWeight) {
            this.totalWeight = totalWeight;
        }

        public String getTotalOrderPrice() {
            return totalOrderPrice;
        }

        public void setTotalOrderPrice(String totalOrderPrice) {
            this.totalOrderPrice = totalOrderPrice;
        }

        public String getTotalAdvancePrice() {
            return totalAdvancePrice;
        }

        public void setTotalAdvancePrice(String totalAdvancePrice) {
            this.totalAdvancePrice = totalAdvancePrice;
        }

        public String getTotalPayPrice() {
            return totalPayPrice;
        }

        public void setTotalPayPrice(String totalPayPrice) {
            this.totalPayPrice = totalPayPrice;
        }

        public String getContractPath() {
            return contractPath;
        }

        public void setContractPath(String contractPath) {
            this.contractPath = contractPath;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }

        public void setItems(List<ItemsEntity> items) {
            this.items = items;
        }

        public static class ItemsEntity {
            /**
             * orderId is a numeric long and orderCode is text; they are separate fields, and
             * nothing here links or checks one against the other.
             */
            private long orderId;
            private String orderCode;
            private String orderPrice;
            private String advancePrice;

            public long getOrderId() {
                return orderId;
            }

            public void setOrderId(long orderId) {
                this.orderId = orderId;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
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
        }
    }
}
