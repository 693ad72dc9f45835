/*
 * An in-game editor for post-processing effect settings. It builds a timed sequence of up to
 * twelve frames, or a composition that splits the screen into wedge or grid panels with their own
 * settings. The sequence, selected frame, composition, panel mode and gameplay flag are static, so
 * they survive closing and reopening the screen. Every render writes the active parameters or
 * composition into ImpactShaderRenderer's static fields and calls processCurrentFrame before the
 * UI is drawn. Sliders read and write ShaderParams float fields by reflection, always through
 * params(). Mouse handlers repeat render's geometry, so layout constants must change in both
 * together.
 */
package net.mcreator.darknesscore.shader;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * init creates every widget and reassigns the button fields each time it runs. The render method
 * then refreshes their labels from the current state.
 */
public class ShaderEditorScreen extends Screen {

	// --- Layout constants ---
	private static final int PANEL_W = 262; private static final int ROW_H = 18; private static final int PRESET_ROW_H = 13; private static final int MAX_FRAMES = 12;

	// --- Colors ---
	private static final int C_PANEL = 0xCC121216, C_ACCENT = 0xFF9B4DE0, C_TRACK = 0xFF3A3A42, C_FILL = 0xFF9B4DE0, C_HANDLE = 0xFFCBA6F0;
	private static final int C_LABEL = 0xFF9A9A93, C_LABEL_ON = 0xFFFFFFFF, C_VALUE = 0xFFFFFFFF, C_HEAD = 0xFFB07BE8, C_DIM = 0xFF888780;
	private static final int C_CHIP = 0xFF2A2A30, C_CHIP_SEL = 0xFF9B4DE0;

	/**
	 * Each frame chip takes CHIP_W + CHIP_GAP = 20 pixels, so chip i starts 20*i pixels right of
	 * the strip start before chipScroll is subtracted.
	 */
	private static final int CHIP_Y = 50, CHIP_W = 18, CHIP_H = 16, CHIP_GAP = 2;
	/**
	 * Presets appear in a 40-pixel clipped window, which fits about three rows of 13 pixels. The
	 * effect sliders run from SLIDER_TOP down to height - 6.
	 */
	private static final int PRESET_TOP = 120, PRESET_BOTTOM = 160, SLIDER_TOP = 178;
	/**
	 * The left column, x below LEFT_W, is the hit area for both the panel list and the saved-comps
	 * list.
	 */
	private static final int PANEL_LIST_TOP = 162, PANEL_LIST_ROW = 13, LEFT_W = 124;

	/**
	 * This array sets the order that cycleEase steps through. An easing missing from it leaves the
	 * search index at 0, so the next click selects LINEAR.
	 */
	private static final Easing[] EASES = { Easing.CUT, Easing.LINEAR, Easing.EASE_IN, Easing.EASE_OUT, Easing.EASE_IN_OUT };

	/**
	 * A row is either a header, which only draws its label, or a slider. A slider is bound to the
	 * ShaderParams float field named by field and maps its track onto min..max.
	 */
	private static final class Row {
		final boolean header; final String label; final String field; final float min, max;
		private Row(boolean h, String l, String f, float mn, float mx) { header = h; label = l; field = f; min = mn; max = mx; }
		static Row head(String l) { return new Row(true, l, null, 0, 0); }
		static Row sl(String f, String l, float mn, float mx) { return new Row(false, l, f, mn, mx); }
	}
	/**
	 * The array index is the row's identity. It places row i at SLIDER_TOP + i*ROW_H -
	 * sliderScroll, and mouseClicked stores it in dragging. Each field string must name a public
	 * float field of ShaderParams. Otherwise no FIELDS entry is made, the slider reads 0, and
	 * writes to it are dropped.
	 */
	private static final Row[] ROWS = {
			Row.head("Color"), Row.sl("Invert", "Invert", 0, 1), Row.sl("Desat", "Desaturate", 0, 1),
			Row.sl("Satur", "Saturation", 0, 3), Row.sl("RedTint", "Red tint", 0, 1), Row.sl("BlueTint", "Blue tint", 0, 1),
			Row.head("Tone"), Row.sl("Contrast", "Contrast", 0, 3), Row.sl("Bright", "Brightness", 0, 3),
			Row.sl("Threshold", "Threshold (B&W)", 0, 1), Row.sl("Posterize", "Posterize", 0, 16), Row.sl("Bloom", "Bloom", 0, 3),
			Row.head("Blur & lens"), Row.sl("Blur", "Blur", 0, 5), Row.sl("Sharp", "Sharpen", 0, 3),
			Row.sl("RadBlur", "Radial blur", 0, 1), Row.sl("DirBlur", "Directional blur", 0, 1), Row.sl("DirBlurAngle", "Blur angle", 0, 1),
			Row.sl("Chrom", "Chromatic ab.", 0, 1), Row.sl("Vignette", "Vignette", 0, 1),
			Row.head("Distortion"), Row.sl("Barrel", "Barrel", -1, 1), Row.sl("ZoomPunch", "Zoom punch", 0, 1),
			Row.sl("ShakeX", "Shake X", -1, 1), Row.sl("ShakeY", "Shake Y", -1, 1),
			Row.head("Edges"), Row.sl("Edge", "Edge outline", 0, 1), Row.sl("EdgeThk", "Edge thickness", 0, 4),
			Row.sl("EdgeGlow", "Edge glow", 0, 2), Row.sl("OutlineR", "Outline R", 0, 1), Row.sl("OutlineG", "Outline G", 0, 1), Row.sl("OutlineB", "Outline B", 0, 1),
			Row.head("Stylize"), Row.sl("Halftone", "Halftone", 0, 1), Row.sl("SpeedLines", "Speed lines", 0, 1), Row.sl("Scanlines", "Scanlines", 0, 1)
	};
	/**
	 * Filled once by the static block below, keyed by Row.field. Lookups for a name that is not
	 * present return null.
	 */
	private static final Map<String, Field> FIELDS = new HashMap<>();
	/**
	 * A freshly constructed ShaderParams whose values are the reset target and the baseline for
	 * drawRow's "changed" highlight.
	 */
	private static final ShaderParams DEFAULTS = new ShaderParams();
	static { for (Row r : ROWS) { if (!r.header) { try { FIELDS.put(r.field, ShaderParams.class.getField(r.field)); } catch (Exception ignored) {} } } }

	// --- State ---
	private static ShaderSequence editing = null;
	/**
	 * May point past the end after a paste or delete. frame() clamps it before use.
	 */
	private static int selectedFrame = 0;
	/**
	 * Static, so a loaded or edited composition is still there the next time the screen opens.
	 */
	private static PanelComposition editingComp = new PanelComposition();
	/**
	 * When panelMode is true, params() and so every slider edit the selected panel instead of the
	 * selected frame.
	 */
	private static boolean panelMode = false; private static int selectedPanel = 0;
	/**
	 * dragging holds the ROWS index of the slider under drag, or -1 when none is. Both scroll
	 * values are pixel offsets.
	 */
	private int sliderScroll = 0, presetScroll = 0, dragging = -1;
	/**
	 * Used to detect a second click on the same slider row within 300 ms, which resets that row.
	 */
	private double dragLastX = 0; private int lastClickRow = -1; private long lastClickTime = 0;
	private int chipScroll = 0;
	/**
	 * gameplayActive decides, in onClose, whether the effect stays on after the screen closes.
	 */
	private static boolean gameplayActive = false, dummyOn = false;
	private EditBox nameField; private Button playBtn, easeBtn, gameplayBtn, dummyBtn, panelToggleBtn, panelModeBtn;
	private List<String> presets; private List<String> comps;
	private boolean draggingCenter = false;

	/**
	 * The static sequence is replaced only when it is null or has no frames, so reopening the
	 * screen resumes the last edit.
	 */
	public ShaderEditorScreen() {
		super(Component.literal("Corvel's Shader Editor"));
		if (editing == null || editing.frames.isEmpty()) { editing = new ShaderSequence(); editing.frames.add(new ShaderFrame()); selectedFrame = 0; }
	}

	@Override
	protected void init() {
		// px is the left edge of the 262-pixel right-hand panel. Right-side widgets are placed
		// relative to it, and left-side composition controls use fixed x from 6 to 122.
		int px = width - PANEL_W;
		presets = ShaderPresetStore.list();
		comps = PanelComposition.list();
		addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(width - 42, 6, 36, 14).build());
		gameplayBtn = Button.builder(Component.literal("Gameplay: OFF"), b -> toggleGameplay()).bounds(6, 6, 116, 16).build(); addRenderableWidget(gameplayBtn);
		dummyBtn = Button.builder(Component.literal("Dummy: OFF"), b -> { dummyOn = !dummyOn; }).bounds(6, 26, 116, 16).build(); addRenderableWidget(dummyBtn);
		panelToggleBtn = Button.builder(Component.literal("Panels: OFF"), b -> togglePanels()).bounds(6, 50, 116, 16).build(); addRenderableWidget(panelToggleBtn);
		panelModeBtn = Button.builder(Component.literal("Mode: Wedge"), b -> cyclePanelMode()).bounds(6, 70, 116, 16).build(); addRenderableWidget(panelModeBtn);
		// This pair changes the column count in grid mode and the wedge count otherwise.
		addRenderableWidget(Button.builder(Component.literal("-"), b -> adjCount(-1)).bounds(6, 90, 16, 14).build());
		addRenderableWidget(Button.builder(Component.literal("+"), b -> adjCount(1)).bounds(106, 90, 16, 14).build());
		// In grid mode this pair changes rows. In wedge mode it rotates the layout by 0.05 per
		// click.
		addRenderableWidget(Button.builder(Component.literal("-"), b -> adjRowsOrRotate(-1)).bounds(6, 108, 16, 14).build());
		addRenderableWidget(Button.builder(Component.literal("+"), b -> adjRowsOrRotate(1)).bounds(106, 108, 16, 14).build());
		addRenderableWidget(Button.builder(Component.literal("Div -"), b -> adjDivider(-0.1f)).bounds(6, 128, 30, 14).build());
		addRenderableWidget(Button.builder(Component.literal("Div +"), b -> adjDivider(0.1f)).bounds(40, 128, 30, 14).build());
		// Anchored 18 pixels above the bottom. compsTop and compsShown reserve 22 pixels for it.
		addRenderableWidget(Button.builder(Component.literal("Save Comp"), b -> saveComp()).bounds(6, height - 18, 70, 14).build());

		// The same name box serves savePreset and saveComp.
		nameField = new EditBox(font, px + 6, 22, 138, 16, Component.literal("name")); nameField.setHint(Component.literal("preset name")); nameField.setMaxLength(40); addRenderableWidget(nameField);
		addRenderableWidget(Button.builder(Component.literal("Save"), b -> savePreset()).bounds(px + 148, 22, 44, 16).build());
		playBtn = Button.builder(Component.literal("Play"), b -> togglePlay()).bounds(px + 196, 22, 60, 16).build(); addRenderableWidget(playBtn);
		// Frame edits call stopPreview first because togglePlay plays a copy of the sequence, so a
		// running preview would not show the change. Ticks never go below 1.
		addRenderableWidget(Button.builder(Component.literal("-"), b -> { stopPreview(); frame().ticks = Math.max(1, frame().ticks - 1); }).bounds(px + 34, 72, 12, 14).build());
		addRenderableWidget(Button.builder(Component.literal("+"), b -> { stopPreview(); frame().ticks = frame().ticks + 1; }).bounds(px + 62, 72, 12, 14).build());
		easeBtn = Button.builder(Component.literal("Lin"), b -> { stopPreview(); cycleEase(); }).bounds(px + 80, 72, 40, 14).build(); addRenderableWidget(easeBtn);
		addRenderableWidget(Button.builder(Component.literal("Dup"), b -> { stopPreview(); dupFrame(); }).bounds(px + 122, 72, 28, 14).build());
		addRenderableWidget(Button.builder(Component.literal("Del"), b -> { stopPreview(); delFrame(); }).bounds(px + 152, 72, 26, 14).build());
		addRenderableWidget(Button.builder(Component.literal("<"), b -> { stopPreview(); moveFrame(-1); }).bounds(px + 180, 72, 13, 14).build());
		addRenderableWidget(Button.builder(Component.literal(">"), b -> { stopPreview(); moveFrame(1); }).bounds(px + 195, 72, 13, 14).build());
		addRenderableWidget(Button.builder(Component.literal("Rand"), b -> randomizeFrame()).bounds(px + 6, 90, 44, 14).build());
		addRenderableWidget(Button.builder(Component.literal("Copy"), b -> copyToClipboard()).bounds(px + 54, 90, 48, 14).build());
		addRenderableWidget(Button.builder(Component.literal("Paste"), b -> pasteFromClipboard()).bounds(px + 106, 90, 48, 14).build());
		addRenderableWidget(Button.builder(Component.literal("Reset"), b -> resetParams()).bounds(px + 158, 90, 46, 14).build());
	}

	/**
	 * Guarantees a valid frame: an empty list gets a new frame, and the index is clamped. Example:
	 * with 3 frames and selectedFrame 5, it returns frame index 2.
	 */
	private ShaderFrame frame() { if (editing.frames.isEmpty()) editing.frames.add(new ShaderFrame()); selectedFrame = Mth.clamp(selectedFrame, 0, editing.frames.size() - 1); return editing.frames.get(selectedFrame); }
	/**
	 * The single read/write target for every slider, reset and randomize. In panel mode it
	 * normalizes the composition and clamps selectedPanel to its region count first.
	 */
	private ShaderParams params() { if (panelMode) { editingComp.normalize(); selectedPanel = Mth.clamp(selectedPanel, 0, editingComp.regionCount() - 1); return editingComp.panel(selectedPanel); } return frame().params; }

	/**
	 * Ignored at MAX_FRAMES. Otherwise the new blank frame becomes selected.
	 */
	private void addFrame() { if (editing.frames.size() >= MAX_FRAMES) return; editing.frames.add(new ShaderFrame()); selectedFrame = editing.frames.size() - 1; }
	/**
	 * Inserts the copy right after the original and selects it. Example: [A,B,C] with B selected
	 * becomes [A,B,B',C] with index 2 selected.
	 */
	private void dupFrame() { if (editing.frames.size() >= MAX_FRAMES) return; editing.frames.add(selectedFrame + 1, frame().copy()); selectedFrame++; }
	/**
	 * At least one frame always remains. Deleting the last frame selects the new last one.
	 */
	private void delFrame() { if (editing.frames.size() <= 1) return; editing.frames.remove(selectedFrame); selectedFrame = Mth.clamp(selectedFrame, 0, editing.frames.size() - 1); }
	/**
	 * Removing then reinserting swaps neighbours. Example: [A,B,C] with index 0 selected and d=+1
	 * becomes [B,A,C] with index 1 selected. Moves past either end are ignored.
	 */
	private void moveFrame(int d) { int j = selectedFrame + d; if (j < 0 || j >= editing.frames.size()) return; ShaderFrame f = editing.frames.remove(selectedFrame); editing.frames.add(j, f); selectedFrame = j; }
	private void cycleEase() { Easing cur = frame().transition; int i = 0; for (int k = 0; k < EASES.length; k++) if (EASES[k] == cur) i = k; frame().transition = EASES[(i + 1) % EASES.length]; }
	/**
	 * Labels for the ease button. Any value without a case shows "?".
	 */
	private static String abbr(Easing e) { switch (e) { case CUT: return "Cut"; case LINEAR: return "Lin"; case EASE_IN: return "In"; case EASE_OUT: return "Out"; case EASE_IN_OUT: return "InOut"; } return "?"; }

	/**
	 * Turning panels on stops playback and replaces mode 0 with 1. It then makes the composition
	 * the renderer's input and turns the effect on. Turning off removes the composition and
	 * restores ACTIVE to the gameplay flag.
	 */
	private void togglePanels() { panelMode = !panelMode; if (panelMode) { stopPreview(); if (editingComp.mode == 0) editingComp.mode = 1; editingComp.normalize(); selectedPanel = Mth.clamp(selectedPanel, 0, editingComp.regionCount() - 1); ImpactShaderRenderer.COMPOSITION = editingComp; ImpactShaderRenderer.ACTIVE = true; } else { ImpactShaderRenderer.COMPOSITION = null; ImpactShaderRenderer.ACTIVE = gameplayActive; } }
	/**
	 * Alternates between modes 1 and 2. Any value other than 2, including 0, goes to 2.
	 */
	private void cyclePanelMode() { editingComp.mode = (editingComp.mode == 2) ? 1 : 2; editingComp.normalize(); selectedPanel = Mth.clamp(selectedPanel, 0, editingComp.regionCount() - 1); }
	/**
	 * Grid columns are clamped to 1..6 and wedges to 1..8. selectedPanel is clamped again because
	 * the region count may have shrunk.
	 */
	private void adjCount(int d) { if (editingComp.mode == 2) editingComp.cols = Mth.clamp(editingComp.cols + d, 1, 6); else editingComp.wedgeCount = Mth.clamp(editingComp.wedgeCount + d, 1, 8); editingComp.normalize(); selectedPanel = Mth.clamp(selectedPanel, 0, editingComp.regionCount() - 1); }
	/**
	 * Adding 1 before the modulo keeps rotation non-negative. Example: 0.00 - 0.05 + 1 = 0.95, and
	 * 0.95 % 1 = 0.95.
	 */
	private void adjRowsOrRotate(int d) { if (editingComp.mode == 2) { editingComp.rows = Mth.clamp(editingComp.rows + d, 1, 6); editingComp.normalize(); selectedPanel = Mth.clamp(selectedPanel, 0, editingComp.regionCount() - 1); } else editingComp.rotate = (editingComp.rotate + d * 0.05f + 1f) % 1f; }
	private void adjDivider(float d) { editingComp.divider = Mth.clamp(editingComp.divider + d, 0f, 1f); }
	/**
	 * A blank name saves as "panels". The comps list is reloaded only when the save reports
	 * success.
	 */
	private void saveComp() { String name = nameField != null ? nameField.getValue() : ""; if (name == null || name.trim().isEmpty()) name = "panels"; if (PanelComposition.save(name, editingComp)) comps = PanelComposition.list(); }

	/**
	 * Playback gets a copy of the sequence and a weight of at least 1, so edits made later do not
	 * reach it.
	 */
	private void togglePlay() { if (ImpactPlayback.isPlaying()) stopPreview(); else ImpactPlayback.startSequence(editing.copy(), Math.max(1, editing.totalWeight()), -1); }
	private void stopPreview() { if (ImpactPlayback.isPlaying()) ImpactPlayback.stop(); }
	/**
	 * A blank name does nothing. The preset list is reloaded only after a successful save.
	 */
	private void savePreset() { String name = nameField.getValue(); if (name == null || name.trim().isEmpty()) return; if (ShaderPresetStore.saveSequence(name, editing.copy())) presets = ShaderPresetStore.list(); }

	@Override
	public void render(GuiGraphics gg, int mouseX, int mouseY, float partial) {
		// Read once so that the Play/Stop label and the choice of whether to write CURRENT agree
		// within the same frame.
		boolean playing = ImpactPlayback.isPlaying();
		// Drive the shader this frame: playback > panel mode > single current.
		if (panelMode) { editingComp.normalize(); ImpactShaderRenderer.COMPOSITION = editingComp; ImpactShaderRenderer.ACTIVE = true; }
		else { ImpactShaderRenderer.COMPOSITION = null; if (!playing) ImpactShaderRenderer.CURRENT = params(); }
		// The dummy is drawn and flushed before processCurrentFrame, while panels, text and
		// widgets are all drawn after that call.
		if (dummyOn) renderDummy(gg, mouseX, mouseY);
		gg.flush(); ImpactShaderRenderer.processCurrentFrame();

		// Labels are recomputed every frame from state, so click handlers only change state and
		// never touch button text.
		if (playBtn != null) playBtn.setMessage(Component.literal(playing ? "Stop" : "Play"));
		if (easeBtn != null) easeBtn.setMessage(Component.literal(abbr(frame().transition)));
		if (gameplayBtn != null) gameplayBtn.setMessage(Component.literal(gameplayActive ? "Gameplay: ON" : "Gameplay: OFF"));
		if (dummyBtn != null) dummyBtn.setMessage(Component.literal(dummyOn ? "Dummy: ON" : "Dummy: OFF"));
		if (panelToggleBtn != null) panelToggleBtn.setMessage(Component.literal(panelMode ? "Panels: ON" : "Panels: OFF"));
		if (panelModeBtn != null) panelModeBtn.setMessage(Component.literal(editingComp.mode == 2 ? "Mode: Grid" : "Mode: Wedge"));

		// Composition controls readouts (left panel)
		String c1 = (editingComp.mode == 2 ? "Cols " : "Wedges ") + (editingComp.mode == 2 ? editingComp.cols : editingComp.wedgeCount);
		// Shows columns in grid mode and wedge count otherwise, matching what the first +/- pair
		// changes.
		gg.drawString(font, c1, 30, 92, C_VALUE);
		String c2 = (editingComp.mode == 2) ? ("Rows " + editingComp.rows) : String.format("Rot %.2f", editingComp.rotate);
		gg.drawString(font, c2, 30, 110, C_VALUE);
		gg.drawString(font, String.format("Divider %.1f", editingComp.divider), 74, 131, C_DIM);

		// Panels list (left)
		if (panelMode) {
			gg.drawString(font, "PANELS (" + editingComp.regionCount() + ")", 6, 150, C_HEAD);
			for (int i = 0; i < editingComp.regionCount(); i++) {
				// Rows are 13 pixels apart from y 162. The loop stops at the first row that would
				// start below height - 6.
				int ry = PANEL_LIST_TOP + i * PANEL_LIST_ROW; if (ry > height - 6) break;
				boolean sel = (i == selectedPanel); boolean hov = mouseX < LEFT_W && mouseY >= ry && mouseY < ry + PANEL_LIST_ROW;
				gg.fill(4, ry, LEFT_W, ry + PANEL_LIST_ROW - 1, sel ? C_CHIP_SEL : C_CHIP);
				gg.drawString(font, "Panel " + (i + 1), 8, ry + 2, sel ? 0xFF101010 : (hov ? 0xFFCBA6F0 : 0xFFCFCFCF));
			}
		}
		// Radial center handle overlay
		if (panelMode && editingComp.mode == 1) {
			// The center is stored as screen fractions. Example: centerX 0.5 on a 480-pixel-wide
			// screen puts the cross at x 240.
			int hxp = (int) (editingComp.centerX * width), hyp = (int) (editingComp.centerY * height);
			gg.fill(hxp - 8, hyp - 1, hxp + 8, hyp + 1, 0xFFFFFFFF); gg.fill(hxp - 1, hyp - 8, hxp + 1, hyp + 8, 0xFFFFFFFF);
			gg.fill(hxp - 6, hyp, hxp + 6, hyp + 1, C_ACCENT);
		}

		// Saved comps list (click to load)
		if (comps != null && !comps.isEmpty()) {
			// Names that don't fit above the Save Comp button are left out. mouseClicked uses the
			// same top and rows.
			int cy0 = compsTop();
			gg.drawString(font, "COMPS (click=load)", 6, cy0 - 11, C_HEAD);
			// Each saved-comp row is 11 pixels tall. A hovered row uses the accent text colour,
			// and clicking it loads the comp in mouseClicked.
			for (int i = 0, n = compsShown(cy0); i < n; i++) { int ry = cy0 + i * 11; boolean hov = mouseX < LEFT_W && mouseY >= ry && mouseY < ry + 11; gg.drawString(font, comps.get(i), 8, ry, hov ? 0xFFCBA6F0 : 0xFFCFCFCF); }
		}

		int px = width - PANEL_W;
		gg.fill(px, 0, width, height, C_PANEL); gg.fill(px, 0, px + 2, height, C_ACCENT);

		gg.drawString(font, "Corvel's Shader Editor", px + 6, 8, C_LABEL_ON);
		gg.drawString(font, "Frames  —  editing " + (selectedFrame + 1) + "/" + editing.frames.size(), px + 6, 42, C_DIM);

		int stripX = px + 6;
		for (int i = 0; i < editing.frames.size(); i++) {
			// Chips wholly outside the panel's horizontal range are skipped. Example: i=2 with no
			// scroll starts at px + 46.
			int cx = stripX + i * (CHIP_W + CHIP_GAP) - chipScroll;
			if (cx + CHIP_W < px || cx > width) continue;
			boolean sel = (i == selectedFrame);
			gg.fill(cx, CHIP_Y, cx + CHIP_W, CHIP_Y + CHIP_H, sel ? C_CHIP_SEL : C_CHIP);
			// Two-digit numbers are shifted 3 pixels left instead of 6 so that they stay centred
			// in the 18-pixel chip.
			gg.drawString(font, String.valueOf(i + 1), cx + (i < 9 ? 6 : 3), CHIP_Y + 4, sel ? 0xFF101010 : C_VALUE);
		}
		// The "+" chip sits in slot frames.size(), the same slot mouseClicked treats as "add a
		// frame". It is hidden once the cap is reached.
		if (editing.frames.size() < MAX_FRAMES) {
			int cx = stripX + editing.frames.size() * (CHIP_W + CHIP_GAP) - chipScroll;
			gg.fill(cx, CHIP_Y, cx + CHIP_W, CHIP_Y + CHIP_H, 0xFF2A2438);
			gg.drawString(font, "+", cx + 6, CHIP_Y + 4, C_ACCENT);
		}

		gg.drawString(font, "ticks", px + 6, 75, C_DIM);
		gg.drawString(font, String.valueOf(frame().ticks), px + 50, 75, C_VALUE);

		String presetHint = panelMode ? "Presets (click=load into panel)" : "Presets (click=add frame, shift=open)";
		gg.drawString(font, presetHint, px + 6, 108, C_DIM);
		// Clipping to y 120..160 hides partly scrolled preset rows. The x range starts 4 pixels
		// inside the panel.
		gg.enableScissor(px + 4, PRESET_TOP, width, PRESET_BOTTOM);
		if (presets.isEmpty()) gg.drawString(font, "(none — name it + Save)", px + 8, PRESET_TOP + 3, C_DIM);
		else for (int i = 0; i < presets.size(); i++) {
			// Row i sits at PRESET_TOP + 13*i - presetScroll. Rows wholly outside the window are
			// not drawn.
			int y = PRESET_TOP - presetScroll + i * PRESET_ROW_H; if (y + PRESET_ROW_H < PRESET_TOP || y > PRESET_BOTTOM) continue;
			boolean hov = mouseX >= px + 4 && mouseX < width - 16 && mouseY >= y && mouseY < y + PRESET_ROW_H;
			gg.drawString(font, presets.get(i), px + 8, y + 2, hov ? 0xFFCBA6F0 : 0xFFCFCFCF);
			// The delete mark is drawn at width - 13. mouseClicked treats any click at or right of
			// width - 16 on a row as delete.
			gg.drawString(font, "✕", width - 13, y + 2, 0xFFB46A6A);
		}
		gg.disableScissor();

		String slHead = panelMode ? ("Effects — panel " + (selectedPanel + 1)) : ("Effects — frame " + (selectedFrame + 1));
		gg.drawString(font, slHead, px + 6, 164, C_HEAD);
		int listBottom = height - 6;
		// Slider rows are clipped between SLIDER_TOP and height - 6, which is also the scroll
		// range used in mouseScrolled.
		gg.enableScissor(px, SLIDER_TOP, width, listBottom);
		for (int i = 0; i < ROWS.length; i++) {
			int y = SLIDER_TOP - sliderScroll + i * ROW_H;
			if (y + ROW_H < SLIDER_TOP || y > listBottom) continue;
			drawRow(gg, i, px, y);
		}
		gg.disableScissor();

		// Widgets are drawn last, on top of the custom panels and lists.
		for (Renderable r : this.renderables) r.render(gg, mouseX, mouseY, partial);
	}

	/**
	 * The handle position is the value's fraction of min..max, clamped to 0..1. Example:
	 * Saturation (0..3) at 1.5 gives a fraction of 0.5, so the handle is at trackX + 63. The label
	 * turns white when the value differs from the default by more than 0.0001.
	 */
	private void drawRow(GuiGraphics gg, int i, int px, int y) {
		Row d = ROWS[i];
		if (d.header) { gg.drawString(font, d.label.toUpperCase(), px + 6, y + 6, C_HEAD); return; }
		int trackX = px + 96, trackW = 126, trackY = y + 9;
		float val = getVal(d.field); boolean changed = Math.abs(val - def(d.field)) > 0.0001f;
		float frac = Mth.clamp((val - d.min) / (d.max - d.min), 0f, 1f); int hx = trackX + (int) (frac * trackW);
		gg.drawString(font, d.label, px + 6, y + 5, changed ? C_LABEL_ON : C_LABEL);
		gg.fill(trackX, trackY - 1, trackX + trackW, trackY + 1, C_TRACK);
		gg.fill(trackX, trackY - 1, hx, trackY + 1, C_FILL);
		gg.fill(hx - 2, trackY - 5, hx + 2, trackY + 5, C_HANDLE);
		gg.drawString(font, String.format("%.2f", val), trackX + trackW + 4, y + 5, C_VALUE);
	}

	/**
	 * First row of the saved-comps list: anchored above the Save Comp button and growing upward, but
	 * kept under the left buttons and, in panel mode, the panel list. Example: height 240 with 3
	 * entries starts at 240 - 22 - 33 = 185.
	 */
	private int compsTop() { return Math.max(height - 22 - comps.size() * 11, panelMode ? PANEL_LIST_TOP + editingComp.regionCount() * PANEL_LIST_ROW + 11 : PANEL_LIST_TOP); }
	/** How many saved comps fit between {@code top} and the Save Comp button. */
	private int compsShown(int top) { return Math.min(comps.size(), Math.max(0, (height - 22 - top) / 11)); }

	/**
	 * Hit tests run in a fixed order, and the first match consumes the click. These are: comps
	 * list, radial center, panel list, frame chips, presets, then sliders. Each test repeats the
	 * geometry used by render.
	 */
	@Override
	public boolean mouseClicked(double mx, double my, int button) {
		int px = width - PANEL_W;
		// Comps list
		if (comps != null && !comps.isEmpty()) {
			int cy0 = compsTop();
			// A loaded comp replaces editingComp and has mode 0 turned into 1. It is handed to the
			// renderer, but ACTIVE is left unchanged. The click is consumed even when loading
			// returns null.
			for (int i = 0, n = compsShown(cy0); i < n; i++) { int ry = cy0 + i * 11; if (mx < LEFT_W && my >= ry && my < ry + 11) { PanelComposition c = PanelComposition.load(comps.get(i)); if (c != null) { editingComp = c; if (editingComp.mode == 0) editingComp.mode = 1; editingComp.normalize(); selectedPanel = Mth.clamp(selectedPanel, 0, editingComp.regionCount() - 1); ImpactShaderRenderer.COMPOSITION = editingComp; } return true; } }
		}
		// Drag the radial center
		if (panelMode && editingComp.mode == 1 && mx >= LEFT_W && mx < px && my > 30) { draggingCenter = true; editingComp.centerX = (float) Mth.clamp(mx / width, 0.02, 0.98); editingComp.centerY = (float) Mth.clamp(my / height, 0.02, 0.98); return true; }
		// Panel selection (left list)
		if (panelMode && mx < LEFT_W && my >= PANEL_LIST_TOP) {
			// Selects the panel whose 13-pixel row contains the click.
			for (int i = 0; i < editingComp.regionCount(); i++) { int ry = PANEL_LIST_TOP + i * PANEL_LIST_ROW; if (my >= ry && my < ry + PANEL_LIST_ROW) { selectedPanel = i; return true; } }
		}
		// The loop runs one slot past the last frame to cover the "+" chip. At MAX_FRAMES that
		// slot still calls addFrame, which then does nothing.
		if (my >= CHIP_Y && my < CHIP_Y + CHIP_H) {
			int stripX = px + 6;
			for (int i = 0; i <= editing.frames.size(); i++) {
				int cx = stripX + i * (CHIP_W + CHIP_GAP) - chipScroll;
				if (mx >= cx && mx < cx + CHIP_W) { stopPreview(); if (i < editing.frames.size()) selectedFrame = i; else addFrame(); return true; }
			}
		}
		// Clicks are taken only inside the visible window, so scrolled-out rows cannot be hit.
		if (mx >= px + 4 && my >= PRESET_TOP && my < PRESET_BOTTOM && !presets.isEmpty()) {
			for (int i = 0; i < presets.size(); i++) {
				int y = PRESET_TOP - presetScroll + i * PRESET_ROW_H;
				if (my >= y && my < y + PRESET_ROW_H) {
					String name = presets.get(i);
					// The rightmost 16 pixels of a row delete that preset and reload the list.
					if (mx >= width - 16) { ShaderPresetStore.delete(name); presets = ShaderPresetStore.list(); }
					else if (panelMode) {
						// apply preset frame 0 as the current panel
						ShaderSequence seq = ShaderPresetStore.loadSequence(name);
						// The composition is normalized first so that the panels list has an entry
						// at selectedPanel before set replaces it. Only the preset's first frame
						// is used.
						if (seq != null && !seq.frames.isEmpty()) { editingComp.normalize(); editingComp.panels.set(selectedPanel, seq.frames.get(0).params.copy()); }
					} else {
						stopPreview();
						ShaderSequence seq = ShaderPresetStore.loadSequence(name);
						if (seq != null && !seq.frames.isEmpty()) {
							// Shift-click replaces the whole sequence and puts the preset's name
							// in the box for re-saving. A plain click appends frames until the cap
							// and selects the first one added. Example: 10 frames plus a 4-frame
							// preset adds 2 and selects index 10.
							if (hasShiftDown()) { editing = seq.copy(); selectedFrame = 0; if (nameField != null) nameField.setValue(name); }
							else { int firstNew = editing.frames.size(); for (ShaderFrame f : seq.frames) { if (editing.frames.size() >= MAX_FRAMES) break; editing.frames.add(f.copy()); } selectedFrame = Math.min(firstNew, editing.frames.size() - 1); }
						}
					}
					return true;
				}
			}
		}
		// The slider hit zone reaches 4 pixels past each end of the track.
		if (mx >= px && my >= SLIDER_TOP && my <= height - 6) {
			int trackX = px + 96, trackW = 126;
			for (int i = 0; i < ROWS.length; i++) {
				if (ROWS[i].header) continue;
				int y = SLIDER_TOP - sliderScroll + i * ROW_H;
				if (my >= y && my < y + ROW_H && mx >= trackX - 4 && mx <= trackX + trackW + 4) {
					stopPreview();
					long now = System.currentTimeMillis();
					// A second click on the same row within 300 ms resets it to its default and
					// cancels the drag. Clearing lastClickRow stops a third click from counting as
					// another double click.
					if (i == lastClickRow && (now - lastClickTime) < 300) { setVal(ROWS[i].field, def(ROWS[i].field)); lastClickRow = -1; lastClickTime = 0; dragging = -1; return true; }
					lastClickRow = i; lastClickTime = now; dragging = i; dragLastX = mx;
					// A shift-click leaves the value in place and starts a fine drag from it. A
					// plain click jumps the value to the click point.
					if (!hasShiftDown()) setAbsolute(i, mx, trackX, trackW);
					return true;
				}
			}
		}
		return super.mouseClicked(mx, my, button);
	}

	@Override
	public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
		// Center dragging takes priority over slider dragging and stays clamped to 0.02..0.98 of
		// the screen.
		if (draggingCenter) { editingComp.centerX = (float) Mth.clamp(mx / width, 0.02, 0.98); editingComp.centerY = (float) Mth.clamp(my / height, 0.02, 0.98); return true; }
		if (dragging >= 0) {
			int px = width - PANEL_W; int trackX = px + 96, trackW = 126; Row d = ROWS[dragging];
			// A shift-drag moves at a quarter of the track's scale. Example: Saturation 0..3 over
			// 126 pixels gives about 0.006 per pixel, so 10 pixels move the value about 0.06.
			if (hasShiftDown()) { float perPx = (d.max - d.min) / trackW * 0.25f; setVal(d.field, Mth.clamp(getVal(d.field) + (float) (mx - dragLastX) * perPx, d.min, d.max)); }
			else setAbsolute(dragging, mx, trackX, trackW);
			dragLastX = mx; return true;
		}
		return super.mouseDragged(mx, my, button, dx, dy);
	}
	/**
	 * Any release ends both kinds of drag.
	 */
	@Override public boolean mouseReleased(double mx, double my, int button) { dragging = -1; draggingCenter = false; return super.mouseReleased(mx, my, button); }

	@Override
	public boolean mouseScrolled(double mx, double my, double sx, double sy) {
		// The mouse y picks which list scrolls. The chip width includes the "+" chip against 250
		// visible pixels: 12 frames give 260 - 250 = 10 pixels of scroll. Presets scroll by 13 per
		// notch, so 5 presets allow 65 - 40 = 25. Anything else scrolls the sliders.
		if (my >= CHIP_Y && my < CHIP_Y + CHIP_H) { int contentW = (editing.frames.size() + 1) * (CHIP_W + CHIP_GAP); int maxS = Math.max(0, contentW - (PANEL_W - 12)); chipScroll = (int) Mth.clamp(chipScroll - sy * (CHIP_W + CHIP_GAP), 0, maxS); }
		else if (my >= PRESET_TOP && my < PRESET_BOTTOM) { int maxS = Math.max(0, presets.size() * PRESET_ROW_H - (PRESET_BOTTOM - PRESET_TOP)); presetScroll = (int) Mth.clamp(presetScroll - sy * PRESET_ROW_H, 0, maxS); }
		else { int maxS = Math.max(0, ROWS.length * ROW_H - (height - 6 - SLIDER_TOP)); sliderScroll = (int) Mth.clamp(sliderScroll - sy * ROW_H, 0, maxS); }
		// The scroll event is always consumed, even when the list was already at its limit.
		return true;
	}

	/**
	 * Maps the mouse x linearly onto min..max. Example: Barrel (-1..1) clicked three quarters
	 * along the track gives 0.5.
	 */
	private void setAbsolute(int i, double mx, int trackX, int trackW) { Row d = ROWS[i]; float frac = (float) Mth.clamp((mx - trackX) / trackW, 0.0, 1.0); setVal(d.field, d.min + frac * (d.max - d.min)); }
	/**
	 * Any failure gives 0, including a name missing from FIELDS or a reflection error.
	 */
	private float getVal(String field) { try { return FIELDS.get(field).getFloat(params()); } catch (Exception e) { return 0f; } }
	/**
	 * Failed writes are dropped without notice.
	 */
	private void setVal(String field, float v) { try { FIELDS.get(field).setFloat(params(), v); } catch (Exception ignored) {} }
	private float def(String field) { try { return FIELDS.get(field).getFloat(DEFAULTS); } catch (Exception e) { return 0f; } }

	/**
	 * Draws the local player in a box centred in the area left of the right-hand panel. Nothing is
	 * drawn when there is no player, and any error is swallowed so the rest of the screen still
	 * renders.
	 */
	private void renderDummy(GuiGraphics gg, int mouseX, int mouseY) { LivingEntity ent = Minecraft.getInstance().player; if (ent == null) return; int cx = (width - PANEL_W) / 2, cy = height / 2; try { InventoryScreen.renderEntityInInventoryFollowsMouse(gg, cx - 55, cy - 75, cx + 55, cy + 85, 62, 0.0f, mouseX, mouseY, ent); } catch (Throwable t) {} }

	/**
	 * Turning gameplay on stops playback and hands the renderer a copy of the current parameters.
	 * Turning it off switches the effect off.
	 */
	private void toggleGameplay() { gameplayActive = !gameplayActive; if (gameplayActive) { stopPreview(); ImpactShaderRenderer.CURRENT = params().copy(); ImpactShaderRenderer.ACTIVE = true; } else { ImpactShaderRenderer.ACTIVE = false; } }
	private void resetParams() { stopPreview(); for (Row r : ROWS) if (!r.header) setVal(r.field, def(r.field)); }

	/**
	 * Each slider independently gets a random value in its range with 40% chance. Otherwise it
	 * returns to its default. Each click uses a new generator.
	 */
	private void randomizeFrame() { stopPreview(); Random rng = new Random(); for (Row r : ROWS) { if (r.header) continue; if (rng.nextFloat() < 0.4f) setVal(r.field, r.min + rng.nextFloat() * (r.max - r.min)); else setVal(r.field, def(r.field)); } }

	/**
	 * The whole sequence goes to the clipboard as text from ShaderPresetStore.toJson, which
	 * pasteFromClipboard reads back through fromJson.
	 */
	private void copyToClipboard() { stopPreview(); Minecraft.getInstance().keyboardHandler.setClipboard(ShaderPresetStore.toJson(editing)); }
	/**
	 * The sequence is replaced only when the clipboard parses to at least one frame. Parse errors
	 * leave the current sequence unchanged.
	 */
	private void pasteFromClipboard() { stopPreview(); try { String c = Minecraft.getInstance().keyboardHandler.getClipboard(); ShaderSequence seq = ShaderPresetStore.fromJson(c); if (seq != null && !seq.frames.isEmpty()) { editing = seq; selectedFrame = 0; } } catch (Exception ignored) {} }

	@Override
	public void onClose() {
		// Playback is stopped first. The branches below then decide what the renderer keeps after
		// the screen closes: the composition, a copy of the current parameters, or nothing when
		// gameplay is off.
		stopPreview();
		if (panelMode && gameplayActive) { ImpactShaderRenderer.COMPOSITION = editingComp; ImpactShaderRenderer.ACTIVE = true; }
		else if (gameplayActive) { ImpactShaderRenderer.COMPOSITION = null; ImpactShaderRenderer.CURRENT = params().copy(); ImpactShaderRenderer.ACTIVE = true; }
		else { ImpactShaderRenderer.COMPOSITION = null; ImpactShaderRenderer.ACTIVE = false; }
		super.onClose();
	}

	/**
	 * Returning false keeps the game running behind the editor, so effects can be judged on live
	 * gameplay.
	 */
	@Override public boolean isPauseScreen() { return false; }
}
