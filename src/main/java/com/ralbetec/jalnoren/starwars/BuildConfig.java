package com.ralbetec.jalnoren.starwars;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralbetec.jalnoren.starwars";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productA005";
  public static final int VERSION_CODE = 8210000;
  public static final String VERSION_NAME = "8.21.00.00";
}
