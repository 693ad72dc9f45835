package net.mcreator.darknesscore.jade;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Renders every enabled {@link JadePlanet} as a 3D body at its position, while the player is in the
 * space host dimension. Only planets roughly in front of the camera are drawn (see {@link #inView}).
 *
 * <p>Built straight onto {@link VertexConsumer} with {@code entityCutoutNoCull} render types. Geometry
 * is camera relative: the planet is placed at {@code planetPos - cameraPos}.
 */
@EventBusSubscriber(modid = "darknesscore", value = Dist.CLIENT)
public final class JadeSkyRenderer {

	private static final float APPARENT_SCALE = 1.0f;

	private JadeSkyRenderer() {}

	/** Draws the planets in the AFTER_SKY stage, so they layer over the sky box. */
	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		// The event fires once per render stage, so this limits drawing to a single pass per
		// frame, after the sky.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
		if (JadePlanets.isEmpty()) return;
		Minecraft mc = Minecraft.getInstance();
		// Both are null before a world is joined, and there is nothing to draw against then.
		if (mc.level == null || mc.player == null) return;

		// Only render planets in the space host dimension.
		if (!mc.level.dimension().location().equals(JadeProximity.SPACE_HOST)) return;

		Camera camera = event.getCamera();
		Vec3 camPos = camera.getPosition();
		PoseStack pose = event.getPoseStack();
		MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
		// This is a unit vector built from pitch and yaw in degrees; inView compares it by dot
		// product with another unit vector.
		Vec3 look = Vec3.directionFromRotation(camera.getXRot(), camera.getYRot());

		// Push the shader fog far out while drawing planets so fog doesn't swallow them.
		// Restored below so the rest of the frame is untouched.
		float prevFogStart = RenderSystem.getShaderFogStart();
		float prevFogEnd = RenderSystem.getShaderFogEnd();
		RenderSystem.setShaderFogStart(100_000_000.0f);
		RenderSystem.setShaderFogEnd(1_000_000_000.0f);
		for (JadePlanet planet : JadePlanets.all()) {
			if (planet.enabled && inView(camPos, look, planet)) {
				renderPlanet(pose, buffers, camPos, planet);
			}
		}
		// The batch is flushed while the pushed fog values are still set; restoring fog before
		// this line would draw the planets with the frame's normal fog.
		buffers.endBatch();
		RenderSystem.setShaderFogStart(prevFogStart);
		RenderSystem.setShaderFogEnd(prevFogEnd);
	}

	/**
	 * Whether the planet is roughly in front of the camera: the angle between the look direction and
	 * the direction to the planet's centre must not exceed the planet's angular radius plus a 50° margin.
	 * A camera at the planet's centre always counts as in view.
	 */
	private static boolean inView(Vec3 camPos, Vec3 look, JadePlanet planet) {
		double dx = planet.position.x - camPos.x, dy = planet.position.y - camPos.y, dz = planet.position.z - camPos.z;
		double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// A camera at the centre has no direction to the planet, and this also keeps the division
		// below from dividing by zero.
		if (dist < 1.0e-6) return true;
		double tx = dx / dist, ty = dy / dist, tz = dz / dist;
		double dot = look.x * tx + look.y * ty + look.z * tz;
		// Angular radius of the planet as seen from the camera, plus the margin, gives the allowed cone.
		double ratio = Math.min(1.0, planet.radius / dist);
		double angular = Math.asin(ratio);
		// Example: radius 100 at distance 200 gives asin(0.5) = 30°; with the margin that is 80°,
		// so dot must be at least cos(80°) ≈ 0.174.
		double allowed = Math.cos(Math.min(Math.PI, angular + Math.toRadians(50.0)));
		return dot >= allowed;
	}

	private static void renderPlanet(PoseStack pose, MultiBufferSource buffers, Vec3 camPos, JadePlanet planet) {
		double dx = planet.position.x - camPos.x, dy = planet.position.y - camPos.y, dz = planet.position.z - camPos.z;
		double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// Undo the camera rotation on the pose, then add the camera-relative translation.
		Camera cam = Minecraft.getInstance().gameRenderer.getMainCamera();
		pose.pushPose();
		// The camera quaternion is copied first because conjugate() changes the quaternion in
		// place.
		pose.mulPose(new Quaternionf(cam.rotation()).conjugate());
		pose.translate(dx, dy, dz);

		// Spin around Y driven by wall-clock time; rotationSpeed scales the angular rate.
		if (planet.rotationSpeed != 0) {
			double radPerMs = planet.rotationSpeed * 0.0005;
			// Taking the modulo in double before the float cast keeps the angle inside one turn.
			// The raw product is around 10^8 radians, where float precision is lost. A
			// rotationSpeed of 1 gives 0.5 rad/s, about one turn every 12.6 s. Negative speeds
			// spin the other way.
			double angle = (System.currentTimeMillis() * radPerMs) % (Math.PI * 2.0);
			pose.mulPose(new Quaternionf().rotateY((float) angle));
		}
		// Captured after the spin, so the rings and atmosphere drawn with this matrix spin with
		// the body.
		Matrix4f mat = pose.last().pose();

		float r = (float) (planet.radius * APPARENT_SCALE * apparentScale(planet, dist));
		// Force nearest filtering to keep planet textures crisp.
		AbstractTexture atex = Minecraft.getInstance().getTextureManager().getTexture(planet.texture);
		// Filtering is set again on every frame, on the shared texture object, so other users of
		// this texture also draw with nearest filtering.
		if (atex != null) atex.setFilter(false, false);
		RenderType type = RenderType.entityCutoutNoCull(planet.texture);
		VertexConsumer vc = buffers.getBuffer(type);
		// Maximum block and sky light, so world lighting never darkens the body.
		int light = LightTexture.FULL_BRIGHT;
		int overlay = OverlayTexture.NO_OVERLAY;
		if (planet.shape == JadePlanet.Shape.SPHERE) {
			sphere(vc, mat, r, light, overlay);
		} else {
			cube(vc, mat, r, light, overlay);
		}

		if (planet.rings != null) {
			renderRings(buffers, mat, planet, r, light, overlay);
		}
		if (planet.atmosphere != null && planet.atmosphere.strength > 0f) {
			renderAtmosphere(buffers, mat, camPos, planet, r);
		}

		// This balances the pushPose above. Everything drawn with mat must be emitted before this
		// point.
		pose.popPose();
	}

	// --- Atmosphere -------------------------------------------------------
	// A glow built from several unlit shells just outside the surface. Each vertex's colour is
	// brighter the more edge-on that part of the shell is to the camera, so the glow gathers at the
	// silhouette. Stacking shells gives a soft falloff. Drawn with the eyes() render type.

	private static final int ATMO_RES = 48; // latitude and longitude segments per shell
	private static final int ATMO_SHELLS = 5; // stacked bands, surface-hugging -> faint rim
	private static final float ATMO_INNER = 1.02f; // innermost shell, just above the surface
	private static final float ATMO_OUTER = 1.30f; // outermost shell, the visible rim

	/** Cached 1x1 white texture the glow shells draw with; the colour itself comes from vertex colours. */
	private static ResourceLocation glowWhite;

	private static ResourceLocation glowWhite() {
		// The texture is created and registered lazily, once, then reused on every frame.
		if (glowWhite == null) {
			NativeImage img = new NativeImage(1, 1, false);
			img.setPixelRGBA(0, 0, 0xFFFFFFFF); // ABGR white, full alpha
			glowWhite = Minecraft.getInstance().getTextureManager()
					.register("jade_glow_white", new DynamicTexture(img));
		}
		return glowWhite;
	}

	/**
	 * Draw the shells as a halo hugging the surface: the innermost shell carries most of the light and
	 * brightness falls off as (1-f)^2, so the glow is concentrated close to the planet and thins outward.
	 */
	private static void renderAtmosphere(MultiBufferSource buffers, Matrix4f mat, Vec3 camPos, JadePlanet planet, float r) {
		JadePlanet.Atmosphere a = planet.atmosphere;
		VertexConsumer vc = buffers.getBuffer(RenderType.eyes(glowWhite()));
		for (int s = 0; s < ATMO_SHELLS; s++) {
			// ATMO_SHELLS must stay above 1; with 1 this is 0/0 and f becomes NaN. With 5 shells,
			// f = 0, .25, .5, .75, 1, the radii are 1.02 to 1.30 × r, bright = 1, .5625, .25,
			// .0625, 0, and power = 2 to 6. The outermost shell therefore adds no light.
			float f = s / (float) (ATMO_SHELLS - 1); // 0 = inner ... 1 = outer
			float shellR = r * Mth.lerp(f, ATMO_INNER, ATMO_OUTER);
			float bright = (1f - f) * (1f - f); // (1-f)^2: inner dominant, outer near zero
			double power = 2.0 + f * 4.0; // silhouette exponent grows toward the outer shells
			drawGlowShell(vc, mat, camPos, planet, a, shellR, bright, power);
		}
	}

	/** One glow shell as a UV sphere; each vertex faded by how squarely its normal faces the camera. */
	private static void drawGlowShell(VertexConsumer vc, Matrix4f mat, Vec3 camPos, JadePlanet planet,
			JadePlanet.Atmosphere a, float shell, float bright, double power) {
		for (int lat = 0; lat < ATMO_RES; lat++) {
			// Theta runs pole to pole, so the quads in the first and last rows have two coincident
			// vertices. Each shell is 48 × 48 quads, 11,520 for all five.
			double t0 = Math.PI * lat / ATMO_RES, t1 = Math.PI * (lat + 1) / ATMO_RES;
			for (int lon = 0; lon < ATMO_RES; lon++) {
				double phi0 = 2.0 * Math.PI * lon / ATMO_RES, phi1 = 2.0 * Math.PI * (lon + 1) / ATMO_RES;
				float[] A = sp(shell, t0, phi0); float[] B = sp(shell, t0, phi1);
				float[] C = sp(shell, t1, phi1); float[] D = sp(shell, t1, phi0);
				// One quad; each vertex takes its own normal-vs-camera weight.
				glowV(vc, mat, A, camPos, planet, a, bright, power);
				glowV(vc, mat, B, camPos, planet, a, bright, power);
				glowV(vc, mat, C, camPos, planet, a, bright, power);
				glowV(vc, mat, D, camPos, planet, a, bright, power);
			}
		}
	}

	/**
	 * Emit one glow vertex at local point {@code p}: brightness = (1 - max(0, n . dirToCamera))^power
	 * scaled by atmosphere strength and shell falloff, baked into the vertex colour.
	 */
	private static void glowV(VertexConsumer vc, Matrix4f mat, float[] p, Vec3 camPos, JadePlanet planet,
			JadePlanet.Atmosphere a, float bright, double power) {
		double len = Math.sqrt((double) p[0] * p[0] + (double) p[1] * p[1] + (double) p[2] * p[2]);
		double k = 0.0;
		if (len > 1e-6) {
			double nx = p[0] / len, ny = p[1] / len, nz = p[2] / len;
			double wx = planet.position.x + p[0], wy = planet.position.y + p[1], wz = planet.position.z + p[2];
			double vx = camPos.x - wx, vy = camPos.y - wy, vz = camPos.z - wz;
			double vlen = Math.sqrt(vx * vx + vy * vy + vz * vz);
			if (vlen > 1e-6) {
				double dot = (nx * vx + ny * vy + nz * vz) / vlen;
				// Parts of the shell facing away from the camera count as fully edge-on and get
				// weight 1 before falloff.
				if (dot < 0) dot = 0;
				k = Math.pow(1.0 - dot, power) * a.strength * bright;
			}
		}
		// Clamped so that strength or colour values above 1 cannot push a channel past 255.
		int cr = clampC((int) (255 * a.r * k));
		int cg = clampC((int) (255 * a.g * k));
		int cb = clampC((int) (255 * a.b * k));
		// Alpha is fixed; the glow comes only from the colour, so a black vertex adds nothing.
		vc.addVertex(mat, p[0], p[1], p[2]).setColor(cr, cg, cb, 255)
				.setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(0f, 0f, 1f);
	}

	private static int clampC(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	// --- Saturn-like rings ------------------------------------------------
	// A fully lit annulus textured from JadePlanet.Rings.texture, tilted about the X axis. The radial
	// direction maps to the texture's U (inner = 0, outer = 1) and the angle around the ring to V.

	private static final int RING_SEG = 96; // angular segments around the annulus

	private static void renderRings(MultiBufferSource buffers, Matrix4f mat, JadePlanet planet, float r, int light,
			int overlay) {
		JadePlanet.Rings ring = planet.rings;
		AbstractTexture rtex = Minecraft.getInstance().getTextureManager().getTexture(ring.texture);
		if (rtex != null) rtex.setFilter(false, false); // force nearest (see renderPlanet)
		VertexConsumer vc = buffers.getBuffer(RenderType.entityCutoutNoCull(ring.texture));

		// Ring radii are multiples of the drawn radius r, so the rings shrink with apparentScale
		// along with the body.
		float inner = (float) (r * ring.innerRadius), outer = (float) (r * ring.outerRadius);
		float st, ct;
		{
			double tilt = Math.toRadians(ring.tilt); // tilt about the X axis
			st = (float) Math.sin(tilt);
			ct = (float) Math.cos(tilt);
		}
		for (int i = 0; i < RING_SEG; i++) {
			double a0 = 2.0 * Math.PI * i / RING_SEG, a1 = 2.0 * Math.PI * (i + 1) / RING_SEG;
			float v0 = i / (float) RING_SEG, v1 = (i + 1) / (float) RING_SEG;
			float[] i0 = ringPt(inner, a0, st, ct), o0 = ringPt(outer, a0, st, ct);
			float[] i1 = ringPt(inner, a1, st, ct), o1 = ringPt(outer, a1, st, ct);
			// One quad per segment; the no-cull render type makes it visible from both sides.
			ringV(vc, mat, i0, 0f, v0, light, overlay);
			ringV(vc, mat, o0, 1f, v0, light, overlay);
			ringV(vc, mat, o1, 1f, v1, light, overlay);
			ringV(vc, mat, i1, 0f, v1, light, overlay);
		}
	}

	/** A tilted ring vertex at radius {@code rad}, angle {@code ang} in the equatorial plane. */
	private static float[] ringPt(float rad, double ang, float st, float ct) {
		float x = (float) (Math.cos(ang) * rad);
		float z = (float) (Math.sin(ang) * rad); // in-plane z tilted about X
		// This is a rotation about X: y = -z·sin(tilt), z = z·cos(tilt). A tilt of 0 leaves the
		// ring flat in the XZ plane.
		return new float[] { x, -z * st, z * ct };
	}

	private static void ringV(VertexConsumer vc, Matrix4f mat, float[] p, float u, float v, int light, int overlay) {
		vc.addVertex(mat, p[0], p[1], p[2]).setColor(255, 255, 255, 255)
				.setUv(u, v).setOverlay(overlay).setLight(light).setNormal(0f, 1f, 0f);
	}

	// --- apparent size ----------------------------------------------------
	/**
	 * Scales the body by distance. Full size while inside {@code visibleDistance} (or
	 * {@code radius * 30} when that is not positive); beyond that it shrinks linearly down to a quarter
	 * of its size at 4x that range and stays there.
	 */
	private static double apparentScale(JadePlanet planet, double dist) {
		double full = planet.visibleDistance > 0 ? planet.visibleDistance : planet.radius * 30.0;
		if (dist <= full) return 1.0;
		// Example: radius 10 with no visibleDistance gives full = 300 and fadeEnd = 1200. At
		// distance 750, t = 0.5 and the scale is 0.625.
		double fadeEnd = full * 4.0, farFloor = 0.25;
		if (dist >= fadeEnd) return farFloor;
		double t = (dist - full) / (fadeEnd - full);
		return 1.0 - (1.0 - farFloor) * t;
	}

	// --- geometry ---------------------------------------------------------

	/** Cube with half-size r; each face maps the full texture with UV (0,0)-(1,1). */
	private static void cube(VertexConsumer vc, Matrix4f mat, float r, int light, int overlay) {
		face(vc, mat, light, overlay, 0, 0,  1,  -r, -r,  r,   r, -r,  r,   r,  r,  r,  -r,  r,  r); // +Z
		face(vc, mat, light, overlay, 0, 0, -1,   r, -r, -r,  -r, -r, -r,  -r,  r, -r,   r,  r, -r); // -Z
		face(vc, mat, light, overlay, 1, 0, 0,    r, -r,  r,   r, -r, -r,   r,  r, -r,   r,  r,  r); // +X
		face(vc, mat, light, overlay, -1, 0, 0,  -r, -r, -r,  -r, -r,  r,  -r,  r,  r,  -r,  r, -r); // -X
		face(vc, mat, light, overlay, 0, 1, 0,   -r,  r,  r,   r,  r,  r,   r,  r, -r,  -r,  r, -r); // +Y
		face(vc, mat, light, overlay, 0, -1, 0,  -r, -r, -r,   r, -r, -r,   r, -r,  r,  -r, -r,  r); // -Y
	}

	private static void face(VertexConsumer vc, Matrix4f mat, int light, int overlay, float nx, float ny, float nz,
			float ax, float ay, float az, float bx, float by, float bz, float cx, float cy, float cz,
			float dx, float dy, float dz) {
		// The corners a, b, c, d take UV (0,1), (1,1), (1,0), (0,0), so a-b is the bottom edge of
		// the texture.
		v(vc, mat, ax, ay, az, 0f, 1f, nx, ny, nz, light, overlay);
		v(vc, mat, bx, by, bz, 1f, 1f, nx, ny, nz, light, overlay);
		v(vc, mat, cx, cy, cz, 1f, 0f, nx, ny, nz, light, overlay);
		v(vc, mat, dx, dy, dz, 0f, 0f, nx, ny, nz, light, overlay);
	}

	/** UV sphere with equirectangular UVs. */
	private static void sphere(VertexConsumer vc, Matrix4f mat, float r, int light, int overlay) {
		// Theta 0 is the +Y pole, where v = 0, the top row of the texture. Each sphere is 24 × 24
		// = 576 quads.
		for (int lat = 0; lat < SPHERE_RES; lat++) {
			double t0 = Math.PI * lat / SPHERE_RES, t1 = Math.PI * (lat + 1) / SPHERE_RES;
			float v0 = lat / (float) SPHERE_RES, v1 = (lat + 1) / (float) SPHERE_RES;
			for (int lon = 0; lon < SPHERE_RES; lon++) {
				double phi0 = 2.0 * Math.PI * lon / SPHERE_RES, phi1 = 2.0 * Math.PI * (lon + 1) / SPHERE_RES;
				float u0 = lon / (float) SPHERE_RES, u1 = (lon + 1) / (float) SPHERE_RES;
				float[] A = sp(r, t0, phi0), B = sp(r, t0, phi1), C = sp(r, t1, phi1), D = sp(r, t1, phi0);
				sv(vc, mat, A, u0, v0, r, light, overlay);  sv(vc, mat, B, u1, v0, r, light, overlay);
				sv(vc, mat, C, u1, v1, r, light, overlay);  sv(vc, mat, D, u0, v1, r, light, overlay);
			}
		}
	}

	/** Sphere point at radius r, polar angle theta, azimuth phi (y up). */
	private static float[] sp(float r, double theta, double phi) {
		float x = (float) (r * Math.sin(theta) * Math.cos(phi));
		float y = (float) (r * Math.cos(theta));
		float z = (float) (r * Math.sin(theta) * Math.sin(phi));
		return new float[] { x, y, z };
	}

	private static final int SPHERE_RES = 24;

	/** Sphere vertex: normal = position normalised. */
	private static void sv(VertexConsumer vc, Matrix4f mat, float[] p, float u, float v, float r, int light, int overlay) {
		// Dividing by r gives a unit normal; r must be non-zero or the normals become NaN.
		v(vc, mat, p[0], p[1], p[2], u, v, p[0] / r, p[1] / r, p[2] / r, light, overlay);
	}

	private static void v(VertexConsumer vc, Matrix4f mat, float x, float y, float z, float u, float vTex,
			float nx, float ny, float nz, int light, int overlay) {
		vc.addVertex(mat, x, y, z).setColor(255, 255, 255, 255)
				.setUv(u, vTex).setOverlay(overlay).setLight(light).setNormal(nx, ny, nz);
	}
}
