// Stand-in for Minecraft 1.20.1 (not the game): a compound NBT tag keeping typed values; a missing key reads as 0, "" or an empty compound.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** getInt */
    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    /** putInt */
    public void m_128405_(String key, int value) { values.put(key, value); }

    /** getLong */
    public long m_128454_(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }

    /** putLong */
    public void m_128356_(String key, long value) { values.put(key, value); }

    /** getString */
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    /** putString */
    public void m_128359_(String key, String value) { values.put(key, value); }

    /** contains */
    public boolean m_128441_(String key) { return values.containsKey(key); }

    /** getCompound */
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    /** put: answers the tag it replaced */
    public Tag m_128365_(String key, Tag tag) { return values.put(key, tag) instanceof Tag old ? old : null; }
}
