/*
 * Adds nothing to BaseData and types responses that carry only the shared code and message.
 */
package com.quasanix.jiyun.entity;

public class CheckCodeData extends BaseData {
}
