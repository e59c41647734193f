/*
 * Checks how ToolType sorts items: tool words in a registered id give MINING, WEAPON or DUAL, a
 * tool without a registered id falls back to its GTToolType name, a plain Item gives null, and a
 * screwdriver still reads 0 XP through /tfgf get.
 */
package dev.tornerio.tfgf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.gregtechceu.gtceu.api.item.GTToolItem;
import com.gregtechceu.gtceu.api.item.tool.GTToolType;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

class ToolTypeTest {
    /**
     * Classifies the item that getOrRegister gives for the id, built as a GTToolItem whose type
     * comes from the id's path.
     */
    private static ToolType registered(String id) {
        return ToolType.fromItem(BuiltInRegistries.f_257033_.getOrRegister(ResourceLocation.parse(id),
                key -> new GTToolItem(GTToolType.ofItemPath(key.m_135815_()), 256)));
    }

    @Test
    void toolWordsInTheIdClassifyAndAnUnregisteredToolFallsBackToItsGtToolType() {
        assertEquals(ToolType.MINING, registered("gtceu:iron_pickaxe"));
        assertEquals(ToolType.MINING, registered("gtceu:iron_wire_cutter"));
        assertEquals(ToolType.WEAPON, registered("gtceu:iron_butchery_knife"));
        assertEquals(ToolType.DUAL, registered("gtceu:iron_crowbar"));
        assertEquals(ToolType.DUAL, ToolType.fromItem(new GTToolItem(new GTToolType("screwdriver"), 256)));
        assertNull(ToolType.fromItem(new Item(0)));
        assertEquals(0, new Play("").holding("gtceu:steel_screwdriver").xp());
    }
}
