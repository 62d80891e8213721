/*
 * Converts between epoch-millisecond Longs and strings in the 12-hour dd-MMM-yyyy hh:mm:ss aa
 * pattern, with a new formatter for each call.
 */
package com.apps.rdpl_apps_blue_kaktus.utilities

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object DateTypeConverter {

    private fun toDate(timestamp: Long?): Date? {
        return timestamp?.let { Date(it) }
    }

    fun toString(value: Long?): String {
        val df = SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa")
        // A null value gives an empty string.
        return this.toDate(value)?.let { df.format(it) } ?: ""
    }

    @Throws(ParseException::class)
    fun toLong(value: String?): Long {
        val df = SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa")
        // A null value gives the current time, and unparseable text throws ParseException.
        val date = (value?.let { df.parse(it) })?: Date()
        return date.time
    }

}
