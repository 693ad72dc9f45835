/*
 * Lists the stored names of the current kind, loads one into the name and JSON boxes when its row
 * is clicked, and writes or removes it with Save or Delete. The planets flag decides which store
 * every list, load, save, delete and live refresh goes to. The cached names list is re-read after
 * each toggle, save and delete, so the rows drawn and the rows clicked stay in step. Each action
 * reports its outcome in the status line at the bottom.
 */
package net.mcreator.darknesscore.jade;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Runtime editor over the config sky and planet stores ({@link JadeSkyStore}, {@link JadePlanetStore}):
 * pick a stored entry, edit its JSON, save or delete it; the live set is re-merged after each change.
 */
public class JadeEditorScreen extends Screen {

	/**
	 * The first list row sits 10 px below LIST_TOP, at y 54, and each further row is 13 px lower;
	 * render and mouseClicked must share these values or clicks hit the wrong row.
	 */
	private static final int LIST_W = 120, ROW_H = 13, LIST_TOP = 44;
	/**
	 * ARGB colours; the panel's 0xCC alpha keeps the world faintly visible behind the editor.
	 */
	private static final int C_PANEL = 0xCC121216, C_ACCENT = 0xFF9B4DE0, C_HEAD = 0xFFB07BE8, C_DIM = 0xFF888780, C_LABEL_ON = 0xFFFFFFFF;

	/**
	 * Starts on skies, so a freshly opened editor always shows the sky store.
	 */
	private boolean planets = false;
	private List<String> names = List.of();
	private String status = "";
	private Button kindBtn;
	private EditBox nameField;
	private MultiLineEditBox jsonField;

	public JadeEditorScreen() {
		super(Component.literal("Jade Editor"));
	}

	@Override
	protected void init() {
		addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(width - 42, 6, 36, 14).build());
		// Toggling the kind leaves the name and JSON boxes as they are, so a Save right after a
		// toggle writes that text into the other store.
		kindBtn = Button.builder(Component.literal(kindLabel()), b -> { planets = !planets; kindBtn.setMessage(Component.literal(kindLabel())); refreshList(); })
				.bounds(6, 22, LIST_W - 6, 16).build();
		addRenderableWidget(kindBtn);
		// The right-hand column starts at x 128, past the name list.
		int x = LIST_W + 8;
		nameField = new EditBox(font, x, 22, 150, 16, Component.literal("name"));
		nameField.setHint(Component.literal("name"));
		nameField.setMaxLength(40);
		addRenderableWidget(nameField);
		addRenderableWidget(Button.builder(Component.literal("Save"), b -> save()).bounds(x + 154, 22, 44, 16).build());
		addRenderableWidget(Button.builder(Component.literal("Delete"), b -> delete()).bounds(x + 202, 22, 48, 16).build());
		// The JSON box takes the rest of the screen but stops 20 px short of the bottom, where the
		// status line is drawn at height - 14.
		jsonField = new MultiLineEditBox(font, x, LIST_TOP, width - x - 6, height - LIST_TOP - 20, Component.literal("{ JSON }"), Component.literal("json"));
		addRenderableWidget(jsonField);
		// Runs on every init, including a resize, so the list matches the store whenever the
		// screen is rebuilt.
		refreshList();
	}

	private String kindLabel() { return planets ? "Kind: Planets" : "Kind: Skies"; }

	private void refreshList() { names = planets ? JadePlanetStore.names() : JadeSkyStore.names(); }

	/**
	 * An unreadable entry still puts its name in the name box but clears the JSON box, so a Save
	 * would then fail on the empty text.
	 */
	private void load(String name) {
		JsonObject json = planets ? JadePlanetStore.readJson(name) : JadeSkyStore.readJson(name);
		nameField.setValue(name);
		// Both kinds are formatted with the sky store's Gson.
		jsonField.setValue(json == null ? "" : JadeSkyStore.GSON.toJson(json));
		status = json == null ? "Could not read '" + name + "'." : "Loaded '" + name + "'.";
	}

	/**
	 * Any parse or validation exception aborts before the store is touched; for example, a planet
	 * without a texture shows "Not saved: Jade planet missing required field: texture". The planet
	 * id is built from the sanitized name.
	 */
	private void save() {
		String name = nameField.getValue().trim();
		if (name.isEmpty()) { status = "Give it a name first."; return; }
		JsonObject json;
		try {
			json = JsonParser.parseString(jsonField.getValue()).getAsJsonObject();
			// Parsed as the loaders would, so a file that would be skipped is never written.
			if (planets) JadePlanet.fromJson(ResourceLocation.fromNamespaceAndPath("darknesscore", JadeSkyStore.sanitize(name)), json);
			else JadeSky.fromJson(name, json);
		} catch (Exception e) {
			status = "Not saved: " + e.getMessage();
			return;
		}
		// A failed write leaves the live set as it was.
		if (!(planets ? JadePlanetStore.save(name, json) : JadeSkyStore.save(name, json))) { status = "Could not save '" + name + "'."; return; }
		refreshLive();
		status = "Saved " + (planets ? "planet" : "sky") + " '" + name + "'.";
	}

	/**
	 * The live set is refreshed even when no file existed, and the status reports which case it
	 * was.
	 */
	private void delete() {
		String name = nameField.getValue().trim();
		if (name.isEmpty()) { status = "Give it a name first."; return; }
		boolean existed = planets ? JadePlanetStore.delete(name) : JadeSkyStore.delete(name);
		refreshLive();
		status = existed ? "Deleted '" + name + "'." : "Nothing stored as '" + name + "'.";
	}

	/**
	 * Only the live set of the current kind is rebuilt, then the list is re-read from disk.
	 */
	private void refreshLive() {
		if (planets) JadePlanets.refreshFromConfig(); else JadeSkies.refreshFromConfig();
		refreshList();
	}

	@Override
	public void render(GuiGraphics gg, int mouseX, int mouseY, float partial) {
		gg.fill(0, 0, width, height, C_PANEL); gg.fill(0, 0, 2, height, C_ACCENT);
		gg.drawString(font, "Jade Editor", 6, 8, C_LABEL_ON);
		gg.drawString(font, planets ? "PLANETS (click=load)" : "SKIES (click=load)", 6, LIST_TOP - 2, C_HEAD);
		if (names.isEmpty()) gg.drawString(font, "(none — name it + Save)", 8, LIST_TOP + 10, C_DIM);
		for (int i = 0; i < names.size(); i++) {
			int y = LIST_TOP + 10 + i * ROW_H;
			boolean hov = mouseX < LIST_W && mouseY >= y && mouseY < y + ROW_H;
			gg.drawString(font, names.get(i), 8, y + 2, hov ? 0xFFCBA6F0 : 0xFFCFCFCF);
		}
		gg.drawString(font, status, LIST_W + 8, height - 14, C_DIM);
		// Widgets are drawn after the panel and the list text, so they sit on top of the
		// background fill.
		for (Renderable r : this.renderables) r.render(gg, mouseX, mouseY, partial);
	}

	@Override
	public boolean mouseClicked(double mx, double my, int button) {
		// A click at y 57 gives floor((57 - 54) / 13) = 0, the first name; clicks above y 54 would
		// give -1, which the my check below rejects.
		int row = (int) Math.floor((my - LIST_TOP - 10) / ROW_H);
		// Clicks in the list column past the last name, or anywhere outside it, fall through to
		// the widgets.
		if (mx < LIST_W && my >= LIST_TOP + 10 && row < names.size()) { load(names.get(row)); return true; }
		return super.mouseClicked(mx, my, button);
	}

	/** The game keeps running while the editor is open. */
	@Override public boolean isPauseScreen() { return false; }
}
