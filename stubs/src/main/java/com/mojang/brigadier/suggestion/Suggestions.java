// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The texts offered for the argument being typed. */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) { this.list = List.copyOf(list); }

    public List<String> getList() { return list; }
}
