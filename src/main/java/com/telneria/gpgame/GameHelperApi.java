/*
 * Wraps one shared GameHelper behind static methods, so any caller can sign in to Google Play
 * Games, open leaderboard or achievement screens and submit scores. initGameHelper must run first:
 * it stores the activity and listener and builds the helper from them. If the Google Play services
 * package is absent it skips all of this, leaving the helper null, and the other methods then
 * become no-ops or return fixed defaults. Screen and score requests are not run directly but
 * turned into messages for mHandler, whose handleMessage checks sign-in and calls the Games API.
 * Each submit method keeps its own last accepted score and refuses anything not above it.
 */
package com.telneria.gpgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.telneria.sdk.util.AppUtil;
import com.telneria.sdk.util.LogUtil;

public class GameHelperApi {
    /**
     * Null until initGameHelper succeeds; every public method below checks it before use.
     */
    private static GameHelper mHelper;
    /**
     * Set only by initGameHelper; the helper's constructor and the screens opened by the handler
     * use it.
     */
    private static Activity mActivity = null;
    private static GameHelper.GameHelperListener mGameHelperListener = null;

    private static final String LEADERBOARD_ID_001 = "YOUR_LEADERBOARD_ID";
    private static final String LEADERBOARD_ID_002 = "YOUR_LEADERBOARD_ID";
    private static final String LEADERBOARD_ID_003 = "YOUR_LEADERBOARD_ID";
    private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";

    private static final String GMS_PACKAGE="com.google.android.gms";

    /**
     * Message what codes matched by the switch in mHandler; each request kind has its own value.
     */
    private static final int SHOW_LEADERBOARD_BYID = 9001;
    private static final int SUBMIT_SCORE_LONG = 9002;
    private static final int SUBMIT_SCORE_INT = 9003;

    private static final int SUBMIT_SCORE_001_LONG = 9006;
    private static final int SUBMIT_SCORE_002_LONG = 9007;
    private static final int SUBMIT_SCORE_003_LONG = 9008;

    private static final int SHOW_ACHIEVEMENTS_REQUESTED = 9004;
    private static final int SHOW_LEADERBOARDS_REQUESTED = 9005;


    /**
     * Repeat calls replace the stored activity and listener but reuse the existing helper, which
     * keeps the activity from the first call, and setup runs again each time. Any exception from
     * setup is logged by its message and swallowed.
     */
    public static void initGameHelper(Activity act, GameHelper.GameHelperListener listener) {
        if(!AppUtil.checkPackage(act,GMS_PACKAGE))
        {
            LogUtil.i("Google play services not install");
            return;
        }

        LogUtil.i("---initGameHelper---");
        mActivity = act;
        mGameHelperListener = listener;
        // mActivity must be assigned before this, because getGameHelper passes it to the
        // GameHelper constructor.
        if (mHelper == null)
            getGameHelper();

        try {
            // Zero is passed as the maximum number of automatic sign-in attempts before setup
            // registers the listener.
            mHelper.setMaxAutoSignInAttempts(0);
            mHelper.setup(mGameHelperListener);
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }

    }

    private static GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(mActivity, GameHelper.CLIENT_GAMES);
        }
        return mHelper;
    }

    /**
     * Created during class initialization with the no-argument constructor, so it is tied to the
     * Looper of whichever thread first loads this class, and every queued request runs there in
     * order.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Shared by the long-score cases; each unboxes msg.obj, which the submit methods fill
            // with an autoboxed Long.
            long score = 0L;
            switch (msg.what) {
                case SHOW_LEADERBOARD_BYID:
                    // Unlike the two screen cases below, a missing sign-in here starts the
                    // interactive sign-in flow instead of showing an alert.
                    if (!isSignedIn() || mActivity == null) {
                        LogUtil.d("beginUserInitiatedSignIn");
                        beginUserInitiatedSignIn();
                    } else {
                        // All three screens use request code 5001, so a result cannot be traced to
                        // a particular screen by its request code.
                        mActivity
                                .startActivityForResult(
                                        Games.Leaderboards.getLeaderboardIntent(
                                                getApiClient(), LEADERBOARD_ID), 5001);
                    }
                    break;

                case SHOW_ACHIEVEMENTS_REQUESTED:
                    if (!isSignedIn() || mActivity == null) {
                        showAlert("Please sign in to view achievements.");
                    } else {
                        mActivity.startActivityForResult(
                                Games.Achievements.getAchievementsIntent(getApiClient()), 5001);
                    }
                    break;

                case SHOW_LEADERBOARDS_REQUESTED:
                    if (!isSignedIn() || mActivity == null) {
                        showAlert("Please sign in to view leaderboards.");
                    } else {
                        mActivity
                                .startActivityForResult(
                                        Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 5001);
                    }
                    break;

                case SUBMIT_SCORE_001_LONG:
                    score = (Long) msg.obj;
                    // A signed-out score is only logged here; nothing is kept for a later retry.
                    if (!isSignedIn()){
                        LogUtil.e("Please sign in to submitScore.");
                    }else {
                        LogUtil.i("score:" + score);
                        Games.Leaderboards.submitScore(getApiClient(),
                                LEADERBOARD_ID_001, score);
                    }
                    break;

                case SUBMIT_SCORE_002_LONG:
                    score = (Long) msg.obj;
                    if (!isSignedIn()){
                        LogUtil.e("Please sign in to submitScore.");
                    }else {
                        LogUtil.i("score:" + score);
                        Games.Leaderboards.submitScore(getApiClient(),
                                LEADERBOARD_ID_002, score);
                    }
                    break;

                case SUBMIT_SCORE_003_LONG:
                    score = (Long) msg.obj;
                    if (!isSignedIn()){
                        LogUtil.e("Please sign in to submitScore.");
                    }else {
                        LogUtil.i("score:" + score);
                        Games.Leaderboards.submitScore(getApiClient(),
                                LEADERBOARD_ID_003, score);
                    }
                    break;

                case SUBMIT_SCORE_LONG:
                    score = (Long) msg.obj;
                    if (!isSignedIn()){
                        LogUtil.e("Please sign in to submitScore.");
                    }else {
                        LogUtil.i("score:" + score);
                        Games.Leaderboards.submitScore(getApiClient(),
                                LEADERBOARD_ID, score);
                    }
                    break;

                case SUBMIT_SCORE_INT:
                    // Expects an Integer in msg.obj; it is unboxed and widened to long before
                    // submitting.
                    long score1 = (Integer) msg.obj;
                    if (!isSignedIn()){
                        LogUtil.e("Please sign in to submitScore.");
                    }else {
                        LogUtil.i("score:" + score1);
                        Games.Leaderboards.submitScore(getApiClient(),
                                LEADERBOARD_ID, score1);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The three screen requests are queued rather than run directly, so the sign-in check and
     * activity launch happen on mHandler's thread.
     */
    public static void onShowAchievementsRequested() {
        mHandler.sendEmptyMessage(SHOW_ACHIEVEMENTS_REQUESTED);
    }

    public static void onShowLeaderboardsRequested() {
        mHandler.sendEmptyMessage(SHOW_LEADERBOARDS_REQUESTED);
    }

    public static void showLeaderboardById() {
        mHandler.sendEmptyMessage(SHOW_LEADERBOARD_BYID);
    }

    /**
     * Highest score accepted for the default leaderboard. It starts at 0 and only ever rises, so
     * zero and negative scores are always rejected.
     */
    private static long lastAllScore;
    public static void submitLeaderboardDefault(long score) {
        // Example: with lastAllScore at 500, submitting 500 is rejected, while 650 is queued and,
        // if the player is signed in, becomes the new bar.
        if(score<=lastAllScore){
            LogUtil.e("Invalid score "+score);
            return;
        }
        Message msg = new Message();
        msg.what = SUBMIT_SCORE_LONG;
        // Autoboxed to Long, which the handler's cast relies on.
        msg.obj = score;
        // Recorded only while signed in, as the handler drops a signed-out score.
        if (isSignedIn())
            lastAllScore = score;
        mHandler.sendMessage(msg);
    }

    public static void submitLeaderboardDefaultByInt(int score) {
        // Widened to long, so int and long submissions share the same last-score check.
        submitLeaderboardDefault(score);
    }

    /**
     * Separate bar for leaderboard 001, starting at 0; submitLeaderboard2 and submitLeaderboard3
     * follow the same pattern, each with its own field.
     */
    private static long lastAllScore001;
    public static void submitLeaderboard1(long score) {
        if(score<=lastAllScore001){
            LogUtil.e("Invalid score "+score);
            return;
        }
        Message msg = new Message();
        msg.what = SUBMIT_SCORE_001_LONG;
        msg.obj = score;
        if (isSignedIn())
            lastAllScore001 = score;
        mHandler.sendMessage(msg);
    }

    public static void submitLeaderboard1ByInt(int score) {
        submitLeaderboard1(score);
    }

    private static long lastAllScore002;
    public static void submitLeaderboard2(long score) {
        if(score<=lastAllScore002){
            LogUtil.e("Invalid score "+score);
            return;
        }
        Message msg = new Message();
        msg.what = SUBMIT_SCORE_002_LONG;
        msg.obj = score;
        if (isSignedIn())
            lastAllScore002 = score;
        mHandler.sendMessage(msg);
    }

    public static void submitLeaderboard2ByInt(int score) {
        submitLeaderboard2(score);
    }

    private static long lastAllScore003;
    public static void submitLeaderboard3(long score) {
        if(score<=lastAllScore003){
            LogUtil.e("Invalid score "+score);
            return;
        }
        Message msg = new Message();
        msg.what = SUBMIT_SCORE_003_LONG;
        msg.obj = score;
        if (isSignedIn())
            lastAllScore003 = score;
        mHandler.sendMessage(msg);
    }

    public static void submitLeaderboard3ByInt(int score) {
        submitLeaderboard3(score);
    }

    /**
     * Needs both the helper and the activity, while onStop below needs only the helper.
     */
    public static void onStart() {
        if (mHelper != null && mActivity != null)
            mHelper.onStart(mActivity);
    }

    public static void onStop() {
        if (mHelper != null)
            mHelper.onStop();
    }

    /**
     * A null listener is ignored; otherwise it is stored and, once a helper exists, handed to it.
     * If this runs before initGameHelper, initGameHelper later overwrites it with its own
     * argument.
     */
    public static void setGameHelperListener(
            GameHelper.GameHelperListener listener) {
        if (listener != null) {
            mGameHelperListener = listener;
            if (mHelper != null)
                mHelper.setGameHelperListener(mGameHelperListener);
        }
    }

    /**
     * Forwards activity results to the helper; does nothing before a helper exists.
     */
    public static void onActivityResult(int requestCode, int responseCode,
                                        Intent intent) {
        if (mHelper != null)
            mHelper.onActivityResult(requestCode, responseCode, intent);
    }

    /**
     * Null before initialization; the handler calls the Games API only behind an isSignedIn check,
     * which is false in that case.
     */
    public static GoogleApiClient getApiClient() {
        return (mHelper != null) ? mHelper.getApiClient() : null;
    }

    public static boolean isSignedIn() {
        return (mHelper != null) ? mHelper.isSignedIn() : false;
    }

    public static void beginUserInitiatedSignIn() {
        if (mHelper != null)
            mHelper.beginUserInitiatedSignIn();
    }

    public static void signOut() {
        if (mHelper != null)
            mHelper.signOut();
    }

    public static void showAlert(String message) {
        if (mHelper != null)
            mHelper.makeSimpleDialog(message).show();
    }

    public static void showAlert(String title, String message) {
        if (mHelper != null)
            mHelper.makeSimpleDialog(title, message).show();
    }

    public static void enableDebugLog(boolean enabled) {
        if (mHelper != null)
            mHelper.enableDebugLog(enabled);
    }

    /**
     * Defaults when no helper exists: an empty invitation id here, hasSignInError reporting true,
     * and getSignInError returning null.
     */
    public static String getInvitationId() {
        return (mHelper != null) ? mHelper.getInvitationId() : "";
    }

    public static void reconnectClient() {
        if (mHelper != null)
            mHelper.reconnectClient();
    }

    public static boolean hasSignInError() {
        return (mHelper != null) ? mHelper.hasSignInError() : true;
    }

    public static GameHelper.SignInFailureReason getSignInError() {
        return (mHelper != null) ? mHelper.getSignInError() : null;
    }
}
