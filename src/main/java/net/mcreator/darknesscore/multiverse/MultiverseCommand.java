/*
 * Builds the op-only (permission level 2) command tree that manages registered multiverse worlds,
 * and routes each subcommand to a static handler that reads its arguments from the Brigadier
 * context. Handlers fetch the per-server WorldRegistry on each call. They either change a
 * WorldRecord, then mark the registry dirty, or hand registration, teleports and warps to
 * DarknessCore. Each handler returns 1 after a success message and 0 after a failure message.
 * Suggestion providers fill tab completion from the server's biome registry, the world registry
 * plus the configured base world, and a fixed terrain list.
 */
package net.mcreator.darknesscore.multiverse;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.mcreator.darknesscore.api.DarknessCore;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * {@code /darknesscore multiverse} command tree. Requires op level 2.
 *
 * <pre>
 *   create &lt;name&gt; [size] [terrain] [seed]      register a world (optional size, terrain, fixed seed)
 *   list                                        list all registered worlds
 *   importmap &lt;name&gt;                            stage a slab map import for a world
 *   config autotransfer &lt;bool&gt;                 toggle Earth-1 login auto-transfer
 *   home                                        teleport to the base world
 *   warp &lt;name&gt;                                warp to a world
 *   tp &lt;name&gt;                                  teleport to a world's centre
 *   tp &lt;name&gt; &lt;x&gt; &lt;y&gt; &lt;z&gt;                      teleport to a LOCAL (0-origin) point of a world
 *   remove &lt;name&gt;                              unregister (chunks not deleted)
 *   settings &lt;name&gt; border &lt;r&gt;                 set the border radius
 *   settings &lt;name&gt; terrain &lt;type&gt;             set the terrain type (affects new chunks only)
 *   settings &lt;name&gt; gravity &lt;0-10&gt;             per-world gravity multiplier (1=normal)
 *   settings &lt;name&gt; biome add|remove &lt;biome&gt;
 *   settings &lt;name&gt; content &lt;tag&gt;
 * </pre>
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME)
public final class MultiverseCommand {

    /**
     * Holds only static members and is never instantiated; the event bus reaches it through the
     * static subscriber method.
     */
    private MultiverseCommand() {}

    // ----- suggestion providers -----------------------------------------

    /** Every biome registered on this server (for {@code settings <name> biome add}). */
    private static final SuggestionProvider<CommandSourceStack> BIOME_SUGGEST = (ctx, builder) -> {
        // Reads the live biome registry on every completion request, so datapack biomes appear
        // too; registryOrThrow throws instead of returning null if the registry is absent.
        var biomes = ctx.getSource().getServer().registryAccess().registryOrThrow(Registries.BIOME);
        // The keys are offered as namespaced resource ids, which matches the
        // ResourceLocationArgument parser used by the biome add node.
        return SharedSuggestionProvider.suggestResource(biomes.keySet(), builder);
    };

    /** Registered world names plus the configured base world (the {@code <name>} arg). */
    private static final SuggestionProvider<CommandSourceStack> WORLD_SUGGEST = (ctx, builder) -> {
        // A mutable list is built on each request, so worlds registered or removed since the last
        // keystroke are reflected at once.
        List<String> names = new ArrayList<>();
        // The base world name comes from MultiverseConfig rather than the registry, so it is
        // offered first even when no world is registered.
        names.add(MultiverseConfig.baseWorldName);
        WorldRegistry.get(ctx.getSource().getServer()).all().forEach(r -> names.add(r.name));
        return SharedSuggestionProvider.suggest(names, builder);
    };

    /** Terrain types (the {@code <type>} arg of {@code settings <name> terrain}). */
    private static final SuggestionProvider<CommandSourceStack> TERRAIN_SUGGEST = (ctx, builder) ->
            SharedSuggestionProvider.suggest(new String[] {"normal", "dry", "water", "space"}, builder);

    /** A registered world's actual biome list (context-aware removal of a biome actually in the pool). */
    private static final SuggestionProvider<CommandSourceStack> WORLD_BIOME_SUGGEST = (ctx, builder) -> {
        try {
            // getString throws IllegalArgumentException when no "name" argument has been parsed
            // into this context; the catch below turns that into an empty suggestion list.
            String name = StringArgumentType.getString(ctx, "name");
            // Only a registered record's biomes are offered, so removal completion lists what is
            // actually in that world's pool; an unknown name falls through with nothing suggested.
            WorldRecord rec = WorldRegistry.get(ctx.getSource().getServer()).lookup(name);
            if (rec != null) return SharedSuggestionProvider.suggestResource(rec.getBiomes(), builder);
        } catch (IllegalArgumentException ignored) {
            // name argument not available — nothing to suggest
        }
        // Completes with whatever the builder holds, which here is nothing, so an unknown world or
        // a missing name gives empty completion rather than an error.
        return builder.buildFuture();
    };

    // ----- registration --------------------------------------------------

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Registers the tree on the dispatcher supplied by each RegisterCommandsEvent, so it is
        // rebuilt whenever the server re-fires that event.
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> d) {
        // The permission check on the root literal gates every subcommand below it. Optional
        // arguments are nested, so each needs the ones before it: seed is accepted only after size
        // and terrain. An omitted size or seed reaches create as 0, while a typed size must be at
        // least 1. tp takes either just a name or all three coordinates, since only the z node
        // executes. Border radius must be ≥0 and gravity within 0–10, both enforced by the
        // parsers. The content tag is a greedy string and must come last.
        d.register(Commands.literal("darknesscore")
                .requires(s -> s.hasPermission(2))
                .then(Commands.literal("multiverse")
                        .then(Commands.literal("create")
                                .then(Commands.argument("name", StringArgumentType.word())
                                        // optional trailing size + terrain + seed
                                        .executes(c -> create(c, 0, 0L, "normal"))
                                        .then(Commands.argument("size", IntegerArgumentType.integer(1))
                                                .executes(c -> create(c, IntegerArgumentType.getInteger(c, "size"), 0L, "normal"))
                                                .then(Commands.argument("terrain", StringArgumentType.word())
                                                        .suggests(TERRAIN_SUGGEST)
                                                        .executes(c -> create(c, IntegerArgumentType.getInteger(c, "size"), 0L,
                                                                StringArgumentType.getString(c, "terrain")))
                                                        .then(Commands.argument("seed", LongArgumentType.longArg())
                                                                .executes(c -> create(c, IntegerArgumentType.getInteger(c, "size"),
                                                                        LongArgumentType.getLong(c, "seed"),
                                                                        StringArgumentType.getString(c, "terrain"))))))))
                        .then(Commands.literal("list")
                                .executes(MultiverseCommand::list))
                        .then(Commands.literal("importmap")
                                .then(Commands.argument("name", StringArgumentType.word()).suggests(WORLD_SUGGEST)
                                        .executes(MultiverseCommand::importMap)))
                        .then(Commands.literal("config")
                                .then(Commands.literal("autotransfer")
                                        .then(Commands.argument("value", BoolArgumentType.bool())
                                                .executes(MultiverseCommand::setAutoTransfer))))
                        .then(Commands.literal("home")
                                .executes(MultiverseCommand::home))
                        .then(Commands.literal("warp")
                                .then(Commands.argument("name", StringArgumentType.word()).suggests(WORLD_SUGGEST)
                                        .executes(MultiverseCommand::warp)))
                        .then(Commands.literal("tp")
                                .then(Commands.argument("name", StringArgumentType.word()).suggests(WORLD_SUGGEST)
                                        .executes(MultiverseCommand::tp)
                                        .then(Commands.argument("x", DoubleArgumentType.doubleArg())
                                                .then(Commands.argument("y", DoubleArgumentType.doubleArg())
                                                        .then(Commands.argument("z", DoubleArgumentType.doubleArg())
                                                                .executes(MultiverseCommand::tpLocal))))))
                        .then(Commands.literal("remove")
                                .then(Commands.argument("name", StringArgumentType.word()).suggests(WORLD_SUGGEST)
                                        .executes(MultiverseCommand::remove)))
                        .then(Commands.literal("settings")
                                .then(Commands.argument("name", StringArgumentType.word()).suggests(WORLD_SUGGEST)
                                        .then(Commands.literal("border")
                                                .then(Commands.argument("radius", IntegerArgumentType.integer(0))
                                                        .executes(MultiverseCommand::setBorder)))
                                        .then(Commands.literal("terrain")
                                                .then(Commands.argument("type", StringArgumentType.word())
                                                        .suggests(TERRAIN_SUGGEST)
                                                        .executes(MultiverseCommand::setTerrain)))
                                        .then(Commands.literal("gravity")
                                                .then(Commands.argument("multiplier", DoubleArgumentType.doubleArg(0.0, 10.0))
                                                        .executes(MultiverseCommand::setGravity)))
                                        .then(Commands.literal("biome")
                                                .then(Commands.literal("add")
                                                        .then(Commands.argument("biome", ResourceLocationArgument.id())
                                                                .suggests(BIOME_SUGGEST)
                                                                .executes(c -> biome(c, true))))
                                                .then(Commands.literal("remove")
                                                        .then(Commands.argument("biome", ResourceLocationArgument.id())
                                                                .suggests(WORLD_BIOME_SUGGEST)
                                                                .executes(c -> biome(c, false)))))
                                        // world content tag
                                        .then(Commands.literal("content")
                                                .then(Commands.argument("tag", StringArgumentType.greedyString())
                                                        .executes(MultiverseCommand::content)))))));
    }

    // ----- handlers ------------------------------------------------------

    private static int create(CommandContext<CommandSourceStack> c, int size, long seed, String terrain) {
        // Size and seed arrive already defaulted from the tree: 0 means "not given", and terrain
        // defaults to "normal".
        CommandSourceStack src = c.getSource();
        // word() stops at whitespace, so a world name never contains spaces.
        String name = StringArgumentType.getString(c, "name");
        // Every world created here is hosted by the configured Earth type.
        ResourceLocation hostId = MultiverseConfig.EARTH_TYPE;
        // Register the world with the requested size/seed through the DarknessCore facade.
        String registered = DarknessCore.registerWorld(src.getServer(), name, hostId, size, seed);
        // Looks up by the name registerWorld returned rather than the typed one, so the record
        // read and the name reported are the ones the registry holds.
        WorldRecord rec = WorldRegistry.get(src.getServer()).lookup(registered);
        // centerOf yields [x, z] of the world's centre; index 1 is the z axis, as tpLocal's offset
        // arithmetic also shows.
        double[] center = WorldRegistry.centerOf(rec);
        int border = rec.getBorderRadius();
        // Reads back the seed stored on the record, so the message shows the seed actually in use
        // even when none was typed.
        long rolledSeed = rec.seed;
        // An explicit seed of 0 cannot be told apart from an omitted one, so it is reported as
        // "(random)".
        boolean fixedSeed = (seed != 0L);
        // Terrain is applied after registration, on the fresh record; false means the type string
        // was not accepted.
        boolean terrainOk = rec.setTerrainType(terrain);
        // Marked dirty after the terrain change so that change is included when the registry is
        // next saved.
        WorldRegistry.get(src.getServer()).setDirty();
        // The warning is shown only for a rejected non-"normal" value: for example, terrain "lava"
        // prints it, while a rejected "normal" would print nothing.
        if (!terrainOk && terrain != null && !terrain.equalsIgnoreCase("normal")) {
            src.sendSuccess(() -> Component.literal("§eUnknown terrain '" + terrain + "' — using normal. (valid: normal|dry|water)"), false);
        }
        // Read back from the record, so the report shows the stored type rather than the requested
        // string.
        String appliedTerrain = rec.getTerrainType();
        // The centre coordinates are cast to long, which drops any fraction: 150000.7 prints as
        // 150000.
        src.sendSuccess(() -> Component.literal("§aRegistered '" + registered + "' §7terrain=§f" + appliedTerrain
                + " §7at center [" + (long) center[0] + ", " + (long) center[1] + "]"
                + " border " + border + " seed " + rolledSeed + (fixedSeed ? " (fixed)" : " (random)")), false);
        return 1;
    }

    /** Set a world's terrain type. Reshapes NEW chunks generated after this point (set before exploring). */
    private static int setTerrain(CommandContext<CommandSourceStack> c) {
        // The world name is resolved before the type is parsed, so an unknown world fails first
        // even when the type is also invalid.
        CommandSourceStack src = c.getSource();
        String name = StringArgumentType.getString(c, "name");
        WorldRecord rec = WorldRegistry.get(src.getServer()).lookup(name);
        if (rec == null) {
            src.sendFailure(Component.literal("No world named '" + name + "'."));
            return 0;
        }
        String type = StringArgumentType.getString(c, "type");
        // A rejected type returns 0 without marking the registry dirty.
        if (!rec.setTerrainType(type)) {
            src.sendFailure(Component.literal("Unknown terrain '" + type + "' (valid: normal|dry|water)."));
            return 0;
        }
        // Dirty is flagged only after an accepted change.
        WorldRegistry.get(src.getServer()).setDirty();
        // Echoes the type exactly as typed, not the value stored on the record.
        src.sendSuccess(() -> Component.literal("§aSet terrain of '" + name + "' to " + type
                + ". §7Affects newly generated chunks only — set it before exploring."), false);
        return 1;
    }

    /** Toggle whether players logging into the overworld are pulled to Earth-1. */
    private static int setAutoTransfer(CommandContext<CommandSourceStack> c) {
        // Changes two stores: the static config flag that login routing reads, and the matching
        // game rule when it exists.
        CommandSourceStack src = c.getSource();
        boolean v = BoolArgumentType.getBool(c, "value");
        // Applied to the static field immediately, so the next login sees the new value without a
        // restart.
        MultiverseConfig.earthOneAutoTransfer = v;
        // The game rule is written only when DarknessGameRules has registered it (non-null);
        // otherwise only the static field changes.
        if (DarknessGameRules.AUTO_TRANSFER != null) {
            // Passing the server to set() lets the game rule run its change callback, as vanilla
            // boolean rules do.
            src.getServer().getGameRules().getRule(DarknessGameRules.AUTO_TRANSFER).set(v, src.getServer());
        }
        // Flags the registry for saving even though no world record changed in this handler.
        WorldRegistry.get(src.getServer()).setDirty();
        src.sendSuccess(() -> Component.literal("§aEarth-1 login auto-transfer is now " + (v ? "§eON" : "§eOFF")
                + "§7. " + (v ? "Players logging into the overworld are pulled to Earth-1."
                             : "Players stay at the server/Multiverse spawn (e.g. your City).")
                + " Saved — persists across restarts."), false);
        return 1;
    }

    /** Set a world's gravity multiplier. Applies immediately. */
    private static int setGravity(CommandContext<CommandSourceStack> c) {
        // Unknown worlds fail before the multiplier is read.
        CommandSourceStack src = c.getSource();
        String name = StringArgumentType.getString(c, "name");
        WorldRecord rec = WorldRegistry.get(src.getServer()).lookup(name);
        if (rec == null) {
            src.sendFailure(Component.literal("No world named '" + name + "'."));
            return 0;
        }
        // The parser already limits the value to 0.0–10.0, so out-of-range input never reaches
        // this line.
        double g = DoubleArgumentType.getDouble(c, "multiplier");
        rec.setGravity(g);
        WorldRegistry.get(src.getServer()).setDirty();
        // Read back after setting, so the message reports the value the record stores.
        double applied = rec.getGravity();
        src.sendSuccess(() -> Component.literal("§aSet gravity of '" + name + "' to §f" + applied
                + "x§7 (1.0 normal, 0.16 moon, 2.5 heavy). Applies immediately."), false);
        return 1;
    }

    /**
     * Prints one header line, then one chat line per record, all as success feedback.
     */
    private static int list(CommandContext<CommandSourceStack> c) {
        CommandSourceStack src = c.getSource();
        Collection<WorldRecord> all = WorldRegistry.get(src.getServer()).all();
        // An empty registry is still a success (returns 1), with a single informational line.
        if (all.isEmpty()) {
            src.sendSuccess(() -> Component.literal("No registered worlds."), false);
            return 1;
        }
        // Copied into a local so the message supplier captures a fixed count.
        int count = all.size();
        src.sendSuccess(() -> Component.literal("§6Registered worlds (" + count + "):"), false);
        for (WorldRecord r : all) {
            // Each iteration gets its own centre array, so every line reports its own record's
            // coordinates, truncated to long.
            double[] center = WorldRegistry.centerOf(r);
            src.sendSuccess(() -> Component.literal("§f- " + r.name
                    + " §7[" + r.hostDimension + "] center [" + (long) center[0] + "," + (long) center[1] + "]"
                    + " border " + r.getBorderRadius()
                    + " biomes " + r.getBiomes().size()
                    + (r.isVisited() ? " §avisited" : "")), false);
        }
        return 1;
    }

    /**
     * Only a player can be moved, so console and command-block sources are refused up front.
     */
    private static int tp(CommandContext<CommandSourceStack> c) {
        CommandSourceStack src = c.getSource();
        ServerPlayer player;
        try {
            // getPlayerOrException throws when the source is not a player; any exception is caught
            // and turned into a failure result of 0.
            player = src.getPlayerOrException();
        } catch (Exception e) {
            src.sendFailure(Component.literal("Only a player can use tp."));
            return 0;
        }
        String name = StringArgumentType.getString(c, "name");
        // Teleport by name is delegated whole; false covers both an unknown world and an unloaded
        // host dimension.
        boolean ok = DarknessCore.teleportTo(player, name);
        if (ok) {
            src.sendSuccess(() -> Component.literal("§aTeleported to '" + name + "'."), false);
            return 1;
        }
        src.sendFailure(Component.literal("Could not teleport to '" + name + "' (missing world or unloaded dimension)."));
        return 0;
    }

    /** {@code /darknesscore multiverse tp <name> <x> <y> <z>} — teleport to a LOCAL (0-origin) point of a world;
     *  the real world position is the local point offset by the world's centre. */
    private static int tpLocal(CommandContext<CommandSourceStack> c) {
        // Turns a local point into a world position by offsetting x and z by the world's centre; y
        // is used as typed.
        CommandSourceStack src = c.getSource();
        ServerPlayer player;
        try { player = src.getPlayerOrException(); } catch (Exception e) {
            src.sendFailure(Component.literal("Only a player can use tp.")); return 0;
        }
        String name = StringArgumentType.getString(c, "name");
        // x and z are local offsets from the world's centre, while y is an absolute height that is
        // not shifted.
        double lx = DoubleArgumentType.getDouble(c, "x");
        double y  = DoubleArgumentType.getDouble(c, "y");
        double lz = DoubleArgumentType.getDouble(c, "z");
        WorldRegistry reg = WorldRegistry.get(src.getServer());
        WorldRecord rec = reg.lookup(name);
        // Unlike tp, the record is resolved here first, because its border and centre are needed
        // below.
        if (rec == null) { src.sendFailure(Component.literal("No such world '" + name + "'.")); return 0; }
        // Each axis is checked on its own against the radius, so the allowed area is a square.
        // With radius 125000, local x = −130000 warns while x = 124999 does not; with radius 0,
        // any non-zero x or z warns.
        if (Math.abs(lx) > rec.getBorderRadius() || Math.abs(lz) > rec.getBorderRadius()) {      // informative warn
            src.sendSuccess(() -> Component.literal("§e[warn] local (" + (long) lx + ", " + (long) lz
                    + ") is outside the border (" + rec.getBorderRadius() + ") — you'll wrap on the next tick."), false);
        }
        // The teleport runs whether or not the warning was shown.
        boolean ok = DarknessCore.teleportToLocal(player, name, lx, y, lz);
        if (ok) {
            // World position is centre plus local offset: centre [300000, 0] and local (10, 64,
            // −5) give world (300010, 64, −5), cast to long after adding.
            double[] ctr = WorldRegistry.centerOf(rec);
            src.sendSuccess(() -> Component.literal("§aTeleported to '" + name + "' local (" + (long) lx + ", " + (long) y + ", " + (long) lz
                    + ") §7= world (" + (long) (ctr[0] + lx) + ", " + (long) y + ", " + (long) (ctr[1] + lz) + ")"), false);
            return 1;
        }
        src.sendFailure(Component.literal("Could not teleport to '" + name + "'."));
        return 0;
    }

    /** Teleport to the configured base world. */
    private static int home(CommandContext<CommandSourceStack> c) {
        // Sends a player to the base world named in MultiverseConfig, through the same teleport
        // path as tp.
        CommandSourceStack src = c.getSource();
        ServerPlayer player;
        try {
            player = src.getPlayerOrException();
        } catch (Exception e) {
            src.sendFailure(Component.literal("Only a player can use home."));
            return 0;
        }
        // Uses the configured name rather than a registry lookup, so it works even when the base
        // world has no registered record.
        boolean ok = DarknessCore.teleportTo(player, MultiverseConfig.baseWorldName);
        if (ok) {
            src.sendSuccess(() -> Component.literal("§aReturned to " + MultiverseConfig.baseWorldName + "."), false);
            return 1;
        }
        // The failure names the configured host dimension, the usual reason the teleport cannot
        // reach the base world.
        src.sendFailure(Component.literal("Could not reach " + MultiverseConfig.baseWorldName
                + " (is " + MultiverseConfig.baseWorldHost + " loaded?)."));
        return 0;
    }

    /** Stage a slab map import for the named world. */
    private static int importMap(CommandContext<CommandSourceStack> c) {
        // SlabMapImporter.stage returns a human-readable result string, not a status code.
        CommandSourceStack src = c.getSource();
        String name = StringArgumentType.getString(c, "name");
        String result = SlabMapImporter.stage(src.getServer(), name);
        // Success or failure is decided by the text's prefix: results starting "No slab" or "Could
        // not" fail with 0, and any other text is shown in green as success.
        if (result.startsWith("No slab") || result.startsWith("Could not")) {
            src.sendFailure(Component.literal(result));
            return 0;
        }
        src.sendSuccess(() -> Component.literal("§a" + result), false);
        return 1;
    }

    /**
     * {@code /darknesscore multiverse warp <name>} — warp the player to the named Earth.
     */
    private static int warp(CommandContext<CommandSourceStack> c) {
        // Only a player can warp; other command sources get a failure result of 0.
        CommandSourceStack src = c.getSource();
        ServerPlayer player;
        try {
            player = src.getPlayerOrException();
        } catch (Exception e) {
            src.sendFailure(Component.literal("Only a player can warp."));
            return 0;
        }
        String name = StringArgumentType.getString(c, "name");
        // Delegates to DarknessCore.warp, which differs from tp's teleportTo.
        boolean ok = DarknessCore.warp(player, name);
        if (ok) {
            // The coordinates are read from the player after the warp, so they show where the
            // player landed, truncated to whole blocks.
            src.sendSuccess(() -> Component.literal("§aWarped to '" + name + "' at ("
                    + (long) player.getX() + ", " + (long) player.getY() + ", "
                    + (long) player.getZ() + ")."), false);
            return 1;
        }
        src.sendFailure(Component.literal("Could not warp to '" + name
                + "' (unknown Earth or its host dimension isn't loaded)."));
        return 0;
    }

    /**
     * remove returns false when no world has that name, which becomes the failure branch.
     */
    private static int remove(CommandContext<CommandSourceStack> c) {
        CommandSourceStack src = c.getSource();
        String name = StringArgumentType.getString(c, "name");
        boolean ok = WorldRegistry.get(src.getServer()).remove(name);
        if (ok) {
            // Only the registry entry goes; generated chunks stay in the host dimension, as the
            // message tells the operator.
            src.sendSuccess(() -> Component.literal("§eUnregistered '" + name + "'. §7Note: existing chunks are NOT deleted."), false);
            return 1;
        }
        src.sendFailure(Component.literal("No such world '" + name + "'."));
        return 0;
    }

    /**
     * The parser guarantees radius ≥0; a radius of 0 is accepted and passed to the registry.
     */
    private static int setBorder(CommandContext<CommandSourceStack> c) {
        CommandSourceStack src = c.getSource();
        String name = StringArgumentType.getString(c, "name");
        int radius = IntegerArgumentType.getInteger(c, "radius");
        WorldRegistry reg = WorldRegistry.get(src.getServer());
        // The registry may cap the requested radius for wrap safety; report the value actually applied.
        boolean ok = reg.setBorder(name, radius);
        if (ok) {
            // Reads the radius back after the call, since the applied value can be lower than the
            // request.
            int actual = reg.lookup(name).getBorderRadius();
            // A mismatch gets the capped message, which points at cellSize.
            // MultiverseConfig.maxSafeBorder() derives a limit from it: 300000 / 2 − 25000 =
            // 125000 with the defaults.
            String msg = (actual == radius)
                    ? "§aBorder of '" + name + "' set to " + actual + "."
                    : "§aBorder of '" + name + "' set to " + actual + " §e(requested "
                      + radius + ", capped for wrap safety; raise cellSize for larger).";
            src.sendSuccess(() -> Component.literal(msg), false);
            return 1;
        }
        src.sendFailure(Component.literal("No such world '" + name + "'."));
        return 0;
    }

    /**
     * One handler serves both biome add and biome remove; the add flag picks the registry call.
     */
    private static int biome(CommandContext<CommandSourceStack> c, boolean add) {
        CommandSourceStack src = c.getSource();
        String name = StringArgumentType.getString(c, "name");
        // The id is parsed but not checked against the biome registry here, so add accepts any
        // well-formed id, not only suggested ones.
        ResourceLocation biome = ResourceLocationArgument.getId(c, "biome");
        WorldRegistry reg = WorldRegistry.get(src.getServer());
        WorldRecord rec = reg.lookup(name);
        if (rec == null) {
            src.sendFailure(Component.literal("No such world '" + name + "'."));
            return 0;
        }
        // The warning is sent before the change, and even when the change turns out to be a no-op.
        if (rec.isVisited()) { // stale-biome warning
            src.sendSuccess(() -> Component.literal("§c[warn] '" + name + "' has been visited. Biome changes only affect NOT-yet-generated chunks — expect a seam in already-explored areas."), false);
        }
        // Each registry call reports whether the pool changed: adding a biome already present, or
        // removing one that is absent, gives false.
        boolean changed = add ? reg.addBiome(name, biome) : reg.removeBiome(name, biome);
        // A no-op is still reported as success (grey, "(no change)"), and the handler returns 1
        // either way.
        src.sendSuccess(() -> Component.literal((changed ? "§a" : "§7") + (add ? "Added " : "Removed ")
                + biome + (changed ? "" : " (no change)") + " on '" + name + "'."), false);
        return 1;
    }

    /** Set a world's content tag. */
    private static int content(CommandContext<CommandSourceStack> c) {
        // Stores a free-text tag on the named world through the registry.
        CommandSourceStack src = c.getSource();
        String name = StringArgumentType.getString(c, "name");
        // The greedy argument keeps spaces, so "ruins and towers" is stored as a single tag.
        String tag = StringArgumentType.getString(c, "tag");
        // setContentTag returns false for an unknown world, which gives the failure path.
        boolean ok = WorldRegistry.get(src.getServer()).setContentTag(name, tag);
        if (ok) {
            src.sendSuccess(() -> Component.literal("§aContent tag of '" + name + "' set to '" + tag + "'."), false);
            return 1;
        }
        src.sendFailure(Component.literal("No such world '" + name + "'."));
        return 0;
    }
}
