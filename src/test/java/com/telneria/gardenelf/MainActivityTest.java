/*
 * Drives MainActivity through its buttons under Robolectric, with the Play services stubs deciding
 * sign-in by whether the device holds a com.google account. Each test starts from installed Play
 * services and reset static state, then checks started activities, the activity's pending flag and
 * the text logged through ShadowLog.
 */
package com.telneria.gardenelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import com.telneria.gpgame.GameHelperApi;
import com.telneria.level.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    /**
     * Statics are reset before building, because setup() already runs onCreate, onStart and
     * onResume.
     */
    @Before
    public void start() throws Exception {
        Device.withPlayServices();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String log() {
        return ShadowLog.getLogs().stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void startRunsInitAndShowsBothButtons() {
        assertTrue(MainActivity.initialized);
        Button leaderboard = activity.findViewById(R.id.leaderboard);
        Button submit = activity.findViewById(R.id.submit_rank);
        assertEquals("Leaderboard", leaderboard.getText().toString());
        assertEquals("Submit rank", submit.getText().toString());
        assertTrue(leaderboard.isShown() && submit.isShown());
    }

    @Test
    public void leaderboardSignsInThenOpensTheBoard() {
        // With no account yet, the sign-in fails with SIGN_IN_REQUIRED and its resolution, the
        // add-account screen, is started, while the board request waits in the pending flag.
        activity.findViewById(R.id.leaderboard).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult addAccount = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ADD_ACCOUNT, addAccount.intent.getAction());
        assertTrue(activity.showLeaderboardPending);

        Device.addGoogleAccount(activity);
        // Accepting that screen after adding an account makes the reconnect succeed, which clears
        // the flag and opens the board with request code 5001.
        shadow.receiveResult(addAccount.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GameHelperApi.isSignedIn());
        assertFalse(activity.showLeaderboardPending);
        ShadowActivity.IntentForResult board = shadow.getNextStartedActivityForResult();
        assertEquals(5001, board.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", board.intent.getAction());
    }

    @Test
    public void submitRankSendsTheLeadingUnlockedLevels() {
        Device.addGoogleAccount(activity);
        GameHelperApi.beginUserInitiatedSignIn();
        // Levels 0 to 4 and 6 unlocked, 5 locked: counting stops at the first locked level, so
        // level 6 is not counted and the expected score is 5.
        for (int i = 0; i < 7; i++)
            LevelManager.getInstance().getLevel(i).locked = i == 5;

        activity.findViewById(R.id.submit_rank).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(log().contains("score:5"));
    }

    @Test
    public void submitRankWhileSignedOutSendsNothing() {
        activity.findViewById(R.id.submit_rank).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Signed out, the submit must neither log a submit nor start any screen, a sign-in
        // resolution included.
        assertFalse(log().contains("h callSubmitRankInfo"));
        assertFalse(log().contains("score:"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
