package unnamed;

import android.app.PictureInPictureParams;

/**
 * The picture-in-picture settings that exist only from API 31 (callers check the level):
 * whether the map enters picture-in-picture by itself when the user leaves it.
 */
public final class PipHelper {
    private PipHelper() {
    }

    /** Turns automatic entry off, as wanted once no navigation is running. */
    public static PictureInPictureParams.Builder configure(PictureInPictureParams.Builder builder) {
        return builder.setAutoEnterEnabled(false);
    }

    public static PictureInPictureParams.Builder setAutoEnterEnabled(PictureInPictureParams.Builder builder, boolean enabled) {
        return builder.setAutoEnterEnabled(enabled);
    }
}
