/*
 * Holds what is particular to this game within the helpers: the MAX and AdMob unit ids and their
 * APS slots, the ad gate, a win record kept in the singleton, and a SQLite table of finished
 * games. It also holds the hooks that TOSLifecycle calls at launch, session start, foreground and
 * background. getInstance() rebuilds the object from JSON in "storedData" and reattaches the
 * prefs, and saveState() writes it back on each process stop. Each stop also schedules a one-day
 * reminder broadcast, which the next main-activity start cancels. migrateToTosSdk() and
 * handleDeleteDataRequest() move or wipe the record across the prefs, this object and the
 * database.
 */
package com.elvenor.helpers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvenor.sagadoku.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The game's own part of the helper SDK: its ad units, its ad gate, its record of finished games
 * (a SQLite table) and its hooks into the TOSLifecycle events. Singleton persisted as JSON in the
 * shared preferences, like TOSLegal and TOSAdalytics.
 */
public class TOSUniques implements Serializable {

    //region Ad units
    // The values equal the kSagadoku* string resources that MainActivity passes to TOSAdHelper.
    // AdMob ids contain "ca-app-pub", which routes them to AdMob; the MAX ids must not.
    public static final String APPLOVIN_INTERSTITIAL_ONRESUME = "5a1c0e7b2f9d4e01";
    private static final String APPLOVIN_INTERSTITIAL_NEWGAME = "5a1c0e7b2f9d4e02";
    private static final String APPLOVIN_INTERSTITIAL_GAMEWON = "5a1c0e7b2f9d4e03";
    private static final String APPLOVIN_REWARDED_CONTINUE = "5a1c0e7b2f9d4e04";
    public static final String APPLOVIN_BANNER_ID = "5a1c0e7b2f9d4e05";
    public static final String APPLOVIN_APPOPEN_ONRESUME = "5a1c0e7b2f9d4e06";

    public static final String ADMOB_INTERSTITIAL_ONRESUME = "ca-app-pub-1234567890123456/1000000001";
    private static final String ADMOB_INTERSTITIAL_NEWGAME = "ca-app-pub-1234567890123456/1000000002";
    private static final String ADMOB_INTERSTITIAL_GAMEWON = "ca-app-pub-1234567890123456/1000000003";
    private static final String ADMOB_REWARDED_CONTINUE = "ca-app-pub-1234567890123456/1000000004";
    public static final String ADMOB_BANNER_ID = "ca-app-pub-1234567890123456/1000000005";
    public static final String ADMOB_APPOPEN_ONRESUME = "ca-app-pub-1234567890123456/1000000006";

    // TOSAdHelper.prefetchAllFulls checks that these lists are unmodifiable.
    public static final List<String> allALInterstitialAdIds = Collections.unmodifiableList(Arrays.asList(
            APPLOVIN_INTERSTITIAL_ONRESUME, APPLOVIN_INTERSTITIAL_NEWGAME, APPLOVIN_INTERSTITIAL_GAMEWON));
    public static final List<String> allAMInterstitialAdIds = Collections.unmodifiableList(Arrays.asList(
            ADMOB_INTERSTITIAL_ONRESUME, ADMOB_INTERSTITIAL_NEWGAME, ADMOB_INTERSTITIAL_GAMEWON));
    public static final List<String> allALRewardedAdIds = Collections.unmodifiableList(Arrays.asList(
            APPLOVIN_REWARDED_CONTINUE));
    public static final List<String> allAMRewardedAdIds = Collections.unmodifiableList(Arrays.asList(
            ADMOB_REWARDED_CONTINUE));

    // Amazon APS slots. TOSAdHelper looks up the MAX banner, interstitials and rewarded units, and
    // only the AdMob banner; a unit without an entry gets no APS bid. App-open units have none.
    public static final Map<String, String> apsIdFromALId;
    public static final Map<String, String> apsIdFromAmId;
    static {
        // Both maps are built mutable in the static block and then wrapped, so lookups work from
        // class load on and no caller can add slots later.
        Map<String, String> al = new HashMap<>();
        al.put(APPLOVIN_BANNER_ID, "aps-slot-banner-320x50");
        al.put(APPLOVIN_INTERSTITIAL_ONRESUME, "aps-slot-interstitial-onresume");
        al.put(APPLOVIN_INTERSTITIAL_NEWGAME, "aps-slot-interstitial-newgame");
        al.put(APPLOVIN_INTERSTITIAL_GAMEWON, "aps-slot-interstitial-gamewon");
        al.put(APPLOVIN_REWARDED_CONTINUE, "aps-slot-rewarded-continue");
        apsIdFromALId = Collections.unmodifiableMap(al);

        Map<String, String> am = new HashMap<>();
        // The AdMob banner uses the same APS slot as the MAX banner, so both banners bid with one
        // slot.
        am.put(ADMOB_BANNER_ID, "aps-slot-banner-320x50");
        apsIdFromAmId = Collections.unmodifiableMap(am);
    }

    /**
     * A new mutable map for every unit of both mediators, each holding its "cShortName".
     * TOSAdHelper adds the state keys to each map.
     */
    public static Map<String, HashMap<String, Object>> createAdPlacementStatesSkeleton() {
        // Twelve entries, six per mediator. Short names repeat across mediators (both banners are
        // "banner"), so the unit id key is what tells them apart. A new map is built on each call,
        // so states never leak between skeletons.
        Map<String, HashMap<String, Object>> skeleton = new HashMap<>();
        putPlacement(skeleton, APPLOVIN_BANNER_ID, "banner");
        putPlacement(skeleton, APPLOVIN_INTERSTITIAL_ONRESUME, "inter_onresume");
        putPlacement(skeleton, APPLOVIN_INTERSTITIAL_NEWGAME, "inter_newgame");
        putPlacement(skeleton, APPLOVIN_INTERSTITIAL_GAMEWON, "inter_gamewon");
        putPlacement(skeleton, APPLOVIN_REWARDED_CONTINUE, "rewarded_continue");
        putPlacement(skeleton, APPLOVIN_APPOPEN_ONRESUME, "appopen_onresume");
        putPlacement(skeleton, ADMOB_BANNER_ID, "banner");
        putPlacement(skeleton, ADMOB_INTERSTITIAL_ONRESUME, "inter_onresume");
        putPlacement(skeleton, ADMOB_INTERSTITIAL_NEWGAME, "inter_newgame");
        putPlacement(skeleton, ADMOB_INTERSTITIAL_GAMEWON, "inter_gamewon");
        putPlacement(skeleton, ADMOB_REWARDED_CONTINUE, "rewarded_continue");
        putPlacement(skeleton, ADMOB_APPOPEN_ONRESUME, "appopen_onresume");
        return skeleton;
    }

    /**
     * A repeated unitId replaces the earlier placement map, so the ids listed above must all
     * differ.
     */
    private static void putPlacement(Map<String, HashMap<String, Object>> skeleton, String unitId, String shortName) {
        HashMap<String, Object> placement = new HashMap<>();
        placement.put("cShortName", shortName);
        skeleton.put(unitId, placement);
    }
    //endregion

    //region Game data keys
    // The game's keys in "storedData" (MainActivity's own file, the same one getSharedPrefs() gives).
    private static final String[] GAME_PREF_KEYS = {
            "intLevelCount", "intWinFlag", "intScore", "intScoreGoal",
            "intColor1Goal", "intColor2Goal", "intColor3Goal", "intColor4Goal",
            "intColor1Collected", "intColor2Collected", "intColor3Collected", "intColor4Collected",
            "intContinue", "intManualHighScore", "intTime", "intTotalTime", "startTime", "moveCount",
            "intNumberOfPiecesPlayed", "intNumberOfBlocksCompleted", "intNumberOfCellPiecesGenerated", "intNumberOfFreeCellLeft",
            "strLastBoardState", "strLastBoardTypeState", "strLastBoardCountState",
            "strHistoryPiece1", "strHistoryPiece2", "strHistoryPiece3",
            "strHistoryPieceColor1", "strHistoryPieceColor2", "strHistoryPieceColor3",
            "strHistoryPieceCount1", "strHistoryPieceCount2", "strHistoryPieceCount3",
            "boolHistoryPiecePlayed1", "boolHistoryPiecePlayed2", "boolHistoryPiecePlayed3",
            "boolPracticeFlag", "allowPracticeModeDuringGame", "changeScore", "puzzleDifficulty",
            "intMaxLevelCount", "intLevelsCreated",
            "isDarkMode", "isSound", "isVibrate", "isAnimations",
            "countDarkModeSettingChange", "countSoundSettingChange", "countVibrateSettingChange", "countAnimationsSettingChange",
            "devModeCounter", "isNotFirstGame", "lastGameWon", "isBannerEnabled", "loadCount", "NewGameFirst",
            "strGamePlaySettingLevel", "strGamePlaySettingSku", "strGamePlaySettingCard", "strGamePlaySettingScore",
            "strGamePlaySettingLimit", "strGamePlaySettingColor1", "strGamePlaySettingColor2", "strGamePlaySettingColor3",
            "strGamePlaySettingColor4", "strGamePlaySettingCount",
            "strGamePlaySettingPieceColorFactor", "strGamePlaySettingPieceNumberFactor",
            "strGamePlaySettingPieceDisableFactor", "strGamePlaySettingPieceDifficultyFactor",
            "NumberHelper", "intWrongCount", "intWrongCountTotal", "intDifficulty"
    };
    //endregion

    /* Singleton implementation */
    private static volatile TOSUniques sSoleInstance;

    /**
     * Gson's fromJson in loadState() builds through this constructor, and it passes because
     * getInstance() calls loadState() only while sSoleInstance is null.
     */
    private TOSUniques() {
        //Prevent from the reflection api.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked locking: the volatile field lets the outer check see a fully set instance,
     * and the inner check stops a second thread from loading again after the first has finished.
     */
    public static TOSUniques getInstance() {
        if (sSoleInstance == null) {
            synchronized (TOSUniques.class) {
                if (sSoleInstance == null) {
                    // loadState() may assign sSoleInstance from saved JSON; a fresh instance is
                    // made only when nothing was saved.
                    loadState();
                    if (sSoleInstance == null) {
                        sSoleInstance = new TOSUniques();
                    }

                    // prefs, editor and the skip set are excluded from the JSON and would be null
                    // after loading, so they are set here on both a loaded and a new instance. The
                    // skip set starts empty on each process launch.
                    sSoleInstance.prefs = TOSApplication.getSharedPrefs();
                    sSoleInstance.editor = sSoleInstance.prefs.edit();

                    // not persisted
                    sSoleInstance.adIdsToSkipForCachingAndRefresh = new HashSet<>();
                }
            }
        }
        return sSoleInstance;
    }

    /**
     * Deserialization returns the shared instance, so a deserialized stream never yields a second
     * TOSUniques.
     */
    protected TOSUniques readResolve() {
        TOSDebug.logC("readResolve()");
        return getInstance();
    }
    /* end of Singleton implementation */

    /* For persistence */
    @TOSExcludeFromGson
    private SharedPreferences prefs;
    @TOSExcludeFromGson
    private SharedPreferences.Editor editor;

    public void saveState() {
        TOSDebug.logC("saveState()");

        Gson gson = new GsonBuilder().setExclusionStrategies(new TOSGsonExclusionStrategy()).create();
        // Gson skips static fields, such as the ad ids and sSoleInstance, and the excluded fields,
        // so only the win record and the current-game counters are written.
        String sSoleInstanceString = gson.toJson(sSoleInstance);

        editor.putString("TOSUniques-sSoleInstance-Object", sSoleInstanceString);
        // commit() is synchronous, so the record is on disk before handleLifecycleOnStop goes on
        // to schedule the reminder.
        editor.commit();
    }

    public static void loadState() {
        TOSDebug.logC("loadState()");

        Gson gson = new GsonBuilder().setExclusionStrategies(new TOSGsonExclusionStrategy()).create();
        // Needs the application context already set, since getSharedPrefs() returns null before
        // that.
        String savedState = TOSApplication.getSharedPrefs().getString("TOSUniques-sSoleInstance-Object", "");

        // An empty string means nothing was saved; sSoleInstance then stays null, and
        // getInstance() constructs a new instance.
        if (!savedState.equals("")) {
            TOSDebug.logC("loadState() loaded from saved state");
            // Fields absent from the JSON keep the constructor defaults, so a field missing from
            // an older save loads as 0.
            sSoleInstance = gson.fromJson(savedState, TOSUniques.class);
        }
    }

    /** API below **/

    // lifetime record
    public int cLTGamesWon;
    /**
     * The win count and streak change in gameEnded(), and the best score in saveGameToDatabase().
     * All three are persisted with the object.
     */
    public int cWinStreak;
    public int cLTBestScore;

    // current game, set by MainActivity
    public int cCurrentBlocksRemoved;
    public int cCurrentCellPiecesGenerated;
    public int cCurrentCellsOpen;
    public int cCurrentCellsFilled;

    // Set when a game-won interstitial shows, so the next new-game interstitial is skipped.
    @TOSExcludeFromGson
    public boolean gameWonInterstitialJustShown;

    // Units that prefetch and the stale refresh leave alone. A HashSet, because contains(null) is
    // asked when an app-open id is null.
    @TOSExcludeFromGson
    public Set<String> adIdsToSkipForCachingAndRefresh;

    //region Ads
    /**
     * Ads (except the rewarded continue, which the player asks for) start once the player has
     * finished a first game. MainActivity sets "isNotFirstGame" at the end of the first game.
     */
    public boolean adGateSatisfied() {
        // Defaults to false, so on a fresh install, or after handleDeleteDataRequest removes the
        // key, the gate stays closed until the first game ends.
        return prefs.getBoolean("isNotFirstGame", false);
    }

    public boolean bannerEnabled() {
        // Defaults to true, so the banner shows until the game stores false.
        // handleDeleteDataRequest also clears this key, which turns the banner back on.
        return prefs.getBoolean("isBannerEnabled", true);
    }

    /**
     * Ignores all four ad arguments and returns true, so no on-resume full ad is held back here.
     */
    public boolean showThisOnResumeFull(InterstitialAd amInterstitialAd, MaxInterstitialAd alInterstitialAd, AppOpenAd amAppOpenAd, MaxAppOpenAd alAppOpenAd) {
        TOSDebug.logC("showThisOnResumeFull()");
        return true;
    }

    public void mediatorInitAndStartupFinished() {
        TOSDebug.logC("mediatorInitAndStartupFinished()");
        // Nothing else requests the first banner on a cold launch.
        TOSAdHelper.getInstance().restartBanners(false);
    }

    public void enableDoNotSell() {
        TOSDebug.logC("enableDoNotSell()");
        // Passes the application context, so it works whether or not an activity exists.
        AppLovinPrivacySettings.setDoNotSell(true, TOSApplication.getAppContext());
    }

    public void disableDoNotSell() {
        TOSDebug.logC("disableDoNotSell()");
        AppLovinPrivacySettings.setDoNotSell(false, TOSApplication.getAppContext());
    }
    //endregion

    //region Analytics
    // Values must be Integer/Long/Double/BigDecimal/String (TOSUtilities.analyticsMapToBundle).
    public Map<String, Object> uniqueAdalytics2EventParams() {
        // Level and difficulty are read live from the game's prefs, with 1 and 0 as defaults when
        // the game has not stored them. Every value is an Integer, so all are accepted by
        // analyticsMapToBundle.
        Map<String, Object> params = new HashMap<>();
        params.put("cPuzzleDifficulty", prefs.getInt("puzzleDifficulty", 1));
        params.put("cLevel", prefs.getInt("intLevelCount", 0));
        params.put("cLTBestScore", cLTBestScore);
        params.put("cLTGamesWon", cLTGamesWon);
        params.put("cWinStreak", cWinStreak);
        params.put("cCurrentBlocksRemoved", cCurrentBlocksRemoved);
        params.put("cCurrentCellsOpen", cCurrentCellsOpen);
        params.put("cCurrentCellsFilled", cCurrentCellsFilled);
        return params;
    }

    public Collection<String> getUniqueKeywords() {
        // Each keyword has the form "name:value", for example "level:7" or "adGateSatisfied:YES",
        // and all are built at call time.
        ArrayList<String> keywords = new ArrayList<>();
        keywords.add("puzzleDifficulty:" + prefs.getInt("puzzleDifficulty", 1));
        keywords.add("level:" + prefs.getInt("intLevelCount", 0));
        keywords.add("cLTBestScore:" + cLTBestScore);
        keywords.add("cLTGamesWon:" + cLTGamesWon);
        keywords.add("cWinStreak:" + cWinStreak);
        keywords.add("adGateSatisfied:" + (adGateSatisfied() ? "YES" : "NO"));
        return keywords;
    }
    //endregion

    //region Game record
    private static final String DB_NAME = "games.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. A higher number
     * makes it run onUpgrade, which is where any schema change has to go.
     */
    private static final int DB_VERSION = 1;
    private static final String GAMES_TABLE = "finished_games";

    @TOSExcludeFromGson
    private GamesDbHelper dbHelper;

    private static class GamesDbHelper extends SQLiteOpenHelper {
        GamesDbHelper(Context context) {
            // Only keeps the context and names; the file is not opened until a database is
            // requested.
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * IF NOT EXISTS makes the statement harmless if the table is already there. AUTOINCREMENT
         * keeps SQLite from reusing row ids after deletes.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // end_time is in microseconds (TOSUtilities.NOW_MICROS).
            db.execSQL("CREATE TABLE IF NOT EXISTS " + GAMES_TABLE + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "end_time INTEGER NOT NULL, "
                    + "score INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Built lazily with the application context on first use. handleDeleteDataRequest nulls it, so
     * the next call builds a fresh helper.
     */
    private GamesDbHelper gamesDb() {
        if (dbHelper == null) {
            dbHelper = new GamesDbHelper(TOSApplication.getAppContext());
        }
        return dbHelper;
    }

    public void createDbIfNotExist() {
        TOSDebug.logC("createDbIfNotExist()");
        // Opening for writing creates the file and the table when missing.
        gamesDb().getWritableDatabase();
    }

    /**
     * Records the game that just ended (won, lost or abandoned) with the score MainActivity keeps
     * in "storedData".
     */
    public void saveGameToDatabase() {
        // Defaults to 0 when the game has not stored a score, and such a game is recorded as a 0
        // row.
        int score = prefs.getInt("intScore", 0);

        ContentValues values = new ContentValues();
        values.put("end_time", TOSUtilities.NOW_MICROS());
        values.put("score", score);
        // insert returns -1 on failure instead of throwing, and that value only reaches the log.
        long rowId = gamesDb().getWritableDatabase().insert(GAMES_TABLE, null, values);
        TOSDebug.logC("saveGameToDatabase() row " + rowId + ": " + values);

        // The new best is held only in memory until saveState(). For example, a best of 1200 and a
        // score of 1500 give 1500, while a score of 900 leaves 1200.
        if (score > cLTBestScore) {
            cLTBestScore = score;
        }
    }

    public int dbGetBestScoreAllTime() {
        // MAX over no rows is NULL, so IFNULL gives 0 when no game is stored.
        Cursor cursor = gamesDb().getReadableDatabase().rawQuery("SELECT IFNULL(MAX(score), 0) FROM " + GAMES_TABLE, null);
        try {
            // An aggregate query always yields exactly one row, so moveToFirst succeeds even on an
            // empty table.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            // finally closes the cursor on every path, including the return above.
            cursor.close();
        }
    }

    public void newGameStarted() {
        TOSDebug.logC("newGameStarted()");
    }

    /**
     * Reached at every game end, won or lost. MainActivity stores "intWinFlag" (1 won, 9 lost)
     * before the end animation calls this.
     */
    public void gameEnded() {
        // Only 1 counts as a win; 9, or 0 when nothing was stored, resets the streak and leaves
        // cLTGamesWon unchanged. For example, a streak of 3 followed by a loss gives 0, and the
        // next win gives 1.
        if (prefs.getInt("intWinFlag", 0) == 1) {
            cLTGamesWon++;
            cWinStreak++;
        } else {
            cWinStreak = 0;
        }
        TOSDebug.logC("gameEnded() cLTGamesWon: " + cLTGamesWon + " cWinStreak: " + cWinStreak);
    }

    /** Deletes the game's data: its keys in "storedData", the games database and this record. */
    public void handleDeleteDataRequest() {
        TOSDebug.logC("handleDeleteDataRequest()");
        // Removes only the listed game keys, so the helpers' own entries in "storedData" stay.
        for (String key : GAME_PREF_KEYS) {
            editor.remove(key);
        }
        // commit() is synchronous, so the keys are gone before the database is deleted.
        editor.commit();

        // The helper is closed and dropped first so that no open connection holds the file. The
        // next gamesDb() call then builds a new helper and an empty table.
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        TOSApplication.getAppContext().deleteDatabase(DB_NAME);

        // Every persisted field is reset, and saveState() then overwrites the saved JSON, so
        // loadState() cannot bring the old record back.
        cLTGamesWon = 0;
        cWinStreak = 0;
        cLTBestScore = 0;
        cCurrentBlocksRemoved = 0;
        cCurrentCellPiecesGenerated = 0;
        cCurrentCellsOpen = 0;
        cCurrentCellsFilled = 0;
        saveState();
    }
    //endregion

    //region Lifecycle hooks
    /** True only when "storedData" holds none of the game's keys, i.e. the game never ran here. */
    public static boolean isFirstOpenOnlyUseInTOSLifecycleMainApplicationOnCreateMethod() {
        // Any one key present means the game has run before; for example, a stored "isSound" alone
        // gives false. This needs the application context, since getSharedPrefs() is null without
        // it.
        SharedPreferences storedData = TOSApplication.getSharedPrefs();
        for (String key : GAME_PREF_KEYS) {
            if (storedData.contains(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes over the game's record from the previous helpers' TOSUniques state, and every field
     * that TOSLegal and TOSAnalytics keep under the same names from theirs (all blanked before
     * these singletons loaded).
     */
    public void migrateToTosSdk(String analyticsJson, String uniquesJson, String legalJson) {
        TOSDebug.logC("migrateToTosSdk() uniques: " + uniquesJson);
        // Each JSON is skipped when empty, and each singleton is saved right after its takeover.
        // Legal and analytics go first, through getInstance(), which loads or creates them.
        if (!legalJson.equals("")) {
            takeOverFields(legalJson, TOSLegal.getInstance());
            TOSLegal.getInstance().saveState();
        }
        if (!analyticsJson.equals("")) {
            takeOverFields(analyticsJson, TOSAnalytics.getInstance());
            TOSAnalytics.getInstance().saveState();
        }
        if (!uniquesJson.equals("")) {
            // Only the three record fields are copied, and a key missing from the old JSON leaves
            // the current value.
            JsonObject old = JsonParser.parseString(uniquesJson).getAsJsonObject();
            if (old.has("cLTGamesWon")) {
                cLTGamesWon = old.get("cLTGamesWon").getAsInt();
            }
            if (old.has("cWinStreak")) {
                cWinStreak = old.get("cWinStreak").getAsInt();
            }
            if (old.has("cLTBestScore")) {
                cLTBestScore = old.get("cLTBestScore").getAsInt();
            }
            saveState();
        }
    }

    /** Reads the saved JSON into the live singleton: fields it does not name keep their values. */
    @SuppressWarnings("unchecked")
    private static <T> void takeOverFields(String json, T instance) {
        // The InstanceCreator hands Gson the live object instead of a new one, so the JSON's
        // fields are written into it in place. The returned object is that same instance, so it is
        // not kept.
        new GsonBuilder().setExclusionStrategies(new TOSGsonExclusionStrategy())
                .registerTypeAdapter(instance.getClass(), (InstanceCreator<T>) type -> instance).create()
                .fromJson(json, (Class<T>) instance.getClass());
    }

    public void handleStartOfSession() {
        TOSDebug.logC("handleStartOfSession()");
    }

    public void handleMainActivityOnStart() {
        TOSDebug.logC("handleMainActivityOnStart()");
        // The game is back, so the pending reminder is dropped.
        AlarmManager alarmManager = (AlarmManager) TOSApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
        // AlarmManager matches on the PendingIntent's request code and intent, without comparing
        // extras, so this cancels the alarm set in handleLifecycleOnStop.
        alarmManager.cancel(reminderPendingIntent());
    }

    // saves globals to disk upon leaving the app
    public void handleLifecycleOnStop() {
        TOSDebug.logC("handleLifecycleOnStop()");
        saveState();

        // One reminder, REMINDER_DELAY_MILLIS after the game went to the background. Scheduling
        // again replaces the pending one (same PendingIntent).
        AlarmManager alarmManager = (AlarmManager) TOSApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. With the one-day delay, a stop at
        // noon schedules the reminder for noon the next day.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + REMINDER_DELAY_MILLIS, reminderPendingIntent());
    }

    public void firstSeshSDKsInitialized() {
        TOSDebug.logC("firstSeshSDKsInitialized()");
    }

    public void firstTOSSDKSeshSDKsInitialized() {
        TOSDebug.logC("firstTOSSDKSeshSDKsInitialized()");
    }

    public void initUniqueNonAdSDKs() {
        TOSDebug.logC("initUniqueNonAdSDKs()");
        // Creates the channel the reminder posts to; it must exist before a notification on
        // REMINDER_CHANNEL_ID is shown.
        TOSNotifications.createNotificationChannel(TOSApplication.getAppContext(), REMINDER_CHANNEL_ID, "Reminders", "Reminders to come back and play", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public void initUniqueAdSDKs() {
        TOSDebug.logC("initUniqueAdSDKs()");
    }

    public void initRemoteControl() {
        TOSDebug.logC("initRemoteControl()");
        // The defaults come from the app's XML resource and are turned into a map before remote
        // config starts.
        TOSRemoteConfig.getInstance().initRemoteConfig(TOSRemoteConfig.getInstance().xmlDefaultsToMap(R.xml.remote_config_defaults));
    }
    //endregion

    //region Reminders
    private static final String REMINDER_CHANNEL_ID = "tos_reminders";
    private static final int REMINDER_NOTIF_ID = 1;
    private static final int REMINDER_REQUEST_CODE = 1;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day; the L suffix keeps the multiplication
     * in long.
     */
    private static final long REMINDER_DELAY_MILLIS = 24L * 60L * 60L * 1000L;

    // TOSNotifications picks one of its texts for the "|RANDOM|" title and content.
    private PendingIntent reminderPendingIntent() {
        Context context = TOSApplication.getAppContext();
        Intent intent = new Intent(context, TOSNotifications.class);
        intent.putExtra(TOSNotifications.INTENT_NOTIF_TITLE_KEY, "|RANDOM|");
        intent.putExtra(TOSNotifications.INTENT_NOTIF_CONTENT_KEY, "|RANDOM|");
        intent.putExtra(TOSNotifications.INTENT_NOTIF_NOTIF_ID_KEY, REMINDER_NOTIF_ID);
        intent.putExtra(TOSNotifications.INTENT_NOTIF_CHANNEL_ID_KEY, REMINDER_CHANNEL_ID);
        // The same request code and intent give the same PendingIntent each time, and
        // FLAG_UPDATE_CURRENT refreshes its extras. FLAG_IMMUTABLE is required for PendingIntents
        // on recent Android versions.
        return PendingIntent.getBroadcast(context, REMINDER_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
    //endregion
}
