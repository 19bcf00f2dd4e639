package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalin.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

/**
 * One adapter serving three row layouts; the variant is fixed by whichever constructor runs and
 * picks both the inflated layout and the bind path.
 */
public final class SearchResultAdapter extends RecyclerView.Adapter {

    // 0: map search results, 1: search results with opening hours, 2: VIP contacts
    public final int variant;
    public final Function1 listener;
    /**
     * Elements must match the variant: PlaceSearchResult for variants 0 and 1, VipContact for
     * variant 2, or the cast in onBindViewHolder throws.
     */
    public List items;

    /**
     * The only constructor that takes items at creation; the other two start from
     * an empty list.
     */
    public SearchResultAdapter(List manageContacts, ActionCallback onSelect) {
        this.variant = 2;
        this.listener = onSelect;
        this.items = manageContacts;
    }

    public SearchResultAdapter(SearchResultHandler onCall) {
        this.variant = 1;
        this.listener = onCall;
        this.items = CollectionsKt.emptyList();
    }

    public SearchResultAdapter(NativeMapLambda onNavigate) {
        this.variant = 0;
        this.listener = onNavigate;
        this.items = CollectionsKt.emptyList();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder onLogout, int onManageContacts) {
        switch (this.variant) {
            case 0: {
                SearchResultViewHolder searchResultViewHolder = (SearchResultViewHolder) onLogout;
                SearchResultViewHolder searchResultViewHolder2 = searchResultViewHolder;

                ImageView imageRating = searchResultViewHolder2.icon;

                TextView icon = searchResultViewHolder2.distance;

                PlaceSearchResult textDuration = (PlaceSearchResult) items.get(onManageContacts);
                searchResultViewHolder.title.setText(textDuration.title);

                TextView subtitle = searchResultViewHolder.subtitle;

                String endTimeText3 = textDuration.subtitle;
                // A blank subtitle falls back to the full address so the second line is never left
                // empty.
                subtitle.setText(StringUtils.isBlank(endTimeText3) ? textDuration.fullAddress : endTimeText3);

                // Any failure resolving the marker icon falls back to the generic pin rather than
                // breaking the bind.
                try {
                    imageRating.setImageResource(textDuration.markerIconRes());

                } catch (Exception e) {
                    imageRating.setImageResource(R.drawable.ic_pin);
                }

                String textStartTime = textDuration.distanceText();

                // 0 and 8 are View.VISIBLE and View.GONE; GONE also frees the row space when there
                // is no distance.
                if (textStartTime != null && !StringUtils.isBlank(textStartTime)) {
                    icon.setVisibility(0);
                    icon.setText(textStartTime);
                } else {
                    icon.setVisibility(8);
                }

                // The listener captures the item bound now, which is why it is replaced on every
                // bind.
                searchResultViewHolder.itemView.setOnClickListener(new ActionClickListener3(4, this, textDuration));

                return;
            }

            case 1: {
                SearchResultHolder searchResultHolder = (SearchResultHolder) onLogout;
                SearchResultHolder searchResultHolder2 = searchResultHolder;

                View hoursText = searchResultHolder2.hoursContainer;

                TextView distance = searchResultHolder2.distance;

                TextView textDuration = searchResultHolder2.badge;

                PlaceSearchResult onStop = (PlaceSearchResult) items.get(onManageContacts);
                searchResultHolder.title.setText(onStop.title);
                searchResultHolder.subtitle.setText(onStop.subtitle);

                searchResultHolder.icon.setImageResource(onStop.markerIconRes());

                // Opening hours are reduced to one status: OPEN_24_7, OPEN, CLOSED, or UNKNOWN
                // when absent, empty or unparseable.
                String endTimeText2 = onStop.openingHours;

                OpeningStatus endTimeText = OpeningStatus.OPEN_24_7;
                OpeningStatus startTimeText = OpeningStatus.UNKNOWN;

                OpeningStatus message2;

                outer:
                {
                    String mItems;
                    if (endTimeText2 != null && !StringUtils.isBlank(endTimeText2)) {
                        mItems = StringUtils.trim((CharSequence) endTimeText2).toString();

                        // A 24/7 marker anywhere in the text wins before any day or time parsing.
                        if (StringSearch.contains(mItems, "24/7")) {
                            message2 = endTimeText;
                        } else {
                            try {
                                // Fields 7, 11 and 12 are DAY_OF_WEEK, HOUR_OF_DAY and MINUTE; the
                                // current time becomes minutes since midnight, e.g. 14:35 gives
                                // 875.
                                Calendar mListener = Calendar.getInstance();
                                int mOnManageContacts = mListener.get(7);
                                int mOnCall = mListener.get(11);
                                int message = mListener.get(12);
                                int mContext = (mOnCall * 60) + message;


                                // Values follow Calendar's day numbering (Sunday 1 to Saturday 7),
                                // so they compare directly with the current day above.
                                Map<String, Integer> mOnItemClick = MapsKt.mapOf(
                                        new Pair("mo", 2),
                                        new Pair("tu", 3),
                                        new Pair("we", 4),
                                        new Pair("th", 5),
                                        new Pair("fr", 6),
                                        new Pair("sa", 7),
                                        new Pair("su", 1)
                                );

                                // Week order from Monday to Sunday, used to walk a day range by
                                // index.
                                List<String> message1 = ArraysUtilsKt.listOf(new String[]{"mo", "tu", "we", "th", "fr", "sa", "su"});

                                // Rules are separated by semicolons, e.g. "Mo-Fr 09:00-18:00; Sa
                                // 10:00-14:00" yields two rules; blank pieces are dropped below.
                                Iterable<String> parts = StringUtils.split((CharSequence) mItems, new String[]{";"});

                                List<String> trimmedParts = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(parts, 10));

                                for (String part : parts) {
                                    String rawPart = part;
                                    String mUpdateTime = StringUtils.trim((CharSequence) rawPart).toString();
                                    trimmedParts.add(mUpdateTime);
                                }

                                List<String> message2s = trimmedParts;

                                List<String> mMapView = new ArrayList<>();
                                Iterator<String> localIterator = message2s.iterator();

                                while (localIterator.hasNext()) {
                                    String nextPart = localIterator.next();

                                    String trimmedPart = nextPart;

                                    if (trimmedPart.length() > 0) mMapView.add(trimmedPart);
                                }

                                message2s = mMapView;


                                // Text made only of separators and spaces counts as UNKNOWN.
                                if (message2s.isEmpty()) {
                                    message2 = startTimeText;

                                    break outer;
                                }

                                // Flags, in order: some rule named days; some rule with time ranges
                                // applied today without matching the current time; a time range contains now.
                                boolean mOnNotificationReceived = false;
                                boolean mConfirmationReceivedTextStringId = false;
                                boolean mOnMessageReceived = false;

                                for (String mViewByClass : message2s) {
                                    String normalizedDay = mViewByClass.toLowerCase(Locale.ROOT);


                                    // A rule applying today that mentions "off" or "closed" closes
                                    // the place, whatever times it lists.
                                    boolean isClosedRule = StringUtils.contains((CharSequence) normalizedDay, (CharSequence) "off", false) || StringUtils.contains((CharSequence) normalizedDay, (CharSequence) "closed", false);

                                    Set<Integer> applicableDays = new LinkedHashSet<>();

                                    // Matches single days ("sa") and ranges ("mo-fr"), after
                                    // lowercasing.
                                    List<MatchResult> localMessageController = SequencesKt.toList(new Regex("\\b(mo|tu|we|th|fr|sa|su)(?:-(mo|tu|we|th|fr|sa|su))?\\b").findAll(normalizedDay, 0));

                                    if (!localMessageController.isEmpty()) {
                                        for (MatchResult match : localMessageController) {
                                            String notificationMessage3 = null;

                                            String start = (String) match.getGroupValues().get(1);

                                            String end = (String) CollectionUtils.getOrNull(match.getGroupValues(), 2);

                                            if (end != null) {
                                                notificationMessage3 = !StringUtils.isBlank(end) ? end : null;
                                            }

                                            // No range end, so only the start day is added.
                                            if (notificationMessage3 == null) {
                                                Integer localTAG = mOnItemClick.get(start);
                                                if (localTAG != null) applicableDays.add(localTAG);

                                                continue;
                                            }
                                            int mOnMessageSent = message1.indexOf(start);
                                            int startUnitName = message1.indexOf(notificationMessage3);

                                            if (!(mOnMessageSent == -1 || startUnitName == -1)) {
                                                // Forward range such as "mo-fr" adds Monday through
                                                // Friday inclusive.
                                                if (mOnMessageSent <= startUnitName) {

                                                    int endUnitName = mOnMessageSent;

                                                    if (endUnitName <= startUnitName) {
                                                        while (true) {

                                                            Integer localTAG2 = mOnItemClick.get(message1.get(endUnitName));

                                                            if (localTAG2 != null) {
                                                                applicableDays.add(localTAG2);
                                                            }

                                                            if (endUnitName == startUnitName) {
                                                                break;
                                                            }
                                                            endUnitName++;
                                                        }
                                                    }
                                                } else {
                                                    // Wrapping range such as "fr-mo" adds Friday to
                                                    // Sunday, then Monday.
                                                    int mExitTime = mOnMessageSent;
                                                    for (int mEnterTime = message1.size(); mExitTime < mEnterTime; mExitTime++) {
                                                        Integer mContactId = mOnItemClick.get(message1.get(mExitTime));
                                                        if (mContactId != null) applicableDays.add(mContactId);
                                                    }

                                                    if (startUnitName >= 0) {
                                                        int mOutAddress = 0;
                                                        while (true) {
                                                            Integer mWebView = mOnItemClick.get(message1.get(mOutAddress));

                                                            if (mWebView != null) {
                                                                applicableDays.add(mWebView);
                                                            }

                                                            if (mOutAddress == startUnitName) {
                                                                break;
                                                            }
                                                            mOutAddress++;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        mOnNotificationReceived = true;
                                    }

                                    // A rule naming other days is skipped. A rule naming no days
                                    // is also skipped once any earlier rule named days, so rule
                                    // order matters: a day-less rule is applied only while it
                                    // precedes every day-specific rule.
                                    if (!applicableDays.isEmpty()) {
                                        if (!applicableDays.contains(mOnManageContacts)) continue;
                                    } else if (mOnNotificationReceived) continue;

                                    if (isClosedRule) {
                                        message2 = OpeningStatus.CLOSED;
                                        break outer;
                                    }

                                    // Time ranges look like "9:00-18:00" or "09:00 - 18:00";
                                    // several per rule are allowed.
                                    List<MatchResult> updatedTimeRangesForRecurring = SequencesKt.toList(new Regex("(\\d{1,2}):(\\d{2})\\s*-\\s*(\\d{1,2}):(\\d{2})").findAll(normalizedDay, 0));

                                    if (!updatedTimeRangesForRecurring.isEmpty()) {
                                        for (MatchResult match2 : updatedTimeRangesForRecurring) {
                                            int start = Integer.parseInt((String) match2.getGroupValues().get(1));

                                            int mXmlUtils = Integer.parseInt((String) match2.getGroupValues().get(2));
                                            int end = Integer.parseInt((String) match2.getGroupValues().get(3));
                                            int startUnitName2 = (end * 60) + Integer.parseInt((String) match2.getGroupValues().get(4));
                                            int endUnitName = (start * 60) + mXmlUtils;

                                            // An end before the start wraps past midnight:
                                            // "22:00-02:00" gives 1320 and 120, so 01:00 (60)
                                            // counts as open. Both ends are inclusive.
                                            boolean isWithinTimeRange = startUnitName2 >= endUnitName ? (endUnitName <= mContext && mContext <= startUnitName2) : (mContext >= endUnitName) || (mContext <= startUnitName2);

                                            if (isWithinTimeRange) {
                                                mOnMessageReceived = true;
                                                break;
                                            }
                                        }

                                        if (mOnMessageReceived) {
                                            message2 = OpeningStatus.OPEN;

                                            break outer;
                                        }
                                    }

                                    // This rule covered today with time ranges but none contained now.
                                    if (!updatedTimeRangesForRecurring.isEmpty()) mConfirmationReceivedTextStringId = true;
                                }

                                // UNKNOWN only when no rule covered today and none named days; any
                                // other outcome without a matching range is CLOSED.
                                if (!(mConfirmationReceivedTextStringId || mOnNotificationReceived)) {
                                    message2 = startTimeText;
                                    break outer;
                                }


                                message2 = OpeningStatus.CLOSED;

                                break outer;
                            } catch (Exception e2) {
                                message2 = startTimeText;
                                break outer;
                            }
                        }

                    } else {
                        message2 = startTimeText;
                        break outer;
                    }


                }

                String textDistance = onStop.openingHoursText();

                switch (message2) {
                    case OPEN -> {
                        // The badge and other optional views are null-checked, so a holder without
                        // them still binds.
                        if (textDuration != null) textDuration.setVisibility(0);


                        if (textDuration != null) textDuration.setBackgroundResource(R.drawable.badge_hours_pill);

                        if (textDuration != null) textDuration.setTextColor(Color.parseColor("#10B981"));

                        if (textDuration != null) textDuration.setText("Abierto");
                    }

                    case CLOSED -> {
                        if (textDuration != null) textDuration.setVisibility(0);


                        if (textDuration != null) textDuration.setBackgroundResource(R.drawable.badge_hours_closed_pill);

                        if (textDuration != null) textDuration.setTextColor(Color.parseColor("#EF4444"));

                        if (textDuration != null) textDuration.setText("Cerrado");
                    }

                    case OPEN_24_7 -> {
                        if (textDuration != null) textDuration.setVisibility(0);


                        if (textDuration != null) textDuration.setBackgroundResource(R.drawable.badge_hours_pill);

                        if (textDuration != null) textDuration.setTextColor(Color.parseColor("#10B981"));

                        if (textDuration != null) textDuration.setText("Abierto 24/7");
                    }

                    case UNKNOWN -> {
                        // Unrecognised hours are shown raw only when short, e.g. "🕒 9:00-18:00" is
                        // 13 chars (the emoji counts as two UTF-16 units) and fits; longer text
                        // hides the badge.
                        if (textDistance != null && !StringUtils.isBlank(textDistance) && textDistance.length() <= 14) {

                            if (textDuration != null) textDuration.setVisibility(0);


                            if (textDuration != null) textDuration.setBackgroundResource(R.drawable.badge_hours_pill);

                            if (textDuration != null) textDuration.setTextColor(Color.parseColor("#10B981"));

                            if (textDuration != null) textDuration.setText(StringUtils.trim(StringSearch.replace(StringSearch.replace(textDistance, "🕒", ""), "⏰", "")).toString());
                        } else if (textDuration != null) {
                            textDuration.setVisibility(8);
                        }
                    }
                }


                String textBodyLarge = onStop.distanceText();

                if (textBodyLarge != null && !StringUtils.isBlank(textBodyLarge)) {
                    if (distance != null) distance.setVisibility(0);

                    if (distance != null) distance.setText(textBodyLarge);
                } else {
                    if (distance != null) distance.setVisibility(8);
                }

                // The hours row is hidden for 24/7 because the badge already says so.
                if (textDistance == null || StringUtils.isBlank(textDistance) || message2 == OpeningStatus.OPEN_24_7) {
                    if (hoursText != null) hoursText.setVisibility(8);

                } else {
                    if (hoursText != null) hoursText.setVisibility(0);

                    String url3 = StringUtils.trim(StringSearch.replace(StringSearch.replace(textDistance, "🕒", ""), "⏰", "")).toString();

                    TextView mHtmlContent = searchResultHolder.hoursText;
                    if (mHtmlContent != null) mHtmlContent.setText(url3);

                }

                searchResultHolder.itemView.setOnClickListener(new ActionClickListener3(9, this, onStop));

                return;
            }
        }


        // Every variant other than 0 and 1 binds as a contact row.
        ContactHolder stop2 = (ContactHolder) onLogout;

        VipContact name = (VipContact) this.items.get(onManageContacts);

        stop2.name.setText(name.getName());

        // A blank phone number shows the "WhatsApp" label instead.
        stop2.phone.setText(!StringUtils.isBlank(name.getPhoneNumber()) ?
                name.getPhoneNumber() : "WhatsApp");

        stop2.action.setOnClickListener(new ActionClickListener3(16, this, name));
    }

    @Override
    public final int getItemCount() {
        // Every variant counts rows the same way.
        switch (this.variant) {

            case 0:

                return this.items.size();

            case 1:

                return this.items.size();

            default:

                return this.items.size();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup callback, int onNotificationReceivedTextString) {
        switch (this.variant) {
            case 0: {
                // attachToRoot must stay false, because RecyclerView attaches the row itself.
                View view = LayoutInflater.from(
                        callback.getContext()).inflate(R.layout.item_map_search_result, callback, false);


                return new SearchResultViewHolder(view);
            }

            case 1: {
                View view = LayoutInflater.from(
                        callback.getContext()).inflate(R.layout.item_search_result, callback, false);


                return new SearchResultHolder(view);
            }
        }

        View view = LayoutInflater.from(
                callback.getContext()).inflate(R.layout.item_vip_contact, callback, false);


        return new ContactHolder(view);
    }
}
