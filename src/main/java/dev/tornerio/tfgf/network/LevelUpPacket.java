/*
 * Carries a tool level-up from server to client as two strings and three ints. The buffer
 * constructor must read fields in the same order that encode writes them. The handle method
 * rebuilds the title and subtitle components on the client's main thread and passes them to
 * LevelUpToast.show.
 */
package dev.tornerio.tfgf.network;

import dev.tornerio.tfgf.client.LevelUpToast;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client packet that carries everything needed to render a level-up toast.
 */
public class LevelUpPacket {

    private final String toolName;
    private final String levelName;
    private final int    colorOrdinal;
    private final int    oldLevel;
    private final int    newLevel;

    public LevelUpPacket(String toolName, String levelName, ChatFormatting color, int oldLevel, int newLevel) {
        this.toolName     = toolName;
        this.levelName    = levelName;
        // The colour travels as its enum ordinal, so both sides rely on the same ChatFormatting
        // ordering.
        this.colorOrdinal = color.ordinal();
        this.oldLevel     = oldLevel;
        this.newLevel     = newLevel;
    }

    public LevelUpPacket(FriendlyByteBuf buf) {
        // The read order here has to match the write order in encode field for field, or every
        // later field is misread.
        this.toolName     = buf.m_130136_(32767);
        this.levelName    = buf.m_130136_(32767);
        this.colorOrdinal = buf.readInt();
        this.oldLevel     = buf.readInt();
        this.newLevel     = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(toolName);
        buf.m_130070_(levelName);
        buf.writeInt(colorOrdinal);
        buf.writeInt(oldLevel);
        buf.writeInt(newLevel);
    }

    public void handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The work is queued onto the main thread, and DistExecutor runs the toast code only on
        // the client distribution.
        ctx.enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // Clamps the ordinal into range so a bad value cannot index out of bounds. For
                // example, 99 picks the last constant and -3 picks the first.
                ChatFormatting color = ChatFormatting.values()[
                        Math.max(0, Math.min(colorOrdinal, ChatFormatting.values().length - 1))
                ];

                Component titleComp = Component.m_237113_("✦ Tool Level Up! ✦")
                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.WHITE);

                Component subtitleComp = Component.m_237113_(toolName + " reached ")
                        .m_7220_(Component.m_237113_(levelName).m_130944_(color, ChatFormatting.BOLD));

                LevelUpToast.show(titleComp, subtitleComp, color);
            })
        );
        // The packet is marked handled straight away, while the queued work runs later.
        ctx.setPacketHandled(true);
    }
}
