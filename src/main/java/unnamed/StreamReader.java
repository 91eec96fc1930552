/*
 * Static reader for a resource laid out as an int count, that many int block sizes, then the
 * blocks' bytes, each XORed with one key byte. open must run first, then each readBlock returns
 * the next block in order, and close drops the stream and the size table. All state is static, so
 * only one resource can be read at a time.
 */
package unnamed;

import java.io.DataInputStream;

public final class StreamReader {
    public static DataInputStream inStream = null;
    public static int[] blockSizes = null;
    public static byte xorbyte = 0;
    public static int blockIndex = 0;

    public static void open( String resourceName, byte xorKey, Class ownerClass ) {
        xorbyte = xorKey;
        blockIndex = 0;
        try
        {
            inStream = new DataInputStream( ownerClass.getResourceAsStream( resourceName ) );
            blockSizes = new int[ inStream.readInt() ];
            for ( int i = 0; i < blockSizes.length; i++ )
                blockSizes[ i ] = inStream.readInt();
        }
        catch ( Exception e )
        {
        }
    }

    public static void close() {
        blockSizes = null;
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
        byte[] block = new byte[ blockSizes[ blockIndex ] ];
        try {
            for ( i = 0; i < block.length; i++ )
                block[ i ] = (byte) ( inStream.readByte() ^ xorbyte );
        }
        catch ( Exception e ) {
            System.out.println( "" + e );
         }
        // The index advances even when a read fails partway, so the bytes left unread in that
        // block stay zero.
        blockIndex += 1;
        return block;
    }
}
