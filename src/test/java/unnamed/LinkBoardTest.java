/*
 * Checks the pairing rules on a bare LinkBoard with no canvas. Each board is walled with kind 9
 * outside the given lines, so paths can run only through the '.' cells. joins requires the first
 * select to return 0 and the second to return 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The board's rules: which pairs join, and what a selection does. */
public class LinkBoardTest {

    /** Sets the cells from the lines, '.' for an empty cell, and every cell beyond them to beyond. */
    static void fill(int[][] cells, char beyond, String... lines) {
        for (int y = 0; y < LinkBoard.rows; y++) {
            for (int x = 0; x < LinkBoard.cols; x++) {
                // Lines may be shorter than the board, and the rest gets the beyond character.
                char c = y < lines.length && x < lines[y].length() ? lines[y].charAt(x) : beyond;
                cells[y][x] = c == '.' ? LinkBoard.EMPTY_CELL : c - '0';
            }
        }
    }

    /** A board walled with kind 9 but where the lines say. */
    private static LinkBoard board(String... lines) {
        LinkBoard board = new LinkBoard(1, 160);
        fill(board.board, '9', lines);
        return board;
    }

    private static boolean joins(LinkBoard board, int x1, int y1, int x2, int y2) {
        assertEquals(0, board.select(x1, y1));
        return board.select(x2, y2) == 2;
    }

    @Test
    public void straightLinesJoinOverEmptyCellsOnly() {
        assertTrue(joins(board("1..1"), 0, 0, 3, 0));
        assertTrue(joins(board("1", ".", ".", "1"), 0, 0, 0, 3));
        assertFalse(joins(board("1.31"), 0, 0, 3, 0));
        // Adjacent equal cells join, in either order of selection.
        assertTrue(joins(board("11"), 1, 0, 0, 0));
    }

    @Test
    public void oneTurnJoinsAroundItsCornerOnly() {
        LinkBoard board = board("1..", "99.", "991");
        assertTrue(joins(board, 0, 0, 2, 2));
        // The path has five cells: (0, 0), (1, 0), the corner (2, 0), (2, 1) and (2, 2).
        assertEquals(5, board.pathLen);
        assertTrue(joins(board("1", "..1"), 2, 1, 0, 0));
        assertFalse(joins(board("1..", "999", "991"), 0, 0, 2, 2));
        // The cells marked are the L's alone, not those of a line searched before it from column 0.
        LinkBoard marked = board(".1", "..", "..", "9.", "1.");
        // The L through (0, 0) is blocked by the 9 at (0, 3), so the path turns at (1, 4). That
        // gives six cells, with the corner fifth.
        assertTrue(joins(marked, 1, 0, 0, 4));
        assertEquals(6, marked.pathLen);
        assertEquals(1, marked.pathCols[4]);
        assertEquals(4, marked.pathRows[4]);
    }

    @Test
    public void twoTurnsJoinButThreeDoNot() {
        assertTrue(joins(board("1.9", "9.9", "9.1"), 0, 0, 2, 2));
        LinkBoard around = board("191", "...");
        assertTrue(joins(around, 0, 0, 2, 0));
        // The path goes down to row 1, across and back up: five cells around the 9.
        assertEquals(5, around.pathLen);
        assertTrue(joins(board("9.1", "9.9", "1.9"), 0, 2, 2, 0));
        // Going around outside the board's left edge would need only two turns, yet the pair is
        // refused. Inside the board it takes three.
        assertFalse(joins(board("1..", "99.", "...", "199"), 0, 0, 0, 3));
        assertFalse(joins(board("1.9", "9.9", "919"), 0, 0, 2, 2));
    }

    @Test
    public void selectionMovesToAnotherKindOrBlockedPairAndDropsOnItself() {
        LinkBoard board = board("1.2.1", "99999");
        // Selecting an empty cell neither starts nor drops a selection, and selecting the selected
        // cell drops it.
        assertEquals(0, board.select(1, 0));
        assertFalse(board.hasSelection);
        assertEquals(0, board.select(0, 0));
        assertEquals(0, board.select(1, 0));
        assertTrue(board.hasSelection);
        assertEquals(0, board.select(0, 0));
        assertFalse(board.hasSelection);
        board.select(0, 0);
        // A cell of a different kind moves the selection and returns 1.
        assertEquals(1, board.select(2, 0));
        assertEquals(2, board.selCol);
        assertEquals(1, board.select(4, 0));
        assertEquals(4, board.selCol);
        board.board[0][2] = LinkBoard.EMPTY_CELL;
        // While pairMatched is set, even a free pair of 1s only moves the selection.
        board.pairMatched = true;
        assertEquals(1, board.select(0, 0));
        board.pairMatched = false;
        assertEquals(2, board.select(4, 0));
        assertFalse(board.hasSelection);
        // Once the 2 is cleared, the join's line runs from column 0 to column 4 across it.
        assertEquals(4, board.lineEndCol);
        assertEquals(0, board.lineStartCol);
    }
}
