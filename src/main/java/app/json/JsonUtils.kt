/*
 * One Gson instance, made once, serves every call in both directions with Gson's default field
 * mapping.
 */
package app.json

import com.google.gson.Gson

/**
 * JSON text to and from model objects, with Gson.
 */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> fromJson(json: String, type: Class<T>): T? = gson.fromJson(json, type)
}
