// Stand-in for Forge 47 (not Forge): listener priorities, first to last.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
