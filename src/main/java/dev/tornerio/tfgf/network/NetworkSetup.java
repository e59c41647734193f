/*
 * Creates the mod's network channel and registers LevelUpPacket on it with its encoder, decoder
 * and handler.
 */
package dev.tornerio.tfgf.network;

import dev.tornerio.tfgf.ToolFamiliarityMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Central location for the packet channel and packet IDs.
 */
public class NetworkSetup {

    private static final String PROTOCOL_VERSION = "1";

    /**
     * Client and server each accept a peer only when its version string equals PROTOCOL_VERSION.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath(ToolFamiliarityMod.MODID, "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * Each registerMessage call takes the next id, so the registration order fixes the packet ids,
     * and it must match on both sides.
     */
    private static int packetId = 0;

    public static void register() {
        CHANNEL.registerMessage(
                packetId++,
                LevelUpPacket.class,
                LevelUpPacket::encode,
                LevelUpPacket::new,
                LevelUpPacket::handle
        );
    }
}
