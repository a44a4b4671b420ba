/*
 * Walks the promotion function end to end: other users register the logged-in user as their
 * recommender, the promotion screen lists them with their points, and its share page copies the
 * link and saves a poster. The test drives the screens through AppSession, seeds server data by
 * posting as other clients with save, and reads results from views, the clipboard, toasts and the
 * last broadcast. The screen's points are 2 × 10 = 20, from the two peers who name the user's
 * number. The saved poster is checked by decoding its QR code back into the share link.
 */
package com.bratetix.commonapp.module.personalfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.personalfunc.tuiguang.MyTuiGuangActivity;
import com.bratetix.commonapp.widget.activity.share.TuiGuangInfo;
import com.bratetix.commonapp.widget.activity.share.TuiGuangShareActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** My promotion ("promotion", TUIGUANGACTIVITY), opened from the personal functions, and its share page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the poster is drawn, and saved, as pixels
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen, 1080 px wide
public class PromotionJobTest {

    /**
     * Runs after every test, pass or fail, so the session the test opened is stopped even when an
     * assertion throws.
     */
    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void promotionShowsPointsAndInvitedUsersAndShares() throws Exception {
        Activity home = AppSession.login();
        String number = UserCache.getInstance().getCache().usernumber;
        // Two peers give the logged-in user's number as recommender and the third gives none, so
        // the list expects two rows and 2 × 10 = 20 points under the rule asserted below.
        save(AppSession.peer("13800003101")[1], "好友甲", number);
        save(AppSession.peer("13800003102")[1], "好友乙", number);
        save(AppSession.peer("13800003103")[1], "路人", "");

        AppSession.dart("to_function", AppSession.function("promotion"));
        Activity promotion = AppSession.open(AppSession.nextScreen(home, MyTuiGuangActivity.class));
        RecyclerView users = promotion.findViewById(R.id.rv_users);
        // RecyclerView creates its rows only during layout, so each check lays the list out before
        // counting. The points text is awaited in the same condition, as it may arrive apart from
        // the rows.
        assertTrue(AppSession.waitFor(() -> laidOut(users).getChildCount() == 2
                && "推广积分：20".equals(text(promotion, R.id.tv_point))));
        assertEquals("promotion", text(promotion, R.id.tv_title));
        assertEquals("今日积分：20", text(promotion, R.id.tv_today_point));
        assertEquals("每邀请一位好友注册得10积分", text(promotion, R.id.tv_rule));
        assertEquals("好友甲", ((TextView) users.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("好友乙", ((TextView) users.getChildAt(1).findViewById(R.id.tv_nickname)).getText().toString());

        promotion.findViewById(R.id.tv_share).performClick();
        Intent shared = AppSession.nextScreen(promotion, TuiGuangShareActivity.class);
        TuiGuangInfo info = (TuiGuangInfo) shared.getSerializableExtra("tuiguanginfo");
        // The points travel to the share page inside the serialized extra, and the link ends with
        // the same user number the peers saved as tuijianren.
        assertEquals("20", info.xingtan_point);
        assertTrue(info.share_url_str, info.share_url_str.endsWith("tuijianren=" + number));
        Activity share = AppSession.open(shared);
        share.findViewById(R.id.tv_copy_url).performClick();
        assertEquals("复制成功！", AppSession.toast());
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(info.share_url_str, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the poster (background and QR code) shows; its save button saves it, a picture whose QR code is the share link
        ImageView background = share.findViewById(R.id.iv_qr_code_bg);
        ImageView qrCode = share.findViewById(R.id.iv_qr_code);
        assertTrue(AppSession.waitFor(() -> background.getDrawable() != null && qrCode.getDrawable() != null && qrCode.getWidth() > 0));
        // Cleared so that the toast read next is the save's and not the earlier copy's.
        ShadowToast.reset();
        share.findViewById(R.id.tv_save_qr).performClick();
        assertEquals("二维码已保存", AppSession.toast());
        List<Intent> broadcasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is taken as the save's media scan request, and its data URI gives the
        // path of the written picture.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        BufferedImage saved = ImageIO.read(new File(scan.getData().getPath()));
        // The saved picture's pixels are read as ARGB ints and fed to ZXing. TRY_HARDER makes the
        // reader search more thoroughly, and the decoded text must equal the share link exactly.
        int[] pixels = saved.getRGB(0, 0, saved.getWidth(), saved.getHeight(), null, 0, saved.getWidth());
        BinaryBitmap picture = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(saved.getWidth(), saved.getHeight(), pixels)));
        assertEquals(info.share_url_str, new QRCodeReader().decode(picture, Map.of(DecodeHintType.TRY_HARDER, true)).getText());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list laid out on a phone's screen, its rows made as RecyclerView makes them. */
    private static RecyclerView laidOut(RecyclerView list) {
        // 1080 by 1920 px is the configured 360 by 640 dp screen at xxhdpi's factor of 3.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Another user saves his nickname and recommender (tuijianren, a user's number) as his profile page does. */
    private static void save(String token, String nickname, String tuijianren) throws Exception {
        // Posts straight to the server with the peer's token, as a second client would, so no
        // screen of the app takes part.
        FormBody form = new FormBody.Builder().add("token", token).add("nickname", nickname).add("tuijianren", tuijianren).build();
        new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.apiBaseUrl + "v6/users/save").post(form).build()).execute().close();
    }
}
