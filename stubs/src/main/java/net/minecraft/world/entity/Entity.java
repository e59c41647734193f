// Stand-in for Minecraft 1.20.1 (not the game): an entity in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {
    private final UUID uuid;
    private final EntityType type;
    private final String name;
    private final Level level;
    /** Host: its position. */
    public double x, y, z;

    public Entity(UUID uuid, EntityType type, String name, Level level) {
        this.uuid = uuid;
        this.type = type;
        this.name = name;
        this.level = level;
    }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** getX */
    public double m_20185_() { return x; }

    /** getY */
    public double m_20186_() { return y; }

    /** getZ */
    public double m_20189_() { return z; }

    /** level */
    public Level m_9236_() { return level; }

    /** getName */
    public Component m_7755_() { return Component.m_237113_(name); }

    /** getType */
    public EntityType m_6095_() { return type; }

    /** isAlive */
    public boolean m_6084_() { return true; }
}
