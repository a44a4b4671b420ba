package com.bratetix.commonapp.module.yushang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.yushang.YSCateItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The mall, from the main screen's mall tab of a user logged in through the app's login. */
@RunWith(RobolectricTestRunner.class)
public class MallJobTest {
    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void mallShowsTheServersCategoriesAndOpensOne() throws Exception {
        Activity home = AppSession.login();
        for (String cate : new String[]{"语言培训", "职业技能", "兴趣爱好", "学历教育"}) {
            server.Shop.addCate(cate);
        }
        AppSession.dart("onTabs", Map.of("index", 1));
        Activity mall = AppSession.open(AppSession.nextScreen(home));
        AppSession.settle(20);
        assertTrue(mall instanceof YuShangMainActivity);
        ViewGroup cates = mall.findViewById(R.id.productCatesView);
        assertEquals(4, cates.getChildCount());
        assertEquals("兴趣爱好", ((TextView) cates.getChildAt(2)).getText().toString());

        cates.getChildAt(2).performClick();
        Intent category = AppSession.nextScreen(mall);
        assertEquals("兴趣爱好", ((YSCateItem) category.getSerializableExtra("TAG")).catename);
        AppSession.open(category);
    }
}
