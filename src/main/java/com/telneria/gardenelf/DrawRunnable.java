/*
 * Posted task that draws one wallpaper frame by calling the engine's drawFrame.
 */
package com.telneria.gardenelf;

class DrawRunnable implements Runnable
{
    final WallpaperEngine engine;

    DrawRunnable(WallpaperEngine engine) {
        this.engine =engine;
    }

    public void run() {
        this.engine.drawFrame();
    }
}
