// Stand-in for the online leaderboard service; see README.md. It has no network: submitted scores
// are kept for the run under their leaderboard id, and a board is shown in a dialog.
package com.wiyun.game;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WiGame {
    private static final Map<String, List<Integer>> boards = new HashMap<>();
    private static Context context;

    public static void init(Context ctx, String appKey, String secretKey, boolean landscape,
            boolean hideToolbar) {
        context = ctx;
    }

    public static void destroy(Context ctx) {
        if (context == ctx) {
            context = null;
        }
    }

    public static void submitScore(String leaderboardId, int score, byte[] blob, boolean silent) {
        boards.computeIfAbsent(leaderboardId, k -> new ArrayList<>()).add(score);
    }

    /** Shows the board's scores, highest first. */
    public static void openLeaderboard(String leaderboardId) {
        List<Integer> scores = new ArrayList<>(boards.getOrDefault(leaderboardId, new ArrayList<>()));
        scores.sort((a, b) -> b - a);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < scores.size(); i++) {
            text.append(i + 1).append(". ").append(scores.get(i)).append('\n');
        }
        new AlertDialog.Builder(context)
                .setTitle(leaderboardId)
                .setMessage(scores.isEmpty() ? "No scores yet" : text.toString().trim())
                .setPositiveButton("OK", null)
                .show();
    }
}
