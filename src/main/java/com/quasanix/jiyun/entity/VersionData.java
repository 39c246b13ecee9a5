/*
 * Response shape for the update check: BaseData plus the server's current app version, a
 * forced-update flag and a download address. DownLoadUtils.downAPKShowRoundProgress receives the
 * whole VersionData object and hands it to the download dialog.
 */
package com.quasanix.jiyun.entity;

/**
 * 检查更新
 */
public class VersionData extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * isUpdate 为 "1" 时强制更新
     */
    public static class DataBean {
        private String appVersion;
        /**
         * String flag: only "1" means forced, so null or any other value is an optional update;
         * use "1".equals(isUpdate) to avoid a null dereference.
         */
        private String isUpdate;
        private String downloadUrl;

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
