package MyGame;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the game once per test JVM in MicroEmulator's headless mode, with the MIDlet attributes
 * of the jar's manifest, and drives its canvases on the emulator's event thread.
 */
final class GameDriver {

    static final int WIDTH = 240;
    static final int HEIGHT = 320;
    /** The links that the game asked the phone to open. */
    static final List<String> links = new ArrayList<String>();
    /** The screens seen while the game started: loading, splash, menu. */
    static final List<String> startScreens = new ArrayList<String>();
    static midMain midlet;

    static synchronized midMain start() {
        if (midlet == null) {
            Message.addListener((level, title, text, error) -> {
                synchronized (links) {
                    links.add(text);
                }
            });
            Headless.main(new String[] {"--propertiesjad", "src/main/resources/META-INF/MANIFEST.MF", "--rms", "memory",
                    "--resizableDevice", "" + WIDTH, "" + HEIGHT, "--appclassloader", "system", "MyGame.midMain"});
            midlet = (midMain) MIDletBridge.getCurrentMIDlet();
            await("the main menu", () -> {
                Displayable shown = current();
                String screen = shown instanceof LoadingCanvas ? "loading" : shown != midlet.gameCanvas ? null
                        : GameCanvas.currentScreen == -1 ? "splash" : GameCanvas.currentScreen == 0 ? "menu" : null;
                if (screen != null && !startScreens.contains(screen)) {
                    startScreens.add(screen);
                }
                return "menu".equals(screen);
            });
            awaitLoaded();
        }
        return midlet;
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the action as the phone runs input, serialized with painting. */
    static void onEventThread(Runnable action) {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                action.run();
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(30, TimeUnit.SECONDS)) {
                fail("the event thread did not run the action");
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Waits until the loading screen has loaded and shown its target. */
    static void awaitLoaded() {
        try {
            LoadingCanvas loading = (LoadingCanvas) field(midlet, "loadingCanvas");
            await("the loading to end", () -> loading.frameCounter == 10);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void awaitMenu() {
        awaitLoaded();
        await("the main menu", () -> current() == midlet.gameCanvas && GameUtil.currentState == 0 && GameCanvas.currentScreen == 0);
    }

    /** Returns to the main menu, as HOME does. */
    static void home() {
        onEventThread(() -> midlet.Display(0, 0));
        awaitMenu();
    }

    /** Starts the current level, as the start button of the level info does. */
    static PlayScreen play() {
        onEventThread(() -> midlet.Display(GameUtil.STATE_GAME, GameCanvas2.STATE_PLAY));
        awaitPlay("play");
        return midlet.gameCanvas2.playScreen;
    }

    /* The game acts on input only once its loading has ended. */

    static void awaitPlay(String what) {
        awaitLoaded();
        await(what, () -> current() == midlet.gameCanvas2 && GameCanvas2.state == GameCanvas2.STATE_PLAY);
    }

    static void awaitLevelInfo(String what) {
        awaitLoaded();
        await(what, () -> current() == midlet.gameCanvas && GameCanvas.currentScreen == GameCanvas.levelInfoState);
    }

    /* Press and release are two events, and the phone hands the release to the screen then shown. */

    static void press(GameCanvas canvas, int key) {
        input(canvas, () -> canvas.keyPressed(key), () -> canvas.keyReleased(key));
    }

    static void tap(GameCanvas canvas, int x, int y) {
        input(canvas, () -> canvas.pointerPressed(x, y), () -> canvas.pointerReleased(x, y));
    }

    static void press(GameCanvas2 canvas, int key) {
        input(canvas, () -> canvas.keyPressed(key), () -> canvas.keyReleased(key));
    }

    static void tap(GameCanvas2 canvas, int x, int y) {
        input(canvas, () -> canvas.pointerPressed(x, y), () -> canvas.pointerReleased(x, y));
    }

    private static void input(Displayable canvas, Runnable down, Runnable up) {
        onEventThread(down);
        onEventThread(() -> {
            if (current() == canvas) {
                up.run();
            }
        });
    }

    static Image paint(GameCanvas canvas) {
        return painted(canvas::paint);
    }

    static Image paint(GameCanvas2 canvas) {
        return painted(canvas::paint);
    }

    private static Image painted(Consumer<Graphics> painter) {
        Image image = Image.createImage(WIDTH, HEIGHT);
        onEventThread(() -> painter.accept(image.getGraphics()));
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** The colour of a placeholder picture. */
    static int colourOf(String resource) throws Exception {
        return pixel(Image.createImage(resource), 0, 0);
    }

    /**
     * Whether the screen shows the text where the game draws it: the pixels of the text's colour
     * in the text's box are the ones that the text alone gives.
     */
    static boolean showsText(Image screen, String text, Font font, int colour, int x, int y) {
        Image alone = Image.createImage(WIDTH, HEIGHT);
        Graphics g = alone.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(colour);
        g.setFont(font);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        int inked = 0;
        for (int row = y; row < y + font.getHeight(); row++) {
            for (int column = x; column < Math.min(x + font.stringWidth(text), screen.getWidth()); column++) {
                boolean ink = pixel(alone, column, row) == colour;
                if (ink != (pixel(screen, column, row) == colour)) {
                    return false;
                }
                inked += ink ? 1 : 0;
            }
        }
        return inked > 0;
    }

    /** Waits for the link to be requested, and forgets the links asked for so far. */
    static void awaitLink(String url) {
        await("a request for " + url, () -> {
            synchronized (links) {
                for (String text : links) {
                    if (text.endsWith(url)) {
                        links.clear();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
