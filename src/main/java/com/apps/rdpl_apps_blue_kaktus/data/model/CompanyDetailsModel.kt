package com.apps.rdpl_apps_blue_kaktus.data.model

/**
 * Answer of "GetClientCompanies" in ServicesInterface. The app reads none of its fields.
 */
class CompanyDetailsModel
