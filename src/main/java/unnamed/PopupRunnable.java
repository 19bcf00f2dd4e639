/*
 * Runnable with two jobs chosen by kind on the shared DelegateHost. Kind 0 flushes pending feature
 * invalidations and resets the host's pending state. Any other kind shows the host's popup window
 * and either fades it in or shows it at once.
 */
package unnamed;

import android.view.View;

public final class PopupRunnable implements java.lang.Runnable
{
	
	public final DelegateHost host;
	public final int kind;
	
	
	public PopupRunnable(DelegateHost js, int button)
	{
		super();
		this.kind = button;
		this.host = js;
	}
	
	
	@Override
	public void run()
	{
		switch (kind)
		{
		case 0:
			// Bit 1 of the pending mask maps to feature 0 and bit 4096 to feature 108.
			if ((host.pendingFeatures & 1) != 0)
			{
				host.invalidateFeature(0);
			}
			if ((host.pendingFeatures & 4096) != 0)
			{
				host.invalidateFeature(108);
			}
			// Clearing both fields lets a later change schedule a fresh flush.
			host.featureInvalidationPosted = false;
			host.pendingFeatures = 0;
			return;
		
		default:
			host.popupWindow.showAtLocation(host.popupView, 55, 0, 0);
			// Any running animation is cancelled first so that two fades never overlap on the
			// popup view.
			PropertyAnimatorHandle animator = host.popupAnimator;
			if (animator != null)
			{
				animator.cancel();
			}
			// The fade-in runs only when decor is installed and the decor view has been laid out;
			// otherwise the popup is shown at once at full opacity.
			if (host.decorInstalled)
			{
				View view = host.decorView;
				if ((view != null) && (view.isLaidOut()))
				{
					host.popupView.setAlpha(0);
					PropertyAnimatorHandle fade = ViewCompat.animate(host.popupView);
					fade.alpha(1);
					host.popupAnimator = fade;
					fade.setListener(new PopupFadeListener(this, 0));
					return;
				}
			}
			host.popupView.setAlpha(1);
			host.popupView.setVisibility(0);
			
		}
	}
	
}
