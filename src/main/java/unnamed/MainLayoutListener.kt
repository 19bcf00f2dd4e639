package unnamed

import android.view.View
import com.fensalin.app.ui.MainActivity

/**
 * variant 0 syncs height and 1 syncs visibility of the weather card with the bike hero. target must
 * be the MainActivity, or the cast throws ClassCastException.
 */
class MainLayoutListener(private val target: Any, private val variant: Int) : View.OnLayoutChangeListener {

        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            when (variant) {
                // Sincroniza la altura de la tarjeta del tiempo con la de la vista observada
                0 -> {
                    val activity = target as MainActivity
                    val newHeight = bottom - top
                    // A zero height from an unmeasured or collapsed view is ignored, so the card
                    // never shrinks to nothing.
                    if (newHeight > 0) {
                        val weatherCard = activity.binding.weatherCardView
                        // Reassigning layoutParams requests a new layout. Checking first avoids
                        // re-triggering layout on every pass.
                        if (weatherCard.layoutParams.height != newHeight) {
                            val lp = weatherCard.layoutParams
                            lp.height = newHeight
                            weatherCard.layoutParams = lp
                        }
                    }
                }
                // Sincronización de visibilidad de la tarjeta del tiempo
                1 -> {
                    val activity = target as MainActivity
                    val isHeroVisible = activity.binding.containerBikeHero.visibility == View.VISIBLE
                    var useWeather = activity.hasFeature("weather")
                    val useBluetooth = activity.hasFeature("bluetooth")

                    // The card shows only when the hero is visible and both features are enabled.
                    val shouldShow = isHeroVisible && useWeather && useBluetooth

                    activity.binding.weatherCardView.visibility = if (shouldShow) View.VISIBLE else View.GONE
                    if (shouldShow) activity.binding.weatherCardView.startAnimation() else activity.binding.weatherCardView.stopAnimation()
                }
            }        }
    
}
