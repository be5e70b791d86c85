/*
 * setup builds the GoogleApiClient with this object as both connection callback and failure
 * listener, so it must run before onStart, onStop, beginUserInitiatedSignIn, signOut or
 * reconnectClient, which use mClient without a null check. A connection starts from onStart or
 * from beginUserInitiatedSignIn, and only the latter may launch a resolution activity under
 * RC_RESOLVE, whose answer returns through onActivityResult. Results reach the listener through
 * onConnected or fail, which also clear or set the stored failure.
 */
package com.telneria.gpgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.telneria.sdk.util.LogUtil;

/** Signs the user in to the games client and keeps the connection across onStart and onStop. */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Bit flag matched against the constructor's mask; it is the only bit setup checks, so a mask
     * without it builds a client with no API.
     */
    public static final int CLIENT_GAMES = 1;

    /**
     * onActivityResult ignores every other request code, so results of the host's own activities
     * pass through untouched.
     */
    static final int RC_RESOLVE = 9001;
    /** The activity result code of a failure that no activity answered. */
    static final int NO_ACTIVITY_RESULT = -100;
    static final String EXTRA_INVITATION_ID = "invitation_id";

    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    public static class SignInFailureReason {
        private final int serviceErrorCode;
        private final int activityResultCode;

        SignInFailureReason(int serviceErrorCode, int activityResultCode) {
            this.serviceErrorCode = serviceErrorCode;
            this.activityResultCode = activityResultCode;
        }

        public int getServiceErrorCode() {
            return serviceErrorCode;
        }

        public int getActivityResultCode() {
            return activityResultCode;
        }
    }

    private Activity mActivity;
    private final int mClientsToUse;
    private GoogleApiClient mClient;
    private GameHelperListener mListener;
    /**
     * With the default 3 and no sign-in yet, onStart connects on its first three calls (counter 0,
     * 1 and 2 are below 3) and not after; a success sets mConnectOnStart and the counter is
     * skipped from then on.
     */
    private int mMaxAutoSignInAttempts = 3;
    private int mAutoSignInAttempts;
    /** The user signed in and has not signed out since. */
    private boolean mConnectOnStart;
    private boolean mUserInitiated;
    /**
     * Read by onActivityResult when a resolution is not accepted, so it holds the failure that
     * started that resolution.
     */
    private ConnectionResult mConnectionResult;
    private SignInFailureReason mSignInFailure;
    private String mInvitationId;
    private boolean mDebugLog;

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
        mClientsToUse = clientsToUse;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
        if ((mClientsToUse & CLIENT_GAMES) != 0)
            builder.addApi(Games.API);
        mClient = builder.build();
    }

    public void setGameHelperListener(GameHelperListener listener) {
        mListener = listener;
    }

    public void setMaxAutoSignInAttempts(int max) {
        mMaxAutoSignInAttempts = max;
    }

    public void onStart(Activity activity) {
        mActivity = activity;
        // The || short-circuits, so the attempt counter only grows while no sign-in is remembered.
        if (mConnectOnStart || mAutoSignInAttempts++ < mMaxAutoSignInAttempts) {
            debugLog("onStart: connecting");
            mClient.connect();
        }
    }

    /**
     * mConnectOnStart is kept, so the next onStart reconnects a user who had signed in.
     */
    public void onStop() {
        mClient.disconnect();
    }

    public void beginUserInitiatedSignIn() {
        debugLog("beginUserInitiatedSignIn");
        // Lets the next onConnectionFailed launch one resolution; this connect ignores the
        // automatic-attempt limit.
        mUserInitiated = true;
        mClient.connect();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_RESOLVE)
            return;
        debugLog("onActivityResult: resolution result " + resultCode);
        // RESULT_OK retries the connection; any other code, such as a cancel, is reported with the
        // stored service error and that result code.
        if (resultCode == Activity.RESULT_OK)
            mClient.connect();
        else
            fail(new SignInFailureReason(mConnectionResult.getErrorCode(), resultCode));
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        debugLog("onConnected");
        mSignInFailure = null;
        mConnectOnStart = true;
        if (connectionHint != null)
            mInvitationId = connectionHint.getString(EXTRA_INVITATION_ID);
        if (mListener != null)
            mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        debugLog("onConnectionFailed: " + result.getErrorCode());
        mConnectionResult = result;
        if (mUserInitiated && result.hasResolution()) {
            // One resolution a request: a failure after it is final.
            mUserInitiated = false;
            try {
                result.startResolutionForResult(mActivity, RC_RESOLVE);
                return;
            } catch (IntentSender.SendIntentException e) {
                // When the resolution cannot start, control falls through to fail below.
                LogUtil.e(e.getMessage());
            }
        }
        fail(new SignInFailureReason(result.getErrorCode(), NO_ACTIVITY_RESULT));
    }

    private void fail(SignInFailureReason reason) {
        mUserInitiated = false;
        mSignInFailure = reason;
        if (mListener != null)
            mListener.onSignInFailed();
    }

    public boolean isSignedIn() {
        // The null check lets this be called before setup, answering false.
        return mClient != null && mClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    public void signOut() {
        // With this cleared, onStart falls back to the attempt counter, which may already be used
        // up, so a signed-out user may not be reconnected automatically.
        mConnectOnStart = false;
        mClient.disconnect();
    }

    public void reconnectClient() {
        mClient.reconnect();
    }

    public boolean hasSignInError() {
        return mSignInFailure != null;
    }

    public SignInFailureReason getSignInError() {
        return mSignInFailure;
    }

    public String getInvitationId() {
        return mInvitationId;
    }

    public AlertDialog makeSimpleDialog(String message) {
        return new AlertDialog.Builder(mActivity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    public AlertDialog makeSimpleDialog(String title, String message) {
        AlertDialog dialog = makeSimpleDialog(message);
        dialog.setTitle(title);
        return dialog;
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    private void debugLog(String message) {
        if (mDebugLog)
            LogUtil.d("GameHelper: " + message);
    }
}
