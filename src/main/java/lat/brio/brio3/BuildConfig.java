/**
 * Automatically generated file. DO NOT MODIFY
 */
package lat.brio.brio3;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "lat.brio.brio3";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.0";
}
