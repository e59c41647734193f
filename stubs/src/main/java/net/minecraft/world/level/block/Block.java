// Stand-in for Minecraft 1.20.1 (not the game): a block type with the tool that mines it and its sound.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String descriptionId;
    /** Host: the tool word that mines it (pickaxe, shovel, axe, wrench...). */
    public final String tool;
    /** Host: whether it drops nothing without that tool. */
    public final boolean requiresTool;
    /** Host: the sound group, as in block.stone.break. */
    public final String sound;
    private final BlockState state = new BlockState(this);

    public Block(String descriptionId, String tool, boolean requiresTool, String sound) {
        this.descriptionId = descriptionId;
        this.tool = tool;
        this.requiresTool = requiresTool;
        this.sound = sound;
    }

    /** getDescriptionId, e.g. block.minecraft.stone */
    public String m_7705_() { return descriptionId; }

    /** Host: its default state. */
    public BlockState defaultState() { return state; }
}
