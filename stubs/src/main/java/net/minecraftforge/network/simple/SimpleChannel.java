// Stand-in for Forge 47 (not Forge): a channel of registered messages, delivered to this process's client through their bytes.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    private final Map<Integer, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (messages.containsKey(id)) throw new IllegalArgumentException("Message id " + id + " is taken on " + name);
        messages.put(id, new Message<>(id, type, encoder, decoder, handler));
        LogUtils.getLogger().debug("Registered message {} as {} on {}", type.getSimpleName(), id, name);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> sent = (Message<M>) messages.values().stream().filter(m -> m.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(sent.id());
        sent.encoder().accept(message, buf);
        Minecraft client = Minecraft.m_91087_();
        if (client == null || client.f_91074_ != target.target() || !clientAccepts.test(version.get())) {
            System.out.println("packet " + name + " sent to the client of " + ((Entity) target.target()).m_7755_().getString() + " (not this one)");
            return;
        }
        receive(messages.get((int) buf.readByte()), buf);
    }

    private <M> void receive(Message<M> message, FriendlyByteBuf buf) {
        M decoded = message.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context();
        message.handler().accept(decoded, () -> context);
        context.runQueuedWork();
    }
}
