// Stand-in for Minecraft 1.20.1 (not the game): a player's inventory: the main list of 36 slots and the selected one.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** items */
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    /** Host: the hotbar slot in the main hand. */
    public int selected;
}
