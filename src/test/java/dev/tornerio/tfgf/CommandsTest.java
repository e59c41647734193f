/*
 * Checks the /tfgf command tree: the help header, clamping in set, add and remove, reset, the
 * subcommands hidden from a player without operator level, targeting another player, console use
 * and the per-player debug toggle. Failures reach the sender as lines marked failure, and a bad
 * integer argument is refused before its command runs.
 */
package dev.tornerio.tfgf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandsTest {
    @Test
    void setClampsAddAndRemoveReportWhatTheyDidAndResetClears() {
        Play play = new Play("").holding("gtceu:iron_pickaxe");
        assertTrue(play.run("/tfgf help").contains("=== TFGF Commands ==="));
        // Level 1 starts at 150 XP, and set caps the value at 28000, level 10.
        assertTrue(play.run("/tfgf set 149").contains("to 149 XP (Level 0 - Novice)"));
        assertTrue(play.run("/tfgf set 150").contains("to 150 XP (Level 1 - Apprentice)"));
        assertTrue(play.run("/tfgf set 50000").contains("Set Alice's Iron Pickaxe to 28000 XP (Level 10 - Ethereal)"));
        // add and remove report the amount applied after clamping: 27900 + 500 stops at 28000,
        // adding 100, and 100 − 250 stops at 0, removing 100.
        assertTrue(play.run("/tfgf set 27900", "/tfgf add 500").contains("Added 100 XP to Alice's Iron Pickaxe (now 28000 XP, Level 10)"));
        assertTrue(play.run("/tfgf set 100", "/tfgf remove 250").contains("Removed 100 XP from Alice's Iron Pickaxe (now 0 XP, Level 0)"));
        assertTrue(play.run("/tfgf set 70", "/tfgf reset").contains("Reset Alice's Iron Pickaxe familiarity to 0"));
        assertEquals(0, play.xp());
        // Zero fails the argument's minimum of 1, so nothing is added.
        assertTrue(play.run("/tfgf add 0").contains("[to Alice] failure: Integer must not be less than 1, found 0"));
    }

    @Test
    void anotherPlayersToolNeedsPermissionAndEachCommandAHeldGtceuTool() {
        Play play = new Play("").holding("gtceu:iron_pickaxe");
        play.run("join Bob");
        // Bob has joined but holds nothing, so reading his tool fails.
        assertTrue(play.run("/tfgf get Bob").contains("failure: Player must hold a tool in their main hand!"));
        play.run("as Bob", "hold minecraft:stick");
        // A stick fails both get and stats, each with its own message ending, ! or a full stop.
        assertTrue(play.run("/tfgf get").contains("[to Bob] failure: This item is not a valid GTCEu tool!"));
        assertTrue(play.run("/tfgf stats").contains("[to Bob] failure: This item is not a valid GTCEu tool."));
        // Without operator level these nodes are hidden, so they fail as unknown; plain get and
        // stats stay open, but get with a player name does not.
        for (String command : new String[] {"set 5", "add 5", "remove 5", "reset", "debug", "get Alice"}) {
            assertTrue(play.run("/tfgf " + command).contains("[to Bob] failure: Unknown or incomplete command"), command);
        }
        play.run("hold gtceu:iron_sword", "as Alice");
        assertTrue(play.run("/tfgf get Bob").contains("Bob's Iron Sword: Novice (Level 0, 0 XP)"));
        // The console can target a player's tool but holds none itself, so a plain get fails.
        assertTrue(play.run("console /tfgf set 300 Bob").contains("[to console] Set Bob's Iron Sword to 300 XP (Level 1 - Apprentice)"));
        assertTrue(play.run("console /tfgf get").contains("[to console] failure"));
    }

    @Test
    void debugTogglesTheLogOfEachGain() {
        Play play = new Play("").holding("gtceu:iron_pickaxe");
        assertFalse(play.run("break minecraft:stone 0 64 0").contains("[TFGF Debug]"));
        assertTrue(play.run("/tfgf debug").contains("Debug messages will appear in console"));
        // The earlier stone break already gave 1 XP, so this gain of 1 brings the pickaxe to 2.
        assertTrue(play.run("break minecraft:stone 1 64 0").contains("[TFGF Debug] Iron Pickaxe gained 1 familiarity (now 2 XP)"));
        play.run("/tfgf debug");
        assertFalse(play.run("break minecraft:stone 2 64 0").contains("[TFGF Debug]"));

        // enableDebugLogging in the config shows gains without anyone using /tfgf debug.
        Play logging = new Play("[general]\nenableDebugLogging = true\n").holding("gtceu:iron_pickaxe");
        assertTrue(logging.run("break minecraft:stone 0 64 0").contains("[TFGF Debug] Iron Pickaxe gained 1"));
    }
}
