/*
 * A plain stand-in for ShareSDK's entry class, written for this project (the ShareSDK service and
 * library are not available). Sharing goes through the system share sheet, see OnekeyShare.
 */
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Nothing to set up: the stand-in shares through the system share sheet.
 */
public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }
}
