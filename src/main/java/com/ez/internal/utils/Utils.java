package com.ez.internal.utils;

/**
 * The Class Utils.
 */
public class Utils {

  /**
   * The folder the application keeps its files in: the user's home folder.
   *
   * @return the application default path
   */
  public static String getApplicationDefaultPath() {
    return System.getProperty("user.home");
  }

}
