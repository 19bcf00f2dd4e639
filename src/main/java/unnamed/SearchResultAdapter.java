/*
 * Feeds a RecyclerView with rows of one of three kinds, fixed by the constructor used: map search
 * results, search results with an opening-hours badge, or contacts. onCreateViewHolder inflates
 * the layout and holder class for the variant, and onBindViewHolder casts the holder and each
 * element of items back to the matching types, so the variant, the holder and the element type of
 * items must agree. For the opening-hours kind, binding parses the place's hours string against
 * the device clock into an OpeningStatus that drives the badge and the hours row. Row clicks go to
 * ActionClickListener3 with this adapter and the bound item.
 */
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

public final class SearchResultAdapter extends RecyclerView.Adapter {

    // 0: map search results, 1: search results with opening hours, 2: VIP contacts
    public final int variant;
    /**
     * Each constructor assigns its own callback type here, so every one of those types must be a
     * Function1.
     */
    public final Function1 listener;
    /**
     * Public and reassignable; binding and counting read it on every call, so a replacement list
     * is what the next bind or count sees.
     */
    public List items;

    /**
     * The only constructor that takes items at creation; the other two start from
     * an empty list.
     */
    public SearchResultAdapter(List contacts, ActionCallback listener) {
        // Contacts take variant 2, which onCreateViewHolder and onBindViewHolder reach through
        // their fall-through path rather than a case label.
        this.variant = 2;
        this.listener = listener;
        this.items = contacts;
    }

    public SearchResultAdapter(SearchResultHandler listener) {
        this.variant = 1;
        this.listener = listener;
        // Starts empty, so getItemCount returns 0 until items is replaced.
        this.items = CollectionsKt.emptyList();
    }

    public SearchResultAdapter(NativeMapLambda onNavigate) {
        this.variant = 0;
        this.listener = onNavigate;
        this.items = CollectionsKt.emptyList();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.variant) {
            case 0: {
                // This cast holds only because onCreateViewHolder builds a SearchResultViewHolder
                // for variant 0.
                SearchResultViewHolder resultHolder = (SearchResultViewHolder) holder;

                ImageView icon = resultHolder.icon;

                TextView distance = resultHolder.distance;

                PlaceSearchResult place = (PlaceSearchResult) items.get(position);
                resultHolder.title.setText(place.title);

                TextView subtitle = resultHolder.subtitle;

                String subtitleText = place.subtitle;
                // A blank subtitle falls back to the full address, so the second line is never
                // left empty when an address exists.
                subtitle.setText(StringUtils.isBlank(subtitleText) ? place.fullAddress : subtitleText);

                // If the marker icon lookup throws, the generic pin is shown so the row still
                // binds.
                try {
                    icon.setImageResource(place.markerIconRes());

                } catch (Exception e) {
                    icon.setImageResource(R.drawable.ic_pin);
                }

                String distanceText = place.distanceText();

                // GONE also frees the row space when there is no distance.
                if (distanceText != null && !StringUtils.isBlank(distanceText)) {
                    distance.setVisibility(View.VISIBLE);
                    distance.setText(distanceText);
                } else {
                    distance.setVisibility(View.GONE);
                }

                // The listener is set on every bind because holders are recycled; otherwise a
                // reused row would still open the place it showed before.
                resultHolder.itemView.setOnClickListener(new ActionClickListener3(4, this, place));

                return;
            }

            case 1: {
                SearchResultHolder resultHolder = (SearchResultHolder) holder;

                View hoursContainer = resultHolder.hoursContainer;

                TextView distance = resultHolder.distance;

                TextView badge = resultHolder.badge;

                PlaceSearchResult place = (PlaceSearchResult) items.get(position);
                resultHolder.title.setText(place.title);
                resultHolder.subtitle.setText(place.subtitle);

                resultHolder.icon.setImageResource(place.markerIconRes());

                String openingHours = place.openingHours;

                OpeningStatus status;

                // The labelled block lets each decision break out with status set; every path
                // assigns status before leaving, which Java's definite-assignment check requires
                // for the switch below.
                outer:
                {
                    String trimmedHours;
                    if (openingHours != null && !StringUtils.isBlank(openingHours)) {
                        trimmedHours = StringUtils.trim(openingHours).toString();

                        // A 24/7 marker anywhere wins over every other rule, e.g. "24/7; su off"
                        // yields OPEN_24_7.
                        if (StringSearch.contains(trimmedHours, "24/7")) {
                            status = OpeningStatus.OPEN_24_7;
                        } else {
                            try {
                                // The current time becomes minutes since midnight, e.g. 14:35
                                // gives 875.
                                Calendar now = Calendar.getInstance();
                                int today = now.get(Calendar.DAY_OF_WEEK);
                                int hour = now.get(Calendar.HOUR_OF_DAY);
                                int minute = now.get(Calendar.MINUTE);
                                int nowMinutes = (hour * 60) + minute;


                                // Values follow Calendar.DAY_OF_WEEK, where Sunday is 1 and Monday
                                // 2, so they compare directly with today.
                                Map<String, Integer> dayNumbers = MapsKt.mapOf(
                                        new Pair("mo", 2),
                                        new Pair("tu", 3),
                                        new Pair("we", 4),
                                        new Pair("th", 5),
                                        new Pair("fr", 6),
                                        new Pair("sa", 7),
                                        new Pair("su", 1)
                                );

                                // Monday-first order used only to expand day ranges by index, e.g.
                                // "tu-th" walks indexes 1 to 3 and adds 3, 4 and 5.
                                List<String> weekDays = ArraysUtilsKt.listOf(new String[]{"mo", "tu", "we", "th", "fr", "sa", "su"});

                                // Rules are separated by semicolons, e.g. "mo-fr 09:00-18:00; sa
                                // 10:00-14:00; su off" gives three rules.
                                Iterable<String> parts = StringUtils.split(trimmedHours, new String[]{";"});

                                List<String> trimmedParts = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(parts, 10));

                                for (String part : parts) {
                                    String trimmedPart = StringUtils.trim(part).toString();
                                    trimmedParts.add(trimmedPart);
                                }

                                List<String> rules = new ArrayList<>();
                                Iterator<String> iterator = trimmedParts.iterator();

                                while (iterator.hasNext()) {
                                    String rule = iterator.next();

                                    // Drops empty parts, such as the one left by a trailing
                                    // semicolon.
                                    if (rule.length() > 0) rules.add(rule);
                                }


                                // A string made only of separators, e.g. ";;", gives no rules and
                                // so UNKNOWN.
                                if (rules.isEmpty()) {
                                    status = OpeningStatus.UNKNOWN;

                                    break outer;
                                }

                                // Flags, in order: some rule named days; some rule with time ranges
                                // applied today without matching the current time; a time range
                                // contains now.
                                boolean anyRuleNamedDays = false;
                                boolean todayHadRanges = false;
                                boolean nowInRange = false;

                                for (String rule : rules) {
                                    // Lowercasing with Locale.ROOT makes "Mo-Fr" match the
                                    // lowercase day regex whatever the device locale.
                                    String lowerRule = rule.toLowerCase(Locale.ROOT);


                                    // Detected by substring on the lowercased rule, so "Off" or
                                    // "CLOSED" count too; it only matters if the rule turns out to
                                    // apply today.
                                    boolean isClosedRule = StringUtils.contains(lowerRule, "off", false) || StringUtils.contains(lowerRule, "closed", false);

                                    Set<Integer> applicableDays = new LinkedHashSet<>();

                                    // Word boundaries stop day letters inside longer words from
                                    // matching; each match is either one day or a start-end range.
                                    List<MatchResult> dayMatches = SequencesKt.toList(new Regex("\\b(mo|tu|we|th|fr|sa|su)(?:-(mo|tu|we|th|fr|sa|su))?\\b").findAll(lowerRule, 0));

                                    if (!dayMatches.isEmpty()) {
                                        for (MatchResult match : dayMatches) {
                                            String rangeEnd = null;

                                            String startDay = match.getGroupValues().get(1);

                                            // For a single day the optional second group took no
                                            // part, and Kotlin's groupValues holds an empty string
                                            // there, hence the blank check that turns it into
                                            // null.
                                            String endDay = CollectionUtils.getOrNull(match.getGroupValues(), 2);

                                            if (endDay != null) {
                                                rangeEnd = !StringUtils.isBlank(endDay) ? endDay : null;
                                            }

                                            // Single day: add its Calendar number, e.g. "sa" adds
                                            // 7.
                                            if (rangeEnd == null) {
                                                Integer dayNumber = dayNumbers.get(startDay);
                                                if (dayNumber != null) applicableDays.add(dayNumber);

                                                continue;
                                            }
                                            int startIndex = weekDays.indexOf(startDay);
                                            int endIndex = weekDays.indexOf(rangeEnd);

                                            if (!(startIndex == -1 || endIndex == -1)) {
                                                // Forward range, e.g. "mo-fr" walks indexes 0 to 4
                                                // and adds 2 through 6.
                                                if (startIndex <= endIndex) {

                                                    int dayIndex = startIndex;

                                                    if (dayIndex <= endIndex) {
                                                        while (true) {

                                                            Integer dayNumber = dayNumbers.get(weekDays.get(dayIndex));

                                                            if (dayNumber != null) {
                                                                applicableDays.add(dayNumber);
                                                            }

                                                            if (dayIndex == endIndex) {
                                                                break;
                                                            }
                                                            dayIndex++;
                                                        }
                                                    }
                                                } else {
                                                    // Range that wraps past Sunday, e.g. "fr-mo":
                                                    // indexes 4 to 6 add 6, 7 and 1, then the loop below
                                                    // restarts at index 0 and adds 2.
                                                    int dayIndex = startIndex;
                                                    for (int dayCount = weekDays.size(); dayIndex < dayCount; dayIndex++) {
                                                        Integer dayNumber = dayNumbers.get(weekDays.get(dayIndex));
                                                        if (dayNumber != null) applicableDays.add(dayNumber);
                                                    }

                                                    if (endIndex >= 0) {
                                                        int wrapIndex = 0;
                                                        while (true) {
                                                            Integer dayNumber = dayNumbers.get(weekDays.get(wrapIndex));

                                                            if (dayNumber != null) {
                                                                applicableDays.add(dayNumber);
                                                            }

                                                            if (wrapIndex == endIndex) {
                                                                break;
                                                            }
                                                            wrapIndex++;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Set once any rule names a day and never cleared, so
                                        // later rules without days are skipped; rules without days
                                        // that come before the first dated rule still apply.
                                        anyRuleNamedDays = true;
                                    }

                                    // A rule with days goes on only if today is among them, e.g. a
                                    // "mo-fr" rule is skipped on a Saturday (7).
                                    if (!applicableDays.isEmpty()) {
                                        if (!applicableDays.contains(today)) continue;
                                    } else if (anyRuleNamedDays) continue;

                                    // A closed rule that applies today settles the result at once,
                                    // before its time ranges or any later rule are looked at.
                                    if (isClosedRule) {
                                        status = OpeningStatus.CLOSED;
                                        break outer;
                                    }

                                    // Ranges are H:MM or HH:MM pairs with optional spaces around
                                    // the dash; one rule may list several, e.g.
                                    // "09:00-13:00,16:00-20:00".
                                    List<MatchResult> timeRanges = SequencesKt.toList(new Regex("(\\d{1,2}):(\\d{2})\\s*-\\s*(\\d{1,2}):(\\d{2})").findAll(lowerRule, 0));

                                    if (!timeRanges.isEmpty()) {
                                        for (MatchResult rangeMatch : timeRanges) {
                                            int startHour = Integer.parseInt(rangeMatch.getGroupValues().get(1));

                                            int startMinute = Integer.parseInt(rangeMatch.getGroupValues().get(2));
                                            int endHour = Integer.parseInt(rangeMatch.getGroupValues().get(3));
                                            int endMinutes = (endHour * 60) + Integer.parseInt(rangeMatch.getGroupValues().get(4));
                                            int startMinutes = (startHour * 60) + startMinute;

                                            // Normal ranges include both ends: 09:00-18:00 is 540
                                            // to 1080 and contains 875 (14:35). An end before the
                                            // start runs past midnight: 22:00-02:00 is 1320 to
                                            // 120, so 23:30 (1410) and 01:00 (60) are inside.
                                            boolean isWithinTimeRange = endMinutes >= startMinutes ? (startMinutes <= nowMinutes && nowMinutes <= endMinutes) : (nowMinutes >= startMinutes) || (nowMinutes <= endMinutes);

                                            if (isWithinTimeRange) {
                                                nowInRange = true;
                                                break;
                                            }
                                        }

                                        // The first range containing now, in any rule that applies
                                        // today, makes the place OPEN.
                                        if (nowInRange) {
                                            status = OpeningStatus.OPEN;

                                            break outer;
                                        }
                                    }

                                    // This rule covered today with time ranges but none contained now.
                                    if (!timeRanges.isEmpty()) todayHadRanges = true;
                                }

                                // With no dated rule and no applicable range there is nothing to
                                // judge by, e.g. a bare "by appointment", so the result is
                                // UNKNOWN.
                                if (!(todayHadRanges || anyRuleNamedDays)) {
                                    status = OpeningStatus.UNKNOWN;
                                    break outer;
                                }


                                // The hours were understood but nothing is open now, e.g. "mo-fr
                                // 09:00-18:00" on a Sunday or at 20:00 on a weekday.
                                status = OpeningStatus.CLOSED;

                                break outer;
                            } catch (Exception e) {
                                // Any exception while parsing degrades to UNKNOWN instead of
                                // failing the bind.
                                status = OpeningStatus.UNKNOWN;
                                break outer;
                            }
                        }

                    } else {
                        // Null or blank hours give UNKNOWN.
                        status = OpeningStatus.UNKNOWN;
                        break outer;
                    }


                }

                // Display text for the UNKNOWN badge and the hours row, separate from the raw
                // openingHours string parsed above.
                String hoursText = place.openingHoursText();

                switch (status) {
                    case OPEN -> {
                        // Badge, distance and hours views are each null-checked, so a holder whose
                        // view is null just skips that step.
                        if (badge != null) badge.setVisibility(View.VISIBLE);


                        if (badge != null) badge.setBackgroundResource(R.drawable.badge_hours_pill);

                        if (badge != null) badge.setTextColor(Color.parseColor("#10B981"));

                        // OPEN and OPEN_24_7 share the pill background and text colour; only the
                        // label differs.
                        if (badge != null) badge.setText("Abierto");
                    }

                    case CLOSED -> {
                        if (badge != null) badge.setVisibility(View.VISIBLE);


                        if (badge != null) badge.setBackgroundResource(R.drawable.badge_hours_closed_pill);

                        if (badge != null) badge.setTextColor(Color.parseColor("#EF4444"));

                        if (badge != null) badge.setText("Cerrado");
                    }

                    case OPEN_24_7 -> {
                        if (badge != null) badge.setVisibility(View.VISIBLE);


                        if (badge != null) badge.setBackgroundResource(R.drawable.badge_hours_pill);

                        if (badge != null) badge.setTextColor(Color.parseColor("#10B981"));

                        if (badge != null) badge.setText("Abierto 24/7");
                    }

                    case UNKNOWN -> {
                        // Unparsed hours still show as a badge when short enough; the 14-character
                        // limit is measured before the clock emoji are stripped, and longer text
                        // appears only in the hours row.
                        if (hoursText != null && !StringUtils.isBlank(hoursText) && hoursText.length() <= 14) {

                            if (badge != null) badge.setVisibility(View.VISIBLE);


                            if (badge != null) badge.setBackgroundResource(R.drawable.badge_hours_pill);

                            if (badge != null) badge.setTextColor(Color.parseColor("#10B981"));

                            if (badge != null) badge.setText(StringUtils.trim(StringSearch.replace(StringSearch.replace(hoursText, "🕒", ""), "⏰", "")).toString());
                        } else if (badge != null) {
                            // Every status sets the badge visibility, so a recycled row never
                            // keeps a previous place's badge.
                            badge.setVisibility(View.GONE);
                        }
                    }
                }


                String distanceText = place.distanceText();

                if (distanceText != null && !StringUtils.isBlank(distanceText)) {
                    if (distance != null) distance.setVisibility(View.VISIBLE);

                    if (distance != null) distance.setText(distanceText);
                } else {
                    if (distance != null) distance.setVisibility(View.GONE);
                }

                // The hours row is hidden for 24/7, since the badge already says so, and when
                // there is no text to show.
                if (hoursText == null || StringUtils.isBlank(hoursText) || status == OpeningStatus.OPEN_24_7) {
                    if (hoursContainer != null) hoursContainer.setVisibility(View.GONE);

                } else {
                    if (hoursContainer != null) hoursContainer.setVisibility(View.VISIBLE);

                    // Same emoji stripping and trimming as the UNKNOWN badge, so both show
                    // identical text.
                    String cleanedHours = StringUtils.trim(StringSearch.replace(StringSearch.replace(hoursText, "🕒", ""), "⏰", "")).toString();

                    TextView hoursTextView = resultHolder.hoursText;
                    if (hoursTextView != null) hoursTextView.setText(cleanedHours);

                }

                // Rebound per bind for the same recycling reason as in the map variant.
                resultHolder.itemView.setOnClickListener(new ActionClickListener3(9, this, place));

                return;
            }
        }


        // Variant 2, and any value besides 0 and 1, ends up here because both cases above return.
        ContactHolder contactHolder = (ContactHolder) holder;

        VipContact contact = (VipContact) this.items.get(position);

        contactHolder.name.setText(contact.getName());

        // A blank phone number shows the "WhatsApp" label instead of an empty line.
        contactHolder.phone.setText(!StringUtils.isBlank(contact.getPhoneNumber()) ?
                contact.getPhoneNumber() : "WhatsApp");

        contactHolder.action.setOnClickListener(new ActionClickListener3(16, this, contact));
    }

    @Override
    public final int getItemCount() {
        // Every branch returns items.size(), so the count is the same for all three variants.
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
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder class chosen per variant must match the casts in onBindViewHolder, or binding
        // fails with a ClassCastException.
        switch (this.variant) {
            case 0: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.item_map_search_result, parent, false);


                return new SearchResultViewHolder(view);
            }

            case 1: {
                View view = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.item_search_result, parent, false);


                return new SearchResultHolder(view);
            }
        }

        // Contacts use the default path, so any variant other than 0 or 1 gets this layout.
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.item_vip_contact, parent, false);


        return new ContactHolder(view);
    }
}
