/*
 * Declares an empty class with no fields or methods.
 */
package com.quasanix.jiyun.view.ui;

public class TestUi {

}
