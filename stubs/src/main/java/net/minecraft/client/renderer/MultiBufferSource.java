// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** One buffer per render type; endBatch draws (counts) them. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();

        @Override public VertexConsumer getBuffer(RenderType type) {
            return pending.computeIfAbsent(type, t -> new BufferBuilder());
        }

        public void endBatch() { for (RenderType t : pending.keySet().toArray(new RenderType[0])) endBatch(t); }

        public void endBatch(RenderType type) {
            BufferBuilder b = pending.remove(type);
            if (b == null) return;
            MeshData m = b.build();
            if (m != null) BufferUploader.drawWithShader(m);
        }
    }
}
