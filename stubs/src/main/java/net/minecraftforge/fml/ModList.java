// Stand-in for Forge 47 (not Forge): the mods loaded in this game.
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.Set;

public class ModList {
    private static ModList instance = new ModList(Set.of());
    private final Set<String> modIds;

    private ModList(Set<String> modIds) {
        this.modIds = modIds;
    }

    /** Host: the mods present, set when a game starts. */
    public static void set(Collection<String> modIds) {
        instance = new ModList(Set.copyOf(modIds));
    }

    public static ModList get() { return instance; }

    public boolean isLoaded(String modId) { return modIds.contains(modId); }
}
