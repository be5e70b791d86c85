/*
 * Live wallpaper service: each engine request gets a new WallpaperEngine given this service, which
 * holds a main-looper Handler.
 */
package com.telneria.gardenelf;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

public class Wallpaper extends WallpaperService
{
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Engine onCreateEngine()
    {
        return new WallpaperEngine(this);
    }
}
