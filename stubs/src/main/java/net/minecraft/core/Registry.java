// Stand-in for Minecraft 1.20.1 (not the game): maps ids to values and answers a value's id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    /** getKey: the id of a registered value, null for any other. */
    public ResourceLocation m_7981_(T value) { return keys.get(value); }

    /** Host: the value registered under id, registering what make gives when there is none. */
    public T getOrRegister(ResourceLocation id, Function<ResourceLocation, T> make) {
        T value = byId.get(id);
        if (value == null) {
            value = make.apply(id);
            byId.put(id, value);
            keys.put(value, id);
        }
        return value;
    }
}
