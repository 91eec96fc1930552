/*
 * Draws text as line segments: each character is found in the alphabet string, mapped through
 * glyphMap to a glyph index, and drawn from that glyph's stroke list onto the static Graphics.
 * load reads the alphabet, glyph map and metrics from a resource; mode 0 takes widths and height
 * from the resource, while mode 1 derives them from the stroke table's extents. load must precede
 * measuring or drawing, and setGraphics must precede drawString. One slot past the last glyph is a
 * blank with a settable width, and every character missing from the alphabet maps to it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class StrokeFont {


    /**
     * Static, so it is shared by every font instance.
     */
    public static Graphics graphics;
    /**
     * Pen x position during drawString; after a call it holds the x just past the last character.
     */
    public int cursorX;

    /**
     * 0 reads the widths and height from the resource, and 1 derives them from glyphStrokes.
     */
    public int mode;

    public String alphabet;
    /**
     * Advance width per glyph index, plus one final entry for the blank slot.
     */
    public int[] advances;
    public int baseline;
    public int height;
    public int letterSpacing;
    public int padding;

    /**
     * Maps an alphabet position to a glyph index; its last entry, at missingIndex, maps to the
     * blank slot.
     */
    public int[] glyphMap;

    /**
     * Equals the alphabet length, so it is the glyphMap slot used for characters not found in the
     * alphabet.
     */
    public int missingIndex;
    /**
     * Set to the glyph count; drawString draws no strokes for this index, only advancing.
     */
    private int blankIndex;

    /**
     * Initial advance of the blank slot; setBlankWidth replaces it.
     */
    private int missingWidth = 6;

    // Line segments per glyph: x1,y1, x2,y2 pairs
    public static final byte[][] glyphStrokes = new byte[][] {

        { 0,4, 0,1, 1,0, 2,0, 3,1, 3,4, 1,3, 2,3 },
        { 0,0, 2,0, 0,1, 0,4, 1,4, 2,4, 3,3, 3,3, 1,2, 2,2 },
        { 0,0, 0,4, 1,0, 2,0, 1,2, 2,2, 1,4, 2,4, 3,1, 3,1, 3,3, 3,3 },
        { 0,0, 0,4, 1,0, 3,0 },
        { 1,1, 1,3, 2,0, 4,0, 4,1, 4,3, 0,4, 5,4 },
        { 0,0, 2,0, 0,1, 0,4, 1,2, 2,2, 1,4, 2,4 },
        { 0,0, 0,1, 0,3, 0,4, 2,0, 2,4, 4,0, 4,1, 4,3, 4,4, 1,2, 3,2 },
        { 0,0, 2,0, 3,1, 3,1, 1,2, 2,2, 3,3, 3,3, 0,4, 2,4 },
        { 0,0, 0,4, 3,0, 3,4, 1,3, 2,2 },
        { 0,0, 0,4, 3,0, 3,4, 1,3, 2,2, 1,0, 1,0 },
        { 0,0, 0,4, 1,2, 3,0, 2,3, 3,4 },
        { 0,1, 0,4, 1,0, 3,0, 3,1, 3,4 },
        { 0,0, 0,4, 1,1, 2,2, 3,1, 4,0, 4,1, 4,4 },
        { 0,0, 0,4, 1,3, 2,3, 3,0, 3,4 },
        { 1,0, 3,0, 4,1, 4,3, 1,4, 3,4, 0,1, 0,3 },
        { 0,0, 0,4, 1,0, 3,0, 3,1, 3,4 },
        { 0,0, 0,4, 1,0, 2,0, 3,1, 3,2, 1,3, 2,3 },
        { 1,0, 3,0, 0,1, 0,3, 1,4, 3,4 },
        { 0,0, 4,0, 2,1, 2,4 },
        { 0,0, 0,1, 1,2, 2,2, 3,0, 3,3, 0,4, 2,4 },
        { 1,0, 3,0, 0,1, 0,2, 4,1, 4,2, 1,3, 3,3, 2,1, 2,4 },
        { 0,0, 0,1, 0,3, 0,4, 3,0, 3,1, 3,3, 3,4, 1,2, 2,2 },
        { 0,0, 0,4, 3,0, 3,3, 1,4, 4,4, 4,5, 4,5 },
        { 0,0, 0,2, 1,3, 2,3, 3,0, 3,4 },
        { 0,0, 0,4, 4,0, 4,4, 1,4, 3,4, 2,2, 2,3 },
        { 0,0, 0,4, 4,0, 4,4, 1,4, 3,4, 2,2, 2,3, 5,4, 5,5 },
        { 0,0, 1,0, 1,1, 3,1, 4,2, 4,3, 1,4, 3,4, 1,2, 1,3 },
        { 0,0, 0,4, 1,1, 1,1, 1,4, 1,4, 2,2, 2,3, 4,0, 4,4 },
        { 0,0, 0,4, 1,1, 2,1, 3,2, 3,3, 1,4, 2,4 },
        { 0,0, 2,0, 3,1, 3,3, 1,2, 2,2, 0,4, 2,4 },
        { 0,0, 0,4, 1,2, 1,2, 2,1, 2,3, 3,0, 4,0, 5,1, 5,3, 3,4, 4,4 },
        { 1,0, 3,0, 3,1, 3,4, 2,3, 2,3, 0,1, 1,4 },
        { 0,0, 0,4, 1,0, 2,0, 3,1, 3,3, 1,4, 2,4 },
        { 0,0, 0,4, 1,0, 3,0, 1,2, 1,2 },
        { 1,0, 3,0, 0,1, 0,3, 1,4, 3,4, 3,2, 3,3, 2,2, 2,2 },
        { 0,0, 0,4 },
        { 3,0, 3,3, 1,4, 2,4, 0,3, 0,3 },
        { 0,0, 0,4, 1,4, 3,4 },
        { 0,0, 0,4, 3,0, 3,4, 1,2, 2,3 },
        { 1,0, 3,0, 4,1, 4,3, 1,4, 3,4, 0,1, 0,3, 3,3, 4,4 },
        { 0,0, 0,4, 1,0, 2,0, 3,1, 3,1, 1,2, 2,2, 2,3, 3,4 },
        { 1,0, 3,0, 0,1, 0,1, 1,2, 2,2, 3,3, 3,3, 0,4, 2,4 },
        { 0,0, 0,3, 3,0, 3,3, 1,4, 2,4 },
        { 0,0, 2,4, 4,0, 2,4 },
        { 0,0, 0,2, 1,3, 1,4, 2,2, 2,2, 3,3, 3,4, 4,0, 4,2 },
        { 0,0, 2,2, 4,0, 3,1, 2,3, 2,4 },
        { 0,0, 3,0, 0,3, 3,1, 0,4, 3,4 },
        { 1,1, 1,3, 0,2, 2,2 },
        { 0,2, 2,2 },
        { 1,0, 1,2, 1,2, 1,4 },
        { 2,0, 0,4 },
        { 0,0, 2,4 },
        { 0,0, 0,1 },
        { 0,0, 0,1, 2,0, 2,1 },
        { 1,0, 1,0, 0,1, 0,3, 1,4, 1,4 },
        { 0,0, 0,0, 1,1, 1,3, 0,4, 0,4 },
        { 5,0, 0,5, 1,0, 5,4, 0,1, 4,5 },
        { 1,1, 1,1, 1,4, 1,4 },
        { 1,1, 1,1, 1,4, 0,5 },
        { 1,4, 1,4 },
        { 1,4, 0,5,  },
        { 1,0, 2,0, 3,1, 3,1, 1,2, 2,2, 1,4, 1,4 },
        { 1,0, 1,2, 1,4, 1,4 },
        { 1,0, 3,0, 0,1, 0,3, 1,4, 3,4, 4,1, 4,3 },
        { 0,1, 0,1, 1,0, 1,4 },
        { 0,0, 2,0, 3,1, 0,3, 0,4, 3,4 },
        { 0,0, 2,0, 3,1, 3,1, 1,2, 2,2, 3,3, 3,3, 0,4, 2,4 },
        { 0,0, 0,2, 1,3, 2,3, 3,0, 3,4 },
        { 0,0, 3,0, 0,1, 0,2, 1,2, 2,2, 3,3, 3,3, 0,4, 2,4 },
        { 1,0, 3,0, 0,1, 0,3, 1,4, 3,4, 4,3, 4,3, 1,2, 3,2 },
        { 0,0, 3,0, 3,1, 0,4 },
        { 1,0, 3,0, 1,2, 3,2, 1,4, 3,4, 0,1, 0,1, 0,3, 0,3, 4,1, 4,1, 4,3, 4,3 },
        { 1,0, 3,0, 1,2, 4,2, 1,4, 3,4, 0,1, 0,1, 4,1, 4,1, 4,3, 4,3 },

    };

    /**
     * Only 1 selects mode 1; any other value, negative ones included, falls through to mode 0.
     */
    public StrokeFont(int iMode)  {
        switch (iMode) {
            default:
            case 0:
                mode = 0;
                break;
            case 1:
                mode = 1;
                break;
            
        }
    }

    /**
     * readFont catches its own IOException, so a truncated resource leaves the fields partly
     * filled and the stream is still closed here.
     */
    public final void load(String resourceName){
          DataInputStream diStream =  new DataInputStream(getClass().getResourceAsStream(resourceName));   
          readFont(diStream);
          try {
          	diStream.close();
          } catch (IOException e) {
          	e.printStackTrace();
          }
    }
    
    /**
     * Both layouts start with a UTF alphabet and then one short glyph index per alphabet
     * character.
     */
    private void readFont(DataInputStream diStream) {
        try {
            short charCount;
            int i;
            switch (mode) {
                case 0:
                    alphabet = diStream.readUTF();
                    missingIndex = alphabet.length();
                    glyphMap = new int[missingIndex + 1];

                    // Read glyph map
                    for (i = 0; i < missingIndex; i++)
                        glyphMap[i] = diStream.readShort();

                    // Mode 0 then holds a skipped byte, height, a short glyph count, baseline,
                    // another skipped byte and one width byte per glyph.
                    diStream.readByte(); // unused
                    height = diStream.readByte();
                    charCount = diStream.readShort();
                    baseline = diStream.readByte();
                    diStream.readByte(); // unused

                    // Read width table
                    advances = new int[charCount + 1];
                    for (i = 0; i < charCount; i++)
                        advances[i] = diStream.readByte();
                    advances[charCount] = missingWidth;
                    blankIndex = charCount;
                    glyphMap[missingIndex] = blankIndex;

                    break;
                default:
                    alphabet = diStream.readUTF();

                    missingIndex = alphabet.length();
                    glyphMap = new int[missingIndex + 1];

                    // Read glyph map
                    for (i = 0; i < missingIndex; i++)
                        glyphMap[i] = diStream.readShort();

                    // Here only the glyph count follows the map; widths and height come from
                    // glyphStrokes instead.
                    charCount = diStream.readShort();
                    advances = new int[charCount + 1];

                    // Derive widths and height from the stroke tables
                    int w, h;
                    h = 0;
                    byte strk[];

                    // advances[i] is written for each stroke-table glyph, so the glyph count read
                    // above must be at least glyphStrokes.length; any extra entries below the
                    // blank slot stay 0.
                    for (i = 0; i < glyphStrokes.length; i++) {
                        w = 0;
                        strk = glyphStrokes[i];
                        // A step of 2 visits every x,y point, both segment ends included. Example:
                        // a glyph whose largest x is 3 gets advance 4.
                        for (int j = 0; j < strk.length; j += 2) {
                            if ( w < strk[j])
                                w = strk[j];
                            if ( h < strk[j+1])
                            h = strk[j+1];
                        }
                        advances[i] = w+1;
                    }
                    // One height serves every glyph: the largest y over the whole table plus 1, so
                    // a tallest y of 5 gives height 6.
                    h +=1;
                    height = h;

                    advances[charCount] = missingWidth;
                    blankIndex = charCount;
                    glyphMap[missingIndex] = blankIndex;

                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only by drawString's vertical anchoring.
     */
    private int getLineHeight() {
        return height + padding;
    }

    public static final void setGraphics(Graphics g) {
        graphics = g;
    }


    /**
     * Adds letterSpacing once per character, including after the last one. Example: two characters
     * with advances 4 and 5 and a letterSpacing of 1 give 2 + 4 + 5 = 11.
     */
    private int measureWidth(String s) {
        int index;
        int len = s.length();

        // Account extra columns between chars
        int width = len * letterSpacing;

        for (int i = 0; i < len; i++) {
            index = alphabet.indexOf(s.charAt(i));
            if (index < 0)
                index = missingIndex;
            width += advances[glyphMap[index]];
        }

        return width;
    }

    public final void drawString(String s, int xpos, int y, int anchor) {
        
        cursorX = xpos;

        // y is the top of the glyph box. BOTTOM raises it by the full line height and VCENTER by
        // half, so with height 5 and padding 1, VCENTER at y 20 draws from 17.
        if ((anchor & Graphics.BOTTOM) != 0)
            y -= getLineHeight();
        else if ((anchor & Graphics.VCENTER) != 0)
            y -= getLineHeight() >> 1;

        // HCENTER uses integer division, so an odd width leaves one extra column to the right.
        if ((anchor & Graphics.HCENTER) != 0) {
            cursorX -= measureWidth(s)/2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            cursorX -= measureWidth(s);
        }

        int len = s.length();
        int glyphIndex;
        byte strk[];
        for (int i = 0; i < len; i++) {
            // indexOf returns the first match, so a character repeated in the alphabet always uses
            // its first glyph mapping.
            int idx = alphabet.indexOf(s.charAt(i));
            // Characters outside the alphabet use the fallback glyph
            if(idx < 0)
                idx = missingIndex;

            glyphIndex = glyphMap[idx];
            // The blank glyph has no stroke entry to read, so it is skipped and only advances the
            // cursor.
            if (glyphIndex != blankIndex) {
                strk = glyphStrokes[glyphIndex];
                // Each four bytes form one segment at unscaled pixel offsets from the cursor, and
                // equal endpoints draw a single pixel.
                for (int k = 0; k < strk.length; k += 4)
                    graphics.drawLine(cursorX+strk[k], y+strk[k+1], cursorX+strk[k+2], y+strk[k+3]);
            }

            // Summed over the string, this moves cursorX by exactly measureWidth(s).
            cursorX += advances[glyphIndex] + letterSpacing;
        }
    }

    /**
     * Resizes the blank slot, which every character outside the alphabet uses; load must run
     * first, since advances is created there.
     */
    public final void setBlankWidth(int width) {
        advances[blankIndex] = width;
    }

}
