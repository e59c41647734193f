/*
 * Checks the stat buffs a tool gets from its familiarity level, as the tooltip, break-speed and
 * sound lines printed by the game show them. Each test holds a fresh GTCEu tool through Play,
 * moves its XP with /tfgf set and reads what the following actions printed. Later runs in a test
 * build on the XP, position and break history the earlier runs left.
 */
package dev.tornerio.tfgf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BuffsTest {
    @Test
    void weaponModifiersGrowWithLevelDualToolsAtTheirEfficiency() {
        Play play = new Play("").holding("gtceu:iron_sword");
        // At 1900 XP (level 4) the sword shows +0.6 damage and +0.04 speed, which is 0.15 damage
        // and 0.01 speed per level; level 10 gives 1.5 and 0.1.
        String level4 = play.run("/tfgf set 1900", "tooltip");
        assertTrue(level4.contains("+0.6 Attack Damage") && level4.contains("+0.04 Attack Speed"), level4);
        String level10 = play.run("/tfgf set 28000", "tooltip");
        assertTrue(level10.contains("+1.5 Attack Damage") && level10.contains("+0.1 Attack Speed"), level10);
        // The wrench is a dual tool and gets half the weapon values at level 10: 0.75 damage and
        // 0.05 speed.
        String dual = play.run("hold gtceu:iron_wrench", "/tfgf set 28000", "tooltip");
        assertTrue(dual.contains("+0.75 Attack Damage") && dual.contains("+0.05 Attack Speed"), dual);
    }

    @Test
    void miningToolsBreakFasterWithLevelAndMoreWithAWorkRhythm() {
        Play play = new Play("").holding("gtceu:iron_pickaxe");
        // At 0 XP stone keeps its 6.00 speed, and dirt, which earns a pickaxe nothing, keeps 1.00
        // even at 1900 XP.
        assertTrue(play.run("break minecraft:stone 0 64 0").contains("break speed 6.00 -> 6.00"));
        assertTrue(play.run("/tfgf set 1900", "break minecraft:dirt 1 64 0").contains("break speed 1.00 -> 1.00"));
        // At level 4 the ore and stone breaks print a 6.00 -> 6.60 line, and the next stone break
        // prints 6.64, the extra the test takes as the work-rhythm bonus.
        assertTrue(play.run("break minecraft:iron_ore 2 64 0", "break minecraft:stone 2 64 0").contains("break speed 6.00 -> 6.60"));
        assertTrue(play.run("break minecraft:stone 3 64 0").contains("break speed 6.00 -> 6.64"));
    }

    @Test
    void tooltipShowsEpithetProgressAndTheShiftHintOrTheActiveBuffs() {
        Play play = new Play("").holding("gtceu:iron_pickaxe");
        String novice = play.run("break minecraft:stone 0 64 0", "tooltip");
        // Below Journeyman the progress line is hidden, and without shift the tooltip ends with
        // the hint instead of the buffs.
        assertTrue(novice.contains("tooltip: [dark_gray]  Progress: Obscured (reveals at Journeyman)"), novice);
        assertTrue(novice.contains("tooltip: [gray]Hold [yellow]Shift[gray] for details"), novice);
        String journeyman = play.run("/tfgf set 500", "tooltip");
        assertTrue(journeyman.contains("[gray]Familiarity: [blue]Journeyman"), journeyman);
        assertTrue(journeyman.contains("[dark_gray,italic]  \"worn smooth from early use\""), journeyman);
        // 500 XP is 50 into a 550-XP level, so it spans 450 to 1000; 50/550 is 9.09%, shown as 9%.
        assertTrue(journeyman.contains("Progress: 9% (50/550 XP)"), journeyman);
        String shift = play.run("tooltip shift");
        assertTrue(shift.contains("[gold]Active Buffs:") && shift.contains("[green]  +5.0% Mining Speed"), shift);
        assertFalse(shift.contains("Hold"), shift);
    }

    @Test
    void quietTechniqueMutesNearBreakSoundsFromItsLevel() {
        Play play = new Play("").holding("gtceu:iron_pickaxe");
        // At 1900 XP a break at x 1 still plays; from 3300 XP the same break is muted, while one
        // at x 3 still plays.
        assertTrue(play.run("/tfgf set 1900", "break minecraft:stone 1 64 0").contains("block.stone.break pitch 1.00 at 1.5 64.5 0.5: plays"));
        play.run("/tfgf set 3300");
        assertTrue(play.run("break minecraft:stone 1 64 0").contains("block.stone.break pitch 1.00 at 1.5 64.5 0.5: muted"));
        assertTrue(play.run("break minecraft:stone 3 64 0").contains("block.stone.break pitch 1.00 at 3.5 64.5 0.5: plays"));
    }
}
