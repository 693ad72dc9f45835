// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import net.minecraft.network.chat.Chat;

/** One command dispatcher (the server's, or the client commands' one) with the run/complete entry points. */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    private static String strip(String line) { return line.startsWith("/") ? line.substring(1) : line; }

    /** Parses and runs the line; parse errors, syntax exceptions and crashes become failure chat lines. */
    public void performPrefixedCommand(CommandSourceStack source, String line) {
        String command = strip(line);
        try {
            dispatcher.execute(dispatcher.parse(command, source));
        } catch (CommandSyntaxException e) {
            Chat.failure(e.getRawMessage());
            if (e.getContext() != null) Chat.failure(e.getContext());
        } catch (RuntimeException e) {
            Chat.failure("An unexpected error occurred trying to execute that command: " + e);
            e.printStackTrace();
        }
    }

    /** Stand-in only: suggestions for the word being typed at the end of the line. */
    public List<String> complete(CommandSourceStack source, String partialLine) {
        return dispatcher.getCompletionSuggestions(strip(partialLine), source);
    }
}
