package capture;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

/**
 * Stand-in for the device's screen capture, which Robolectric lacks: an ImageReader's image gets
 * one plane, pixel stride 4, that holds the frame the virtual display posted to the reader's surface.
 */
@Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
public class ShadowScreenImage extends ShadowImageReader.ShadowSurfaceImage {
    @RealObject
    private Image image;

    @Implementation
    protected Image.Plane[] getPlanes() {
        ImageReader reader = ReflectionHelpers.getField(image, "this$0");
        Bitmap frame = ShadowMediaProjection.frames.get(reader.getSurface());
        ByteBuffer pixels = ByteBuffer.allocate(frame.getByteCount());
        frame.copyPixelsToBuffer(pixels);
        pixels.rewind();
        return new Image.Plane[] {new Image.Plane() {
            @Override
            public int getRowStride() {
                return frame.getRowBytes();
            }

            @Override
            public int getPixelStride() {
                return 4;
            }

            @Override
            public ByteBuffer getBuffer() {
                return pixels;
            }
        }};
    }
}
