/*
 * Keeps one navigation session's human-readable log in Spanish, held in static fields, together
 * with running per-segment distance totals. startSession clears the state and writes a header.
 * logGoogleMapsTurn opens a session itself when none is active, while the other log and update
 * methods do nothing unless logging is true. logArrival and logStopped append a summary footer and
 * clear logging, so later calls are ignored until the next session starts. dumpEvents joins the
 * lines for display, and exportAverages turns the totals into JSON. The mutating methods are
 * synchronized on the receiving object, and all state is static, so callers share INSTANCE.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.text.StringsKt;

public final class NavigationLog {
    /**
     * The gate for every logging method. It is set by startSession and cleared by reset,
     * logArrival and logStopped.
     */
    public static boolean logging;
    public static volatile boolean ended;
    public static volatile int stepIndex;
    public static volatile boolean recalculating;
    public static volatile boolean paused;
    public static volatile String currentInstruction;
    public static volatile Date startTime;
    /**
     * logArrival subtracts this from the trip duration to judge how early or late the arrival was.
     */
    public static volatile int plannedEtaSeconds;
    public static volatile String lastMessage;
    public static volatile Double lastDistanceKm;
    /**
     * lastTurn, lastStreet, lastDistanceM and lastRemainingM describe the last turn that was
     * written, and logGoogleMapsTurn uses them to drop near-repeats. A value of -1 means that no
     * turn has been logged yet.
     */
    public static TurnType lastTurn;
    public static String lastStreet;
    /** Set when a fuel stop explains a detour, with the station's name. */
    public static volatile boolean fuelStopJustified;
    public static volatile String fuelStopName;
    public static final NavigationLog INSTANCE = new NavigationLog();
    public static final ArrayList<String> events = new ArrayList<>();
    /**
     * SimpleDateFormat is not thread-safe, and every use of this shared instance is inside a
     * synchronized method.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    public static volatile String provider = "";
    public static volatile String initialEta = "";
    /**
     * Maps a segment name to the pair (sum of accepted distances, number of samples). Iteration
     * follows insertion order.
     */
    public static final LinkedHashMap<String, Pair<Float, Integer>> stepTotals = new LinkedHashMap<>();
    public static int lastDistanceM = -1;
    public static int lastRemainingM = -1;

    /**
     * Selects the text by ordinal rather than by constant, so reordering TurnType changes the
     * labels. Ordinals 0, 20, 21 and any above 23 fall to the default "Recto / Continuar".
     */
    public static String describeTurn(TurnType turnType) {
        switch (turnType.ordinal()) {
            case 1:
                return "Giro a la izquierda";
            case 2:
                return "Giro a la derecha";
            case 3:
                return "Giro suave a la izquierda";
            case 4:
                return "Giro suave a la derecha";
            case 5:
                return "Giro cerrado a la izquierda";
            case 6:
                return "Giro cerrado a la derecha";
            case 7:
                return "Seguir derecho";
            case 8:
                return "Incorporaci\u00f3n a la v\u00eda";
            case 9:
                return "Mantenerse a la izquierda";
            case 10:
                return "Mantenerse a la derecha";
            case 11:
                return "Salida / Rampa izquierda";
            case 12:
                return "Salida / Rampa derecha";
            case 13:
            case 14:
                return "Rotonda";
            case 15:
            case 16:
            case 17:
                return "Giro en U";
            case 18:
                return "Bifurcaci\u00f3n a la izquierda";
            case 19:
                return "Bifurcaci\u00f3n a la derecha";
            case 22:
                return "Llegada al destino";
            case 23:
                return "En contramano";
            default:
                return "Recto / Continuar";
        }
    }

    /**
     * Clears the same session state as startSession but writes no header and leaves logging off.
     * recalculating and the fuel-stop fields are left unchanged.
     */
    public final synchronized void reset() {
        events.clear();
        logging = false;
        ended = false;
        stepIndex = 0;
        lastMessage = null;
        lastDistanceKm = null;
        stepTotals.clear();
        paused = false;
        currentInstruction = null;
        provider = "";
        initialEta = "";
        startTime = null;
        plannedEtaSeconds = 0;
        lastTurn = null;
        lastDistanceM = -1;
        lastStreet = null;
        lastRemainingM = -1;
    }

    public final synchronized String dumpEvents() {
        // An empty log yields a fixed message rather than an empty string.
        return events.isEmpty() ? "No se registraron eventos TBT durante este viaje."
                : TextUtils.join("\n", events);
    }

    /**
     * Returns null when no segment has an accepted sample. Each average is rounded to one decimal
     * place: a total of 47.5 over 2 samples gives 23.75, which becomes 237.5, rounds to 238 and
     * yields 23.8.
     */
    public final String exportAverages() throws JSONException {
        synchronized (this) {
            if (!stepTotals.isEmpty()) {
                JSONObject object = new JSONObject();
                for (Map.Entry<String, Pair<Float, Integer>> entry : stepTotals.entrySet()) {
                    String key = entry.getKey();
                    Pair<Float, Integer> totals = entry.getValue();
                    // Average rounded to one decimal place
                    object.put(key, Math.round(
                            ((Number) totals.getFirst()).floatValue() / ((Number) totals.getSecond()).floatValue() * 10.0) / 10.0);
                }
                return object.toString();
            }
        }
        return null;
    }

    /**
     * Writes the arrival summary and closes the session. Durations under 30 s round to 0 minutes
     * and are shown as 1 min, while 150 s rounds to 3.
     */
    public final synchronized void logArrival(int distanceM, int tripDurationSeconds) {
        if (!logging) {
            return;
        }
        Date now = new Date();
        String stamp = timeFormat.format(now);
        String km = String.format(Locale.US, "%.2f", distanceM / 1000.0);
        int minutes = 1;
        int roundedMinutes = (int) Math.round(tripDurationSeconds / 60.0);
        if (roundedMinutes >= 1) {
            minutes = roundedMinutes;
        }
        String clock = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(now);
        Date start = startTime;
        String departure;
        // The departure shows N/A when no session start time has been recorded.
        if (start == null || (departure = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(start)) == null) {
            departure = "N/A";
        }
        // A deviation of up to ±45 s counts as on time. Beyond that, a trip of 1500 s against a
        // plan of 1200 s gives +300 s, shown as "+5 min"; a trip that is 300 s early gives "-5
        // min".
        int deviation = tripDurationSeconds - plannedEtaSeconds;
        int deviationMinutes = (int) Math.round(Math.abs(deviation) / 60.0);
        String balance = Math.abs(deviation) <= 45
                ? "A tiempo (desv\u00edo de " + deviation + "s respecto a estimaci\u00f3n)"
                : deviation > 0 ? "+" + deviationMinutes + " min (" + deviation + "s de demora respecto a lo planificado)"
                : "-" + deviationMinutes + " min (" + Math.abs(deviation) + "s antes de lo planificado)";
        events.add("--------------------------------------------------");
        events.add("[" + stamp + "] [LLEGADA_DESTINO] Viaje finalizado con \u00e9xito a las " + clock + ".");
        events.add("[" + stamp + "] [RESUMEN_FINAL] Recorrido real: " + km + " km (" + distanceM + " m) | Tiempo total: "
                + minutes + " min (" + tripDurationSeconds + "s)");
        events.add("[" + stamp + "] [AUDITOR\u00cdA_ETA] Salida real: " + departure + " | ETA inicial estimado: "
                + initialEta + " | Llegada real: " + clock + " | Balance: " + balance);
        events.add("=== FIN DE SESI\u00d3N DE NAVEGACI\u00d3N ===");
        logging = false;
    }

    /**
     * The first turn of a trip opens the session, with the street as the destination or a fixed
     * label when the street is blank. street must not be null, because it is dereferenced.
     */
    public final synchronized void logGoogleMapsTurn(TurnType turnType, int distanceM, int remainingM, String etaStr,
            String street, String notificationTitle, String turnDistance, String remainingDuration) {
        if (!logging) {
            startSession(remainingM, !StringsKt.isBlank(street) ? street : "Destino (Google Maps)", etaStr);
        }
        boolean sameTurn = turnType == lastTurn;
        boolean sameStreet = street.equals(lastStreet);
        // A turn is dropped only when the turn type and street are unchanged, distance has moved
        // less than 15 m and remaining has moved less than 25 m. For example, going from 300/5000
        // to 290/4980 is skipped, but 280/4980 is logged. Right after startSession the stored
        // values are null and -1, so the first turn is always written.
        boolean closeDistance = Math.abs(distanceM - lastDistanceM) < 15;
        boolean closeRemaining = Math.abs(remainingM - lastRemainingM) < 25;
        // Skip updates that repeat the previous one
        if (sameTurn && sameStreet && closeDistance && closeRemaining) {
            return;
        }
        lastTurn = turnType;
        lastDistanceM = distanceM;
        lastStreet = street;
        lastRemainingM = remainingM;
        String stamp = timeFormat.format(new Date());
        String turnText = describeTurn(turnType);
        String title = StringsKt.trim((CharSequence) notificationTitle).toString();
        // The notification title is appended only when it is non-blank and differs from the
        // street, ignoring case.
        String notification = !StringsKt.isBlank(title) && !title.equalsIgnoreCase(street)
                ? " | Notificaci\u00f3n: \"" + title + "\"" : "";
        // Preformatted texts from the caller take precedence; raw metres are the fallback, and a
        // remaining distance of zero or less is omitted.
        String distanceText = !StringsKt.isBlank(turnDistance) ? turnDistance : distanceM + "m";
        String remainingText = !StringsKt.isBlank(remainingDuration) ? " | Restante: ".concat(remainingDuration)
                : remainingM > 0 ? " | Restante: " + remainingM + "m" : "";
        String etaText = !StringsKt.isBlank(etaStr) ? " | ETA: ".concat(etaStr) : "";
        events.add("[" + stamp + "] [TBT_GOOGLE_MAPS] [" + turnText + "] a " + distanceText + " | Calle: '" + street + "'"
                + remainingText + etaText + notification);
    }

    /**
     * Locale.US keeps the decimal separator a dot, so 12345 m appears as "12.35".
     */
    public final synchronized void logRouteCalculated(int distanceM, int stepCount, String nextStep) {
        if (!logging) {
            return;
        }
        String stamp = timeFormat.format(new Date());
        String km = String.format(Locale.US, "%.2f", distanceM / 1000.0);
        events.add("[" + stamp + "] [REC\u00c1LCULO_\u00c9XITO] Nueva ruta trazada: " + km + " km (" + distanceM + " m) | "
                + stepCount + " pasos | Pr\u00f3ximo: '" + nextStep + "'");
    }

    public final synchronized void logStepCompleted(String completedStep, int stepNumber, int nextStepNumber,
            int nextDistanceM, String nextStep) {
        if (!logging) {
            return;
        }
        String stamp = timeFormat.format(new Date());
        events.add("[" + stamp + "] [PASO_COMPLETADO] Paso " + stepNumber + " superado ('" + completedStep
                + "') -> Avanza a Paso " + nextStepNumber + ": '" + nextStep + "' (a " + nextDistanceM + "m)");
    }

    /**
     * Writes the same summary as logArrival without the on-time balance, and closes the session.
     */
    public final synchronized void logStopped(int distanceM, int tripDurationSeconds) {
        if (!logging) {
            return;
        }
        Date now = new Date();
        String stamp = timeFormat.format(now);
        String km = String.format(Locale.US, "%.2f", distanceM / 1000.0);
        int minutes = 1;
        int roundedMinutes = (int) Math.round(tripDurationSeconds / 60.0);
        if (roundedMinutes >= 1) {
            minutes = roundedMinutes;
        }
        String clock = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(now);
        Date start = startTime;
        String departure;
        if (start == null || (departure = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(start)) == null) {
            departure = "N/A";
        }
        events.add("--------------------------------------------------");
        events.add("[" + stamp + "] [VIAJE_DETENIDO] Navegaci\u00f3n detenida manualmente por el usuario a las " + clock
                + ".");
        events.add("[" + stamp + "] [RESUMEN_PARCIAL] Recorrido registrado: " + km + " km (" + distanceM
                + " m) | Tiempo transcurrido: " + minutes + " min (" + tripDurationSeconds + "s)");
        events.add("[" + stamp + "] [AUDITOR\u00cdA_ETA] Salida real: " + departure + " | ETA inicial estimado: "
                + initialEta + " | Detenci\u00f3n real: " + clock);
        events.add("=== FIN DE SESI\u00d3N DE NAVEGACI\u00d3N ===");
        logging = false;
    }

    public final synchronized void logVoice(String text) {
        // Blank voice prompts are ignored.
        if (logging && !StringsKt.isBlank(text)) {
            String stamp = timeFormat.format(new Date());
            events.add("[" + stamp + "] [VOZ_GPS] \"" + text + "\"");
        }
    }

    /**
     * Samples are ignored when the segment name is blank or is the generic "Ruta" or "Destino"
     * (ignoring case), or when the value lies outside 5 to 200. For example, samples of 10, 30 and
     * 250 for one segment leave (40.0, 2), which exportAverages reports as 20.0.
     */
    public final synchronized void accumulateDistance(String segmentName, float distanceSegment) {
        if (logging && !StringsKt.isBlank(segmentName) && !segmentName.equalsIgnoreCase("Ruta")
                && !segmentName.equalsIgnoreCase("Destino")) {
            // Only values within the accepted range are counted
            if (!(distanceSegment < 5.0F) && !(distanceSegment > 200.0F)) {
                Pair<Float, Integer> totals = stepTotals.get(segmentName);
                if (totals == null) {
                    stepTotals.put(segmentName, new Pair<>(distanceSegment, 1));
                } else {
                    stepTotals.put(segmentName, new Pair<>(((Number) totals.getFirst()).floatValue() + distanceSegment,
                            ((Number) totals.getSecond()).intValue() + 1));
                }
            }
        }
    }

    /**
     * Everything from any earlier session is discarded. The start time is stamped now for later
     * departure reports, and the ETA is stored as given, even when blank.
     */
    public final synchronized void startSession(int initialDistanceM, String destinationDisplay, String eta) {
        events.clear();
        logging = true;
        ended = false;
        stepIndex = 0;
        lastMessage = null;
        lastDistanceKm = null;
        stepTotals.clear();
        paused = false;
        currentInstruction = null;
        recalculating = false;
        provider = "Google Maps";
        plannedEtaSeconds = 0;
        lastTurn = null;
        lastDistanceM = -1;
        lastStreet = null;
        lastRemainingM = -1;
        Date date = startTime = new Date();
        String stamp = timeFormat.format(date);
        // The distance and ETA suffixes appear only when a positive distance or a non-blank ETA is
        // supplied, which is why updateDestination's pattern allows for either suffix.
        String distanceText = initialDistanceM > 0 ? " | Distancia inicial: " + initialDistanceM + "m" : "";
        String etaText = !StringsKt.isBlank(eta) ? " | ETA inicial: ".concat(eta) : "";
        initialEta = eta;
        events.add("=== INICIO DE SESI\u00d3N DE NAVEGACI\u00d3N [GOOGLE MAPS] ===");
        events.add("[" + stamp + "] [INICIO_GOOGLE_MAPS] Destino detectado: '" + destinationDisplay + "'" + distanceText
                + etaText);
        events.add("--------------------------------------------------");
    }

    public final synchronized void updateDestination(String destinationDisplay) {
        // Placeholder names such as "Destino", or names starting with "Siguiente"
        // (case-sensitive), do not overwrite the header.
        if (logging && !StringsKt.isBlank(destinationDisplay) && !destinationDisplay.equals("Destino")
                && !StringsKt.startsWith(destinationDisplay, "Siguiente", false)) {
            // Only the first six lines are searched, because the session header is written as the
            // second line.
            int size = events.size();
            if (size > 6) {
                size = 6;
            }
            // The session header is among the first lines
            for (int i = 0; i < size; i++) {
                String line = events.get(i);
                if (!StringsKt.contains(line, "[INICIO_GOOGLE_MAPS] Destino detectado:", false)) {
                    continue;
                }
                // The lazy match followed by the lookahead ends at the suffix that startSession
                // adds or at the end of the line. This lets a previous destination that contains
                // apostrophes be replaced as a whole. quoteReplacement keeps any $ or \ in the new
                // name literal.
                Pattern pattern = Pattern.compile("Destino detectado: '.*?'(?=$| \\| Distancia inicial: | \\| ETA inicial: )");
                String replacement = "Destino detectado: '" + destinationDisplay + "'";
                String updated = pattern.matcher(line).replaceAll(Matcher.quoteReplacement(replacement));
                events.set(i, updated);
                break;
            }
        }
    }

    public final synchronized void updateOrigin(String originDisplay) {
        // Placeholder origins such as "Tu ubicación" and "Origen" are ignored, ignoring case.
        if (logging && !StringsKt.isBlank(originDisplay) && !originDisplay.equalsIgnoreCase("Tu ubicaci\u00f3n")
                && !originDisplay.equalsIgnoreCase("Origen")) {
            int size = events.size();
            if (size > 6) {
                size = 6;
            }
            for (int i = 0; i < size; i++) {
                String line = events.get(i);
                // Acts only on a line that contains "[INICIO] Origen:" within the first six
                // events. Only the first such line is rewritten.
                if (!StringsKt.contains(line, "[INICIO] Origen:", false)) {
                    continue;
                }
                Pattern pattern = Pattern.compile("Origen: '[^']*'");
                String replacement = "Origen: '" + originDisplay + "'";
                String updated = pattern.matcher(line).replaceAll(Matcher.quoteReplacement(replacement));
                events.set(i, updated);
                break;
            }
        }
    }
}
