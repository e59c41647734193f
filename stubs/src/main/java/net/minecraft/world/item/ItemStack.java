// Stand-in for Minecraft 1.20.1 (not the game): a stack of an item with its tag (null until created) and its damage.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    private static final Item AIR = new Item(0);
    public static final ItemStack EMPTY = new ItemStack(AIR);

    private final Item item;
    private int count = 1;
    private CompoundTag tag;
    private int damage;
    private final int maxDamage;

    public ItemStack(Item item) {
        this(item, item.maxDamage);
    }

    /** Host: a stack whose durability differs from its item's. */
    public ItemStack(Item item, int maxDamage) {
        this.item = item;
        this.maxDamage = maxDamage;
    }

    /** getItem */
    public Item m_41720_() { return m_41619_() ? AIR : item; }

    /** isEmpty */
    public boolean m_41619_() { return item == AIR || count <= 0; }

    /** getHoverName: the item's name from its id, e.g. "Iron Pickaxe" */
    public Component m_41611_() {
        String path = item.toString();
        return Component.m_237113_(Arrays.stream(path.substring(path.lastIndexOf('/') + 1).split("_"))
                .map(w -> w.isEmpty() ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1))
                .collect(Collectors.joining(" ")));
    }

    /** getTag */
    public CompoundTag m_41783_() { return tag; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** isCorrectToolForDrops */
    public boolean m_41735_(BlockState state) { return item.isCorrectToolForDrops(state); }

    /** isDamageableItem */
    public boolean m_41763_() { return !m_41619_() && maxDamage > 0; }

    /** getDamageValue */
    public int m_41773_() { return damage; }

    /** getMaxDamage */
    public int m_41776_() { return maxDamage; }

    /** setDamageValue */
    public void m_41721_(int damage) { this.damage = Math.max(0, damage); }

    /** setCount */
    public void m_41764_(int count) { this.count = count; }
}
