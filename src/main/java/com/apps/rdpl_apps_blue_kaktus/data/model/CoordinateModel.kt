package com.apps.rdpl_apps_blue_kaktus.data.model

/**
 * Answer of "getCoordinate" in ServicesInterface. The app reads none of its fields.
 */
class CoordinateModel
