// Stand-in for PickerView's com.bigkoo.pickerview.listener.OnTimeSelectListener: told the date a
// time picker chose.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
