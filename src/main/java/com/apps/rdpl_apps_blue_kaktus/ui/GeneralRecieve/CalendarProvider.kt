/*
 * Yields a new Calendar for the current moment, in the default zone and locale.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.GeneralRecieve

import java.util.Calendar

internal object CalendarProvider : () -> Calendar {
    override fun invoke() = Calendar.getInstance()
}
