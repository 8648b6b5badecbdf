/*
 * Global state and helpers shared by every screen. It holds screen metrics, fonts, colours, the
 * sound flag, the current loop state and shared images. `scaleImage` does bilinear resizing that
 * respects transparency. `loadImages` uses it to fit the images to the screen size. It needs
 * screenWidth, screenHeight and margin to be set first, and it must run before `drawNumber` can
 * paint from the digit strip.
 */
package MyGame;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameUtil
{
    public static Image buttonImage;
    public static Image backImage;
    public static Image fadeImage;
    public static Image adsImage;
    public static boolean soundOn;
    public static boolean pulseOn;
    public static int margin;
    public static int frameDelay;
    public static Font largeFont;
    public static Font mediumFont;
    public static Font smallFont;
    public static Font plainFont;
    public static int colorRed;
    public static int colorYellow;
    public static int colorWhite;
    public static int colorBlack;
    public static int screenWidth;
    public static int screenHeight;
    private static Sprite digitSprite;
    private static int digitCols;
    private static int digitRows;
    /**
     * Compared by GameLoop against the three STATE constants below, which select the menu, play or
     * loading branch.
     */
    public static int currentState;
    public static int STATE_MENU;
    public static int STATE_GAME;
    public static int STATE_LOADING;
    
    static {
        GameUtil.soundOn = true;
        GameUtil.pulseOn = true;
        GameUtil.largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        GameUtil.mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        GameUtil.smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        GameUtil.plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        GameUtil.colorRed = 16711680;
        GameUtil.colorYellow = 16776960;
        GameUtil.colorWhite = 16777215;
        GameUtil.colorBlack = 0;
        GameUtil.digitCols = 10;
        GameUtil.digitRows = 1;
        // The starting state equals STATE_LOADING, so the loop begins with the loading sequence.
        GameUtil.currentState = 2;
        GameUtil.STATE_MENU = 0;
        GameUtil.STATE_GAME = 1;
        GameUtil.STATE_LOADING = 2;
    }
    
    public static void toggleSound() {
        if (GameUtil.soundOn) {
            GameUtil.soundOn = false;
            return;
        }
        GameUtil.soundOn = true;
    }
    
    /**
     * Returns a value from min to max - 1. The remainder of `nextInt()` lies strictly between
     * -(max - min) and max - min, and negating a negative one makes it 0..range-1. For min 5 and
     * max 10, offsets run 0..4 and results 5..9. max must be greater than min, or the modulo
     * divides by zero.
     */
    public static int randomInRange(final int min, final int max) {
        int offset;
        if ((offset = new Random().nextInt() % (max - min)) < 0) {
            offset = -offset;
        }
        return min + offset;
    }
    
    public static void loadImages() {
        try {
            Image image;
            if (GameUtil.screenWidth < GameUtil.screenHeight) {
                // Each digit cell is 5% of the shorter screen side, and the strip has 10 cells in
                // one row. For width 240 that is 12 px per cell and 120×12 in total.
                image = scaleImage(Image.createImage("/reusable/numbers.png"), (int)(GameUtil.screenWidth * 0.05) * GameUtil.digitCols, (int)(GameUtil.screenWidth * 0.05) * GameUtil.digitRows);
                // The button is wide enough for twelve 'D's plus two more, and 1.5 small-font
                // lines tall.
                GameUtil.buttonImage = scaleImage(Image.createImage("/reusable/button.png"), GameUtil.smallFont.stringWidth("DDDDDDDDDDDD") + 2 * GameUtil.smallFont.stringWidth("D"), (int)(1.5 * GameUtil.smallFont.getHeight()));
                GameUtil.backImage = scaleImage(Image.createImage("/reusable/back.png"), GameUtil.margin, GameUtil.margin);
            }
            else {
                image = scaleImage(Image.createImage("/reusable/numbers.png"), (int)(GameUtil.screenHeight * 0.05) * GameUtil.digitCols, (int)(GameUtil.screenHeight * 0.05) * GameUtil.digitRows);
                GameUtil.buttonImage = scaleImage(Image.createImage("/reusable/button.png"), GameUtil.smallFont.stringWidth("DDDDDDDDDDDD") + 2 * GameUtil.smallFont.stringWidth("D"), (int)(1.5 * GameUtil.smallFont.getHeight()));
                GameUtil.backImage = scaleImage(Image.createImage("/reusable/back.png"), GameUtil.margin, GameUtil.margin);
            }
            GameUtil.adsImage = scaleImage(Image.createImage("/reusable/ads.png"), GameUtil.screenWidth - 2 * GameUtil.margin, GameUtil.margin);
            GameUtil.fadeImage = scaleImage(Image.createImage("/page2/fade.png"), GameUtil.screenWidth, GameUtil.screenHeight);
            // The sprite's frame size is the scaled strip divided into digitCols by digitRows
            // cells, so frame n shows digit n.
            GameUtil.digitSprite = new Sprite(image, image.getWidth() / GameUtil.digitCols, image.getHeight() / GameUtil.digitRows);
        }
        catch (IOException ex) {}
    }
    
    // Bilinear, alpha-weighted resize; source coordinates are kept in 4-bit fixed point.
    public static Image scaleImage(final Image image, final int newWidth, final int newHeight) {
        final int[] srcPixels = new int[image.getHeight() * image.getWidth()];
        image.getRGB(srcPixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        final int[] dstPixels = new int[newWidth * newHeight];
        final int width = image.getWidth();
        int[] srcX = new int[newWidth];
        final int maxX = width - 1 << 4;
        for (int i = 0; i < newWidth; ++i) {
            // Maps the centre of each output pixel onto the source. The result is 16 × ((i + 0.5)
            // × width / newWidth − 0.5). For a width of 4 scaled to 8: i = 1 gives 4, which is
            // pixel 0 at 4/16, and i = 0 gives −4, which is clamped to 0.
            srcX[i] = ((i << 1) + 1) * width << 3;
            srcX[i] = srcX[i] / newWidth - 8;
            if (srcX[i] < 0) {
                srcX[i] = 0;
            }
            else if (srcX[i] > maxX) {
                // Clamping to (width − 1) × 16 leaves a fraction of zero at the right edge, so no
                // sample is taken past the last column.
                srcX[i] = maxX;
            }
        }
        final int height = image.getHeight();
        final int[] srcY = new int[newHeight];
        final int maxY = height - 1 << 4;
        for (int j = 0; j < newHeight; ++j) {
            srcY[j] = ((j << 1) + 1) * height << 3;
            srcY[j] = srcY[j] / newHeight - 8;
            if (srcY[j] < 0) {
                srcY[j] = 0;
            }
            else if (srcY[j] > maxY) {
                srcY[j] = maxY;
            }
        }
        final int[] xIndex = new int[2];
        final int[] yIndex = new int[2];
        final int[] yWeight = new int[2];
        final int[] xWeight = new int[2];
        for (int row = 0; row < newHeight; ++row) {
            yIndex[0] = srcY[row] >>> 4;
            yWeight[1] = srcY[row] & 0xF;
            yWeight[0] = 16 - yWeight[1];
            // With a zero fraction, both taps point at the same row. The second tap then has zero
            // weight and is skipped, so an edge row is never read past.
            yIndex[1] = (yWeight[1] == 0) ? yIndex[0] : (yIndex[0] + 1);
            for (int col = 0; col < newWidth; ++col) {
                xIndex[0] = srcX[col] >>> 4;
                xWeight[1] = srcX[col] & 0xF;
                xWeight[0] = 16 - xWeight[1];
                xIndex[1] = (xWeight[1] == 0) ? xIndex[0] : (xIndex[0] + 1);
                int weightSum = 0;
                int alphaSum = 0;
                int alpha = 0;
                int red = 0;
                int green = 0;
                int blue = 0;
                for (int dy = 0; dy < 2; ++dy) {
                    for (int dx = 0; dx < 2; ++dx) {
                        if (yWeight[dy] != 0 && xWeight[dx] != 0) {
                            // The four tap weights multiply the x and y sixteenths, so their total
                            // is always 256.
                            final int weight = xWeight[dx] * yWeight[dy];
                            weightSum += weight;
                            final int pixel;
                            final int pixelAlpha;
                            // Fully transparent taps still add to weightSum, which lowers the
                            // output alpha, but they add no colour. This keeps transparent areas
                            // from darkening the edges.
                            if ((pixelAlpha = (pixel = srcPixels[xIndex[dx] + yIndex[dy] * image.getWidth()]) >>> 24) != 0) {
                                final int alphaWeight = pixelAlpha * weight;
                                // The largest possible colour sum is 256 × 255 × 255, which stays
                                // well within int range.
                                alphaSum += alphaWeight;
                                final int r = pixel >>> 16 & 0xFF;
                                final int g = pixel >>> 8 & 0xFF;
                                final int b = pixel & 0xFF;
                                red += alphaWeight * r;
                                green += alphaWeight * g;
                                blue += alphaWeight * b;
                            }
                        }
                    }
                }
                // If every tap is transparent, the output pixel stays fully zero.
                if (alphaSum > 0) {
                    alpha = alphaSum / weightSum;
                    red /= alphaSum;
                    green /= alphaSum;
                    blue /= alphaSum;
                }
                dstPixels[col + row * newWidth] = alpha << 24 | red << 16 | green << 8 | blue;
            }
        }
        return Image.createRGBImage(dstPixels, newWidth, newHeight, true);
    }
    
    /**
     * `text` must contain only decimal digits, because any other character gives frame −1 and
     * Sprite.setFrame throws. The string is centred on x, with y as its top. For "42" with 12-px
     * digits, the digits are drawn at x − 12 and at x.
     */
    public static void drawNumber(final String text, final Graphics graphics, final int x, final int y) {
        final String digits = "0123456789";
        for (int i = 0; i < text.length(); ++i) {
            GameUtil.digitSprite.setFrame(digits.indexOf(text.charAt(i)));
            GameUtil.digitSprite.setPosition(x - text.length() * GameUtil.digitSprite.getWidth() / 2 + i * GameUtil.digitSprite.getWidth(), y);
            GameUtil.digitSprite.paint(graphics);
        }
    }
}
