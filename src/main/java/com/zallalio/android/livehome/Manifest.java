/*
 * Exposes one permission name as a constant under Manifest.permission.
 */
package com.zallalio.android.livehome;

public final class Manifest {
  public static final class permission {
    public static final String livehome="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.oem.android.livehome";
  }
}
