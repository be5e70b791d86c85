/*
 * Paints a static full-screen background for a live wallpaper and keeps redrawing it on a timer
 * while the wallpaper is visible. onSurfaceChanged records the surface size, renders the drawable
 * resource once into an offscreen bitmap of that size and draws a frame. drawFrame copies that
 * bitmap onto the surface and reposts DrawRunnable on the wallpaper's handler every 45 ms. The
 * visible flag, set by the visibility and surface callbacks, decides whether drawFrame schedules
 * another frame, and those callbacks also cancel any pending frame.
 */
package com.telneria.gardenelf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

class WallpaperEngine extends WallpaperService.Engine
{
    final Wallpaper wallpaper;
    /**
     * A single instance, so removeCallbacks can match and cancel exactly what postDelayed queued.
     */
    private final Runnable drawRunnable = new DrawRunnable(this);
    private final Paint paint = new Paint();
    private int width;
    private int height;
    private Bitmap bitmap = null;
    private boolean visible;

    WallpaperEngine(Wallpaper wp)
    {
        // WallpaperService.Engine is an inner class, so it must be constructed on the owning
        // service instance.
        wp.super();
        this.wallpaper=wp;
    }

    void drawFrame()
    {
        SurfaceHolder holder = null;
        Canvas c = null;
        try {
            holder = this.getSurfaceHolder();
            // lockCanvas can return null when the surface is not ready; the frame is then skipped
            // but still rescheduled below.
            c = holder.lockCanvas();
            if (c != null) {
                this.drawBitmap(c);
                c.save();
            }
            // Cancel any queued frame first so at most one stays pending, even when drawFrame is
            // reached from a callback as well as from the timer.
            this.wallpaper.handler.removeCallbacks(this.drawRunnable);
            if(this.visible) {
                this.wallpaper.handler.postDelayed(this.drawRunnable, 45);
            }
        } finally {
            // Unlocking in finally posts the canvas back even if drawing throws, so the surface is
            // not left locked.
            if(c != null) {
                holder.unlockCanvasAndPost(c);
            }
        }

    }

    void drawBitmap(Canvas canvas)
    {
        canvas.save();
        if(this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.paint);
        }

        canvas.restore();
    }

    public void loadBitmap()
    {

        // Built only once: a later onSurfaceChanged with a new size keeps the first bitmap, drawn
        // at the first size.
        if(this.bitmap == null) {
            Drawable drawable = this.wallpaper.getResources().getDrawable(R.drawable.backgend);
            // Width and height must already hold the surface size from onSurfaceChanged, since
            // createBitmap rejects zero dimensions.
            this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.bitmap);
            drawable.setBounds(0, 0, this.width, this.height);
            drawable.draw(canvas);

        }
    }

    public void onCreate(SurfaceHolder surfaceHolder)
    {
        super.onCreate(surfaceHolder);
    }

    public void onDestroy()
    {
        super.onDestroy();
        this.wallpaper.handler.removeCallbacks(this.drawRunnable);
    }

    public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
    {
        super.onSurfaceChanged(surfaceHolder, format, width, height);
        this.width=width;
        this.height=height;
        this.loadBitmap();
        this.drawFrame();
    }

    public void onSurfaceCreated(SurfaceHolder surfaceHolder)
    {
        super.onSurfaceCreated(surfaceHolder);
    }

    public void onSurfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        super.onSurfaceDestroyed(surfaceHolder);
        // Cleared so that a drawFrame call already under way does not post another frame.
        this.visible=false;
        this.wallpaper.handler.removeCallbacks(this.drawRunnable);
    }

    public void onVisibilityChanged(boolean visible)
    {
        this.visible=visible;

        if(!this.visible) {
            this.wallpaper.handler.removeCallbacks(this.drawRunnable);
        } else {
            this.drawFrame();
        }
    }

}
