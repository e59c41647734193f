// Stand-in for Minecraft 1.20.1 (not the game): render state: the shader texture and colour.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};

    public static void setShaderTexture(int unit, ResourceLocation texture) {}

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    /** Host: the colour that drawing is tinted with. */
    public static float[] shaderColor() { return shaderColor.clone(); }
}
