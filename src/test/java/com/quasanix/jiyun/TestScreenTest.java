/*
 * Checks TestActivity's fixed title and text and the toast shown when it starts; tapping tv_test
 * adds no toast, while tv_login shows its own.
 */
package com.quasanix.jiyun;

import static org.junit.Assert.assertEquals;

import com.quasanix.jiyun.view.activity.TestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TestScreenTest extends JobTestBase {

    @Test
    public void showsItsTitleAndTextAndToastsOnLogin() {
        TestActivity test = start(TestActivity.class);
        assertEquals("热门成绩外煎熬", text(test, R.id.tv_title));
        assertEquals("水电费水电费是", text(test, R.id.tv_test));
        assertEquals("开始网络请求", ShadowToast.getTextOfLatestToast());

        click(test, R.id.tv_test);
        assertEquals(1, ShadowToast.shownToastCount());
        click(test, R.id.tv_login);
        assertEquals("测试一哈", ShadowToast.getTextOfLatestToast());
    }
}
