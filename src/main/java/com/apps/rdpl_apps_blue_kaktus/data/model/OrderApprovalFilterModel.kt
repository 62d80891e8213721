/*
 * Holds order approval filter criteria (a date range, a buyer, a merchant and three
 * pending-approval flags) that Gson maps to and from upper-case JSON keys.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model

import com.google.gson.annotations.SerializedName

data class OrderApprovalFilterModel(
		@SerializedName("FROM_DATE") var fromDate: String,
		@SerializedName("TO_DATE") var toDate: String,
		@SerializedName("BUYER_ID") var buyerId: String,
		@SerializedName("MERCHANT_ID") var merchantId: String,
		@SerializedName("QUALITY_APPROVAL_PENDING") var qualityPending: Boolean,
		@SerializedName("BOM_APPROVAL_PENDING") var bomPending: Boolean,
		@SerializedName("BOM_PLAN_APPROVAL_PENDING") var planPending: Boolean)
