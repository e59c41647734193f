// Stand-in for Minecraft 1.20.1 (not the game): who runs a command: a player or the server console (no entity), with a permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final int permissionLevel;
    /** Host: the server it runs on. */
    public final MinecraftServer server;

    public CommandSourceStack(Entity entity, int permissionLevel, MinecraftServer server) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    /** getEntity */
    public Entity m_81373_() { return entity; }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** sendSuccess: the message goes to this source (broadcasting to other operators is left out) */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        System.out.println(receiver() + message.get().getString().replaceAll("§.", ""));
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        System.out.println(receiver() + "failure: " + message.getString().replaceAll("§.", ""));
    }

    /** Host: the prefix of what this source is told. */
    public String receiver() {
        return "[to " + (entity == null ? "console" : entity.m_7755_().getString()) + "] ";
    }
}
