// Stand-in for GTCEu (not GTCEu): a GregTech tool type and the blocks' tool it harvests.
package com.gregtechceu.gtceu.api.item.tool;

import java.util.List;
import java.util.Map;

public class GTToolType {
    /** Longer names first, so that an id ending in mining_hammer is not taken for a hammer. */
    public static final List<String> NAMES = List.of("mining_hammer", "butchery_knife", "branch_cutter", "wire_cutter",
            "soldering_iron", "screwdriver", "pickaxe", "chainsaw", "buzzsaw", "shovel", "hammer", "wrench", "crowbar",
            "plunger", "scythe", "mallet", "mortar", "spade", "knife", "sword", "scoop", "drill", "file", "saw", "hoe", "axe");
    private static final Map<String, String> HARVESTS = Map.of("mining_hammer", "pickaxe", "hammer", "pickaxe",
            "drill", "pickaxe", "spade", "shovel", "saw", "axe", "chainsaw", "axe");

    public final String name;

    public GTToolType(String name) {
        this.name = name;
    }

    /** Host: the tool type an item id ends with, or null. */
    public static GTToolType ofItemPath(String path) {
        return NAMES.stream().filter(path::endsWith).findFirst().map(GTToolType::new).orElse(null);
    }

    /** Host: whether it harvests blocks mined with the given tool word. */
    public boolean harvests(String blockTool) {
        return name.equals(blockTool) || blockTool.equals(HARVESTS.get(name));
    }
}
