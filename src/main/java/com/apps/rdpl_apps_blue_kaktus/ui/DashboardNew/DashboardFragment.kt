/*
 * Declares DashboardFragment as an empty class with no members.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.DashboardNew

class DashboardFragment
