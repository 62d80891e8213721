package com.apps.rdpl_apps_blue_kaktus;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.apps.rdpl_apps_blue_kaktus";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 83;
  public static final String VERSION_NAME = "5.8";
}
