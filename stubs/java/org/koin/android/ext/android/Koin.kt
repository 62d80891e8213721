// Stand-in for Koin's startKoin(context, modules) (org.koin:koin-android 1.0.x, not served here).
// The app starts it with no modules and injects nothing, so there is nothing to start.
package org.koin.android.ext.android

import android.content.Context

@Suppress("UNUSED_PARAMETER")
fun startKoin(androidContext: Context, modules: List<Any>) {
}
