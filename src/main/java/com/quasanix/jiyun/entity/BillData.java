/*
 * Holds a settlement-list response. BillData inherits the code and message that DefaultCallback
 * checks from BaseData, and adds a DataEntity that wraps a list of SettleListEntity rows. Each row
 * carries an id, a creation time, price and weight totals, a contract path and a settle code, all
 * as strings except the id.
 */
package com.quasanix.jiyun.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 账单列表
 */
public class BillData extends BaseData {

    /**
     * Null until setData is called, so callers of getData must handle a missing payload.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * DataEntity and its row type both implement Serializable, so a DataEntity and its rows can go
     * through Java serialization if the list implementation it holds is serializable too.
     */
    public static class DataEntity implements Serializable{
        /**
         * May be null or empty, so callers that iterate it must check for both.
         */
        private List<SettleListEntity> settleList;

        public List<SettleListEntity> getSettleList() {
            return settleList;
        }

        public void setSettleList(List<SettleListEntity> settleList) {
            this.settleList = settleList;
        }

        public static class SettleListEntity implements Serializable{

            /**
             * The id is a primitive long, so an unset value reads as 0 rather than null.
             */
            private long id;
            private String createTime;
            /**
             * Amounts are kept as text, so any sum or comparison must parse them first and handle
             * a null or non-numeric value there.
             */
            private String totalPayPrice;
            private String totalWeight;
            private String contractPath;
            private String totalOrderPrice;
            private String totalAdvancePrice;
            private String settleCode;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getTotalPayPrice() {
                return totalPayPrice;
            }

            public void setTotalPayPrice(String totalPayPrice) {
                this.totalPayPrice = totalPayPrice;
            }

            public String getTotalWeight() {
                return totalWeight;
            }

            public void setTotalWeight(String totalWeight) {
                this.totalWeight = totalWeight;
            }

            public String getContractPath() {
                return contractPath;
            }

            public void setContractPath(String contractPath) {
                this.contractPath = contractPath;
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

            public String getSettleCode() {
                return settleCode;
            }

            public void setSettleCode(String settleCode) {
                this.settleCode = settleCode;
            }
        }
    }
}
