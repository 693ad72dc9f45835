// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public StringReader(StringReader other) { this.string = other.string; this.cursor = other.cursor; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    public CommandSyntaxException error(String message) { return new CommandSyntaxException(message, string, cursor); }

    public static boolean isAllowedNumber(char c) { return c >= '0' && c <= '9' || c == '.' || c == '-'; }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String readNumber(String kind) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && isAllowedNumber(peek())) skip();
        String n = string.substring(start, cursor);
        if (n.isEmpty()) throw error("Expected " + kind);
        return n;
    }

    private CommandSyntaxException invalid(String kind, String n, int start) {
        cursor = start;
        return error("Invalid " + kind + " '" + n + "'");
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String n = readNumber("integer");
        try { return Integer.parseInt(n); } catch (NumberFormatException e) { throw invalid("integer", n, start); }
    }

    public long readLong() throws CommandSyntaxException {
        int start = cursor;
        String n = readNumber("long");
        try { return Long.parseLong(n); } catch (NumberFormatException e) { throw invalid("long", n, start); }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String n = readNumber("double");
        try { return Double.parseDouble(n); } catch (NumberFormatException e) { throw invalid("double", n, start); }
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        // Reads unquoted text only, so a quoted true fails here; Brigadier's readBoolean goes
        // through readString, which also accepts quoted text.
        String value = readUnquotedString();
        if (value.isEmpty()) throw error("Expected bool");
        if (value.equals("true")) return true;
        if (value.equals("false")) return false;
        cursor = start;
        throw error("Invalid bool, expected true or false but found '" + value + "'");
    }
}
