/*
 * Robolectric tests of two personal functions. The first puts two bought ads on the server, one of
 * them another user's, opens my ads from the home and checks that only the user's ad is listed. It
 * then opens that ad, answers the image picker with a file and checks that the server kept the
 * uploaded cover. The second posts a video and a text-only post with the user's token and checks
 * that only the video is listed. It then opens the video's detail, buys a top at the second price
 * through the pay chooser and reads the order the server stored.
 */
package com.bratetix.commonapp.module.lequan_adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.lequan_adv.adv.manage.MyAdManageActivity;
import com.bratetix.commonapp.module.lequan_adv.videotop.buy.VideoTopBuyActivity;
import com.bratetix.commonapp.module.lequan_adv.videotop.detail.VideoTopDetailActivity;
import com.bratetix.commonapp.module.lequan_adv.videotop.list.MyVideoTopActivity;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.lequan_adv.LQAdvItem;
import com.bratetix.commonapp.router.screens.MyAdListActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.widget.activity.pay.PayChooseActivity;

import androidx.recyclerview.widget.RecyclerView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.Home;

/** My ads (the "adlist" personal function, key MYADLISTACTIVITY): the user's ads; one opened takes a new cover. */
@RunWith(RobolectricTestRunner.class)
public class MyAdJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void myAdsListTheUsersAdsAndOneTakesANewCover() throws Exception {
        Activity home = AppSession.login();
        // Only this ad's id is kept. The other user's ad must not appear, so the list must hold
        // exactly one row.
        String id = Home.addBoughtAdv(UserCache.getInstance().getCache().userid, "周末特卖", "2026-12-01", "2026-12-31");
        Home.addBoughtAdv("someone-else", "别人的广告", "2026-12-01", "2026-12-31");
        AppSession.dart("to_function", AppSession.function("adlist"));
        Activity list = AppSession.open(AppSession.nextScreen(home, MyAdListActivity.class));
        LinearLayout rows = list.findViewById(R.id.ll_ad_list);
        assertTrue(AppSession.waitFor(() -> rows.getChildCount() > 0));
        assertEquals(1, rows.getChildCount());
        // The row's text is the ad's title set inside the screen's detail label.
        assertEquals("“周末特卖”广告详情", ((TextView) rows.getChildAt(0)).getText().toString());

        rows.getChildAt(0).performClick();
        Activity manage = AppSession.open(AppSession.nextScreen(list, MyAdManageActivity.class));
        // The manage screen must show the start and end dates given when the ad was added.
        assertEquals("投放时间：2026-12-01 至 2026-12-31", ((TextView) manage.findViewById(R.id.tv_time)).getText().toString());
        manage.findViewById(R.id.iv_cover).performClick();
        // Tapping the cover starts a picker, and its intent is answered below.
        Intent pick = Shadows.shadowOf(manage).getNextStartedActivity();
        // An 8 by 8 bitmap written to a PNG temp file is handed back to the picker's request as a
        // file Uri with RESULT_OK.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File picture = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(manage).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(AppSession.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing())); // the upload's progress closes with the server's answer
        // my ads opened again: the ad carries the cover the server kept
        AppSession.dart("to_function", AppSession.function("adlist"));
        Activity again = AppSession.open(AppSession.nextScreen(home, MyAdListActivity.class));
        LinearLayout rowsAgain = again.findViewById(R.id.ll_ad_list);
        assertTrue(AppSession.waitFor(() -> rowsAgain.getChildCount() > 0));
        rowsAgain.getChildAt(0).performClick();
        // The intent is read rather than opened: its LQADV extra carries the ad as the list loaded
        // it the second time.
        LQAdvItem opened = (LQAdvItem) AppSession.nextScreen(again, MyAdManageActivity.class).getSerializableExtra("LQADV");
        assertEquals(id, opened.id);
        // The path prefix shows that the cover now points at a file uploaded to the server.
        assertTrue(opened.img.startsWith("/static_data/uploaddata/"));
    }

    /**
     * Video top (the "videotop" personal function, key MYVIDEOTOPACTIVITY): my videos; one opened shows its
     * detail, and its top is bought at the chosen price through the pay chooser (Alipay), whose stand-in leaves it unpaid.
     */
    @Test
    public void videoTopListsMyVideosAndBuysATopThroughThePayChooser() throws Exception {
        Activity home = AppSession.login();
        String userId = UserCache.getInstance().getCache().userid;
        OkHttpClient http = new OkHttpClient();
        // Posts go straight through the API with the user's token, one with a video address and
        // one marked only_txt, so the list can be checked for leaving the text-only post out.
        for (FormBody.Builder post : new FormBody.Builder[]{
                new FormBody.Builder().add("content", "我的舞蹈").add("video_address", "/vod/dance.mp4"),
                new FormBody.Builder().add("content", "只有文字").add("only_txt", "1")}) {
            http.newCall(new Request.Builder().url(ApiUrls.apiBaseUrl + "v6/post")
                    .post(post.add("token", UserCache.getInstance().getCache().token).build()).build()).execute().close();
        }
        AppSession.dart("to_function", AppSession.function("videotop"));
        Activity list = AppSession.open(AppSession.nextScreen(home, MyVideoTopActivity.class));
        LinearLayout rows = list.findViewById(R.id.ll_video_list);
        assertTrue(AppSession.waitFor(() -> rows.getChildCount() > 0));
        assertEquals(1, rows.getChildCount());
        assertEquals("我的舞蹈", ((TextView) rows.getChildAt(0)).getText().toString());
        // Each row's tag holds its DynamicItem, and the id is kept to compare with the order
        // later.
        String videoId = ((DynamicItem) rows.getChildAt(0).getTag()).id;

        rows.getChildAt(0).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(list, VideoTopDetailActivity.class));
        assertEquals("我的舞蹈", ((TextView) detail.findViewById(R.id.tv_videotitle)).getText().toString());
        // tv_using must show 0 before any top has been bought.
        assertEquals("0", ((TextView) detail.findViewById(R.id.tv_using)).getText().toString());
        detail.findViewById(R.id.tv_buy).performClick();
        Activity buy = AppSession.open(AppSession.nextScreen(detail, VideoTopBuyActivity.class));
        RecyclerView prices = buy.findViewById(R.id.rv_paylist);
        assertTrue(AppSession.waitFor(() -> prices.getAdapter().getItemCount() == 3));
        // Measuring and laying out the list makes it create its row views; without this,
        // getChildAt(1) would find no child.
        prices.measure(0, 0);
        prices.layout(0, 0, 1080, 400);
        // The second price is picked, and the total must then read ￥30.
        prices.getChildAt(1).performClick();
        assertEquals("￥30", ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());
        buy.findViewById(R.id.tv_buy).performClick();
        Activity chooser = AppSession.open(AppSession.nextScreen(buy, PayChooseActivity.class));
        // Earlier toasts are cleared so the toast checked below comes from the payment step.
        ShadowToast.reset();
        chooser.findViewById(R.id.aliRL).performClick();
        AppSession.open(AppSession.nextScreen(chooser, com.bratetix.lsp.alipay.AliPayActivity.class));
        assertEquals("支付未完成", AppSession.toast());
        // the order the server holds is for this video at the chosen price
        List<Object> orders = server.Accounts.listField(server.Accounts.user(userId), "orders");
        @SuppressWarnings("unchecked")
        Map<String, Object> order = (Map<String, Object>) orders.get(orders.size() - 1);
        assertEquals(videoId, order.get("photoid"));
        assertEquals("2", order.get("paytype"));
        assertEquals("30", order.get("amount"));
    }
}
