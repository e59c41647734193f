// Stand-in for Minecraft 1.20.1 (not the game): a player; the main hand is the selected inventory slot.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    /** Host: the charge of the next attack, 0 to 1. */
    public float attackStrength = 1f;

    public Player(String name, Level level) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), EntityType.PLAYER, name, level, 20f);
    }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    @Override public ItemStack m_21205_() { return inventory.f_35974_.get(inventory.selected); }

    /** getAttackStrengthScale */
    public float m_36403_(float partialTick) { return attackStrength; }

    /** disableShield: the shield is lowered */
    public void m_36384_(boolean sprinting) { blocking = false; }
}
