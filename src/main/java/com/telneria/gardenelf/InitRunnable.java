/*
 * Sets MainActivity's static initialized flag on its first run; later runs find it already true
 * and change nothing.
 */
package com.telneria.gardenelf;

class InitRunnable implements Runnable
{
    final MainActivity activity;

    InitRunnable(MainActivity act)
    {
        this.activity = act;
    }

    public void run()
    {
        if (!MainActivity.initialized)
        {
            MainActivity.initialized = true;
        }
    }
}
