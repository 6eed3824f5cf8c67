package com.valvorix.video;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dabofun.video.tv_downloading_v2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tvdownloadingv2";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean GOOGLE_RELEASE = true;
  public static final int APPID = 10000012;
  public static final boolean TEST_SERVER = false;
  public static final String VERSION_PREFIX = "vi";
}
