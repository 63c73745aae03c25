package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Stub server (test code): draws the picture of a verify code as a small PNG, scales a served
 * picture as an image server does for a size suffix, and draws an address as a QR code (ZXing).
 */
final class Images {

    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    private Images() {
    }

    static byte[] png(String text) {
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < text.length() && i < 6; i++) {
            int digit = Character.digit(text.charAt(i), 10);
            int segments = digit < 0 ? 0x40 : SEGMENTS[digit];
            int x = 6 + i * 12;
            // seven segments a..g: top, top right, bottom right, bottom, bottom left, top left, middle
            if ((segments & 0x01) != 0) g.fillRect(x, 4, 8, 2);
            if ((segments & 0x02) != 0) g.fillRect(x + 7, 4, 2, 11);
            if ((segments & 0x04) != 0) g.fillRect(x + 7, 14, 2, 11);
            if ((segments & 0x08) != 0) g.fillRect(x, 23, 8, 2);
            if ((segments & 0x10) != 0) g.fillRect(x, 14, 2, 11);
            if ((segments & 0x20) != 0) g.fillRect(x, 4, 2, 11);
            if ((segments & 0x40) != 0) g.fillRect(x, 14, 8, 2);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The text as a QR code, a size x size PNG (black on white). */
    static byte[] qrCode(String text, int size) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The picture scaled to fit width x height (0: any) without enlarging it, in the given format
     * (jpg, png); null when the bytes are no picture.
     */
    static byte[] thumbnail(byte[] picture, int width, int height, String format) {
        try {
            BufferedImage source = ImageIO.read(new ByteArrayInputStream(picture));
            if (source == null) {
                return null;
            }
            double scale = Math.min(1, Math.min(width == 0 ? 1 : (double) width / source.getWidth(),
                    height == 0 ? 1 : (double) height / source.getHeight()));
            int w = Math.max(1, (int) Math.round(source.getWidth() * scale));
            int h = Math.max(1, (int) Math.round(source.getHeight() * scale));
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB); // JPEG has no alpha
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            g.drawImage(source, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format.equals("jpg") ? "jpeg" : format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
