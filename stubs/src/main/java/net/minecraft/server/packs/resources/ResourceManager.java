// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

/** Files under {@code <root>/<namespace>/<path>} of the packs; later packs win. */
public interface ResourceManager {
    /** The file {@code <root>/<ns>/<path>} of the last pack holding it. */
    Optional<Resource> getResource(ResourceLocation id);

    /** Every file under {@code <root>/<ns>/<dir>/} (any depth) whose id passes the filter, keyed ns:dir/... */
    Map<ResourceLocation, Resource> listResources(String dir, Predicate<ResourceLocation> filter);

    /** Stand-in: the classpath's {@code <root>/} plus {@code <gameDir>/world/datapacks/<pack>/<root>/} ("data" or "assets"). */
    static ResourceManager open(String root, Path gameDir) { return new MultiPackResourceManager(root, gameDir); }
}
