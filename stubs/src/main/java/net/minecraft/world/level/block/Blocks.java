// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    private static final Map<String, Block> BY_NAME = new LinkedHashMap<>();

    public static final Block AIR = reg(new Block("minecraft:air", false, FluidState.EMPTY));
    public static final Block STONE = solid("stone");
    public static final Block DIRT = solid("dirt");
    public static final Block GRASS_BLOCK = solid("grass_block");
    public static final Block SAND = solid("sand");
    public static final Block BEDROCK = solid("bedrock");
    public static final Block OBSIDIAN = solid("obsidian");
    public static final Block NETHERRACK = solid("netherrack");
    public static final Block WATER = reg(new Block("minecraft:water", false, FluidState.WATER));
    public static final Block LAVA = reg(new Block("minecraft:lava", false, FluidState.LAVA));
    public static final Block NETHER_PORTAL = reg(new NetherPortalBlock("minecraft:nether_portal"));

    private Blocks() {}

    private static Block solid(String path) { return reg(new Block("minecraft:" + path, true, FluidState.EMPTY)); }
    private static Block reg(Block b) { BY_NAME.put(b.getId(), b); return b; }

    /** Stand-in: the block with this id ("stone" means "minecraft:stone"); an id not listed above
        becomes a plain solid block, made once. */
    public static synchronized Block byName(String id) {
        String key = id.contains(":") ? id : "minecraft:" + id;
        return BY_NAME.computeIfAbsent(key, k -> new Block(k, true, FluidState.EMPTY));
    }
}
