// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Holder<Attribute> a : Attributes.ALL) attributes.put(a, new AttributeInstance(a));
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance ai = attributes.get(attribute);
        return ai == null ? 0 : ai.getValue();
    }

    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return super.isAlive() && health > 0; }

    @Override protected double getGravity() { return getAttributeValue(Attributes.GRAVITY); }

    /** Posts the cancellable LivingIncomingDamageEvent, then takes the (event's) amount off the health. */
    public boolean hurt(DamageSource source, float amount) {
        if (level.isClientSide() || isRemoved() || isDeadOrDying()) return false;
        LivingIncomingDamageEvent ev = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (ev.isCanceled() || ev.getAmount() <= 0) return false;
        // No armor, absorption or after-hit invulnerability ticks reduce the amount here, unlike
        // in the game.
        health = Math.max(0, health - ev.getAmount());
        if (health <= 0) die(source);
        return true;
    }

    /** A dead mob is removed; players respawn (ServerPlayer). */
    public void die(DamageSource source) { discard(); }

    /**
     * Skips hurt, so no LivingIncomingDamageEvent is posted; the game's LivingEntity.kill hurts
     * with generic-kill damage instead.
     */
    @Override public void kill() { health = 0; die(new DamageSource(DamageTypes.GENERIC_KILL)); }

    @Override protected void onBelowWorld() { hurt(new DamageSource(DamageTypes.FELL_OUT_OF_WORLD), 4.0f); }
}
