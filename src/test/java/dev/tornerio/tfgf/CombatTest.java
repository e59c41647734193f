/*
 * Checks XP and effects from melee: hits and kills, kill combos and their sound, the charged-hit
 * timing bonus, shield guard break, and a dual tool earning from both hits and breaks.
 */
package dev.tornerio.tfgf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CombatTest {
    /**
     * Turns off the per-action XP cap and sets both base gains to 10, so multipliers such as 1.5
     * or 1.1 show as whole XP.
     */
    private static final String NO_CAP = "[anti_cheese]\nenableXpCapPerAction = false\n"
            + "[xp_gain]\nbaseFamiliarityPerBreak = 10\nbaseFamiliarityPerAttack = 10\n";

    @Test
    void hitsAndKillsEarnAndTheFourthKillOfAComboRaisesThePitch() {
        Play play = new Play("").holding("gtceu:iron_sword");
        play.run("hit zombie 5");
        assertEquals(1, play.xp());
        // A 5-damage hit gave 1 XP, each kill gives 2, so four kills end at 1 + 4 × 2 = 9; only
        // the fourth kill in a row plays the level-up sound, at pitch 1.40.
        String kills = play.run("hit zombie 100", "hit zombie 100", "hit zombie 100");
        assertFalse(kills.contains("levelup"), kills);
        assertTrue(play.run("hit zombie 100").contains("sound minecraft:entity.player.levelup pitch 1.40"));
        assertEquals(1 + 4 * 2, play.xp());
        assertTrue(play.run("/tfgf stats").contains("Kills: 4"));
    }

    @Test
    void comboStacksStopAtTheirCapAndRestartWithAnotherWeapon() {
        Play play = new Play(NO_CAP + "baseFamiliarityPerKill = 0\ncomboMultiplier = 0.5\ncomboMaxStacks = 1\n").holding("gtceu:iron_sword");
        play.run("hit zombie 100", "hit zombie 100", "hit zombie 100");
        // With comboMultiplier 0.5 and one stack, the first hit gives 10 and each later one 10 ×
        // 1.5 = 15, which the cap holds.
        assertEquals(10 + 15 + 15, play.xp());
        // Holding a new sword starts a fresh stack at 0 XP and a fresh combo, so a hit gives the
        // base 10 again.
        play.run("hold gtceu:iron_sword", "hit zombie 5");
        assertEquals(10, play.xp());
    }

    @Test
    void timingBonusNeedsItsLevelAndAFullChargeAndGuardBreakDisablesAShield() {
        Play play = new Play("[weapon]\nweaponGuardBreakChance = 1.0\nweaponGuardBreakUnlockLevel = 10\n").holding("gtceu:iron_sword");
        play.run("join Bob");
        // At 1000 XP the timing bonus is still locked; at 1900 XP a full charge raises 4.00 to
        // 4.19, while a half charge at 0.5 adds nothing.
        assertTrue(play.run("/tfgf set 1000", "hit zombie 4 1.0").contains("damage 4.00 -> 4.00"));
        assertTrue(play.run("/tfgf set 1900", "hit zombie 4 1.0").contains("damage 4.00 -> 4.19"));
        assertTrue(play.run("hit zombie 4 0.5").contains("damage 4.00 -> 4.00"));
        // Guard break has chance 1.0 but unlocks at level 10, so Bob's shield blocks until the
        // sword reaches 28000 XP.
        assertTrue(play.run("shield Bob", "hit Bob 1").contains("Bob's shield blocks the hit"));
        assertTrue(play.run("/tfgf set 28000", "hit Bob 1").contains("Bob's shield is disabled"));
    }

    @Test
    void dualToolEarnsFromAHitAndABreakWithTheMiningAffinity() {
        Play play = new Play(NO_CAP).holding("gtceu:iron_wrench");
        String hit = play.run("hit zombie 5");
        assertFalse(hit.contains("exception"), hit);
        assertEquals(10, play.xp());
        play.run("break gtceu:steel_machine_casing 0 64 0");
        // The casing break gives 10 × 1.1 = 11, the mining affinity applied to the dual tool's
        // base.
        assertEquals(10 + 11, play.xp());
    }
}
