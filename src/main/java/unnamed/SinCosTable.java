/*
 * Integer sine and cosine lookup that reads 90 shorts each from two resources covering 0..89
 * degrees, with getScale reporting 10000 as the scale. Other angles are folded onto those two
 * tables by quadrant symmetry.
 */
package unnamed;

import java.io.DataInputStream;

public final class SinCosTable {
  public short[] sinTable; // sine of 0..89 degrees, scaled
  public short[] cosTable; // cosine of 0..89 degrees, scaled

  public boolean loaded = true;

  public SinCosTable() {
	sinTable = new short[90];
	cosTable = new short[90];
	DataInputStream sTable = new DataInputStream(getClass().getResourceAsStream("/sincos/sin.int") );  
	DataInputStream cTable = new DataInputStream(getClass().getResourceAsStream("/sincos/cos.int") );  
	try {
	   for (int i = 0; i < 90; i++) {
		 sinTable[i] = sTable.readShort();
		 cosTable[i] = cTable.readShort();
	   }
	} catch (Exception e) {
		// After any read failure, loaded is false and sin and cos return 0 for every angle.
		loaded = false;
		System.out.println("Sincos is not av!!!");
	}
	try { sTable.close(); } catch (Exception e) {}
	try { cTable.close(); } catch (Exception e) {}
  }

  public static short getScale() {
    return 10000;
  }

  public final int sin(short degree) {
    if (loaded)
    {
       for (; degree < 0; degree += 360) ;
       for (; degree >= 360; degree -= 360) ;

       // Example: 200 degrees gives -sinTable[20], because sin(180+a) = -sin a, and -30 is first
       // raised to 330 and gives -cosTable[60].
       if (degree < 90)         return sinTable[(degree)];
       if (degree >= 90 && degree < 180)   return cosTable[(degree-90)];
       if (degree >= 180 && degree < 270)  return -sinTable[(degree-180)];
       if (degree >= 270)       return -cosTable[(degree-270)];
    }
    return 0;
  }
  public final int cos(short degree) {
    if (loaded)
    {
       for (; degree < 0; degree += 360) ;
       for (; degree >= 360; degree -= 360) ;
       if (degree < 90)         return cosTable[(degree)];
       if (degree >= 90 && degree < 180)   return -sinTable[(degree-90)];
       if (degree >= 180 && degree < 270)  return -cosTable[(degree-180)];
       // For 270..359 degrees, cos(270+a) = sin a, so the sine table is read directly.
       if (degree >= 270)       return sinTable[(degree-270)];
    }
    return 0;
  }
}
