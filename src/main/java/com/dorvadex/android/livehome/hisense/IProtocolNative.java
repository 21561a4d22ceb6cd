/*
 * Declares how to wrap a command for a device and parse replies.
 */
package com.dorvadex.android.livehome.hisense;

public interface IProtocolNative {
    public String Hisense_build(String command, int destType, int destAddress);
    public String Hisense_Parse(String command, int destType);
}
