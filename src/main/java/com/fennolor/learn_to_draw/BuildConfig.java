package com.fennolor.learn_to_draw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.fennolor.Learn.to.draw.cartoon";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cartoon";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "1.1.16";
  // Fields from product flavor: cartoon
  public static final String SDKX_PLUGIN_VERSION = "1.20.8";
}
