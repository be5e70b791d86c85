/*
 * Stand-in for Google Play services' games client (play-services-games is served by no registry
 * here): leaderboards keep each board's best score on this device, and the screens are intents
 * that carry what they would show.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final Api API = new Api();
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
    public static final String EXTRA_BEST_SCORE = "com.google.android.gms.games.BEST_SCORE";

    private static void requireConnected(GoogleApiClient client) {
        if (client == null || !client.hasConnectedApi(API))
            throw new IllegalStateException("GoogleApiClient is not connected with Games.API");
    }

    private static Intent screen(GoogleApiClient client, String action) {
        requireConnected(client);
        return new Intent(action);
    }

    public static final class Leaderboards {
        private static final Map<String, Long> best = new HashMap<>();

        /**
         * Play services sends the score to the games servers; this stub sends nothing and only
         * keeps each board's highest score in a static map, which getLeaderboardIntent reads.
         */
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            requireConnected(client);
            best.merge(leaderboardId, score, Math::max);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return screen(client, "com.google.android.gms.games.VIEW_LEADERBOARD")
                    .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                    .putExtra(EXTRA_BEST_SCORE, best.getOrDefault(leaderboardId, 0L).longValue());
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return screen(client, "com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }

    public static final class Achievements {
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return screen(client, "com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}
