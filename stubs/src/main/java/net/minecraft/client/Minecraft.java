// Stand-in for Minecraft 1.20.1 (not the game): the client: its local player, toasts and font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;

    /** player: the local player, null before one joins */
    public Player f_91074_;
    /** font */
    public final Font f_91062_ = new Font();
    private final ToastComponent toasts = new ToastComponent(this);

    /** Host: starts the client, which getInstance then answers. */
    public Minecraft() {
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** getToasts */
    public ToastComponent m_91300_() { return toasts; }
}
