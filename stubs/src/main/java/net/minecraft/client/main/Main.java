// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.main;

import com.mojang.brigadier.ParseResults;
import com.mojang.logging.LogUtils;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Chat;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;

/** The start: loads the mod, runs the integrated server with one player (Dev) and the client. */
public class Main {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String PLAYER = "Dev";

    static {
        // The event bus logs through log4j-api; without log4j-core it uses log4j's own simple logger.
        if (System.getProperty("log4j2.loggerContextFactory") == null)
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private final MinecraftServer server;
    private boolean stopped;

    private Main(MinecraftServer server) { this.server = server; }

    /**
     * Unlike the game's launcher, which reads named options such as --gameDir, this takes any
     * argument other than --nowindow as the game folder and runs standard input lines as commands.
     */
    public static void main(String[] args) throws Exception {
        Path dir = Path.of("run");
        boolean window = !GraphicsEnvironment.isHeadless();
        for (String a : args) {
            if (a.equals("--nowindow")) window = false;
            else dir = Path.of(a);
        }
        Main host = start(dir, window);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (Exception e) {
                LOGGER.error("Reading standard input failed", e);
            }
            lines.add("stop");
        }, "Console input");
        input.setDaemon(true);
        input.start();
        Thread loop = new Thread(() -> host.loop(lines), "Game loop");
        loop.start();
        loop.join();
        System.exit(0);
    }

    /** 20 ticks a second; standard input lines run between ticks. */
    private void loop(BlockingQueue<String> lines) {
        long next = System.nanoTime();
        try {
            while (!stopped) {
                for (String l; !stopped && (l = lines.poll()) != null; ) runInput(l);
                if (stopped) break;
                // Server and client tick together on this one thread, while the game runs its
                // integrated server on a thread of its own.
                tick(1);
                next += 50_000_000L;
                long wait = next - System.nanoTime();
                if (wait > 0) {
                    String l = lines.poll(wait, TimeUnit.NANOSECONDS);
                    if (l != null) runInput(l);
                } else next = System.nanoTime();
            }
        } catch (Throwable t) {
            LOGGER.error("The game crashed", t);
            if (!stopped) stop();
            System.exit(1);
        }
    }

    private void runInput(String line) {
        if (line.endsWith("\t")) {
            System.out.println(String.join("  ", complete(line.substring(0, line.length() - 1))));
            return;
        }
        line = line.strip();
        if (line.isEmpty()) return;
        if (line.startsWith("/")) type(line);
        else console(line);
    }

    public static Main start(Path gameDir, boolean window) {
        gameDir = gameDir.toAbsolutePath().normalize();
        FMLPaths.setGameDir(gameDir);
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        PayloadRegistrar.TO_CLIENT.clear();
        IEventBus modBus = BusBuilder.builder().build();
        loadMod(modBus);

        modBus.post(new RegisterEvent(Registries.CHUNK_GENERATOR));
        modBus.post(new RegisterEvent(Registries.BIOME_SOURCE));
        modBus.post(new RegisterPayloadHandlersEvent());
        RegisterKeyMappingsEvent keys = modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();

        MinecraftServer server = new MinecraftServer(gameDir);
        ServerLifecycleHooks.setCurrentServer(server);
        server.start();
        ServerPlayer player = server.login(PLAYER);
        Minecraft.boot(server, player, window, gameDir);
        Minecraft.getInstance().options.keyMappings.addAll(keys.getMappings());
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(Minecraft.getInstance().clientCommands().getDispatcher()));
        LOGGER.info("Started in {} ({})", gameDir, window ? "window" : "no window");
        return new Main(server);
    }

    /** Finds the mod's classes beside META-INF/neoforge.mods.toml, registers its subscribers, builds its @Mod class. */
    private static void loadMod(IEventBus modBus) {
        ClassLoader cl = Main.class.getClassLoader();
        URL toml = cl.getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No mod to load: META-INF/neoforge.mods.toml is not on the classpath");
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> s = Files.walk(root)) {
                s.filter(f -> f.toString().endsWith(".class")).forEach(f -> names.add(root.relativize(f).toString().replace('\\', '/')));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the mod's classes at " + toml, e);
        }
        names.sort(null);
        Class<?> modClass = null;
        for (String n : names) {
            Class<?> c;
            try {
                c = Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, cl);
            } catch (ClassNotFoundException | LinkageError e) {
                LOGGER.warn("Skipping mod class {}: {}", n, e.toString());
                continue;
            }
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(Dist.CLIENT))
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            // If several classes carry @Mod, only the last in name order is built, whereas the
            // loader builds one per declared mod.
            if (c.isAnnotationPresent(Mod.class)) modClass = c;
        }
        if (modClass == null) {
            LOGGER.warn("No @Mod class found among the mod's classes");
            return;
        }
        try {
            try {
                // Only a constructor taking the mod bus, or one taking nothing, is tried; NeoForge
                // also accepts constructors that take the mod container or the dist.
                modClass.getConstructor(IEventBus.class).newInstance(modBus);
            } catch (NoSuchMethodException e) {
                modClass.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct the mod class " + modClass.getName(), e);
        }
    }

    /** The player types a command line (client commands first, then the server's). */
    public void type(String line) {
        Commands client = Minecraft.getInstance().clientCommands();
        CommandSourceStack src = player().createCommandSourceStack();
        ParseResults<CommandSourceStack> parse = client.getDispatcher().parse(line.substring(1), src);
        if (!parse.getReader().canRead() && parse.getContext().getCommand() != null) client.performPrefixedCommand(src, line);
        else server.getCommands().performPrefixedCommand(src, line);
    }

    /** A server console line; {@code stop} stops the game. */
    public void console(String line) {
        if (line.strip().equals("stop")) {
            stop();
            return;
        }
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickOnce();
            Minecraft.getInstance().clientTick();
            // One frame is drawn per tick, so frames come at 20 a second; the game draws frames as
            // fast as it can between ticks.
            Minecraft.getInstance().renderFrame();
        }
    }

    public List<String> chat() { return Chat.lines(); }

    /** Completions for the word being typed: a {@code /} line as the player (client and server commands), else the console. */
    public List<String> complete(String partialLine) {
        if (!partialLine.startsWith("/")) return server.getCommands().complete(server.createCommandSourceStack(), partialLine);
        CommandSourceStack src = player().createCommandSourceStack();
        TreeSet<String> out = new TreeSet<>(Minecraft.getInstance().clientCommands().complete(src, partialLine));
        out.addAll(server.getCommands().complete(src, partialLine));
        return new ArrayList<>(out);
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer player() { return server.getPlayerList().getPlayerByName(PLAYER); }

    /** Saves, posts ServerStoppedEvent (the server does) and resets the static state for another start. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        try {
            server.stop();
        } finally {
            ServerLifecycleHooks.setCurrentServer(null);
            PayloadRegistrar.TO_CLIENT.clear();
            Minecraft.reset();
            Chat.clear();
            NeoForge.EVENT_BUS = BusBuilder.builder().build();
        }
    }
}
