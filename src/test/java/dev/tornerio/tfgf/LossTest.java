/*
 * Checks how tools lose and regain: XP lost on death, timed XP decay that spares high levels,
 * careful handling that gives wear back, and debug mode ending when a player leaves.
 */
package dev.tornerio.tfgf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LossTest {
    @Test
    void deathCostsAShareOfEachToolsXpInTheInventoryAndOffhandRoundedDown() {
        Play play = new Play("").holding("gtceu:iron_pickaxe");
        // The sword at 9 XP keeps all 9 because its share rounds down to 0, while the offhand
        // pickaxe drops from 255 to 230.
        play.run("/tfgf set 255", "swap", "hold gtceu:iron_sword", "/tfgf set 9", "die");
        assertEquals(9, play.xp());
        play.run("swap");
        assertEquals(230, play.xp());
    }

    @Test
    void decayTakesItsShareRoundedUpEachIntervalButSparesMastery() {
        Play play = new Play("[general]\nxpDecayIntervalMinutes = 1\n").holding("gtceu:iron_sword");
        // Decay waits the full 1200 ticks of one minute: nothing at 1199, then the next tick takes
        // 6 from 101, rounded up, and leaves the sword at 18600 untouched.
        play.run("/tfgf set 18600", "swap", "hold gtceu:iron_pickaxe", "/tfgf set 101", "tick 1199");
        assertEquals(101, play.xp());
        play.run("tick");
        assertEquals(95, play.xp());
        play.run("swap");
        assertEquals(18600, play.xp());
    }

    @Test
    void carefulHandlingGivesWearBackOnALaterTickFromItsLevel() {
        Play play = new Play("[careful_handling]\ncarefulHandlingMaxChance = 1.0\n").holding("gtceu:iron_pickaxe");
        // At 450 XP the break's wear stays after the tick; at 28000 the next break first shows 2
        // wear, and the following tick takes 1 back.
        play.run("/tfgf set 450", "break minecraft:stone 0 64 0", "tick");
        assertTrue(play.run("inv").contains("damage 1/256"));
        play.run("/tfgf set 28000", "break minecraft:stone 1 64 0");
        assertTrue(play.run("inv").contains("damage 2/256"));
        play.run("tick");
        assertTrue(play.run("inv").contains("damage 1/256"));
    }

    @Test
    void leavingEndsThePlayersDebugMode() {
        Play play = new Play("").holding("gtceu:iron_pickaxe");
        // Rejoining after leave starts without debug mode, so the break logs nothing.
        play.run("/tfgf debug", "leave", "join Alice 4", "hold gtceu:iron_pickaxe");
        assertFalse(play.run("break minecraft:stone 0 64 0").contains("[TFGF Debug]"));
    }
}
