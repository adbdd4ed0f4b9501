package de.quavatra.realtime.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.quavatra.realtime.app.mvg_mainz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mvg_mainzBase";
  public static final int VERSION_CODE = 279;
  public static final String VERSION_NAME = "3.4.15";
  public static final String FLAVOR_client = "mvg_mainz";
  public static final String HOCKEY_APP_ID = "YOUR_HOCKEY_APP_ID";
  public static final String SEARCH_SUGGESTION_PROVIDER_AUTHORITY = "de.quavatra.realtime.app.mvg_mainz.SearchSuggestion";
  public static final String STATIC_MAP_DATA_PROVIDER_AUTHORITY = "de.quavatra.realtime.app.mvg_mainz.StaticMapData";
  public static final String FLAVOR_settings = "base";
}
