/*
 * Stores per-tool familiarity XP, a ToolStats compound and an epithet string in an item stack's
 * tag data, under the three key constants below. addFamiliarity is the write path: it clamps the
 * XP, sets an epithet on the first gain, and when a higher FamiliarityLevel is reached it notifies
 * the player through onLevelUp and rewrites the epithet. The readers return 0, an empty string or
 * a fresh ToolStats when the stack fails FamiliarityHandler.isValidTool or has no tag. Changes to
 * a ToolStats persist only once it is passed back to saveToolStats.
 */
package dev.tornerio.tfgf;

import dev.tornerio.tfgf.network.LevelUpPacket;
import dev.tornerio.tfgf.network.NetworkSetup;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class FamiliarityNbt {

    /**
     * Key names are part of the saved item data, so renaming any of them orphans the values
     * already stored on existing tools.
     */
    private static final String FAMILIARITY_XP_TAG = "FamiliarityXP";
    private static final String TOOL_STATS_TAG = "ToolStats";
    private static final String TOOL_EPITHET_TAG = "ToolEpithet";

    public static void addFamiliarity(ItemStack tool, int amount, @Nullable ServerPlayer player) {
        if (!FamiliarityHandler.isValidTool(tool)) return;

        CompoundTag nbt = tool.m_41784_();
        int currentXP = nbt.m_128451_(FAMILIARITY_XP_TAG);
        // Clamps to the range 0 to the ETHEREAL threshold, so a negative amount never drives XP
        // below zero; e.g. with a cap of 100, 90 + 20 stores 100 and 5 - 10 stores 0.
        int newXP = Math.max(0, Math.min(currentXP + amount, FamiliarityLevel.ETHEREAL.getXpThreshold()));
        nbt.m_128405_(FAMILIARITY_XP_TAG, newXP);

        // Generate epithet on first use (0 XP)
        if (currentXP == 0 && Config.ENABLE_TOOL_EPITHETS.get()) {
            ToolType toolType = ToolType.fromItem(tool.m_41720_());
            if (toolType != null) {
                FamiliarityLevel level = FamiliarityLevel.fromXp(newXP);
                String epithet = ToolEpithet.generate(toolType, level);
                nbt.m_128359_(TOOL_EPITHET_TAG, epithet);
            }
        }

        // Debug logging for XP changes
        if (Config.ENABLE_DEBUG_LOGGING.get()) {
            ToolFamiliarityMod.LOGGER.debug("Added {} XP to {} (now {} XP, Level {})",
                    amount, tool.m_41611_().getString(), newXP, FamiliarityLevel.fromXp(newXP).getLevel());
        }

        // Levels are compared rather than XP, so a gain that jumps several levels fires a single
        // onLevelUp carrying both ends, and a loss that drops a level triggers nothing.
        int oldLevel = FamiliarityLevel.fromXp(currentXP).getLevel();
        int newLevel = FamiliarityLevel.fromXp(newXP).getLevel();

        // Level up!
        if (newLevel > oldLevel) {
            onLevelUp(tool, oldLevel, newLevel, player);

            // Update epithet on level up
            if (Config.ENABLE_TOOL_EPITHETS.get()) {
                ToolType toolType = ToolType.fromItem(tool.m_41720_());
                if (toolType != null) {
                    String epithet = ToolEpithet.generate(toolType, FamiliarityLevel.fromLevel(newLevel));
                    nbt.m_128359_(TOOL_EPITHET_TAG, epithet);
                }
            }

            if (Config.ENABLE_DEBUG_LOGGING.get()) {
                ToolFamiliarityMod.LOGGER.debug("LEVEL UP! {} reached Level {} ({})",
                        tool.m_41611_().getString(), newLevel, FamiliarityLevel.fromLevel(newLevel).getName());
            }
        }
    }

    /**
     * Player feedback only: a null player skips both the packet and the sound, while the XP and
     * epithet changes made by the caller still stand.
     */
    private static void onLevelUp(ItemStack tool, int oldLevel, int newLevel, @Nullable ServerPlayer player) {
        if (player == null) return;

        FamiliarityLevel level = FamiliarityLevel.fromLevel(newLevel);
        String toolName = tool.m_41611_().getString();

        LevelUpPacket packet = new LevelUpPacket(
                toolName,
                level.getName(),
                level.getColor(),
                oldLevel,
                newLevel
        );

        // Addressed to this one player, whose client receives the tool name, level name, colour
        // and both level numbers.
        NetworkSetup.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);

        if (Config.ENABLE_SOUND_EFFECTS.get()) {
            // Played at the player's current coordinates at volume 0.5 and pitch 1.0.
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5f, 1.0f);
        }
    }

    public static int getFamiliarityXp(ItemStack tool) {
        if (!FamiliarityHandler.isValidTool(tool)) return 0;
        // Returns 0 when the stack has no tag yet, so a never-used tool reads as zero XP.
        CompoundTag nbt = tool.m_41783_();
        return nbt != null ? nbt.m_128451_(FAMILIARITY_XP_TAG) : 0;
    }

    public static void setFamiliarityXp(ItemStack tool, int xp) {
        if (!FamiliarityHandler.isValidTool(tool)) return;
        CompoundTag nbt = tool.m_41784_();
        // Applies the same clamp as addFamiliarity but skips level-up handling and epithet updates
        // entirely.
        nbt.m_128405_(FAMILIARITY_XP_TAG, Math.max(0, Math.min(xp, FamiliarityLevel.ETHEREAL.getXpThreshold())));
    }

    public static int getFamiliarityLevel(ItemStack tool) {
        return FamiliarityLevel.fromXp(getFamiliarityXp(tool)).getLevel();
    }

    public static ToolStats getToolStats(ItemStack tool) {
        // A fresh ToolStats starts its ownership clock now and is not written back here; callers
        // must hand it to saveToolStats to keep it.
        if (!FamiliarityHandler.isValidTool(tool)) return new ToolStats();
        CompoundTag nbt = tool.m_41783_();
        if (nbt != null && nbt.m_128441_(TOOL_STATS_TAG)) {
            return ToolStats.fromNbt(nbt.m_128469_(TOOL_STATS_TAG));
        }
        return new ToolStats();
    }

    public static void saveToolStats(ItemStack tool, ToolStats stats) {
        if (!FamiliarityHandler.isValidTool(tool)) return;
        CompoundTag nbt = tool.m_41784_();
        // Replaces the whole stats compound, so every field must be set on the object being saved.
        nbt.m_128365_(TOOL_STATS_TAG, stats.toNbt());
    }

    public static String getToolEpithet(ItemStack tool) {
        if (!FamiliarityHandler.isValidTool(tool)) return "";
        CompoundTag nbt = tool.m_41783_();
        return nbt != null ? nbt.m_128461_(TOOL_EPITHET_TAG) : "";
    }
}
