// Stand-in for Minecraft 1.20.1 (not the game): a sound about to play on the client.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    /** getLocation */
    ResourceLocation m_7904_();

    /** getX */
    double m_7772_();

    /** getY */
    double m_7780_();

    /** getZ */
    double m_7778_();
}
