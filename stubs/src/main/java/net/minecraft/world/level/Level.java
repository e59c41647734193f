// Stand-in for Minecraft 1.20.1 (not the game): a level: its random source, game time and the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

public class Level {
    /** random */
    public final RandomSource f_46441_ = new RandomSource();
    /** Host: the game time in ticks. */
    public long gameTime;
    /** Host: sounds played and not yet heard by the client. */
    public final List<PlayedSound> sounds = new ArrayList<>();

    public record PlayedSound(SoundEvent sound, double x, double y, double z, float pitch) {}

    /** playSound */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, x, y, z, pitch));
    }

    /** getGameTime */
    public long m_46467_() { return gameTime; }
}
