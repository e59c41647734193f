// Stand-in for GTCEu (not GTCEu): a GregTech tool item of one tool type.
package com.gregtechceu.gtceu.api.item;

import com.gregtechceu.gtceu.api.item.tool.GTToolType;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public class GTToolItem extends Item implements IGTTool {
    private final GTToolType toolType;

    public GTToolItem(GTToolType toolType, int maxDamage) {
        super(maxDamage);
        this.toolType = toolType;
    }

    @Override public GTToolType getToolType() { return toolType; }

    @Override public boolean isCorrectToolForDrops(BlockState state) {
        return toolType.harvests(state.m_60734_().tool);
    }
}
