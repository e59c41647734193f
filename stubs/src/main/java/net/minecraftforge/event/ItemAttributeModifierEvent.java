// Stand-in for Forge 47 (not Forge): the attribute modifiers of an item in a slot, which listeners may add to.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final EquipmentSlot slot;
    private final List<Map.Entry<Attribute, AttributeModifier>> modifiers = new ArrayList<>();

    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slot) {
        this.stack = stack;
        this.slot = slot;
    }

    public EquipmentSlot getSlotType() { return slot; }

    public ItemStack getItemStack() { return stack; }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.add(Map.entry(attribute, modifier));
    }

    public List<Map.Entry<Attribute, AttributeModifier>> getModifiers() { return modifiers; }
}
