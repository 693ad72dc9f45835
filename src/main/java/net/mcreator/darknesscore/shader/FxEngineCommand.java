package net.mcreator.darknesscore.shader;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * /darknesscore shader — play up to 5 saved presets IN SEQUENCE, each for its own
 * duration, looping the whole sequence N times, with an optional timed screen shake
 * riding on top.
 *
 *   /darknesscore shader play <target> <loops:int>
 *        <p1:preset> <t1:int>
 *        [<p2> <t2>] [<p3> <t3>] [<p4> <t4>] [<p5> <t5>]
 *        [shake <sstr:1-100> <stk:int>]
 *
 *   /darknesscore shader stop <target>
 *
 *   target = any player selector (@s, @a, @a[distance=..], a name, ...)
 *   loops  = how many times the whole sequence plays before stopping
 *            (-1 = loop forever, until stopped)
 *   pN     = a saved shader preset
 *   tN     = ticks (20 ticks = 1 second) that preset shows for
 *   shake  = optional; sstr 1-100 = shake strength, stk = shake ticks
 *            (shake persists after the pictures finish)
 *
 * A single-preset call works too — "play <target> <loops> <p1> <t1>".
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME)
public class FxEngineCommand {

    /**
     * The lambda calls ShaderPresetStore.list() on every suggestion request, so newly saved
     * presets show up without re-registering the command.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_PRESETS =
            (ctx, builder) -> SharedSuggestionProvider.suggest(ShaderPresetStore.list(), builder);

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Permission level 2 on the "shader" node gates both play and stop. loops accepts -1 or
        // more. Parsing accepts 0, but the client then plays no pictures and only the shake runs.
        event.getDispatcher().register(Commands.literal("darknesscore")
                .then(Commands.literal("shader")
                .requires(s -> s.hasPermission(2))
                // play: /darknesscore shader play <target> <loops> ...
                .then(Commands.literal("play")
                        .then(Commands.argument("target", EntityArgument.players())
                                .then(Commands.argument("loops", IntegerArgumentType.integer(-1))
                                        .then(pair(1))))) // pair(1) → optional further frame pairs
                // stop: /darknesscore shader stop <target>
                .then(Commands.literal("stop")
                        .then(Commands.argument("target", EntityArgument.players())
                        .executes(FxEngineCommand::runStop)))));
    }

    /**
     * Builds the {@code <pk> <tk> [next-pair]} chain starting at frame k, for k = 1..5.
     * After each {@code <tk>} the command may end, continue with the next frame pair
     * (while k < 5), or finish with {@code [shake ...]}.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> pair(int k) {
        // Each executes lambda captures its own k, so ending the command after <tk> makes run()
        // read exactly frames 1..k. Ticks must be at least 1.
        RequiredArgumentBuilder<CommandSourceStack, Integer> ticks =
                Commands.argument("t" + k, IntegerArgumentType.integer(1))
                .executes(ctx -> run(ctx, k, false));
        // A shake tail hangs off every <tk>, so shake can follow any number of frames. The parser
        // enforces sstr 1..100 and stk >= 1.
        ticks.then(Commands.literal("shake")
                .then(Commands.argument("sstr", IntegerArgumentType.integer(1, 100))
                .then(Commands.argument("stk", IntegerArgumentType.integer(1))
                .executes(ctx -> run(ctx, k, true)))));
        // Recursion ends at k=5. Each level's argument names (p1..p5, t1..t5) are distinct, so
        // lookups by name in run() never collide.
        if (k < 5) ticks.then(pair(k + 1)); // chain up to 5 pictures
        return Commands.argument("p" + k, StringArgumentType.word())
                .suggests(SUGGEST_PRESETS)
                .then(ticks);
    }

    /** Reads frames 1..frameCount, optional shake, and fires the payload. */
    private static int run(CommandContext<CommandSourceStack> ctx,
                           int frameCount, boolean withShake) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        int loops = IntegerArgumentType.getInteger(ctx, "loops");

        List<String> presets = new ArrayList<>();
        List<Integer> ticks = new ArrayList<>();
        // frameCount is the depth at which the command ended, so p1..pk and t1..tk all exist in
        // the context.
        for (int k = 1; k <= frameCount; k++) {
            presets.add(StringArgumentType.getString(ctx, "p" + k));
            ticks.add(IntegerArgumentType.getInteger(ctx, "t" + k));
        }

        // With no shake both values stay 0. The client skips shake when shakeTicks is 0.
        int shakeStrength = 0, shakeTicks = 0;
        if (withShake) {
            shakeStrength = IntegerArgumentType.getInteger(ctx, "sstr");
            shakeTicks = IntegerArgumentType.getInteger(ctx, "stk");
        }

        Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "target");
        // Not a stop payload. One payload instance is sent to every target.
        ShaderPlayPayload payload = new ShaderPlayPayload(false, loops, presets, ticks, shakeStrength, shakeTicks);
        for (ServerPlayer sp : targets) {
            PacketDistributor.sendToPlayer(sp, payload);
        }
        final int count = targets.size();
        src.sendSuccess(() -> Component.literal("Shader sent to " + count + " player(s)"), true);
        // The command result is the number of players the payload was sent to.
        return count;
    }

    private static int runStop(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "target");
        // Stop payload: lists are empty and numbers are 0, because the client checks stop() before
        // reading anything else.
        ShaderPlayPayload payload = new ShaderPlayPayload(true, 0, new ArrayList<>(), new ArrayList<>(), 0, 0);
        for (ServerPlayer sp : targets) {
            PacketDistributor.sendToPlayer(sp, payload);
        }
        final int count = targets.size();
        src.sendSuccess(() -> Component.literal("Shader stopped on " + count + " player(s)"), true);
        return count;
    }

}
