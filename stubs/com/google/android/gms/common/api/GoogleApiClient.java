/*
 * Stand-in for Google Play services' GoogleApiClient (play-services-games is served by no
 * registry here). Sign-in is the device's matter: connect() succeeds when the device holds a
 * "com.google" account, and otherwise fails with SIGN_IN_REQUIRED, resolved by adding one.
 */
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashSet;
import java.util.Set;

public class GoogleApiClient {
    private static final String ACCOUNT_TYPE = "com.google";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failedListener;
        private final Set<Api> apis = new HashSet<>();

        public Builder(Context context, ConnectionCallbacks callbacks,
                       OnConnectionFailedListener failedListener) {
            this.context = context;
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder builder;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        this.builder = builder;
    }

    /**
     * Unlike Play services, whose connect() returns at once and reports later through the
     * callbacks, this stub calls onConnected or onConnectionFailed before returning, deciding only
     * by whether a com.google account is on the device.
     */
    public void connect() {
        if (connected)
            return;
        if (AccountManager.get(builder.context).getAccountsByType(ACCOUNT_TYPE).length == 0) {
            Intent addAccount = new Intent(Settings.ACTION_ADD_ACCOUNT)
                    .putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[]{ACCOUNT_TYPE});
            builder.failedListener.onConnectionFailed(
                    new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, addAccount));
            return;
        }
        connected = true;
        builder.callbacks.onConnected(null);
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public boolean hasConnectedApi(Api api) {
        return connected && builder.apis.contains(api);
    }
}
