package ckb.invest.mapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.ccb.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 1045;
  public static final String VERSION_NAME = "1.0.14-production";

  public static final String CI_BUILD_DATETIME = "2024-06-21T14:16:42Z";

  public static final String CI_BUILD_REVISION = "26c0f342591ff20847aa7aa4877a2ebbe48a1911";

  public static final String CI_BUILD_VERSION = "1.0.14 (1045)";

  public static final String CI_BUILD_VERSION_SUFFIX = "";

  public static final String FIREBASE_DISTRIBUTION_GROUPS = "";

  public static final String NETWORK_SSL_VALIDATION_DISABLE = "false";

  public static final String ANDROID_BUILD_AAB = "true";

  public static final String ANDROID_BUILD_APK = "true";

  public static final String APP_ID_ANDROID = "ru.ccb.mobile";

  public static final String APP_ID_IOS = "ckb.invest.mapp";

  public static final String APP_LINK_ANDROID = "";

  public static final String APP_LINK_IOS = "";

  public static final String CHART_KEY = "";

  public static final String DISPLAY_NAME = "ЦКБ Инвестиции";

  public static final String FABRIC_API_KEY = "";

  public static final String FEEDBACK_REVIEW_ANDROID = "";

  public static final String FEEDBACK_REVIEW_IOS = "";

  public static final boolean IS_HERMES_ENABLED = true;

  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;

  public static final String NOTIFICATION_SENDER_ID_ANDROID = "YOUR_SENDER_ID";

  public static final String PRODUCT_ID = "";

  public static final String SECURITY_SCREEN_RECORD_DISABLE = "true";

  public static final String SSL_PINNING_CERTIFICATES = "{\"bank.example\": {\"pin_exp_10.12.23\": \"cLjQMHZYsEPmehZh+GgxKSEjOEUh/+/1PDdZwZFaADE=\", \"pin_exp_14.12.24\": \"+rJCqSGbomALSJZYU//qTOXsvMUaQillH9Yoa0plilI=\", \"backupMincom\": \"m2/ZCTzIuuMldh0lPLctb7Y0T5VK6xLuBnxKukU7eKQ=\"}}";

  public static final String SSL_PINNING_ENFORCE_POLICY = "true";

  public static final String SYSTEM_CONFIG_URL = "https://broker.bank.example/hub.axd/ConfigurationService/System";

  public static final String USE_FABRIC = "FALSE";
}
