package com.alibaba.verificationsdk;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.alibaba.verificationsdk";

  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.3.0.2092921-3ND-SMS-NC";

  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String REV = "1.3.0.2092921-3ND-SMS-NC";

  public static final String DEP = "5.3.38";
}
