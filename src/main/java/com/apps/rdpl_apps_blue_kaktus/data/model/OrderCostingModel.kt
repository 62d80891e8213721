/*
 * Holds one cost type with its estimated and actual values, both strings, mapped by Gson.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class OrderCostingModel(
		@SerializedName("COST_TYPE") var costType: String,
		@SerializedName("ESTIMATED") var estimated: String,
		@SerializedName("ACTUAL") var actual: String)
