// Stand-in for Minecraft 1.20.1 (not the game): a player on the server, with its permission level.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** Host: the operator permission level, 0 to 4, and the server it plays on. */
    public final int permissionLevel;
    public final MinecraftServer server;

    public ServerPlayer(String name, int permissionLevel, MinecraftServer server) {
        super(name, server.level);
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
}
