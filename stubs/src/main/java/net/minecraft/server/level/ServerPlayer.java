// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Chat;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final MinecraftServer server;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;
    private float respawnAngle;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level; }

    /**
     * Messages go to Chat.print rather than over the player's connection.
     */
    public void sendSystemMessage(Component message) { Chat.print(message.getString()); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, serverLevel(), position(), permissionLevel, this);
    }

    /** Stand-in: the op level. */
    public void setPermissionLevel(int level) { permissionLevel = level; }

    /** Creative and spectator may fly; false if the mode was already set. */
    public boolean setGameMode(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        boolean free = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        getAbilities().mayfly = free;
        getAbilities().instabuild = type == GameType.CREATIVE;
        if (!free) getAbilities().flying = false;
        return true;
    }

    public BlockPos getRespawnPosition() { return respawnPosition; }
    public ResourceKey<Level> getRespawnDimension() { return respawnDimension; }
    public float getRespawnAngle() { return respawnAngle; }

    /**
     * The forced flag is ignored and not stored, unlike the game.
     */
    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (pos == null) {
            respawnDimension = Level.OVERWORLD; respawnPosition = null; respawnAngle = 0;
            return;
        }
        respawnDimension = dimension; respawnPosition = pos; respawnAngle = angle;
        if (sendMessage) sendSystemMessage(Component.literal("Respawn point set"));
    }

    /** Death message, then respawn at the respawn point. */
    @Override public void die(DamageSource source) {
        String how = source.getMsgId().equals("fell_out_of_world") ? " fell out of the world" : " died";
        Chat.print(getName().getString() + how);
        // Respawning follows at once, with no item drops or death screen first, unlike the game.
        server.getPlayerList().respawn(this);
    }
}
