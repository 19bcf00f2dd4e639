/*
 * One click listener class serves the buttons of the intercom activity, with action choosing the
 * behavior: toggling the how-it-works section, closing the screen, opening the manual page,
 * starting the intercom, resetting the UI and stopping it, or toggling mute. Each case reads or
 * calls on the activity passed to the constructor.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fensalin.app.databinding.ActivityIntercomBinding;
import com.fensalin.app.intercom.IntercomActivity;
import com.fensalin.app.intercom.IntercomForegroundService;

public final class IntercomClickListener implements View.OnClickListener {
    public final int action;
    public final IntercomActivity activity;

    public IntercomClickListener(IntercomActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        int action = this.action;
        IntercomActivity activity = this.activity;
        switch (action) {
            case 0: {
                ActivityIntercomBinding binding = activity.binding;
                // The chevron is turned to 180 degrees
                // while the section is open.
                if (binding.layoutHowItWorksContent.getVisibility() == View.VISIBLE) {
                    // Both branches animate the chevron over 200 ms while the content visibility
                    // flips at once.
                    binding.layoutHowItWorksContent.setVisibility(View.GONE);
                    activity.binding.ivChevronHowItWorks.animate().rotation(0f).setDuration(200L).start();
                } else {
                    binding.layoutHowItWorksContent.setVisibility(View.VISIBLE);
                    activity.binding.ivChevronHowItWorks.animate().rotation(180f).setDuration(200L).start();
                }
                return;
            }
            case 1: {
                final int DEFAULT_INDEX = IntercomActivity.DEFAULT_INDEX;
                activity.finish();
                return;
            }
            case 2: {
                final int DEFAULT_INDEX1 = IntercomActivity.DEFAULT_INDEX;
                // The path is trimmed and any leading '/' removed, so "manual-auricular" is
                // appended as base + "/" + path; an empty path would leave the bare base URL.
                String path = StringUtils.trimStart(StringUtils.trim("manual-auricular").toString(), '/');
                String url;
                // The region check picks which of two base URLs is used.
                if (FensaLinSupport.isArgentinaRegion(activity, null, null, null, null)) {
                    url = "https://site.example";
                } else {
                    url = "https://mirror.example";
                }
                if (path.length() != 0) {
                    url = url + "/" + path;
                }
                try {
                    // A custom tab intent is tried first with its own launch options; any
                    // exception falls through to the plain view intent below.
                    TabsIntentBuilder.TabsIntent tab = new TabsIntentBuilder().build();
                    Uri uri = Uri.parse(url);
                    Intent intent = tab.intent;
                    intent.setData(uri);
                    activity.startActivity(intent, tab.options);
                } catch (Exception e) {
                    // Fall back to a plain browser view.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
                return;
            }

            case 3: {
                final int DEFAULT_INDEX2 = IntercomActivity.DEFAULT_INDEX;
                activity.startIntercom();
                return;
            }

            case 4: {
                final int DEFAULT_INDEX3 = IntercomActivity.DEFAULT_INDEX;

                // The UI is reset with a fresh IntercomState before the intercom is stopped.
                activity.updateUi(new IntercomState());
                activity.stopIntercom();
                return;
            }
            case 5: {
                // Same reset and stop as case 4, but inCall is cleared first.
                activity.inCall = false;
                activity.updateUi(new IntercomState());
                activity.stopIntercom();
                return;
            }
            default: {
                // With no bound service the tap does nothing.
                IntercomForegroundService intercomForegroundService = activity.intercomService;
                if (intercomForegroundService != null) {
                    intercomForegroundService.toggleMute();
                }
                return;
            }
        }
    }
}
