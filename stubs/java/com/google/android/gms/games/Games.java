/*
 * Stand-in for Play Games' leaderboards, which no registry here serves. It keeps each
 * leaderboard's best score in memory, so a run can read what was submitted.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final class Leaderboards {
        static final Map<String, Long> best = new HashMap<String, Long>();

        public static synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (client == null || !client.isConnected())
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            Long old = best.get(leaderboardId);
            if (old == null || score > old)
                best.put(leaderboardId, score);
        }

        public static synchronized Long getScore(String leaderboardId) {
            return best.get(leaderboardId);
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }
}
