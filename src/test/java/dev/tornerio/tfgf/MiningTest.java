/*
 * Checks XP from breaking blocks: only a GTCEu tool that is correct for the block earns, TFC rock
 * earns an affinity bonus, repeats at one spot stop paying, momentum stacks, and the per-action
 * cap limits both base gain and tool memory. BASE_10 turns the cap off and sets the base break
 * gain to 10, so bonus steps show as whole numbers.
 */
package dev.tornerio.tfgf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MiningTest {
    private static final String BASE_10 = "[anti_cheese]\nenableXpCapPerAction = false\n[xp_gain]\nbaseFamiliarityPerBreak = 10\n";

    @Test
    void breakingWithTheCorrectGtceuToolEarnsAndCountsTheBlock() {
        Play play = new Play("[general]\nenableDebugLogging = true\n").holding("gtceu:iron_pickaxe");
        play.run("break minecraft:stone 0 64 0");
        assertEquals(1, play.xp());
        assertTrue(play.run("/tfgf stats").contains("Blocks Broken: 1"));
        // Dirt earns a pickaxe nothing, and with a stick the break prints no XP line even with
        // debug logging on.
        play.run("break minecraft:dirt 1 64 0");
        assertEquals(1, play.xp());
        assertFalse(play.run("hold minecraft:stick", "break minecraft:stone 2 64 0").contains("XP"));
    }

    @Test
    void tfcRockEarnsTheAffinityOnlyWhileTfcIsLoaded() {
        // The affinity adds 1 to the 10 on TFC gravel only when tfc is among the loaded mods.
        Play tfc = new Play(BASE_10, "tfc").holding("gtceu:iron_shovel");
        tfc.run("break tfc:rock/gravel/granite 0 64 0");
        assertEquals(11, tfc.xp());
        Play none = new Play(BASE_10).holding("gtceu:iron_shovel");
        none.run("break tfc:rock/gravel/granite 0 64 0");
        assertEquals(10, none.xp());
    }

    @Test
    void repeatsAtOnePositionPayUntilTheThresholdIsPassed() {
        Play play = new Play("[anti_cheese]\ndiminishingReturnsThreshold = 1\n").holding("gtceu:iron_pickaxe");
        // With threshold 1, four breaks at one spot pay 3 XP in all; a break at a new spot pays
        // again.
        play.run("break minecraft:stone 0 64 0", "break minecraft:stone 0 64 0", "break minecraft:stone 0 64 0", "break minecraft:stone 0 64 0");
        assertEquals(3, play.xp());
        play.run("break minecraft:stone 1 64 0");
        assertEquals(4, play.xp());
    }

    @Test
    void momentumGrowsToItsCapAndRestartsWithAnotherTool() {
        Play play = new Play(BASE_10 + "momentumMultiplier = 0.1\nmomentumMaxStacks = 2\nmaterialAffinityBonus = 0.0\n")
                .holding("gtceu:iron_pickaxe");
        // momentumMultiplier 0.1 capped at two stacks gives 11, 12, then 12 again; a new pickaxe
        // starts over at 11.
        play.run("break minecraft:stone 0 64 0", "break minecraft:stone 1 64 0", "break minecraft:stone 2 64 0");
        assertEquals(11 + 12 + 12, play.xp());
        play.run("hold gtceu:iron_pickaxe", "break minecraft:stone 3 64 0");
        assertEquals(11, play.xp());
    }

    @Test
    void theActionCapLimitsAGainAndToolMemoryFillsOnlyTheRoomLeft() {
        Play play = new Play("[tool_memory]\ntoolMemoryXpBonus = 5.0\n").holding("gtceu:iron_pickaxe");
        play.run("/tfgf set 1900", "break minecraft:stone 0 64 0");
        assertEquals(1901, play.xp());
        // At 1900 XP the cap is 3: the first break earns 1, the second 1 plus 2 of tool memory,
        // filling it.
        play.run("break minecraft:stone 1 64 0");
        assertEquals(1901 + 1 + 2, play.xp());

        Play capped = new Play("[xp_gain]\nbaseFamiliarityPerBreak = 10\n[tool_memory]\ntoolMemoryXpBonus = 5.0\n").holding("gtceu:iron_pickaxe");
        capped.run("/tfgf set 1900", "break minecraft:stone 0 64 0", "break minecraft:stone 1 64 0");
        // A base of 10 is cut to the cap of 3 per break, leaving tool memory no room.
        assertEquals(1900 + 3 + 3, capped.xp());
    }
}
