// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStoppedEvent extends Event {
}
