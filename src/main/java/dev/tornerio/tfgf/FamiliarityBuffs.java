/*
 * Adds attack damage and attack speed modifiers to an item's attribute event, scaling each bonus
 * by the tool's familiarity level and by config multipliers. applyWeaponBuffs grants the full
 * amounts, while applyDualBuffs grants the same bonuses scaled by DUAL_BUFF_EFFICIENCY and only
 * when dual buffs are enabled.
 */
package dev.tornerio.tfgf;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.ItemAttributeModifierEvent;

public class FamiliarityBuffs {
    // UUID for attribute modifiers to ensure uniqueness
    private static final UUID DAMAGE_MODIFIER_ID = UUID.fromString("3d695dba-2ef8-4b38-be4f-3db8405e32b6");
    private static final UUID SPEED_MODIFIER_ID = UUID.fromString("8d307176-392e-41f1-82ce-dcdee448f178");

    public static void applyWeaponBuffs(ItemAttributeModifierEvent event, int level) {
        // Apply damage buff
        if (Config.WEAPON_ENABLE_DAMAGE_BUFF.get()) {
            // Gives 0.15 damage per level times the multiplier, added as a flat ADDITION: level 4
            // at 1.0 adds 0.6. Level 0 still adds a modifier, with an amount of 0.
            double damageBonus = (level * 0.15) * Config.WEAPON_DAMAGE_MULTIPLIER.get();
            event.addModifier(Attributes.f_22281_, new AttributeModifier(
                    DAMAGE_MODIFIER_ID,
                    "tfgf:familiarity_damage",
                    damageBonus,
                    AttributeModifier.Operation.ADDITION
            ));
        }

        // Apply attack speed buff
        if (Config.WEAPON_ENABLE_ATTACK_SPEED_BUFF.get()) {
            // Gives 0.01 attack speed per level, so level 4 at 1.0 adds 0.04.
            double speedBonus = (level * 0.01) * Config.WEAPON_ATTACK_SPEED_MULTIPLIER.get();
            event.addModifier(Attributes.f_22283_, new AttributeModifier(
                    SPEED_MODIFIER_ID,
                    "tfgf:familiarity_speed",
                    speedBonus,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }

    public static void applyDualBuffs(ItemAttributeModifierEvent event, int level) {
        // Turning dual buffs off skips both modifiers, even when the weapon flags are on.
        if (!Config.DUAL_ENABLE_ALL_BUFFS.get()) return;

        double efficiency = Config.DUAL_BUFF_EFFICIENCY.get();

        if (Config.WEAPON_ENABLE_DAMAGE_BUFF.get()) {
            // Efficiency is applied last: level 4 with a multiplier of 1.0 and an efficiency of
            // 0.5 gives 0.3.
            double damageBonus = (level * 0.15) * Config.WEAPON_DAMAGE_MULTIPLIER.get() * efficiency;
            event.addModifier(Attributes.f_22281_, new AttributeModifier(
                    DAMAGE_MODIFIER_ID,
                    "tfgf:familiarity_damage_dual",
                    damageBonus,
                    AttributeModifier.Operation.ADDITION
            ));
        }

        if (Config.WEAPON_ENABLE_ATTACK_SPEED_BUFF.get()) {
            double speedBonus = (level * 0.01) * Config.WEAPON_ATTACK_SPEED_MULTIPLIER.get() * efficiency;
            event.addModifier(Attributes.f_22283_, new AttributeModifier(
                    SPEED_MODIFIER_ID,
                    "tfgf:familiarity_speed_dual",
                    speedBonus,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }
}
