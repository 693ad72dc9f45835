// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** {@code @s @p @a} or a player name. */
public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    /** Parsed selector, resolved against the source when the command runs. */
    public record Selector(char kind, String name) {
        public List<Entity> find(CommandSourceStack src) {
            List<Entity> found = new ArrayList<>();
            List<ServerPlayer> players = src.getServer() == null ? List.of() : src.getServer().getPlayerList().getPlayers();
            if (name != null) {
                for (ServerPlayer p : players) if (p.getName().getString().equalsIgnoreCase(name)) found.add(p);
            } else if (kind == 's') {
                if (src.getEntity() != null) found.add(src.getEntity());
            } else if (kind == 'p') {
                players.stream().filter(p -> p.level() == src.getLevel())
                        .min(Comparator.comparingDouble(p -> p.position().distanceToSqr(src.getPosition()))).ifPresent(found::add);
            } else found.addAll(players);
            return found;
        }
    }

    private final boolean single;

    private EntityArgument(boolean single) { this.single = single; }

    public static EntityArgument player() { return new EntityArgument(true); }
    public static EntityArgument players() { return new EntityArgument(false); }
    public static EntityArgument entities() { return new EntityArgument(false); }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return (ServerPlayer) getEntities(context, name, "No player was found").get(0);
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getEntities(context, name, "No player was found")) out.add((ServerPlayer) e);
        return out;
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getEntities(context, name, "No entity was found");
    }

    private static List<Entity> getEntities(CommandContext<CommandSourceStack> context, String name, String none) throws CommandSyntaxException {
        List<Entity> found = context.getArgument(name, Selector.class).find(context.getSource());
        if (found.isEmpty()) throw new CommandSyntaxException(none);
        return found;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (!reader.canRead() || reader.peek() != '@') {
            // Only a bare name of 1 to 16 characters is accepted in this stub; the game also
            // accepts a UUID here.
            String name = reader.readUnquotedString();
            if (name.isEmpty() || name.length() > 16) {
                reader.setCursor(start);
                throw reader.error("Invalid name or UUID");
            }
            return new Selector(' ', name);
        }
        reader.skip();
        char kind = reader.canRead() ? reader.read() : ' ';
        // Only @s, @p and @a are known in this stub; the game also accepts @e and @r, and
        // bracketed filters such as @a[limit=1].
        if ("spa".indexOf(kind) < 0) {
            reader.setCursor(start);
            throw reader.error("Unknown selector type '" + reader.getRemaining().split(" ")[0] + "'");
        }
        if (single && kind == 'a') {
            reader.setCursor(start);
            throw reader.error("Only one player is allowed, but the provided selector allows more than one");
        }
        return new Selector(kind, null);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> names = new ArrayList<>(List.of("@a", "@p", "@s"));
        if (context.getSource() instanceof CommandSourceStack src && src.getServer() != null)
            for (ServerPlayer p : src.getServer().getPlayerList().getPlayers()) names.add(p.getName().getString());
        return SharedSuggestionProvider.suggest(names, builder);
    }
}
