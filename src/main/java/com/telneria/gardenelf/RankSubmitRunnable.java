/*
 * Reports the player's progress through the activity, and only while it is signed in. It counts
 * the levels from index 0 onward and stops at the first locked one. It then passes that count to
 * callSubmitRankInfo. When the player is signed out it does nothing at all.
 */
package com.telneria.gardenelf;

import com.telneria.level.Level;
import com.telneria.level.LevelConfig;
import com.telneria.level.LevelManager;
import com.telneria.sdk.util.LogUtil;

class RankSubmitRunnable implements Runnable
{
    final MainActivity activity;

    RankSubmitRunnable(MainActivity act)
    {
        this.activity = act;
    }

    public void run()
    {
        LogUtil.i("h run");
        if (activity.isSignedIn())
        {
            LevelManager levelManager = LevelManager.getInstance();
            int size = 0;
            int totalScore = 0;
            // count the levels up to the first locked one
            for (int i = 0; i < LevelConfig.levelCount; i++)
            {
                Level item = levelManager.getLevel(i);
                if (item.locked)
                {
                    break;
                }
                size++;
                totalScore += item.score;
            }

            try
            {
                // Example: levels 0 to 2 unlocked and level 3 locked give size 3; any exception
                // thrown by the submission is discarded.
                activity.callSubmitRankInfo(size);
                LogUtil.i("h callSubmitRankInfo");
            } catch(Exception ignored)
            {

            }
        }
    }
}
