package com.lannoria.basic.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lannoria.ttddzrb.p365you";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "LuaCocos313";
  public static final int VERSION_CODE = 532010;
  public static final String VERSION_NAME = "5.32.010";
}
