// Stand-in for Brigadier (not the library): parses a typed line through the registered nodes and runs the last one's command.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Host: runs a line without its slash. A node whose requirement fails for the source is as if
     * it were not there; literals match before arguments; an argument that doesn't parse refuses
     * the line before any command runs.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> candidates = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException refused = null;
            for (ArgumentBuilder<S, ?> child : candidates) {
                if (child.getRequirement().test(source) && child instanceof LiteralArgumentBuilder && child.getName().equals(word)) {
                    next = child;
                    break;
                }
            }
            for (ArgumentBuilder<S, ?> child : candidates) {
                if (next != null) break;
                if (!child.getRequirement().test(source) || child instanceof LiteralArgumentBuilder) continue;
                try {
                    arguments.put(child.getName(), child.parse(word));
                    next = child;
                } catch (CommandSyntaxException e) {
                    refused = e;
                }
            }
            if (next == null) {
                throw refused != null ? refused : new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
            }
            node = next;
            candidates = next.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
