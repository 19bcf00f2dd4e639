/*
 * Holds a user's account data and turns it into a JSONObject whose keys match the property names.
 */
package com.fensalin.app.auth

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * When omitted, lastLoginTimestamp takes the clock time at the moment the object is built.
 */
data class UserAccount(
    val id: String = "",
    val email: String = "",
    val name: String = "",
    val apodo: String = "",
    val token: String = "",
    val features: List<String> = listOf("intercom"),
    val lastLoginTimestamp: Long = System.currentTimeMillis()
)
{
    companion object {

    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("id", id)
            put("email", email)
            put("name", name)
            put("apodo", apodo)
            put("token", token)
            put("lastLoginTimestamp", lastLoginTimestamp)

            val featuresArray = JSONArray()
            // Each feature is lowercased and trimmed before storing, so " Intercom " becomes
            // "intercom"; duplicates and empty strings are kept.
            features.forEach { featuresArray.put(it.lowercase().trim()) }
            put("features", featuresArray)
        }
    }
}
