// Stand-in for Minecraft 1.20.1 (not the game): a block position, a value.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {}
