/*
 * Tests start-up: a key press on the title screen enables music, and after frames run until state
 * 3 the menu is active with a started player; a menu built with music off has no player.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsOnTheMusicQuestionThenLoadsIntoTheMenuWithMusic() throws Exception {
        Game game = new Game();
        assertEquals(9999, game.screen.state);
        assertTrue(game.screen.titleScreen.active);
        game.press(-6);
        assertTrue(game.screen.musicEnabled);
        assertEquals(1, game.screen.state);
        // State 1 is not yet the menu, so frames are stepped until state 3 before the menu and
        // player are checked.
        game.framesUntil(() -> game.screen.state == 3);
        assertTrue(game.screen.menuScreen.active);
        assertEquals(Player.STARTED, game.screen.player.getState());
    }

    @Test
    public void withoutMusicTheMenuComesWithNoPlayer() throws Exception {
        Game game = Game.inMenu(false);
        assertFalse(game.screen.musicEnabled);
        assertTrue(game.screen.menuScreen.active);
        assertNull(game.screen.player);
    }
}
