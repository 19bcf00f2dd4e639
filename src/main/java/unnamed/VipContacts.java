package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP contacts (at most 5, set on the WhatsApp alerts screen) whose messages and calls reach
 * the bike. They are kept as one JSON array in the "vip_contacts_prefs" preferences, beside the
 * auto-reply settings.
 */
public final class VipContacts {
    private VipContacts() {
    }

    /** The saved contacts in the order they were added; an unreadable list reads as empty. */
    public static List<VipContact> loadVipContacts(Context context) {
        List<VipContact> contacts = new ArrayList<>();
        String json = context.getSharedPreferences("vip_contacts_prefs", Context.MODE_PRIVATE).getString("vip_contacts_json", null);
        if (json == null) {
            return contacts;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                contacts.add(new VipContact(o.getString("id"), o.getString("name"), o.optString("phoneNumber")));
            }
        } catch (JSONException e) {
            AppLog.error("VipContacts", "Lista VIP ilegible", e);
        }
        return contacts;
    }

    public static void saveVipContacts(Context context, List<VipContact> contacts) {
        JSONArray array = new JSONArray();
        try {
            for (VipContact contact : contacts) {
                array.put(new JSONObject().put("id", contact.id).put("name", contact.name).put("phoneNumber", contact.phoneNumber));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        context.getSharedPreferences("vip_contacts_prefs", Context.MODE_PRIVATE).edit().putString("vip_contacts_json", array.toString()).apply();
    }

    /**
     * True when sender (a notification title: a contact name or a phone number) is a VIP contact:
     * the same name ignoring case, or a number with the same last 8 digits, so a country or area
     * prefix written only on one side does not matter.
     */
    public static boolean isVip(Context context, String sender) {
        String wanted = sender.trim();
        String senderDigits = wanted.replaceAll("[^0-9]", "");
        for (VipContact contact : loadVipContacts(context)) {
            if (contact.name.trim().equalsIgnoreCase(wanted)) {
                return true;
            }
            String digits = contact.phoneNumber.replaceAll("[^0-9]", "");
            if (digits.length() >= 8 && senderDigits.length() >= 8
                    && digits.endsWith(senderDigits.substring(senderDigits.length() - 8))) {
                return true;
            }
        }
        return false;
    }
}
