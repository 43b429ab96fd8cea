/*
 * Holds the app's custom permission name as a string constant.
 */
package io.dcloud.H55CF5934;

public  final class Manifest {
  public static final class permission {
    public static final String H55CF5934="getui.permission.GetuiService.io.dcloud.io.dcloud.H55CF5934";
  }
}
