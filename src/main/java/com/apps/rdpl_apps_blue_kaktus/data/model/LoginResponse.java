package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The login answer as data/local/remote/WebServices reads it: the same answer as UserModel (the
 * one ServicesInterface.doLogin reads) plus the password that AppPreferencesHelper stores.
 */
public class LoginResponse extends UserModel {
    @SerializedName("password")
    private String password = "";

    public String getPassword() {
        return password;
    }
}
