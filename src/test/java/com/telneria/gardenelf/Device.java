package com.telneria.gardenelf;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.telneria.gpgame.GameHelperApi;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The device's part for tests and the start: a fresh app, Play services, an account. */
public class Device {
    /** Installs Play services and clears the app's static state that an earlier test left. */
    public static void withPlayServices() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        freshApp();
    }

    public static void freshApp() throws Exception {
        MainActivity.initialized = false;
        for (Field f : GameHelperApi.class.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() != Handler.class) {
                f.setAccessible(true);
                f.set(null, f.getType() == long.class ? (Object) 0L : null);
            }
        }
    }

    public static void addGoogleAccount(Context context) {
        shadowOf(AccountManager.get(context)).addAccount(new Account("elf@example.com", "com.google"));
    }
}
