// Stand-in for Minecraft 1.20.1 (not the game): a random source.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    /** nextFloat */
    public float m_188501_() { return random.nextFloat(); }

    /** nextDouble */
    public double m_188500_() { return random.nextDouble(); }

    /** nextBoolean */
    public boolean m_188499_() { return random.nextBoolean(); }
}
