/*
 * Asks the user for screen-capture permission as soon as it is created, then saves one frame of
 * the screen as a PNG. onCreate starts the system prompt. onActivityResult stores the granted
 * result and, after 250 ms, calls startCaptureScreen. That builds a MediaProjection from the
 * stored result, makes the storage folder, and points a virtual display the size of the default
 * display at an ImageReader. ImageAvailableListener writes the first frame it gets to disk, shows
 * a notification and has the media scanner index the file. It then shuts the display and
 * projection down through stopScreenCapture and tearDownMediaProjection. While capture runs,
 * OrientationChangeCallback rebuilds the display when the rotation changes.
 */
package com.lornerex.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.widget.Toast;

import com.cosy.app.tool.home.Touch.Assistive.R;
import com.lornerex.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenShotActivity extends Activity {

  /**
   * Set from the SDK level in onCreate; being static, it is shared by every instance of this
   * activity.
   */
  private static boolean isSupportScreenshot;
  private String STORE_DIRECTORY;
  /**
   * Counts frames delivered since the current virtual display was set up; only the frame that
   * arrives while it is 0 is written to a file.
   */
  private int IMAGES_PRODUCED = 0;
  private int mWidth;
  private int mHeight;
  private final String SCREENCAP_NAME = "screencap";
  private VirtualDisplay mVirtualDisplay;
  private MediaProjectionManager mMediaProjectionManager;
  private MediaProjection mMediaProjection;
  private ImageReader mImageReader;
  private DisplayMetrics metrics;
  private int mDensity;
  /**
   * The virtual display shows only what is rendered into it and is public; it renders into the
   * ImageReader's surface.
   */
  private int VIRTUAL_DISPLAY_FLAGS = DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY
          | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;
  private Display mDisplay;
  private OrientationChangeCallback mOrientationChangeCallback;
  private static final int REQUEST_MEDIA_PROJECTION = 100;
  /**
   * startCaptureScreen does nothing until a granted result is stored.
   */
  private int mResultCode = Activity.RESULT_CANCELED;
  private Intent mResultData = null;
  /**
   * Last display rotation seen by the orientation listener; it starts at 0, so the first different
   * rotation triggers a rebuild.
   */
  private int mRotation;
  private NotificationManager mNotificationManager;
  private static final int NOTIFICATION_ID = 123;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    metrics = getResources().getDisplayMetrics();
    mDensity = metrics.densityDpi;
    mDisplay = getWindowManager().getDefaultDisplay();
    mOrientationChangeCallback = new OrientationChangeCallback(this);
    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // The projection manager is fetched and the prompt started only on Lollipop or later, since
    // MediaProjection needs that level.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      isSupportScreenshot = true;
    } else {
      isSupportScreenshot = false;
    }
    if (isSupportScreenshot) {
      mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
      activeScreenCapture();
    }
  }

  /**
   * Reuses an existing projection; otherwise builds one from the stored result, which must be a
   * granted code and its Intent.
   */
  private void setUpMediaProjection() {
    if (mMediaProjection == null) {
      mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);
    }
  }

  private void activeScreenCapture() {
    Log.i("TEST", "Requesting confirmation");
    // This initiates a prompt dialog for the user to confirm screen projection.
    startActivityForResult(
            mMediaProjectionManager.createScreenCaptureIntent(),
            REQUEST_MEDIA_PROJECTION);
  }

  /**
   * Sizes the capture to the current display, so after a rotation width and height swap, for
   * example 1080x1920 becomes 1920x1080. Any earlier reader is closed before a new one is made.
   * The reader holds at most 2 images. The frame counter is reset so the next frame is saved.
   * mMediaProjection must already be set, or createVirtualDisplay throws.
   */
  public void setUpVirtualDisplay() {
    Point size = new Point();
    mDisplay.getSize(size);
    mWidth = size.x;
    mHeight = size.y;
    Log.d("TEST", "Size: " + mWidth + " " + mHeight);
    if (mImageReader != null) mImageReader.close();
    mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 2);
    mVirtualDisplay = mMediaProjection.createVirtualDisplay(SCREENCAP_NAME, mWidth, mHeight,
            mDensity, VIRTUAL_DISPLAY_FLAGS, mImageReader.getSurface(), null, null);
    IMAGES_PRODUCED = 0;
    mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), null);
  }

  public String getDateTime() {
    Calendar mCal = Calendar.getInstance();
    // Hyphen-separated fields, zero-padded from year down to second, so names sort by capture time
    // and contain no colons.
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    return df.format(mCal.getTime());
  }

  private void showNotificationScreenshot(String url) {
    Bitmap b = BitmapFactory.decodeFile(url);
    Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
    notificationIntent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
    PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
    Notification.Builder builder = new Notification.Builder(this);
    builder.setSmallIcon(R.drawable.ic_crop_original_white_24dp);
    builder.setContentTitle("Screenshot captured");
    builder.setContentText("Tab to view screenshot.");
    builder.setLargeIcon(b);
    builder.setContentIntent(intent);
    builder.setAutoCancel(true);
    Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle(builder);
    bigPictureStyle.bigLargeIcon(b);
    bigPictureStyle.bigPicture(b);
    bigPictureStyle.setBigContentTitle("Screenshot captured");
    mNotificationManager.cancel(NOTIFICATION_ID);
    mNotificationManager.notify(NOTIFICATION_ID, bigPictureStyle.build());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_MEDIA_PROJECTION) {
      Log.e("TEST", "onActivityResult " + resultCode + " " + (data != null));
      // On refusal the activity closes without storing the result, so mResultCode stays
      // RESULT_CANCELED.
      if (resultCode != Activity.RESULT_OK) {
        // User cancelled
        ToastUtils.showToast(this, "Permission Denied", Toast.LENGTH_SHORT);
        stopScreenCapture();
        tearDownMediaProjection();
        finish();
        return;
      } else {
        mResultData = data;
        mResultCode = resultCode;

        // The delayed call runs after finish has been requested, so capture starts once this
        // activity's own window is closing.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            startCaptureScreen();
          }
        }, 250);

        finish();
        Log.e("TEST", "onActivityResult " + mResultCode + " " + (mResultData != null));
      }
    }
  }

  public void startCaptureScreen() {
    Log.e("TEST", "saveAndExData " + mResultCode + " " + (mResultData != null));
    // Acts only when both a granted code and its data Intent are stored; otherwise it returns
    // without doing anything.
    if (mResultCode != Activity.RESULT_CANCELED && mResultData != null) {
      // A projection left from an earlier run is stopped first, so a fresh one is built from the
      // stored result.
      if (mMediaProjection != null) tearDownMediaProjection();
      setUpMediaProjection();
      if (mMediaProjection != null) {
        // create store dir
        STORE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots by Assistive Touch/";
        File storeDirectory = new File(STORE_DIRECTORY);
        if (!storeDirectory.exists()) {
          boolean success = storeDirectory.mkdirs();
          // If the folder can't be made, whatever display and projection exist are released and no
          // frame listener is installed.
          if (!success) {
            Log.e("TEST", "failed to create file storage directory.");
            stopScreenCapture();
            tearDownMediaProjection();
            return;
          }
        }
        // start capture reader
        setUpVirtualDisplay();
        // Orientation tracking is switched on only once the virtual display exists, because the
        // callback rebuilds that display.
        if (mOrientationChangeCallback.canDetectOrientation()) {
          mOrientationChangeCallback.enable();
        }
        return;
      }
    }
  }

  private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    @Override
    public void onImageAvailable(ImageReader reader) {
      Image image = null;
      FileOutputStream fos = null;
      Bitmap bitmap = null;
      Log.i("TEST", "in OnImageAvailable");
      try {
        // acquireLatestImage drops older queued frames, so a frame that arrives late is the newest
        // one, not a stale one.
        image = mImageReader.acquireLatestImage();
        if (image != null) {
          Image.Plane[] planes = image.getPlanes();
          ByteBuffer buffer = planes[0].getBuffer();
          int pixelStride = planes[0].getPixelStride();
          int rowStride = planes[0].getRowStride();
          int rowPadding = rowStride - pixelStride * mWidth;
          // create bitmap
          int newWidth = mWidth + rowPadding / pixelStride;
          // bitmap is declared in each call, so this branch creates a new bitmap for every frame.
          if (bitmap == null || bitmap.getWidth() != newWidth || bitmap.getHeight() != mHeight) {
            if (bitmap != null) bitmap.recycle();
            bitmap = Bitmap.createBitmap(newWidth, mHeight, Bitmap.Config.ARGB_8888);
          }
          bitmap.copyPixelsFromBuffer(buffer);
          if (image != null) image.close();
          // Frames after the first one are only counted; the finally block still recycles their
          // bitmap.
          if (IMAGES_PRODUCED != 0) {
            IMAGES_PRODUCED++;
            return;
          }
          // write bitmap to a file
          String fullPath = STORE_DIRECTORY + "/Screenshot_" + getDateTime() + ".png";
          fos = new FileOutputStream(fullPath);
          Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight);
          newBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
          image.close();
          IMAGES_PRODUCED++;

          showNotificationScreenshot(fullPath);
          // Capture stops after a single saved frame; the display and projection are released, and
          // a new capture needs startCaptureScreen again.
          stopScreenCapture();
          tearDownMediaProjection();
          sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fullPath)));
          IMAGES_PRODUCED = 0;
        }
      } catch (Exception e) {
        e.printStackTrace();
        // A frame that can't be saved ends the capture, as a missing directory does.
        stopScreenCapture();
        tearDownMediaProjection();
      } finally {
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException ioe) {
            ioe.printStackTrace();
          }
        }
        if (bitmap != null) {
          bitmap.recycle();
        }
        if (image != null) {
          image.close();
        }
      }
    }
  }

  private class OrientationChangeCallback extends OrientationEventListener {
    public OrientationChangeCallback(Context context) {
      super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
      // Locks on the listener itself, so two orientation events are never handled at the same
      // time.
      synchronized (this) {
        int rotation = mDisplay.getRotation();
        if (rotation != mRotation) {
          mRotation = rotation;
          try {
            // The old display is released and the old reader's listener cleared before
            // setUpVirtualDisplay closes that reader and makes a new one. If the projection has
            // been torn down, the exception is caught and logged.
            if (mVirtualDisplay != null) mVirtualDisplay.release();
            if (mImageReader != null) mImageReader.setOnImageAvailableListener(null, null);
            setUpVirtualDisplay();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Does nothing when no virtual display exists. Otherwise it also stops orientation tracking and
   * detaches the frame listener, so no more frames are handled.
   */
  private void stopScreenCapture() {
    if (mVirtualDisplay == null) {
      return;
    }
    mVirtualDisplay.release();
    mVirtualDisplay = null;
    mOrientationChangeCallback.disable();
    if (mImageReader != null) {
      mImageReader.setOnImageAvailableListener(null, null);
    }
  }

  private void tearDownMediaProjection() {
    if (mMediaProjection != null) {
      mMediaProjection.stop();
      mMediaProjection = null;
    }
  }

  /**
   * True only after a granted result has been stored in onActivityResult.
   */
  public boolean isScreenshotActived() {
    return mResultCode == Activity.RESULT_OK && mResultData != null;
  }

}
