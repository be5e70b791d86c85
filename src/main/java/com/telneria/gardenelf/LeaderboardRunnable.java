/*
 * Opens the leaderboard through the activity when the player is signed in; otherwise it marks the
 * leaderboard request as pending on the activity and starts sign-in.
 */
package com.telneria.gardenelf;

import com.telneria.sdk.util.LogUtil;

class LeaderboardRunnable implements Runnable
{
    final MainActivity activity;

    LeaderboardRunnable(MainActivity act)
    {
        this.activity = act;
    }

    public void run()
    {
        LogUtil.i("g run");
        if (activity.isSignedIn())
        {
            activity.showLeaderboardById();
            LogUtil.i("g showLeaderboardById");
        } else
        {
            // Set before signIn so the pending flag is already in place by the time the sign-in
            // attempt finishes.
            activity.showLeaderboardPending = true;
            activity.signIn();
        }
    }
}
