/*
 * Renders a client-side toast whose border slice is tinted with a ChatFormatting colour, and
 * queues it through the static show helper. The constructor resolves the colour to a packed RGB
 * int once. Each render call draws the background, then the tinted border, then two text lines,
 * and reports SHOW until DISPLAY_TIME has elapsed.
 */
package dev.tornerio.tfgf.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Toast for tool level ups, tinted with the level's colour.
 * Shown on the client when a {@link dev.tornerio.tfgf.network.LevelUpPacket} is handled.
 */
@OnlyIn(Dist.CLIENT)
public class LevelUpToast implements Toast {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/gui/toasts.png");

    /**
     * Compared against timeSinceLastVisible in m_7172_, so it is in that parameter's units.
     */
    private static final long DISPLAY_TIME = 6000L;

    private final Component title;
    private final Component subtitle;
    private final int borderColor;

    public LevelUpToast(Component title, Component subtitle, ChatFormatting color) {
        this.title       = title;
        this.subtitle    = subtitle;
        // A null colour value from the formatting falls back to white, which leaves the border
        // untinted.
        this.borderColor = color.m_126665_() != null ? color.m_126665_() : 0xFFFFFF;
    }

    @Override
    public Visibility m_7172_(
            GuiGraphics guiGraphics,
            ToastComponent toastComponent,
            long timeSinceLastVisible
    ) {
        // The shader colour is reset to opaque white before the background, so a tint left over
        // from earlier drawing does not carry into it.
        RenderSystem.setShaderTexture(0, TEXTURE);
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        // Background sheet for toast: (x=0, y=0, u=0, v=32, width=160, height=32)
        guiGraphics.m_280218_(TEXTURE, 0, 0, 0, 32, 160, 32);

        // Unpacks 0xRRGGBB into channels. For example, 0xFF5555 gives r=255, g=85, b=85, which
        // scale to about 1.0, 0.33, 0.33 as shader colour multipliers for the border draw.
        int r = (borderColor >> 16) & 0xFF;
        int g = (borderColor >> 8)  & 0xFF;
        int b =  borderColor        & 0xFF;
        RenderSystem.setShaderColor(r / 255F, g / 255F, b / 255F, 1F);
        // Border slice: (x=2, y=2, u=2, v=32, width=156, height=28)
        guiGraphics.m_280218_(TEXTURE, 2, 2, 2, 32, 156, 28);

        // Resets the tint so the text and any later rendering are not coloured like the border.
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        guiGraphics.m_280614_(toastComponent.m_94929_().f_91062_, title, 10, 7, 0xFFFFFF, false);
        guiGraphics.m_280614_(toastComponent.m_94929_().f_91062_, subtitle, 10, 18, 0xAAAAAA, false);

        return timeSinceLastVisible >= DISPLAY_TIME ? Visibility.HIDE : Visibility.SHOW;
    }

    /** Convenience helper — safe to call from the client packet handler. */
    public static void show(Component title, Component subtitle, ChatFormatting color) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns quietly, without queueing a toast, when the client or its toast component is
        // unavailable.
        if (mc == null || mc.m_91300_() == null) return;
        mc.m_91300_().m_94922_(new LevelUpToast(title, subtitle, color));
    }
}
