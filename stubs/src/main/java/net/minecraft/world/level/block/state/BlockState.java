// Stand-in for Minecraft 1.20.1 (not the game): a block's state.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** requiresCorrectToolForDrops */
    public boolean m_60834_() { return block.requiresTool; }
}
