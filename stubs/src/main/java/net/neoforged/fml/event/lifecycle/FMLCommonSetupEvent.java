// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();
    public CompletableFuture<Void> enqueueWork(Runnable r) { work.add(r); return CompletableFuture.completedFuture(null); }
    /** Stand-in: runs the enqueued work (the loader does it on the main thread after setup). */
    public void runEnqueuedWork() { work.forEach(Runnable::run); work.clear(); }
}
