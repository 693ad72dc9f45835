// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

/** The clipboard: the system one when there is a display, else kept in memory. */
public class KeyboardHandler {
    private String clipboard = "";

    public String getClipboard() {
        if (!GraphicsEnvironment.isHeadless()) {
            try { return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor); } catch (Exception ignored) {}
        }
        return clipboard;
    }

    public void setClipboard(String text) {
        clipboard = text;
        if (!GraphicsEnvironment.isHeadless()) {
            try { Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null); } catch (Exception ignored) {}
        }
    }
}
