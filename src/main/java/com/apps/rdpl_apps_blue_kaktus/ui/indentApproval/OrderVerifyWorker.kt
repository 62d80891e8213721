/*
 * Declares OrderVerifyWorker as a class with no members or parameters.
 */
package com.apps.rdpl_apps_blue_kaktus.ui.indentApproval

class OrderVerifyWorker
