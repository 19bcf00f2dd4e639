package unnamed;

import android.content.Context;

/**
 * Addresses of the app's pages on its website, such as the terms and the privacy policy.
 */
public final class LegalLinks {
    private LegalLinks() {
    }

    /**
     * Joins the site and path with one slash, the regional site when FensaLinSupport.isArgentinaRegion
     * holds. Slashes around path are dropped, and an empty path gives the bare site, as in
     * LegalLinkSpan.
     */
    public static String buildAppUrl(String path, Context context) {
        String site = FensaLinSupport.isArgentinaRegion(context, null, null, null, null)
                ? "https://rider-hub-ar.example" : "https://rider-hub.example";
        String trimmed = path.trim().replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? site : site + "/" + trimmed;
    }
}
