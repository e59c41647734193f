// Stand-in for Minecraft 1.20.1 (not the game): a text component.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text of it and its siblings. */
    String getString();

    /** Host: the text with each change of style marked as [colour,format], for printing. */
    String styled();

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
}
