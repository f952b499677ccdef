package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.elvenor.helpers.TOSUniques;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 15: every finished game (won, lost or abandoned) is stored through the game's own end of
 * game, the best score comes back from the record, and only won games count as wins.
 */
public class GameRecordTest extends GameTestBase {

    @Test
    public void aWonGameIsStoredAndTheBestScoreReadBack() throws Exception {
        start();
        winWithTheNextMove();
        int score = MainActivity.intScore;
        assertTrue(score >= storedData().getInt("intScoreGoal", 0));

        assertEquals(List.of(List.of(score, 1, 1)), games());
        assertEquals(1, TOSUniques.getInstance().cLTGamesWon);
        assertEquals(1, TOSUniques.getInstance().cWinStreak);
        assertEquals(score, TOSUniques.getInstance().dbGetBestScoreAllTime());
        Bundle params = lastEvent("cCardStarted");
        assertEquals(score, params.getLong("cLTBestScore"));
        assertEquals(1L, params.getLong("cLTGamesWon"));

        restartProcess();
        assertEquals(score, TOSUniques.getInstance().dbGetBestScoreAllTime());
        assertEquals(1, TOSUniques.getInstance().cLTGamesWon);
    }

    @Test
    public void aLostGameIsStoredButDoesNotCountAsAWin() {
        start();
        winWithTheNextMove();
        int bestScore = MainActivity.intScore;
        MainActivity.btnNewGame.performClick(); // after a win the next level starts at once
        idle(1000);
        assertEquals(2, MainActivity.intLevelCount);

        // no piece fits on a full board: level 2 has no continue, so the game is lost
        for (Cell cell : activity.arraySudokuBoard) {
            cell.isCellFilled = true;
        }
        drag(10, 10, 20, 20);
        idle(5000);

        List<List<Integer>> games = games();
        assertEquals(2, games.size());
        assertEquals(List.of(2, 9), games.get(1).subList(1, 3));
        assertEquals(1, TOSUniques.getInstance().cLTGamesWon);
        assertEquals(0, TOSUniques.getInstance().cWinStreak);
        assertEquals(bestScore, TOSUniques.getInstance().dbGetBestScoreAllTime());
    }

    @Test
    public void anAbandonedGameIsStoredWhenTheLevelIsRestarted() {
        start();
        placeFirstPiece();
        int score = MainActivity.intScore;
        assertTrue(score > 0);

        MainActivity.btnNewGame.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Restart Level 1", shadowOf(menu).getItems()[0].toString());
        shadowOf(menu).clickOnItem(0);
        idle(1000);

        assertEquals(List.of(List.of(score, 1, -1)), games());
        assertEquals(0, TOSUniques.getInstance().cLTGamesWon);
        assertEquals(score, TOSUniques.getInstance().dbGetBestScoreAllTime());
        assertEquals(0, MainActivity.intScore);
    }

    // --- helpers ---

    /** The player has collected the level's colours and is one point short of its score goal. */
    private void winWithTheNextMove() {
        MainActivity.intColor1Collected = MainActivity.intColor1Goal;
        MainActivity.intColor2Collected = MainActivity.intColor2Goal;
        MainActivity.intColor3Collected = MainActivity.intColor3Goal;
        MainActivity.intColor4Collected = MainActivity.intColor4Goal;
        MainActivity.intScore = storedData().getInt("intScoreGoal", 0) - 1;
        placeFirstPiece();
        idle(5000); // the end animation and the win screen
    }

    /** Drags the first piece of the tray so that its 5x5 box is centred on the empty board. */
    private void placeFirstPiece() {
        float fromX = (float) (activity.originPiece1X + activity.masterPieceCellSize * 2.5);
        float fromY = (float) (activity.originPiece1Y + activity.masterPieceCellSize * 2.5);
        float toX = (float) (activity.originBoardX + activity.sizeBoardX / 2);
        float toY = (float) (activity.originBoardY + activity.sizeBoardY / 2
                + MainActivity.pieceOffsetFromTouch - activity.cellWidth * 2.5);
        drag(fromX, fromY, toX, toY);
    }

    /** Score, level and win flag of each stored game, oldest first. */
    private static List<List<Integer>> games() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("games.db").getPath();
        List<List<Integer>> rows = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT score, level, win_flag FROM finished_games ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                rows.add(List.of(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)));
            }
        }
        return rows;
    }

    private static Bundle lastEvent(String name) {
        Bundle params = null;
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents()) {
            if (event.name.equals(name)) {
                params = event.params;
            }
        }
        assertTrue(name + " was not sent", params != null);
        return params;
    }
}
