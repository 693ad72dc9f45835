// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Mutable while parsing (copied per branch), read by commands and suggestion providers. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final List<CommandNode<S>> nodes;
    private Command<S> command;

    public CommandContext(S source) { this(source, new LinkedHashMap<>(), new ArrayList<>(), null); }

    private CommandContext(S source, Map<String, Object> arguments, List<CommandNode<S>> nodes, Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.nodes = nodes;
        this.command = command;
    }

    public CommandContext<S> copy() { return new CommandContext<>(source, new LinkedHashMap<>(arguments), new ArrayList<>(nodes), command); }

    public S getSource() { return source; }
    public Command<S> getCommand() { return command; }
    public boolean hasNodes() { return !nodes.isEmpty(); }

    public void withArgument(String name, Object value) { arguments.put(name, value); }

    public void withNode(CommandNode<S> node) {
        nodes.add(node);
        command = node.getCommand();
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object value = arguments.get(name);
        // A primitive class such as int.class never passes isInstance, so asking for one always
        // throws here; Brigadier maps primitives to their wrappers first.
        if (!clazz.isInstance(value))
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName() + ", not " + clazz);
        return clazz.cast(value);
    }
}
