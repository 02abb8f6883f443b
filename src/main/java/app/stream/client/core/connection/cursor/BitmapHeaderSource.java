package app.stream.client.core.connection.cursor;

/**
 * The 54-byte BMP file header for the host's raw cursor images: 32 x 32 pixels, 32 bits each
 * (4096 data bytes), rows bottom-up as BMP stores them.
 */
public class BitmapHeaderSource {
    private static final int WIDTH = 32;
    private static final int HEIGHT = 32;
    private static final int DATA_SIZE = WIDTH * HEIGHT * 4;
    private final byte[] header = new byte[54];

    public void init() {
        header[0] = 'B';
        header[1] = 'M';
        // 54 + 4096 = 4150 bytes.
        putInt(2, 54 + DATA_SIZE);      // file size
        putInt(10, 54);                 // offset of the pixel data
        putInt(14, 40);                 // BITMAPINFOHEADER size
        putInt(18, WIDTH);
        // A positive height means the rows are stored bottom-up.
        putInt(22, HEIGHT);
        header[26] = 1;                 // planes
        header[28] = 32;                // bits per pixel
        putInt(30, 0);                  // BI_RGB
        putInt(34, DATA_SIZE);
        putInt(38, 2835);               // 72 dpi
        putInt(42, 2835);
    }

    public byte[] getHeader() {
        // Returns the live array, not a copy; it holds the header only after init().
        return header;
    }

    /**
     * BMP stores values little-endian: 4150 (0x1036) becomes 0x36, 0x10, 0x00, 0x00.
     */
    private void putInt(int at, int value) {
        header[at] = (byte) value;
        header[at + 1] = (byte) (value >> 8);
        header[at + 2] = (byte) (value >> 16);
        header[at + 3] = (byte) (value >> 24);
    }
}
