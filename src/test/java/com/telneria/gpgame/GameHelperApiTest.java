/*
 * Exercises GameHelperApi's static calls against the Play services stubs, where sign-in succeeds
 * only once the device holds a com.google account and a user-initiated failure starts the
 * add-account screen. Tests cover the signed-out alert, the screens' request code, a cancelled
 * sign-in, the rule that a board only takes a higher score, and Play services being absent.
 */
package com.telneria.gpgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.telneria.gardenelf.Device;
import com.telneria.gardenelf.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.LongConsumer;

@RunWith(RobolectricTestRunner.class)
public class GameHelperApiTest {
    /**
     * The test expects each call to keep its own last score, so a score on one board does not
     * raise the bar on another.
     */
    private static final List<LongConsumer> BOARDS = List.of(GameHelperApi::submitLeaderboardDefault,
            GameHelperApi::submitLeaderboard1, GameHelperApi::submitLeaderboard2,
            GameHelperApi::submitLeaderboard3);

    private static Activity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The user-initiated sign-in after adding the account connects before returning, because the
     * stub client calls back inside connect.
     */
    private static Activity signedIn() throws Exception {
        Device.withPlayServices();
        Activity activity = launch();
        Device.addGoogleAccount(activity);
        GameHelperApi.beginUserInitiatedSignIn();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long logged(String message) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void signedOutScreensShowTheSignInAlertOnly() throws Exception {
        Device.withPlayServices();
        Activity activity = launch();
        for (Runnable request : List.<Runnable>of(GameHelperApi::onShowAchievementsRequested,
                GameHelperApi::onShowLeaderboardsRequested)) {
            request.run();
            idle();
            AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            assertTrue(shadowOf(alert).getMessage().toString().startsWith("Please sign in"));
            alert.dismiss();
        }
        // Neither request may start a screen while signed out.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signedInScreensStartWithRequest5001() throws Exception {
        Activity activity = signedIn();
        GameHelperApi.onShowAchievementsRequested();
        idle();
        IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        GameHelperApi.onShowLeaderboardsRequested();
        idle();
        IntentForResult boards = shadowOf(activity).getNextStartedActivityForResult();

        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
        // 5001 differs from GameHelper's RC_RESOLVE of 9001, so GameHelper.onActivityResult
        // returns early on these screens' results.
        assertEquals(5001, achievements.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", boards.intent.getAction());
        assertEquals(5001, boards.requestCode);
    }

    @Test
    public void cancelledSignInIsRecordedAsTheError() throws Exception {
        Device.withPlayServices();
        Activity activity = launch();
        GameHelperApi.beginUserInitiatedSignIn();
        // No account, so the sign-in fails with SIGN_IN_REQUIRED and starts the add-account
        // resolution; cancelling it is recorded as that service error paired with RESULT_CANCELED.
        Intent resolution = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(resolution, Activity.RESULT_CANCELED, null);

        assertFalse(GameHelperApi.isSignedIn());
        assertTrue(GameHelperApi.hasSignInError());
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, GameHelperApi.getSignInError().getServiceErrorCode());
        assertEquals(Activity.RESULT_CANCELED, GameHelperApi.getSignInError().getActivityResultCode());
    }

    @Test
    public void eachBoardTakesOnlyAScoreAboveItsLast() throws Exception {
        signedIn();
        for (LongConsumer board : BOARDS) {
            // Per board, 120 is above the last score and is sent, while 100 is below 120 and
            // rejected, so the four boards log four of each message.
            board.accept(120);
            board.accept(100);
        }
        idle();

        assertEquals(4, logged("score:120"));
        assertEquals(4, logged("Invalid score 100"));
        assertEquals(0, logged("score:100"));
        // The Games stub keeps the highest submitted score per board id, so this intent carries
        // 120.
        Intent board = Games.Leaderboards.getLeaderboardIntent(GameHelperApi.getApiClient(), "YOUR_LEADERBOARD_ID");
        assertEquals(120, board.getLongExtra(Games.EXTRA_BEST_SCORE, 0));
    }

    @Test
    public void aScoreDroppedWhileSignedOutIsTakenAfterSignIn() throws Exception {
        Device.withPlayServices();
        Activity activity = launch();
        // Signed out, each board drops 120 with a sign-in message; the same 120 is sent after
        // sign-in, so a dropped score does not become a board's last.
        BOARDS.forEach(board -> board.accept(120));
        idle();
        Device.addGoogleAccount(activity);
        GameHelperApi.beginUserInitiatedSignIn();
        BOARDS.forEach(board -> board.accept(120));
        idle();

        assertEquals(4, logged("Please sign in to submitScore."));
        assertEquals(4, logged("score:120"));
    }

    @Test
    public void withoutPlayServicesEveryCallIsANoOp() throws Exception {
        // Only statics are reset and the Play services package is never installed, so the test
        // expects no API client, a recorded sign-in error and no started screen.
        Device.freshApp();
        Activity activity = launch();
        GameHelperApi.beginUserInitiatedSignIn();
        GameHelperApi.showLeaderboardById();
        GameHelperApi.submitLeaderboardDefault(7);
        idle();

        assertFalse(GameHelperApi.isSignedIn());
        assertTrue(GameHelperApi.hasSignInError());
        assertNull(GameHelperApi.getApiClient());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
