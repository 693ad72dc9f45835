// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;

/** Outcome of a parse: the context reached, where reading stopped, and the errors met at that point. */
public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    private final List<CommandSyntaxException> exceptions;

    public ParseResults(CommandContext<S> context, StringReader reader, List<CommandSyntaxException> exceptions) {
        this.context = context;
        this.reader = reader;
        this.exceptions = exceptions;
    }

    public CommandContext<S> getContext() { return context; }
    public StringReader getReader() { return reader; }
    public List<CommandSyntaxException> getExceptions() { return exceptions; }
}
