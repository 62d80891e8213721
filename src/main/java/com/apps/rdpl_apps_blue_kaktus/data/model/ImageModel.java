package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of Get_ImageSize (the largest image size allowed, read from the first entry) and of
 * GetUploadFile (the files uploaded for an activity).
 */
public class ImageModel {
    @SerializedName("IMAGE_SIZE")
    private String imageSize;
    @SerializedName("IMAGE_ARRAY_LIST")
    private ArrayList<ImageDetailsModel> imageArrayList = new ArrayList<>();

    public String getImageSize() {
        return imageSize;
    }

    public ArrayList<ImageDetailsModel> getImageArrayList() {
        return imageArrayList;
    }
}
