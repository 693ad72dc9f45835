// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir = Path.of("run").toAbsolutePath();

    public Path get() { return gameDir.resolve("config"); }

    /** Stand-in: Main sets the game dir on each start. */
    public static void setGameDir(Path dir) { gameDir = dir.toAbsolutePath().normalize(); }
}
