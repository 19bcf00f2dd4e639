/*
 * Builds a UserAccount from a JSON object, reducing its flags to a list of lowercase feature names
 * alongside identity fields and a login time. Features come from the first source present: a
 * features array, then a permissions object of boolean flags, then a fixed default list. Missing
 * strings become empty, and a missing lastLoginTimestamp becomes the current time.
 */
package unnamed;

import com.fensalin.app.auth.UserAccount;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;

public final class UserAccountParser {
    public static UserAccount parseUserAccount(JSONObject json) {
        ArrayList features = new ArrayList();
        JSONArray featureArray = json.optJSONArray("features");
        if (featureArray != null) {
            int length = featureArray.length();
            for (int i = 0; i < length; i++) {
                String feature = featureArray.optString(i);
                // Locale.ROOT keeps lowercasing the same under every device locale, so "BLUETOOTH"
                // becomes "bluetooth" even under a Turkish locale.
                String lowerCase = feature.toLowerCase(Locale.ROOT);
                features.add(StringUtils.trim(lowerCase).toString());
            }
        } else {
            JSONObject permissions = json.optJSONObject("permissions");
            if (permissions != null) {
                if (permissions.optBoolean("perm_bluetooth", false)) {
                    features.add("bluetooth");
                }
                if (permissions.optBoolean("perm_multas", false)) {
                    features.add("multas");
                }
                if (permissions.optBoolean("perm_intercom", false)) {
                    features.add("intercom");
                }
                // From here to voice_nav, flags default to true: an absent key grants the feature,
                // and only an explicit false withholds it; for example, {"perm_weather": false}
                // yields telemetry, record_route, offline_maps, vip_contacts, speed_cams and
                // voice_nav.
                if (permissions.optBoolean("perm_telemetry", true)) {
                    features.add("telemetry");
                }
                if (permissions.optBoolean("perm_record_route", true)) {
                    features.add("record_route");
                }
                if (permissions.optBoolean("perm_offline_maps", true)) {
                    features.add("offline_maps");
                }
                if (permissions.optBoolean("perm_weather", true)) {
                    features.add("weather");
                }
                if (permissions.optBoolean("perm_vip_contacts", true)) {
                    features.add("vip_contacts");
                }
                if (permissions.optBoolean("perm_speed_cams", true)) {
                    features.add("speed_cams");
                }
                if (permissions.optBoolean("perm_voice_nav", true)) {
                    features.add("voice_nav");
                }
                if (permissions.optBoolean("perm_trip_audit_id", false)) {
                    features.add("trip_audit_id");
                }
                if (permissions.optBoolean("perm_avoid_danger_zones", false)) {
                    features.add("avoid_danger_zones");
                }
                // Either key name inside permissions grants beta.
                if (permissions.optBoolean("perm_beta", false) || permissions.optBoolean("is_beta", false)) {
                    features.add("beta");
                }
            } else {
                // With neither a features array nor a permissions object, the account gets the
                // seven default-on features, the same set that an empty permissions object grants.
                features.addAll(CollectionsKt.listOf(new String[]{"telemetry", "record_route", "offline_maps", "weather", "vip_contacts", "speed_cams", "voice_nav"}));
            }
        }
        // These top-level flags are checked whichever source applied, so they extend an explicit
        // features array too.
        if (json.optBoolean("is_beta", false) || json.optBoolean("perm_beta", false)) {
            features.add("beta");
        }
        if (json.optBoolean("perm_avoid_danger_zones", false)) {
            features.add("avoid_danger_zones");
        }
        String id = json.optString("id", "");
        String email = json.optString("email", "");
        String name = json.optString("name", "");
        String nickname = json.optString("apodo", "");
        String token = json.optString("token", "");
        return new UserAccount(id, email, name, nickname, token, features, json.optLong("lastLoginTimestamp", System.currentTimeMillis()));
    }
}
