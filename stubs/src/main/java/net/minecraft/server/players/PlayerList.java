// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /**
     * A copy is returned, unlike the game, which returns its live list.
     */
    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getScoreboardName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** Stand-in login: op 4, creative, at the overworld spawn; posts PlayerLoggedInEvent. */
    public ServerPlayer login(String name) {
        ServerLevel overworld = server.overworld();
        ServerPlayer p = new ServerPlayer(server, overworld, name);
        // Operator level and game mode are fixed here, while the game reads them from the op list
        // and the world's default game mode.
        p.setPermissionLevel(4);
        p.setGameMode(GameType.CREATIVE);
        BlockPos spawn = overworld.getSharedSpawnPos();
        p.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0f, 0f);
        overworld.addFreshEntity(p);
        players.add(p);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    /** Back to life at the respawn point (or the world spawn); posts PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer p) {
        // The same player object comes back to life, and whether the respawn block still exists is
        // not checked; the game makes a new player object.
        ServerLevel level = p.getRespawnPosition() == null ? null : server.getLevel(p.getRespawnDimension());
        BlockPos pos = level != null ? p.getRespawnPosition() : server.overworld().getSharedSpawnPos();
        if (level == null) level = server.overworld();
        p.setHealth(p.getMaxHealth());
        p.setDeltaMovement(Vec3.ZERO);
        p.placeIn(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, p.getRespawnAngle(), 0f);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, false));
        return p;
    }

    /** Stand-in: the player leaves (on stop). */
    public void remove(ServerPlayer p) {
        // No logout event is posted here, unlike the game.
        players.remove(p);
        p.level().removeEntity(p);
    }
}
