// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    public static ResourceLocationArgument id() { return new ResourceLocationArgument(); }

    public static ResourceLocation getId(CommandContext<?> context, String name) { return context.getArgument(name, ResourceLocation.class); }

    /** Reads {@code [namespace:]path} (namespace defaults to minecraft). */
    @Override
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_-.:/".indexOf(reader.peek()) >= 0) reader.skip();
        String s = reader.getString().substring(start, reader.getCursor());
        int colon = s.indexOf(':');
        String ns = colon < 0 ? "minecraft" : s.substring(0, colon), path = s.substring(colon + 1);
        // In this stub, an empty namespace such as ":path" is rejected; the game reads it as the
        // minecraft namespace.
        if (path.isEmpty() || ns.isEmpty() || path.indexOf(':') >= 0 || ns.indexOf('/') >= 0) {
            reader.setCursor(start);
            throw reader.error("Invalid ID");
        }
        return ResourceLocation.fromNamespaceAndPath(ns, path);
    }
}
