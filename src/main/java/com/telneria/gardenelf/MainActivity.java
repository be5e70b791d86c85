/*
 * Hosts the leaderboard and submit-rank buttons and ties this activity to the games sign-in helper
 * through GameHelperApi's static calls. onCreate registers this activity as both host and
 * listener, and the lifecycle methods forward onStart, onStop and onActivityResult so the
 * connection follows the activity. A leaderboard request made before sign-in waits in
 * showLeaderboardPending until a sign-in callback carries it out or drops it.
 */
package com.telneria.gardenelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telneria.gpgame.GameHelper;
import com.telneria.gpgame.GameHelperApi;

public class MainActivity extends Activity implements GameHelper.GameHelperListener
{
    /**
     * Static, so it outlives any single activity; Device.freshApp sets it back to false so each
     * test starts uninitialized.
     */
    static boolean initialized;

    boolean showLeaderboardPending;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Click listeners already run on the UI thread, so runOnUiThread runs the runnable at once
        // rather than queuing it.
        findViewById(R.id.leaderboard).setOnClickListener(v -> runOnUiThread(new LeaderboardRunnable(this)));
        findViewById(R.id.submit_rank).setOnClickListener(v -> runOnUiThread(new RankSubmitRunnable(this)));
        GameHelperApi.initGameHelper(this, this);
        runOnUiThread(new InitRunnable(this));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        GameHelperApi.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        GameHelperApi.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        GameHelperApi.onActivityResult(requestCode, resultCode, data);
    }

    boolean isSignedIn()
    {
        return GameHelperApi.isSignedIn();
    }

    void showLeaderboardById()
    {
        GameHelperApi.showLeaderboardById();
    }

    void signIn()
    {
        GameHelperApi.beginUserInitiatedSignIn();
    }

    void callSubmitRankInfo(int size)
    {
        GameHelperApi.submitLeaderboardDefaultByInt(size);
    }

    @Override
    public void onSignInSucceeded()
    {
        if (showLeaderboardPending)
        {
            // Cleared before opening the board so a later successful sign-in does not open it
            // again.
            showLeaderboardPending = false;
            showLeaderboardById();
        }
    }

    @Override
    public void onSignInFailed()
    {
        showLeaderboardPending = false;
    }
}
