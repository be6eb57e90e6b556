import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: runs the game in MicroEmulator, in this JVM and without a window, once for all tests. */
final class Emulator {

    static FightMidlet midlet;
    static GameCanvas canvas;

    static synchronized GameCanvas start() {
        if (canvas == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
                    "--resizableDevice", "240", "320", "FightMidlet" });
            // startApp runs on the emulator's own thread.
            for (int i = 0; i < 200 && canvas == null; i++) {
                midlet = (FightMidlet) MIDletBridge.getCurrentMIDlet();
                canvas = midlet == null ? null : (GameCanvas) Display.getDisplay(midlet).getCurrent();
                sleep(50);
            }
        }
        return canvas;
    }

    // Paints one frame, as the canvas's game loop would, into an image that the test can read.
    static Image frame() {
        Image image = Image.createImage(240, 320);
        canvas.paint(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    // Starts the game and answers the sound prompt with No; returns once the main menu shows.
    static GameCanvas toMenu() {
        if (canvas == null) {
            start();
            waitFor(GameCanvas.SOUND_PROMPT);
            press(GameCanvas.RIGHT_SOFT_KEY);
            waitFor(GameCanvas.MAIN_MENU);
        }
        return canvas;
    }

    static void waitFor(int state) {
        for (int i = 0; i < 200 && canvas.state != state; i++) {
            sleep(50);
        }
    }

    // Takes the canvas off the display, so that only the test's own frames paint it.
    static void hideCanvas() {
        midlet.display.setCurrent(new Form("test"));
        sleep(100);
    }

    // What the display shows, once a setCurrent just made has taken effect.
    static Object current() {
        sleep(200);
        return midlet.display.getCurrent();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }
}
