// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager implements AutoCloseable {
    public static final ResourceLocation MISSING = ResourceLocation.withDefaultNamespace("missingno");
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final Map<String, Integer> dynamicIds = new HashMap<>();
    private final ResourceManager resources;

    public TextureManager(ResourceManager resources) {
        this.resources = resources;
        byPath.put(MISSING, new DynamicTexture(new com.mojang.blaze3d.platform.NativeImage(16, 16, false)));
    }

    public void register(ResourceLocation path, AbstractTexture texture) {
        AbstractTexture old = byPath.put(path, texture);
        if (old != null && old != texture) old.close();
    }

    public ResourceLocation register(String name, DynamicTexture texture) {
        int n = dynamicIds.merge(name, 1, Integer::sum);
        ResourceLocation id = ResourceLocation.withDefaultNamespace(String.format("dynamic/%s_%d", name, n));
        register(id, texture);
        return id;
    }

    /** Loads a texture from the client resources on first use; a missing file gives the missing texture. */
    public AbstractTexture getTexture(ResourceLocation path) {
        AbstractTexture t = byPath.get(path);
        if (t != null) return t;
        // With no resource manager, every path counts as present in this stub, so no lookup falls
        // back to the missing texture.
        if (resources != null && resources.getResource(path).isEmpty()) {
            org.slf4j.LoggerFactory.getLogger(TextureManager.class).warn("Failed to load texture: {}", path);
            t = byPath.get(MISSING);
        } else t = new SimpleTexture(path);
        byPath.put(path, t);
        return t;
    }

    @Override public void close() { byPath.values().forEach(AbstractTexture::close); byPath.clear(); }
}
