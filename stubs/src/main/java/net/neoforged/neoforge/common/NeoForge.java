// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game bus; Main builds a new one on each start. */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
