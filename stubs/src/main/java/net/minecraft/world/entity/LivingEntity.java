// Stand-in for Minecraft 1.20.1 (not the game): a living entity with health, hands and a shield.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    /** Host: health, maximum health, what it holds and whether it raises a shield. */
    public float health;
    public final float maxHealth;
    public ItemStack mainHand = ItemStack.EMPTY;
    public ItemStack offhand = ItemStack.EMPTY;
    public boolean blocking;

    public LivingEntity(UUID uuid, EntityType type, String name, Level level, float maxHealth) {
        super(uuid, type, name, level);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    @Override public boolean m_6084_() { return health > 0; }

    /** getMainHandItem */
    public ItemStack m_21205_() { return mainHand; }

    /** getOffhandItem */
    public ItemStack m_21206_() { return offhand; }

    /** isBlocking */
    public boolean m_21254_() { return blocking; }
}
