/*
 * Shows a promotion poster made of a background image and a QR image. Both are loaded from URLs in
 * a serialized info object taken from the intent, then scaled so the background spans 80% of the
 * parent's width. Public View-taking handlers close the page, copy the share URL to the clipboard,
 * or snapshot the white card view as a JPEG in external storage's download folder and ask the
 * media scanner to index it.
 */
package com.bratetix.commonapp.widget.activity.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.util.ImageLoader;

import java.io.File;

import lib.util.BitmapUtil;
import lib.util.DateUtil;

public class TuiGuangShareActivity extends BaseTransActivity implements View.OnLayoutChangeListener {


    private RelativeLayout whiteBgLayout;
    private RelativeLayout btnLayout;
    private ImageView qrCodeBgView;
    private ImageView qrCodeView;
    private View parentLayout;

    private TuiGuangInfo tuiGuangInfo;

    @Override
    protected void adjustLayout() {
        super.adjustLayout();
        float percent = 0.8f;
        // bili converts poster units to pixels. For example, a parent 1080 px wide with page_bg_w
        // 750 gives 1080 / 750 * 0.8 = 1.152, so the background becomes 864 px wide. Every QR size
        // and offset uses the same factor, and a parent not yet laid out (width 0) gives 0 for all
        // of them.
        double bili = parentLayout.getWidth() / Float.valueOf(tuiGuangInfo.page_bg_w) * percent;
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) qrCodeBgView.getLayoutParams();
        bgParams.width = (int) (bili * Integer.valueOf(tuiGuangInfo.page_bg_w));
        bgParams.height = (int) (bili * Integer.valueOf(tuiGuangInfo.page_bg_h));

        RelativeLayout.LayoutParams qrParams = (RelativeLayout.LayoutParams) qrCodeView.getLayoutParams();
        qrParams.width = (int) (bili * Integer.valueOf(tuiGuangInfo.page_qr_w));
        qrParams.height = (int) (bili * Integer.valueOf(tuiGuangInfo.page_qr_h));
        // The background's top margin is added after scaling, so the QR offset is measured from
        // the same origin as the background.
        qrParams.topMargin = (int) (bili * Integer.valueOf(tuiGuangInfo.top)) + bgParams.topMargin;//先加了bg的topmargin
        // The left offset is scaled only; no background margin is added to it.
        qrParams.leftMargin = (int) (bili * Integer.valueOf(tuiGuangInfo.left));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnLayout.getLayoutParams();
        // The button row is kept exactly as wide as the scaled background.
        lp.width = bgParams.width;

    }

    public void saveBitmapToGallery(Bitmap bitmap) {
        if (bitmap == null) {
            showToast("二维码截图失败");
            return;
        }
        try {
            // The file name is the current time in milliseconds, so each save writes a new file.
            String savePath = Environment.getExternalStorageDirectory().getPath() + "/download/" + DateUtil.getCurrentMS() + ".jpg";

            BitmapUtil.storeImage(bitmap, savePath);

            // The scan broadcast makes the new file show up in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(savePath));
            intent.setData(uri);
            sendBroadcast(intent);
            showToast("二维码已保存");
        } catch (Exception e) {
            // Any failure while storing or scanning ends in this toast instead of propagating.
            showToast("二维码保存失败");
        }

    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        tuiGuangInfo = (TuiGuangInfo) intent.getSerializableExtra("tuiguanginfo");
    }

    public void closePage(View view) {
        finish();
    }

    public void copyUrl(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies share_url_str, the text link, not share_url, which is the QR image source loaded
        // in initData.
        ClipData clipData = ClipData.newPlainText("qr url", tuiGuangInfo.share_url_str);
        clipboardManager.setPrimaryClip(clipData);
        showToast("复制成功！");
    }

    public Bitmap createViewBitmap(View view) {
        // The drawing cache is switched on only for the capture and switched off again after the
        // bitmap is made.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        whiteBgLayout = findViewById(R.id.rl_white_bg);
        btnLayout = findViewById(R.id.rl_btn);
        qrCodeBgView = findViewById(R.id.iv_qr_code_bg);
        qrCodeView = findViewById(R.id.iv_qr_code);
        parentLayout = findViewById(R.id.parentLL);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tuiguang_share);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Layout changes of the parent are delivered to onLayoutChange, which takes no action.
        parentLayout.addOnLayoutChangeListener(this);
        // The background image comes from share_page_bg and the QR image from share_url.
        ImageLoader.load(this, qrCodeBgView, tuiGuangInfo.share_page_bg);
        ImageLoader.load(this, qrCodeView, tuiGuangInfo.share_url);

    }

    public void saveQrCode(View view) {
        // Captures the whole white card, background and QR together, rather than the QR view
        // alone.
        Bitmap bitmap = createViewBitmap(whiteBgLayout);
        saveBitmapToGallery(bitmap);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }
}
