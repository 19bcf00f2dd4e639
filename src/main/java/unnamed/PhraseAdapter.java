/*
 * Drives a RecyclerView list of every NavigationEvents phrase for one voice, grouped under
 * category headers, where each phrase row shows whether a recording exists and offers record,
 * listen and delete actions. rebuildItems flattens the enum into the items list at construction,
 * and getItemCount, getItemViewType and onBindViewHolder all read that same list by position, so
 * headers and phrase rows share one index space. recordingPhrase and playingPhrase each hold at
 * most one phrase; their setters swap the value and rebind only the affected rows through
 * refreshPhrase. When the app language is "en", labels are fixed English text chosen by ordinal;
 * otherwise they come from the enum's own text fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.fensalin.app.voice.VoiceRecorderActivity;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class PhraseAdapter extends RecyclerView.Adapter {
    /**
     * Phrase whose row shows the stop state on its record button, or null; change it through
     * setRecordingPhrase so that both the old row and the new row are rebound.
     */
    public NavigationEvents recordingPhrase;
    /**
     * Phrase whose row shows the stop label and pause icon on its listen button, or null; like
     * recordingPhrase, set it through setPlayingPhrase so the rows are refreshed.
     */
    public NavigationEvents playingPhrase;
    /**
     * Serves as the Context for strings and the VoicePacks lookup, and as the source of the app
     * language used to pick labels.
     */
    public final VoiceRecorderActivity activity;
    public final String voiceId;
    /**
     * Receives record-button clicks, with the phrase and whether that row was in the recording
     * state when it was last bound.
     */
    public final ActivityActionFunction phraseStore;
    public final VoiceRecorderCallback recordListener;
    public final VoiceRecorderCallback playListener;
    /**
     * Flat list of HeaderItem and PhraseItem entries whose indices are the adapter positions, so
     * every other method relies on it matching the list last built by rebuildItems.
     */
    public final ArrayList items = new ArrayList();

    public PhraseAdapter(VoiceRecorderActivity activity, String voiceId, ActivityActionFunction phraseStore, VoiceRecorderCallback recordListener, VoiceRecorderCallback playListener) {
        this.activity = activity;
        this.voiceId = voiceId;
        this.phraseStore = phraseStore;
        this.recordListener = recordListener;
        this.playListener = playListener;
        // The list must be filled before the RecyclerView first asks for getItemCount, so it is
        // built here.
        rebuildItems();
    }

    /**
     * Clears items and refills them from the enum values; it sends no change notification itself.
     */
    public final void rebuildItems() {
        String string;
        items.clear();
        NavigationEvents[] values = NavigationEvents.values();
        // Group the phrases by category, keeping declaration order
        LinkedHashMap grouped = new LinkedHashMap();
        // The first phrase of a category creates that category's group, and later phrases of the
        // same category join it even if other categories come between: values A(X), B(Y), C(X)
        // give X:[A, C], Y:[B].
        for (NavigationEvents phrase : values) {
            AlertCategory category = phrase.category;
            Object group = grouped.get(category);
            if (group == null) {
                group = new ArrayList();
                grouped.put(category, group);
            }
            ((List) group).add(phrase);
        }
        // Each group emits one header followed by its phrases, so the example above becomes
        // [Header X, A, C, Header Y, B].
        for (Map.Entry entry : (Set<Map.Entry>) grouped.entrySet()) {
            AlertCategory alertCategory = (AlertCategory) entry.getKey();
            List list = (List) entry.getValue();
            alertCategory.getClass();
            VoiceRecorderActivity activity = this.activity;
            activity.getClass();
            // The language is read once per category. In English the header is the fixed text for
            // category ordinals 0 to 4; in any other language it is the category's displayName.
            if (StringSearch.equalsText(AnimUtils.getLanguage(activity), "en", true)) {
                int ordinal = alertCategory.ordinal();
                if (ordinal == 0) {
                    string = "Trip start";
                } else if (ordinal == 1) {
                    string = "Distances";
                } else if (ordinal == 2) {
                    string = "Turn instructions";
                } else if (ordinal == 3) {
                    string = "Alerts & Cameras";
                } else if (ordinal == 4) {
                    string = "Other";
                } else {
                    // An ordinal past 4 stops the rebuild here, and items keeps only the rows
                    // added so far.
                    Checks.unreachable();
                    return;
                }
            } else {
                string = alertCategory.displayName;
            }
            items.add(new HeaderItem(string));
            for (NavigationEvents phrase : (List<NavigationEvents>) list) {
                items.add(new PhraseItem(phrase));
            }
        }
    }

    /**
     * Finds the adapter position of the given phrase's row with a linear scan that counts every
     * item, headers included, then rebinds only that row. With items [Header, P0, P1, Header, P2],
     * searching for P2 counts four misses and notifies position 4; a phrase not in the list yields
     * -1, and nothing is notified.
     */
    public final void refreshPhrase(NavigationEvents navigationEvents) {
        int size = items.size();
        int i = 0;
        int index = 0;
        while (true) {
            if (index >= size) {
                i = -1;
                break;
            }
            ListItem listItem = (ListItem) items.get(index);
            index++;
            // Identity comparison is enough because each enum constant is a single instance.
            if ((listItem instanceof PhraseItem) && ((PhraseItem) listItem).phrase == navigationEvents) {
                break;
            } else {
                i++;
            }
        }
        if (i != -1) {
            notifyItemChanged(i);
        }
    }

    /**
     * Refreshes the previous playing row first so its button goes back to the listen state, then
     * refreshes the new one. Passing null only clears the old row, and passing the same phrase
     * again rebinds that row twice.
     */
    public final void setPlayingPhrase(NavigationEvents navigationEvents) {
        NavigationEvents navigationEvents2 = this.playingPhrase;
        this.playingPhrase = navigationEvents;
        if (navigationEvents2 != null) {
            refreshPhrase(navigationEvents2);
        }
        if (navigationEvents != null) {
            refreshPhrase(navigationEvents);
        }
    }

    /**
     * Same swap as setPlayingPhrase, for the recording state. The rebind also replaces the record
     * button's click listener, whose captured recording flag comes from this field.
     */
    public final void setRecordingPhrase(NavigationEvents navigationEvents) {
        NavigationEvents navigationEvents2 = this.recordingPhrase;
        this.recordingPhrase = navigationEvents;
        if (navigationEvents2 != null) {
            refreshPhrase(navigationEvents2);
        }
        if (navigationEvents != null) {
            refreshPhrase(navigationEvents);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        ListItem listItem = (ListItem) items.get(i);
        if (listItem instanceof HeaderItem) {
            return 0;
        }
        if (listItem instanceof PhraseItem) {
            return 1;
        }
        Checks.unreachable();
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        viewHolder.getClass();
        ListItem listItem = (ListItem) items.get(i);
        if (listItem instanceof HeaderItem) {
            ((HeaderViewHolder) viewHolder).titleView.setText(((HeaderItem) listItem).title);
            return;
        }
        if (listItem instanceof PhraseItem) {
            NavigationEvents navigationEvents = ((PhraseItem) listItem).phrase;
            PhraseViewHolder phraseViewHolder = (PhraseViewHolder) viewHolder;
            MaterialButton materialButton = phraseViewHolder.recordButton;
            MaterialButton materialButton2 = phraseViewHolder.playButton;
            ImageView imageView = phraseViewHolder.statusIcon;
            TextView textView = phraseViewHolder.statusText;
            View view = phraseViewHolder.deleteButton;
            String str = this.voiceId;
            Context context = this.activity;
            // The recorded state is looked up in VoicePacks for this voice at bind time, so a new
            // or deleted recording only shows once the row is rebound, for example through
            // refreshPhrase.
            boolean hasPhrase = VoicePacks.hasPhrase(context, str, navigationEvents);
            // Both flags compare the fields by identity, and each field holds one phrase, so at
            // most one row shows each active state.
            boolean z = this.recordingPhrase == navigationEvents;
            boolean z2 = this.playingPhrase == navigationEvents;
            TextView textView2 = phraseViewHolder.titleView;
            boolean isEnglish = StringSearch.equalsText(AnimUtils.getLanguage(context), "en", true);
            String str2;
            // Outside English the title is the enum's title field. In English it is fixed text for
            // ordinals 0 to 27; any other ordinal ends the bind before any view of the row has
            // been updated.
            if (!isEnglish) {
                str2 = navigationEvents.title;
            } else {
                switch (navigationEvents.ordinal()) {
                    case 0:
                        str2 = "All set. Let's go!";
                        break;
                    case 1:
                        str2 = "Ready to ride";
                        break;
                    case 2:
                        str2 = "In 200 meters";
                        break;
                    case 3:
                        str2 = "In 400 meters";
                        break;
                    case 4:
                        str2 = "In 800 meters";
                        break;
                    case 5:
                        str2 = "In 1 kilometer";
                        break;
                    case 6:
                        str2 = "Turn right";
                        break;
                    case 7:
                        str2 = "Turn left";
                        break;
                    case 8:
                        str2 = "Keep right";
                        break;
                    case 9:
                        str2 = "Keep left";
                        break;
                    case 10:
                        str2 = "Take exit on right";
                        break;
                    case 11:
                        str2 = "Take exit on left";
                        break;
                    case 12:
                        str2 = "Go straight";
                        break;
                    case 13:
                        str2 = "Make a U-turn";
                        break;
                    case 14:
                        str2 = "At the roundabout";
                        break;
                    case 15:
                        str2 = "Take 1st exit";
                        break;
                    case 16:
                        str2 = "Take 2nd exit";
                        break;
                    case 17:
                        str2 = "Take 3rd exit";
                        break;
                    case 18:
                        str2 = "Take 4th exit";
                        break;
                    case 19:
                        str2 = "Speed camera (400m)";
                        break;
                    case 20:
                        str2 = "Speed camera nearby (150m)";
                        break;
                    case 21:
                        str2 = "Traffic light camera (400m)";
                        break;
                    case 22:
                        str2 = "Traffic camera nearby (150m)";
                        break;
                    case 23:
                        str2 = "Speed limit exceeded";
                        break;
                    case 24:
                        str2 = "And then";
                        break;
                    case 25:
                        str2 = "Recalculating";
                        break;
                    case 26:
                        str2 = "You have arrived";
                        break;
                    case 27:
                        str2 = "Stop reached";
                        break;
                    default:
                        Checks.unreachable();
                        return;
                }
            }
            textView2.setText(str2);
            TextView textView3 = phraseViewHolder.guideView;
            // The spoken guide follows the same language rule, with the longer spoken wording in
            // English and spokenText otherwise. The initial value is overwritten in every branch
            // that does not return.
            boolean isEnglishGuide = StringSearch.equalsText(AnimUtils.getLanguage(context), "en", true);
            String str3 = "All set. Let's go!";
            if (!isEnglishGuide) {
                str3 = navigationEvents.spokenText;
            } else {
                switch (navigationEvents.ordinal()) {
                    case 0:
                        str3 = "All set. Let's go!";
                        break;
                    case 1:
                        str3 = "We are ready to ride. Drive carefully!";
                        break;
                    case 2:
                        str3 = "In two hundred meters";
                        break;
                    case 3:
                        str3 = "In four hundred meters";
                        break;
                    case 4:
                        str3 = "In eight hundred meters";
                        break;
                    case 5:
                        str3 = "In one kilometer";
                        break;
                    case 6:
                        str3 = "Turn right";
                        break;
                    case 7:
                        str3 = "Turn left";
                        break;
                    case 8:
                        str3 = "Keep right";
                        break;
                    case 9:
                        str3 = "Keep left";
                        break;
                    case 10:
                        str3 = "Take the exit on the right";
                        break;
                    case 11:
                        str3 = "Take the exit on the left";
                        break;
                    case 12:
                        str3 = "Continue straight";
                        break;
                    case 13:
                        str3 = "Make a U-turn";
                        break;
                    case 14:
                        str3 = "At the roundabout";
                        break;
                    case 15:
                        str3 = "Take the first exit";
                        break;
                    case 16:
                        str3 = "Take the second exit";
                        break;
                    case 17:
                        str3 = "Take the third exit";
                        break;
                    case 18:
                        str3 = "Take the fourth exit";
                        break;
                    case 19:
                        str3 = "Speed camera ahead";
                        break;
                    case 20:
                        str3 = "Caution, speed camera nearby";
                        break;
                    case 21:
                        str3 = "Traffic light camera ahead";
                        break;
                    case 22:
                        str3 = "Caution, traffic light camera nearby";
                        break;
                    case 23:
                        str3 = "Caution, you are exceeding the speed limit";
                        break;
                    case 24:
                        str3 = "And then";
                        break;
                    case 25:
                        str3 = "Recalculating route";
                        break;
                    case 26:
                        str3 = "You have reached your destination";
                        break;
                    case 27:
                        str3 = "You have reached your intermediate stop";
                        break;
                    default:
                        Checks.unreachable();
                        return;
                }
            }
            // Shown inside literal double quotes, so in English ordinal 6 displays "Turn right"
            // with the quote marks.
            textView3.setText("\"" + str3 + "\"");
            View view2 = phraseViewHolder.statusBadge;
            // Listen and delete are visible only for a recorded phrase. For a phrase with no
            // recording they are set to GONE, which also hides them on a holder recycled from a
            // recorded row.
            if (hasPhrase) {
                view2.setBackgroundResource(R.drawable.badge_route_ready);
                imageView.setImageResource(R.drawable.ic_check);
                imageView.setColorFilter(Color.parseColor("#10B981"));
                textView.setText(context.getString(R.string.voice_phrase_recorded));
                textView.setTextColor(Color.parseColor("#10B981"));
                materialButton2.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            } else {
                view2.setBackgroundResource(R.drawable.badge_route_alternative);
                imageView.setImageResource(R.drawable.ic_record_voice);
                imageView.setColorFilter(Color.parseColor("#94A3B8"));
                textView.setText(context.getString(R.string.voice_phrase_pending));
                textView.setTextColor(Color.parseColor("#94A3B8"));
                materialButton2.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
            // While this row is recording, the record button becomes a stop button with a
            // holo_red_light icon tint. Otherwise its label is re-record or record depending on
            // hasPhrase, and the tint and text color go back to the holder's saved defaults, so a
            // stop style from a recycled holder does not remain.
            if (z) {
                materialButton.setText(context.getString(R.string.voice_phrase_btn_stop));
                materialButton.setIconResource(R.drawable.ic_stop);
                materialButton.setIconTintResource(android.R.color.holo_red_light);
                materialButton.setTextColor(Color.parseColor("#EF4444"));
            } else {
                materialButton.setText(context.getString(hasPhrase ? R.string.voice_phrase_btn_rerecord : R.string.voice_phrase_btn_record));
                materialButton.setIconResource(R.drawable.ic_mic);
                materialButton.setIconTint(null);
                materialButton.setTextColor(phraseViewHolder.buttonTextColors);
            }
            // The listen button switches between stop and listen only on the playing state;
            // hasPhrase has already decided whether it is visible.
            if (z2) {
                materialButton2.setText(context.getString(R.string.voice_phrase_btn_stop));
                materialButton2.setIconResource(R.drawable.ic_pause);
            } else {
                materialButton2.setText(context.getString(R.string.voice_phrase_btn_listen));
                materialButton2.setIconResource(R.drawable.ic_play);
            }
            // z is captured at bind time, so the handler reports whether this row was recording
            // when it was last bound. setRecordingPhrase rebinds the row, which installs a
            // listener carrying the current value.
            materialButton.setOnClickListener(v -> this.phraseStore.invoke(navigationEvents, z));
            // Listen and delete clicks both go through ClickInvoker with this adapter and phrase,
            // tagged 0 and 1 respectively.
            materialButton2.setOnClickListener(new ClickInvoker(this, navigationEvents, 0));
            view.setOnClickListener(new ClickInvoker(this, navigationEvents, 1));
            return;
        }
        Checks.unreachable();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        viewGroup.getClass();
        if (i == 0) {
            return new HeaderViewHolder(Objects.requireNonNull(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_voice_category_header, viewGroup, false)));
        }
        return new PhraseViewHolder(Objects.requireNonNull(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_voice_phrase_record, viewGroup, false)));
    }
}
