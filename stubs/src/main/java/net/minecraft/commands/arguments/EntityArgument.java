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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** {@code @s @p @r @a @e} (options distance, limit, type) or a player name. */
public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    /** Parsed selector, resolved against the source when the command runs. */
    public record Selector(char kind, String name, double minDist, double maxDist, int limit, String type, boolean playersOnly) {
        public List<Entity> find(CommandSourceStack src) {
            List<Entity> found = new ArrayList<>();
            List<ServerPlayer> players = src.getServer() == null ? List.of() : src.getServer().getPlayerList().getPlayers();
            if (name != null) {
                for (ServerPlayer p : players) if (p.getName().getString().equalsIgnoreCase(name)) found.add(p);
                return found;
            }
            Vec3 pos = src.getPosition();
            boolean ranged = minDist > 0 || maxDist < Double.MAX_VALUE || kind == 'p';
            switch (kind) {
                case 's' -> { if (src.getEntity() != null) found.add(src.getEntity()); }
                case 'e' -> {
                    AABB all = new AABB(-3.0E7, -1.0E4, -3.0E7, 3.0E7, 1.0E4, 3.0E7);
                    for (ServerLevel l : src.getServer().getAllLevels())
                        if (!ranged || l == src.getLevel()) found.addAll(l.getEntitiesOfClass(Entity.class, all, e -> true));
                }
                default -> found.addAll(players);
            }
            found.removeIf(e -> (playersOnly && !(e instanceof ServerPlayer))
                    || (ranged && kind != 's' && e.level() != src.getLevel())
                    || dist(e, pos) < minDist || dist(e, pos) > maxDist
                    || (type != null && type.startsWith("!") == e.getType().getId().equals(type.replace("!", ""))));
            if (kind == 'p') found.sort(Comparator.comparingDouble(e -> dist(e, pos)));
            if (kind == 'r') java.util.Collections.shuffle(found);
            int max = kind == 'p' || kind == 'r' ? Math.min(limit, 1) : limit;
            return found.size() > max ? new ArrayList<>(found.subList(0, max)) : found;
        }

        private static double dist(Entity e, Vec3 p) {
            double dx = e.getX() - p.x, dy = e.getY() - p.y, dz = e.getZ() - p.z;
            return Math.sqrt(dx * dx + dy * dy + dz * dz);
        }
    }

    private final boolean single, playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument player() { return new EntityArgument(true, true); }
    public static EntityArgument players() { return new EntityArgument(false, true); }
    public static EntityArgument entities() { return new EntityArgument(false, false); }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return (ServerPlayer) getEntity(context, name, "No player was found");
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getEntities(context, name, "No player was found")) out.add((ServerPlayer) e);
        return out;
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getEntities(context, name, "No entity was found");
    }

    private static Entity getEntity(CommandContext<CommandSourceStack> context, String name, String none) throws CommandSyntaxException {
        List<Entity> found = getEntities(context, name, none);
        if (found.size() > 1) throw new CommandSyntaxException("Only one entity is allowed, but the provided selector allows more than one");
        return found.get(0);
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
            String name = reader.readUnquotedString();
            if (name.isEmpty() || name.length() > 16) {
                reader.setCursor(start);
                throw reader.error("Invalid name or UUID");
            }
            return new Selector(' ', name, 0, Double.MAX_VALUE, 1, null, true);
        }
        reader.skip();
        char kind = reader.canRead() ? reader.read() : ' ';
        if ("sprae".indexOf(kind) < 0) {
            reader.setCursor(start);
            throw reader.error("Unknown selector type '" + reader.getRemaining().split(" ")[0] + "'");
        }
        double min = 0, max = Double.MAX_VALUE;
        String type = null;
        int limit = kind == 's' || kind == 'p' || kind == 'r' ? 1 : Integer.MAX_VALUE;
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            while (reader.canRead() && reader.peek() != ']') {
                int optStart = reader.getCursor();
                String key = reader.readUnquotedString();
                if (!reader.canRead() || reader.read() != '=') throw reader.error("Expected value for option '" + key + "'");
                switch (key) {
                    case "distance" -> {
                        String v = reader.readUnquotedString();
                        int dots = v.indexOf("..");
                        try {
                            if (dots < 0) min = max = Double.parseDouble(v);
                            else {
                                if (dots > 0) min = Double.parseDouble(v.substring(0, dots));
                                if (dots + 2 < v.length()) max = Double.parseDouble(v.substring(dots + 2));
                            }
                        } catch (NumberFormatException e) {
                            throw reader.error("Invalid distance '" + v + "'");
                        }
                    }
                    case "limit" -> limit = reader.readInt();
                    case "type" -> {
                        boolean not = reader.canRead() && reader.peek() == '!';
                        if (not) reader.skip();
                        type = (not ? "!" : "") + ResourceLocationArgument.read(reader);
                    }
                    default -> {
                        reader.setCursor(optStart);
                        throw reader.error("Unknown option '" + key + "'");
                    }
                }
                if (reader.canRead() && reader.peek() == ',') reader.skip();
            }
            if (!reader.canRead()) throw reader.error("Expected end of options");
            reader.skip();
        }
        if (single && limit > 1) {
            reader.setCursor(start);
            throw reader.error(playersOnly ? "Only one player is allowed, but the provided selector allows more than one"
                    : "Only one entity is allowed, but the provided selector allows more than one");
        }
        if (playersOnly && kind == 'e' && !"minecraft:player".equals(type)) {
            reader.setCursor(start);
            throw reader.error("Only players may be affected by this command, but the provided selector includes entities");
        }
        return new Selector(kind, null, min, max, limit, type, playersOnly);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> names = new ArrayList<>(List.of("@a", "@p", "@r", "@s"));
        if (!playersOnly) names.add("@e");
        if (context.getSource() instanceof CommandSourceStack src && src.getServer() != null)
            for (ServerPlayer p : src.getServer().getPlayerList().getPlayers()) names.add(p.getName().getString());
        return SharedSuggestionProvider.suggest(names, builder);
    }
}
