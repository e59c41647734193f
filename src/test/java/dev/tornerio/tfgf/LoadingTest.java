/*
 * Checks that the mod loads as under Forge, with its config, network message, three event
 * subscribers and loaded line, that the config's base break gain is read, and that
 * enableFamiliaritySystem = false stops gains from both breaks and hits.
 */
package dev.tornerio.tfgf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void loadsAsForgeDoesAndReadsItsCommonConfig() {
        Play play = new Play("[xp_gain]\nbaseFamiliarityPerBreak = 2\n");
        for (String line : new String[] {"Registered COMMON config of tfgf", "Registered message LevelUpPacket as 0 on tfgf:main",
                "subscriber dev.tornerio.tfgf.FamiliarityHandler", "subscriber dev.tornerio.tfgf.FamiliarityCommands",
                "subscriber dev.tornerio.tfgf.ClientEventHandler", "Tool Familiarity Mod loaded"}) {
            assertTrue(play.game.loadOutput.contains(line), line);
        }
        play.run("join Alice 4", "hold gtceu:iron_pickaxe", "break minecraft:stone 0 64 0");
        // baseFamiliarityPerBreak = 2 gives exactly 2 XP for one stone break.
        assertEquals(2, play.xp());

        Play off = new Play("[general]\nenableFamiliaritySystem = false\n");
        off.run("join Alice 4", "hold gtceu:iron_pickaxe", "break minecraft:stone 0 64 0", "hit zombie 1");
        assertEquals(0, off.xp());
    }
}
