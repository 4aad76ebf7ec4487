/*
 * Holds every client setting as a public static field and stores them in arrowutil.json, using
 * Gson. The private ConfigData class mirrors those fields one for one and is the only type
 * serialized. save copies the statics into a new ConfigData through createData and writes it. load
 * parses the file into a ConfigData and copies it back through applyFromData. Each setting so
 * lives in four places that must be kept in step: the static field, the ConfigData field, and one
 * line in each of the two copy methods.
 */
package net.pridevo.arrowutil.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.pridevo.arrowutil.client.ArrowutilClient;

/**
 * Configuration system for ArrowUtil mod.
 * Stores all settings with JSON persistence.
 */
@Environment(EnvType.CLIENT)
public class ArrowUtilConfig {
    /**
     * Pretty printing writes each key on its own indented line, which keeps the file readable for
     * hand editing. The keys are ConfigData's field names.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, when the class is initialized, by appending the file name to the config
     * directory that Fabric Loader reports.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("arrowutil.json");

    // Trails settings
    public static boolean trailsEnabled = true;
    public static int playerTrailColor = 0x00FF00;     // Your fired arrows - GREEN
    public static int allyTrailColor = 0x0088FF;        // Other players' and friendly mobs' arrows - BLUE
    public static int enemyTrailColor = 0xFF0000;       // Hostile mobs' arrows - RED
    public static int trailMaxPoints = 60;
    /**
     * Measured in seconds as a float, unlike the tick counts used for the display durations below.
     */
    public static float trailLingerSeconds = 5.0f;
    public static boolean trailLingerOnDestroy = false;

    // You Hit It settings
    public static boolean youHitItEnabled = true;
    public static int youHitItDisplayDuration = 40; // ticks (2 seconds)
    public static boolean youHitItShowDistance = true;
    public static boolean youHitItShowDamage = false;

    // Where'd Your Last Shot Go? settings
    public static boolean lastShotEnabled = true;
    public static int lastShotDuration = 100; // ticks (5 seconds)
    public static float lastShotOpacity = 0.4f;
    public static boolean lastShotShowAngle = true;
    public static boolean lastShotShowStrength = true;

    // Surgical Shot Stats settings
    public static boolean statsEnabled = true;
    public static boolean statsShowAngle = true;
    public static boolean statsShowStrength = true;
    public static boolean statsUseProgressBars = true;
    public static int statsXOffset = 60; // Distance from center, pixels
    public static int statsYOffset = 0;  // Vertical adjustment, pixels
    public static int statsBarWidth = 50;
    public static int statsBarHeight = 5;

    // Path Prediction settings
    public static boolean pathPredictionEnabled = true;
    /**
     * Like the trail colours, written as a 0xRRGGBB value with the top byte zero.
     */
    public static int pathPredictionColor = 0xFFFF00;
    public static int pathPredictionPoints = 30;
    public static float pathPredictionMaxTime = 3.0f;

    // Missing Arrow Recovery settings
    public static boolean recoveryHighlightEnabled = true;
    public static int recoveryHighlightColor = 0x00FFFF;
    public static float recoveryHighlightRange = 16.0f;
    public static boolean recoveryHighlightOnlyOwned = true;
    public static int recoveryHighlightMaxArrows = 10;

    // Ghost Bow Helper settings
    public static boolean lastShotHelperEnabled = true;
    public static int lastShotHelperGuideColor = 0xFFAA00;    // Amber - guide pitch/yaw
    public static int lastShotHelperMatchColor = 0x00FF00;    // Green - inside tolerance
    public static int lastShotHelperGhostColor = 0xFFAA00;    // Amber - ghost trajectory
    public static float lastShotHelperTolerance = 3.0f;       // degrees
    public static boolean lastShotHelperShowDirectionIndicator = true;  // corner compass
    public static boolean lastShotHelperShowAngleDiff = true;   // pitch/yaw delta text
    public static boolean lastShotHelperShowGhostTrajectory = true;

    /**
     * Gson builds this class through its no-argument constructor before filling in the keys it
     * finds. Any key absent from the file therefore keeps the initializer here, not the static
     * field's current value. These initializers must match the static defaults above, or a partial
     * file would move a setting to a different default. Renaming a field changes its JSON key, and
     * an older file's value under the old name is then ignored.
     */
    @Environment(EnvType.CLIENT)
    private static class ConfigData {
        // Trails
        boolean trailsEnabled = true;
        int playerTrailColor = 0x00FF00;   // GREEN default for your arrows
        int allyTrailColor = 0x0088FF;      // BLUE default for ally arrows
        int enemyTrailColor = 0xFF0000;     // RED default for enemy arrows
        int trailMaxPoints = 60;
        float trailLingerSeconds = 5.0f;
        boolean trailLingerOnDestroy = false;

        // You Hit It
        boolean youHitItEnabled = true;
        int youHitItDisplayDuration = 40;
        boolean youHitItShowDistance = true;
        boolean youHitItShowDamage = false;

        // Last Shot
        boolean lastShotEnabled = true;
        int lastShotDuration = 100;
        float lastShotOpacity = 0.4f;
        boolean lastShotShowAngle = true;
        boolean lastShotShowStrength = true;

        // Stats
        boolean statsEnabled = true;
        boolean statsShowAngle = true;
        boolean statsShowStrength = true;
        boolean statsUseProgressBars = true;
        int statsXOffset = 60;
        int statsYOffset = 0;
        int statsBarWidth = 50;
        int statsBarHeight = 5;

        // Path Prediction
        boolean pathPredictionEnabled = true;
        int pathPredictionColor = 0xFFFF00;
        int pathPredictionPoints = 30;
        float pathPredictionMaxTime = 3.0f;

        // Recovery Highlight
        boolean recoveryHighlightEnabled = true;
        int recoveryHighlightColor = 0x00FFFF;
        float recoveryHighlightRange = 16.0f;
        boolean recoveryHighlightOnlyOwned = true;
        int recoveryHighlightMaxArrows = 10;

        // Ghost Bow Helper
        boolean lastShotHelperEnabled = true;
        int lastShotHelperGuideColor = 0xFFAA00;
        int lastShotHelperMatchColor = 0x00FF00;
        int lastShotHelperGhostColor = 0xFFAA00;
        float lastShotHelperTolerance = 3.0f;
        boolean lastShotHelperShowDirectionIndicator = true;
        boolean lastShotHelperShowAngleDiff = true;
        boolean lastShotHelperShowGhostTrajectory = true;
    }

    /**
     * Reads arrowutil.json into the static fields. With no file it writes the current values
     * instead, creating one to edit. An IOException or malformed JSON is logged and every setting
     * keeps its current value.
     */
    public static void load() {
        // The existence check sends a first run down the save branch, which writes the defaults
        // instead of logging a read error.
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                // Parsing finishes before applyFromData writes any static. A JsonParseException,
                // which also covers a value of the wrong type such as text where a number belongs,
                // therefore leaves all settings as they were, not half applied.
                ConfigData data = GSON.fromJson(json, ConfigData.class);
                // An empty file parses to null; keep the defaults then
                if (data != null) {
                    applyFromData(data);
                }
                // Logged even when the file was empty and nothing was applied.
                ArrowutilClient.LOGGER.info("ArrowUtil config loaded");
            } catch (IOException | JsonParseException e) {
                ArrowutilClient.LOGGER.error("Failed to load ArrowUtil config", e);
            }
        } else {
            // When load runs at client start, the statics still hold their initializers, so this
            // writes the defaults.
            save();
        }
    }

    /**
     * Writes whatever the static fields hold at the moment of the call, so a setting changed in
     * memory is lost on the next load unless save follows it. Files.writeString creates the file
     * or replaces all of its content. If the directory is missing or can't be written, the
     * IOException is logged and not rethrown, so the caller can't tell that the write failed.
     */
    public static void save() {
        try {
            ConfigData data = createData();
            String json = GSON.toJson(data);
            Files.writeString(CONFIG_PATH, json);
            ArrowutilClient.LOGGER.info("ArrowUtil config saved");
        } catch (IOException e) {
            ArrowutilClient.LOGGER.error("Failed to save ArrowUtil config", e);
        }
    }

    /**
     * Copies every static into a new ConfigData. A field left out here would be written with
     * ConfigData's initializer instead of its current value.
     */
    private static ConfigData createData() {
        ConfigData data = new ConfigData();
        data.trailsEnabled = trailsEnabled;
        data.playerTrailColor = playerTrailColor;
        data.allyTrailColor = allyTrailColor;
        data.enemyTrailColor = enemyTrailColor;
        data.trailMaxPoints = trailMaxPoints;
        data.trailLingerSeconds = trailLingerSeconds;
        data.trailLingerOnDestroy = trailLingerOnDestroy;
        data.youHitItEnabled = youHitItEnabled;
        data.youHitItDisplayDuration = youHitItDisplayDuration;
        data.youHitItShowDistance = youHitItShowDistance;
        data.youHitItShowDamage = youHitItShowDamage;
        data.lastShotEnabled = lastShotEnabled;
        data.lastShotDuration = lastShotDuration;
        data.lastShotOpacity = lastShotOpacity;
        data.lastShotShowAngle = lastShotShowAngle;
        data.lastShotShowStrength = lastShotShowStrength;
        data.statsEnabled = statsEnabled;
        data.statsShowAngle = statsShowAngle;
        data.statsShowStrength = statsShowStrength;
        data.statsUseProgressBars = statsUseProgressBars;
        data.statsXOffset = statsXOffset;
        data.statsYOffset = statsYOffset;
        data.statsBarWidth = statsBarWidth;
        data.statsBarHeight = statsBarHeight;
        data.pathPredictionEnabled = pathPredictionEnabled;
        data.pathPredictionColor = pathPredictionColor;
        data.pathPredictionPoints = pathPredictionPoints;
        data.pathPredictionMaxTime = pathPredictionMaxTime;
        data.recoveryHighlightEnabled = recoveryHighlightEnabled;
        data.recoveryHighlightColor = recoveryHighlightColor;
        data.recoveryHighlightRange = recoveryHighlightRange;
        data.recoveryHighlightOnlyOwned = recoveryHighlightOnlyOwned;
        data.recoveryHighlightMaxArrows = recoveryHighlightMaxArrows;
        data.lastShotHelperEnabled = lastShotHelperEnabled;
        data.lastShotHelperGuideColor = lastShotHelperGuideColor;
        data.lastShotHelperMatchColor = lastShotHelperMatchColor;
        data.lastShotHelperGhostColor = lastShotHelperGhostColor;
        data.lastShotHelperTolerance = lastShotHelperTolerance;
        data.lastShotHelperShowDirectionIndicator = lastShotHelperShowDirectionIndicator;
        data.lastShotHelperShowAngleDiff = lastShotHelperShowAngleDiff;
        data.lastShotHelperShowGhostTrajectory = lastShotHelperShowGhostTrajectory;
        return data;
    }

    /**
     * Reverses createData, copying each value as parsed, with no clamping or range checks. For
     * example, a trailMaxPoints of -1 in the file becomes -1 in memory. A setting left out here
     * would still be saved but never read back.
     */
    private static void applyFromData(ConfigData data) {
        trailsEnabled = data.trailsEnabled;
        playerTrailColor = data.playerTrailColor;
        allyTrailColor = data.allyTrailColor;
        enemyTrailColor = data.enemyTrailColor;
        trailMaxPoints = data.trailMaxPoints;
        trailLingerSeconds = data.trailLingerSeconds;
        trailLingerOnDestroy = data.trailLingerOnDestroy;
        youHitItEnabled = data.youHitItEnabled;
        youHitItDisplayDuration = data.youHitItDisplayDuration;
        youHitItShowDistance = data.youHitItShowDistance;
        youHitItShowDamage = data.youHitItShowDamage;
        lastShotEnabled = data.lastShotEnabled;
        lastShotDuration = data.lastShotDuration;
        lastShotOpacity = data.lastShotOpacity;
        lastShotShowAngle = data.lastShotShowAngle;
        lastShotShowStrength = data.lastShotShowStrength;
        statsEnabled = data.statsEnabled;
        statsShowAngle = data.statsShowAngle;
        statsShowStrength = data.statsShowStrength;
        statsUseProgressBars = data.statsUseProgressBars;
        statsXOffset = data.statsXOffset;
        statsYOffset = data.statsYOffset;
        statsBarWidth = data.statsBarWidth;
        statsBarHeight = data.statsBarHeight;
        pathPredictionEnabled = data.pathPredictionEnabled;
        pathPredictionColor = data.pathPredictionColor;
        pathPredictionPoints = data.pathPredictionPoints;
        pathPredictionMaxTime = data.pathPredictionMaxTime;
        recoveryHighlightEnabled = data.recoveryHighlightEnabled;
        recoveryHighlightColor = data.recoveryHighlightColor;
        recoveryHighlightRange = data.recoveryHighlightRange;
        recoveryHighlightOnlyOwned = data.recoveryHighlightOnlyOwned;
        recoveryHighlightMaxArrows = data.recoveryHighlightMaxArrows;
        lastShotHelperEnabled = data.lastShotHelperEnabled;
        lastShotHelperGuideColor = data.lastShotHelperGuideColor;
        lastShotHelperMatchColor = data.lastShotHelperMatchColor;
        lastShotHelperGhostColor = data.lastShotHelperGhostColor;
        lastShotHelperTolerance = data.lastShotHelperTolerance;
        lastShotHelperShowDirectionIndicator = data.lastShotHelperShowDirectionIndicator;
        lastShotHelperShowAngleDiff = data.lastShotHelperShowAngleDiff;
        lastShotHelperShowGhostTrajectory = data.lastShotHelperShowGhostTrajectory;
    }
}
