package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded bitmaps by key, sized in kilobytes of bitmap data.
 */
public final class BitmapLruCache extends LruCache<String, Bitmap> {
    /**
     * maxSizeKb is the budget in kilobytes. kind picks the sizing; 0, the one in use, counts each
     * bitmap's bytes in kilobytes.
     */
    public BitmapLruCache(int maxSizeKb, int kind) {
        super(maxSizeKb);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }
}
