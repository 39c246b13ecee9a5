/*
 * Turns off the shifting behaviour of a support-library BottomNavigationView. It writes false into
 * the menu view's private mShiftingMode field through reflection, then turns shifting off on each
 * item view and re-applies its checked state.
 */
package com.quasanix.jiyun.utils;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

/**
 * 通过反射关闭 BottomNavigationView 的位移模式
 */
public class BottomNavigationViewHelper {

    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView navigationView) {
        // Relies on the menu view being the navigation view's first child. Any other layout throws
        // ClassCastException, which is not caught here.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                //noinspection RestrictedApi
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            // Reached when the support library has no field by that name. The view then keeps
            // shifting and its items are left unchanged.
            LogUtils.e("BNVHelper Unable to get shift mode field");
        } catch (IllegalAccessException e) {
            LogUtils.e("BNVHelper Unable to change value of shift mode");
        }
    }
}
