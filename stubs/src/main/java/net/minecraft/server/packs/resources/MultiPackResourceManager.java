// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/** Stand-in pack stack: classpath directories and jars, then the world's datapacks (directories or zips). */
public class MultiPackResourceManager implements ResourceManager {
    private static final Map<Path, FileSystem> ZIPS = new ConcurrentHashMap<>();
    private final List<Path> roots = new ArrayList<>();

    public MultiPackResourceManager(String root, Path gameDir) {
        List<Path> bases = new ArrayList<>();
        for (String e : System.getProperty("java.class.path", "").split(File.pathSeparator))
            if (!e.isEmpty()) add(bases, Path.of(e));
        try {
            Enumeration<URL> urls = MultiPackResourceManager.class.getClassLoader().getResources(root);
            while (urls.hasMoreElements()) {
                URL u = urls.nextElement();
                if (u.getProtocol().equals("file")) add(bases, Path.of(u.toURI()).getParent());
                else if (u.getProtocol().equals("jar")) {
                    String p = u.getPath();
                    add(bases, Path.of(URI.create(p.substring(0, p.indexOf("!/")))));
                }
            }
        } catch (Exception ignored) {
            // the class path entries are enough
        }
        if (gameDir != null) {
            Path packs = gameDir.resolve("world").resolve("datapacks");
            if (Files.isDirectory(packs)) {
                try (Stream<Path> s = Files.list(packs)) {
                    s.sorted().forEach(p -> add(bases, p));
                } catch (IOException ignored) {
                    // no datapacks
                }
            }
        }
        for (Path b : bases) {
            Path r = b.resolve(root);
            if (Files.isDirectory(r)) roots.add(r);
        }
    }

    private static void add(List<Path> bases, Path p) {
        Path base = p.toAbsolutePath().normalize();
        if (Files.isRegularFile(base)) {
            String n = base.toString().toLowerCase();
            if (!n.endsWith(".jar") && !n.endsWith(".zip")) return;
            FileSystem fs = ZIPS.computeIfAbsent(base, z -> {
                try { return FileSystems.newFileSystem(z); } catch (IOException e) { return null; }
            });
            if (fs == null) return;
            base = fs.getRootDirectories().iterator().next();
        } else if (!Files.isDirectory(base)) return;
        for (Path b : bases) if (b.toUri().equals(base.toUri())) return;
        bases.add(base);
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
                    String n = ns.getFileName().toString().replace("/", "");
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
