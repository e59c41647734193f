package dev.tornerio.tfgf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class CombatTest {
    private static final String NO_CAP = "[xp_gain]\nbaseFamiliarityPerBreak = 10\nbaseFamiliarityPerAttack = 10\n"
            + "[anti_cheese]\nenableXpCapPerAction = false\n";

    @Test
    void dualToolEarnsFromAHitAndABreakWithTheMiningAffinity() {
        Play play = new Play(NO_CAP);
        String hit = play.run("join Alice 4", "hold gtceu:iron_wrench", "hit zombie 5");
        assertFalse(hit.contains("exception"), hit);
        assertEquals(10, play.xp());
        play.run("break gtceu:steel_machine_casing 0 64 0");
        assertEquals(10 + 11, play.xp());
    }
}
