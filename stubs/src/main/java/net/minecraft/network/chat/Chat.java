// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

/** Stand-in only: every chat/output line, printed to stdout without section-sign codes and recorded. */
public final class Chat {
    private static final List<String> LINES = new ArrayList<>();

    private Chat() { }

    public static String strip(String text) { return text.replaceAll("\u00a7.?", ""); }

    public static synchronized void print(String text) {
        String line = strip(text);
        LINES.add(line);
        System.out.println(line);
        System.out.flush();
    }

    public static void failure(String text) { print("[FAIL] " + text); }

    public static synchronized List<String> lines() { return new ArrayList<>(LINES); }

    public static synchronized void clear() { LINES.clear(); }
}
