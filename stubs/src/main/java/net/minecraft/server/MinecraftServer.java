// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.commands.VanillaCommands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The integrated server: levels, players, game rules, commands, and a hand-driven tick. */
public class MinecraftServer {
    /**
     * Every level is generated from seed 0 here, whereas the game uses the world's own seed.
     */
    private static final long SEED = 0L;

    private final Path gameDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ResourceManager resourceManager;
    private RegistryAccess registryAccess;

    public MinecraftServer(Path gameDir) { this.gameDir = gameDir; }

    /** Resources, registries, levels, reload listeners, commands, then ServerStartingEvent. */
    public void start() {
        resourceManager = ResourceManager.open("data", gameDir);
        registryAccess = RegistryAccess.load(resourceManager);
        Path world = gameDir.resolve("world");
        try {
            // level.dat is read and written uncompressed here and only Data.GameRules is used; the
            // game's level.dat is gzip-compressed.
            if (Files.exists(world.resolve("level.dat")))
                gameRules.loadFrom(NbtIo.read(world.resolve("level.dat")).getCompound("Data").getCompound("GameRules"));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read level.dat", e);
        }
        for (Map.Entry<ResourceLocation, LevelStem> e : LevelStem.loadAll(resourceManager, registryAccess).entrySet()) {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, e.getKey());
            ResourceLocation id = e.getKey();
            Path data = key == Level.OVERWORLD ? world.resolve("data")
                    : world.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath()).resolve("data");
            LevelStem stem = e.getValue();
            RandomState random = RandomState.create(stem.generator(), registryAccess, SEED);
            levels.put(key, new ServerLevel(this, key, DimensionType.byId(stem.type()), stem.generator(), random, data));
        }
        AddReloadListenerEvent reload = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        for (PreparableReloadListener l : reload.getListeners())
            if (l instanceof SimpleJsonResourceReloadListener json) json.reloadNow(resourceManager);
        VanillaCommands.register(commands.getDispatcher());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    /** One server tick: queued tasks, ServerTickEvent.Pre, each level, ServerTickEvent.Post. */
    public void tickOnce() {
        // Queued tasks run only here, at the start of a tick, even if queued on the server thread,
        // where the game runs them at once; tasks added meanwhile wait a tick.
        for (int n = tasks.size(); n > 0; n--) {
            Runnable r = tasks.poll();
            if (r == null) break;
            r.run();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Saves dirty saved data, then ServerStoppedEvent. */
    public void stop() {
        saveAll();
        for (ServerPlayer p : playerList.getPlayers()) playerList.remove(p);
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    /** Dirty saved data of every level, and the game rules in world/level.dat. */
    public void saveAll() {
        for (ServerLevel l : levels.values()) l.getDataStorage().save();
        CompoundTag data = new CompoundTag(), root = new CompoundTag();
        data.put("GameRules", gameRules.createTag());
        root.put("Data", data);
        try {
            NbtIo.write(root, gameDir.resolve("world").resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write level.dat", e);
        }
    }

    public ServerPlayer login(String name) { return playerList.login(name); }

    /** Runs the task on the server thread at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public RegistryAccess registryAccess() { return registryAccess; }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public PlayerList getPlayerList() { return playerList; }
    public GameRules getGameRules() { return gameRules; }
    public Commands getCommands() { return commands; }

    /** The console: op level 4, in the overworld at its spawn, no entity. */
    public CommandSourceStack createCommandSourceStack() {
        // With no overworld this throws, whereas the game's console source falls back to the
        // origin.
        ServerLevel o = overworld();
        return new CommandSourceStack(this, o, Vec3.ZERO.add(o.getSharedSpawnPos().getX(), o.getSharedSpawnPos().getY(), o.getSharedSpawnPos().getZ()), 4, null);
    }
}
