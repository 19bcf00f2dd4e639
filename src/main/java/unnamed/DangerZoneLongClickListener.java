/*
 * Handles long presses on the map by looking up a danger zone at the pressed coordinates and
 * showing a short feedback card whose icon, colour and title depend on the zone's category. The
 * lookup runs only while the activity is idle and danger zones are enabled. The card text joins
 * the title with the zone's name and, outside the crime category, its description. Names that are
 * blank, repeat the title or look like generated placeholders are dropped.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.fensalin.app.R;
import com.fensalin.app.databinding.ActivityNativeMapBinding;
import com.fensalin.app.model.DangerZoneCategory;
import com.fensalin.app.model.DangerZoneItem;
import com.fensalin.app.ui.NativeMapActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DangerZoneLongClickListener implements MapLibreMap.OnMapLongClickListener {
    public final NativeMapActivity activity;

    public DangerZoneLongClickListener(NativeMapActivity activity) {
        this.activity = activity;
    }

    // Shows a feedback card describing the danger zone under the long-pressed point.
    @Override
    public final boolean onMapLongClick(LatLng point) {
        Integer zoneIcon = R.drawable.ic_danger_zone;
        Integer triangleIcon = R.drawable.ic_danger_warning_triangle;
        NativeMapActivity activity = this.activity;
        boolean navigating = activity.isNavigating;
        // Acts as a flag: it becomes 1 once the name is blank, repeats the category title, or
        // matches the placeholder pattern, and stays 0 otherwise.
        int nameIsGeneric = 0;
        if (!navigating && !activity.isRecording) {
            ActivityNativeMapBinding binding = activity.binding;
            // Stays null unless the crime-name split below succeeds, which is how the later branch
            // tells a split name from an unsplit one.
            Matcher match = null;
            if (binding == null) {
                // Reaching here means the view binding was never set; the helper always throws, so
                // the following throw is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The endpoints card must be hidden, there must be no
            // loaded recorded route, the activity must not be busy, and danger zones must be enabled.
            if (binding.cardRouteEndpoints.getVisibility() != View.VISIBLE && activity.loadedRecordedRoute == null
                    && !activity.isSearching && activity.dangerZonesEnabled) {
                double latitude = point.getLatitude();
                double longitude = point.getLongitude();
                // A null result skips everything else, and the method returns false so the long
                // click is not consumed.
                DangerZoneItem zone = DangerZoneRepository.instance.findZoneAt(activity, latitude, longitude);
                if (zone != null) {
                    DangerZoneCategory category = zone.getCategory();
                    Triple style;
                    // Each case yields icon, colour and title; armed crimes get their own icon,
                    // colour and title instead of the plain crime style.
                    switch (category) {
                        case VILLA:
                            style = new Triple(zoneIcon, Color.parseColor("#B91C1C"), "Villa / Asentamiento");
                            break;
                        case RIESGO_ALTO:
                            style = new Triple(zoneIcon, Color.parseColor("#EF4444"), "Zona de Riesgo Alto");
                            break;
                        case RIESGO_MEDIO:
                            style = new Triple(triangleIcon, Color.parseColor("#F59E0B"), "Zona de Riesgo Medio");
                            break;
                        case HECHO_DELICTIVO:
                            if (zone.isArmedCrime()) {
                                style = new Triple(R.drawable.ic_danger_gun, Color.parseColor("#DC2626"),
                                        "Asalto / Robo Armado");
                                break;
                            }
                            style = new Triple(triangleIcon, Color.parseColor("#EA580C"), "Hecho Delictivo");
                            break;
                        default:
                            // Any category not listed here throws instead of showing a card.
                            throw new NoWhenBranchMatchedException();
                    }
                    int icon = ((Number) style.getFirst()).intValue();
                    int color = ((Number) style.getSecond()).intValue();
                    String message = (String) style.getThird();
                    String name = StringsKt.trim(zone.getName()).toString();
                    // A blank name, or one equal to the title when case is ignored, adds nothing
                    // and is treated as generic.
                    if (!StringsKt.isBlank(name) && !name.equalsIgnoreCase(message)) {
                        // Generated placeholder names are not shown
                        Pattern pattern = Pattern.compile("^(Zona se\u00f1alada|L\u00ednea\\s*\\d+|Pol\u00edgono\\s*\\d+|Punto\\s*\\d+|Marker\\s*\\d+).*",
                                66);
                        if (pattern.matcher(name).matches()) {
                            nameIsGeneric = 1;
                        }
                    } else {
                        nameIsGeneric = 1;
                    }
                    // Crime entries put a leading date or word on the title line and the rest
                    // below it: the name "12/05 22:30 - Robo" gives "Hecho Delictivo: 12/05 22:30"
                    // and then "Robo" on the next line. This split does not consult nameIsGeneric,
                    // and no description is added.
                    if (zone.getCategory() == DangerZoneCategory.HECHO_DELICTIVO) {
                        // Splits a leading date or word (with optional time) from the rest of the name
                        Pattern pattern = Pattern.compile("^((?:\\d{1,2}/\\d{1,2}(?:/\\d{2,4})?|[A-Za-z\u00c1\u00c9\u00cd\u00d3\u00da\u00e1\u00e9\u00ed\u00f3\u00fa]+)(?:\\s+\\d{1,2}:\\d{2})?)\\s*(?:[-|:]\\s*|\\s+)(.+)$");
                        Matcher matcher = pattern.matcher(name);
                        if (matcher.matches()) {
                            match = matcher;
                        }
                        if (match != null) {
                            message = message + ": " + match.group(1) + "\n"
                                    + match.group(2);
                        } else if (nameIsGeneric == 0) {
                            message = message + "\n" + name;
                        }
                    } else {
                        if (nameIsGeneric == 0) {
                            message = message + ": " + name;
                        }
                        // The description goes on its own line unless it is blank or equals,
                        // ignoring case, the name or the message built so far; RIESGO_MEDIO with
                        // the name "Centro" and the description "Noche" gives "Zona de Riesgo
                        // Medio: Centro" and then "Noche".
                        String desc = StringsKt.trim(zone.getDesc()).toString();
                        message = message.concat(!StringsKt.isBlank(desc) && !desc.equalsIgnoreCase(name)
                                && !desc.equalsIgnoreCase(message) ? "\n".concat(desc) : "");
                    }
                    activity.showPoiFeedback(icon, message, color, 4500L);
                    // Returning true reports the long click as handled once a card is shown.
                    return true;
                }
            }
        }
        return false;
    }
}
