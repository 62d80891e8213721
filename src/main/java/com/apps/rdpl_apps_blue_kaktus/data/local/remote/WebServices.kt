/*
 * Declares the remote service's endpoints for Retrofit, with each call returning an RxJava Single
 * that emits one decoded response. Login sends its values as URL path segments. The list calls
 * post a JsonObject that the caller builds and decode a JSON array into model lists. Relative
 * paths resolve against the base URL set in MyRetrofit.
 */
package com.apps.rdpl_apps_blue_kaktus.data.local.remote

import com.apps.rdpl_apps_blue_kaktus.data.model.CompanyListModel
import com.apps.rdpl_apps_blue_kaktus.data.model.FeatureRightModel
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentModel
import com.apps.rdpl_apps_blue_kaktus.data.model.LoginResponse
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderApprovalModel
import com.apps.rdpl_apps_blue_kaktus.data.model.POModel
import com.apps.rdpl_apps_blue_kaktus.data.model.RFQModel
import com.google.gson.JsonObject
import io.reactivex.Single
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface WebServices {

    @GET
    fun checkConnected(@Url url: String): Single<String>

    @GET("Logins/{user_name}/{password}/prgcode/company/license/{token}/android/{setting_client_code}")
    fun login(@Path("user_name") userName: String, @Path("password") password: String, @Path("token") tokenNo: String, @Path("setting_client_code") settingClientCode: String): Single<LoginResponse>

    @POST("getCompanyList")
    fun getCompanyList(@Body jsonObject: JsonObject): Single<ArrayList<CompanyListModel>>

    @POST("GetFeatureRightsBK")
    fun getFeatureRightBk(@Body jsonObject: JsonObject): Single<ArrayList<FeatureRightModel>>


    @POST("GetPOList")
    fun getPOList(@Body jsonObject: JsonObject): Single<ArrayList<POModel>>

    /**
     * Decodes into the same POModel as GetPOList.
     */
    @POST("GetOngoingPOList")
    fun getOnGoingPOList(@Body jsonObject: JsonObject): Single<ArrayList<POModel>>

    @POST("getIndentList")
    fun getIndentList(@Body jsonObject: JsonObject): Single<ArrayList<IndentModel>>


    /**
     * This is the only call that sets the Content-Type header explicitly.
     */
    @Headers("Content-Type: application/json")
    @POST("GetOrderList")
    fun getOrderApprovalListByModel(@Body jsonObject: JsonObject): Single<ArrayList<OrderApprovalModel>>

    @POST("getRFQListBK")
    fun getRFQList(@Body jsonObject: JsonObject): Single<ArrayList<RFQModel>>





}
