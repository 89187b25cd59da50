package org.hy.android.http;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "org.hy.android.http";
  public static final String BUILD_TYPE = "release";
  public static final String APP_BASE_API = "/api-app-repair/v1";
  public static final boolean IS_DEBUG = false;
  public static final String LOGIN_BASE_API = "/api-auth";
  public static final String OTHER_URL = "https://api.example:9002";
  public static final String LOGIN_URL = "https://api.example:9002";
}
