// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server.network;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

/** The player's connection; here only its teleport. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /** Moves the player within its level. */
    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.teleportTo(player.serverLevel(), x, y, z, Set.of(), yRot, xRot);
    }
}
