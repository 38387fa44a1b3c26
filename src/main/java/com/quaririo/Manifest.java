package com.quaririo;

public final class Manifest
{

  public static final class permission
  {

    /**
     * The name carries the com.quaririo package prefix.
     */
    public static final String MIPUSH_RECEIVE = "com.quaririo.permission.MIPUSH_RECEIVE";
  }
}
