package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale
import org.osmdroid.util.GeoPoint

/**
 * App-wide helpers that several screens share. This file was started with the region check the
 * route code needs; other members go here as their callers need them.
 */
object FensaLinSupport {

    /**
     * True when the rider is in Argentina, which picks the regional hosts and the danger-zone
     * data. A given countryCode or networkCountry decides first; then a given point (both
     * coordinates) by RouteSearchHelper.countryCodeFor; then the phone's network or SIM country;
     * then the device locale. Every caller so far passes null for all four.
     */
    @JvmStatic
    fun isArgentinaRegion(
        context: Context,
        latitude: Double?,
        longitude: Double?,
        countryCode: String?,
        networkCountry: String?
    ): Boolean {
        val given = countryCode ?: networkCountry
        if (!given.isNullOrBlank()) return given.equals("ar", ignoreCase = true)
        if (latitude != null && longitude != null) {
            return RouteSearchHelper.countryCodeFor(GeoPoint(latitude, longitude)) == "ar"
        }
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val phoneCountry = telephony?.networkCountryIso?.takeIf { it.isNotBlank() } ?: telephony?.simCountryIso
        if (!phoneCountry.isNullOrBlank()) return phoneCountry.equals("ar", ignoreCase = true)
        return Locale.getDefault().country.equals("AR", ignoreCase = true)
    }
}
