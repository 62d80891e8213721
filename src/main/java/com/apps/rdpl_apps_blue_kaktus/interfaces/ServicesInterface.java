/*
 * Declares the Retrofit contract through which the app reaches its back-end API. Each method binds
 * one HTTP call, and the implementation Retrofit generates from this interface builds the request
 * and decodes the reply into the declared model type. Most calls POST a Gson JsonObject whose keys
 * the caller assembles. Older lookups instead put their values into URL path segments, usually
 * ending with a client code. Each method returns an RxJava Single, except getFGCode, which returns
 * an Observable, so nothing is sent until the caller subscribes and results or failures arrive
 * through the Rx chain. The interface holds no state, so the order of calls is left entirely to
 * callers.
 */
package com.apps.rdpl_apps_blue_kaktus.interfaces;

import com.apps.rdpl.bluekaktus_vendor_portal.data.model.SendToUserModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ASNModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ActivityModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.AppVersionModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.BilltypeModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.BuyerModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueFabricDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueOrderModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.CatalogueProductionDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.CommentModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.CompanyDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.CompanyListModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ConfigModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.CoordinateModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.CostCenterModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.CurrencyModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.DashboardModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.DelayReasonModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.DeliveryLocationModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.DeliveryPlanModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.DepartmentModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.DynamicColumnModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.EntryTypeModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.FGCodeModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.FeatureRightModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GRN.GRNconsumptionDataModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNCreationResponseModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GRNModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryCreationResponseModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GateEntryDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GateNoModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GateOutEntryItemModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ActivtyTypeModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIHSNListModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GIitemNameModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.GeneralTypeListModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ItemTypeModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.JoblistModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ProcessorDeptModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.RegBillingAddressModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ReturnTypeModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ServicePOModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.ShippingAddressModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeneralIssue.TransTypeModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GeofenceModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.GetPoResponseModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ImageModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.IndentPOcreateResponseModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.PODefaultInfoModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.PayTermsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.Indent.TemplateModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentApprovalModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.IndentTypeDependent;
import com.apps.rdpl_apps_blue_kaktus.data.model.InspectionCreationResponseModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.IntentTypeModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ItemGroupTypeModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ItemModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.JobModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.DepartmentDropdownModelMI;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.ItemModelMI;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.JobNumDropdownModelMI;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.PoNumDropdownModelMI;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.RegBillAddDropdownModelMI;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueModel.SaveApiResponseModelMI;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.ActivityDropDownModelMIP;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.DepartmentDropDownModelMIP;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.ItemModelMIP;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.JobLotPoDropDownModelMIP;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.JobNumDropDownModelMIP;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.LotNumDropDownModelMIP;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.PoNumDropDownModelMIP;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.RegBillAddDropDownModelMIP;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.SaveApiResponseModelMIP;
import com.apps.rdpl_apps_blue_kaktus.data.model.MaterialIssueProductionModel.TransTypeDropDownModelMIP;
import com.apps.rdpl_apps_blue_kaktus.data.model.MerchantModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ModeOfDispatchModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.NotificationModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.OAModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.OrderApprovalModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.OtherChargesTypeModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.PDFgenerateModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.POBomItemDetailModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.POHistoryModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.POModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.PTdeptListModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.PTjobListModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.PTlotCutListModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.PTprocessListModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.PTrecordDetailModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.PTrecordListModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingGRNDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingGRNItemModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingInspectionDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.PendingInspectionListModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransCheck;
import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransCreationModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ProdTransactionActionListModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RFQDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RFQModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RatingDetailModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RatingModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.RawMaterialModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ReferenceNumberModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.ResponseModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnItemModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.ReturnPOmodel;
import com.apps.rdpl_apps_blue_kaktus.data.model.Return.SaveResponseModelReturn;
import com.apps.rdpl_apps_blue_kaktus.data.model.RightsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.StoreModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.SupplierModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.Supplier_model;
import com.apps.rdpl_apps_blue_kaktus.data.model.TDSModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.TimeZoneModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaJsonModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.TnaStatusHistoryModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.TransporterModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.UOMModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.UserDetailsModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.UserModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.VendorModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.VerifyOrderPlanQuantityModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.GRitemModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.GRvendorModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.IssueModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.generalRecieve.SaveGRmodel;
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.ATsaveApiResponseModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STfromJobDetailModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STitemModel;
import com.apps.rdpl_apps_blue_kaktus.data.model.stockTransfer.STtoJobDetails;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ServicesInterface {
    @GET
    Single<String> checkConnected(@retrofit2.http.Url String link_url);

    //    Check Mobile Api Server
    @GET
    Single<Boolean> isMobileApiServerValid(@retrofit2.http.Url String link_url);

    /**
     * The value goes out as ?clientCode=value on the IsClientCodeValid path and is URL-encoded.
     * Retrofit leaves out a query parameter whose value is null, so passing null sends the request
     * without it.
     */
    @GET("IsClientCodeValid")
    Single<Boolean> validateClientCode(@Query("clientCode") String clientCode);

    //Login
    @GET("Logins/{user_name}/{password}/prgcode/company/license/{token}/android/{setting_client_code}")
    Single<UserModel> doLogin(@Path("user_name") String user_name,
                              @Path("password") String password,
                              @Path("token") String licence_key,
                              @Path("setting_client_code") String client_code);

    /**
     * Placeholders are matched to parameters by their names, not by their position. Retrofit
     * percent-encodes each value, so a user id containing a slash travels as %2F inside one
     * segment rather than adding a segment. A null value is rejected by Retrofit rather than sent.
     */
    @GET("Get_DashboardMenuList/{user_id}/{setting_client_code}")
    Single<ArrayList<DashboardModel>> getDashBoardMenuList(@Path("user_id") String user_id,
                                                           @Path("setting_client_code") String client_code);

    /**
     * Posts the caller's JsonObject as the body and reads back a list of FeatureRightModel, the
     * same element type returned by getFeatureRightBk. Code that handles one of these lists can
     * therefore handle both.
     */
    @POST("getBKDashboardCount")
    Single<ArrayList<FeatureRightModel>> getBKDashboardCount(@Body JsonObject jsonObject);

    /**
     * Same body and reply shape as getBKDashboardCount, posted to the GetFeatureRightsBK path
     * instead.
     */
    @POST("GetFeatureRightsBK")
    Single<ArrayList<FeatureRightModel>> getFeatureRightBk(@Body JsonObject jsonObject);

    /**
     * The user id and client code fill the two path segments, and the reply is read as a list of
     * CompanyDetailsModel.
     */
    @GET("GetClientCompanies/{user_id}/{setting_client_code}")
    Single<ArrayList<CompanyDetailsModel>> getCompanyDetails(@Path("user_id") String user_id,
                                                             @Path("setting_client_code") String client_code);

    /**
     * Same two path values as getCompanyDetails, but the reply is decoded as a list of
     * NotificationModel.
     */
    @GET("GetNotifications/{user_id}/{setting_client_code}")
    Single<ArrayList<NotificationModel>> getNotificationsData(@Path("user_id") String user_id,
                                                              @Path("setting_client_code") String client_code);

    /**
     * All five values are Strings placed into path segments in the order the template gives.
     * Numeric ids or flags are sent in whatever text form the caller supplies. An empty string
     * leaves an empty segment, which shows up as two adjacent slashes.
     */
    @GET("TADetail/{company_id}/{user_id}/{user_name}/{group_manager}/{setting_client_code}")
    Single<ArrayList<TnaModel>> getTADetails(@Path("company_id") String company_id,
                                             @Path("user_id") String user_id,
                                             @Path("user_name") String user_name,
                                             @Path("group_manager") String group_manager,
                                             @Path("setting_client_code") String setting_client_code);

    /**
     * Here "query" is a path segment, not a URL query string, so its text is percent-encoded into
     * the path. For example, a value of a b is sent as a%20b between the user id and company id
     * segments.
     */
    @GET("GetActivityDetailsByUserIds/{user_id}/{query}/{company_id}/{other_user_id}/{setting_client_code}")
    Single<ArrayList<TnaDetailsModel>> getActivityDetailsByUserId(@Path("user_id") String user_id,
                                                                  @Path("query") String query,
                                                                  @Path("company_id") String company_id,
                                                                  @Path("other_user_id") String other_user_id,
                                                                  @Path("setting_client_code") String setting_client_code);

    /**
     * Only the company id and client code vary. The literal TAUserPendingRecords segment is sent
     * unchanged, and the reply is read as a list of DynamicColumnModel.
     */
    @GET("DynamicColumnBind/{company_id}/TAUserPendingRecords/{setting_client_code}")
    Single<ArrayList<DynamicColumnModel>> getDynamicColumn(@Path("company_id") String company_id,
                                                           @Path("setting_client_code") String setting_client_code);

    /**
     * As in getActivityDetailsByUserId, query is encoded as a path segment. The fixed UL segment
     * between user_name and the client code is always sent as written.
     */
    @GET("GetTAPendingDetail/{query}/{company_id}/{user_id}/{user_name}/UL/{setting_client_code}")
    Single<ArrayList<UserDetailsModel>> getUserDetails(@Path("query") String query,
                                                       @Path("company_id") String company_id,
                                                       @Path("user_id") String user_id,
                                                       @Path("user_name") String user_name,
                                                       @Path("setting_client_code") String setting_client_code);

    /**
     * Takes only the client code, and the reply is read as a list of ImageModel entries.
     */
    @GET("Get_ImageSize/{setting_client_code}")
    Single<ArrayList<ImageModel>> getImageSize(@Path("setting_client_code") String client_code);

    /**
     * Unlike getImageSize, the reply is read as a single ImageModel rather than a list. The user
     * id and id are placed into the path ahead of the client code.
     */
    @GET("GetUploadFile//{user_id}/{id}/{setting_client_code}")
    Single<ImageModel> getUploadedFiles(@Path("user_id") String user_id,
                                        @Path("id") String id,
                                        @Path("setting_client_code") String setting_client_code);

    @Multipart
    @POST("uploadPOFiles")
    Single<okhttp3.ResponseBody> uploadPOFiles(@Part("user_id") RequestBody user_id,
                                               @Part("po_id") RequestBody po_id,
                                               @Part("client_code") RequestBody client_code,
                                               @Part("comments_by_name") RequestBody comments_by_name,
                                               @Part("comments_date") RequestBody comments_date,
                                               @Part("comments_type") RequestBody comments_type,
                                               @Part("comments_by_type") RequestBody comments_by_type,
                                               @Part("file_name") RequestBody file_name,
                                               @Part MultipartBody.Part image);

    /**
     * The notification id and status type are placed into the path, and the reply comes back as a
     * list of ResponseModel rather than a single one.
     */
    @GET("UpdateNotificationStatus/{notification_id}/{status_type}/{setting_client_code}")
    Single<ArrayList<ResponseModel>> updateNotificationStatus(@Path("notification_id") String notification_id,
                                                              @Path("status_type") String status_type,
                                                              @Path("setting_client_code") String setting_client_code);

    /**
     * Four path values select the history, and the reply is decoded as a list of
     * TnaStatusHistoryModel entries.
     */
    @GET("GetTNAStatusHistory/{id}/{status_type}/{user_id}/{setting_client_code}")
    Single<ArrayList<TnaStatusHistoryModel>> getTnaStatusHistory(@Path("id") String id,
                                                                 @Path("status_type") String status_type,
                                                                 @Path("user_id") String user_id,
                                                                 @Path("setting_client_code") String setting_client_code);

    @GET("UpdateTNAStatus?")
    Single<ArrayList<ResponseModel>> updateTNAStatus(@Query("tnaactivity_id") String tnaactivity_id,
                                                     @Query("status_type") String status_type,
                                                     @Query("status_remarks") String status_remarks,
                                                     @Query("status_priority") String status_priority,
                                                     @Query("status_date") String status_date,
                                                     @Query("to_user") String to_user,
                                                     @Query("revision_req_date") String revision_req_date,
                                                     @Query("approved_date") String approved_date,
                                                     @Query("approved_status") String approved_status,
                                                     @Query("track_qty") String track_qty,
                                                     @Query("cc_user") String cc_user,
                                                     @Query("activity_status_id") String activity_status_id,
                                                     @Query("User_ID") String User_ID,
                                                     @Query("reason") String reason,
                                                     @Query("inspectionRequestId") String inspectionRequestId,
                                                     @Query("client_code") String setting_client_code,
                                                     @Query("delayReasonId") String delay_reason_id);

    /**
     * The only input is the client code, and the vendor list is decoded as VendorModel entries.
     */
    @GET("GetVendorName/{setting_client_code}")
    Single<ArrayList<VendorModel>> getVendorName(@Path("setting_client_code") String setting_client_code);

    /**
     * Returns one POBomItemDetailModel for the given id, not a list.
     */
    @GET("GetPODetails/{id}/{setting_client_code}")
    Single<POBomItemDetailModel> getPODetails(@Path("id") String id,
                                              @Path("setting_client_code") String setting_client_code);

    /**
     * This is the POST overload of getPOList. Java picks it when the argument is a JsonObject, and
     * picks the five-String GET version below when given path values. Both overloads return the
     * same list type.
     */
    @POST("GetPOList")
    Single<ArrayList<POModel>> getPOList(@Body JsonObject jsonObject);


    /**
     * In this GET overload, the vendor name, both dates and the already_verified flag all travel
     * as path segments and are percent-encoded. A value containing a slash therefore has it sent
     * as %2F instead of splitting the segment.
     */
    @GET("GetPOList/{vendor_name}/{from_date}/{to_date}/{already_verified}/{setting_client_code}")
    Single<ArrayList<POModel>> getPOList(@Path("vendor_name") String vendor_name,
                                         @Path("from_date") String from_date,
                                         @Path("to_date") String to_date,
                                         @Path("already_verified") String already_verified,
                                         @Path("setting_client_code") String setting_client_code);


    /**
     * Placeholders bind by name, so the Java parameter order (id, user_id, is_verify) differs from
     * the URL order id/is_verify/user_id. Callers must still pass arguments in the Java order.
     */
    @GET("UpdatePOVerify/{id}/{is_verify}/{user_id}/{setting_client_code}")
    Single<ArrayList<ResponseModel>> updatePOVerify(@Path("id") String id,
                                                    @Path("user_id") String user_id,
                                                    @Path("is_verify") String is_verify,
                                                    @Path("setting_client_code") String setting_client_code);

    /**
     * Unlike updatePOVerify and UpdatePriceVerify, this update carries no user id segment. Only
     * the id, verify flag and client code are sent.
     */
    @GET("UpdatePlanVerify/{id}/{is_verify}/{setting_client_code}")
    Single<ArrayList<ResponseModel>> updatePlanVerify(@Path("id") String id,
                                                      @Path("is_verify") String is_verify,
                                                      @Path("setting_client_code") String setting_client_code);

    /**
     * Same shape as updatePOVerify: the arguments bind to the path by name, so the Java order id,
     * user_id, is_verify is rearranged into id/is_verify/user_id in the URL.
     */
    @GET("UpdatePriceVerify/{id}/{is_verify}/{user_id}/{setting_client_code}")
    Single<ArrayList<ResponseModel>> UpdatePriceVerify(@Path("id") String id,
                                                       @Path("user_id") String user_id,
                                                       @Path("is_verify") String is_verify,
                                                       @Path("setting_client_code") String setting_client_code);

    /**
     * The reply is one ResponseModel, whereas the GET-based verify updates above return a list of
     * them.
     */
    @POST("ApproveIndent")
    Single<ResponseModel> approveIndent(@Body JsonObject jsonObject);

    /**
     * Posts a comment described entirely by the caller's JsonObject, and reads back a single
     * ResponseModel.
     */
    @POST("sendComment")
    Single<ResponseModel> sendComment(@Body JsonObject jsonObject);

    /**
     * Same body and reply shape as sendComment, posted to sendOrderComment.
     */
    @POST("sendOrderComment")
    Single<ResponseModel> sendOrderComment(@Body JsonObject jsonObject);


    /**
     * The caller chooses the relative path, with link_url filling the whole path. Because the
     * placeholder is not marked encoded, a slash inside the value is escaped, so a/b is sent as
     * a%2Fb. Both listed headers are added to every call, and the Content-type entry sets the
     * body's media type to JSON whatever the RequestBody declared.
     */
    @Headers({"Accept: application/json", "Content-type: application/json"})
    @POST("{link_url}")
    Single<ResponseBody> loadMiliPage(@Path("link_url") String link_url, @Body RequestBody listPar);

    /**
     * The user id, query and client code are placed into the path. The reply is kept as a raw
     * ResponseBody, which the caller parses and closes.
     */
    @GET("Get_FilterListData/{user_id}/{query}/{setting_client_code}")
    Single<ResponseBody> getFilterTnaListData(@Path("user_id") String user_id,
                                              @Path("query") String query,
                                              @Path("setting_client_code") String setting_client_code);

    /**
     * Uses the same open path as loadMiliPage, but takes the body as a String. How that String is
     * written depends on the converters registered on the Retrofit instance, and the header labels
     * the body as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("{link_url}")
    Single<ResponseBody> postJsonForAll(@Path("link_url") String link_url, @Body String temp);

    /**
     * Here the placeholder is marked encoded, so link_url is inserted as written: a value such as
     * a/b stays a/b and can reach a nested path, unlike in loadMiliPage. The TnaJsonModel.Root
     * object is serialized by the configured converter, and the reply is decoded directly into
     * TnaDetailsModel rows.
     */
    @Headers("Content-Type: application/json")
    @POST("{link_url}")
    Single<ArrayList<TnaDetailsModel>> applyTnaFilter(@Path(value = "link_url", encoded = true) String link_url, @Body TnaJsonModel.Root root);

    /**
     * Screen security rights are returned as a list of RightsModel for the filter keys the caller
     * puts in the JsonObject.
     */
    @POST("GetScreenSecurity")
    Single<ArrayList<RightsModel>> getScreenSecurity(@Body JsonObject jsonObject);

//    RFQ
    @POST("getRFQListBK")
    Single<ArrayList<RFQModel>> getRFQList(@Body JsonObject json);

    /**
     * Returns one RFQDetailsModel for the requested RFQ. getRFQFilteredItemList below returns only
     * its nested ItemDetails entries.
     */
    @POST("getRFQDetailsBK")
    Single<RFQDetailsModel> getRFQDetails(@Body JsonObject json);

    /**
     * The reply is a bare list of RFQDetailsModel.ItemDetails, so it can be merged into an already
     * loaded RFQDetailsModel's items without decoding a whole RFQ.
     */
    @POST("GetFilteredItemList")
    Single<ArrayList<RFQDetailsModel.ItemDetails>> getRFQFilteredItemList(@Body JsonObject json);

    /**
     * getSuppliersList, getSupplierList, GetSuppliersList and GetSupplierList differ only in the
     * spelling and letter case of their paths, and each path is sent with its exact case. Only
     * getSupplierList decodes its reply as SupplierModel; the other three use Supplier_model.
     */
    @POST("getSuppliersList")
    Single<ArrayList<Supplier_model>> getSuppliersList(@Body JsonObject json);

    /**
     * Decodes into SupplierModel, the same element type used by getRetSupplierList, unlike the
     * three neighbouring supplier calls.
     */
    @POST("getSupplierList")
    Single<ArrayList<SupplierModel>> getSupplierList(@Body JsonObject json);

    /**
     * Same reply type as getSuppliersList, posted to the capitalised GetSuppliersList path.
     */
    @POST("GetSuppliersList")
    Single<ArrayList<Supplier_model>> GetSuppliersList(@Body JsonObject json);

    /**
     * Same reply type as getSuppliersList, posted to the singular, capitalised GetSupplierList
     * path.
     */
    @POST("GetSupplierList")
    Single<ArrayList<Supplier_model>> GetSupplierList(@Body JsonObject json);

    /**
     * Raising an indent returns one ResponseModel, from which the caller reads the outcome.
     */
    @POST("raiseIndentBK")
    Single<ResponseModel> raiseIndentBK(@Body JsonObject json);

    /**
     * Config entries come back as a list of ConfigModel for whatever keys the caller puts in the
     * JsonObject.
     */
    @POST("GetConfigList")
    Single<ArrayList<ConfigModel>> getConfigList(@Body JsonObject jsonObject);

//    Vendor Rating Details

    @POST("GetVendorWiseRating")
    Single<RatingModel> getVendorWiseRating(@Body JsonObject jsonObject);

    /**
     * Returns a RatingDetailModel, a different type from the RatingModel that getVendorWiseRating
     * reads.
     */
    @POST("GetVendorRatingBK")
    Single<RatingDetailModel> getVendorRatingDetail(@Body JsonObject jsonObject);

//    geotagging

    @POST("IsDeviceInsideGeoFence")
    Single<GeofenceModel> isDeviceInsideGeofence(@Body JsonObject jsonObject);

    // Indent

    @POST("getIndentList")
    Single<ArrayList<IndentApprovalModel>> getIndentList(@Body JsonObject jsonObject);

    /**
     * Returns one IndentDetailsModel. getSamplingIndentItems and getIndentForPO decode their
     * replies into this same type.
     */
    @POST("getIndentDetails")
    Single<IndentDetailsModel> getIndentDetails(@Body JsonObject jsonObject);
    /**
     * Sampling indent items share IndentDetailsModel with getIndentDetails, so one parsing path
     * serves both.
     */
    @POST("getSamplingIndentItems")
    Single<IndentDetailsModel> getSamplingIndentItems(@Body JsonObject jsonObject);
    /**
     * Reads ActivityModel rows, the same element type that getActivityList returns.
     */
    @POST("getSamplingActivityList")
    Single<ArrayList<ActivityModel>> getSamplingActivityList(@Body JsonObject jsonObject);
    //GetProdTransactionItems
    @POST("GetProdTransactionItems")
    Single<ProdTransCheck> getProdTransactionItems(@Body JsonObject jsonObject);
    /**
     * Like every production transaction call down to getLotCutList, this posts a JsonObject to a
     * GetProdTransaction path. Only the reply type differs from call to call.
     */
    @POST("GetProdTransactionActions")
    Single<ArrayList<ProdTransactionActionListModel>> getProdTransactionActionList(@Body JsonObject jsonObject);
    /**
     * Returns the list of existing records, each decoded as PTrecordListModel.
     */
    @POST("GetProdTransactionRecordList")
    Single<ArrayList<PTrecordListModel>> getProdTransactionRecordList(@Body JsonObject jsonObject);
    /**
     * Time zones are returned as a list of TimeZoneModel.
     */
    @POST("GetProdTransactionTimezone")
    Single<ArrayList<TimeZoneModel>> getProdTransactionTimezone(@Body JsonObject jsonObject);
    /**
     * Returns a single PTrecordDetailModel, the detail view of one record selected by the body's
     * keys.
     */
    @POST("GetProdTransactionDetails")
    Single<PTrecordDetailModel> getPTrecordDetail(@Body JsonObject jsonObject);
    /**
     * The from- and to-department calls both decode into PTdeptListModel, so either side is parsed
     * the same way.
     */
    @POST("GetProdTransactionFromDept")
    Single<ArrayList<PTdeptListModel>> getPTfromDeptList(@Body JsonObject jsonObject);
    /**
     * Counterpart of getPTfromDeptList on the GetProdTransactionToDept path, with the same element
     * type.
     */
    @POST("GetProdTransactionToDept")
    Single<ArrayList<PTdeptListModel>> getPTtoDeptList(@Body JsonObject jsonObject);
    /**
     * The from- and to-process calls share PTprocessListModel as their element type.
     */
    @POST("GetProdTransactionFromProcess")
    Single<ArrayList<PTprocessListModel>> getPTfromProcessList(@Body JsonObject jsonObject);
    /**
     * Counterpart of getPTfromProcessList on the GetProdTransactionToProcess path.
     */
    @POST("GetProdTransactionToProcess")
    Single<ArrayList<PTprocessListModel>> getPTtoProcessList(@Body JsonObject jsonObject);
    /**
     * Job numbers for production transactions are decoded as PTjobListModel entries.
     */
    @POST("GetProdTransactionJobNoList")
    Single<ArrayList<PTjobListModel>> getPTjobList(@Body JsonObject jsonObject);
    /**
     * Lot and cut entries are returned as PTlotCutListModel rows.
     */
    @POST("GetProdTransactionLotcutList")
    Single<ArrayList<PTlotCutListModel>> getLotCutList(@Body JsonObject jsonObject);
    //GetGIItemList
    @POST("GetGIItemList")
    Single<ArrayList<GIitemNameModel>> getGIitemList(@Body JsonObject jsonObject);
    //GetItemListAll
    @POST("GetItemListAll")
    Single<ArrayList<GIitemNameModel>> getItemListAll(@Body JsonObject jsonObject);

    //GetItemGroupTypeList
    @POST("GetItemGroupTypeList")
    Single<ArrayList<ItemGroupTypeModel>> getItemGroupTypeList(@Body JsonObject jsonObject);
    //GetUOMList
    @POST("getUOMList")
    Single<ArrayList<UOMModel>> getUOMList(@Body JsonObject jsonObject);
//    GetPayTermsList
    @POST("GetPayTermsList")
    Single<ArrayList<PayTermsModel>> getPayTermsLilst   (@Body JsonObject jsonObject);
    //GetPendingInspectionList
    @POST("GetPendingInspectionList")
    Single<ArrayList<PendingInspectionListModel>> getPendingInspectionList(@Body JsonObject jsonObject);

    //SaveInspection
    @POST("SaveInspection")
    Single<InspectionCreationResponseModel> SaveInspection(@Body JsonObject jsonObject);
    //SaveProdTransaction
    @POST("SaveProdTransaction")
    Single<ProdTransCreationModel> SaveProdTrans(@Body JsonObject jsonObject);

    //GetPendingInspectionDetails
    @POST("GetPendingInspectionDetails")
    Single<PendingInspectionDetailsModel> getPendingInspectionDetails(@Body JsonObject jsonObject);

    //    GetPendingGRNList
    @POST("GetPendingGRNList")
    Single<PendingGRNItemModel> getPendingGRNList(@Body JsonObject jsonObject);
    //SaveGRN
    @POST("SaveGRN")
    Single<GRNCreationResponseModel> SaveGRN(@Body JsonObject jsonObject);

    //getGrnDetailsBK
    @POST("getGrnDetailsBK")
    Single<GRNModel> getGRN(@Body JsonObject jsonObject);


    @GET
    Single<ResponseBody> downloadProdTransPDF(@retrofit2.http.Url String URI);

//GetGRNDetails
    @POST("GetGRNDetails")
    Single<PendingGRNDetailsModel> getGRNDetailsItems(@Body JsonObject jsonObject);

    //GetGRNConsumptionDetails
    @POST("GetGRNConsumptionDetails")
    Single<ArrayList<GRNconsumptionDataModel>> getGRNconsumptionDetails(@Body JsonObject jsonObject);

//    GetGiItems
    @POST("GetGIItems")
    Single<ArrayList<GIitemModel>> getGIitems(@Body JsonObject jsonObject);

    /**
     * Issue numbers are decoded as IssueModel entries.
     */
    @POST("GetGRIssueNoList")
    Single<ArrayList<IssueModel>> getGRIssueNoList(@Body JsonObject jsonObject);

    //    GetGRIssueItems
    @POST("GetGRIssueItems")
    Single<ArrayList<GRitemModel>> getGRIssueItems(@Body JsonObject jsonObject);

    //    GetGRItemDetails
    @POST("GetGRItemDetails")
    Single<GRitemModel> getGRItemDetails(@Body JsonObject jsonObject);

    //SaveGR
    @POST("SaveGR")
    Single<SaveGRmodel> saveGR(@Body JsonObject jsonObject);

    //SaveGI
    @POST("SaveGI")
    Single<SaveApiResponseModelMIP> saveGI(@Body JsonObject jsonObject);

    //GetGRStoreList
    @POST("GetGRStoreList")
    Single<ArrayList<StoreModel>> GetGRStoreList(@Body JsonObject jsonObject);

    /**
     * Posts to the same GetGRStoreList path and reads the same StoreModel list as GetGRStoreList
     * just above. The two differ only in the case of the method name's first letter.
     */
    @POST("GetGRStoreList")
    Single<ArrayList<StoreModel>> getGRStoreList(@Body JsonObject jsonObject);

    //GetGRVendorDeptList
    @POST("GetGRVendorDeptList")
    Single<ArrayList<GRvendorModel>> getGRVendorDeptList(@Body JsonObject jsonObject);


    //GetGateEntryDetails
    @POST("GetGateEntryDetails")
    Single<GateEntryDetailsModel> getGateEntryDetails(@Body JsonObject jsonObject);

    //GetGateEntryTypeList
    @POST("GetGateEntryTypeList")
    Single<ArrayList<EntryTypeModel>> getEntryTypeList(@Body JsonObject jsonObject);

    //  GetGIProcessorDeptList
    @POST("GetGIProcessorDeptList")
    Single<ArrayList<ProcessorDeptModel>> getDepartmentTypeList(@Body JsonObject jsonObject);

    //  getDepartments
    @POST("getDepartments")
    Single<ArrayList<DepartmentModel>> getDepartments(@Body JsonObject jsonObject);

//  GetStoreList
    @POST("GetStoreList")
    Single<ArrayList<StoreModel>> getStoreList(@Body JsonObject jsonObject);

    //    SaveGateEntry
    @POST("SaveGateEntry")
    Single<GateEntryCreationResponseModel> SaveGateEntry(@Body JsonObject jsonObject);


    //        GetIndentForPO
    @POST("getIndentForPO")
    Single<IndentDetailsModel> getIndentForPO(@Body JsonObject jsonObject);

    //        GetPOShipAddressList
    @POST("GetPOShipAddressList")
    Single<ArrayList<ShippingAddressModel>> getPOShipAddressList(@Body JsonObject jsonObject);

    //POdefaultInfo
    @POST("GetPODefaultInfo")
    Single<PODefaultInfoModel> getPOdefaultInfo(@Body JsonObject jsonObject);

    //    getOngoingIndentList
    @POST("getOngoingIndentList")
    Single<ArrayList<IndentModel>> getOngoingIndentList(@Body JsonObject jsonObject);

    //      getItemList
    @POST("getItemList")
    Single<ArrayList<ItemModel>> getItemList(@Body JsonObject jsonObject);

    //        GeneratePOagainstIndent
    @POST("GeneratePOagainstIndent")
    Single<IndentPOcreateResponseModel> GeneratePOagainstIndent(@Body JsonObject jsonObject);

    //      GetIndentTypeList
    @POST("GetIndentTypeList")
    Single<ArrayList <IntentTypeModel>> GetIndentTypeList(@Body JsonObject jsonObject);

    //   GetIndentTypeDependentDD
    @POST("GetIndentTypeDependentDD")
    Single<ArrayList <IndentTypeDependent>> GetIndentTypeDependentDD(@Body JsonObject jsonObject);

//    GetItemTypeList
    @POST("GetGIItemTypeList")
    Single<ArrayList <ItemTypeModel>> getItemTypeList(@Body JsonObject jsonObject);

    /**
     * Delivery locations are returned as a list of DeliveryLocationModel for the caller's body.
     */
    @POST("getDeliveryLocationList")
    Single<ArrayList <DeliveryLocationModel>> getDeliveryLocationList(@Body JsonObject jsonObject);

    //    getOngoingPOList
    @POST("GetOngoingPOList")
    Single<ArrayList<POModel>> getOnGoingPOList(@Body JsonObject jsonObject);

    //    getPO history
    @POST("getPOHistory")
    Single<List<POHistoryModel>> getPOHistory(@Body JsonObject jsonObject);

    //    getOrderHistory
    @POST("getOrderHistory")
    Single<ArrayList<POHistoryModel>> getOrderHistory(@Body JsonObject jsonObject);

//    CommentModel
    @POST("GetCommentList")
    Single<ArrayList<CommentModel>> getCommentList(@Body JsonObject jsonObject);

    //    coordinatesSet
    @POST("getCoordinate")
    Single<CoordinateModel> getCoordinate(@Body JsonObject jsonObject);

    //    getActivityList
    @POST("getActivityList")
    Single<ArrayList<ActivityModel>> getActivityList(@Body JsonObject jsonObject);

    //    getCompanyList
    @POST("getCompanyList")
    Single<ArrayList<CompanyListModel>> getCompanyList(@Body JsonObject jsonObject);

    //    getMODList
    @POST("GetMODList")
    Single<ArrayList<ModeOfDispatchModel>> getMODList(@Body JsonObject jsonObject);

    //    GetBillTypeList
    @POST("GetBillTypeList")
    Single<ArrayList<BilltypeModel>> getBillTypeList(@Body JsonObject jsonObject);

    //    GetTransporterList
    @POST("GetTransporterList")
    Single<ArrayList<TransporterModel>> getTransporterList(@Body JsonObject jsonObject);

    //    GetCurrencyList
    @POST("GetCurrencyList")
    Single<ArrayList<CurrencyModel>> getCurList(@Body JsonObject jsonObject);

    //    GetTDSTypeList
    @POST("GetTDSTypeList")
    Single<ArrayList<TDSModel>> getTDSList(@Body JsonObject jsonObject);


    //    getDeliveryPlanDetails
    @POST("getDeliveryPlanDetails")
    Single<ArrayList<DeliveryPlanModel>> getDeliveryPlanDetails(@Body JsonObject jsonObject);

    //    declineDeliveryPlan
    @POST("declineDeliveryPlan")
    Single<ResponseModel> declineDeliveryPlan(@Body JsonObject jsonObject);


    //    ------------- Material Issue ----------------
    @Headers("Content-Type: application/json")
    @POST("GetMIItemsList")
    Single<ArrayList<ItemModelMI>> getMIItemsList(@Body JsonObject jsonObject);

    /**
     * As with every call in this block, the Content-Type header fixes the body's media type to
     * application/json. Job numbers are decoded as JobNumDropdownModelMI entries.
     */
    @Headers("Content-Type: application/json")
    @POST("GetMIJobNoList")
    Single<ArrayList<JobNumDropdownModelMI>> getMIJobNoList(@Body JsonObject jsonObject);

    /**
     * Processor departments are decoded as DepartmentDropdownModelMI entries.
     */
    @Headers("Content-Type: application/json")
    @POST("GetMIProcessorDeptList")
    Single<ArrayList<DepartmentDropdownModelMI>> getMIProcessorDeptList(@Body JsonObject jsonObject);

    /**
     * Registered billing addresses for this flow are decoded as RegBillAddDropdownModelMI entries.
     */
    @Headers("Content-Type: application/json")
    @POST("GetMIRegBillAddressList")
    Single<ArrayList<RegBillAddDropdownModelMI>> getMIRegBillAddressList(@Body JsonObject jsonObject);

    /**
     * Although grouped with the MI calls, this posts to GetMIPPOList and reads
     * PoNumDropDownModelMIP. The similarly named getMIPOList near the end posts to GetMIPOList and
     * reads PoNumDropdownModelMI.
     */
    @Headers("Content-Type: application/json")
    @POST("GetMIPPOList")
    Single<ArrayList<PoNumDropDownModelMIP>> getMIPPOList(@Body JsonObject jsonObject);

    /**
     * Departments for the MIP flow decode into DepartmentDropDownModelMIP, a different type from
     * the MI department model.
     */
    @Headers("Content-Type: application/json")
    @POST("GetMIPProcessorDeptList")
    Single<ArrayList<DepartmentDropDownModelMIP>> getMIPProcessorDeptList(@Body JsonObject jsonObject);

    /**
     * MIP items are decoded as ItemModelMIP rows.
     */
    @Headers("Content-Type: application/json")
    @POST("GetMIPItemsList")
    Single<ArrayList<ItemModelMIP>> getMIPItemsList (@Body JsonObject jsonObject);

    //    ----------------------------------------------
    @Headers("Content-Type: application/json")
    @POST("SaveMI")
    Single<SaveApiResponseModelMI> saveMI(@Body JsonObject jsonObject);

    /**
     * The SaveApiResponseModelMIP reply type is also used by saveGI, so both saves report their
     * result in the same shape.
     */
    @Headers("Content-Type: application/json")
    @POST("SaveMIP")
    Single<SaveApiResponseModelMIP> saveMIP(@Body JsonObject jsonObject);

    /**
     * Transaction types for the MIP flow are decoded as TransTypeDropDownModelMIP entries.
     */
    @Headers("Content-Type: application/json")
    @POST("GetMIPTransType")
    Single<ArrayList<TransTypeDropDownModelMIP>> getMIPTransType(@Body JsonObject jsonObject);

    /**
     * Activities for the MIP flow are decoded as ActivityDropDownModelMIP entries.
     */
    @Headers("Content-Type: application/json")
    @POST("GetMIPActivityList")
    Single<ArrayList<ActivityDropDownModelMIP>> getMIPActivityList(@Body JsonObject jsonObject);



    /**
     * MIP job numbers use JobNumDropDownModelMIP, not the MI dropdown type.
     */
    @Headers("Content-Type: application/json")
    @POST("GetMIPJobNoList")
    Single<ArrayList<JobNumDropDownModelMIP>> getMIPJobNoList(@Body JsonObject jsonObject);

    /**
     * Lot and cut numbers for the MIP flow are decoded as LotNumDropDownModelMIP entries.
     */
    @Headers("Content-Type: application/json")
    @POST("GetMIPLotCutList")
    Single<ArrayList<LotNumDropDownModelMIP>> getMIPLotCutList(@Body JsonObject jsonObject);

    /**
     * MIP billing addresses use RegBillAddDropDownModelMIP, separate from the MI variant.
     */
    @Headers("Content-Type: application/json")
    @POST("GetMIPRegBillAddressList")
    Single<ArrayList<RegBillAddDropDownModelMIP>> getMIPRegBillAddressList(@Body JsonObject jsonObject);

    /**
     * Unlike the other MIP dropdown calls, this returns a single JobLotPoDropDownModelMIP object,
     * not a list.
     */
    @Headers("Content-Type: application/json")
    @POST("GetMIPJobLotPoList")
    Single<JobLotPoDropDownModelMIP> getMIPJobLotPoList(@Body JsonObject jsonObject);

//    ----------------------------
@POST("SaveReturn")
Single<SaveResponseModelReturn> saveReturn(@Body JsonObject jsonObject);

    /**
     * Sends the body with an explicit JSON content type and reads OrderApprovalModel rows, the
     * same element type that getOngoingOrders returns.
     */
    @Headers("Content-Type: application/json")
    @POST("GetOrderList")
    Single<ArrayList<OrderApprovalModel>> getOrderApprovalListByModel(@Body JsonObject jsonObject);


    /**
     * The only method returning an Observable rather than a Single. A Retrofit call still yields
     * one response, so subscribers receive at most one list, followed by completion or an error.
     */
    @GET("Get_FgCode/{id}/{user_id}/{setting_client_code}")
    Observable<ArrayList<FGCodeModel>> getFGCode(@Path("id") String id,
                                                 @Path("user_id") String user_id,
                                                 @Path("setting_client_code") String setting_client_code);

    //    GetItemNameList
    @POST("AllocationTransfer/GetItemList")
    Single<ArrayList<STitemModel>> getItemNameList(@Body JsonObject jsonObject);

//GetFromJobList
    @POST("AllocationTransfer/GetFromJobList")
    Single<ArrayList<JobModel>> getFromJobList(@Body JsonObject jsonObject);

//GetToJobList
    @POST("AllocationTransfer/GetToJobList")
    Single<ArrayList<JobModel>> getToJobList(@Body JsonObject jsonObject);

    //GetFromJobDetails
    @POST("AllocationTransfer/GetFromJobDetails")
    Single<STfromJobDetailModel> getFromJobDetails(@Body JsonObject jsonObject);

    //GetFreeStockDetails
    @POST("AllocationTransfer/GetFreeStockDetails")
    Single<STfromJobDetailModel> getFreeStockDetails(@Body JsonObject jsonObject);

//        GetToJobDetails
    @POST("AllocationTransfer/GetToJobDetails")
    Single<STtoJobDetails> getToJobDetails(@Body JsonObject jsonObject);

//    Save
    @POST("AllocationTransfer/Save")
    Single<ATsaveApiResponseModel> saveAllocationTransferTrans(@Body JsonObject jsonObject);
    /**
     * Item-wise approval replies with GetPoResponseModel instead of the ResponseModel that
     * approveIndent returns.
     */
    @POST("ApproveIndentItemwise")
    Single<GetPoResponseModel> approveIndentItemwise (@Body JsonObject jsonObject);
//      GetBuyerName
    @POST("GetBuyerName")
    Single<ArrayList<BuyerModel>> getBuyerNameList(@Body JsonObject jsonObject);

    /**
     * PO templates are decoded as a list of TemplateModel.
     */
    @POST("GetPOTemplateList")
    Single<ArrayList<TemplateModel>> getPOTemplateList (@Body JsonObject jsonObject);

    /**
     * The reply is declared as java.util.List rather than ArrayList, so callers should not rely on
     * a specific list class.
     */
    @POST("getStyleSampleList")
    Single<java.util.List<CatalogueModel>> getStyleSampleList(@Body JsonObject jsonObject);

    /**
     * Like getStyleSampleList, this returns a java.util.List, here of CatalogueOrderModel.
     */
    @POST("getOrderSampleList")
    Single<java.util.List<CatalogueOrderModel>> getOrderSampleList(@Body JsonObject jsonObject);


    /**
     * getOrderFabricDetails and getOrderTrimDetails both decode into CatalogueFabricDetailsModel;
     * only their paths differ.
     */
    @POST("getOrderFabricDetails")
    Single<CatalogueFabricDetailsModel> getOrderFabricDetails(@Body JsonObject jsonObject);

    /**
     * Trim details reuse the fabric details model, so the same screens can render either reply.
     */
    @POST("getOrderTrimDetails")
    Single<CatalogueFabricDetailsModel> getOrderTrimDetails(@Body JsonObject jsonObject);

    /**
     * Production details for an order come back as one CatalogueProductionDetailsModel.
     */
    @POST("getOrderProductionDetails")
    Single<CatalogueProductionDetailsModel> getOrderProductionDetails(@Body JsonObject jsonObject);

    /**
     * Returns one OAModel holding the BOM items for the order that the body selects.
     */
    @POST("GetOrderBOMItems")
    Single<OAModel> getOrderApprovalBomDetails(@Body JsonObject jsonObject);

    /**
     * Verification results come back as a list of ResponseModel.
     */
    @POST("VerifyBOMItem")
    Single<ArrayList<ResponseModel>> verifyBomItem(@Body JsonObject jsonObject);

    /**
     * Besides applyTnaFilter, this is the only call whose body is a typed model,
     * VerifyOrderPlanQuantityModel, which the configured converter serializes. All other calls
     * post JsonObject.
     */
    @POST("VerifyOrderQtyPlan")
    Single<ArrayList<ResponseModel>> verifyOrderQtyPlan(@Body VerifyOrderPlanQuantityModel model);

    /**
     * Order comments use CommentModel, the same type as getCommentList.
     */
    @POST("getOrderComments")
    Single<ArrayList<CommentModel>> getOrderComments(@Body JsonObject jsonObject);

    /**
     * The element type SendToUserModel comes from the com.apps.rdpl.bluekaktus_vendor_portal model
     * package, not this app's own data.model package.
     */
    @POST("getOrderUsers")
    Single<ArrayList<SendToUserModel>> getOrderUsers(@Body JsonObject jsonObject);

    /**
     * Reads the same OrderApprovalModel rows as getOrderApprovalListByModel.
     */
    @POST("getOngoingOrders")
    Single<ArrayList<OrderApprovalModel>> getOngoingOrders(@Body JsonObject jsonObject);

    //    cancelStopPO
    @POST("cancelStopPO")
    Single<ResponseModel> cancelStopPO(@Body JsonObject jsonObject);

    /**
     * A password change is posted to changePasswordBK and answered with one ResponseModel.
     */
    @POST("changePasswordBK")
    Single<ResponseModel> changePassword(@Body JsonObject jsonObject);

    /**
     * Accepting a quotation returns one ResponseModel describing the outcome.
     */
    @POST("acceptQuotation")
    Single<ResponseModel> acceptQuotation(@Body JsonObject jsonObject);

    //    General Issue
    @POST("GetGIRegBillAddressList")
    Single<ArrayList<RegBillingAddressModel>> getRegBillAddressList(@Body JsonObject jsonObject);

    /**
     * Merchant names are decoded as MerchantModel entries.
     */
    @POST("GetMerchantName")
    Single<ArrayList<MerchantModel>> getMerchantNameList(@Body JsonObject jsonObject);

    /**
     * Other charge types are decoded as OtherChargesTypeModel entries.
     */
    @POST("GetOtherChargesTypeList")
    Single<ArrayList<OtherChargesTypeModel>> getOtherChargesList(@Body JsonObject jsonObject);

    @POST
    Single<PDFgenerateModel> getMaterialIssuePDF(@retrofit2.http.Url String URI, @Body JsonObject jsonObject);

    /**
     * Same shape as getMaterialIssuePDF, and the caller supplies the address.
     */
    @POST
    Single<PDFgenerateModel> getMIPPDF(@retrofit2.http.Url String URI, @Body JsonObject jsonObject);

    /**
     * Same shape as getMaterialIssuePDF, for the general issue document.
     */
    @POST
    Single<PDFgenerateModel> getGeneralIssuePDF(@retrofit2.http.Url String URI, @Body JsonObject jsonObject);

    /**
     * Same shape as the other PDF calls; the receive and issue variants differ only in the address
     * the caller passes.
     */
    @POST
    Single<PDFgenerateModel> getProdTransReceivePDF(@retrofit2.http.Url String URI, @Body JsonObject jsonObject);

    /**
     * Issue-side counterpart of getProdTransReceivePDF, with the same body and reply type.
     */
    @POST
    Single<PDFgenerateModel> getProdTransIssuePDF(@retrofit2.http.Url String URI, @Body JsonObject jsonObject);
    /**
     * Raw material items for a production transaction are decoded as RawMaterialModel rows.
     */
    @POST("GetProdTransactionRawMaterialItemList")
    Single<ArrayList<RawMaterialModel>> getProdTransRawMaterialList(@Body JsonObject jsonObject);


    /**
     * Shares RegBillingAddressModel with getRegBillAddressList and getRetRegBillAddressList, so
     * all three address lists parse alike.
     */
    @POST("GetPartyBillingAddressList")
    Single<ArrayList<RegBillingAddressModel>> getPartyBillingAddressList(@Body JsonObject jsonObject);

    /**
     * Job numbers for the general issue flow are decoded as JoblistModel entries.
     */
    @POST("GetGIJobNoList")
    Single<ArrayList<JoblistModel>> getGIJobList(@Body JsonObject jsonObject);

    /**
     * General types are decoded as GeneralTypeListModel entries.
     */
    @POST("GetGIGeneralTypeList")
    Single<ArrayList<GeneralTypeListModel>> getGeneralTypeList(@Body JsonObject jsonObject);

    /**
     * Posts to GetGIstoreList, whose lowercase s is sent as written, and reads StoreModel like the
     * other store lists.
     */
    @POST("GetGIstoreList")
    Single<ArrayList<StoreModel>> getGIStoreList(@Body JsonObject jsonObject);
    /**
     * Service POs are decoded as ServicePOModel entries.
     */
    @POST("GetGIServicePOList")
    Single<ArrayList<ServicePOModel>> getServicePOList(@Body JsonObject jsonObject);


    /**
     * Transaction types for general issue are decoded as TransTypeModel entries.
     */
    @POST("GetGITransTypeList")
    Single<ArrayList<TransTypeModel>> getTransTypeList(@Body JsonObject jsonObject);

    /**
     * ReturnTypeModel is also the reply type of getRetReturnTypeList.
     */
    @POST("GetGIReturnTypeList")
    Single<ArrayList<ReturnTypeModel>> getReturnTypeList(@Body JsonObject jsonObject);

    /**
     * ShippingAddressModel is also the element type returned by getPOShipAddressList.
     */
    @POST("GetGIShippingAddressList")
    Single<ArrayList<ShippingAddressModel>> getShippingAddressList(@Body JsonObject jsonObject);

    /**
     * Activities for this flow decode into ActivtyTypeModel, spelled exactly as the class name,
     * which differs from the ActivityModel used by getActivityList.
     */
    @POST("GetGIActivityList")
    Single<ArrayList<ActivtyTypeModel>> getActivityTypeList(@Body JsonObject jsonObject);
//    ------------------------Return--------------

    @POST("GetRetPOList")
    Single<ArrayList<ReturnPOmodel>> getRetPOList(@Body JsonObject jsonObject);

    /**
     * Same element type as getReturnTypeList, posted to the return module's path.
     */
    @POST("GetRetReturnTypeList")
    Single<ArrayList<ReturnTypeModel>> getRetReturnTypeList(@Body JsonObject jsonObject);

//    RetRegBillAddressList
    @POST("GetRetRegBillAddressList")
    Single<ArrayList<RegBillingAddressModel>> getRetRegBillAddressList(@Body JsonObject jsonObject);

    /**
     * Return items are decoded as ReturnItemModel rows.
     */
    @POST("GetRetItemList")
    Single<ArrayList<ReturnItemModel>> getRetItemList(@Body JsonObject jsonObject);

    /**
     * Return suppliers decode into SupplierModel, matching getSupplierList rather than the
     * Supplier_model calls.
     */
    @POST("GetRetSupplierList")
    Single<ArrayList<SupplierModel>> getRetSupplierList(@Body JsonObject jsonObject);


    /**
     * Gate-out entries are decoded as GateOutEntryItemModel rows.
     */
    @POST("GetGateOutEntryList")
    Single<ArrayList<GateOutEntryItemModel>> getGateOutEntryList(@Body JsonObject jsonObject);

    /**
     * ASN details are decoded as a list of ASNModel.
     */
    @POST("getASNDetails")
    Single<ArrayList<ASNModel>> getASNDetails(@Body JsonObject jsonObject);

    /**
     * HSN entries are decoded as GIHSNListModel rows.
     */
    @POST("GetGIHSNList")
    Single<ArrayList<GIHSNListModel>> getGIHSNList(@Body JsonObject jsonObject);


    /**
     * Cost centres are decoded as CostCenterModel entries.
     */
    @POST("GetLOBCostCenterList")
    Single<ArrayList<CostCenterModel>> getLOBcostCenterList(@Body JsonObject jsonObject);

    //    AppVersion
    @GET("Get_BkAppVersion/Android")
    Single<ArrayList<AppVersionModel>> getAppVersion();

    //getActivityDelayReason
    @Headers("Content-Type: application/json")
    @POST("getActivityDelayReason")
    Single<ArrayList<DelayReasonModel>> getActivityDelayReason(@Body JsonObject jsonObject);

//    GetGateNoList
    @POST("GetGateNoList")
    Single<ArrayList<GateNoModel>> getGateNoList(@Body JsonObject jsonObject);
//    GetGRJobNoList
    @POST("GetGRJobNoList")
    Single<ArrayList<JobModel>> getGRJobNoList(@Body JsonObject jsonObject);

    //    GetGRItemList
    @POST("GetGRItemList")
    Single<ArrayList<GIitemNameModel>> getGRItemList(@Body JsonObject jsonObject);

    /**
     * Posts to GetMIPOList and reads PoNumDropdownModelMI, which is distinct from getMIPPOList and
     * its MIP model type.
     */
    @Headers("Content-Type: application/json")
    @POST("GetMIPOList")
    Single<ArrayList<PoNumDropdownModelMI>> getMIPOList(@Body JsonObject jsonObject);

//    GetGateEntryRefNo
    @POST("GetGateEntryRefNo")
    Single<ArrayList<ReferenceNumberModel>> getRefNo(@Body JsonObject jsonObject);
}
