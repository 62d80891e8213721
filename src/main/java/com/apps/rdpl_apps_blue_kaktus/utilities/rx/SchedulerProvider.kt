package com.apps.rdpl_apps_blue_kaktus.utilities.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/** The schedulers a ViewModel posts its work to. */
class SchedulerProvider {

    fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
