/*
 * Builds a Cloth Config settings screen with seven categories. Each entry starts from the current
 * value of one static field of ArrowUtilConfig, read when create runs, and writes the edited value
 * back to that same field. On save, Cloth Config runs each entry's save consumer and then the
 * saving runnable ArrowUtilConfig::save, so the fields are already updated when they are
 * persisted. The screen is given a parent to return to, and the order of the calls here sets the
 * order of the tabs and of the entries in each tab.
 */
package net.pridevo.arrowutil.client.config;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Config screen for Arrow Util
 */
@Environment(EnvType.CLIENT)
public class ArrowUtilConfigScreen {
    
    /**
     * Creates the config screen
     */
    public static class_437 create(class_437 parent) {
        // A new builder is created on every call, so each opening gets a fresh screen and fresh
        // entry state. setParentScreen names the screen to go back to when this one closes.
        // setSavingRunnable registers ArrowUtilConfig::save, which Cloth Config runs after every
        // entry's save consumer has assigned its field, so the saved values include the user's
        // edits.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43471("config.arrowutil.title"))
                .setSavingRunnable(ArrowUtilConfig::save);
        
        // One entry builder serves every category. Each start call returns a new field builder, so
        // reusing it for the next entry carries no settings over from the previous one.
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();
        
        // === TRAILS CATEGORY ===
        ConfigCategory trails = builder.getOrCreateCategory(
                class_2561.method_43471("config.arrowutil.category.trails"));
        
        // The toggle starts from ArrowUtilConfig.trailsEnabled as it is at this moment, so the
        // screen shows the value current when create runs, not later changes.
        // setDefaultValue(true) is what the entry's reset button restores. The save consumer
        // writes back to the field only when the screen is saved, so closing without saving leaves
        // the field as it was.
        trails.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.trails.enabled"),
                ArrowUtilConfig.trailsEnabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.trails.enabled.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.trailsEnabled = val)
                .build());
        
        // Color fields hold an int in 0xRRGGBB form. The default 0x00FF00 is red 0, green 255,
        // blue 0, the same value used below as the default match color of the last shot helper.
        trails.addEntry(entryBuilder.startColorField(
                class_2561.method_43471("config.arrowutil.trails.playerColor"),
                ArrowUtilConfig.playerTrailColor)
                .setDefaultValue(0x00FF00)
                .setTooltip(class_2561.method_43471("config.arrowutil.trails.playerColor.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.playerTrailColor = val)
                .build());
        
        // The default 0x0088FF splits into red 0, green 0x88 (136) and blue 0xFF (255).
        trails.addEntry(entryBuilder.startColorField(
                class_2561.method_43471("config.arrowutil.trails.allyColor"),
                ArrowUtilConfig.allyTrailColor)
                .setDefaultValue(0x0088FF)
                .setTooltip(class_2561.method_43471("config.arrowutil.trails.allyColor.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.allyTrailColor = val)
                .build());
        
        // The default 0xFF0000 is red 255 with green and blue at 0. Player, ally and enemy trails
        // each have their own field, so changing one color leaves the others unchanged.
        trails.addEntry(entryBuilder.startColorField(
                class_2561.method_43471("config.arrowutil.trails.enemyColor"),
                ArrowUtilConfig.enemyTrailColor)
                .setDefaultValue(0xFF0000)
                .setTooltip(class_2561.method_43471("config.arrowutil.trails.enemyColor.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.enemyTrailColor = val)
                .build());
        
        // The slider limits the point count to whole numbers from 10 through 200. The default of
        // 60 lies inside that range, so the reset button lands on a reachable slider position.
        trails.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("config.arrowutil.trails.maxPoints"),
                ArrowUtilConfig.trailMaxPoints,
                10, 200)
                .setDefaultValue(60)
                .setTooltip(class_2561.method_43471("config.arrowutil.trails.maxPoints.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.trailMaxPoints = val)
                .build());
        
        // A float field accepts typed input, so setMin and setMax bound it in place of slider
        // ends: here 0.5 to 30.0 seconds, with 5.0 as the reset value. Cloth Config flags a typed
        // value outside those bounds as an error on the field.
        trails.addEntry(entryBuilder.startFloatField(
                class_2561.method_43471("config.arrowutil.trails.lingerSeconds"),
                ArrowUtilConfig.trailLingerSeconds)
                .setDefaultValue(5.0f)
                .setMin(0.5f)
                .setMax(30.0f)
                .setTooltip(class_2561.method_43471("config.arrowutil.trails.lingerSeconds.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.trailLingerSeconds = val)
                .build());
        
        // This is the only trail toggle that defaults to false. Its field is separate from
        // trailsEnabled, so the two can be set in any combination.
        trails.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.trails.lingerOnDestroy"),
                ArrowUtilConfig.trailLingerOnDestroy)
                .setDefaultValue(false)
                .setTooltip(class_2561.method_43471("config.arrowutil.trails.lingerOnDestroy.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.trailLingerOnDestroy = val)
                .build());
        
        // === YOU HIT IT CATEGORY ===
        ConfigCategory youHitIt = builder.getOrCreateCategory(
                class_2561.method_43471("config.arrowutil.category.youhitit"));
        
        // Start of the second tab. getOrCreateCategory returns an existing category when given the
        // same key again, so each distinct key here makes one tab, shown in the order of first
        // creation.
        youHitIt.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.youhitit.enabled"),
                ArrowUtilConfig.youHitItEnabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.youhitit.enabled.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.youHitItEnabled = val)
                .build());
        
        // The display duration slider runs from 10 to 100 in whole steps, with a reset value of
        // 40.
        youHitIt.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("config.arrowutil.youhitit.duration"),
                ArrowUtilConfig.youHitItDisplayDuration,
                10, 100)
                .setDefaultValue(40)
                .setTooltip(class_2561.method_43471("config.arrowutil.youhitit.duration.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.youHitItDisplayDuration = val)
                .build());
        
        // Defaults to true. Like every entry, it reads its field once, when create runs.
        youHitIt.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.youhitit.showDistance"),
                ArrowUtilConfig.youHitItShowDistance)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.youhitit.showDistance.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.youHitItShowDistance = val)
                .build());
        
        // showDamage defaults to false. It is the only toggle in this category that is off by
        // default, while enabled and showDistance both reset to true.
        youHitIt.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.youhitit.showDamage"),
                ArrowUtilConfig.youHitItShowDamage)
                .setDefaultValue(false)
                .setTooltip(class_2561.method_43471("config.arrowutil.youhitit.showDamage.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.youHitItShowDamage = val)
                .build());
        
        // === LAST SHOT CATEGORY ===
        ConfigCategory lastShot = builder.getOrCreateCategory(
                class_2561.method_43471("config.arrowutil.category.lastshot"));
        
        // Start of the last shot tab. Its enabled flag is a separate field from
        // lastShotHelperEnabled in the last tab, so each feature is switched on its own.
        lastShot.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.lastshot.enabled"),
                ArrowUtilConfig.lastShotEnabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.lastshot.enabled.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.lastShotEnabled = val)
                .build());
        
        // This slider runs from 20 to 400 with a reset value of 100, a wider range than the 10 to
        // 100 of the duration slider in the previous tab.
        lastShot.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("config.arrowutil.lastshot.duration"),
                ArrowUtilConfig.lastShotDuration,
                20, 400)
                .setDefaultValue(100)
                .setTooltip(class_2561.method_43471("config.arrowutil.lastshot.duration.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.lastShotDuration = val)
                .build());
        
        // Opacity is bounded from 0.1 to 1.0, with 0.4 as the reset value. Because the lower bound
        // is 0.1, a typed 0.0 or 0.05 falls outside the accepted range and is flagged.
        lastShot.addEntry(entryBuilder.startFloatField(
                class_2561.method_43471("config.arrowutil.lastshot.opacity"),
                ArrowUtilConfig.lastShotOpacity)
                .setDefaultValue(0.4f)
                .setMin(0.1f)
                .setMax(1.0f)
                .setTooltip(class_2561.method_43471("config.arrowutil.lastshot.opacity.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.lastShotOpacity = val)
                .build());
        
        // This toggle shares its label suffix with a stats toggle but writes lastShotShowAngle,
        // not statsShowAngle, so the two settings never affect each other.
        lastShot.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.lastshot.showAngle"),
                ArrowUtilConfig.lastShotShowAngle)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.lastshot.showAngle.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.lastShotShowAngle = val)
                .build());
        
        // Writes lastShotShowStrength, independent of the statsShowStrength toggle below. Both
        // default to true.
        lastShot.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.lastshot.showStrength"),
                ArrowUtilConfig.lastShotShowStrength)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.lastshot.showStrength.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.lastShotShowStrength = val)
                .build());
        
        // === STATS CATEGORY ===
        ConfigCategory stats = builder.getOrCreateCategory(
                class_2561.method_43471("config.arrowutil.category.stats"));
        
        // Start of the stats tab. All four of its toggles default to true.
        stats.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.stats.enabled"),
                ArrowUtilConfig.statsEnabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.stats.enabled.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.statsEnabled = val)
                .build());
        
        // statsShowAngle is set here only. The last shot tab has its own angle flag.
        stats.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.stats.showAngle"),
                ArrowUtilConfig.statsShowAngle)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.stats.showAngle.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.statsShowAngle = val)
                .build());
        
        // statsShowStrength is kept apart from lastShotShowStrength in the same way.
        stats.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.stats.showStrength"),
                ArrowUtilConfig.statsShowStrength)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.stats.showStrength.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.statsShowStrength = val)
                .build());
        
        // Defaults to true. The bar width and height sliders below write their own fields whatever
        // this toggle is set to.
        stats.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.stats.useProgressBars"),
                ArrowUtilConfig.statsUseProgressBars)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.stats.useProgressBars.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.statsUseProgressBars = val)
                .build());
        
        // The X offset slider runs from 20 to 200 with a reset value of 60, so through this screen
        // the value never drops below 20.
        stats.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("config.arrowutil.stats.xOffset"),
                ArrowUtilConfig.statsXOffset,
                20, 200)
                .setDefaultValue(60)
                .setTooltip(class_2561.method_43471("config.arrowutil.stats.xOffset.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.statsXOffset = val)
                .build());
        
        // The only slider here that allows negative values: -100 to 100, with the reset value 0 at
        // the exact middle of the range.
        stats.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("config.arrowutil.stats.yOffset"),
                ArrowUtilConfig.statsYOffset,
                -100, 100)
                .setDefaultValue(0)
                .setTooltip(class_2561.method_43471("config.arrowutil.stats.yOffset.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.statsYOffset = val)
                .build());
        
        // Bar width runs from 20 to 150 with a reset value of 50.
        stats.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("config.arrowutil.stats.barWidth"),
                ArrowUtilConfig.statsBarWidth,
                20, 150)
                .setDefaultValue(50)
                .setTooltip(class_2561.method_43471("config.arrowutil.stats.barWidth.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.statsBarWidth = val)
                .build());
        
        // Bar height has the narrowest range of any slider, 3 to 15 (13 whole positions), with a
        // reset value of 5.
        stats.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("config.arrowutil.stats.barHeight"),
                ArrowUtilConfig.statsBarHeight,
                3, 15)
                .setDefaultValue(5)
                .setTooltip(class_2561.method_43471("config.arrowutil.stats.barHeight.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.statsBarHeight = val)
                .build());
        
        // === PATH PREDICTION CATEGORY ===
        ConfigCategory pathPrediction = builder.getOrCreateCategory(
                class_2561.method_43471("config.arrowutil.category.pathprediction"));
        
        // Start of the path prediction tab. It defaults to enabled, like the other top-level
        // feature toggles.
        pathPrediction.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.pathprediction.enabled"),
                ArrowUtilConfig.pathPredictionEnabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.pathprediction.enabled.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.pathPredictionEnabled = val)
                .build());
        
        // The default 0xFFFF00 is red 255, green 255 and blue 0.
        pathPrediction.addEntry(entryBuilder.startColorField(
                class_2561.method_43471("config.arrowutil.pathprediction.color"),
                ArrowUtilConfig.pathPredictionColor)
                .setDefaultValue(0xFFFF00)
                .setTooltip(class_2561.method_43471("config.arrowutil.pathprediction.color.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.pathPredictionColor = val)
                .build());
        
        // The point count slider runs from 10 to 100 with a reset value of 30.
        pathPrediction.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("config.arrowutil.pathprediction.points"),
                ArrowUtilConfig.pathPredictionPoints,
                10, 100)
                .setDefaultValue(30)
                .setTooltip(class_2561.method_43471("config.arrowutil.pathprediction.points.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.pathPredictionPoints = val)
                .build());
        
        // Max time is a typed float bounded from 1.0 to 10.0, with 3.0 as the reset value. A typed
        // 0.5 or 12.0 is flagged as out of range.
        pathPrediction.addEntry(entryBuilder.startFloatField(
                class_2561.method_43471("config.arrowutil.pathprediction.maxTime"),
                ArrowUtilConfig.pathPredictionMaxTime)
                .setDefaultValue(3.0f)
                .setMin(1.0f)
                .setMax(10.0f)
                .setTooltip(class_2561.method_43471("config.arrowutil.pathprediction.maxTime.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.pathPredictionMaxTime = val)
                .build());
        
        // === RECOVERY HIGHLIGHT CATEGORY ===
        ConfigCategory recoveryHighlight = builder.getOrCreateCategory(
                class_2561.method_43471("config.arrowutil.category.recovery"));
        
        // Start of the recovery highlight tab, defaulting to enabled.
        recoveryHighlight.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.recovery.enabled"),
                ArrowUtilConfig.recoveryHighlightEnabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.recovery.enabled.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.recoveryHighlightEnabled = val)
                .build());
        
        // The default 0x00FFFF is red 0, green 255 and blue 255.
        recoveryHighlight.addEntry(entryBuilder.startColorField(
                class_2561.method_43471("config.arrowutil.recovery.color"),
                ArrowUtilConfig.recoveryHighlightColor)
                .setDefaultValue(0x00FFFF)
                .setTooltip(class_2561.method_43471("config.arrowutil.recovery.color.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.recoveryHighlightColor = val)
                .build());
        
        // The range is a typed float from 4.0 to 64.0, with 16.0 as the reset value. At 16.0 the
        // default sits a quarter of the way from the upper bound's value, since 16 × 4 = 64.
        recoveryHighlight.addEntry(entryBuilder.startFloatField(
                class_2561.method_43471("config.arrowutil.recovery.range"),
                ArrowUtilConfig.recoveryHighlightRange)
                .setDefaultValue(16.0f)
                .setMin(4.0f)
                .setMax(64.0f)
                .setTooltip(class_2561.method_43471("config.arrowutil.recovery.range.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.recoveryHighlightRange = val)
                .build());
        
        // onlyOwned defaults to true. It is stored apart from the color, range and count entries
        // around it.
        recoveryHighlight.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.recovery.onlyOwned"),
                ArrowUtilConfig.recoveryHighlightOnlyOwned)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.recovery.onlyOwned.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.recoveryHighlightOnlyOwned = val)
                .build());
        
        // Max arrows runs from 0 to 50 with a reset value of 10. It is the only slider whose lower
        // bound is 0, so 0 can be chosen.
        recoveryHighlight.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("config.arrowutil.recovery.maxArrows"),
                ArrowUtilConfig.recoveryHighlightMaxArrows,
                0, 50)
                .setDefaultValue(10)
                .setTooltip(class_2561.method_43471("config.arrowutil.recovery.maxArrows.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.recoveryHighlightMaxArrows = val)
                .build());
        
        // === LAST SHOT HELPER CATEGORY ===
        ConfigCategory lastShotHelper = builder.getOrCreateCategory(
                class_2561.method_43471("config.arrowutil.category.lastshothelper"));
        
        // Start of the last tab, the last shot helper, defaulting to enabled.
        lastShotHelper.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.lastshothelper.enabled"),
                ArrowUtilConfig.lastShotHelperEnabled)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.lastshothelper.enabled.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.lastShotHelperEnabled = val)
                .build());
        
        // The default guide color 0xFFAA00 is red 255, green 0xAA (170) and blue 0.
        lastShotHelper.addEntry(entryBuilder.startColorField(
                class_2561.method_43471("config.arrowutil.lastshothelper.guideColor"),
                ArrowUtilConfig.lastShotHelperGuideColor)
                .setDefaultValue(0xFFAA00)
                .setTooltip(class_2561.method_43471("config.arrowutil.lastshothelper.guideColor.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.lastShotHelperGuideColor = val)
                .build());
        
        // The default match color 0x00FF00 equals the player trail default in the first tab, but
        // it is stored in its own field.
        lastShotHelper.addEntry(entryBuilder.startColorField(
                class_2561.method_43471("config.arrowutil.lastshothelper.matchColor"),
                ArrowUtilConfig.lastShotHelperMatchColor)
                .setDefaultValue(0x00FF00)
                .setTooltip(class_2561.method_43471("config.arrowutil.lastshothelper.matchColor.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.lastShotHelperMatchColor = val)
                .build());
        
        // The ghost color default 0xFFAA00 equals the guide color default. Each has its own field
        // and save consumer, so editing one leaves the other unchanged.
        lastShotHelper.addEntry(entryBuilder.startColorField(
                class_2561.method_43471("config.arrowutil.lastshothelper.ghostColor"),
                ArrowUtilConfig.lastShotHelperGhostColor)
                .setDefaultValue(0xFFAA00)
                .setTooltip(class_2561.method_43471("config.arrowutil.lastshothelper.ghostColor.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.lastShotHelperGhostColor = val)
                .build());
        
        // Tolerance is a typed float bounded from 0.5 to 15.0, with 3.0 as the reset value.
        lastShotHelper.addEntry(entryBuilder.startFloatField(
                class_2561.method_43471("config.arrowutil.lastshothelper.tolerance"),
                ArrowUtilConfig.lastShotHelperTolerance)
                .setDefaultValue(3.0f)
                .setMin(0.5f)
                .setMax(15.0f)
                .setTooltip(class_2561.method_43471("config.arrowutil.lastshothelper.tolerance.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.lastShotHelperTolerance = val)
                .build());
        
        // This and the next two toggles all default to true and write three separate fields, so
        // any mix of them can be saved.
        lastShotHelper.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.lastshothelper.showDirectionIndicator"),
                ArrowUtilConfig.lastShotHelperShowDirectionIndicator)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.lastshothelper.showDirectionIndicator.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.lastShotHelperShowDirectionIndicator = val)
                .build());
        
        // Writes lastShotHelperShowAngleDiff only. Its value does not depend on the direction
        // indicator toggle above.
        lastShotHelper.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.lastshothelper.showAngleDiff"),
                ArrowUtilConfig.lastShotHelperShowAngleDiff)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.lastshothelper.showAngleDiff.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.lastShotHelperShowAngleDiff = val)
                .build());
        
        // The last entry added. Its position in the tab follows from being added after the other
        // helper entries.
        lastShotHelper.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("config.arrowutil.lastshothelper.showGhostTrajectory"),
                ArrowUtilConfig.lastShotHelperShowGhostTrajectory)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43471("config.arrowutil.lastshothelper.showGhostTrajectory.tooltip"))
                .setSaveConsumer(val -> ArrowUtilConfig.lastShotHelperShowGhostTrajectory = val)
                .build());
        
        // Returns the assembled screen for the caller to display. No field of ArrowUtilConfig
        // changes until the user saves from this screen, at which point the save consumers run and
        // then ArrowUtilConfig::save.
        return builder.build();
    }
}
