// Stand-in for Minecraft 1.20.1 (not the game): an item type; a plain item is the correct tool for no block.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    /** Host: the durability a new stack of it gets; 0 for an item that takes no wear. */
    public final int maxDamage;

    public Item(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    /** Host: whether a block drops when mined with this item. */
    public boolean isCorrectToolForDrops(BlockState state) { return false; }

    @Override public String toString() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? super.toString() : id.m_135815_();
    }
}
