/*
 * Response shape for a file upload: BaseData plus a payload whose only field is the returned file
 * URL, which is null if absent.
 */
package com.quasanix.jiyun.entity;

/**
 * 图片上传
 */
public class UploadFileData extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
