/*
 * Checks what crossing a level does: the toast text and its blits, the level-up sound, the epithet
 * in the tooltip, the XP ceiling at 28000, and that LevelUpPacket writes the same bytes again
 * after reading them back.
 */
package dev.tornerio.tfgf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import dev.tornerio.tfgf.network.LevelUpPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;

class LevelUpTest {
    @Test
    void crossing150SendsTheToastPlaysTheSoundAndChangesTheEpithet() {
        Play play = new Play("").holding("gtceu:iron_pickaxe");
        // Set alone gives no epithet, and 148 plus one break is 149, still level 0; the next break
        // reaches 150, Apprentice.
        play.run("/tfgf set 148");
        assertFalse(play.run("tooltip").contains("\""));
        String below = play.run("break minecraft:stone 0 64 0");
        assertFalse(below.contains("toast"), below);
        String out = play.run("break minecraft:stone 1 64 0");
        assertTrue(out.contains("text [white,bold]✦ Tool Level Up! ✦"), out);
        assertTrue(out.contains("text Iron Pickaxe reached [green,bold]Apprentice"), out);
        assertTrue(out.contains("sound minecraft:entity.player.levelup pitch 1.00"), out);
        // Each of the first two blits must stay inside the 256-pixel sheet: its source x plus its
        // width may be at most 256.
        Matcher blit = Pattern.compile("blit \\S+ (\\d+)x\\d+ from (\\d+),").matcher(out);
        for (int blits = 0; blits < 2; blits++) {
            assertTrue(blit.find(), out);
            assertTrue(Integer.parseInt(blit.group(2)) + Integer.parseInt(blit.group(1)) <= 256, "past the 256-pixel sheet: " + blit.group());
        }
        assertTrue(play.run("tooltip").contains("[gray]Familiarity: [green]Apprentice"));
        assertTrue(play.run("tooltip").contains("\"worn smooth from early use\""));
    }

    @Test
    void theFirstUseGivesAnEpithetAndXpStopsAtEthereal() {
        Play play = new Play("[anti_cheese]\nenableXpCapPerAction = false\n[xp_gain]\nbaseFamiliarityPerBreak = 10\n").holding("gtceu:iron_pickaxe");
        assertFalse(play.run("tooltip").contains("\""));
        play.run("break minecraft:stone 0 64 0");
        assertTrue(play.run("tooltip").contains("[gray]Familiarity: Novice"));
        assertTrue(play.run("tooltip").contains("\"worn smooth from early use\""));
        // 27999 plus a 10-XP break would pass 28000, but the XP stops there.
        play.run("/tfgf set 27999", "break minecraft:stone 1 64 0");
        assertEquals(28000, play.xp());
        assertTrue(play.run("/tfgf get").contains("MAX LEVEL"));
    }

    @Test
    void theLevelUpPacketReadsBackWhatItWrote() {
        ByteBuf first = Unpooled.buffer();
        new LevelUpPacket("Iron Pickaxe ✦", "Apprentice", ChatFormatting.GREEN, 0, 1).encode(new FriendlyByteBuf(first));
        byte[] written = ByteBufUtil.getBytes(first);
        // The first byte is 16, the VarInt length of the name in UTF-8: "Iron Pickaxe " is 13
        // bytes and ✦ takes 3.
        assertEquals(16, written[0]);
        ByteBuf second = Unpooled.buffer();
        // Decoding through the reading constructor and encoding again must give identical bytes,
        // so both directions use the same fields in the same order.
        new LevelUpPacket(new FriendlyByteBuf(Unpooled.wrappedBuffer(written))).encode(new FriendlyByteBuf(second));
        assertArrayEquals(written, ByteBufUtil.getBytes(second));
    }
}
