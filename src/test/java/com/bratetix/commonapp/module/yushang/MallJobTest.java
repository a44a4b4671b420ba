/*
 * Runs the mall's flows in Robolectric: its categories, its product lists, hot list and search,
 * publishing and editing a product, and the web page's payment and real-name check. Server state
 * is set through server.Shop and Accounts, or through OkHttp requests to ApiUrls.apiBaseUrl,
 * before and during each flow. The mall is always reached by sending the Flutter home's tab call
 * with index 1 and opening the next started screen. From there, buttons or the web page's
 * "liveapp" JsBridge lead on. The helpers publish(), productEditForm() and picture() supply a
 * product, an open edit form and image files, and their call order inside a test matters.
 */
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
import org.robolectric.annotation.Config;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.Accounts;

/** The mall, from the main screen's mall tab of a user logged in through the app's login. */
@RunWith(RobolectricTestRunner.class)
public class MallJobTest {
    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so each test starts from a stopped session.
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
        // The poll's result is not asserted here. The exact count of four is asserted a few lines
        // below instead.
        AppSession.waitFor(() -> ((ViewGroup) mall.findViewById(R.id.productCatesView)).getChildCount() == 4);
        assertTrue(mall instanceof YuShangMainActivity);
        ViewGroup cates = mall.findViewById(R.id.productCatesView);
        assertEquals(4, cates.getChildCount());
        // Index 2 holds 兴趣爱好, the third category added, so the category views follow the server's
        // order.
        assertEquals("兴趣爱好", ((TextView) cates.getChildAt(2)).getText().toString());

        cates.getChildAt(2).performClick();
        Intent category = AppSession.nextScreen(mall);
        // The category screen receives the chosen category as a serializable YSCateItem under the
        // "TAG" extra.
        assertEquals("兴趣爱好", ((YSCateItem) category.getSerializableExtra("TAG")).catename);
        AppSession.open(category);
    }

    /** A merchant's own client publishes a product (name, price, category id, cover, details); gives the server's message. */
    private static String publish(String[] merchant, String name, String price, String cateId) throws Exception {
        // Sends every field of a product, each image path built from the product name, so the
        // server has all it needs to accept it.
        FormBody form = new FormBody.Builder().add("name", name).add("price", price).add("cateid", cateId).add("images", "/play/" + name + ".jpg")
                .add("title", "好课").add("sku", "节").add("num", "10").add("intro", "十节课").add("intro_images", "/play/detail.jpg").build();
        Request request = new Request.Builder().url(com.bratetix.commonapp.config.ApiUrls.apiBaseUrl + "v6/mall/addproduct")
                .header("token", merchant[1]).post(form).build();
        try (Response answer = new OkHttpClient().newCall(request).execute()) {
            // Returns the server's api_msg. A body that is not a JSON object with that field makes
            // the parse throw instead of returning.
            return com.google.gson.JsonParser.parseString(answer.body().string()).getAsJsonObject().get("api_msg").getAsString();
        }
    }

    @Test
    @Config(qualifiers = "h1000dp") // a tall screen: the list below the mall's header holds both products
    public void mallListsTheMerchantsProductsTheHotOnesAndThoseASearchFinds() throws Exception {
        String[] merchant = AppSession.peer("13900000041");
        server.Shop.addCate("语言培训");
        server.Shop.addCate("职业技能");
        // the staff passed the merchant's application
        Accounts.setField(merchant[0], "player", "4");
        Accounts.setField(merchant[0], "playerpass", "1");
        assertEquals("发布成功", publish(merchant, "英语口语课", "99", "1"));
        assertEquals("发布成功", publish(merchant, "Java入门", "199", "2"));
        Activity home = AppSession.login();
        AppSession.dart("onTabs", Map.of("index", 1));
        Activity mall = AppSession.open(AppSession.nextScreen(home));
        assertTrue(AppSession.waitFor(() -> AppSession.shows(mall.findViewById(R.id.rv_list), "英语口语课")
                && AppSession.shows(mall.findViewById(R.id.rv_list), "Java入门")));
        // The hot view must show Java入门 together with the merchant's nickname.
        assertTrue(AppSession.shows(mall.findViewById(R.id.yushangHotView), "Java入门"));
        assertTrue(AppSession.shows(mall.findViewById(R.id.yushangHotView), (String) Accounts.user(merchant[0]).get("nickname")));

        mall.findViewById(R.id.iv_search).performClick();
        Activity search = AppSession.open(AppSession.nextScreen(mall));
        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText("英语");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(AppSession.waitFor(() -> AppSession.shows(search.findViewById(R.id.rv_list), "英语口语课")));
        // The search for 英语 must leave out Java入门, so the list holds matches only.
        assertTrue(!AppSession.shows(search.findViewById(R.id.rv_list), "Java入门"));

        // a category's page lists that category's products
        ((ViewGroup) mall.findViewById(R.id.productCatesView)).getChildAt(1).performClick();
        Activity category = AppSession.open(AppSession.nextScreen(mall));
        java.util.List<androidx.fragment.app.Fragment> pages = ((androidx.fragment.app.FragmentActivity) category).getSupportFragmentManager().getFragments();
        assertTrue(AppSession.waitFor(() -> pages.stream().anyMatch(f -> AppSession.shows(f.getView(), "Java入门"))));
        // No single page may show both products, so each page lists one category's products only.
        assertTrue(pages.stream().noneMatch(f -> AppSession.shows(f.getView(), "Java入门") && AppSession.shows(f.getView(), "英语口语课")));
    }

    /** The logged-in user, made a seller, publishes 书法入门 at 59 and opens its edit form from the mall's shop page. */
    private static Activity productEditForm(Activity home) throws Exception {
        // The seller is whoever the app is logged in as, read from UserCache, so
        // AppSession.login() must already have run.
        String[] seller = {com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().userid,
                com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().token};
        Accounts.setField(seller[0], "player", "4");
        Accounts.setField(seller[0], "playerpass", "1");
        // Called once per test, this publishes the only product, which the edit action below
        // addresses as product id 1.
        assertEquals("发布成功", publish(seller, "书法入门", "59", "1"));
        AppSession.dart("onTabs", Map.of("index", 1));
        Activity mall = AppSession.open(AppSession.nextScreen(home));
        mall.findViewById(R.id.iv_shopcar).performClick();
        Activity page = AppSession.open(AppSession.nextScreen(mall));
        ViewGroup view = page.findViewById(R.id.webView);
        // Reaches the JavaScript interface the page registered under "liveapp" through the
        // WebView's shadow, so the test can send page actions directly.
        com.bratetix.tbs.helper.JsBridge bridge = (com.bratetix.tbs.helper.JsBridge) org.robolectric.Shadows
                .shadowOf((android.webkit.WebView) view.getChildAt(0)).getJavascriptInterface("liveapp");
        // The product_edit action starts the edit form, which is opened and returned on the next
        // line.
        bridge.action("{\"action\":\"product_edit\",\"product_id\":\"1\"}");
        return AppSession.open(AppSession.nextScreen(page));
    }

    /** A picture file the album or the crop screen hands back. */
    private static java.io.File picture() throws Exception {
        // createTempFile picks a new name on each call, so each returned picture is a separate
        // file holding the same four bytes.
        java.io.File file = java.io.File.createTempFile("product", ".jpg");
        java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        return file;
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void merchantPublishesAProductFromTheMallPagesAndTheMallListsIt() throws Exception {
        server.Shop.addCate("语言培训");
        Activity home = AppSession.login();
        AppSession.dart("onTabs", Map.of("index", 1));
        Activity mall = AppSession.open(AppSession.nextScreen(home));
        mall.findViewById(R.id.iv_shopcar).performClick();
        Activity cart = AppSession.open(AppSession.nextScreen(mall));
        cart.findViewById(R.id.tv_yxt_product_fb).performClick();
        Activity form = AppSession.open(AppSession.nextScreen(cart));
        // The category wheel gets its adapter only after the server's categories arrive, and it
        // must have one before tv_cate is used.
        AppSession.waitFor(() -> ((android.widget.ListView) form.findViewById(R.id.wv_cates)).getAdapter() != null); // the server's categories

        ((android.widget.EditText) form.findViewById(R.id.et_name)).setText("书法入门");
        ((android.widget.EditText) form.findViewById(R.id.et_profile)).setText("零基础");
        ((android.widget.EditText) form.findViewById(R.id.et_unit)).setText("节");
        ((android.widget.EditText) form.findViewById(R.id.et_price)).setText("59");
        ((android.widget.EditText) form.findViewById(R.id.et_num)).setText("10");
        ((android.widget.EditText) form.findViewById(R.id.et_detail)).setText("十节课");
        form.findViewById(R.id.tv_cate).performClick();
        // With one category on the server, confirming without scrolling picks 语言培训.
        form.findViewById(R.id.tv_confirm).performClick();
        assertEquals("语言培训", ((TextView) form.findViewById(R.id.tv_cate)).getText().toString());

        form.findViewById(R.id.iv_cover).performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(form);
        // Each getNextStartedActivityForResult takes the oldest started request off the queue. The
        // order here must therefore follow the screens' order: first the album's result as a Uri,
        // then the crop screen's path under PICPATH.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture())));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("PICPATH", picture().getPath()));
        androidx.recyclerview.widget.RecyclerView details = form.findViewById(R.id.rv_details);
        AppSession.waitFor(() -> details.getChildCount() > 0);
        details.getChildAt(0).performClick();
        java.util.ArrayList<String> pics = new java.util.ArrayList<>();
        pics.add(picture().getPath());
        // The detail picture picker hands back its paths as a string list under PICS.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", pics));
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());

        // not a merchant yet: the server refuses
        org.robolectric.shadows.ShadowToast.reset();
        form.findViewById(R.id.tv_submit).performClick();
        // The first submit runs before the account has merchant fields, so the server refuses and
        // the form stays open for the second submit.
        assertTrue(AppSession.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("请先完成商家认证")));
        String id = com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().userid;
        Accounts.setField(id, "player", "4");
        Accounts.setField(id, "playerpass", "1");
        form.findViewById(R.id.tv_submit).performClick();
        // A successful submit closes the form, so the test polls isFinishing.
        assertTrue(AppSession.waitFor(form::isFinishing));

        AppSession.dart("onTabs", Map.of("index", 1));
        // The mall is opened afresh so its list is loaded again from the server and includes the
        // new product.
        Activity again = AppSession.open(AppSession.nextScreen(home));
        assertTrue(AppSession.waitFor(() -> AppSession.shows(again.findViewById(R.id.rv_list), "书法入门")));
    }

    @Test
    public void mallPagePaysThroughThePayChooserAndItsRealNameCheckIsAskedOnReturn() throws Exception {
        Activity home = AppSession.login();
        AppSession.dart("onTabs", Map.of("index", 1));
        Activity mall = AppSession.open(AppSession.nextScreen(home));
        mall.findViewById(R.id.iv_shopcar).performClick();
        org.robolectric.android.controller.ActivityController<com.bratetix.commonapp.module.yushang.activity.YXTH5Activity> controller =
                org.robolectric.Robolectric.buildActivity(com.bratetix.commonapp.module.yushang.activity.YXTH5Activity.class, AppSession.nextScreen(mall)).setup();
        Activity cart = controller.get();
        ViewGroup view = cart.findViewById(R.id.webView);
        com.bratetix.tbs.helper.JsBridge bridge = (com.bratetix.tbs.helper.JsBridge) org.robolectric.Shadows
                .shadowOf((android.webkit.WebView) view.getChildAt(0)).getJavascriptInterface("liveapp");

        // the page's checkout goes to the pay chooser, whose Alipay answers not paid
        bridge.action("{\"action\":\"pay\",\"paytype\":\"12\",\"total_pay\":\"59\",\"androidalitype\":\"sdk\",\"androidwxtype\":\"sdk\"}");
        Intent pay = AppSession.nextScreen(cart);
        assertEquals(com.bratetix.commonapp.widget.activity.pay.PayChooseActivity.class.getName(), pay.getComponent().getClassName());
        // The page sent paytype "12", and the pay chooser is expected to receive 7 under PAYTYPE.
        assertEquals(7, pay.getIntExtra("PAYTYPE", 0));
        Activity chooser = AppSession.open(pay);
        org.robolectric.shadows.ShadowToast.reset();
        chooser.findViewById(R.id.aliRL).performClick();
        AppSession.open(AppSession.nextScreen(chooser)); // Alipay's screen, whose stand-in answers cancelled
        assertEquals("支付未完成", AppSession.toast());

        // the page starts the real-name check of a member; coming back, its result is asked
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        bridge.action("{\"action\":\"boater_certi\",\"id\":\"m7\",\"name\":\"王明\",\"identify\":\"11010119900101123X\"}");
        String id = com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().userid;
        // The server stores a rpb_check record on the logged-in account once the check starts. Its
        // member_id must be the id the page passed.
        assertTrue(AppSession.waitFor(() -> Accounts.user(id).get("rpb_check") != null));
        assertEquals("m7", ((Map<?, ?>) Accounts.user(id).get("rpb_check")).get("member_id"));
        // Pausing, stopping, restarting and resuming the page makes it return to the foreground,
        // which is when it asks for the check's result.
        controller.pause().stop().restart().start().resume();
        // The record gains a result key once the page has asked for the result.
        assertTrue(AppSession.waitFor(() -> ((Map<?, ?>) Accounts.user(id).get("rpb_check")).containsKey("result")));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void sellerEditsAProductFromTheMallPageAndTheMallShowsTheNewPrice() throws Exception {
        server.Shop.addCate("语言培训");
        Activity home = AppSession.login();
        Activity form = productEditForm(home);
        android.widget.EditText price = form.findViewById(R.id.et_price);
        // The form loads the product from the server, so the price field is polled until it shows
        // the published 59.
        assertTrue(AppSession.waitFor(() -> "59".equals(price.getText().toString())));
        assertEquals("语言培训", ((TextView) form.findViewById(R.id.tv_cate)).getText().toString());
        price.setText("79");
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppSession.waitFor(form::isFinishing));

        AppSession.dart("onTabs", Map.of("index", 1));
        Activity again = AppSession.open(AppSession.nextScreen(home));
        // The reopened mall must show the new price, with the ￥ sign, in its list.
        assertTrue(AppSession.waitFor(() -> AppSession.shows(again.findViewById(R.id.rv_list), "￥79")));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void sellerCancelsAScrolledCategoryAndTheProductKeepsItsCategory() throws Exception {
        server.Shop.addCate("语言培训");
        server.Shop.addCate("职业技能");
        Activity form = productEditForm(AppSession.login());
        lib.wheelview.one.widget.WheelView<?> wheel = form.findViewById(R.id.wv_cates);
        // Polls for two things: the product data loaded into the form, and the wheel's adapter.
        // Both are needed before the wheel can be scrolled and the label compared.
        assertTrue(AppSession.waitFor(() -> "59".equals(((TextView) form.findViewById(R.id.et_price)).getText().toString())
                && wheel.getAdapter() != null));

        // the seller scrolls the wheel to the other category, then cancels
        form.findViewById(R.id.tv_cate).performClick();
        // Selecting index 1 scrolls to 职业技能, the second category added.
        wheel.setSelection(1);
        form.findViewById(R.id.tv_cancel).performClick();
        // Cancelling keeps the label at the loaded category and drops the scrolled one.
        assertEquals("语言培训", ((TextView) form.findViewById(R.id.tv_cate)).getText().toString());
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppSession.waitFor(form::isFinishing));

        // Reads product 1 back from the server, so the check covers what was saved and not only
        // what the form shows.
        Request request = new Request.Builder().url(com.bratetix.commonapp.config.ApiUrls.apiBaseUrl + "v6/mall/product?id=1").build();
        try (Response answer = new OkHttpClient().newCall(request).execute()) {
            assertEquals("语言培训", com.google.gson.JsonParser.parseString(answer.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("catename").getAsString());
        }
    }
}
