/*
 * Reads and writes objects as JSON files in the app's private files directory through one shared
 * Jackson mapper. The mapper ignores unknown properties, so files with extra fields still load.
 * Both methods catch every exception: readFile logs it and returns null, and writeFile returns
 * false.
 */
package at.dordanix.android.Persistence

import android.content.Context

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

import java.io.File

import timber.log.Timber

object Storage {

    val om = createObjectMapper()

    fun createObjectMapper(): ObjectMapper {
        val om = jacksonObjectMapper()
        om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        return om
    }

    fun <T> readFile(context: Context, name: String, clazz: Class<T>): T? {
        return try {
            val file = File(context.filesDir, name)
            // A missing or unparsable file throws, so it also yields null.
            om.readValue(file, clazz)
        } catch (t: Exception) {
            Timber.e(t)
            null
        }
    }

    fun <T> writeFile(context: Context, name: String, data: T): Boolean {
        return try {
            val file = File(context.filesDir, name)
            om.writeValue(file, data)
            true
        } catch (t: java.lang.Exception) {
            false
        }
    }
}
