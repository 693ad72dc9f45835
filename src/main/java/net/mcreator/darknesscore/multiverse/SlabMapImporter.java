package net.mcreator.darknesscore.multiverse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Stages a slab map for a registered world: {@code config/darknesscore/slabmaps/<name>.json} holds
 * any of the record's saved keys ({@code border}, {@code terrain}, {@code gravity}, {@code biomes},
 * {@code contentTag}); they are applied to the record and shape chunks generated from then on.
 * A text starting with "No slab" or "Could not" is a failure, and a failure changes nothing.
 */
public final class SlabMapImporter {

    private SlabMapImporter() {}

    /** The slab map folder under the config folder (created if missing). */
    public static Path folder() {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("darknesscore").resolve("slabmaps");
        try { Files.createDirectories(dir); } catch (Exception ignored) {}
        return dir;
    }

    public static String stage(MinecraftServer server, String name) {
        WorldRegistry reg = WorldRegistry.get(server);
        WorldRecord rec = reg.lookup(name);
        if (rec == null) {
            return "No slab named '" + name + "'.";
        }
        Path file = folder().resolve(rec.name.toLowerCase(Locale.ROOT) + ".json");
        if (!Files.exists(file)) {
            return "No slab map for '" + rec.name + "': create " + file.toAbsolutePath();
        }
        // Everything is read and checked before the record is touched.
        Integer border;
        Double gravity;
        String terrain;
        String contentTag;
        List<ResourceLocation> biomes = null;
        try {
            JsonObject o = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            border = o.has("border") ? o.get("border").getAsInt() : null;
            gravity = o.has("gravity") ? o.get("gravity").getAsDouble() : null;
            terrain = o.has("terrain") ? o.get("terrain").getAsString() : null;
            contentTag = o.has("contentTag") ? o.get("contentTag").getAsString() : null;
            if (o.has("biomes")) {
                biomes = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("biomes")) biomes.add(ResourceLocation.parse(e.getAsString()));
            }
        } catch (Exception e) {
            return "Could not read slab map " + file + ": " + e.getMessage();
        }
        // setTerrainType changes nothing when it refuses the type, so it goes first.
        if (terrain != null && !rec.setTerrainType(terrain)) {
            return "Could not stage '" + rec.name + "': unknown terrain '" + terrain + "' (valid: normal|dry|water|space).";
        }
        if (border != null) reg.setBorder(rec.name, border);
        if (gravity != null) rec.setGravity(gravity);
        if (contentTag != null) rec.setContentTag(contentTag);
        if (biomes != null) {
            rec.getBiomes().clear();
            biomes.forEach(rec::addBiome);
        }
        reg.setDirty();
        return "Staged slab map for '" + rec.name + "': border " + rec.getBorderRadius() + ", terrain " + rec.getTerrainType()
                + ", gravity " + rec.getGravity() + ", " + rec.getBiomes().size() + " biome(s), content '" + rec.getContentTag()
                + "'. It shapes chunks generated from now on.";
    }
}
