// Stand-in for Minecraft 1.20.1 (not the game): the integrated server: its level and its players.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    public final ServerLevel level = new ServerLevel();
    private final PlayerList playerList = new PlayerList();

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }
}
