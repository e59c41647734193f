package dev.tornerio.tfgf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandsTest {
    @Test
    void debugTogglesTheLogOfEachGain() {
        Play play = new Play("");
        play.run("join Alice 4", "hold gtceu:iron_pickaxe");
        assertFalse(play.run("break minecraft:stone 0 64 0").contains("[TFGF Debug]"));
        assertTrue(play.run("/tfgf debug").contains("Debug messages will appear in console"));
        assertTrue(play.run("break minecraft:stone 1 64 0").contains("[TFGF Debug] Iron Pickaxe gained 1 familiarity (now 2 XP)"));
        play.run("/tfgf debug");
        assertFalse(play.run("break minecraft:stone 2 64 0").contains("[TFGF Debug]"));

        Play logging = new Play("[general]\nenableDebugLogging = true\n");
        assertTrue(logging.run("join Alice 4", "hold gtceu:iron_pickaxe", "break minecraft:stone 0 64 0").contains("[TFGF Debug] Iron Pickaxe gained 1"));
    }
}
