// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server.commands;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The few vanilla commands the stand-in offers: tp, execute in .. run tp, gamemode, gamerule, setblock, summon, kill. */
public final class VanillaCommands {
    private static final Predicate<CommandSourceStack> OP = s -> s.hasPermission(2);

    private VanillaCommands() { }

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // Only the form tp <location> exists, and it always moves the command's own entity, unlike
        // the game's tp, which also takes target entities, facing and rotation.
        d.register(literal("tp").requires(OP)
                .then(argument("location", Vec3Argument.vec3())
                        .executes(c -> tp(c.getSource(), c.getSource().getLevel(), Vec3Argument.getVec3(c, "location")))));
        // Only execute in <dimension> run tp <location> is registered, whereas the game's execute
        // takes many subcommands and can run any command after run.
        d.register(literal("execute").requires(OP)
                .then(literal("in").then(argument("dimension", ResourceLocationArgument.id())
                        .then(literal("run").then(literal("tp").then(argument("location", Vec3Argument.vec3())
                                .executes(c -> tp(c.getSource(), dimension(c), Vec3Argument.getVec3(c, "location")))))))));

        // There is no optional target argument, so each mode only changes the player who runs it,
        // while the game's gamemode can also name other players.
        LiteralArgumentBuilder<CommandSourceStack> gamemode = literal("gamemode").requires(OP);
        for (GameType type : GameType.values())
            gamemode.then(literal(type.getName()).executes(c -> gameMode(c.getSource(), type)));
        d.register(gamemode);

        LiteralArgumentBuilder<CommandSourceStack> gamerule = literal("gamerule").requires(OP);
        GameRules defaults = new GameRules();
        for (String name : GameRules.names()) {
            ArgumentType<?> type = defaults.byName(name) instanceof GameRules.BooleanValue ? BoolArgumentType.bool() : IntegerArgumentType.integer();
            gamerule.then(literal(name)
                    .executes(c -> queryRule(c.getSource(), name))
                    .then(argument("value", type)
                            .executes(c -> setRule(c.getSource(), name, String.valueOf(c.getArgument("value", Object.class))))));
        }
        d.register(gamerule);

        // The block is a plain id set to its default state, with the position floored from decimal
        // coordinates; the game's setblock parses integer block coordinates, block states and data
        // and offers destroy, keep and replace modes, all missing here.
        d.register(literal("setblock").requires(OP)
                .then(argument("pos", Vec3Argument.vec3(false))
                        .then(argument("block", ResourceLocationArgument.id())
                                .executes(c -> setBlock(c.getSource(), BlockPos.containing(
                                        Vec3Argument.getVec3(c, "pos").x, Vec3Argument.getVec3(c, "pos").y, Vec3Argument.getVec3(c, "pos").z),
                                        ResourceLocationArgument.getId(c, "block"))))));
        // The position is required and no entity data can be given, unlike the game, where both
        // are optional; the position is not checked against the world's bounds either.
        d.register(literal("summon").requires(OP)
                .then(argument("entity", ResourceLocationArgument.id())
                        .then(argument("pos", Vec3Argument.vec3())
                                .executes(c -> summon(c.getSource(), ResourceLocationArgument.getId(c, "entity"), Vec3Argument.getVec3(c, "pos"))))));
        d.register(literal("kill").requires(OP)
                .executes(c -> kill(c.getSource(), List.of(c.getSource().getEntityOrException())))
                .then(argument("targets", EntityArgument.entities())
                        .executes(c -> kill(c.getSource(), EntityArgument.getEntities(c, "targets")))));
    }

    private static String fmt(double v) { return String.format(Locale.ROOT, "%f", v); }

    private static ServerLevel dimension(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(c, "dimension");
        for (ServerLevel l : c.getSource().getServer().getAllLevels()) if (l.dimension().location().equals(id)) return l;
        throw new CommandSyntaxException("Unknown dimension '" + id + "'");
    }

    private static int tp(CommandSourceStack src, ServerLevel level, Vec3 pos) throws CommandSyntaxException {
        Entity e = src.getEntityOrException();
        if (!e.teleportTo(level, pos.x, pos.y, pos.z, Set.of(), e.getYRot(), e.getXRot())) return 0;
        src.sendSuccess(() -> Component.literal("Teleported " + e.getName().getString() + " to "
                + fmt(pos.x) + ", " + fmt(pos.y) + ", " + fmt(pos.z)), true);
        return 1;
    }

    private static int gameMode(CommandSourceStack src, GameType type) throws CommandSyntaxException {
        if (!src.getPlayerOrException().setGameMode(type)) return 0;
        String mode = type.getName().substring(0, 1).toUpperCase(Locale.ROOT) + type.getName().substring(1) + " Mode";
        src.sendSuccess(() -> Component.literal("Set own game mode to " + mode), true);
        return 1;
    }

    private static int queryRule(CommandSourceStack src, String name) {
        String value = src.getServer().getGameRules().byName(name).serialize();
        src.sendSuccess(() -> Component.literal("Gamerule " + name + " is currently set to: " + value), false);
        return 1;
    }

    private static int setRule(CommandSourceStack src, String name, String value) {
        if (!src.getServer().getGameRules().byName(name).setFrom(value, src.getServer())) {
            src.sendFailure(Component.literal("Invalid value '" + value + "' for gamerule " + name));
            return 0;
        }
        src.sendSuccess(() -> Component.literal("Gamerule " + name + " is now set to: " + value), true);
        return 1;
    }

    private static int setBlock(CommandSourceStack src, BlockPos pos, ResourceLocation id) {
        ServerLevel level = src.getLevel();
        if (level.isOutsideBuildHeight(pos.getY())) {
            src.sendFailure(Component.literal("Cannot place block outside the world"));
            return 0;
        }
        BlockState state = Blocks.byName(id.toString()).defaultBlockState();
        if (level.getBlockState(pos).equals(state) || !level.setBlock(pos, state, 3)) {
            src.sendFailure(Component.literal("Could not set the block"));
            return 0;
        }
        src.sendSuccess(() -> Component.literal("Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
        return 1;
    }

    private static int summon(CommandSourceStack src, ResourceLocation id, Vec3 pos) throws CommandSyntaxException {
        EntityType<?> type = EntityType.byString(id.toString())
                .orElseThrow(() -> new CommandSyntaxException("Can't find element '" + id + "' of type 'minecraft:entity_type'"));
        ServerLevel level = src.getLevel();
        Entity e = type.create(level);
        if (e == null) {
            src.sendFailure(Component.literal("Unable to summon entity"));
            return 0;
        }
        e.moveTo(pos.x, pos.y, pos.z, 0f, 0f);
        level.addFreshEntity(e);
        src.sendSuccess(() -> Component.literal("Summoned new " + e.getName().getString()), true);
        return 1;
    }

    private static int kill(CommandSourceStack src, Collection<? extends Entity> targets) {
        for (Entity e : targets) e.kill();
        String what = targets.size() == 1 ? targets.iterator().next().getName().getString() : targets.size() + " entities";
        src.sendSuccess(() -> Component.literal("Killed " + what), true);
        return targets.size();
    }
}
