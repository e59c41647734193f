// Stand-in for Minecraft 1.20.1 (not the game): a sound event.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {}
