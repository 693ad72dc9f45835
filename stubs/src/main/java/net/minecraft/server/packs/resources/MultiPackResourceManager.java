// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/** Stand-in pack stack: the classpath directories holding {@code <root>/}, then the world's datapack directories. */
public class MultiPackResourceManager implements ResourceManager {
    private final List<Path> roots = new ArrayList<>();

    public MultiPackResourceManager(String root, Path gameDir) {
        try {
            Enumeration<URL> urls = MultiPackResourceManager.class.getClassLoader().getResources(root);
            while (urls.hasMoreElements()) {
                URL u = urls.nextElement();
                // Only directory URLs are used, so packs inside jars are skipped.
                if (u.getProtocol().equals("file")) add(Path.of(u.toURI()));
            }
        } catch (Exception ignored) {
            // no classpath packs
        }
        Path packs = gameDir.resolve("world").resolve("datapacks");
        if (Files.isDirectory(packs)) {
            try (Stream<Path> s = Files.list(packs)) {
                // Every directory under datapacks counts as an enabled pack, in name order, while
                // the game follows the enabled pack list of the world; zipped packs are skipped,
                // since add only keeps directories.
                s.sorted().forEach(p -> add(p.resolve(root)));
            } catch (IOException ignored) {
                // no datapacks
            }
        }
    }

    private void add(Path r) {
        r = r.toAbsolutePath().normalize();
        if (Files.isDirectory(r) && !roots.contains(r)) roots.add(r);
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation id) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            Path f = roots.get(i).resolve(id.getNamespace()).resolve(id.getPath());
            if (Files.isRegularFile(f)) return Optional.of(new Resource(f));
        }
        return Optional.empty();
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String dir, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new LinkedHashMap<>();
        for (int i = 0; i < roots.size(); i++) {
            try (Stream<Path> nss = Files.list(roots.get(i))) {
                for (Path ns : nss.sorted().toList()) {
                    Path d = ns.resolve(dir);
                    if (!Files.isDirectory(d)) continue;
                    String n = ns.getFileName().toString();
                    try (Stream<Path> files = Files.walk(d)) {
                        for (Path f : files.filter(Files::isRegularFile).sorted().toList()) {
                            String rel = ns.relativize(f).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.tryParse(n + ":" + rel);
                            if (id != null && filter.test(id)) out.put(id, new Resource(f));
                        }
                    }
                }
            } catch (IOException ignored) {
                // an unreadable pack lists nothing
            }
        }
        return out;
    }
}
