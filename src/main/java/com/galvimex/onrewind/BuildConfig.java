package com.galvimex.onrewind;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fullSampleclub";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean LANDSCAPE_ONLY = false;
  public static final String FLAVOR_customer = "sampleclub";
  public static final String FLAVOR_orientation = "full";
  public static final String LIBRARY_PACKAGE_NAME = "com.galvimex.onrewind";
}
