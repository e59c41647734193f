// Stand-in for Minecraft 1.20.1 (not the game): the block and item registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    /** BLOCK */
    public static final Registry<Block> f_256975_ = new Registry<>();
    /** ITEM */
    public static final Registry<Item> f_257033_ = new Registry<>();
}
