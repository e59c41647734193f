/*
 * Picks a descriptive phrase for a tool from one of three fixed tables chosen by ToolType, indexed
 * by familiarity level 1 to 10. FamiliarityNbt calls generate on a tool's first XP gain and again
 * on each level-up.
 */
package dev.tornerio.tfgf;

import java.util.Map;

public class ToolEpithet {

    /**
     * Each table holds exactly keys 1 to 10; the clamp in generate relies on that range to always
     * find an entry.
     */
    private static final Map<Integer, String> MINING_EPITHETS = Map.ofEntries(
            Map.entry(1, "worn smooth from early use"),
            Map.entry(2, "beginning to feel natural in hand"),
            Map.entry(3, "fits your grip without thought"),
            Map.entry(4, "lands cleanly with every strike"),
            Map.entry(5, "an extension of your arm"),
            Map.entry(6, "follows the grain with practiced ease"),
            Map.entry(7, "bears the marks of countless shifts"),
            Map.entry(8, "kept in exact working order"),
            Map.entry(9, "known by every callus on your hands"),
            Map.entry(10, "you no longer remember mining without it")
    );

    private static final Map<Integer, String> WEAPON_EPITHETS = Map.ofEntries(
            Map.entry(1, "still sharp from the forge"),
            Map.entry(2, "balanced for your hand alone"),
            Map.entry(3, "drawn blood too many times to count"),
            Map.entry(4, "balanced for deliberate strikes"),
            Map.entry(5, "an old friend in a fight"),
            Map.entry(6, "worn where your hand always settles"),
            Map.entry(7, "maintained after every hard fight"),
            Map.entry(8, "moves as quickly as you can think"),
            Map.entry(9, "recognized by its history of service"),
            Map.entry(10, "you and the blade are no longer separate")
    );

    private static final Map<Integer, String> DUAL_EPITHETS = Map.ofEntries(
            Map.entry(1, "awkward in either role"),
            Map.entry(2, "settling into dual purpose"),
            Map.entry(3, "adaptable as the hand that holds it"),
            Map.entry(4, "swift to shift from craft to combat"),
            Map.entry(5, "two natures, one familiar weight"),
            Map.entry(6, "equally at home in war and work"),
            Map.entry(7, "its many uses blur into instinct"),
            Map.entry(8, "no task seems beyond its reach"),
            Map.entry(9, "a masterwork of versatile design"),
            Map.entry(10, "the tool that has done everything")
    );

    public static String generate(ToolType toolType, FamiliarityLevel level) {
        // Out-of-range levels snap to the nearest table key, e.g. level 0 uses entry 1 and level
        // 12 uses entry 10.
        int lvl = Math.max(1, Math.min(10, level.getLevel()));  // Clamp to 1-10

        // The switch covers all three constants, so adding a ToolType needs a new case and table;
        // a null toolType throws, which is why callers check for null first.
        return switch (toolType) {
            case MINING -> MINING_EPITHETS.getOrDefault(lvl, "");
            case WEAPON -> WEAPON_EPITHETS.getOrDefault(lvl, "");
            case DUAL -> DUAL_EPITHETS.getOrDefault(lvl, "");
        };
    }
}
