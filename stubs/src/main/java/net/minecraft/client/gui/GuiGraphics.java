// Stand-in for Minecraft 1.20.1 (not the game): a drawing surface keeping what it was asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** Host: one line for each thing drawn. */
    public final List<String> drawn = new ArrayList<>();

    /** blit */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        float[] c = RenderSystem.shaderColor();
        drawn.add(String.format("blit %s %dx%d from %d,%d at %d,%d tint #%02X%02X%02X", texture, width, height, u, v, x, y,
                Math.round(c[0] * 255), Math.round(c[1] * 255), Math.round(c[2] * 255)));
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawn.add(String.format("text %s colour #%06X at %d,%d", text.styled(), color, x, y));
        return x + text.getString().length() * 6;
    }
}
