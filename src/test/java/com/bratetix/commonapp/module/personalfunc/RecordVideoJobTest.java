/*
 * Runs the Blue V flow with a video taken by the camera. A Robolectric shadow of MediaRecorder
 * leaves bytes in the output file when recording stops, so the recorded file is not empty. The
 * test grants the camera and microphone permissions, then goes from the Blue V page through the
 * record dialog, the pre-recording screen and the recorder. After two taps on the record button it
 * checks the upload and review toasts and the server's stored request.
 */
package com.bratetix.commonapp.module.personalfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.media.MediaRecorder;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.personalfunc.lanv.LanVAuthActivity;
import com.bratetix.commonapp.module.record.RecordVideoPreActivity;
import com.bratetix.commonapp.router.screens.RecordVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.Accounts;

/** Blue V with a video recorded by the camera: the recording goes back to the Blue V page, which uploads it for review. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordVideoJobTest.CameraRecorder.class)
public class RecordVideoJobTest {

    /** The device's recorder: Robolectric's records nothing; this one leaves in the output file what the camera took. */
    @Implements(MediaRecorder.class)
    public static class CameraRecorder extends ShadowMediaRecorder {
        /**
         * Lets the base shadow stop first, then writes eight fixed bytes to the output path. stop
         * declares no checked exception, so an IOException is rethrown unchecked and fails the
         * test.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                Files.write(Paths.get(getOutputPath()), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void blueVUploadsTheVideoRecordedWithTheCamera() throws Exception {
        Activity home = AppSession.login();
        AppSession.dart("to_function", AppSession.function("lan_v"));
        Activity blueV = AppSession.open(AppSession.nextScreen(home, LanVAuthActivity.class));
        // the user lets the app use the camera and the microphone
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The start button opens a dialog, and its record choice leads through the pre-recording
        // screen to the recorder itself.
        blueV.findViewById(R.id.btn_start_video_auth).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_record_video).performClick();
        Activity pre = AppSession.open(AppSession.nextScreen(blueV, RecordVideoPreActivity.class));
        Activity recorder = AppSession.open(AppSession.nextScreen(pre, RecordVideoActivity.class));
        TextView record = recorder.findViewById(R.id.tv_record);
        // The first tap starts recording and relabels the button. The second tap stops it, which
        // runs CameraRecorder.stop and closes the recorder screen.
        assertEquals("开始录制", record.getText().toString());
        record.performClick();
        assertEquals("停止录制", record.getText().toString());
        record.performClick();
        assertTrue(recorder.isFinishing());

        // Only the review toast is awaited; the upload toast must have been shown by then.
        assertTrue(AppSession.waitFor(() -> ShadowToast.showedToast("申请已提交，等待审核")));
        assertTrue(ShadowToast.showedToast("视频上传成功"));
        String me = UserCache.getInstance().getCache().userid;
        // The server keeps the request pending with pass3 set to 0 and stores a video name that
        // begins with the user's id and an underscore.
        assertEquals("0", Accounts.user(me).get("pass3"));
        assertTrue(String.valueOf(Accounts.user(me).get("pass3_video")).startsWith(me + "_"));
    }
}
