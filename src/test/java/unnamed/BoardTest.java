/*
 * Drives the board game through the Game helper. newGame sets the level in the options and opens a
 * game, play dismisses the welcome box, arrange overwrites the grid, and event calls handleEvent
 * directly. Events are suspended first, so the timers never fire on their own and each timed step
 * happens only where a test sends it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The board game, played through the keys; the test sends the game's timed events itself. */
public class BoardTest {

    private Game game;
    private PetGameScreen screen;

    /** Chooses the level in the options, then opens a new game: the welcome box. */
    private void newGame(int level) throws Exception {
        this.game = Game.inMenu(false);
        this.screen = this.game.screen;
        this.game.run(() -> this.screen.eventsSuspended = true);
        this.game.open(2);
        // Each further '8' moves the level choice one step down, so level 2 picks the third
        // choice.
        this.game.press('8', '5');
        for (int i = 0; i < level; i++) {
            this.game.press('8');
        }
        this.game.press('5', -7);
        this.game.open(0);
    }

    private void play(int level) throws Exception {
        this.newGame(level);
        this.game.press(-6);
        assertFalse(this.screen.welcomeShown);
    }

    private void arrange(String... lines) throws Exception {
        // Cells the lines don't reach become empty, so only the listed tiles remain.
        this.game.run(() -> LinkBoardTest.fill(this.screen.grid, '.', lines));
    }

    private void event(int id, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            this.game.run(() -> this.screen.handleEvent(id, 0));
        }
    }

    private int key(int gameAction) {
        return this.screen.getKeyCode(gameAction);
    }

    private int[] cells() {
        // Flattens the grid row by row, so whole boards can be compared or counted.
        return Arrays.stream(this.screen.grid).flatMapToInt(Arrays::stream).toArray();
    }

    /** Clears the one pair left, at (0, 0) and (2, 0), with the cursor at (0, 0). */
    private void clearLastPair() throws Exception {
        // '5' selects (0, 0), two '6' presses move the cursor right, and '5' joins it with (2, 0).
        // Event 10 then brings up the result.
        this.arrange("1.1");
        this.game.press('5', '6', '6', '5');
        this.event(10, 1);
    }

    @Test
    public void welcomeBoxThenTheLeftSoftKeyBuildsAFullBoardOfTheLevelsKinds() throws Exception {
        this.newGame(2);
        assertEquals(4, this.screen.state);
        assertTrue(this.screen.welcomeButton.visible);
        assertNotNull(this.screen.bgImage);
        this.game.press('1');
        assertTrue(this.screen.welcomeShown);
        this.game.press(-6);
        assertFalse(this.screen.welcomeButton.visible);
        assertSame(this.screen.board.board, this.screen.grid);
        // Counts the cells of each kind, taking kinds to be below 256. Level choice 2 gives 20
        // kinds, each an even number of times, and no empty cell.
        int[] counts = new int[256];
        Arrays.stream(this.cells()).forEach(kind -> counts[kind]++);
        assertEquals(20, Arrays.stream(counts).filter(count -> count > 0).count());
        assertTrue(Arrays.stream(counts).allMatch(count -> count % 2 == 0));
        assertEquals(0, counts[LinkBoard.EMPTY_CELL]);
    }

    @Test
    public void cursorWrapsAndOnlyAnEqualPairWithAFreePathClears() throws Exception {
        this.play(0);
        // From (0, 0), LEFT and UP wrap to the last column and row, and '6' and '8' wrap back.
        this.game.press(this.key(Canvas.LEFT), this.key(Canvas.UP));
        assertEquals(LinkBoard.cols - 1, this.screen.cursorX);
        assertEquals(LinkBoard.rows - 1, this.screen.cursorY);
        this.game.press('6', '8');
        assertEquals(0, this.screen.cursorX);
        assertEquals(0, this.screen.cursorY);
        // Column 0 holds 1, 5, 1, so the 1s are blocked by the 5 between them and by the 7s on
        // their right. The 3s in column 5 have two empty cells between them.
        this.arrange("17", "57", "17", "", "", ".....3", "", "", ".....3");
        // Choosing a 7 while a 1 is selected moves the selection to the 7.
        this.game.press('5', '6', '5');
        assertEquals(1, this.screen.board.selCol);
        // A blocked pair of 1s also just moves the selection, to (0, 2), and clears neither cell.
        this.game.press('4', '5', '8', '8', this.key(Canvas.FIRE));
        assertEquals(2, this.screen.board.selRow);
        assertEquals(1, this.screen.grid[0][0]);
        assertEquals(1, this.screen.grid[2][0]);
        // Choosing the selected cell again drops the selection.
        this.game.press('5');
        assertFalse(this.screen.board.hasSelection);
        this.game.press('6', '6', '6', '6', '6', '8', '8', '8', '5', '8', '8', '8', '5');
        assertEquals(LinkBoard.EMPTY_CELL, this.screen.grid[5][5]);
        assertEquals(LinkBoard.EMPTY_CELL, this.screen.grid[8][5]);
        // 170 is the 160 a game starts with plus 10 for the pair. The straight path marks four
        // cells, rows 5 to 8.
        assertEquals(170, this.screen.board.points);
        assertEquals(0, this.screen.elapsedTicks);
        assertTrue(this.screen.matchFound && this.screen.marksVisible);
        assertEquals(4, this.screen.board.pathLen);
        this.event(14, 1);
        assertFalse(this.screen.marksVisible);
    }

    @Test
    public void reorderCosts160PointsAndIsRefusedWhenThePointsAreShort() throws Exception {
        this.play(0);
        int[] before = this.cells();
        // The reorder permutes the same tiles and spends all 160 points. A second press, with 0
        // points left, changes nothing.
        this.game.press(-7);
        assertEquals(0, this.screen.board.points);
        int[] after = this.cells();
        assertFalse(Arrays.equals(before, after));
        Arrays.sort(before);
        int[] sorted = after.clone();
        Arrays.sort(sorted);
        assertArrayEquals(before, sorted);
        this.game.press(-7);
        assertEquals(0, this.screen.board.points);
        assertArrayEquals(after, this.cells());
    }

    @Test
    public void pauseMenuContinuesRestartsOrGoesBackToTheMenu() throws Exception {
        this.play(0);
        // The left soft key opens the pause menu and cancels events 10 and 15. '6' does not reach
        // the board until '5' continues and both events are scheduled again.
        this.game.press(-6);
        assertEquals(2, this.screen.playState);
        assertFalse(this.screen.events.containsKey(new Integer(10)));
        assertFalse(this.screen.events.containsKey(new Integer(15)));
        this.game.press('6');
        assertEquals(0, this.screen.cursorX);
        this.game.press('5', '6');
        assertEquals(1, this.screen.playState);
        assertTrue(this.screen.events.containsKey(new Integer(10)));
        assertTrue(this.screen.events.containsKey(new Integer(15)));
        assertEquals(1, this.screen.cursorX);
        // The right soft key in the pause menu also continues.
        this.game.press(-6, -7);
        assertEquals(1, this.screen.playState);
        this.game.run(() -> this.screen.level = 3);
        // Restart, entry 1, sets the level back to 1 and shows the welcome box again.
        this.game.press(-6, '8', '5');
        assertEquals(1, this.screen.level);
        assertTrue(this.screen.welcomeShown);
        assertTrue(this.screen.welcomeButton.visible);
        // Dismiss, then pause, then UP wraps to entry 2, and the left soft key goes back to the
        // title menu, state 3.
        this.game.press(-6, -6, this.key(Canvas.UP), -6);
        assertEquals(3, this.screen.state);
        assertTrue(this.screen.menuScreen.active);
    }

    @Test
    public void winShowsItsBoxRaisesTheLevelAndSavesAScoreNotLowerThanTheStoredOne() throws Exception {
        this.play(0);
        this.clearLastPair();
        assertEquals(5, this.screen.state);
        assertTrue(this.screen.winButton.visible);
        // Winning with one pair raises the level from 1 to 2 and saves the 170 points as the
        // record.
        assertEquals(2, this.screen.level);
        assertEquals(170, this.screen.points);
        assertEquals("170", LinkBoard.loadRecord1());
        // '1' dismisses the result box and opens a new welcome box.
        this.game.press('1');
        assertEquals(4, this.screen.state);
        assertTrue(this.screen.welcomeButton.visible);
        assertFalse(this.screen.winButton.visible);
        // With 999 stored, the next win's 180 (the 170 carried over plus 10) leaves the record as
        // it is.
        this.screen.board.saveRecord1("999");
        this.game.press(-6);
        this.clearLastPair();
        assertEquals(3, this.screen.level);
        assertEquals(180, this.screen.points);
        assertEquals("999", LinkBoard.loadRecord1());
    }

    @Test
    public void lossAfterThirteenTicksResetsTheLevelAndTheTime() throws Exception {
        this.newGame(0);
        // These values are in place before '5' is pressed.
        this.game.run(() -> {
            this.screen.level = 4;
            this.screen.points = 300;
        });
        this.game.press('5');
        // Fourteen firings of event 15 followed by event 10 keep state 4. A fifteenth firing makes
        // event 10 show the loss box.
        this.event(15, 14);
        this.event(10, 1);
        assertEquals(4, this.screen.state);
        this.event(15, 1);
        this.event(10, 1);
        assertEquals(5, this.screen.state);
        assertTrue(this.screen.loseButton.visible);
        // A loss puts the level back to 1 and the points to 160, whatever they were before.
        assertEquals(1, this.screen.level);
        assertEquals(160, this.screen.points);
        this.game.press('1');
        assertEquals(4, this.screen.state);
        assertTrue(this.screen.welcomeButton.visible);
        assertFalse(this.screen.loseButton.visible);
    }
}
