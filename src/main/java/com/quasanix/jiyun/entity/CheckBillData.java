/*
 * Wraps one DataBean whose int fileNum reads 0 when unset; data itself can be null, so check it
 * before calling getFileNum.
 */
package com.quasanix.jiyun.entity;

/**
 * 校验收货单
 */
public class CheckBillData extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 可上传的返单图片数量
     */
    public static class DataBean {
        private int fileNum;

        public int getFileNum() {
            return fileNum;
        }

        public void setFileNum(int fileNum) {
            this.fileNum = fileNum;
        }
    }
}
