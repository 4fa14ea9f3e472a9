package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import game.DXMIDlet;

/**
 * Test helper: starts game.DXMIDlet in MicroEmulator's Headless, sends keys through the host's
 * display and runs frames of the canvas on the display's event thread.
 */
final class Game {

    final DXMIDlet midlet;
    final PetGameScreen screen;
    final DisplayAccess host;
    final Display display;
    private final Image frame;

    Game() throws Exception {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "game.DXMIDlet" });
        this.midlet = (DXMIDlet) MIDletBridge.getCurrentMIDlet();
        this.screen = this.midlet.screen;
        this.host = MIDletBridge.getMIDletAccess(this.midlet).getDisplayAccess();
        this.display = this.host.getDisplay();
        // Starting a game destroys the one before, whose hideNotify paused every game of this JVM.
        GameCanvas.paused = false;
        this.frame = Image.createImage(240, 320);
        this.framesUntil(() -> this.host.getCurrent() == this.screen);
    }

    /** A game past the music question, in the title menu. */
    static Game inMenu(boolean music) throws Exception {
        Game game = new Game();
        game.press(-6 - (music ? 0 : 1));
        game.framesUntil(() -> game.screen.state == 3);
        return game;
    }

    /** Moves the title menu's cursor down to the entry and opens it with 5. */
    void open(int entry) throws Exception {
        while (this.screen.menuScreen.selectedIndex != entry) {
            this.press('8');
        }
        this.press('5');
    }

    /** Runs the task on the display's event thread, after every key and event queued before it. */
    void run(Runnable task) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        this.display.callSerially(() -> {
            try {
                task.run();
            } finally {
                done.countDown();
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the display's event thread did not answer");
        }
    }

    void press(int... keys) throws Exception {
        for (int key : keys) {
            this.host.keyPressed(key);
            this.host.keyReleased(key);
        }
        this.run(() -> { });
    }

    /** Holds the key across one frame, for screens that read keyState while they draw. */
    void hold(int key) throws Exception {
        this.host.keyPressed(key);
        this.frame();
        this.host.keyReleased(key);
        this.run(() -> { });
    }

    void frame() throws Exception {
        this.run(() -> this.screen.paint(this.frame.getGraphics()));
    }

    /** Runs frames until the condition, checked on the event thread, holds. */
    void framesUntil(BooleanSupplier condition) throws Exception {
        boolean[] reached = new boolean[1];
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            this.run(() -> {
                reached[0] = condition.getAsBoolean();
                if (!reached[0]) {
                    this.screen.paint(this.frame.getGraphics());
                }
            });
            if (reached[0]) {
                return;
            }
            Thread.sleep(2);
        }
        throw new AssertionError("the game did not get there in time");
    }
}
