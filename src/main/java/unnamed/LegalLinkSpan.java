/*
 * Styles part of the sign-in screen's text as a blue underlined link. On tap it opens the terms
 * page when linkType is 0, or the privacy page for any other value, through the activity's
 * openUrlExternally helper. Each tap rebuilds the URL, switching to the other base host when the
 * region check reports Argentina.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fensalin.app.auth.AuthActivity;

public final class LegalLinkSpan extends ClickableSpan {

    /**
     * 0 selects the terms link; every other value selects privacy.
     */
    public final int linkType;

    public final AuthActivity activity;

    public LegalLinkSpan(AuthActivity authActivity, int i) {
        this.linkType = i;
        this.activity = authActivity;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View widget) {
        int linkType = this.linkType;
        // url starts as the default base and is replaced only when the region check passes; the
        // page segment, trimmed of '/', is appended after a single "/", and an empty segment opens
        // the bare base URL.
        String url = "https://rider-hub.example";
        AuthActivity authActivity = this.activity;
        switch (linkType) {
            case 0: {
                String siteUrl = StringUtils.trimChar(StringUtils.toPathSegment("terminos-condiciones").toString(), '/');
                // The region check gets only the activity; its other four arguments are passed as
                // null.
                if (FensaLinSupport.isArgentinaRegion(authActivity, null, null, null, null)) {
                    url = "https://rider-hub-ar.example";
                }
                AuthActivity.access$openUrlExternally(authActivity, siteUrl.length() != 0 ? StringUtils2.join(url, "/", siteUrl) : url);
                return;
            }
            default: {
                String siteUrl = StringUtils.trimChar(StringUtils.toPathSegment("privacidad").toString(), '/');
                if (FensaLinSupport.isArgentinaRegion(authActivity, null, null, null, null)) {
                    url = "https://rider-hub-ar.example";
                }
                AuthActivity.access$openUrlExternally(authActivity, siteUrl.length() != 0 ? StringUtils2.join(url, "/", siteUrl) : url);
                return;
            }
        }
    }

    @Override // android.text.style.ClickableSpan
    public final void updateDrawState(TextPaint ds) {
        switch (this.linkType) {
            case 0:
                // super runs first so the colour and underline set after it override the default
                // link styling.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0066FF"));
                ds.setUnderlineText(true);
                break;
            default:
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0066FF"));
                ds.setUnderlineText(true);
                break;
        }
    }
}
