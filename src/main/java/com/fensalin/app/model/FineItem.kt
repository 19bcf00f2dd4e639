/*
 * Models a traffic fine and decides whether its reduced discount amount still applies. isExpired
 * drives this: effectivePayAmount picks amount or discountAmount from it, and
 * formattedEffectivePayAmount formats that choice with the es-AR currency format. toJson writes
 * every constructor property into a JSONObject, with photos as a JSONArray.
 */
package com.fensalin.app.model

import java.io.Serializable
import java.text.NumberFormat
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * discountAmount defaults to half of amount, so amount 20000 gives 10000. It is fixed at
 * construction, so copy(amount = ...) keeps the old discount unless one is passed too.
 */
data class FineItem(
    val id: String,
    val actNumber: String,
    val jurisdiction: String,
    val infractionDescription: String,
    val location: String,
    val dateTime: String,
    val amount: Double,
    val discountAmount: Double = amount * 0.5,
    val scoringPoints: Int = 0,
    val status: String = "IMPAGA",
    val paymentUrl: String = "",
    val hasPhoto: Boolean = false,
    val photoUrl: String = "",
    val photos: List<String> = emptyList(),  // múltiples fotos
    val radarSpeed: String = "",
    val dueDate: String = ""
) : Serializable {

    // true si la multa ya venció (no aplica descuento)
    val isExpired: Boolean
        get() {
            // These statuses count as expired whatever dueDate says, so they always pay the full
            // amount.
            if (status.equals("VENCIDA", ignoreCase = true)) return true
            if (status.equals("EN_JUZGADO", ignoreCase = true) ||
                status.equals("EN_CONTROLADOR", ignoreCase = true)) return true
            // With no due date and no expired status, the fine is treated as still discountable.
            if (dueDate.isBlank()) return false
            if (dueDate.contains("vencid", ignoreCase = true) ||
                dueDate.contains("venció", ignoreCase = true) ||
                dueDate.contains("vencio", ignoreCase = true)) return true
            // Toma solo la fecha, antes del primer espacio o paréntesis
            val dateOnly = dueDate.trim().split(" ")[0].split("(")[0].trim()
            // Patterns are tried in order, and the first successful parse decides. For "15/03/2025
            // (vence)" the split leaves "15/03/2025", which the first pattern reads. Strict
            // parsing makes a mismatched pattern throw, and the catch moves on to the next one.
            val formats = listOf("dd/MM/yyyy", "yyyy-MM-dd", "dd-MM-yyyy")
            for (fmt in formats) {
                try {
                    val sdf = java.text.SimpleDateFormat(fmt, java.util.Locale.getDefault())
                    sdf.isLenient = false
                    val date = sdf.parse(dateOnly) ?: continue
                    // La fecha de vencimiento incluye todo el día → vencería al día siguiente
                    val endOfDue = java.util.Calendar.getInstance().apply {
                        time = date
                        set(java.util.Calendar.HOUR_OF_DAY, 23)
                        set(java.util.Calendar.MINUTE, 59)
                        set(java.util.Calendar.SECOND, 59)
                        set(java.util.Calendar.MILLISECOND, 999)
                    }.time
                    // Comparing the end of the due day with now means a fine due 15/03 becomes
                    // expired only from 16/03 at midnight, local time.
                    return endOfDue.before(java.util.Date())
                } catch (_: Exception) {}
            }
            // If no pattern parses the date, the fine counts as not expired.
            return false
        }

    // monto efectivo a pagar (descuento solo si no venció)
    val effectivePayAmount: Double
        get() = if (isExpired) amount else discountAmount

    /**
     * Each getter builds a new currency formatter, so the format follows the es-AR locale rather
     * than the device locale.
     */
    val formattedAmount: String
        get() = NumberFormat.getCurrencyInstance(Locale("es", "AR")).format(amount)

    val formattedDiscountAmount: String
        get() = NumberFormat.getCurrencyInstance(Locale("es", "AR")).format(discountAmount)

    val formattedEffectivePayAmount: String
        get() = NumberFormat.getCurrencyInstance(Locale("es", "AR")).format(effectivePayAmount)

    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("actNumber", actNumber)
        put("jurisdiction", jurisdiction)
        put("infractionDescription", infractionDescription)
        put("location", location)
        put("dateTime", dateTime)
        put("amount", amount)
        put("discountAmount", discountAmount)
        put("scoringPoints", scoringPoints)
        put("status", status)
        put("paymentUrl", paymentUrl)
        put("hasPhoto", hasPhoto)
        put("photoUrl", photoUrl)
        put("photos", JSONArray().apply { photos.forEach { put(it) } })
        put("radarSpeed", radarSpeed)
        put("dueDate", dueDate)
    }

    companion object
}
