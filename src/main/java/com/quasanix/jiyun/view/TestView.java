/*
 * Declares an empty public class with no fields or methods.
 */
package com.quasanix.jiyun.view;

public class TestView {

}
