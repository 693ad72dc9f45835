// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public class DamageSource {
    private final ResourceKey<DamageType> type;

    public DamageSource(ResourceKey<DamageType> type) { this.type = type; }

    public boolean is(ResourceKey<DamageType> key) { return type.equals(key); }
    public String getMsgId() { return type.location().getPath(); }
    @Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
