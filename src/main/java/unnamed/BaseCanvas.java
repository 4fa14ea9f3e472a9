package unnamed;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas that keeps the held keys as bits in keyState, runs repeating events on the
 * display's event thread, and draws the shown buttons and soft key labels over each frame.
 */
public abstract class BaseCanvas extends Canvas {

    /**
     * 1 << game action for the arrows and FIRE, 0x2000 left soft, 0x4000 right soft, 0x8000
     * clear, and 1 << (18 + digit) for the digit keys.
     */
    public int keyState;
    public Display display;
    public Vector buttons = new Vector();
    public String[] softKeys = new String[2];
    public boolean eventsSuspended = false;
    private Timer timer = new Timer();
    public Hashtable events = new Hashtable();
    private long lastFrame = System.currentTimeMillis();

    public BaseCanvas(MIDlet midlet) {
        this.display = Display.getDisplay(midlet);
        this.setFullScreenMode(true);
    }

    private int keyBit(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9') {
            return 1 << (18 + keyCode - '0');
        }
        switch (keyCode) {
            case -6:
                return 0x2000;
            case -7:
                return 0x4000;
            case -8:
                return 0x8000;
            default:
                return 1 << this.getGameAction(keyCode);
        }
    }

    public void keyPressed(int keyCode) {
        this.keyState |= this.keyBit(keyCode);
    }

    public void keyReleased(int keyCode) {
        this.keyState &= ~this.keyBit(keyCode);
    }

    /**
     * Every firing of event id calls handleEvent(id, 0) on the display's event thread, so it runs
     * between key and paint calls. Scheduling an id again replaces the earlier event.
     */
    public void scheduleEvent(Object target, final int id, int periodMs) {
        this.cancelEvent(target, id);
        final Integer key = new Integer(id);
        TimerTask task = new TimerTask() {
            public void run() {
                final TimerTask fired = this;
                BaseCanvas.this.display.callSerially(new Runnable() {
                    public void run() {
                        if (!BaseCanvas.this.eventsSuspended && BaseCanvas.this.events.get(key) == fired) {
                            BaseCanvas.this.handleEvent(id, 0);
                        }
                    }
                });
            }
        };
        this.events.put(key, task);
        this.timer.schedule(task, periodMs, periodMs);
    }

    public void cancelEvent(Object target, int id) {
        TimerTask task = (TimerTask) this.events.remove(new Integer(id));
        if (task != null) {
            task.cancel();
        }
    }

    protected void hideNotify() {
        this.eventsSuspended = true;
    }

    protected void showNotify() {
        this.eventsSuspended = false;
    }

    /**
     * side 0 is the bottom left corner and 1 the bottom right; a null label clears it.
     */
    public void setSoftKey(String label, int side) {
        this.softKeys[side] = label;
    }

    protected void paint(Graphics g) {
        long now = System.currentTimeMillis();
        int dt = (int) (now - this.lastFrame);
        this.lastFrame = now;
        this.render(g, dt);
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        for (int i = 0; i < this.buttons.size(); i++) {
            Button button = (Button) this.buttons.elementAt(i);
            if (button.visible) {
                button.drawPanel(g, dt);
            }
        }
        g.setColor(0xffffff);
        if (this.softKeys[0] != null) {
            g.drawString(this.softKeys[0], 2, this.getHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (this.softKeys[1] != null) {
            g.drawString(this.softKeys[1], this.getWidth() - 2, this.getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    public abstract void render(Graphics g, int dt);

    public abstract void handleEvent(int event, int code);

    public abstract void onMenuAction(int action);
}
