// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.neoforged.neoforge.client.event;

import java.util.List;
import net.neoforged.bus.api.Event;

public abstract class CustomizeGuiOverlayEvent extends Event {
    public static class DebugText extends CustomizeGuiOverlayEvent {
        private final List<String> left, right;
        public DebugText(List<String> left, List<String> right) { this.left = left; this.right = right; }
        public List<String> getLeft() { return left; }
        public List<String> getRight() { return right; }
    }
}
