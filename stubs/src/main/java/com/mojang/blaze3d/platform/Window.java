// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.platform;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;

/** The game window: its size and GUI scale, and (when a display is present) a Swing frame showing each frame's image. */
public class Window {
    /**
     * The size is fixed at construction, unlike the game's window, which changes its framebuffer
     * size on resize.
     */
    private final int width, height, guiScale;
    private JFrame frame;
    private JPanel panel;
    private volatile BufferedImage shown;
    private int pressedButton = -1;
    private double lastX, lastY;

    public Window(int width, int height, int guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }

    public double getGuiScale() { return guiScale; }
    /**
     * Integer division rounds down, while the game rounds the scaled size up when the scale does
     * not divide the framebuffer evenly.
     */
    public int getGuiScaledWidth() { return width / guiScale; }
    public int getGuiScaledHeight() { return height / guiScale; }

    /** Stand-in only: opens the Swing frame when a display is present; its input runs on mc's next client tick. */
    public void open(Minecraft mc, String title) {
        if (GraphicsEnvironment.isHeadless()) return;
        try {
            SwingUtilities.invokeAndWait(() -> build(mc, title));
        } catch (Throwable e) { // no usable display
            org.slf4j.LoggerFactory.getLogger(Window.class).warn("No game window: {}", e.toString());
            frame = null;
        }
    }

    private void build(Minecraft mc, String title) {
        panel = new JPanel() {
            @Override protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                BufferedImage img = shown;
                if (img != null) g.drawImage(img, 0, 0, null);
            }
        };
        panel.setPreferredSize(new Dimension(width, height));
        panel.setFocusable(true);
        panel.setFocusTraversalKeysEnabled(false);
        MouseAdapter mouse = new MouseAdapter() {
            @Override public void mousePressed(MouseEvent e) {
                int b = button(e); pressedButton = b; lastX = gx(e); lastY = gy(e);
                double x = lastX, y = lastY; int m = mods(e);
                mc.execute(() -> mc.mouseClick(x, y, b, m));
            }
            @Override public void mouseReleased(MouseEvent e) {
                int b = button(e); pressedButton = -1; double x = gx(e), y = gy(e); int m = mods(e);
                mc.execute(() -> mc.mouseRelease(x, y, b, m));
            }
            @Override public void mouseDragged(MouseEvent e) {
                double x = gx(e), y = gy(e), dx = x - lastX, dy = y - lastY; lastX = x; lastY = y;
                int b = pressedButton < 0 ? 0 : pressedButton, m = mods(e);
                mc.setMousePos(x, y);
                mc.execute(() -> mc.mouseDrag(x, y, b, dx, dy, m));
            }
            @Override public void mouseMoved(MouseEvent e) { lastX = gx(e); lastY = gy(e); mc.setMousePos(lastX, lastY); }
            @Override public void mouseWheelMoved(MouseWheelEvent e) {
                double x = gx(e), y = gy(e), d = -e.getPreciseWheelRotation(); int m = mods(e);
                mc.execute(() -> mc.mouseScroll(x, y, d, m));
            }
        };
        panel.addMouseListener(mouse);
        panel.addMouseMotionListener(mouse);
        panel.addMouseWheelListener(mouse);
        panel.addKeyListener(new KeyAdapter() {
            @Override public void keyPressed(KeyEvent e) { int k = glfwKey(e.getKeyCode()), m = mods(e); mc.execute(() -> mc.keyPress(k, m)); }
            @Override public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar(); int m = mods(e);
                if (c >= ' ' && c != 127 && c != KeyEvent.CHAR_UNDEFINED && (m & GLFW.GLFW_MOD_CONTROL) == 0) mc.execute(() -> mc.charTyped(c, m));
            }
        });
        frame = new JFrame(title);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setResizable(false);
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override public void windowClosed(java.awt.event.WindowEvent e) { frame = null; }
        });
        frame.add(panel);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        panel.requestFocusInWindow();
    }

    private double gx(MouseEvent e) { return e.getX() / (double) guiScale; }
    private double gy(MouseEvent e) { return e.getY() / (double) guiScale; }

    private static int button(MouseEvent e) {
        return switch (e.getButton()) { case MouseEvent.BUTTON3 -> 1; case MouseEvent.BUTTON2 -> 2; default -> 0; };
    }

    private static int mods(InputEvent e) {
        return (e.isShiftDown() ? GLFW.GLFW_MOD_SHIFT : 0) | (e.isControlDown() ? GLFW.GLFW_MOD_CONTROL : 0) | (e.isAltDown() ? GLFW.GLFW_MOD_ALT : 0);
    }

    /** AWT key code to GLFW key code (letters, digits and space are the same). */
    static int glfwKey(int vk) {
        // Only letters, digits, space, F1–F12 and the keys listed below are translated; every
        // other key arrives as GLFW_KEY_UNKNOWN, whereas GLFW reports a real code for each key.
        if (vk >= KeyEvent.VK_A && vk <= KeyEvent.VK_Z || vk >= KeyEvent.VK_0 && vk <= KeyEvent.VK_9 || vk == KeyEvent.VK_SPACE) return vk;
        if (vk >= KeyEvent.VK_F1 && vk <= KeyEvent.VK_F12) return GLFW.GLFW_KEY_F1 + vk - KeyEvent.VK_F1;
        return switch (vk) {
            case KeyEvent.VK_ESCAPE -> GLFW.GLFW_KEY_ESCAPE;
            case KeyEvent.VK_ENTER -> GLFW.GLFW_KEY_ENTER;
            case KeyEvent.VK_BACK_SPACE -> GLFW.GLFW_KEY_BACKSPACE;
            case KeyEvent.VK_DELETE -> GLFW.GLFW_KEY_DELETE;
            case KeyEvent.VK_LEFT -> GLFW.GLFW_KEY_LEFT;
            case KeyEvent.VK_RIGHT -> GLFW.GLFW_KEY_RIGHT;
            case KeyEvent.VK_UP -> GLFW.GLFW_KEY_UP;
            case KeyEvent.VK_DOWN -> GLFW.GLFW_KEY_DOWN;
            case KeyEvent.VK_HOME -> GLFW.GLFW_KEY_HOME;
            case KeyEvent.VK_END -> GLFW.GLFW_KEY_END;
            default -> GLFW.GLFW_KEY_UNKNOWN;
        };
    }

    /** Stand-in only: an image of the window's size to draw the next frame on, or null with no frame. */
    public BufferedImage newFrameImage() { return frame == null ? null : new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB); }

    /** Stand-in only: shows the finished frame image. */
    public void present(BufferedImage img) {
        if (frame == null || img == null) return;
        shown = img;
        panel.repaint();
    }

    public void close() {
        JFrame f = frame;
        frame = null;
        if (f != null) SwingUtilities.invokeLater(f::dispose);
    }
}
