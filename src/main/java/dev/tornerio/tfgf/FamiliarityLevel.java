package dev.tornerio.tfgf;

import net.minecraft.ChatFormatting;

/**
 * Enum representing the familiarity levels a tool can achieve.
 * Each level has a name, XP requirement, and color.
 */
public enum FamiliarityLevel {
    /**
     * Constants must stay in ascending order of both level and xpThreshold. fromXp stops at the
     * first unmet threshold, and the progress display divides by the gap to the next one.
     * ETHEREAL's 28000 also serves as the XP cap in the commands.
     */
    NOVICE(0, 0, "Novice", ChatFormatting.GRAY),
    APPRENTICE(1, 150, "Apprentice", ChatFormatting.GREEN),
    JOURNEYMAN(2, 450, "Journeyman", ChatFormatting.BLUE),
    EXPERT(3, 1000, "Expert", ChatFormatting.AQUA),
    ARTISAN(4, 1900, "Artisan", ChatFormatting.DARK_AQUA),
    MASTER(5, 3300, "Master", ChatFormatting.GOLD),
    GRANDMASTER(6, 5400, "Grandmaster", ChatFormatting.DARK_PURPLE),
    LEGENDARY(7, 8400, "Legendary", ChatFormatting.LIGHT_PURPLE),
    MYTHIC(8, 12600, "Mythic", ChatFormatting.RED),
    TRANSCENDENT(9, 18600, "Transcendent", ChatFormatting.DARK_RED),
    ETHEREAL(10, 28000, "Ethereal", ChatFormatting.YELLOW);
    
    private final int level;
    private final int xpThreshold;
    private final String name;
    private final ChatFormatting color;
    
    FamiliarityLevel(int level, int xpThreshold, String name, ChatFormatting color) {
        this.level = level;
        this.xpThreshold = xpThreshold;
        this.name = name;
        this.color = color;
    }
    
    public int getLevel() {
        return level;
    }
    
    public int getXpThreshold() {
        return xpThreshold;
    }
    
    public String getName() {
        return name;
    }
    
    public ChatFormatting getColor() {
        return color;
    }
    
    /**
     * Get the familiarity level for a given level number.
     */
    public static FamiliarityLevel fromLevel(int level) {
        // Matches on the level field, not the ordinal, so 0 to 10 map directly.
        for (FamiliarityLevel fl : values()) {
            if (fl.level == level) {
                return fl;
            }
        }
        // Out of range: highest level above, lowest level below
        return level >= ETHEREAL.level ? ETHEREAL : NOVICE;
    }
    
    /**
     * Get the familiarity level based on XP amount.
     */
    public static FamiliarityLevel fromXp(int xp) {
        // Thresholds are inclusive: 1000 XP gives EXPERT and 999 gives JOURNEYMAN. XP below 0
        // stays NOVICE because the loop breaks at once.
        FamiliarityLevel result = NOVICE;
        for (FamiliarityLevel fl : values()) {
            if (xp >= fl.xpThreshold) {
                result = fl;
            } else {
                break;
            }
        }
        return result;
    }
}
