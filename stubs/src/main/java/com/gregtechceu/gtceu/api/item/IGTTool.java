// Stand-in for GTCEu (not GTCEu): a GregTech tool item.
package com.gregtechceu.gtceu.api.item;

import com.gregtechceu.gtceu.api.item.tool.GTToolType;

public interface IGTTool {
    GTToolType getToolType();
}
