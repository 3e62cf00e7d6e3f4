package net.telsalor.repairgui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import server.Console;

/**
 * Plays console lines on the stand-in server, which loads this build's plugin.yml and Main as it
 * loads a jar, in a fresh data folder under the tests' working directory (target/server).
 */
class Play {

    static final File DATA = new File("plugins", "RepairGui");

    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final Console console;
    final Main plugin;
    final String enable;

    /** config: the config.yml to start with, or null for the jar's. */
    Play(boolean vault, String config) throws Exception {
        if (DATA.exists()) {
            try (Stream<File> files = Files.walk(DATA.toPath()).map(p -> p.toFile())) {
                files.sorted(Comparator.reverseOrder()).forEach(File::delete);
            }
        }
        if (config != null) {
            DATA.mkdirs();
            Files.write(new File(DATA, "config.yml").toPath(), config.getBytes("UTF-8"));
        }
        console = new Console(new PrintStream(bytes, true, "UTF-8"), vault);
        plugin = (Main) console.load(getClass().getClassLoader());
        enable = run();
    }

    Play() throws Exception {
        this(true, null);
    }

    /** Plays the lines; returns what they printed. */
    String run(String... lines) {
        for (String line : lines) {
            console.run(line);
        }
        try {
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            bytes.reset();
        }
    }
}
