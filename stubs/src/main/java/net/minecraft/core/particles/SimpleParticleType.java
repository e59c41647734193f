// Stand-in for Minecraft 1.20.1 (not the game): a particle type.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) {
    @Override public String toString() { return "minecraft:" + name; }
}
