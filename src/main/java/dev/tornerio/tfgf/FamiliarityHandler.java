/*
 * Awards familiarity XP to tools that pass isGTCEuTool and isValidTool when a server player breaks
 * blocks, hits entities or kills with them. It then turns the stored level into break-speed
 * bonuses, attribute buffs, tooltip lines and chance-based wear refunds. Each reward handler runs
 * the same chain: check config flags, check the tool, resolve a ToolType, compute a multiplier
 * from the per-player streak maps, cap the result, write XP through FamiliarityNbt, update
 * ToolStats, and maybe add a tool-memory bonus. The static maps below are keyed by player UUID and
 * shared by every handler, and logout clears them. Server ticks apply periodic XP decay, and
 * player ticks settle wear refunds that were queued for a later game tick.
 */
package dev.tornerio.tfgf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ToolFamiliarityMod.MODID)
public class FamiliarityHandler {
    
    // Tracking maps
    private static final Map<UUID, Map<BlockPos, Long>> blockBreakCooldowns = new HashMap<>();
    /**
     * Counts repeat breaks at a position last broken under 5000 ms ago; any break at a position
     * not in the player's cooldown map resets it to 0, so the counter is per player, not per
     * position.
     */
    private static final Map<UUID, Integer> consecutiveBreaks = new HashMap<>();
    /**
     * Size of the current kill combo; onEntityKill increments it, and calculateCombo zeroes it
     * when the weapon or the timing breaks the chain.
     */
    private static final Map<UUID, Integer> comboKills = new HashMap<>();
    /**
     * Wall-clock milliseconds of the last qualifying kill, read by calculateCombo against
     * COMBO_RESET_SECONDS.
     */
    private static final Map<UUID, Long> lastKillTime = new HashMap<>();
    /**
     * Compared with != in calculateMomentum, so a different ItemStack object resets momentum even
     * if it holds the same item.
     */
    private static final Map<UUID, ItemStack> lastMiningTool = new HashMap<>();
    private static final Map<UUID, ItemStack> lastWeapon = new HashMap<>();
    /**
     * Momentum stacks after the last counted break, already clamped to MOMENTUM_MAX_STACKS.
     */
    private static final Map<UUID, Integer> momentumStacks = new HashMap<>();
    /**
     * Wall-clock milliseconds of the last counted break; the default of 0 makes the first break
     * look stale and start at one stack.
     */
    private static final Map<UUID, Long> lastBreakTime = new HashMap<>();
    // Per-player debug toggle
    private static final Set<UUID> debugEnabledPlayers = new HashSet<>();

    /**
     * Refunds queued by scheduleWearRefund and drained by applyPendingWearRefunds on the player's
     * own END ticks.
     */
    private static final Map<UUID, List<PendingWearRefund>> pendingWearRefunds = new HashMap<>();

    /**
     * Runs at LOWEST priority, so listeners at higher priorities see the break first; Forge does
     * not deliver cancelled events to this listener because receiveCanceled is not set.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!Config.ENABLE_FAMILIARITY_SYSTEM.get()) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;

        ItemStack tool = player.m_21205_();
        if (!isGTCEuTool(tool)) return;
        
        ToolType toolType = ToolType.fromItem(tool.m_41720_());
        if (toolType == null || !toolType.isMining()) return;

        if (!isValidTool(tool)) return;

        // Blocks that m_41735_ rejects for this tool earn nothing and feed no momentum or material
        // streak.
        if (!tool.m_41735_(event.getState())) return;

        BlockPos pos = event.getPos();
        UUID playerId = player.m_20148_();
        long currentTime = System.currentTimeMillis();

        if (Config.ENABLE_DIMINISHING_RETURNS.get()) {
            Map<BlockPos, Long> playerCooldowns = blockBreakCooldowns.computeIfAbsent(playerId, k -> new HashMap<>());

            // Drops entries 5000 ms or older first, so the map stays small and the lookup below
            // only finds positions inside the window.
            playerCooldowns.values().removeIf(timestamp -> currentTime - timestamp >= 5000);

            Long lastBreak = playerCooldowns.get(pos);
            // Example with threshold 3: the first break at a spot sets the counter to 0, quick
            // repeats raise it to 1, 2, 3 and 4, and the next repeat sees 4 > 3 and returns
            // without XP; that early return also skips the timestamp refresh below, so the spot
            // frees up 5000 ms after its last rewarded break.
            if (lastBreak != null && currentTime - lastBreak < 5000) {
                int breaks = consecutiveBreaks.getOrDefault(playerId, 0);
                if (breaks > Config.DIMINISHING_RETURNS_THRESHOLD.get()) {
                    return;
                }
                consecutiveBreaks.put(playerId, breaks + 1);
            } else {
                consecutiveBreaks.put(playerId, 0);
            }

            playerCooldowns.put(pos, currentTime);
        }

        // Called only after the diminishing-returns check has passed, and it mutates the momentum
        // maps, so every rewarded break adds a stack including this one.
        int momentum = calculateMomentum(playerId, tool);

        int baseXp = Config.BASE_FAMILIARITY_PER_BREAK.get();
        double momentumMultiplier = 1.0 + (momentum * Config.MOMENTUM_MULTIPLIER.get());
        double affinityBonus = 1.0;

        if (Config.MATERIAL_AFFINITY_BONUS.get() > 0) {
            affinityBonus = calculateMaterialAffinity(toolType, event.getState());
        }

        // Truncates toward zero: base 2, momentum 3 at 0.1 each (1.3) and affinity 1.5 give 3.9,
        // so 3 XP.
        int xpGain = (int) (baseXp * momentumMultiplier * affinityBonus);

        if (Config.ENABLE_XP_CAP_PER_ACTION.get()) {
            xpGain = Math.min(xpGain, Config.MAX_XP_PER_BREAK.get());
        }

        addFamiliarity(tool, xpGain, player);

        ToolStats stats = getToolStats(tool);
        String material = event.getState().m_60734_().m_7705_();
        // Read before recordMaterial so the comparison is against the previous action's material
        // string, not this one.
        boolean isRemembered = material.equals(stats.getLastMaterial());
        stats.recordMaterial(material);
        stats.recordBlockBreak();
        saveToolStats(tool, stats);

        if (Config.ENABLE_TOOL_MEMORY.get() && isRemembered) {
            // Level is read after the first addFamiliarity, so a level-up from this very break can
            // unlock the memory bonus.
            int level = getFamiliarityLevel(tool);
            if (level >= Config.TOOL_MEMORY_UNLOCK_LEVEL.get()) {
                // capToolMemoryBonus only fills the room left under the per-break cap: cap 10,
                // base gain 8 and a bonus of 2.4 (ceil 3) give 2.
                int memoryXp = capToolMemoryBonus((int) Math.ceil(Config.TOOL_MEMORY_XP_BONUS.get()), xpGain, Config.MAX_XP_PER_BREAK.get());
                if (memoryXp > 0) {
                    addFamiliarity(tool, memoryXp, player);
                }
            }
        }

        // Scheduled last, after XP and stats, so the level used for the refund chance already
        // includes this break's gain.
        scheduleWearRefund(player, tool);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerAttack(LivingHurtEvent event) {
        if (!Config.ENABLE_FAMILIARITY_SYSTEM.get()) return;

        DamageSource source = event.getSource();
        Entity attacker = source.m_7639_();

        if (!(attacker instanceof ServerPlayer player)) return;

        // Continues only when m_7640_ of the source is this same player object as well, so damage
        // whose m_7640_ is some other entity earns nothing.
        if (source.m_7640_() != player) return;

        ItemStack weapon = player.m_21205_();
        if (!isGTCEuTool(weapon)) return;

        ToolType toolType = ToolType.fromItem(weapon.m_41720_());
        if (toolType == null || !toolType.isWeapon()) return;

        if (!isValidTool(weapon)) return;

        // Only reads the kill combo, which hits never raise; a hit with another stack object or
        // after the reset window zeroes it.
        int combo = calculateCombo(player.m_20148_(), weapon);

        int baseXp = Config.BASE_FAMILIARITY_PER_ATTACK.get();
        double comboMultiplier = 1.0 + (combo * Config.COMBO_MULTIPLIER.get());
        double affinityBonus = 1.0;

        if (Config.MATERIAL_AFFINITY_BONUS.get() > 0) {
            // Passes a null state, so calculateMaterialAffinity takes the entity branch and
            // returns the TFC entity value alone, which can be below 1.0.
            affinityBonus = calculateMaterialAffinity(toolType, null, event.getEntity());
        }

        int xpGain = (int) (baseXp * comboMultiplier * affinityBonus);

        if (Config.ENABLE_XP_CAP_PER_ACTION.get()) {
            xpGain = Math.min(xpGain, Config.MAX_XP_PER_ATTACK.get());
        }

        addFamiliarity(weapon, xpGain, player);

        ToolStats stats = getToolStats(weapon);
        // The remembered "material" for weapons is the string from the victim's
        // m_6095_().m_20675_(), so it shares the lastMaterial slot with block strings from mining.
        String material = event.getEntity().m_6095_().m_20675_();
        boolean isRemembered = material.equals(stats.getLastMaterial());
        stats.recordMaterial(material);
        stats.recordAttack();
        saveToolStats(weapon, stats);

        if (Config.ENABLE_TOOL_MEMORY.get() && isRemembered) {
            int level = getFamiliarityLevel(weapon);
            if (level >= Config.TOOL_MEMORY_UNLOCK_LEVEL.get()) {
                int memoryXp = capToolMemoryBonus((int) Math.ceil(Config.TOOL_MEMORY_XP_BONUS.get()), xpGain, Config.MAX_XP_PER_ATTACK.get());
                if (memoryXp > 0) {
                    addFamiliarity(weapon, memoryXp, player);
                }
            }
        }

        scheduleWearRefund(player, weapon);

        // Runs after XP and stats for the same hurt event, with the same player and weapon.
        FamiliarityAbilities.handleWeaponAbilities(event, player, weapon);
    }

    /**
     * HIGH priority; onPlayerDeath listens to the same LivingDeathEvent at default priority.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onEntityKill(LivingDeathEvent event) {
        if (!Config.ENABLE_FAMILIARITY_SYSTEM.get()) return;

        DamageSource source = event.getSource();
        Entity killer = source.m_7639_();

        if (!(killer instanceof ServerPlayer player)) return;

        if (source.m_7640_() != player) return;

        ItemStack weapon = player.m_21205_();
        if (!isGTCEuTool(weapon)) return;

        ToolType toolType = ToolType.fromItem(weapon.m_41720_());
        if (toolType == null || !toolType.isWeapon()) return;

        if (!isValidTool(weapon)) return;

        UUID playerId = player.m_20148_();

        // Incremented unconditionally here; the reset for stale or switched weapons happens only
        // in calculateCombo on the next hit.
        int combo = comboKills.getOrDefault(playerId, 0) + 1;
        comboKills.put(playerId, combo);
        lastKillTime.put(playerId, System.currentTimeMillis());
        lastWeapon.put(playerId, weapon);

        int baseXp = Config.BASE_FAMILIARITY_PER_KILL.get();
        // Example: combo 5 at a 0.1 multiplier gives 1.5, and base 10 gives 15 XP before the cap;
        // kills are capped by MAX_XP_PER_ATTACK, not by a separate kill cap.
        double comboMultiplier = 1.0 + (combo * Config.COMBO_MULTIPLIER.get());

        int xpGain = (int) (baseXp * comboMultiplier);

        if (Config.ENABLE_XP_CAP_PER_ACTION.get()) {
            xpGain = Math.min(xpGain, Config.MAX_XP_PER_ATTACK.get());
        }

        addFamiliarity(weapon, xpGain, player);

        ToolStats stats = getToolStats(weapon);
        String material = event.getEntity().m_6095_().m_20675_();
        boolean isRemembered = material.equals(stats.getLastMaterial());
        stats.recordMaterial(material);
        stats.recordKill();
        saveToolStats(weapon, stats);

        if (Config.ENABLE_TOOL_MEMORY.get() && isRemembered) {
            int level = getFamiliarityLevel(weapon);
            if (level >= Config.TOOL_MEMORY_UNLOCK_LEVEL.get()) {
                int memoryXp = capToolMemoryBonus((int) Math.ceil(Config.TOOL_MEMORY_XP_BONUS.get()), xpGain, Config.MAX_XP_PER_ATTACK.get());
                if (memoryXp > 0) {
                    addFamiliarity(weapon, memoryXp, player);
                }
            }
        }

        // Plays from the fourth kill on, and pitch climbs with the combo: combo 4 gives 1.4 and
        // combo 6 gives 1.6.
        if (Config.ENABLE_SOUND_EFFECTS.get() && combo > 3) {
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5f, 1.0f + (combo * 0.1f));
        }
    }

    @SubscribeEvent
    public static void onItemAttributeModifiers(ItemAttributeModifierEvent event) {
        if (!Config.ENABLE_FAMILIARITY_SYSTEM.get()) return;
        // Only the main-hand slot receives buffs, so the same stack in another slot reports no
        // extra modifiers.
        if (event.getSlotType() != EquipmentSlot.MAINHAND) return;

        ItemStack stack = event.getItemStack();
        if (!isGTCEuTool(stack)) return;

        ToolType toolType = ToolType.fromItem(stack.m_41720_());
        if (toolType == null) return;

        if (!isValidTool(stack)) return;

        int level = FamiliarityNbt.getFamiliarityLevel(stack);
        // Level 0 tools get no modifiers at all, which skips the buff calls entirely.
        if (level <= 0) return;

        // Dual types take applyDualBuffs and never also applyWeaponBuffs; pure mining types get
        // nothing here, because their bonus lives in onBreakSpeed.
        if (toolType.isDual()) {
            FamiliarityBuffs.applyDualBuffs(event, level);
        } else if (toolType.isWeapon()) {
            FamiliarityBuffs.applyWeaponBuffs(event, level);
        }
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!Config.ENABLE_FAMILIARITY_SYSTEM.get()) return;
        if (!Config.MINING_ENABLE_SPEED_BUFF.get()) return;

        ItemStack tool = event.getEntity().m_21205_();
        // isValidTool already runs isGTCEuTool, so no separate GregTech check is needed here.
        if (!isValidTool(tool)) return;

        ToolType toolType = ToolType.fromItem(tool.m_41720_());
        if (toolType == null || !toolType.isMining()) return;

        if (!tool.m_41735_(event.getState())) return;

        int level = FamiliarityNbt.getFamiliarityLevel(tool);
        if (level <= 0) return;

        // 2.5% per level scaled by config: level 4 with multiplier 1.0 gives 0.10.
        double bonus = 0.025 * level * Config.MINING_SPEED_MULTIPLIER.get();

        if (Config.MINING_ENABLE_WORK_RHYTHM.get() && level >= Config.MINING_WORK_RHYTHM_UNLOCK_LEVEL.get()) {
            ToolStats stats = getToolStats(tool);
            String material = event.getState().m_60734_().m_7705_();

            // Matches against the block recorded by the last onBlockBreak, so the rhythm bonus
            // applies only while the player keeps mining the same block string.
            if (material.equals(stats.getLastMaterial())) {
                // Streak is clamped to MAX_STREAK and turned into a fraction: streak 5 of 10 with
                // a max bonus of 0.2 adds 0.1, so level 4 mines at 1.2 times the original speed.
                double rhythmProgress = Math.min(stats.getMaterialStreak(), Config.MINING_WORK_RHYTHM_MAX_STREAK.get()) /
                                       (double) Config.MINING_WORK_RHYTHM_MAX_STREAK.get();
                bonus += rhythmProgress * Config.MINING_WORK_RHYTHM_MAX_BONUS.get();
            }
        }

        event.setNewSpeed((float) (event.getOriginalSpeed() * (1.0 + bonus)));
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Not gated by ENABLE_FAMILIARITY_SYSTEM; it runs for every LivingDeathEvent and acts only
        // on server players.
        if (!Config.ENABLE_XP_LOSS_ON_DEATH.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        for (ItemStack stack : player.m_150109_().f_35974_) {
            applyDeathXpLoss(stack);
        }

        applyDeathXpLoss(player.m_21206_());
    }

    private static void applyDeathXpLoss(ItemStack stack) {
        if (!isGTCEuTool(stack)) return;
        if (!isValidTool(stack)) return;

        int currentXp = FamiliarityNbt.getFamiliarityXp(stack);
        if (currentXp <= 0) return;

        // Truncation spares small totals: 250 XP at 0.1 loses 25, but 9 XP at 0.1 loses 0, unlike
        // decay, which rounds up.
        int xpLoss = (int) (currentXp * Config.XP_LOSS_ON_DEATH_PERCENTAGE.get());
        int newXp = Math.max(0, currentXp - xpLoss);

        FamiliarityNbt.setFamiliarityXp(stack, newXp);
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        // Not gated by ENABLE_FAMILIARITY_SYSTEM, so tooltips still show stored levels while the
        // system is off.
        if (!isGTCEuTool(stack)) return;

        ToolType toolType = ToolType.fromItem(stack.m_41720_());
        if (toolType == null) return;

        if (!isValidTool(stack)) return;

        int xp = FamiliarityNbt.getFamiliarityXp(stack);
        int level = FamiliarityNbt.getFamiliarityLevel(stack);
        FamiliarityLevel familiarityLevel = FamiliarityLevel.fromLevel(level);

        if (Config.TOOLTIP_SHOW_FAMILIARITY.get()) {
            boolean showMasteryIcon = Config.TOOLTIP_SHOW_MASTERY.get() && level >= Config.MASTERY_LEVEL_THRESHOLD.get();
            event.getToolTip().add(Component.m_237113_("")
                .m_7220_(Component.m_237113_("Familiarity: ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(familiarityLevel.getName()).m_130940_(familiarityLevel.getColor()))
                .m_7220_(showMasteryIcon ? Component.m_237113_(" ✦").m_130940_(ChatFormatting.GOLD) : Component.m_237113_("")));
        }

        if (Config.ENABLE_TOOL_EPITHETS.get() && Config.TOOLTIP_SHOW_EPITHET.get()) {
            String epithet = FamiliarityNbt.getToolEpithet(stack);
            if (!epithet.isEmpty()) {
                event.getToolTip().add(Component.m_237113_("")
                    .m_7220_(Component.m_237113_("  \"" + epithet + "\""))
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            }
        }

        // No progress line at ETHEREAL, which has no next level to measure against.
        if (Config.TOOLTIP_SHOW_PROGRESS.get() && level < FamiliarityLevel.ETHEREAL.getLevel()) {
            int obscureUntilLevel = Config.TOOLTIP_OBSCURE_PROGRESS_UNTIL_LEVEL.get();
            // Below the configured level the tooltip names the reveal level instead of numbers.
            if (level < obscureUntilLevel) {
                FamiliarityLevel revealLevel = FamiliarityLevel.fromLevel(obscureUntilLevel);
                event.getToolTip().add(Component.m_237113_("")
                    .m_7220_(Component.m_237113_("  Progress: Obscured (reveals at " + revealLevel.getName() + ")"))
                    .m_130940_(ChatFormatting.DARK_GRAY));
            } else {
                // Progress is measured inside the current level's band: thresholds 100 and 300
                // with 160 XP give 60/200, shown as 30%.
                int nextThreshold = FamiliarityLevel.fromLevel(level + 1).getXpThreshold();
                int currentThreshold = familiarityLevel.getXpThreshold();
                int progress = xp - currentThreshold;
                int needed = nextThreshold - currentThreshold;
                int percent = (int) ((double) progress / needed * 100);
                event.getToolTip().add(Component.m_237113_("")
                    .m_7220_(Component.m_237113_("  Progress: " + percent + "% (" + progress + "/" + needed + " XP)"))
                    .m_130940_(ChatFormatting.DARK_GRAY));
            }
        }

        // When m_96638_ is false, the else branch shows the Shift hint instead of the buff list.
        boolean showDetails = Screen.m_96638_();

        if (showDetails) {
            if (Config.TOOLTIP_SHOW_ACTIVE_BUFFS.get()) {
                event.getToolTip().add(Component.m_237113_("")
                    .m_7220_(Component.m_237113_("Active Buffs:").m_130940_(ChatFormatting.GOLD)));

                if (Config.ENABLE_TOOL_MEMORY.get() && level >= Config.TOOL_MEMORY_UNLOCK_LEVEL.get()) {
                    event.getToolTip().add(Component.m_237113_("")
                        .m_7220_(Component.m_237113_("  Tool Memory (+" + String.format("%.1f", Config.TOOL_MEMORY_XP_BONUS.get()) + " XP)"))
                        .m_130940_(ChatFormatting.GREEN));
                }

                if (Config.ENABLE_CAREFUL_HANDLING.get() && level >= Config.CAREFUL_HANDLING_UNLOCK_LEVEL.get()) {
                    // The shown percentage equals scheduleWearRefund's chance, MAX_CHANCE times
                    // level/10, times 100: 0.5 at level 4 shows 20.0%.
                    event.getToolTip().add(Component.m_237113_("")
                        .m_7220_(Component.m_237113_("  Careful Handling (" + String.format("%.1f", Config.CAREFUL_HANDLING_MAX_CHANCE.get() * level * 10) + "% wear avoided)"))
                        .m_130940_(ChatFormatting.GREEN));
                }

                if (toolType.isMining()) {
                    if (Config.MINING_ENABLE_SPEED_BUFF.get()) {
                        // Same base formula as onBreakSpeed, without the rhythm part, which
                        // depends on the current block.
                        double speedBonus = 0.025 * level * Config.MINING_SPEED_MULTIPLIER.get();
                        event.getToolTip().add(Component.m_237113_("")
                            .m_7220_(Component.m_237113_("  +" + String.format("%.1f", speedBonus * 100.0) + "% Mining Speed"))
                            .m_130940_(ChatFormatting.GREEN));
                    }

                    if (Config.MINING_ENABLE_WORK_RHYTHM.get() && level >= Config.MINING_WORK_RHYTHM_UNLOCK_LEVEL.get()) {
                        event.getToolTip().add(Component.m_237113_("")
                            .m_7220_(Component.m_237113_("  Work Rhythm (up to +" + String.format("%.0f", Config.MINING_WORK_RHYTHM_MAX_BONUS.get() * 100) + "% speed)"))
                            .m_130940_(ChatFormatting.AQUA));
                    }
                }

                if (toolType.isWeapon()) {
                    // Dual tools show weapon numbers scaled by DUAL_BUFF_EFFICIENCY; the tooltip
                    // computes these values itself for display.
                    double dualEfficiency = toolType.isDual() ? Config.DUAL_BUFF_EFFICIENCY.get() : 1.0;

                    if (Config.WEAPON_ENABLE_DAMAGE_BUFF.get()) {
                        double damageBonus = 0.15 * level * Config.WEAPON_DAMAGE_MULTIPLIER.get() * dualEfficiency;
                        event.getToolTip().add(Component.m_237113_("")
                            .m_7220_(Component.m_237113_("  +" + String.format("%.1f", damageBonus) + " Attack Damage"))
                            .m_130940_(ChatFormatting.RED));
                    }

                    if (Config.WEAPON_ENABLE_ATTACK_SPEED_BUFF.get()) {
                        double speedBonus = 0.01 * level * Config.WEAPON_ATTACK_SPEED_MULTIPLIER.get() * dualEfficiency;
                        event.getToolTip().add(Component.m_237113_("")
                            .m_7220_(Component.m_237113_("  +" + String.format("%.1f", speedBonus * 100.0) + "% Attack Speed"))
                            .m_130940_(ChatFormatting.RED));
                    }

                    if (Config.WEAPON_ENABLE_TIMING_BONUS.get() && level >= Config.WEAPON_TIMING_BONUS_UNLOCK_LEVEL.get()) {
                        event.getToolTip().add(Component.m_237113_("")
                            .m_7220_(Component.m_237113_("  Deliberate Timing (+" + String.format("%.1f", Config.WEAPON_TIMING_BONUS_MULTIPLIER.get() * level * 10) + "% committed damage)"))
                            .m_130940_(ChatFormatting.DARK_RED));
                    }

                    if (Config.WEAPON_ENABLE_GUARD_BREAK.get() && level >= Config.WEAPON_GUARD_BREAK_UNLOCK_LEVEL.get()) {
                        event.getToolTip().add(Component.m_237113_("")
                            .m_7220_(Component.m_237113_("  Guard Break (" + String.format("%.1f", Config.WEAPON_GUARD_BREAK_CHANCE.get() * level * 10) + "% chance)"))
                            .m_130940_(ChatFormatting.DARK_RED));
                    }
                }
            }
        } else if (Config.TOOLTIP_SHOW_SHIFT_HINT.get()) {
            event.getToolTip().add(Component.m_237113_("")
                .m_7220_(Component.m_237113_("Hold ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("Shift").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_(" for details").m_130940_(ChatFormatting.GRAY)));
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears every per-player map, including the debug toggle, so debug must be turned on
        // again after rejoining.
        UUID playerId = event.getEntity().m_20148_();
        blockBreakCooldowns.remove(playerId);
        consecutiveBreaks.remove(playerId);
        comboKills.remove(playerId);
        lastKillTime.remove(playerId);
        lastMiningTool.remove(playerId);
        lastWeapon.remove(playerId);
        momentumStacks.remove(playerId);
        lastBreakTime.remove(playerId);
        debugEnabledPlayers.remove(playerId);
        pendingWearRefunds.remove(playerId);
    }

    /**
     * Counts only END-phase ticks while both decay flags are on, so ticks while disabled do not
     * count toward the interval.
     */
    private static int serverTickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (!Config.ENABLE_FAMILIARITY_SYSTEM.get()) return;
        if (!Config.ENABLE_XP_DECAY.get()) return;
        if (event.phase != TickEvent.Phase.END) return;

        serverTickCounter++;
        // 20 ticks per second times 60: a 30-minute setting gives 36000 ticks.
        int intervalTicks = Config.XP_DECAY_INTERVAL_MINUTES.get() * 20 * 60;
        // A zero or negative interval turns decay off instead of dividing by zero in the modulo
        // below.
        if (intervalTicks <= 0) return;
        if (serverTickCounter % intervalTicks != 0) return;

        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            for (ItemStack stack : player.m_150109_().f_35974_) {
                applyXpDecay(stack);
            }
            applyXpDecay(player.m_21206_());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!Config.ENABLE_FAMILIARITY_SYSTEM.get()) return;
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // Runs on every END tick, so refunds queued for the next game tick are settled one tick
        // after scheduling.
        applyPendingWearRefunds(player);
    }

    private static void applyXpDecay(ItemStack stack) {
        if (!isValidTool(stack)) return;

        int currentXp = FamiliarityNbt.getFamiliarityXp(stack);
        if (currentXp <= 0) return;

        int level = FamiliarityNbt.getFamiliarityLevel(stack);
        // Mastery-level tools skip decay only when both mastery flags are on.
        if (Config.ENABLE_MASTERY_ABILITIES.get()
                && Config.MASTERY_PREVENT_XP_DECAY.get()
                && level >= Config.MASTERY_LEVEL_THRESHOLD.get()) {
            return;
        }

        // Rounds up, so any positive percentage removes at least one XP: 5 XP at 0.05 gives 0.25,
        // then 1.
        int xpLoss = (int) Math.ceil(currentXp * Config.XP_DECAY_PERCENTAGE.get());
        int newXp = Math.max(0, currentXp - xpLoss);

        FamiliarityNbt.setFamiliarityXp(stack, newXp);
    }

    private static void scheduleWearRefund(ServerPlayer player, ItemStack tool) {
        if (!Config.ENABLE_CAREFUL_HANDLING.get()) return;
        // Only stacks for which m_41763_ is true can be refunded.
        if (!tool.m_41763_()) return;

        int level = FamiliarityNbt.getFamiliarityLevel(tool);
        if (level < Config.CAREFUL_HANDLING_UNLOCK_LEVEL.get()) return;

        // Chance grows linearly with level: MAX_CHANCE 0.5 at level 4 gives 0.2, and a roll from
        // m_188500_ at or above that skips the refund.
        double chance = Config.CAREFUL_HANDLING_MAX_CHANCE.get() * (level / 10.0);
        if (player.m_9236_().f_46441_.m_188500_() >= chance) return;

        // When m_41773_ plus one has reached m_41776_ and m_41773_ is positive, one is subtracted
        // at once instead of being queued.
        if (tool.m_41773_() + 1 >= tool.m_41776_() && tool.m_41773_() > 0) {
            tool.m_41721_(tool.m_41773_() - 1);
            return;
        }

        // Records the current m_41773_ value and a due time one game tick ahead; the refund later
        // subtracts one only if the value has risen past this record.
        pendingWearRefunds.computeIfAbsent(player.m_20148_(), ignored -> new ArrayList<>())
            .add(new PendingWearRefund(tool, tool.m_41773_(), player.m_9236_().m_46467_() + 1L));
    }

    private static int capToolMemoryBonus(int requestedBonus, int xpAlreadyAwarded, int actionCap) {
        if (!Config.ENABLE_XP_CAP_PER_ACTION.get()) {
            return requestedBonus;
        }

        // The max(0, …) turns a used-up cap into a bonus of 0 instead of a negative amount.
        return Math.min(requestedBonus, Math.max(0, actionCap - xpAlreadyAwarded));
    }

    private static void applyPendingWearRefunds(ServerPlayer player) {
        List<PendingWearRefund> refunds = pendingWearRefunds.get(player.m_20148_());
        if (refunds == null) return;

        long gameTime = player.m_9236_().m_46467_();
        // Entries not yet due are kept; due entries are removed whether or not they changed the
        // stack, so each refund fires at most once.
        refunds.removeIf(refund -> {
            if (refund.applyAfterGameTime() > gameTime) {
                return false;
            }

            ItemStack stack = refund.stack();
            // Stacks for which m_41619_ is true, or whose value has not risen since scheduling,
            // are dropped without a change.
            if (!stack.m_41619_() && stack.m_41773_() > refund.damageBefore()) {
                stack.m_41721_(stack.m_41773_() - 1);
            }
            return true;
        });

        // Removing the empty list lets the next call return early on the null check.
        if (refunds.isEmpty()) {
            pendingWearRefunds.remove(player.m_20148_());
        }
    }

    /**
     * Holds the live ItemStack reference, so the refund edits the same stack object that earned
     * it.
     */
    private record PendingWearRefund(ItemStack stack, int damageBefore, long applyAfterGameTime) {}

    /**
     * Three checks in order: a registry namespace of gtceu or gregtech, an instance of the IGTTool
     * interface found by reflection, then the item's class name.
     */
    private static boolean isGTCEuTool(ItemStack stack) {
        if (stack.m_41619_()) return false;

        // Check 1: Item namespace
        ResourceLocation rl = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (rl != null) {
            String namespace = rl.m_135827_().toLowerCase();
            if (namespace.equals("gtceu") || namespace.equals("gregtech")) {
                return true;
            }
        }

        // Check 2: IGTTool interface (optional - gracefully handle if class doesn't exist)
        try {
            // Looked up by name on each call, so this check works without a compile-time
            // dependency on the interface and falls through when it is absent.
            Class<?> igtToolClass = Class.forName("com.gregtechceu.gtceu.api.item.IGTTool");
            if (igtToolClass.isInstance(stack.m_41720_())) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            // IGTTool class not found - continue with other checks
        }

        // Check 3: Class name contains GregTech
        String className = stack.m_41720_().getClass().getName().toLowerCase();
        // "gregtechceu" contains "gregtech", so the second test alone decides the result.
        return className.contains("gregtechceu") || className.contains("gregtech");
    }

    public static boolean isValidTool(ItemStack stack) {
        if (stack.m_41619_()) return false;
        
        if (!isGTCEuTool(stack)) return false;
        
        ResourceLocation rl = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (rl != null) {
            // Substring matching on the registry path, so any path containing "axe", "saw" or
            // "hammer" passes, including pickaxe and chainsaw variants.
            String path = rl.m_135815_().toLowerCase();

            // Check for known tool paths
            if (path.contains("pickaxe") || path.contains("axe") || path.contains("shovel") || 
                path.contains("hoe") || path.contains("sword") || path.contains("hammer") ||
                path.contains("wrench") || path.contains("crowbar") || path.contains("scoop") ||
                path.contains("branch_cutter") || path.contains("knife") || path.contains("butchery_knife") ||
                path.contains("mining_hammer") || path.contains("spade") || path.contains("saw") ||
                path.contains("scythe") || path.contains("soldering_iron") || path.contains("plunger")) {
                return true;
            }
        }

        // Fallback: check GregTech API
        try {
            // Reached only when the registry path matched none of the names above; it reads the
            // tool type's "name" field through reflection.
            Class<?> igtToolClass = Class.forName("com.gregtechceu.gtceu.api.item.IGTTool");
            if (igtToolClass.isInstance(stack.m_41720_())) {
                Object toolType = igtToolClass.getMethod("getToolType").invoke(stack.m_41720_());
                if (toolType != null) {
                    String toolName = (String) toolType.getClass().getField("name").get(toolType);
                    // The fallback list is wider than the path list, adding drill, chainsaw,
                    // screwdriver, file, mallet and others.
                    return isKnownToolType(toolName.toLowerCase());
                }
            }
        } catch (Exception e) {
            // Ignore
        }

        return false;
    }

    private static boolean isKnownToolType(String toolName) {
        return toolName.contains("pickaxe") || toolName.contains("axe") || toolName.contains("shovel") ||
               toolName.contains("hoe") || toolName.contains("sword") || toolName.contains("hammer") ||
               toolName.contains("wrench") || toolName.contains("crowbar") || toolName.contains("scoop") ||
               toolName.contains("branch_cutter") || toolName.contains("knife") || toolName.contains("butchery_knife") ||
               toolName.contains("mining_hammer") || toolName.contains("spade") || toolName.contains("saw") ||
               toolName.contains("scythe") || toolName.contains("soldering_iron") || toolName.contains("plunger") ||
               toolName.contains("drill") || toolName.contains("chainsaw") || toolName.contains("buzzsaw") ||
               toolName.contains("wire_cutter") || toolName.contains("screwdriver") || toolName.contains("file") ||
               toolName.contains("mallet") || toolName.contains("mortar") || toolName.contains("shears");
    }

    private static int calculateMomentum(UUID playerId, ItemStack tool) {
        long currentTime = System.currentTimeMillis();
        long lastBreak = lastBreakTime.getOrDefault(playerId, 0L);
        int currentStacks = momentumStacks.getOrDefault(playerId, 0);

        // Reset by a different stack object or by a gap longer than MOMENTUM_RESET_SECONDS; with a
        // 3 s window and max 5, breaks 1 s apart return 1, 2, 3, 4, 5, 5, and a 4 s pause starts
        // again at 1.
        if (lastMiningTool.get(playerId) != tool || currentTime - lastBreak > Config.MOMENTUM_RESET_SECONDS.get() * 1000) {
            currentStacks = 0;
        }

        currentStacks = Math.min(currentStacks + 1, Config.MOMENTUM_MAX_STACKS.get());
        momentumStacks.put(playerId, currentStacks);
        lastBreakTime.put(playerId, currentTime);
        lastMiningTool.put(playerId, tool);

        return currentStacks;
    }

    private static int calculateCombo(UUID playerId, ItemStack weapon) {
        long currentTime = System.currentTimeMillis();
        long lastKill = lastKillTime.getOrDefault(playerId, 0L);

        // The first hit always resets, since the default kill time of 0 is far past the window;
        // after a reset the hit gets multiplier 1.0.
        if (lastWeapon.get(playerId) != weapon || currentTime - lastKill > Config.COMBO_RESET_SECONDS.get() * 1000) {
            comboKills.put(playerId, 0);
            lastWeapon.put(playerId, weapon);
            return 0;
        }

        // Clamped only for the multiplier: combo 7 with max 5 returns 5 while comboKills keeps 7.
        return Math.min(comboKills.getOrDefault(playerId, 0), Config.COMBO_MAX_STACKS.get());
    }

    /**
     * A broken block (state given) returns the larger of the correct-tool bonus and the TFC rock
     * affinity. A hit with a weapon, dual tools included, returns the TFC entity affinity alone,
     * with no floor of 1.0 here. Anything else returns 1.0.
     */
    private static double calculateMaterialAffinity(ToolType toolType, BlockState state, LivingEntity target) {
        if (toolType.isMining() && state != null) {
            double affinity = 1.0;

            // Bonus for blocks that need the correct tool to drop anything
            if (state.m_60834_()) {
                affinity = 1.0 + Config.MATERIAL_AFFINITY_BONUS.get();
            }

            // TFC compat: Check rock type if available
            double tfcAffinity = TFCCompat.getRockAffinity(state);
            // Takes the larger of the correct-tool bonus and the TFC rock value, so a TFC value
            // below the bonus cannot lower it.
            return Math.max(affinity, tfcAffinity);
        } else if (toolType.isWeapon() && target != null) {
            // TFC compat: entity-based affinity
            return TFCCompat.getEntityAffinity(target);
        }
        return 1.0;
    }

    // Overload for when no target is available
    private static double calculateMaterialAffinity(ToolType toolType, BlockState state) {
        return calculateMaterialAffinity(toolType, state, null);
    }

    // ===== Public Utility Methods =====

    public static void addFamiliarity(ItemStack stack, int amount) {
        // Passes a null player to FamiliarityNbt and logs nothing.
        FamiliarityNbt.addFamiliarity(stack, amount, null);
    }

    public static void addFamiliarity(ItemStack stack, int amount, ServerPlayer player) {
        FamiliarityNbt.addFamiliarity(stack, amount, player);
        // The player must be non-null here, since its UUID is read for the debug check; the
        // reported total is read back after the add.
        logDebug(player.m_20148_(), String.format("%s gained %d familiarity (now %d XP)", stack.m_41611_().getString(), amount, getFamiliarityXp(stack)));
    }

    public static int getFamiliarityXp(ItemStack stack) {
        return FamiliarityNbt.getFamiliarityXp(stack);
    }

    public static void setFamiliarityXp(ItemStack stack, int xp) {
        FamiliarityNbt.setFamiliarityXp(stack, xp);
    }

    public static int getFamiliarityLevel(ItemStack stack) {
        return FamiliarityNbt.getFamiliarityLevel(stack);
    }

    public static ToolStats getToolStats(ItemStack stack) {
        return FamiliarityNbt.getToolStats(stack);
    }

    public static void saveToolStats(ItemStack stack, ToolStats stats) {
        FamiliarityNbt.saveToolStats(stack, stats);
    }

    // ===== Debug System =====

    public static boolean isDebugEnabled(UUID playerId) {
        return debugEnabledPlayers.contains(playerId);
    }

    public static void setDebugEnabled(UUID playerId, boolean enabled) {
        if (enabled) {
            // A Set, so enabling twice has no extra effect, and disabling a player who is not in
            // it does nothing.
            debugEnabledPlayers.add(playerId);
        } else {
            debugEnabledPlayers.remove(playerId);
        }
    }

    public static void logDebug(UUID playerId, String message) {
        // Either the per-player toggle or the global config flag enables output, and the message
        // goes out at the logger's debug level, so the logger's own level setting also decides
        // whether it appears.
        if (debugEnabledPlayers.contains(playerId) || Config.ENABLE_DEBUG_LOGGING.get()) {
            ToolFamiliarityMod.LOGGER.debug("[TFGF Debug] {}", message);
        }
    }
}
