// Stand-in for Minecraft 1.20.1 (not the game): the sound events the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", "entity.player.levelup"));
}
