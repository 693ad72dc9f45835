// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/** Three coordinates, each absolute or {@code ~}-relative to the source position. */
public class Vec3Argument implements ArgumentType<Vec3Argument.Coordinates> {
    /** Parsed form; resolved against a source by {@link #getVec3}. */
    public record Coordinates(double[] value, boolean[] relative, boolean[] whole, boolean centerCorrect) {
        public Vec3 resolve(Vec3 base) {
            double[] b = {base.x, base.y, base.z}, r = new double[3];
            for (int i = 0; i < 3; i++)
                r[i] = relative[i] ? b[i] + value[i] : value[i] + (centerCorrect && i != 1 && whole[i] ? 0.5 : 0.0);
            return new Vec3(r[0], r[1], r[2]);
        }
    }

    private final boolean centerCorrect;

    private Vec3Argument(boolean centerCorrect) { this.centerCorrect = centerCorrect; }

    /** Whole absolute x/z numbers are moved to the block centre (+0.5), as in the game. */
    public static Vec3Argument vec3() { return vec3(true); }
    public static Vec3Argument vec3(boolean centerCorrect) { return new Vec3Argument(centerCorrect); }

    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).resolve(context.getSource().getPosition());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double[] v = new double[3];
        boolean[] rel = new boolean[3], whole = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw reader.error("Incomplete (expected 3 coordinates)");
                }
                reader.skip();
            }
            // Only absolute and ~ forms are read in this stub; the game also accepts ^ local
            // coordinates.
            if (reader.canRead() && reader.peek() == '~') {
                rel[i] = true;
                reader.skip();
                if (!reader.canRead() || reader.peek() == ' ') continue;
            } else if (!reader.canRead() || reader.peek() == ' ') {
                throw reader.error("Expected a coordinate");
            }
            int from = reader.getCursor();
            v[i] = reader.readDouble();
            whole[i] = reader.getString().substring(from, reader.getCursor()).indexOf('.') < 0;
        }
        return new Coordinates(v, rel, whole, centerCorrect);
    }
}
