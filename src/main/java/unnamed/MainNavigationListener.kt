/*
 * Handles several MainActivity callbacks in one object: activity results, the token task, bottom
 * navigation selection and reselection, and window insets. An activity result refreshes the
 * subtitles. When the plate changed, it also clears the cached fines and reloads them. Before
 * that, any copy in plain SharedPreferences is moved into the store from PreferencesHelper. Insets
 * pad the scrolling screens below the status bar and cutout, and size the bottom navigation and
 * the content margin above it.
 */
package unnamed

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.math.MathUtils
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.fensalin.app.ui.MainActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationBarView

class MainNavigationListener(
    private val activity: MainActivity
) : ActivityResultCallback<ActivityResult>,
    OnCompleteListener<String>,
    NavigationBarView.OnItemSelectedListener,
    NavigationBarView.OnItemReselectedListener,
    OnApplyWindowInsetsListener {

    /**
     * Subtitles are refreshed for every result, whatever its result code; only the plate extra
     * triggers the fines reset.
     */
    override fun onActivityResult(result: ActivityResult) {
        activity.updatePersonalDataSubtitle()
        activity.updateSettingsSubtitles()
        val data = result.data
        // A changed plate invalidates the cached fines
        if (data?.getBooleanExtra("EXTRA_PLATE_CHANGED", false) == true) {
            val autoSharedPrefs = PreferencesHelper.getPreferences(
                activity,
                "biker_fines_cache_prefs"
            )

            // If the PreferencesHelper store lacks the fines key, a copy left in the private
            // SharedPreferences file of the same name is moved over and deleted there, so the
            // removal below leaves neither location holding it.
            if (!autoSharedPrefs.contains("cached_fines_json")) {
                val oldSharedPrefs = activity.getSharedPreferences(
                    "biker_fines_cache_prefs",
                    Context.MODE_PRIVATE
                )

                val oldCachedFinesJson = oldSharedPrefs.getString(
                    "cached_fines_json",
                    null
                )

                if (oldCachedFinesJson != null) {
                    autoSharedPrefs.edit()
                        .putString("cached_fines_json", oldCachedFinesJson)
                        .apply()

                    oldSharedPrefs.edit()
                        .remove("cached_fines_json")
                        .apply()
                }
            }

            // Runs whether or not a copy was moved; the in-memory list is then emptied before
            // loadFines, so the screen refetches fines for the new plate.
            autoSharedPrefs.edit()
                .remove("cached_fines_json")
                .apply()

            activity.fines = emptyList()
            activity.loadFines()
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        val topInset = systemBars.top

        // Adds 18dp below the top inset; at density 3.0 with a 72 px status bar, paddedTop is 72 +
        // 54 = 126 px for all four screens.
        val extraTopPx = (18f * activity.resources.displayMetrics.density).toInt()

        val binding = activity.binding
        val paddedTop = topInset + extraTopPx

        binding.scrollHome.updatePadding(
            top = paddedTop
        )

        binding.layoutFinesPinnedHeader.updatePadding(
            top = paddedTop
        )

        binding.scrollSettings.updatePadding(
            top = paddedTop
        )

        binding.scrollMoreSettings.updatePadding(
            top = paddedTop
        )

        val navHeightPx = (56f * activity.resources.displayMetrics.density).toInt()
        val maxAllowedNavHeight = (105f * activity.resources.displayMetrics.density).toInt()
        // The bottom inset is capped at 50dp and the nav height kept between 56dp and 105dp; at
        // density 2.0 a 96 px gesture bar gives bottomInset 96 (cap 100) and height 112 + 96 = 208
        // px, under the 210 px limit.
        val bottomInset = MathUtils.clamp(
            systemBars.bottom,
            0,
            (50f * activity.resources.displayMetrics.density).toInt()
        )
        val finalNavHeight = MathUtils.clamp(
            navHeightPx + bottomInset,
            navHeightPx,
            maxAllowedNavHeight
        )

        binding.bottomNav.updateLayoutParams<CoordinatorLayout.LayoutParams> {
            this.height = finalNavHeight
        }

        // The inset becomes bottom padding, so the nav items sit above the system bar while the
        // view itself extends beneath it.
        binding.bottomNav.setPadding(0, 0, 0, bottomInset)

        // The content's bottom margin matches the nav height, so no content lies under the
        // navigation bar.
        binding.layoutMainContent.updateLayoutParams<CoordinatorLayout.LayoutParams> {
            this.bottomMargin = finalNavHeight
        }

        // The insets are returned unchanged rather than consumed.
        return insets
    }

    /**
     * Failed tasks and null or blank tokens are dropped silently; only a non-blank token reaches
     * syncFcmToken.
     */
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            return
        }

        val token = task.result
        if (!token.isNullOrBlank()) {
            val tokenPreview = token.take(15)

            syncFcmToken(activity, token)
        }
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        val itemId = item.itemId

        activity.showTab(itemId)
    }

    /**
     * Reselection and selection both call showTab; returning true here lets the bar show the item
     * as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId

        activity.showTab(itemId)

        return true
    }
}
