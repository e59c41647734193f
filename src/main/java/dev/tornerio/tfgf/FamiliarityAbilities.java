package dev.tornerio.tfgf;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Reads level from the weapon's NBT on every hit. Both abilities scale linearly with level / 10.
 */
@Mod.EventBusSubscriber(modid = ToolFamiliarityMod.MODID)
public class FamiliarityAbilities {
    // The game spends the attack strength before the hurt event, so the server keeps it from the
    // start of the attack.
    private static final Map<UUID, Float> attackStrengths = new HashMap<>();

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            attackStrengths.put(player.m_20148_(), player.m_36403_(0.5f));
        }
    }

    public static void handleWeaponAbilities(LivingHurtEvent event, ServerPlayer player, ItemStack weapon) {
        int level = FamiliarityNbt.getFamiliarityLevel(weapon);
        LivingEntity target = event.getEntity();

        // Perfect Timing Bonus - Amplify damage when attacking at (nearly) full charge
        if (Config.WEAPON_ENABLE_TIMING_BONUS.get() && level >= Config.WEAPON_TIMING_BONUS_UNLOCK_LEVEL.get()) {
            float attackStrength = attackStrengths.getOrDefault(player.m_20148_(), 0f);
            // Only hits whose attackStrength is at least 0.9 qualify.
            if (attackStrength >= 0.9f) {
                // Uses float division. With the default 0.12 at level 5, the bonus is 0.12 × 0.5 =
                // 0.06, so damage is multiplied by 1.06.
                float timingBonus = (float)(Config.WEAPON_TIMING_BONUS_MULTIPLIER.get() * (level / 10.0f));
                event.setAmount(event.getAmount() * (1.0f + timingBonus));
            }
        }

        // Guard Break - Chance to disable a blocking player's shield on hit
        if (Config.WEAPON_ENABLE_GUARD_BREAK.get()
                && level >= Config.WEAPON_GUARD_BREAK_UNLOCK_LEVEL.get()
                && target instanceof Player defendingPlayer
                && target.m_21254_()) {

            // With the default 0.08 at level 5 this gives 0.04, a 4% chance per hit. At level 11
            // the chance is 1.1 times the configured value.
            float chance = (float)(Config.WEAPON_GUARD_BREAK_CHANCE.get() * (level / 10.0f));
            if (player.m_9236_().f_46441_.m_188501_() < chance) {
                defendingPlayer.m_36384_(true);
            }
        }
    }
}
