/*
 * RecyclerView view holder for a phrase row. It looks up the title, guide, status badge parts and
 * record, play and delete controls once by id, so later binding reuses these references without
 * searching the view again.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;
import com.google.android.material.button.MaterialButton;

/**
 * View holder with cached references to the views of a phrase row.
 */
public final class PhraseViewHolder extends RecyclerView.ViewHolder {

    /** Title, guide, status badge, status icon, status text, record, play and delete views. */
    public final TextView titleView;
    public final TextView guideView;
    public final LinearLayout statusBadge;
    public final ImageView statusIcon;
    public final TextView statusText;
    public final MaterialButton recordButton;
    public final MaterialButton playButton;
    public final ImageButton deleteButton;
    /**
     * Text colours of the record button as inflated from the layout, read once at construction.
     */
    public final ColorStateList buttonTextColors;

    public PhraseViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tvPhraseTitle);
        guideView = view.findViewById(R.id.tvPhraseGuide);
        statusBadge = view.findViewById(R.id.badgeStatus);
        statusIcon = view.findViewById(R.id.ivStatusIcon);
        statusText = view.findViewById(R.id.tvStatusText);
        recordButton = view.findViewById(R.id.btnRecordPhrase);
        playButton = view.findViewById(R.id.btnPlayPhrase);
        deleteButton = view.findViewById(R.id.btnDeletePhrase);
        // Depends on the recordButton lookup above. If the layout has no btnRecordPhrase view,
        // recordButton is null and this line throws NullPointerException.
        buttonTextColors = recordButton.getTextColors();
    }
}
