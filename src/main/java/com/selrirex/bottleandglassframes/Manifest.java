/*
 * Holds the app's custom messaging permission name as a string constant.
 */
package com.selrirex.bottleandglassframes;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.selrirex.bottleandglassframes.permission.C2D_MESSAGE";
  }
}
