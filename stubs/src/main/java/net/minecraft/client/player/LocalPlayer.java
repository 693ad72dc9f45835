// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** The client player: a copy of the server player, refreshed each client tick. */
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, String name) { super(level, name); }

    /** Stand-in only: take over the server player's place, rotation, level, permission and game mode. */
    public void mirror(Player from, ClientLevel level) {
        this.level = level;
        this.uuid = from.getUUID();
        xOld = getX(); yOld = getY(); zOld = getZ();
        setPos(from.getX(), from.getY(), from.getZ());
        setYRot(from.getYRot());
        setXRot(from.getXRot());
        setDeltaMovement(from.getDeltaMovement());
        setOnGround(from.onGround());
        permissionLevel = from.getPermissionLevel();
        gameType = from.gameMode();
        var a = getAbilities(); var b = from.getAbilities();
        a.flying = b.flying; a.mayfly = b.mayfly; a.instabuild = b.instabuild;
        a.setFlyingSpeed(b.getFlyingSpeed()); a.setWalkingSpeed(b.getWalkingSpeed());
    }

    @Override public ClientLevel level() { return (ClientLevel) level; }

    @Override public void tick() {}
}
