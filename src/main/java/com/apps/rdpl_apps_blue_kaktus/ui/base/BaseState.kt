/*
 * States a view model publishes, which BaseFragment turns into indicator changes.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.base

enum class BaseState {
    SHOW_LOADING,
    SHOW_REFRESHING,
    CLEAR_STATE
}
