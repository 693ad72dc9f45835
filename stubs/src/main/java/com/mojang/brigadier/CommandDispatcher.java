// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the literal tree; an existing literal of the same name gets the new children merged in. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        // Returns the node stored under this name, which after a merge is the earlier one;
        // Brigadier returns the freshly built node instead.
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContext<>(source));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContext<S> context) {
        S source = context.getSource();
        List<CommandSyntaxException> errors = new ArrayList<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) continue;
            CommandContext<S> ctx = context.copy();
            StringReader reader = new StringReader(original);
            try {
                // A RuntimeException thrown by a child's parse escapes this method here, whereas
                // Brigadier turns it into a syntax error for this branch.
                child.parse(reader, ctx);
                if (reader.canRead() && reader.peek() != ' ')
                    throw reader.error("Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            if (reader.canRead(2) && !child.getChildren().isEmpty()) {
                reader.skip();
                potentials.add(parseNodes(child, reader, ctx));
            } else {
                potentials.add(new ParseResults<>(ctx, reader, List.of()));
            }
        }
        if (potentials.isEmpty()) return new ParseResults<>(context, original, errors);
        // The farthest-cursor key is extra in this stub; Brigadier ranks only by fully read input
        // and then by having no errors, so ties there keep their order.
        potentials.sort(Comparator.<ParseResults<S>>comparingInt(p -> p.getReader().canRead() ? 1 : 0)
                .thenComparingInt(p -> p.getExceptions().isEmpty() ? 0 : 1)
                .thenComparingInt(p -> -p.getReader().getCursor()));
        return potentials.get(0);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContext<S> ctx = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().get(0);
            throw reader.error(ctx.hasNodes() ? "Incorrect argument for command" : "Unknown or incomplete command, see below for error");
        }
        if (ctx.getCommand() == null) throw reader.error("Unknown or incomplete command, see below for error");
        return ctx.getCommand().run(ctx);
    }

    /** Texts that may complete the word at the end of {@code input} (stand-in: a plain sorted list). */
    public List<String> getCompletionSuggestions(String input, S source) {
        // Equal texts offered by different branches end up as one entry.
        TreeSet<String> out = new TreeSet<>();
        suggest(root, new StringReader(input), new CommandContext<>(source), out);
        return new ArrayList<>(out);
    }

    private void suggest(CommandNode<S> node, StringReader original, CommandContext<S> context, TreeSet<String> out) {
        int start = original.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            CommandContext<S> ctx = context.copy();
            StringReader reader = new StringReader(original);
            boolean parsed;
            try {
                child.parse(reader, ctx);
                parsed = true;
            } catch (CommandSyntaxException | RuntimeException e) {
                parsed = false;
            }
            if (parsed && reader.canRead() && reader.peek() == ' ') {
                reader.skip();
                suggest(child, reader, ctx, out);
            } else if (!parsed || !reader.canRead()) {
                try {
                    out.addAll(child.listSuggestions(context.copy(), new SuggestionsBuilder(original.getString(), start)).join().getList());
                } catch (CommandSyntaxException | RuntimeException ignored) {
                    // a failing provider offers nothing
                }
            }
        }
    }
}
