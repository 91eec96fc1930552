/*
 * Drives the game screen inside a headless MIDP emulator with a record store kept in memory. The
 * tests press keys and set the chain directly to check the screens, drops, line removal, game over
 * and the saved record. Each test starts a fresh MIDlet and waits for its display before reading
 * the screen.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import Container.GameMIDlet;

public class GameScreenTest {

	GameMIDlet midlet;
	GameScreen game;

	@Before
	public void start() throws Exception {
		Headless.main(new String[]{ "--usesystemclassloader", "--rms", "memory", "Container.GameMIDlet" });
		midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		// Waits up to about two seconds for the MIDlet to show a screen.
		for (int i = 0; i < 200 && (midlet.display == null || midlet.display.getCurrent() == null); i++)
			Thread.sleep(10);
		game = midlet.mainGame;
	}

	void key(int action) {
		// Keys are sent by game action, so the tests do not depend on a device's key codes.
		game.keyPressed(game.getKeyCode(action));
	}

	void paint() {
		game.paint(Image.createImage(game.getWidth(), game.getHeight()).getGraphics());
	}

	/**
	 * Replaces the start of the chain and sets the ball and corner for the next drop; old cells
	 * beyond count are never read by the game.
	 */
	void setUp(int[] cells, int nextBall, int corner) {
		System.arraycopy(cells, 0, game.cells, 0, cells.length);
		game.count = cells.length;
		game.nextBall = nextBall;
		game.corner = corner;
	}

	@Test
	public void startsOnTheRulesScreenWithItsResources() {
		assertSame(game, midlet.display.getCurrent());
		assertSame(game, midlet.currentGame);
		assertEquals(1, game.gameMode);
		assertEquals(5, game.font.glyphMap[game.font.alphabet.indexOf('ё')]);
		assertEquals(10000, game.sinCos.cos((short) 0));
		assertEquals(168, game.background.getWidth());
		paint();
	}

	@Test
	public void dropsAtTwoCornersShiftTheChainAlongTheSpiral() {
		key(Canvas.FIRE);
		assertEquals(2, game.gameMode);
		setUp(new int[]{ 0, 1, 2, 3, 0, 1, 2, 3 }, 4, 0);
		// LEFT and then two RIGHTs leave corner 1, so the first ball goes to position 6; after
		// LEFT back to corner 0, the second goes to the front and shifts all the others.
		key(Canvas.LEFT);
		key(Canvas.RIGHT);
		key(Canvas.RIGHT);
		key(Canvas.FIRE);
		game.nextBall = 4;
		key(Canvas.LEFT);
		key(Canvas.FIRE);
		assertArrayEquals(new int[]{ 4, 0, 1, 2, 3, 0, 1, 4, 2, 3 }, java.util.Arrays.copyOf(game.cells, 10));
		assertEquals(10, game.count);
		assertEquals(0, game.score);
		paint();
	}

	@Test
	public void runsInRowsAndColumnsVanishAndTheChainClosesUp() {
		game.gameMode = 2;
		setUp(new int[]{ 0, 0 }, 0, 2); // an empty corner: the ball rolls back to position 2
		game.drop();
		assertEquals(0, game.count);
		assertEquals(3, game.score);
		setUp(new int[]{ 1, 2, 1, 2, 1, 2, 3, 3 }, 3, 1); // positions 6, 7, 8 stand in the right column
		game.drop();
		assertEquals(6, game.count);
		assertEquals(6, game.score);
		setUp(new int[]{ 0, 1, 3, 3, 2, 2, 3, 4 }, 2, 1); // 2 2 2 vanish, then 3 3 3 meet
		game.drop();
		assertArrayEquals(new int[]{ 0, 1, 4 }, java.util.Arrays.copyOf(game.cells, game.count));
		assertEquals(12, game.score);
	}

	@Test
	public void aFullFieldLosesTheGame() {
		int[] full = new int[GameScreen.CELLS];
		for (int i = 0; i < full.length; i++) // no two neighbours alike in a row or a column
			full[i] = (game.spiral[i] / GameScreen.SIZE + 2 * (game.spiral[i] % GameScreen.SIZE)) % 5;
		for (int best = 0; best < 2; best++) {
			game.gameMode = 2;
			game.score = 1;
			game.bestScore = best;
			// Taking out the first ball and dropping it at corner 0 refills the field exactly; a
			// score of 1 beats a best of 0 but not a best of 1.
			setUp(java.util.Arrays.copyOfRange(full, 1, full.length), full[0], 0);
			game.drop();
			assertEquals(GameScreen.CELLS, game.count);
			assertEquals(best == 0 ? 3 : 0, game.gameMode);
		}
		// From help, one key shows the rules, and the next starts a new game because the field is
		// full.
		key(Canvas.FIRE);
		key(Canvas.FIRE);
		assertEquals(2, game.gameMode);
		assertEquals(0, game.count);
		assertEquals(0, game.score);
	}

	@Test
	public void aNewRecordIsTypedAndKept() {
		game.gameMode = 3;
		game.score = 7;
		game.name = GameTexts.getLabel(4);
		key(Canvas.DOWN);
		assertEquals(3, game.gameMode);
		game.keyPressed('П');
		game.keyPressed('e');
		game.keyPressed('#');
		game.keyPressed('7');
		paint();
		key(Canvas.UP);
		assertEquals("Пe", game.name);
		key(Canvas.DOWN);
		assertEquals(0, game.gameMode);
		// The init of a second screen reads the record back from the store, showing that the save
		// was kept.
		GameScreen again = new GameScreen(midlet);
		again.init();
		assertEquals(7, again.bestScore);
		assertEquals("Пe", again.bestName);
	}

	@Test
	public void helpIsShownByTheLeftSoftKeyAndLeftByAnyKey() {
		key(Canvas.FIRE);
		game.keyPressed(-6);
		assertEquals(0, game.gameMode);
		paint();
		key(Canvas.FIRE);
		assertEquals(1, game.gameMode);
	}

	@Test
	public void aPausedGameContinuesAfterAKey() {
		key(Canvas.FIRE);
		game.nextBall = 3;
		key(Canvas.FIRE);
		// Pausing shows the rules, and the next key resumes play with the one dropped ball kept.
		midlet.pauseApp();
		assertEquals(1, game.gameMode);
		key(Canvas.FIRE);
		assertEquals(2, game.gameMode);
		assertEquals(1, game.count);
		assertEquals(3, game.cells[0]);
	}

	@Test
	public void theRightSoftKeyQuits() {
		game.keyPressed(-7);
		// Quitting makes the emulator stop treating this MIDlet as the current one.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
