/*
 * Classifies an item as a mining tool, weapon or dual-use tool from substrings of its identifier,
 * with the two flags giving each category's capabilities. FamiliarityNbt uses fromItem to choose
 * the epithet table; a null result means the item gets no epithet.
 */
package dev.tornerio.tfgf;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public enum ToolType {
    MINING(true, false),
    WEAPON(false, true),
    DUAL(true, true);

    private final boolean mining;

    private final boolean weapon;

    ToolType(boolean mining, boolean weapon) {
        this.mining = mining;
        this.weapon = weapon;
    }

    public boolean isMining() { return mining; }

    public boolean isWeapon() { return weapon; }

    /**
     * True only for DUAL, the one constant with both flags set.
     */
    public boolean isDual() { return mining && weapon; }

    /**
     * Checks run in order and the first match wins, so any id containing "axe" (including
     * "pickaxe") or "saw" is MINING, and an id containing both "hammer" and "sword" is MINING, not
     * WEAPON.
     */
    public static ToolType fromItem(Item item) {
        String itemName = getToolIdentifier(item);

        // Check for pure mining tools (by ID or ToolType)
        if (itemName.contains("pickaxe") || itemName.contains("axe") ||
                itemName.contains("shovel") || itemName.contains("hoe") ||
                itemName.contains("hammer") || itemName.contains("mining_hammer") ||
                itemName.contains("spade") || itemName.contains("saw") ||
                itemName.contains("scoop") || itemName.contains("branch_cutter") ||
                itemName.contains("scythe") || itemName.contains("plunger") ||
                itemName.contains("drill") || itemName.contains("chainsaw") ||
                itemName.contains("buzzsaw") || itemName.contains("wire_cutter")) {
            return MINING;
        }

        // Check for pure weapons (by ID or ToolType)
        if (itemName.contains("sword") || itemName.contains("knife") ||
                itemName.contains("butchery_knife")) {
            return WEAPON;
        }

        // Dual use (mechanical tools like wrench, crowbar, file)
        if (itemName.contains("wrench") || itemName.contains("crowbar") ||
                itemName.contains("soldering_iron") || itemName.contains("screwdriver") ||
                itemName.contains("file") || itemName.contains("mallet")) {
            return DUAL;
        }

        // Names matching none of the lists are unclassified; callers must handle null.
        return null;
    }

    private static String getToolIdentifier(Item item) {
        // The registry path is preferred; the lookups below run only when it yields null.
        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(item);
        if (itemId != null) {
            return itemId.m_135815_().toLowerCase();
        }

        try {
            // Looked up by name at runtime, so this compiles and runs without that library;
            // absence or any reflection error falls through to toString.
            Class<?> igtToolClass = Class.forName("com.gregtechceu.gtceu.api.item.IGTTool");
            if (igtToolClass.isInstance(item)) {
                Object toolType = igtToolClass.getMethod("getToolType").invoke(item);
                if (toolType != null) {
                    String toolName = (String) toolType.getClass().getField("name").get(toolType);
                    return toolName.toLowerCase();
                }
            }
        } catch (Exception ignored) {
            // GTCEu not present or reflection failed
        }

        // Last resort: the item's string form, lower-cased, is matched with the same substring
        // rules.
        return item.toString().toLowerCase();
    }
}
