/*
 * Finds the eleven views of the vehicle detail screen by resource id and casts each one into the
 * same-named field of the activity: seven text views and four picture views. No click handlers are
 * attached, since the screen's only action comes from the title bar set up in the activity. Every
 * lookup is required, so a layout lacking any of these ids stops binding with an error naming the
 * field. unbind nulls the same eleven fields.
 */
package com.quasanix.jiyun.view.activity.carmanager;

import android.view.View;

import butterknife.ButterKnife;

import com.quasanix.jiyun.R;

public class CarDetailActivity$$ViewBinder<T extends CarDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each castView call converts the found View to the field's declared type, either TextView
        // or PicUploadFlexView, and the repeated description string is what an error for that
        // field would cite.
        target.tvCarNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_carNum, "field 'tvCarNum'"), R.id.tv_carNum, "field 'tvCarNum'");
        // This is the first of the four picture views (car card, driver card and the two corporate
        // identity views), which the activity later fills with one image URL each.
        target.pufCarCardPath = finder.castView((View) finder.findRequiredView(source, R.id.puf_carCardPath, "field 'pufCarCardPath'"), R.id.puf_carCardPath, "field 'pufCarCardPath'");
        target.pufDriverCardPath = finder.castView((View) finder.findRequiredView(source, R.id.puf_driverCardPath, "field 'pufDriverCardPath'"), R.id.puf_driverCardPath, "field 'pufDriverCardPath'");
        target.tvCarType = finder.castView((View) finder.findRequiredView(source, R.id.tv_carType, "field 'tvCarType'"), R.id.tv_carType, "field 'tvCarType'");
        target.tvAddr = finder.castView((View) finder.findRequiredView(source, R.id.tv_addr, "field 'tvAddr'"), R.id.tv_addr, "field 'tvAddr'");
        target.tvTransitWeight = finder.castView((View) finder.findRequiredView(source, R.id.tv_transitWeight, "field 'tvTransitWeight'"), R.id.tv_transitWeight, "field 'tvTransitWeight'");
        target.tvDriverName = finder.castView((View) finder.findRequiredView(source, R.id.tv_driverName, "field 'tvDriverName'"), R.id.tv_driverName, "field 'tvDriverName'");
        target.tvDriverTel = finder.castView((View) finder.findRequiredView(source, R.id.tv_driverTel, "field 'tvDriverTel'"), R.id.tv_driverTel, "field 'tvDriverTel'");
        target.tvDriverCardNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_driverCardNum, "field 'tvDriverCardNum'"), R.id.tv_driverCardNum, "field 'tvDriverCardNum'");
        target.pufCorporateIdentity = finder.castView((View) finder.findRequiredView(source, R.id.puf_corporateIdentity, "field 'pufCorporateIdentity'"), R.id.puf_corporateIdentity, "field 'pufCorporateIdentity'");
        target.pufCorporateIdentity2 = finder.castView((View) finder.findRequiredView(source, R.id.puf_corporateIdentity2, "field 'pufCorporateIdentity2'"), R.id.puf_corporateIdentity2, "field 'pufCorporateIdentity2'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's view references, so they must not be touched
        // after unbind.
        target.tvCarNum = null;
        target.pufCarCardPath = null;
        target.pufDriverCardPath = null;
        target.tvCarType = null;
        target.tvAddr = null;
        target.tvTransitWeight = null;
        target.tvDriverName = null;
        target.tvDriverTel = null;
        target.tvDriverCardNum = null;
        target.pufCorporateIdentity = null;
        target.pufCorporateIdentity2 = null;
    }
}
