package net.mcreator.darknesscore.mixin;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Setter accessor for {@link Camera}'s {@code detached} flag.
 */
@Mixin(Camera.class)
public interface CameraAccessor {
    /**
     * Mixin derives the target field from the method name, so renaming it breaks the accessor.
     */
    @Accessor
    void setDetached(boolean detached);
}
