/*
 * Applies a bitmask of display options to a Toolbar. setDisplayOptions compares the new mask with
 * the stored one and refreshes only the parts whose bits changed, calling updateNavDescription and
 * updateLogo, which read the stored mask. Bit 4 controls the navigation icon and its description,
 * bits 1 and 2 the logo, bit 8 the title and subtitle, and bit 16 the custom view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarWidget implements ToolbarDecor {
    public Window.Callback menuCallback;
    public RequestState menu;
    public Drawable navIcon;
    public Toolbar toolbar;

    public int displayOpts;
    public CharSequence title;
    public CharSequence subtitle;
    public Drawable logo;
    public Drawable icon;
    public View customView;
    public Drawable navDrawable;
    public CharSequence navDescription;
    public int navDescriptionResId;
    public boolean menuPrepared;

    public boolean hasIcon;


    public final void setDisplayOptions(int options) {
        Toolbar toolbar2 = this.toolbar;
        // The XOR holds exactly the changed bits, and the new mask is stored before the helpers
        // run because they read it. For example going from 10 to 6 gives 12, so the navigation
        // icon appears and the title and subtitle are cleared while the logo stays.
        int diff = options ^ this.displayOpts;
        this.displayOpts = options;
        if (diff != 0) {
            if ((diff & 4) != 0) {
                if ((options & 4) != 0) {
                    updateNavDescription();
                }
                if ((this.displayOpts & 4) != 0) {
                    Drawable navDrawable = this.navDrawable;
                    // navDrawable takes precedence over navIcon.
                    toolbar2.setNavigationIcon(navDrawable != null ? navDrawable : this.navIcon);
                } else {
                    toolbar2.setNavigationIcon((Drawable) null);
                }
            }
            if ((diff & 3) != 0) {
                updateLogo();
            }
            if ((diff & 8) != 0) {
                if ((options & 8) != 0) {
                    toolbar2.setTitle(this.title);
                    toolbar2.setSubtitle(this.subtitle);
                } else {
                    toolbar2.setTitle((CharSequence) null);
                    toolbar2.setSubtitle((CharSequence) null);
                }
            }

            // With no custom view a change of bit 16 does nothing.
            if ((diff & 16) == 0 || this.customView == null) {
                return;
            }
            if ((options & 16) != 0) {
                toolbar2.addView(this.customView);
            } else {
                toolbar2.removeView(this.customView);
            }
        }
    }

    public final void updateLogo() {
        Drawable logo;
        int displayOpts = this.displayOpts;
        // Bit 2 off shows no logo; with bit 2 on, bit 1 prefers logo over icon, otherwise icon is
        // used.
        if ((displayOpts & 2) != 0) {
            if ((displayOpts & 1) != 0) {
                logo = this.logo;
                if (logo == null) {
                    logo = this.icon;
                }
            } else {
                logo = this.icon;
            }
        } else {
            logo = null;
        }

        this.toolbar.setLogo(logo);
    }

    public final void updateNavDescription() {
        if ((this.displayOpts & 4) != 0) {
            // An empty description falls back to the resource id navDescriptionResId.
            if (TextUtils.isEmpty(this.navDescription)) {
                this.toolbar.setNavigationContentDescription(this.navDescriptionResId);
            } else {
                this.toolbar.setNavigationContentDescription(this.navDescription);
            }
        }
    }
}
