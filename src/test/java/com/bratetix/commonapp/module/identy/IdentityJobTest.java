/*
 * Drives the app's certification screens end to end under Robolectric, starting each test from a
 * fresh login and checking what the server-side Accounts records hold afterwards. Screens are
 * reached in two ways: from the home screen through a "to_function" message, or by clicking rows
 * of the certification hub that hub() opens. A child screen started for a result does not report
 * back on its own. Each test takes or peeks the started intent, opens it, and passes the child's
 * result code and intent back to the parent with receiveResult. Toasts are checked by polling in
 * toastShown or through AppSession.toast(), after ShadowToast.reset where an earlier toast with
 * the same text could already count.
 */
package com.bratetix.commonapp.module.identy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.identy.merge.MergeAuthActivity;
import com.bratetix.commonapp.module.identy.merge.QiYeAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import server.Accounts;
import com.bratetix.commonapp.router.screens.IdentityActivity;

/** Certification: the hub and the company application, from the main screen of a user logged in through the app's login. */
@RunWith(RobolectricTestRunner.class)
public class IdentityJobTest {
    /**
     * Home screen of the logged-in user, assigned by each test from AppSession.login(); hub()
     * reads it, so a test must log in before calling hub().
     */
    private Activity home;

    /** Each test starts from a new install: no saved user, no screens of an earlier test listening, no toast. */
    @Before
    public void setUp() throws Exception {
        AppSession.newInstall();
    }

    @After
    public void tearDown() {
        // Runs after every test, including one that failed an assertion, so the next test's new
        // install starts without this test's session.
        AppSession.stop();
    }

    private Activity hub() throws Exception {
        Map<String, Object> info = new HashMap<>();
        info.put("tag", "authentication");
        info.put("name", "认证中心");
        info.put("url", "");
        AppSession.dart("to_function", Map.of("info", info));
        Activity hub = AppSession.open(AppSession.nextScreen(home));
        AppSession.waitFor(() -> !text(hub, R.id.tv_qy_status).isEmpty());
        return hub;
    }

    /**
     * Casts the view to TextView, so the id must name a TextView or a subclass on that screen; a
     * missing id fails with a NullPointerException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the screen the activity started for a result, lets it run, and hands its result back. */
    private static Activity openForResult(Activity from) throws Exception {
        // getNext… consumes the recorded intent, so a caller that still needs the request intent
        // for receiveResult must peek it before calling here, as the tests do.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(from).getNextStartedActivityForResult();
        return AppSession.open(started.intent);
    }

    /**
     * Polls for up to 300 rounds of settle(1), stopping as soon as the text has been shown. The
     * final check decides the result, so a toast that never appears gives false rather than an
     * exception. Earlier toasts with the same text also count, which is why some tests reset
     * ShadowToast first.
     */
    private static boolean toastShown(String text) throws InterruptedException {
        for (int i = 0; i < 300 && !ShadowToast.showedToast(text); i++) {
            AppSession.settle(1);
        }
        return ShadowToast.showedToast(text);
    }

    @Test
    public void companyApplicationGoesForReviewAndTheHubShowsIt() throws Exception {
        home = AppSession.login();
        for (String cate : new String[]{"语言培训", "职业技能", "兴趣爱好", "学历教育"}) {
            server.Shop.addCate(cate);
        }
        // a minute after the login's code, so the form may send another (CodeHelper waits 60 s between codes)
        home.getSharedPreferences("CODETIMECACHE", 0).edit().putLong("CODETIMECACHE", System.currentTimeMillis() - 61000).commit();
        // A freshly logged-in user has no company application, so the hub should open as
        // MergeAuthActivity with the company row unverified.
        Activity hub = hub();
        assertTrue(hub instanceof MergeAuthActivity);
        assertEquals("未认证", text(hub, R.id.tv_qy_status));
        hub.findViewById(R.id.tv_qy_status).performClick();
        Activity form = AppSession.open(AppSession.nextScreen(hub));
        assertTrue(form instanceof QiYeAuthActivity);

        form.findViewById(R.id.cateLL).performClick();
        ShadowActivity.IntentForResult cateRequest = Shadows.shadowOf(form).peekNextStartedActivityForResult();
        Activity cates = openForResult(form);
        androidx.recyclerview.widget.RecyclerView list = cates.findViewById(R.id.rv_agents);
        // The row at index 1 exists only once more than one row is bound; clicking before that
        // would fail on a null child.
        AppSession.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        ShadowActivity picked = Shadows.shadowOf(cates);
        // Hands the category screen's own result code and intent back to the form, standing in for
        // the result delivery Robolectric does not perform.
        Shadows.shadowOf(form).receiveResult(cateRequest.intent, picked.getResultCode(), picked.getResultIntent());
        assertEquals("职业技能", text(form, R.id.tv_cate));

        form.findViewById(R.id.iv_pic_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        File licence = File.createTempFile("licence", ".jpg");
        // The bytes only need to form a small file for the form to upload.
        Files.write(licence.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        ArrayList<String> pics = new ArrayList<>();
        pics.add(licence.getPath());
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(form).getNextStartedActivityForResult();
        // The form reads the chosen paths from the "PICS" string-list extra; here the list has one
        // entry, the temp file.
        Shadows.shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", pics));
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && !ShadowDialog.getLatestDialog().isShowing()); // the upload's progress closes with the server's answer

        ((EditText) form.findViewById(R.id.et_name)).setText("启明教育");
        ((EditText) form.findViewById(R.id.et_owner_name)).setText("王明");
        ((EditText) form.findViewById(R.id.et_owner_phone)).setText("13800138000");
        form.findViewById(R.id.tv_sendcode).performClick();
        // The code stored for the phone number on the server shows that the form's send-code
        // request reached it.
        AppSession.waitFor(() -> Accounts.codeFor("13800138000") != null);
        ((EditText) form.findViewById(R.id.et_phone_code)).setText("000000".equals(Accounts.codeFor("13800138000")) ? "111111" : "000000");
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastShown("验证码错误"));

        ((EditText) form.findViewById(R.id.et_phone_code)).setText(Accounts.codeFor("13800138000"));
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastShown("提交成功，请等待审核"));
        // A successful submit finishes the form, so the user returns to the hub.
        assertTrue(form.isFinishing());

        Activity again = hub();
        // The reopened hub loads its status asynchronously, so the test waits for the review text
        // before the assertion repeats it.
        AppSession.waitFor(() -> "审核中".equals(text(again, R.id.tv_qy_status)));
        assertEquals("审核中", text(again, R.id.tv_qy_status));
    }

    @Test
    public void oneToOneSettingsNeedAVideoOrVoiceAndSaveTheUploadedVideo() throws Exception {
        home = AppSession.login();
        Activity hub = hub();
        hub.findViewById(R.id.otoLL).performClick();
        Activity oto = AppSession.open(AppSession.nextScreen(hub));
        // Saving before any video or voice is chosen must be refused with a toast; the form is
        // then used again for the valid save.
        oto.findViewById(R.id.tv_save).performClick();
        assertTrue(toastShown("请上传视频或语音"));

        oto.findViewById(R.id.iv_upvideo).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(oto).getNextStartedActivityForResult();
        File video = File.createTempFile("oto", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ArrayList<String> videos = new ArrayList<>();
        videos.add(video.getPath());
        // Videos come back in the "VIDEOS" extra, unlike pictures, which use "PICS".
        Shadows.shadowOf(oto).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("VIDEOS", videos));
        AppSession.settle(10);
        // the greeting, written on its own screen, goes with the video
        oto.findViewById(R.id.ll_oto_words).performClick();
        // Peeked so the words screen's result can be delivered against this request after
        // openForResult takes it.
        ShadowActivity.IntentForResult wordsRequest = Shadows.shadowOf(oto).peekNextStartedActivityForResult();
        Activity words = openForResult(oto);
        ((EditText) words.findViewById(R.id.et_words)).setText("你好，来聊聊吧");
        words.findViewById(R.id.tv_save).performClick();
        Shadows.shadowOf(oto).receiveResult(wordsRequest.intent, Shadows.shadowOf(words).getResultCode(), Shadows.shadowOf(words).getResultIntent());
        oto.findViewById(R.id.tv_save).performClick();
        assertTrue(toastShown("提交成功，请等待审核"));
        assertTrue(oto.isFinishing());
        String me = UserCache.getInstance().getCache().userid;
        // The greeting must reach the server's user record as hello_text, which shows the save
        // sent it along with the video.
        assertTrue(AppSession.waitFor(() -> "你好，来聊聊吧".equals(Accounts.user(me).get("hello_text"))));
    }

    @Test
    public void merchantApplicationSendsItsPicturesAndGoesForReview() throws Exception {
        home = AppSession.login();
        Map<String, Object> info = new HashMap<>();
        info.put("tag", "merchantscertification");
        info.put("name", "商家认证");
        info.put("url", "");
        // Tag "merchantscertification" opens the merchant form directly from home rather than
        // through the hub.
        AppSession.dart("to_function", Map.of("info", info));
        Activity form = AppSession.open(AppSession.nextScreen(home));
        ((EditText) form.findViewById(R.id.et_place)).setText("明明书店");
        ((EditText) form.findViewById(R.id.et_legal_person)).setText("王明");
        ((EditText) form.findViewById(R.id.et_address)).setText("北京市朝阳区");
        // Text fields alone are not enough: without the licence picture the submit stops with a
        // toast.
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastShown("请上传营业执照"));

        // Each of the three picture views starts its own pick, and each round takes the next
        // started intent. The order of click, take and receive matters, because each result must
        // answer the intent its own click started. No photo dialog is clicked here, unlike
        // pickPicture.
        for (int picture : new int[]{R.id.iv_license, R.id.iv_sfz_zm, R.id.iv_sfz_fm}) {
            form.findViewById(picture).performClick();
            File file = File.createTempFile("pic", ".jpg");
            Files.write(file.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
            ArrayList<String> pics = new ArrayList<>();
            pics.add(file.getPath());
            Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("PICS", pics));
        }
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastShown("提交成功，请等待审核"));
        // After review submission the cached user's role is expected to become 6; the test waits
        // because the cache is updated asynchronously.
        AppSession.waitFor(() -> UserCache.getInstance().getCache().getUserRole() == 6);
        assertEquals(6, UserCache.getInstance().getCache().getUserRole());
    }

    @Test
    public void bankCardIsBoundToTheBankChosenFromTheServersListAndRefusedWhenMalformed() throws Exception {
        home = AppSession.login();
        // no screen opens it: started as its own class
        Activity bind = AppSession.open(new Intent(home, BankBindActivity.class));
        // Clears toasts from login so only this screen's empty-number toast can satisfy
        // toastShown.
        ShadowToast.reset();
        bind.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastShown("请输入银行卡号"));

        bind.findViewById(R.id.tv_bank_name).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(bind).getNextStartedActivityForResult();
        Activity choose = AppSession.open(started.intent);
        androidx.recyclerview.widget.RecyclerView banks = choose.findViewById(R.id.rv_list);
        // The bank list loads asynchronously and must show exactly four rows; the row at index 1
        // is expected to be 中国建设银行.
        assertTrue(AppSession.waitFor(() -> banks.getChildCount() == 4));
        banks.getChildAt(1).performClick();
        Shadows.shadowOf(bind).receiveResult(started.intent, Activity.RESULT_OK, Shadows.shadowOf(choose).getResultIntent());
        assertEquals("中国建设银行", text(bind, R.id.tv_bank_name));

        ((EditText) bind.findViewById(R.id.et_bank_no)).setText("1234");
        // Reset before each submit because toastShown would otherwise accept a toast left over
        // from the previous attempt.
        ShadowToast.reset();
        bind.findViewById(R.id.tv_submit).performClick();
        // The four-digit number is refused, while the sixteen-digit number in the next step is
        // accepted.
        assertTrue(toastShown("银行卡号不正确"));
        ((EditText) bind.findViewById(R.id.et_bank_no)).setText("6217000012345678");
        ShadowToast.reset();
        bind.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastShown("绑定成功"));
        // Binding must store the chosen bank's name on the server user record, not only show it on
        // screen.
        assertEquals("中国建设银行", Accounts.user(UserCache.getInstance().getCache().userid).get("bank_name"));
    }

    @Test
    public void backFromTheBankChooserKeepsTheChosenBank() throws Exception {
        home = AppSession.login();
        Activity bind = AppSession.open(new Intent(home, BankBindActivity.class));
        bind.findViewById(R.id.tv_bank_name).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(bind).getNextStartedActivityForResult();
        Activity choose = AppSession.open(started.intent);
        androidx.recyclerview.widget.RecyclerView banks = choose.findViewById(R.id.rv_list);
        assertTrue(AppSession.waitFor(() -> banks.getChildCount() == 4));
        banks.getChildAt(1).performClick();
        Shadows.shadowOf(bind).receiveResult(started.intent, Activity.RESULT_OK, Shadows.shadowOf(choose).getResultIntent());
        assertEquals("中国建设银行", text(bind, R.id.tv_bank_name));

        bind.findViewById(R.id.tv_bank_name).performClick();
        ShadowActivity.IntentForResult again = Shadows.shadowOf(bind).getNextStartedActivityForResult();
        Activity back = AppSession.open(again.intent);
        // Leaving through the back button returns whatever result code and intent the chooser set.
        // The bank chosen earlier must survive that return unchanged.
        back.findViewById(R.id.iv_back).performClick();
        Shadows.shadowOf(bind).receiveResult(again.intent, Shadows.shadowOf(back).getResultCode(), Shadows.shadowOf(back).getResultIntent());
        assertEquals("中国建设银行", text(bind, R.id.tv_bank_name));
    }

    /** Whether the form's certification has started Alipay's check with the server's token (the manager's pending check). */
    private static boolean alipayCheckStarted(IdentityActivity form) {
        // Reads the private identityManager field of the form and then the authPending boolean on
        // that field's declared type. A renamed field or a changed type makes the test fail.
        try {
            java.lang.reflect.Field manager = IdentityActivity.class.getDeclaredField("identityManager");
            manager.setAccessible(true);
            java.lang.reflect.Field pending = manager.getType().getDeclaredField("authPending");
            pending.setAccessible(true);
            return pending.getBoolean(manager.get(form));
        } catch (ReflectiveOperationException e) {
            // Turns reflective failures into a test failure, so the waitFor condition needs no
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** The real-name screen the hub's row opens, run by the test's own controller so the user can leave it and come back. */
    private static ActivityController<IdentityActivity> identity(Activity hub, int row) throws Exception {
        // Clicks the given hub row and checks that it starts IdentityActivity before building it.
        hub.findViewById(row).performClick();
        Intent started = AppSession.nextScreen(hub);
        assertEquals(IdentityActivity.class.getName(), started.getComponent().getClassName());
        // Built with the test's own controller instead of AppSession.open so the test can drive
        // pause, stop, restart and resume on it later.
        return Robolectric.buildActivity(IdentityActivity.class, started).setup();
    }

    @Test
    public void realNameCheckSendsTheNameCardAndAgentAndStaysUnverifiedAfterAlipaysAnswer() throws Exception {
        // peer returns the user's fields as an array, and index 0 is used as the server user id.
        // Marking that user as an agent before login lets the agent list show exactly one row.
        String[] agent = AppSession.peer("13900000021");
        Accounts.setField(agent[0], "is_agent", "1");
        home = AppSession.login();
        Activity hub = hub();
        assertEquals("未认证", text(hub, R.id.tv_id_status));
        ActivityController<IdentityActivity> controller = identity(hub, R.id.idenRL);
        IdentityActivity form = controller.get();
        assertEquals("未认证", text(form, R.id.tv_status));
        form.findViewById(R.id.tv_submit).performClick();
        // Submitting with every field empty is checked first: the name is the first field
        // validated.
        assertEquals("请输入真实姓名", AppSession.toast());

        form.findViewById(R.id.tv_agent).performClick();
        ShadowActivity.IntentForResult agentRequest = Shadows.shadowOf(form).peekNextStartedActivityForResult();
        Activity agents = openForResult(form);
        androidx.recyclerview.widget.RecyclerView list = agents.findViewById(R.id.rv_agents);
        assertTrue(AppSession.waitFor(() -> list.getChildCount() == 1));
        list.getChildAt(0).performClick();
        Shadows.shadowOf(form).receiveResult(agentRequest.intent, Activity.RESULT_OK, Shadows.shadowOf(agents).getResultIntent());
        // The agent row shows the peer's nickname as stored on the server.
        assertEquals(Accounts.user(agent[0]).get("nickname"), text(form, R.id.tv_agent));

        form.findViewById(R.id.tv_idtype).performClick();
        ShadowActivity.IntentForResult typeRequest = Shadows.shadowOf(form).peekNextStartedActivityForResult();
        Activity types = openForResult(form);
        // The first type row, tv_0, is expected to set 身份证 as the document type.
        types.findViewById(R.id.tv_0).performClick();
        Shadows.shadowOf(form).receiveResult(typeRequest.intent, Activity.RESULT_OK, Shadows.shadowOf(types).getResultIntent());
        assertEquals("身份证", text(form, R.id.tv_idtype));

        ((EditText) form.findViewById(R.id.et_name)).setText("王明");
        ((EditText) form.findViewById(R.id.et_idcard)).setText("11010119900101");
        ShadowToast.reset();
        form.findViewById(R.id.tv_submit).performClick();
        // A 14-character number is refused; the 18-character number with a trailing X in the next
        // step passes.
        assertEquals("证件号码格式不正确", AppSession.toast());
        ((EditText) form.findViewById(R.id.et_idcard)).setText("11010119900101123X");
        form.findViewById(R.id.tv_submit).performClick();
        String id = UserCache.getInstance().getCache().userid;
        // rpb_check appearing on the server shows that the submit reached it; authPending then
        // shows the app handled the answer.
        assertTrue(AppSession.waitFor(() -> Accounts.user(id).get("rpb_check") != null));
        assertTrue(AppSession.waitFor(() -> alipayCheckStarted(form))); // the app has handled the server's answer

        // the user goes to Alipay's check and comes back: its result is asked, with the agent chosen
        ShadowToast.reset();
        // Leaving and returning through the full lifecycle makes the form ask for the check's
        // result. The check did not pass, so the failure toast shows and the hub still reads
        // unverified.
        controller.pause().stop().restart().start().resume();
        assertEquals("认证未通过", AppSession.toast());
        // The agent chosen on the form is saved to the user record even though the check failed.
        assertEquals(agent[0], Accounts.user(id).get("agentid"));
        assertEquals("未认证", text(hub(), R.id.tv_id_status));
    }

    @Test
    public void alipayCertificationNeedsAlipayAndItsAnswerIsAskedOnReturn() throws Exception {
        home = AppSession.login();
        Activity hub = hub();
        ActivityController<IdentityActivity> controller = identity(hub, R.id.pidRL);
        IdentityActivity form = controller.get();
        // The row pidRL opens the same screen with its form fields hidden, leaving only the submit
        // action.
        assertEquals(android.view.View.GONE, form.findViewById(R.id.formLL).getVisibility());
        form.findViewById(R.id.tv_submit).performClick();
        boolean shown = AppSession.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.AlertDialog
                && "是否下载并安装支付宝完成认证?".equals(String.valueOf(Shadows.shadowOf((android.app.AlertDialog) d).getMessage()))));
        assertTrue(shown);

        // with Alipay installed the user's certification page opens in it
        android.content.pm.ResolveInfo alipay = new android.content.pm.ResolveInfo();
        alipay.activityInfo = new android.content.pm.ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "AlipayEntry";
        Shadows.shadowOf(form.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("alipays://")), alipay);
        form.findViewById(R.id.tv_submit).performClick();
        Intent opened = AppSession.nextScreen(form);
        // The page is decoded before the prefix and suffix checks; its URL must end with the
        // user's id.
        String page = android.net.Uri.decode(opened.getDataString());
        assertTrue(page, page.startsWith("alipays://platformapi/startapp?appId=20000067&url=https://")
                && page.endsWith("/alipay/certification?userid=" + UserCache.getInstance().getCache().userid));
        ShadowToast.reset();
        // Returning after the page makes the form ask for the result, and the result here is a
        // failed certification.
        controller.pause().stop().restart().start().resume();
        assertEquals("未通过认证", AppSession.toast());
    }

    @Test
    public void personalCertificationTipsAnUnverifiedUserAndOpensTheAlipayCertificationForAVerifiedOne() throws Exception {
        home = AppSession.login();
        String id = UserCache.getInstance().getCache().userid;
        Map<String, Object> info = new HashMap<>();
        info.put("tag", "personalcertification");
        info.put("name", "个人认证");
        ShadowToast.reset();
        AppSession.dart("to_function", Map.of("info", info));
        // Before real-name verification, the same message only shows a tip and starts no screen.
        assertEquals("请先完成实名认证", AppSession.toast()); // not real-name verified: the tip, no form
        Accounts.setField(id, "person_verify", "3"); // the real-name check passed, the personal certification not yet
        for (int i = 0; i < 30 && !UserCache.getInstance().getCache().isVerified(); i++) { // asked again: an answer of the home's start may land after it
            // Each round asks for the user's data again and lets it settle, for up to 30 rounds,
            // until the cache shows the user as verified.
            com.bratetix.commonapp.module.user.UserActionManager.requestUserQuery();
            AppSession.settle(10);
        }
        assertTrue(UserCache.getInstance().getCache().isVerified());
        AppSession.dart("to_function", Map.of("info", info));
        Intent started = AppSession.nextScreen(home);
        assertEquals(PIdentityActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PIdentityActivity> controller = Robolectric.buildActivity(PIdentityActivity.class, started).setup();
        PIdentityActivity form = controller.get();
        assertEquals(android.view.View.GONE, form.findViewById(R.id.formLL).getVisibility());
        assertEquals("未认证", text(form, R.id.tv_status));

        android.content.pm.ResolveInfo alipay = new android.content.pm.ResolveInfo();
        alipay.activityInfo = new android.content.pm.ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "AlipayEntry";
        Shadows.shadowOf(form.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("alipays://")), alipay);
        form.findViewById(R.id.tv_submit).performClick();
        String page = android.net.Uri.decode(AppSession.nextScreen(form).getDataString());
        assertTrue(page, page.endsWith("/alipay/certification?userid=" + id));
        ShadowToast.reset();
        controller.pause().stop().restart().start().resume();
        assertEquals("未通过认证", AppSession.toast());
    }

    /** Picks a picture from the album for the picture view of a certification form, as the photo dialog offers. */
    private static void pickPicture(Activity form, int picture) throws Exception {
        form.findViewById(picture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        ArrayList<String> pics = new ArrayList<>();
        pics.add(file.getPath());
        Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PICS", pics));
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && !ShadowDialog.getLatestDialog().isShowing()); // the upload's progress closes with the server's answer
    }

    /** An identity upload sends both sides of the card, and the server keeps them for the review. */
    @Test
    public void identityUploadSendsBothSidesOfTheCard() throws Exception {
        home = AppSession.login();
        String id = UserCache.getInstance().getCache().userid;
        Activity hub = hub();
        IdenSaveParam card = new IdenSaveParam();
        card.id_pic = "upload/front.jpg";
        card.id_fm_pic = "upload/back.jpg";
        // Calls the manager directly with the hub as its activity. The cast requires the hub to
        // extend BaseActivity.
        new IdentityManager(hub.getApplication()).uploadIdentity((com.bratetix.commonbase.activity.base.BaseActivity) hub, card);
        // Waits for the back side, then checks the front side as well, so both sides must be
        // stored on the server.
        assertTrue(AppSession.waitFor(() -> "upload/back.jpg".equals(Accounts.user(id).get("id_fm_pic"))));
        assertEquals("upload/front.jpg", Accounts.user(id).get("id_pic"));
    }

    @Test
    public void teacherApplicationNamesACertifiedCompanyAndGoesForReview() throws Exception {
        // A peer user with a company application that has been reviewed and approved is set up
        // before login. This lets the company list show exactly one row, 启明教育.
        String[] company = AppSession.peer("13900000031");
        Accounts.setField(company[0], "company_apply", Map.of("name", "启明教育", "cate", "1"));
        server.Shop.reviewCompany(company[0], true);
        home = AppSession.login();
        // Moves the stored send-code time back 61 seconds, the same as in the company test, so the
        // form may send a new code.
        home.getSharedPreferences("CODETIMECACHE", 0).edit().putLong("CODETIMECACHE", System.currentTimeMillis() - 61000).commit();
        Activity hub = hub();
        assertEquals("未认证", text(hub, R.id.tv_job_status));
        hub.findViewById(R.id.tv_job_status).performClick();
        Activity form = AppSession.open(AppSession.nextScreen(hub));
        assertTrue(form instanceof com.bratetix.commonapp.module.identy.merge.JobAuthActivity);

        form.findViewById(R.id.needInvoiceLL).performClick();
        ShadowActivity.IntentForResult companyRequest = Shadows.shadowOf(form).peekNextStartedActivityForResult();
        Activity companies = openForResult(form);
        androidx.recyclerview.widget.RecyclerView list = companies.findViewById(R.id.rv_agents);
        assertTrue(AppSession.waitFor(() -> list.getChildCount() == 1));
        list.getChildAt(0).performClick();
        Shadows.shadowOf(form).receiveResult(companyRequest.intent, Activity.RESULT_OK, Shadows.shadowOf(companies).getResultIntent());
        assertEquals("启明教育", text(form, R.id.tv_need_invoice));

        ((EditText) form.findViewById(R.id.et_owner_name)).setText("李老师");
        form.findViewById(R.id.tv_submit).performClick();
        // Without pictures the submit stops at the front side of the card; both sides are picked
        // after this.
        assertTrue(toastShown("请上传身份证正面"));
        pickPicture(form, R.id.iv_pic_1);
        pickPicture(form, R.id.iv_pic_2);
        ((EditText) form.findViewById(R.id.et_owner_phone)).setText("13800138001");
        form.findViewById(R.id.tv_sendcode).performClick();
        assertTrue(AppSession.waitFor(() -> Accounts.codeFor("13800138001") != null));
        ((EditText) form.findViewById(R.id.et_phone_code)).setText(Accounts.codeFor("13800138001"));
        // Cleared so only this submit's success toast can satisfy toastShown.
        ShadowToast.reset();
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(toastShown("提交成功，请等待审核"));
        assertTrue(form.isFinishing());
        Activity again = hub();
        // The reopened hub loads the teacher status asynchronously, so the test waits for the
        // review text before asserting it.
        AppSession.waitFor(() -> "审核中".equals(text(again, R.id.tv_job_status)));
        assertEquals("审核中", text(again, R.id.tv_job_status));
    }
}
