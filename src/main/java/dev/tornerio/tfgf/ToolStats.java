/*
 * Holds per-tool usage counters, a running action count, a same-material streak and timestamps,
 * and converts them to and from a tag compound. FamiliarityNbt reads an instance with fromNbt,
 * callers mutate it through the record methods, and saveToolStats writes it back with toNbt.
 */
package dev.tornerio.tfgf;

import net.minecraft.nbt.CompoundTag;

public class ToolStats {
    private int blocksBroken = 0;
    private int attacks = 0;
    private int kills = 0;
    /**
     * Milliseconds since the epoch; stays 0 until a constructor or fromNbt sets it.
     */
    private long ownershipStartTime;
    /**
     * Incremented by every record method except recordMaterial and cleared only by
     * resetConsecutive.
     */
    private int consecutiveActions = 0;
    private long lastActionTime = 0;
    private String lastMaterial = "";
    private int materialStreak = 0;

    public ToolStats() {
        this.ownershipStartTime = System.currentTimeMillis();
    }

    // For deserialization
    ToolStats(boolean init) {
        // Passing false leaves the start time at 0 so fromNbt can decide it from the saved value.
        if (init) {
            this.ownershipStartTime = System.currentTimeMillis();
        }
    }

    public void recordBlockBreak() {
        blocksBroken++;
        consecutiveActions++;
        lastActionTime = System.currentTimeMillis();
    }

    public void recordAttack() {
        attacks++;
        consecutiveActions++;
        lastActionTime = System.currentTimeMillis();
    }

    public void recordKill() {
        kills++;
        consecutiveActions++;
        lastActionTime = System.currentTimeMillis();
    }

    public void recordMaterial(String materialName) {
        // A repeated name extends the streak; any different name, including null, restarts it at 1
        // and becomes the new last material, e.g. stone, stone, dirt gives 1, 2, 1.
        if (lastMaterial != null && lastMaterial.equals(materialName)) {
            materialStreak++;
        } else {
            materialStreak = 1;
            lastMaterial = materialName;
        }
    }

    public void resetConsecutive() {
        consecutiveActions = 0;
    }

    public int getBlocksBroken() { return blocksBroken; }
    public int getAttacks() { return attacks; }
    public int getKills() { return kills; }
    public int getTotalActions() { return blocksBroken + attacks + kills; }
    public long getOwnershipMinutes() {
        // Integer division truncates, so 150,000 ms of ownership reports 2 minutes.
        return (System.currentTimeMillis() - ownershipStartTime) / 60000L;
    }
    public int getConsecutiveActions() { return consecutiveActions; }
    public int getMaterialStreak() { return materialStreak; }
    public String getLastMaterial() { return lastMaterial; }

    /**
     * Key names here must match those read in fromNbt one for one.
     */
    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("BlocksBroken", blocksBroken);
        tag.m_128405_("Attacks", attacks);
        tag.m_128405_("Kills", kills);
        tag.m_128356_("OwnershipStart", ownershipStartTime);
        tag.m_128405_("ConsecutiveActions", consecutiveActions);
        tag.m_128356_("LastAction", lastActionTime);
        tag.m_128359_("LastMaterial", lastMaterial);
        tag.m_128405_("MaterialStreak", materialStreak);
        return tag;
    }

    public static ToolStats fromNbt(CompoundTag tag) {
        // deserialization constructor - don't initialize timestamp, will read from NBT
        ToolStats stats = new ToolStats(false);
        stats.blocksBroken = tag.m_128451_("BlocksBroken");
        stats.attacks = tag.m_128451_("Attacks");
        stats.kills = tag.m_128451_("Kills");
        // restore ownership start time from NBT, fallback to current time for new tools
        long savedStartTime = tag.m_128454_("OwnershipStart");
        // A missing entry reads as 0, so stats saved without a start time begin counting from now.
        stats.ownershipStartTime = savedStartTime > 0 ? savedStartTime : System.currentTimeMillis();
        stats.consecutiveActions = tag.m_128451_("ConsecutiveActions");
        stats.lastActionTime = tag.m_128454_("LastAction");
        stats.lastMaterial = tag.m_128461_("LastMaterial");
        stats.materialStreak = tag.m_128451_("MaterialStreak");
        return stats;
    }
}
