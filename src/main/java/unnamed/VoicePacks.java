package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The voice-navigation settings ("biker_voice_navigation_prefs": mute, the voice mode, the chosen
 * built-in voice and the chosen own pack) and the rider's own packs: their list, kept as JSON, and
 * one recorded clip per navigation phrase under files/voice_packs/<pack id>/.
 */
public final class VoicePacks {
    public static final Gson GSON = new Gson();

    private VoicePacks() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("biker_voice_navigation_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isNavigationMuted(Context context) {
        return prefs(context).getBoolean("is_navigation_muted", false);
    }

    public static VoiceMode getVoiceMode(Context context) {
        return "custom".equals(prefs(context).getString("selected_voice_mode", "default")) ? VoiceMode.CUSTOM : VoiceMode.DEFAULT;
    }

    /** The chosen built-in voice; the standard Spanish voice until one is chosen. */
    public static VoicePack getSelectedVoice(Context context) {
        String code = prefs(context).getString("selected_default_voice_id", null);
        for (VoicePack voice : VoicePack.values()) {
            if (voice.code.equals(code)) {
                return voice;
            }
        }
        return VoicePack.HUMAN_ES;
    }

    /** The id of the chosen own pack, or null when none was chosen. */
    public static String getActivePackId(Context context) {
        return prefs(context).getString("selected_custom_pack_id", null);
    }

    /** Chooses an own pack and switches the mode to "custom" in the same edit. */
    public static void setActivePack(Context context, String packId) {
        prefs(context).edit()
                .putString("selected_custom_pack_id", packId)
                .putString("selected_voice_mode", "custom")
                .apply();
    }

    public static List<CustomVoicePack> loadCustomPacks(Context context) {
        String json = prefs(context).getString("custom_voice_packs", null);
        if (json == null) {
            return new ArrayList<>();
        }
        CustomVoicePack[] packs = GSON.fromJson(json, CustomVoicePack[].class);
        return packs == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(packs));
    }

    /** Adds the pack, or renames the one with the same id. */
    public static void saveCustomPack(Context context, CustomVoicePack pack) {
        List<CustomVoicePack> packs = loadCustomPacks(context);
        packs.removeIf(existing -> existing.id.equals(pack.id));
        packs.add(pack);
        prefs(context).edit().putString("custom_voice_packs", GSON.toJson(packs)).apply();
    }

    /**
     * Removes the pack and its clips. A removed pack that was chosen leaves the built-in voice
     * in use.
     */
    public static void deleteCustomPack(Context context, String packId) {
        List<CustomVoicePack> packs = loadCustomPacks(context);
        packs.removeIf(existing -> existing.id.equals(packId));
        SharedPreferences.Editor editor = prefs(context).edit().putString("custom_voice_packs", GSON.toJson(packs));
        if (packId.equals(getActivePackId(context))) {
            editor.remove("selected_custom_pack_id").putString("selected_voice_mode", "default");
        }
        editor.apply();
        File[] files = getPackDir(context, packId).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        getPackDir(context, packId).delete();
    }

    /** The pack's folder, created when missing so a recording can be written into it. */
    public static File getPackDir(Context context, String packId) {
        File dir = new File(new File(context.getFilesDir(), "voice_packs"), packId);
        dir.mkdirs();
        return dir;
    }

    /** The clip of one phrase (AAC in MPEG-4, as the recorder writes it), whether or not it exists. */
    public static File getPhraseFile(Context context, String packId, NavigationEvents phrase) {
        return new File(getPackDir(context, packId), phrase.name().toLowerCase(Locale.ROOT) + ".m4a");
    }

    public static boolean hasPhrase(Context context, String packId, NavigationEvents phrase) {
        return getPhraseFile(context, packId, phrase).exists();
    }

    /** How many of the navigation phrases the pack has a clip for. */
    public static int countPhrases(Context context, String packId) {
        int count = 0;
        for (NavigationEvents phrase : NavigationEvents.values()) {
            if (hasPhrase(context, packId, phrase)) {
                count++;
            }
        }
        return count;
    }
}
