/*
 * Supplies a new Calendar set to the current moment each time it is invoked.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.prodTransaction.recordDetail

import java.util.Calendar

import kotlin.jvm.functions.Function0

internal object CalendarInitializer : Function0<Calendar> {
    override fun invoke(): Calendar {
        return Calendar.getInstance()
    }
}
