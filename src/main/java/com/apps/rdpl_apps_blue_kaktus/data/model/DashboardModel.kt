package com.apps.rdpl_apps_blue_kaktus.data.model

/**
 * Answer of "Get_DashboardMenuList" in ServicesInterface. The app reads none of its fields.
 */
class DashboardModel
