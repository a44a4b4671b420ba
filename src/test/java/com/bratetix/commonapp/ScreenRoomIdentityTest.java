package com.bratetix.commonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.Accounts;
import server.Messages;

/** The certification choosers, the mall's pages and the chat's order page, drawn at a phone's size as their jobs open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenRoomIdentityTest {
    @Before
    public void setUp() throws Exception {
        AppSession.newInstall();
    }

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** The certification forms' lists to choose from (agents, course categories, certified companies) show their rows. */
    @Test
    public void certificationChoosersShowTheirLists() throws Exception {
        String[] agent = AppSession.peer("13900000021");
        Accounts.setField(agent[0], "is_agent", "1");
        String[] company = AppSession.peer("13900000031");
        Accounts.setField(company[0], "company_apply", Map.of("name", "启明教育", "cate", "1"));
        server.Shop.reviewCompany(company[0], true);
        server.Shop.addCate("语言培训");
        Activity home = AppSession.login();
        AppSession.dart("to_function", AppSession.function("authentication"));
        Activity hub = AppSession.open(AppSession.nextScreen(home));
        for (int[] path : new int[][]{{R.id.idenRL, R.id.tv_agent}, {R.id.tv_qy_status, R.id.cateLL}, {R.id.tv_job_status, R.id.needInvoiceLL}}) {
            hub.findViewById(path[0]).performClick();
            Activity form = AppSession.open(AppSession.nextScreen(hub));
            form.findViewById(path[1]).performClick();
            Activity chooser = AppSession.open(Shadows.shadowOf(form).getNextStartedActivityForResult().intent);
            RecyclerView list = chooser.findViewById(R.id.rv_agents);
            assertTrue(AppSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && !list.isLayoutRequested()));
            assertEquals(chooser.getClass().getSimpleName(), "", AppSession.unsized(chooser.getWindow().getDecorView()));
            assertEquals(chooser.getClass().getSimpleName(), chooser.getWindow().getDecorView().getWidth(), list.getWidth());
        }
    }

    /** The mall's own page (a web view) and the product form it opens, with its grid of detail pictures. */
    @Test
    public void mallPageAndProductFormShowTheirContent() throws Exception {
        server.Shop.addCate("语言培训");
        Activity home = AppSession.login();
        AppSession.dart("onTabs", Map.of("index", 1));
        Activity mall = AppSession.open(AppSession.nextScreen(home));
        mall.findViewById(R.id.iv_shopcar).performClick();
        Activity page = AppSession.open(AppSession.nextScreen(mall));
        View web = page.findViewById(R.id.webView);
        assertTrue(web.getWidth() + "x" + web.getHeight(), web.getWidth() > 0 && web.getHeight() > 0);
        page.findViewById(R.id.tv_yxt_product_fb).performClick();
        Activity form = AppSession.open(AppSession.nextScreen(page));
        RecyclerView details = form.findViewById(R.id.rv_details);
        assertTrue(AppSession.waitFor(() -> details.getChildCount() > 0));
        File picture = File.createTempFile("cover", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(600, 900, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        form.findViewById(R.id.iv_cover).performClick();
        Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("PICPATH", picture.getPath()));
        details.getChildAt(0).performClick();
        Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PICS", new ArrayList<>(List.of(picture.getPath()))));
        assertTrue(AppSession.waitFor(() -> form.findViewById(R.id.iv_cover).getHeight() > 0 && details.getAdapter().getItemCount() == 2 && !details.isLayoutRequested()));
        assertEquals("", AppSession.unsized(form.getWindow().getDecorView()));
    }

    /** The order page (H5SingleActivity) a chat opens once its buyer finishes an order the other user accepted. */
    @Test
    public void finishedOrdersPageShowsItsWebView() throws Exception {
        String[] shower = AppSession.peer("13900000051");
        Activity home = AppSession.login();
        String order = Messages.placeSkillOrder(UserCache.getInstance().getCache().userid, shower[0], "唱歌", "1", "首");
        FormBody accept = new FormBody.Builder().add("orderid", order).add("token", shower[1]).build();
        new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.apiBaseUrl + "v6/skillorder/confirm").post(accept).build()).execute().close();
        AppSession.dart("chat_byUserid", Map.of("userid", shower[0]));
        Activity chat = AppSession.open(AppSession.nextScreen(home));
        View card = chat.findViewById(R.id.orderView);
        assertTrue(AppSession.waitFor(() -> card.isShown() && AppSession.shows(card, "确认完成")));
        card.findViewById(R.id.tv_order_op).performClick();
        Activity web = AppSession.open(AppSession.nextScreen(chat, H5SingleActivity.class));
        View view = web.findViewById(R.id.webView);
        assertTrue(view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
    }
}
