/*
 * Drives ScreenShotActivity through its screen-capture request and checks three outcomes. A grant
 * saves one PNG of the screen, posts a notification that views it, asks the media scanner for it
 * and releases the capture. A grant whose file cannot be written still releases the capture but
 * posts no notification. A refusal shows a toast and writes nothing.
 */
package com.lornerex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import capture.ShadowMediaProjection;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotActivityTest {
    /**
     * Folder where the tests expect screenshots; the refusal test requires that it was never
     * created.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Screenshots by Assistive Touch");
    private final SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);

    private ScreenShotActivity answerCaptureRequest(int resultCode, Intent data) {
        // An accelerometer is registered before the activity starts, so the activity has a sensor
        // to listen to; the grant tests later check that no listener is left.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ScreenShotActivity activity = Robolectric.setupActivity(ScreenShotActivity.class);
        // Starting the activity must have asked for a result, and the component check ties that
        // request to the platform's screen-capture intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent asked = activity.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        assertEquals(asked.getComponent(), request.intent.getComponent());
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        // Running the main looper for 250 ms lets posted work run, such as delivery of the
        // captured frame, before anything is asserted.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void grantSavesTheFirstFrameNotifiesScansAndStopsTheCapture() throws Exception {
        ScreenShotActivity activity = answerCaptureRequest(Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertTrue(activity.isScreenshotActived());

        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // The name must be Screenshot_, then four digits, then five dash-separated two-digit
        // groups, then .png.
        assertTrue(files[0].getName().matches("Screenshot_\\d{4}(-\\d\\d){5}\\.png"));
        byte[] signature = Arrays.copyOf(Files.readAllBytes(files[0].toPath()), 4);
        // The first four bytes must be the PNG signature; ISO-8859-1 maps byte 0x89 to a single
        // char.
        assertEquals("\u0089PNG", new String(signature, StandardCharsets.ISO_8859_1));
        BufferedImage saved = ImageIO.read(files[0]);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, saved.getWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, saved.getHeight());
        // The centre pixel is compared channel by channel: shifts 0, 8 and 16 take blue, green and
        // red and leave alpha out, and each channel may differ from SCREEN_COLOR by at most 7.
        int pixel = saved.getRGB(saved.getWidth() / 2, saved.getHeight() / 2);
        for (int shift = 0; shift < 24; shift += 8) {
            int difference = ((pixel >> shift) & 0xFF) - ((ShadowMediaProjection.SCREEN_COLOR >> shift) & 0xFF);
            assertTrue(Math.abs(difference) < 8);
        }

        List<Notification> notifications = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        // The notification's content intent must view the saved file itself.
        Intent view = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(files[0], new File(view.getData().getPath()));

        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(files[0], new File(scan.getData().getPath()));
        // Only the default display remains, so the virtual display made for the capture was
        // released.
        assertEquals(1, activity.getSystemService(DisplayManager.class).getDisplays().length);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void aFrameThatCannotBeSavedEndsTheCaptureWithoutANotification() throws Exception {
        // A plain file where the folder should be means the frame cannot be saved there.
        assertTrue(folder.createNewFile());
        ScreenShotActivity activity = answerCaptureRequest(Activity.RESULT_OK, new Intent());
        assertEquals(1, activity.getSystemService(DisplayManager.class).getDisplays().length);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertTrue(shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void refusalToastsPermissionDeniedAndClosesWithoutAFile() {
        ScreenShotActivity activity = answerCaptureRequest(Activity.RESULT_CANCELED, null);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(activity.isScreenshotActived());
        // listFiles returns null because the folder was never created.
        assertNull(folder.listFiles());
    }
}
