package net.mcreator.darknesscore;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Boots the game (the stand-in host, no window) with the mod in a fresh game dir for each test. */
public abstract class GameTest {

    @TempDir
    protected Path gameDir;
    protected Main game;

    @BeforeEach
    void boot() {
        game = Main.start(gameDir, false);
        game.tick(1);
    }

    @AfterEach
    void shutdown() {
        if (game != null) game.stop();
    }

    /** Writes a file into a world datapack (read at the next start), e.g. {@code data/<ns>/jade/planet/moon.json}. */
    protected void datapackFile(String path, String text) throws IOException {
        Path file = gameDir.resolve("world/datapacks/p").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    /** Stops the game and starts it again on the same game dir. */
    protected void restart() {
        game.stop();
        game = Main.start(gameDir, false);
        game.tick(1);
    }

    /** The player types a line; returns the chat lines printed by it and the tick after it. */
    protected List<String> type(String line) {
        return output(() -> game.type(line));
    }

    /** The same as {@link #type} from the server console. */
    protected List<String> console(String line) {
        return output(() -> game.console(line));
    }

    private List<String> output(Runnable input) {
        int n = game.chat().size();
        input.run();
        game.tick(1);
        List<String> all = game.chat();
        return all.subList(n, all.size());
    }

    protected ServerPlayer player() { return game.player(); }

    protected static Minecraft mc() { return Minecraft.getInstance(); }

    /** The open screen's widget whose message is {@code label} (or, for text fields, whose message names the field). */
    protected static AbstractWidget widget(String label) {
        return mc().screen.children().stream().filter(w -> w instanceof AbstractWidget a && a.getMessage().getString().equals(label))
                .map(w -> (AbstractWidget) w).findFirst().orElseThrow(() -> new AssertionError("no widget " + label));
    }

    /** Clicks the middle of a widget as the game window would, then runs a tick and a frame. */
    protected void click(AbstractWidget w) {
        at(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
    }

    /** Clicks at a screen point with these modifier keys held, then runs a tick and a frame. */
    protected void at(double x, double y, int mods) {
        mc().mouseClick(x, y, 0, mods);
        mc().mouseRelease(x, y, 0, mods);
        game.tick(1);
    }

    /** Types text into the focused widget as the game window would. */
    protected void typeText(String text) {
        for (char c : text.toCharArray()) mc().charTyped(c, 0);
        game.tick(1);
    }
}
