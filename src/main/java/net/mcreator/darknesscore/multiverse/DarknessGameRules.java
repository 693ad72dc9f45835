package net.mcreator.darknesscore.multiverse;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Custom gamerules, registered during common setup with defaults taken from
 * {@link MultiverseConfig}. The static keys stay {@code null} until registration has run.
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.MOD)
public final class DarknessGameRules {

    /**
     * Public and non-final: these are assigned once in onSetup and are null until then.
     */
    public static GameRules.Key<GameRules.BooleanValue> EARTH_BORDER;
    public static GameRules.Key<GameRules.BooleanValue> MIRROR_COORDS;
    public static GameRules.Key<GameRules.BooleanValue> SAFE_GROUND;
    public static GameRules.Key<GameRules.BooleanValue> WRAP;
    /** Auto-arrival / auto-return into the base world. On by default. */
    public static GameRules.Key<GameRules.BooleanValue> AUTO_TRANSFER;

    private DarknessGameRules() {}

    /**
     * Whether auto-arrival and auto-return are on for {@code server}. Reads the
     * {@code darknesscoreAutoTransfer} gamerule once it is registered; falls back to
     * {@link MultiverseConfig#earthOneAutoTransfer} before registration or without a server.
     */
    public static boolean autoTransfer(MinecraftServer server) {
        // The null checks cover calls made before common setup has registered the rule, and
        // callers with no server. Once registered, the rule defaults to true whatever
        // earthOneAutoTransfer says, so that config value only applies before registration.
        return AUTO_TRANSFER != null && server != null
                ? server.getGameRules().getBoolean(AUTO_TRANSFER)
                : MultiverseConfig.earthOneAutoTransfer;
    }

    @SubscribeEvent
    public static void onSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the registration on the main thread after parallel mod setup, not on a
        // setup worker thread.
        event.enqueueWork(() -> {
            // Defaults are read from MultiverseConfig at the moment of registration. Later config
            // changes do not alter them.
            EARTH_BORDER = GameRules.register("darknesscoreEarthBorder", GameRules.Category.MISC,
                    GameRules.BooleanValue.create(MultiverseConfig.baseWorldBordered));
            MIRROR_COORDS = GameRules.register("darknesscoreMirrorCoords", GameRules.Category.MISC,
                    GameRules.BooleanValue.create(MultiverseConfig.mirrorCoordsDefault));
            SAFE_GROUND = GameRules.register("darknesscoreSafeGround", GameRules.Category.MISC,
                    GameRules.BooleanValue.create(MultiverseConfig.safeGroundDefault));
            WRAP = GameRules.register("darknesscoreWrap", GameRules.Category.MISC,
                    GameRules.BooleanValue.create(MultiverseConfig.wrapEnabledDefault));
            // Auto-arrival + auto-return into the base world. Default true.
            AUTO_TRANSFER = GameRules.register("darknesscoreAutoTransfer", GameRules.Category.MISC,
                    GameRules.BooleanValue.create(true));
        });
    }
}
