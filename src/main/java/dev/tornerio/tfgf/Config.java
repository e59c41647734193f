/*
 * Declares the mod's settings as a Forge config spec. A static initializer walks one builder
 * through named sections, defines each boolean, integer range or decimal range with its default,
 * and then builds the spec. Each public field is a live handle whose get() returns the value
 * currently loaded from the file, so game code such as the weapon buff and ability handlers reads
 * settings on every use rather than keeping copies. register must hand SPEC to the mod loading
 * context, because Forge cannot supply any value until that file has been loaded.
 */
package dev.tornerio.tfgf;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class Config {
    /**
     * Used only during static initialization. Each define call below appends to the section most
     * recently pushed, so the order of push, define and pop calls decides the layout of the file.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned last in the static block and built once from every entry defined before it.
     */
    public static final ForgeConfigSpec SPEC;

    // General settings
    public static final ForgeConfigSpec.BooleanValue ENABLE_FAMILIARITY_SYSTEM;
    /**
     * Every handle is final and assigned in the static block, so none is null once the class is
     * initialized, though the values they return still depend on the loaded file.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_DEBUG_LOGGING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_XP_DECAY;
    /**
     * Allowed from 1 to 10080 minutes; the upper bound is one week, 7 × 24 × 60.
     */
    public static final ForgeConfigSpec.IntValue XP_DECAY_INTERVAL_MINUTES;
    /**
     * A fraction, not a percent: the default 0.05 stands for 5%, and the range stops at 1.0,
     * meaning all of it.
     */
    public static final ForgeConfigSpec.DoubleValue XP_DECAY_PERCENTAGE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_XP_LOSS_ON_DEATH;
    /**
     * Also a fraction, so the default 0.1 is 10%.
     */
    public static final ForgeConfigSpec.DoubleValue XP_LOSS_ON_DEATH_PERCENTAGE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_TOOL_BONDING;
    public static final ForgeConfigSpec.IntValue BONDING_THRESHOLD_MINUTES;
    public static final ForgeConfigSpec.BooleanValue ENABLE_TOOL_EPITHETS;

    // XP Gain
    public static final ForgeConfigSpec.IntValue BASE_FAMILIARITY_PER_BREAK;
    public static final ForgeConfigSpec.IntValue BASE_FAMILIARITY_PER_ATTACK;
    public static final ForgeConfigSpec.IntValue BASE_FAMILIARITY_PER_KILL;
    public static final ForgeConfigSpec.DoubleValue MOMENTUM_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue MOMENTUM_MAX_STACKS;
    public static final ForgeConfigSpec.IntValue MOMENTUM_RESET_SECONDS;
    public static final ForgeConfigSpec.DoubleValue COMBO_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue COMBO_MAX_STACKS;
    public static final ForgeConfigSpec.IntValue COMBO_RESET_SECONDS;
    public static final ForgeConfigSpec.DoubleValue MATERIAL_AFFINITY_BONUS;

    // Anti-cheese
    public static final ForgeConfigSpec.BooleanValue ENABLE_XP_CAP_PER_ACTION;
    public static final ForgeConfigSpec.IntValue MAX_XP_PER_BREAK;
    public static final ForgeConfigSpec.IntValue MAX_XP_PER_ATTACK;
    public static final ForgeConfigSpec.BooleanValue ENABLE_DIMINISHING_RETURNS;
    public static final ForgeConfigSpec.IntValue DIMINISHING_RETURNS_THRESHOLD;

    // Mining
    public static final ForgeConfigSpec.BooleanValue MINING_ENABLE_SPEED_BUFF;
    public static final ForgeConfigSpec.DoubleValue MINING_SPEED_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue MINING_ENABLE_WORK_RHYTHM;
    public static final ForgeConfigSpec.IntValue MINING_WORK_RHYTHM_UNLOCK_LEVEL;
    public static final ForgeConfigSpec.DoubleValue MINING_WORK_RHYTHM_MAX_BONUS;
    public static final ForgeConfigSpec.IntValue MINING_WORK_RHYTHM_MAX_STREAK;

    // Weapon
    public static final ForgeConfigSpec.BooleanValue WEAPON_ENABLE_DAMAGE_BUFF;
    public static final ForgeConfigSpec.DoubleValue WEAPON_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue WEAPON_ENABLE_ATTACK_SPEED_BUFF;
    public static final ForgeConfigSpec.DoubleValue WEAPON_ATTACK_SPEED_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue WEAPON_ENABLE_TIMING_BONUS;
    public static final ForgeConfigSpec.IntValue WEAPON_TIMING_BONUS_UNLOCK_LEVEL;
    public static final ForgeConfigSpec.DoubleValue WEAPON_TIMING_BONUS_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue WEAPON_ENABLE_GUARD_BREAK;
    public static final ForgeConfigSpec.IntValue WEAPON_GUARD_BREAK_UNLOCK_LEVEL;
    public static final ForgeConfigSpec.DoubleValue WEAPON_GUARD_BREAK_CHANCE;

    // Dual
    public static final ForgeConfigSpec.BooleanValue DUAL_ENABLE_ALL_BUFFS;
    public static final ForgeConfigSpec.DoubleValue DUAL_BUFF_EFFICIENCY;

    // Visual
    public static final ForgeConfigSpec.BooleanValue ENABLE_SOUND_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_PARTICLE_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue TOOLTIP_SHOW_FAMILIARITY;
    public static final ForgeConfigSpec.BooleanValue TOOLTIP_SHOW_EPITHET;
    public static final ForgeConfigSpec.BooleanValue TOOLTIP_SHOW_PROGRESS;
    public static final ForgeConfigSpec.IntValue TOOLTIP_OBSCURE_PROGRESS_UNTIL_LEVEL;
    public static final ForgeConfigSpec.BooleanValue TOOLTIP_SHOW_SHIFT_HINT;
    public static final ForgeConfigSpec.BooleanValue TOOLTIP_SHOW_ACTIVE_BUFFS;
    public static final ForgeConfigSpec.BooleanValue TOOLTIP_SHOW_MASTERY;

    // Tool Memory
    public static final ForgeConfigSpec.BooleanValue ENABLE_TOOL_MEMORY;
    public static final ForgeConfigSpec.IntValue TOOL_MEMORY_UNLOCK_LEVEL;
    public static final ForgeConfigSpec.DoubleValue TOOL_MEMORY_XP_BONUS;

    // Careful Handling
    public static final ForgeConfigSpec.BooleanValue ENABLE_CAREFUL_HANDLING;
    public static final ForgeConfigSpec.IntValue CAREFUL_HANDLING_UNLOCK_LEVEL;
    public static final ForgeConfigSpec.DoubleValue CAREFUL_HANDLING_MAX_CHANCE;

    // Quiet Technique
    public static final ForgeConfigSpec.BooleanValue ENABLE_QUIET_TECHNIQUE;
    public static final ForgeConfigSpec.IntValue QUIET_TECHNIQUE_UNLOCK_LEVEL;

    // Mastery
    public static final ForgeConfigSpec.BooleanValue ENABLE_MASTERY_ABILITIES;
    public static final ForgeConfigSpec.IntValue MASTERY_LEVEL_THRESHOLD;
    public static final ForgeConfigSpec.BooleanValue MASTERY_PREVENT_XP_DECAY;

    static {
        // General settings
        BUILDER.comment("General Settings").push("general");
        // The key string, not the field name, is what the file stores. If a key is renamed, a
        // value that users already set under the old key is no longer read, and the new key starts
        // at its default.
        ENABLE_FAMILIARITY_SYSTEM = BUILDER.define("enableFamiliaritySystem", true);
        ENABLE_DEBUG_LOGGING = BUILDER.define("enableDebugLogging", false);
        ENABLE_XP_DECAY = BUILDER.define("enableXpDecay", true);
        // defineInRange takes the default, then the minimum, then the maximum. Forge treats a
        // stored value outside those bounds as invalid and replaces it with the default, so 60 is
        // used whenever the file holds a number outside 1 to 10080.
        XP_DECAY_INTERVAL_MINUTES = BUILDER.defineInRange("xpDecayIntervalMinutes", 60, 1, 10080);
        // Because the default is a double literal, the double overload is chosen and a DoubleValue
        // is returned. If all three arguments were integers, the IntValue overload would be picked
        // and this assignment would no longer compile.
        XP_DECAY_PERCENTAGE = BUILDER.defineInRange("xpDecayPercentage", 0.05, 0.0, 1.0);
        ENABLE_XP_LOSS_ON_DEATH = BUILDER.define("enableXpLossOnDeath", true);
        XP_LOSS_ON_DEATH_PERCENTAGE = BUILDER.defineInRange("xpLossOnDeathPercentage", 0.1, 0.0, 1.0);
        ENABLE_TOOL_BONDING = BUILDER.define("enableToolBonding", true);
        // The upper bound of 10000 minutes is about 166 hours.
        BONDING_THRESHOLD_MINUTES = BUILDER.defineInRange("bondingThresholdMinutes", 120, 1, 10000);
        ENABLE_TOOL_EPITHETS = BUILDER.define("enableToolEpithets", true);
        BUILDER.pop();

        // XP Gain
        BUILDER.comment("XP Gain Settings").push("xp_gain");
        BASE_FAMILIARITY_PER_BREAK = BUILDER.defineInRange("baseFamiliarityPerBreak", 1, 0, 100);
        BASE_FAMILIARITY_PER_ATTACK = BUILDER.defineInRange("baseFamiliarityPerAttack", 1, 0, 100);
        BASE_FAMILIARITY_PER_KILL = BUILDER.defineInRange("baseFamiliarityPerKill", 1, 0, 1000);
        MOMENTUM_MULTIPLIER = BUILDER.defineInRange("momentumMultiplier", 0.04, 0.0, 10.0);
        // Stack counts start at 1, so a stack limit of zero cannot be configured.
        MOMENTUM_MAX_STACKS = BUILDER.defineInRange("momentumMaxStacks", 10, 1, 100);
        // The reset windows run from 1 second to 300 seconds (five minutes).
        MOMENTUM_RESET_SECONDS = BUILDER.defineInRange("momentumResetSeconds", 5, 1, 300);
        COMBO_MULTIPLIER = BUILDER.defineInRange("comboMultiplier", 0.06, 0.0, 10.0);
        COMBO_MAX_STACKS = BUILDER.defineInRange("comboMaxStacks", 5, 1, 100);
        COMBO_RESET_SECONDS = BUILDER.defineInRange("comboResetSeconds", 3, 1, 300);
        MATERIAL_AFFINITY_BONUS = BUILDER.defineInRange("materialAffinityBonus", 0.1, 0.0, 10.0);
        BUILDER.pop();

        // Anti-cheese
        BUILDER.comment("Anti-Cheese Settings").push("anti_cheese");
        ENABLE_XP_CAP_PER_ACTION = BUILDER.define("enableXpCapPerAction", true);
        // The caps start at 1, so a per-action cap can never be set to zero. The defaults of 3 and
        // 4 sit above the base gain of 1 defined in the XP gain section.
        MAX_XP_PER_BREAK = BUILDER.defineInRange("maxXpPerBreak", 3, 1, 1000);
        MAX_XP_PER_ATTACK = BUILDER.defineInRange("maxXpPerAttack", 4, 1, 1000);
        ENABLE_DIMINISHING_RETURNS = BUILDER.define("enableDiminishingReturns", true);
        DIMINISHING_RETURNS_THRESHOLD = BUILDER.defineInRange("diminishingReturnsThreshold", 5, 1, 100);
        BUILDER.pop();

        // Mining
        BUILDER.comment("Mining Tool Settings").push("mining");
        MINING_ENABLE_SPEED_BUFF = BUILDER.define("miningEnableSpeedBuff", true);
        MINING_SPEED_MULTIPLIER = BUILDER.defineInRange("miningSpeedMultiplier", 1.0, 0.0, 10.0);
        MINING_ENABLE_WORK_RHYTHM = BUILDER.define("miningEnableWorkRhythm", true);
        // Mining unlock levels are bounded at 10, while the weapon, tool memory and mastery levels
        // allow up to 11.
        MINING_WORK_RHYTHM_UNLOCK_LEVEL = BUILDER.defineInRange("miningWorkRhythmUnlockLevel", 3, 1, 10);
        MINING_WORK_RHYTHM_MAX_BONUS = BUILDER.defineInRange("miningWorkRhythmMaxBonus", 0.1, 0.0, 1.0);
        MINING_WORK_RHYTHM_MAX_STREAK = BUILDER.defineInRange("miningWorkRhythmMaxStreak", 16, 1, 256);
        BUILDER.pop();

        // Weapon
        BUILDER.comment("Weapon Tool Settings").push("weapon");
        WEAPON_ENABLE_DAMAGE_BUFF = BUILDER.define("weaponEnableDamageBuff", true);
        // Multiplies the per-level damage bonus of 0.15, so at 1.0 a level 4 weapon gains 0.6. At
        // 0.0 the modifier is still added while the enable flag is on, but its amount is 0.
        WEAPON_DAMAGE_MULTIPLIER = BUILDER.defineInRange("weaponDamageMultiplier", 1.0, 0.0, 10.0);
        WEAPON_ENABLE_ATTACK_SPEED_BUFF = BUILDER.define("weaponEnableAttackSpeedBuff", true);
        // Multiplies the per-level speed bonus of 0.01, so at 1.0 a level 4 weapon gains 0.04.
        WEAPON_ATTACK_SPEED_MULTIPLIER = BUILDER.defineInRange("weaponAttackSpeedMultiplier", 1.0, 0.0, 10.0);
        WEAPON_ENABLE_TIMING_BONUS = BUILDER.define("weaponEnableTimingBonus", true);
        // The weapon handler compares with >=, so at the default of 4 a level 4 weapon already
        // qualifies.
        WEAPON_TIMING_BONUS_UNLOCK_LEVEL = BUILDER.defineInRange("weaponTimingBonusUnlockLevel", 4, 1, 11);
        // The attack handler scales this by level / 10 and applies it only when the stored attack
        // strength is at least 0.9. At level 5 the default 0.12 gives 0.06, so the damage is
        // multiplied by 1.06.
        WEAPON_TIMING_BONUS_MULTIPLIER = BUILDER.defineInRange("weaponTimingBonusMultiplier", 0.12, 0.0, 2.0);
        WEAPON_ENABLE_GUARD_BREAK = BUILDER.define("weaponEnableGuardBreak", true);
        WEAPON_GUARD_BREAK_UNLOCK_LEVEL = BUILDER.defineInRange("weaponGuardBreakUnlockLevel", 5, 1, 11);
        // This value is also scaled by level / 10 and compared with a random float, so a level 5
        // weapon at 0.08 disables a blocking player's shield with probability 0.04.
        WEAPON_GUARD_BREAK_CHANCE = BUILDER.defineInRange("weaponGuardBreakChance", 0.08, 0.0, 1.0);
        BUILDER.pop();

        // Dual
        BUILDER.comment("Dual Tool Settings").push("dual");
        DUAL_ENABLE_ALL_BUFFS = BUILDER.define("dualEnableAllBuffs", true);
        // Scales both dual-tool bonuses. With 0.5, a level 4 dual tool gains 0.3 damage where a
        // weapon would gain 0.6.
        DUAL_BUFF_EFFICIENCY = BUILDER.defineInRange("dualBuffEfficiency", 0.5, 0.0, 1.0);
        BUILDER.pop();

        // Visual
        BUILDER.comment("Visual Settings").push("visual");
        ENABLE_SOUND_EFFECTS = BUILDER.define("enableSoundEffects", true);
        ENABLE_PARTICLE_EFFECTS = BUILDER.define("enableParticleEffects", true);
        TOOLTIP_SHOW_FAMILIARITY = BUILDER.define("tooltipShowFamiliarity", true);
        TOOLTIP_SHOW_EPITHET = BUILDER.define("tooltipShowEpithet", true);
        TOOLTIP_SHOW_PROGRESS = BUILDER.define("tooltipShowProgress", true);
        // Unlike the unlock levels, this setting may be 0.
        TOOLTIP_OBSCURE_PROGRESS_UNTIL_LEVEL = BUILDER.defineInRange("tooltipObscureProgressUntilLevel", 2, 0, 10);
        TOOLTIP_SHOW_SHIFT_HINT = BUILDER.define("tooltipShowShiftHint", true);
        TOOLTIP_SHOW_ACTIVE_BUFFS = BUILDER.define("tooltipShowActiveBuffs", true);
        TOOLTIP_SHOW_MASTERY = BUILDER.define("tooltipShowMastery", true);
        BUILDER.pop();

        // Tool Memory
        BUILDER.comment("Tool Memory Settings").push("tool_memory");
        ENABLE_TOOL_MEMORY = BUILDER.define("enableToolMemory", true);
        TOOL_MEMORY_UNLOCK_LEVEL = BUILDER.defineInRange("toolMemoryUnlockLevel", 4, 1, 11);
        // Allowed up to 100.0, a far wider range than the other bonus fractions.
        TOOL_MEMORY_XP_BONUS = BUILDER.defineInRange("toolMemoryXpBonus", 1.0, 0.0, 100.0);
        BUILDER.pop();

        // Careful Handling
        BUILDER.comment("Careful Handling Settings").push("careful_handling");
        ENABLE_CAREFUL_HANDLING = BUILDER.define("enableCarefulHandling", true);
        CAREFUL_HANDLING_UNLOCK_LEVEL = BUILDER.defineInRange("carefulHandlingUnlockLevel", 3, 1, 10);
        CAREFUL_HANDLING_MAX_CHANCE = BUILDER.defineInRange("carefulHandlingMaxChance", 0.15, 0.0, 1.0);
        BUILDER.pop();

        // Quiet Technique
        BUILDER.comment("Quiet Technique Settings").push("quiet_technique");
        ENABLE_QUIET_TECHNIQUE = BUILDER.define("enableQuietTechnique", true);
        QUIET_TECHNIQUE_UNLOCK_LEVEL = BUILDER.defineInRange("quietTechniqueUnlockLevel", 5, 1, 10);
        BUILDER.pop();

        // Mastery
        BUILDER.comment("Mastery Settings").push("mastery");
        ENABLE_MASTERY_ABILITIES = BUILDER.define("enableMasteryAbilities", true);
        // The default of 9 lies within the 1 to 11 bound shared with the weapon unlock levels.
        MASTERY_LEVEL_THRESHOLD = BUILDER.defineInRange("masteryLevelThreshold", 9, 1, 11);
        MASTERY_PREVENT_XP_DECAY = BUILDER.define("masteryPreventXpDecay", true);
        BUILDER.pop();

        // Must come after the last pop. An entry defined after this call would not be part of
        // SPEC.
        SPEC = BUILDER.build();
    }

    /**
     * Registers SPEC as a COMMON config, which Forge loads on both the client and the dedicated
     * server. The handles return values only after that load.
     */
    public static void register(ModLoadingContext context) {
        context.registerConfig(ModConfig.Type.COMMON, SPEC);
    }
}
