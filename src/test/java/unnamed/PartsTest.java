/*
 * Tests the game's helper parts on their own: the sine and cosine table, the anchoring and glyph
 * drawing of the stroke font, and the masked block reader.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class PartsTest {

	@Test
	public void sinCosCoverAllQuadrantsAndNegativeAngles() {
		// Angles are in degrees and results are scaled by 10000; negative angles and angles past
		// 180 follow the usual signs, so sin(-30) is -5000 and cos(-300) equals cos(60).
		SinCosTable t = new SinCosTable();
		assertEquals(5000, t.sin((short) 30));
		assertEquals(8660, t.sin((short) 120));
		assertEquals(-5000, t.sin((short) 210));
		assertEquals(-8660, t.sin((short) 300));
		assertEquals(-5000, t.sin((short) -30));
		assertEquals(5000, t.cos((short) 60));
		assertEquals(-5000, t.cos((short) 120));
		assertEquals(-8660, t.cos((short) 210));
		assertEquals(5000, t.cos((short) -300));
	}

	/**
	 * A Graphics stub that counts drawn lines and keeps the smallest x and y they reach, so a test
	 * can find where text landed without a screen.
	 */
	static class Lines extends Graphics {
		int count, minX, minY;

		public void drawLine(int x1, int y1, int x2, int y2) {
			// The first line sets both minimums and later lines can only lower them; count rises
			// once per line, after both checks have read it.
			minX = count == 0 ? Math.min(x1, x2) : Math.min(minX, Math.min(x1, x2));
			minY = count++ == 0 ? Math.min(y1, y2) : Math.min(minY, Math.min(y1, y2));
		}
	}

	/**
	 * Draws s at (100, 50) through the stub with the given anchor.
	 */
	Lines draw(StrokeFont font, String s, int anchor) {
		Lines g = new Lines();
		StrokeFont.setGraphics(g);
		font.drawString(s, 100, 50, anchor);
		return g;
	}

	@Test
	public void strokeFontAnchorsMoveByMeasuredSize() {
		StrokeFont font = new StrokeFont(1);
		font.load("/strokefont.bin");
		// "Т" is glyph 18, 5 columns wide; the glyphs are 6 rows high
		assertEquals(100, draw(font, "Тт", Graphics.TOP | Graphics.LEFT).minX);
		// Two glyphs 5 columns wide measure 10, so centring moves the text 5 to the left and right
		// anchoring moves it 10; bottom anchoring lifts it by the 6-row height.
		assertEquals(95, draw(font, "Тт", Graphics.TOP | Graphics.HCENTER).minX);
		assertEquals(90, draw(font, "Тт", Graphics.TOP | Graphics.RIGHT).minX);
		assertEquals(44, draw(font, "Тт", Graphics.BOTTOM | Graphics.LEFT).minY);
		// These two characters draw no lines yet still move the cursor on to 112.
		assertEquals(0, draw(font, " [", Graphics.TOP | Graphics.LEFT).count);
		assertEquals(112, font.cursorX);
	}

	@Test
	public void strokeFontInModeZeroDrawsGlyphZeroAndBlanksTheRest() {
		StrokeFont font = new StrokeFont(0);
		font.load("/mode0.bin"); // "AB" on glyphs 0 and 1, widths read for all 73 glyphs
		assertEquals(4, draw(font, "A", Graphics.TOP | Graphics.LEFT).count);
		assertEquals(0, draw(font, "?", Graphics.TOP | Graphics.LEFT).count);
		assertEquals(106, font.cursorX);
	}

	@Test
	public void streamReaderUnmasksBlocksInTurn() {
		// Blocks come out in file order, each unmasked with the same key, until close ends the
		// read.
		StreamReader.open("/two.pak", (byte) 0x33, getClass());
		assertArrayEquals(new byte[]{ 1, 2 }, StreamReader.readBlock());
		assertArrayEquals(new byte[]{ 3, 4, 5 }, StreamReader.readBlock());
		StreamReader.close();
	}
}
