/*
 * Holds a user's account, client and host details, which Gson reads from snake_case JSON keys.
 * Each field starts as an empty string, so when Gson builds the object through the default
 * constructor, a key absent from the JSON leaves "" rather than null. Only ormUrl and dashboardUrl
 * have setters, so those two can be replaced after parsing while the rest stay as read.
 */
package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

public class UserModel {

    /**
     * The field keeps the JSON key's own name, so its getter is getBK_API_HOST.
     */
    @SerializedName("BK_API_HOST")
    private String BK_API_HOST = "";

    @SerializedName("client_code")
    private String clientCode = "";

    @SerializedName("client_company_id")
    private String clientCompanyId = "";

    @SerializedName("client_id")
    private String clientId = "";

    /**
     * An error value travels in the same object as the user data. It is a plain string whose
     * default is "".
     */
    @SerializedName("error")
    private String error = "";

    @SerializedName("group_code")
    private String groupCode = "";

    @SerializedName("group_manager")
    private String groupManager = "";

    /**
     * hostAddress and BK_API_HOST come from separate keys and are stored independently.
     */
    @SerializedName("host_address")
    private String hostAddress = "";

    @SerializedName("is_active")
    private String isActive = "";

    @SerializedName("login_email")
    private String loginEmail = "";

    @SerializedName("user_id")
    private String userId = "";

    @SerializedName("user_image_url")
    private String userImageUrl = "";

    @SerializedName("user_name")
    private String userName = "";

    /**
     * userRole is filled from the key page, not from a key named role.
     */
    @SerializedName("page")
    private String userRole = "";

    @SerializedName("orm_url")
    private String ormUrl = "";

    @SerializedName("dashboard_url")
    private String dashboardUrl = "";

    public String getBK_API_HOST() {
        return BK_API_HOST;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getClientCompanyId() {
        return clientCompanyId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getError() {
        return error;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupManager() {
        return groupManager;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getLoginEmail() {
        return loginEmail;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getOrmUrl() {
        return ormUrl;
    }

    public void setOrmUrl(String ormUrl) {
        this.ormUrl = ormUrl;
    }

    public String getDashboardUrl() {
        return dashboardUrl;
    }

    public void setDashboardUrl(String dashboardUrl) {
        this.dashboardUrl = dashboardUrl;
    }
}
