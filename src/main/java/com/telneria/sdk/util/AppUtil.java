/*
 * Answers by whether PackageManager.getPackageInfo succeeds: NameNotFoundException gives false,
 * and any other exception reaches the caller.
 */
package com.telneria.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {
    /** Whether the package is installed on the device. */
    public static boolean checkPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
