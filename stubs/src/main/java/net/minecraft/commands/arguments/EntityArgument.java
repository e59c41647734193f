// Stand-in for Minecraft 1.20.1 (not the game): a player-name argument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    /** player */
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    /**
     * Keeps the word as a bare name; Minecraft's argument parses it as an entity selector instead.
     */
    @Override public String parse(String word) { return word; }

    /** getPlayer: the online player of that name */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String wanted = context.getArgument(name, String.class);
        return context.getSource().server.m_6846_().m_11314_().stream()
                .filter(p -> p.m_7755_().getString().equals(wanted))
                .findFirst()
                .orElseThrow(() -> new CommandSyntaxException("No player was found"));
    }
}
