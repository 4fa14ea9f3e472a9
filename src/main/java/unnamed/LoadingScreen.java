/*
 * Runs the game's setup steps in run while render shows a status image and moves a progress value
 * toward the target that run has reached. Once setup has finished and progress reaches 100, render
 * drops the image, reapplies the music setting and switches the canvas to state 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends BaseScreen implements Runnable {
    public GameCanvas gameCanvas;
    public int target;
    public int progress;
    public Image statusImage;
    public boolean finished;

    public LoadingScreen(GameCanvas canvas) {
        this.gameCanvas = canvas;
        this.statusImage = ResourceLoader.loadImage("tBAA/process.png");
    }

    private void releaseImage() {
        // This and the draw in render both hold the screen's lock, so the image can't be cleared
        // between render's null check and its draw.
        synchronized (this) {
            ResourceLoader.releaseImage("tBAA/process.png");
            this.statusImage = null;
        }
    }

    @Override
    public final void run() {
        this.finished = false;
        // Each step raises the target by 10 before it runs. The target reads 60 before onEnter and
        // jumps to 100 only after onEnter returns.
        this.target += 10;
        this.gameCanvas.initScreens();
        this.target += 10;
        this.gameCanvas.initScoreBoard();
        this.target += 10;
        this.gameCanvas.initHelpScreen();
        this.target += 10;
        this.gameCanvas.initAboutScreen();
        this.target += 10;
        this.gameCanvas.playMusic(true);
        this.target += 10;
        this.gameCanvas.onEnter();
        this.target = 100;
        this.finished = true;
    }

    @Override
    public final void render(Graphics graphics, int frame) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        synchronized (this) {
            if (this.statusImage != null) {
                // The image is centered on the screen.
                graphics.drawImage(this.statusImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        if (this.progress < this.target) {
            // Progress climbs 2 per frame and stops at the target, so a target of 10 takes five
            // frames.
            this.progress += 2;
            if (this.progress >= 100) {
                this.progress = 100;
            }
        }
        // Progress can reach 100 only after run sets the target to 100, and finished guards the
        // same point.
        if (this.progress == 100 && this.finished) {
            this.releaseImage();
            this.gameCanvas.setMusicEnabled(this.gameCanvas.musicEnabled);
            this.gameCanvas.switchState(3);
        }
    }
}
