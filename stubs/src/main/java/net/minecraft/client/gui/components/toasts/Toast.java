// Stand-in for Minecraft 1.20.1 (not the game): a toast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;

public interface Toast {
    enum Visibility { SHOW, HIDE }

    /** render */
    Visibility m_7172_(GuiGraphics graphics, ToastComponent toasts, long timeSinceVisible);
}
