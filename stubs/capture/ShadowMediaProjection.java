package capture;

import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's screen capture, which Robolectric lacks. The screen is a plain frame
 * of SCREEN_COLOR, or the Bitmap of the display's size that a caller puts in screen. A virtual
 * display shows it on its surface: one frame, posted as a device's compositor does, until the
 * projection is stopped.
 */
@Implements(MediaProjection.class)
public class ShadowMediaProjection {
    public static final int SCREEN_COLOR = 0xFF3366CC;
    public static Bitmap screen;
    /** The last frame posted to each surface, read by the images of its ImageReader. */
    static final Map<Surface, Bitmap> frames = new HashMap<>();
    private boolean stopped;

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
            Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        VirtualDisplay display = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class)
                .createVirtualDisplay(name, width, height, dpi, surface, flags);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (stopped) {
                return;
            }
            Bitmap frame = screen == null ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    : screen.copy(Bitmap.Config.ARGB_8888, false);
            if (screen == null) {
                frame.eraseColor(SCREEN_COLOR);
            }
            frames.put(surface, frame);
            surface.unlockCanvasAndPost(surface.lockCanvas(null));
        });
        return display;
    }

    @Implementation
    protected void stop() {
        stopped = true;
    }

    @Resetter
    public static void reset() {
        screen = null;
        frames.clear();
    }
}
