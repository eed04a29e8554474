package at.dordanix.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "laola.redbull";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 50200;
  public static final String VERSION_NAME = "5.0.2-R";
}
