// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Chat;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();
    /** Stand-in state (the client player mirrors these from the server player). */
    protected int permissionLevel;
    protected GameType gameType = GameType.SURVIVAL;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override public Component getName() { return Component.literal(name); }
    public String getScoreboardName() { return name; }
    public Abilities getAbilities() { return abilities; }
    public void onUpdateAbilities() {}

    /**
     * A stored field here; the game's server player reads its level from the server's operator
     * list.
     */
    public int getPermissionLevel() { return permissionLevel; }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public GameType gameMode() { return gameType; }
    public boolean isCreative() { return gameType == GameType.CREATIVE; }

    /** Chat line, or the action bar line when overlay is true. */
    public void displayClientMessage(Component message, boolean overlay) {
        // The game's server player sends this line to its client rather than printing it.
        Chat.print(overlay ? "[action bar] " + message.getString() : message.getString());
    }

    @Override protected double getGravity() { return abilities.flying ? 0 : super.getGravity(); }

    @Override public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
