package unnamed;

import java.io.DataInputStream;

public final class StreamReader {
    public static DataInputStream inStream = null;
    public static int[] sizeInBlock = null;
    public static byte xorbyte = 0;
    public static int indx = 0;

    public static void open( String resourceName, byte xorKey, Class ownerClass ) {
        xorbyte = xorKey;
        indx = 0;
        try
        {
            inStream = new DataInputStream( ownerClass.getResourceAsStream( resourceName ) );
            sizeInBlock = new int[ inStream.readInt() ];
            for ( int i = 0; i < sizeInBlock.length; i++ )
                sizeInBlock[ i ] = inStream.readInt();
        }
        catch ( Exception e )
        {
        }
    }

    public static void close() {
        sizeInBlock = null;
        try {
            inStream.close();
        }
        catch ( Exception e ) {
            System.out.println( "" + e );
         }
        inStream = null;
    }

    public static byte[] readBlock() {
        int i = 0;
        byte[] tBuff = new byte[ sizeInBlock[ indx ] ];
        try {
            for ( i = 0; i < tBuff.length; i++ )
                tBuff[ i ] = (byte) ( inStream.readByte() ^ xorbyte );
        }
        catch ( Exception e ) {
            System.out.println( "" + e );
         }
        indx += 1;
        return tBuff;
    }
}
