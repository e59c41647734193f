// Stand-in for Minecraft 1.20.1 (not the game): the server's level, keeping the particle bursts it sends.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /** Host: particle bursts sent and not yet printed. */
    public final List<String> particles = new ArrayList<>();

    /** sendParticles */
    public int m_8767_(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(type + " x" + count);
        return count;
    }
}
