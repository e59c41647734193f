package dev.tornerio.tfgf;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Game;

/** The mod in the stand-in game, loaded from its built classes as Forge loads the jar. */
final class Play {
    private static final Pattern XP = Pattern.compile("\\(Level (\\d+), (\\d+) XP\\)");
    final Game game;

    /** A game whose config/tfgf-common.toml holds the given TOML, with the other mods present. */
    Play(String toml, String... otherMods) {
        try {
            Path dir = Files.createTempDirectory("tfgf");
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/tfgf-common.toml"), toml);
            game = new Game(Path.of("target/classes"), dir, List.of(otherMods));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Alice, an operator and the client's player, joins holding a new stack of the item. */
    Play holding(String item) {
        run("join Alice 4", "hold " + item);
        return this;
    }

    /** Runs the lines and answers all that they printed. */
    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(game.run(line));
        return out.toString();
    }

    /** The XP of the held tool, as /tfgf get tells it. */
    int xp() {
        Matcher m = XP.matcher(run("/tfgf get"));
        if (!m.find()) throw new AssertionError("no XP shown");
        return Integer.parseInt(m.group(2));
    }
}
