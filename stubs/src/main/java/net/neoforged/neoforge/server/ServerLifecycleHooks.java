// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;
    private ServerLifecycleHooks() {}
    public static MinecraftServer getCurrentServer() { return currentServer; }
    /** Stand-in: set by Main when the server starts, cleared when it stops. */
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
