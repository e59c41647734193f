// Stand-in for Minecraft 1.20.1 (not the game): a screen; Shift is held when the host says so.
package net.minecraft.client.gui.screens;

public class Screen {
    /** Host: whether Shift is held. */
    public static boolean shiftDown;

    /** hasShiftDown */
    public static boolean m_96638_() { return shiftDown; }
}
