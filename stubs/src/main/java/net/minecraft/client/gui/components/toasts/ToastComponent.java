// Stand-in for Minecraft 1.20.1 (not the game): the client's toasts, kept until the host renders them.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class ToastComponent {
    private final Minecraft minecraft;
    /** Host: toasts added and not yet shown. */
    public final List<Toast> queued = new ArrayList<>();

    public ToastComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** addToast */
    public void m_94922_(Toast toast) { queued.add(toast); }

    /** getMinecraft */
    public Minecraft m_94929_() { return minecraft; }
}
