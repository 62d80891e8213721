/*
 * Holds a ServicesInterface created from retrofit on first access and reused afterwards.
 */
package com.apps.rdpl_apps_blue_kaktus.network

import com.apps.rdpl_apps_blue_kaktus.interfaces.ServicesInterface

object MockServer {

    val retrofitService: ServicesInterface by lazy { retrofit.create(ServicesInterface::class.java) }
}
