/*
 * Response shape for registration: BaseData plus a nested payload with the new account's user id
 * and mobile token. If the JSON has no data object, Gson leaves data null, so callers must check
 * before reading the bean.
 */
package com.quasanix.jiyun.entity;

/**
 * 注册
 */
public class RegisterData extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String mobileToken;
        private String userId;

        public String getMobileToken() {
            return mobileToken;
        }

        public void setMobileToken(String mobileToken) {
            this.mobileToken = mobileToken;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
