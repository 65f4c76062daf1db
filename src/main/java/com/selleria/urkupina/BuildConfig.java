package com.selleria.urkupina;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.selleria.urkupina";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 58;

  public static final String VERSION_NAME = "1.5.8";
}
