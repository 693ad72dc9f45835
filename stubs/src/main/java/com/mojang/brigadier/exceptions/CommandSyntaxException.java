// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) { this(message, null, -1); }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public String getRawMessage() { return message; }

    /** "...last 10 chars<--[HERE]" as the game shows under a failed command, or null. */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int i = Math.min(input.length(), cursor);
        return (i > 10 ? "..." : "") + input.substring(Math.max(0, i - 10)) + "<--[HERE]";
    }
}
