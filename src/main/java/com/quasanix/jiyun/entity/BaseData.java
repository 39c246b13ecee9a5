/*
 * Base class that the response beans extend: each subclass adds its own data field, while code and
 * message live here and stay null until set.
 */
package com.quasanix.jiyun.entity;

/**
 * 接口返回的公共部分: code 为 "200" 表示成功, "201" 表示登录失效, 其余为失败, message 为提示信息
 */
public class BaseData {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
