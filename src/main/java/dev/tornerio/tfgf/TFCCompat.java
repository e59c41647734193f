/*
 * Supplies a mining multiplier for blocks from the "tfc" mod: 1.0 normally, or 1.0 plus the
 * configured MATERIAL_AFFINITY_BONUS for rock and ore blocks, decided by substring checks on the
 * block's registry id. IS_LOADED is evaluated once at class load, and every path, including any
 * exception, falls back to 1.0.
 */
package dev.tornerio.tfgf;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModList;

public class TFCCompat {

    /**
     * Computed once when the class is first loaded.
     */
    public static final boolean IS_LOADED = ModList.get().isLoaded("tfc");

    private static final String[] TFC_ROCK_NAMES = {
            "granite", "diorite", "gabbro", "rhyolite", "basalt", "andesite", "dacite", "shale",
            "claystone", "limestone", "conglomerate", "dolomite", "chert", "chalk", "quartzite",
            "slate", "phyllite", "schist", "gneiss", "marble"
    };

    public static double getRockAffinity(BlockState state) {
        if (!IS_LOADED) return 1.0;

        try {
            ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
            if (blockId == null) return 1.0;

            // A rock id must also contain one of the listed names to earn the bonus; otherwise it
            // returns 1.0 here, before the ore check below is reached.
            if ("tfc".equals(blockId.m_135827_()) && blockId.m_135815_().contains("rock")) {
                String path = blockId.m_135815_();
                for (String rockName : TFC_ROCK_NAMES) {
                    if (path.contains(rockName)) {
                        // With a bonus of 0.25 a matching block yields 1.25.
                        return 1.0 + Config.MATERIAL_AFFINITY_BONUS.get();
                    }
                }
                return 1.0;
            }

            if ("tfc".equals(blockId.m_135827_()) && blockId.m_135815_().contains("ore")) {
                return 1.0 + Config.MATERIAL_AFFINITY_BONUS.get();
            }

            return 1.0;

        } catch (Exception e) {
            return 1.0;
        }
    }

    public static double getEntityAffinity(LivingEntity entity) {
        return 1.0;
    }
}
