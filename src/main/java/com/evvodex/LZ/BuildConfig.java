package com.evvodex.LZ;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.m648sy.lzssjlaq2";
  public static final String BUILD_TYPE = "release";
  public static final String appid = "8020";
  public static final String channel_type = "ANDROID_YOUGU_AQ2";
  public static final int VERSION_CODE = 110745;
  public static final String VERSION_NAME = "1.110745.0";
}
