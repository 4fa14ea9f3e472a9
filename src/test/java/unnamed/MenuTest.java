/*
 * Drives the title menu and its screens through Game, with a fresh MIDlet for each test. menu
 * starts past the music question and stores the UP and DOWN key codes. The host's messages are
 * collected for the whole JVM to tell whether quitting requested the more-games URL.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class MenuTest {

    /**
     * Static, so messages from earlier tests stay unless a test clears them.
     */
    private static final List<String> hostMessages = new Vector<>();

    static {
        Message.addListener((level, title, text, error) -> hostMessages.add(title + " " + text));
    }

    private Game game;
    private int up;
    private int down;

    private Game menu(boolean music) throws Exception {
        this.game = Game.inMenu(music);
        this.up = this.game.screen.getKeyCode(Canvas.UP);
        this.down = this.game.screen.getKeyCode(Canvas.DOWN);
        return this.game;
    }

    private void open(int entry) throws Exception {
        this.game.open(entry);
        assertFalse(this.game.screen.menuScreen.active);
    }

    /** Sends the key that quits; the MIDlet's display takes no more events after that. */
    private void assertQuitsWith(int key, boolean urlRequested) throws Exception {
        this.game.host.keyPressed(key);
        long deadline = System.currentTimeMillis() + 5000;
        // Waits up to five seconds for another MIDlet to become current and, when a URL is
        // expected, for its message. It then checks the outcome and that the music player was
        // released.
        while ((this.game.midlet == MIDletBridge.getCurrentMIDlet() || urlRequested && !this.urlRequested())
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(urlRequested, this.urlRequested());
        assertNotSame(this.game.midlet, MIDletBridge.getCurrentMIDlet());
        assertNull(this.game.screen.player);
    }

    private boolean urlRequested() {
        // A request shows up as a host message ending with the URL.
        return hostMessages.stream().anyMatch(m -> m.endsWith(ExitDialog.moreGamesUrl));
    }

    @Test
    public void titleMenuWrapsBothWaysAndOpensTheChosenEntry() throws Exception {
        TitleMenu menu = this.menu(false).screen.menuScreen;
        // UP from entry 0 wraps to 6, the last of seven entries. DOWN twice wraps to 1, and '2'
        // goes up to 0.
        this.game.press(this.up);
        assertEquals(6, menu.selectedIndex);
        this.game.press(this.down, this.down, '2');
        assertEquals(0, menu.selectedIndex);
        // Entry 3 also opens with the left soft key, and it shows the score board.
        this.game.press('8', '8', '8', -6);
        assertTrue(this.game.screen.scoreBoard.visible);
        assertFalse(menu.active);
    }

    @Test
    public void optionsTurnTheMusicOffAndOnAndSetTheLevel() throws Exception {
        PetGameScreen screen = this.menu(true).screen;
        this.open(2);
        OptionsMenu options = screen.optionsMenu;
        assertTrue(options.active);
        // '5' moves focus to group 1. DOWN then '5' turns the music off, releases the player and
        // returns focus to group 0.
        this.game.press('5');
        assertEquals(1, options.focusGroup);
        this.game.press(this.down, '5');
        assertEquals(0, options.focusGroup);
        assertFalse(screen.musicEnabled);
        assertNull(screen.player);
        // '5', UP, '5' turns the music on again and starts a new player.
        this.game.press('5', this.up, '5');
        assertEquals(Player.STARTED, screen.player.getState());
        this.game.press(this.down, '5', this.down, this.down);
        assertEquals(2, options.focusGroup);
        // The right soft key from group 2 returns focus to group 0 without changing the level.
        // From group 0 it closes the options.
        this.game.press(-7);
        assertEquals(0, options.focusGroup);
        assertEquals(0, options.difficulty);
        // UP from the first level choice wraps to choice 2.
        this.game.press('5', this.up, '5');
        assertEquals(2, options.difficulty);
        this.game.press(-7);
        assertFalse(options.active);
        assertTrue(screen.menuScreen.active);
    }

    @Test
    public void scoresShowTheSeededAndSavedScoresUntilTheRightSoftKey() throws Exception {
        PetGameScreen screen = this.menu(false).screen;
        this.open(3);
        // A fresh store reads "0" for each record.
        assertEquals("0", LinkBoard.loadRecord1());
        assertEquals("0", LinkBoard.loadRecord3());
        // The saved score reads back as 230 after the next frame, and store llk2 still holds a
        // single record.
        new LinkBoard(1, 160).saveRecord2("230");
        this.game.frame();
        assertEquals("230", LinkBoard.loadRecord2());
        assertEquals(1, new RecordStoreList("llk2", 1).count);
        // hold is used because these screens read keyState while drawing. The left soft key keeps
        // the board open, and the right closes it.
        this.game.hold(-6);
        assertTrue(screen.scoreBoard.visible);
        this.game.hold(-7);
        assertFalse(screen.scoreBoard.visible);
        assertTrue(screen.menuScreen.active);
    }

    @Test
    public void helpScrollsWithinItsTextAndClosesWithTheRightSoftKey() throws Exception {
        HelpScreen help = this.menu(false).screen.helpScreen;
        this.open(4);
        // UP at the top stays at 0. Each DOWN raises scrollY until the box's bottom reaches the
        // end of the text.
        this.game.hold(this.up);
        assertEquals(0, help.scrollY);
        while (help.scrollY + help.height < help.contentHeight) {
            int before = help.scrollY;
            this.game.hold(this.down);
            assertTrue(help.scrollY > before);
        }
        int end = help.scrollY;
        assertTrue(end > 0);
        // At the end DOWN moves no further, and '2' scrolls back up.
        this.game.hold(this.down);
        assertEquals(end, help.scrollY);
        this.game.hold('2');
        assertTrue(help.scrollY < end);
        this.game.hold(-7);
        assertFalse(help.visible);
        assertTrue(this.game.screen.menuScreen.active);
    }

    @Test
    public void aboutScrollsNoFurtherThanItsTextAndClosesWithTheRightSoftKey() throws Exception {
        AboutScreen about = this.menu(false).screen.aboutScreen;
        this.open(5);
        assertTrue(about.visible);
        // After one frame the text has a measured height, and DOWN leaves scrollY at 0 here.
        this.game.hold('8');
        assertTrue(about.contentHeight > 0);
        assertEquals(0, about.scrollY);
        this.game.hold(this.up);
        assertEquals(0, about.scrollY);
        this.game.hold(-7);
        assertFalse(about.visible);
        assertTrue(this.game.screen.menuScreen.active);
    }

    @Test
    public void moreGamesGoesBackWithTheRightSoftKeyAndOpensTheUrlWithTheLeft() throws Exception {
        this.menu(true);
        this.open(1);
        assertTrue(this.game.screen.exitDialog.active);
        // Entry 1 opens the dialog on page 0.
        assertEquals(0, ExitDialog.dialogState);
        this.game.press(-7);
        assertTrue(this.game.screen.menuScreen.active);
        // '5' reopens the entry the cursor stayed on, again on page 0.
        this.game.press('5');
        assertEquals(0, ExitDialog.dialogState);
        // The left soft key on page 0 quits and asks the host for the URL.
        this.assertQuitsWith(-6, true);
    }

    @Test
    public void exitAsksTwiceAndQuitsWithoutTheUrlFromTheSecondPage() throws Exception {
        // Cleared so that a URL message from an earlier test is not counted.
        hostMessages.clear();
        this.menu(true);
        this.open(6);
        assertEquals(1, ExitDialog.dialogState);
        this.game.press(-7);
        assertTrue(this.game.screen.menuScreen.active);
        this.game.press('5', -6);
        // Exit opens on page 1. After going back and reopening, the left soft key moves to page 2,
        // whose right soft key quits without the URL.
        assertEquals(2, ExitDialog.dialogState);
        this.assertQuitsWith(-7, false);
    }

    @Test
    public void hidingPausesUntilKeyFiveThenTheMusicAndEventsResume() throws Exception {
        PetGameScreen screen = this.menu(true).screen;
        // Showing another displayable hides the canvas: the game pauses, the player is released
        // and events stop.
        this.game.run(() -> this.game.display.setCurrent(new Form("")));
        this.game.framesUntil(() -> GameCanvas.paused);
        assertNull(screen.player);
        assertTrue(screen.eventsSuspended);
        this.game.run(() -> this.game.display.setCurrent(screen));
        this.game.framesUntil(() -> this.game.host.getCurrent() == screen);
        // While the game is paused, menu keys are ignored and the cursor stays at 0.
        this.game.press(this.down, '8');
        assertTrue(GameCanvas.paused);
        assertEquals(0, screen.menuScreen.selectedIndex);
        // '5' resumes the game: events run again and the music restarts.
        this.game.press('5');
        assertFalse(GameCanvas.paused);
        assertFalse(screen.eventsSuspended);
        assertEquals(Player.STARTED, screen.player.getState());
        assertSame(screen, this.game.host.getCurrent());
    }
}
