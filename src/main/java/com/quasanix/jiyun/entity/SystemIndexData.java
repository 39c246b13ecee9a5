/*
 * Holds the home-page response: a DataEntity of order and vehicle counters plus a list of image
 * strings, on top of the code and message inherited from BaseData. The counters are kept as
 * strings, so any view that shows them, for example through AppViewUtils.setRedPoint, parses them
 * at display time.
 */
package com.quasanix.jiyun.entity;

import java.util.List;

/**
 * 首页
 */
public class SystemIndexData extends BaseData {

    /**
     * Null until set, so check it before reading any counter.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Unlike the DataEntity in BillData, this class does not implement Serializable, so it cannot
     * be put into an Intent or Bundle as a Serializable extra.
     */
    public static class DataEntity {

        /**
         * Each counter is expected to be a decimal string. AppViewUtils.setRedPoint hides the
         * badge for empty or zero, shows the number itself up to 99 and "99+" from 100, and throws
         * NumberFormatException on text that is not an integer.
         */
        private String assignOrderNum;
        private String completeSettleOrderNum;
        private String transitOrderNum;
        private String transitCarNum;
        private String returnBillOrderNum;
        private String carNum;
        private String settleOrderNum;
        private String completeOrderNum;
        private String applySettleOrderNum;
        /**
         * Image entries are stored as strings and are null if never set, so iterate only after a
         * null check.
         */
        private List<String> images;

        public String getAssignOrderNum() {
            return assignOrderNum;
        }

        public void setAssignOrderNum(String assignOrderNum) {
            this.assignOrderNum = assignOrderNum;
        }

        public String getCompleteSettleOrderNum() {
            return completeSettleOrderNum;
        }

        public void setCompleteSettleOrderNum(String completeSettleOrderNum) {
            this.completeSettleOrderNum = completeSettleOrderNum;
        }

        public String getTransitOrderNum() {
            return transitOrderNum;
        }

        public void setTransitOrderNum(String transitOrderNum) {
            this.transitOrderNum = transitOrderNum;
        }

        public String getTransitCarNum() {
            return transitCarNum;
        }

        public void setTransitCarNum(String transitCarNum) {
            this.transitCarNum = transitCarNum;
        }

        public String getReturnBillOrderNum() {
            return returnBillOrderNum;
        }

        public void setReturnBillOrderNum(String returnBillOrderNum) {
            this.returnBillOrderNum = returnBillOrderNum;
        }

        public String getCarNum() {
            return carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public String getSettleOrderNum() {
            return settleOrderNum;
        }

        public void setSettleOrderNum(String settleOrderNum) {
            this.settleOrderNum = settleOrderNum;
        }

        public String getCompleteOrderNum() {
            return completeOrderNum;
        }

        public void setCompleteOrderNum(String completeOrderNum) {
            this.completeOrderNum = completeOrderNum;
        }

        public String getApplySettleOrderNum() {
            return applySettleOrderNum;
        }

        public void setApplySettleOrderNum(String applySettleOrderNum) {
            this.applySettleOrderNum = applySettleOrderNum;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
