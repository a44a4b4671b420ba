/*
 * Shows a full-size camera preview and scans it for QR codes only. Once the surface exists the
 * camera opens, and frames are requested one at a time. Each frame is decoded on a single
 * background thread, and the outcome is posted back to the main thread. There the next frame is
 * requested on failure, or scanning pauses on success. Destroying the surface releases the camera,
 * and detaching stops the decoder thread.
 */
package lib.zxing;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫二维码：预览画面出现后自动打开摄像头扫描，逐帧交给 ZXing 识别。
 * 识别成功回调 onScanSuccess(结果, 缩略图, 缩略图与原帧的比例) 后暂停（onScanPause），resumeScan() 继续。
 * 出错回调 onScanError，getErrorCode()：ERROR_CAMERA 摄像头打不开，ERROR_PERMISSION 没有摄像头权限（授权后 startScan()）。
 */
public class ZxingScanView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final int ERROR_CAMERA = 0;
    public static final int ERROR_PERMISSION = 1;

    private final SurfaceView surfaceView;
    /**
     * Decode results and result points are posted here so that listener calls and camera calls
     * happen on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so frames decode in order; a shut-down executor is replaced on the next frame.
     */
    private ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private boolean surfaceReady;
    private boolean scanning;
    /**
     * Stays -1 until the first error and is never cleared afterwards.
     */
    private int errorCode = -1;
    private ScanListener scanListener;
    private StateListener stateListener;

    public ZxingScanView(Context context) {
        this(context, null);
    }

    public ZxingScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        // The reader calls this on the decoder thread as it finds points, and it is reposted to
        // the main thread.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, (ResultPointCallback) point ->
                mainHandler.post(() -> {
                    if (scanListener != null) {
                        scanListener.onResultPointFound(this, point);
                    }
                }));
        reader.setHints(hints);
    }

    public void setScanListener(ScanListener listener) {
        this.scanListener = listener;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** 打开摄像头开始扫描（预览画面未就绪时，就绪后自动开始） */
    public void startScan() {
        // Waits for the surface, and does nothing while a camera is already open.
        if (!surfaceReady || camera != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            error(ERROR_PERMISSION);
            return;
        }
        try {
            camera = Camera.open();
            // Rotates only the on-screen preview for portrait; frame bytes keep the sensor's
            // orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters p = camera.getParameters();
            if (p.getSupportedFocusModes() != null && p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(p);
            }
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            // Releases whatever was opened before the failure, then reports ERROR_CAMERA.
            releaseCamera();
            error(ERROR_CAMERA);
            return;
        }
        if (stateListener != null) {
            stateListener.onCameraOpen(this);
        }
        scanning = true;
        if (scanListener != null) {
            scanListener.onScanStart(this);
        }
        // A one-shot callback delivers a single frame, and the next is requested only after a
        // decode fails, so one frame is in flight at a time.
        camera.setOneShotPreviewCallback(this);
    }

    public void resumeScan() {
        // Only restarts a paused scan on an open camera.
        if (camera != null && !scanning) {
            scanning = true;
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!scanning || camera == null) {
            return;
        }
        // The decoder gets only the bytes and the preview size read here.
        Camera.Size size = cam.getParameters().getPreviewSize();
        if (decoder.isShutdown()) {
            decoder = Executors.newSingleThreadExecutor();
        }
        decoder.execute(() -> decode(data, size.width, size.height));
    }

    private void decode(byte[] data, int w, int h) {
        // The whole frame is scanned, uncropped and not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // Clears the reader's per-decode state after a miss; the hints set in the constructor
            // stay.
            reader.reset();
        }
        final Result found = result;
        mainHandler.post(() -> {
            // The camera may have been released, or scanning paused, while the frame was decoding,
            // so the outcome is dropped.
            if (camera == null || !scanning) {
                return;
            }
            if (found == null) {
                camera.setOneShotPreviewCallback(this);
                return;
            }
            int[] pixels = source.renderThumbnail();
            int tw = source.getThumbnailWidth();
            Bitmap thumb = Bitmap.createBitmap(pixels, tw, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            // Cleared before the callback, so a listener can call resumeScan from inside
            // onScanSuccess.
            scanning = false;
            if (scanListener != null) {
                // The scale is thumbnail width over frame width, e.g. 640 over 1280 gives 0.5.
                scanListener.onScanSuccess(this, found, thumb, tw / (float) w);
            }
            // Reported only if the camera is still open after onScanSuccess returns.
            if (stateListener != null && camera != null) {
                stateListener.onScanPause(this);
            }
        });
    }

    private void error(int code) {
        // Stored before the callback so getErrorCode works inside onScanError.
        errorCode = code;
        if (scanListener != null) {
            scanListener.onScanError(this);
        }
    }

    private void releaseCamera() {
        // Clears scanning even when no camera is open; an open camera loses its frame callback
        // before it is stopped and released.
        scanning = false;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startScan();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // onScanRelease is reported only if a camera was actually open.
        boolean opened = camera != null;
        releaseCamera();
        if (opened && stateListener != null) {
            stateListener.onScanRelease(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the decoder thread; onPreviewFrame creates a new one if frames arrive again.
        decoder.shutdownNow();
    }

    public interface ScanListener {
        void onScanSuccess(ZxingScanView scanView, Result result, Bitmap srcBitmap, float scaleFactor);

        void onScanStart(ZxingScanView scanView);

        void onResultPointFound(ZxingScanView scanView, ResultPoint point);

        void onScanError(ZxingScanView scanView);
    }

    public interface StateListener {
        void onCameraOpen(ZxingScanView scanView);

        void onScanPause(ZxingScanView scanView);

        void onScanRelease(ZxingScanView scanView);
    }
}
