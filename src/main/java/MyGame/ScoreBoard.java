/*
 * Keeps the current score and the best score in static fields shared by all instances, and draws
 * the score under a coin icon. `addScore` saves the best score to `Storage` each time it is
 * beaten. `loadHighScore` restores the best score from storage and sets the score back to zero at
 * the start of a game.
 */
package MyGame;

import javax.microedition.lcdui.Graphics;

public final class ScoreBoard
{
    private GameCanvas2 game;
    private static int score;
    private static int highScore;
    
    static {
        ScoreBoard.score = 0;
        ScoreBoard.highScore = 0;
    }
    
    public ScoreBoard(final GameCanvas2 game) {
        this.game = game;
    }
    
    public final void loadHighScore() {
        ScoreBoard.score = 0;
        final String value;
        if ((value = Storage.load("highScore").trim()) != null && !value.equals("")) {
            // A stored value that is not a number makes parseInt throw NumberFormatException.
            ScoreBoard.highScore = Integer.parseInt(value);
            return;
        }
        ScoreBoard.highScore = 0;
    }
    
    public final void drawScore(final Graphics graphics) {
        graphics.setColor(255, 0, 255);
        graphics.setFont(GameUtil.mediumFont);
        graphics.drawImage(this.game.playScreen.imageAssets.coinImage, 0, GameUtil.margin / 4, Graphics.TOP | Graphics.LEFT);
        // With anchor 0, MIDP places the "X" by its top-left corner.
        graphics.drawString("X", this.game.playScreen.imageAssets.coinImage.getWidth(), GameUtil.margin / 4 + this.game.playScreen.imageAssets.coinImage.getHeight() / 2, 0);
        // The digits are centred 1.5 coin widths from the left edge, level with the middle of the
        // coin.
        GameUtil.drawNumber("" + ScoreBoard.score, graphics, 3 * this.game.playScreen.imageAssets.coinImage.getWidth() / 2, GameUtil.margin / 4 + this.game.playScreen.imageAssets.coinImage.getHeight() / 2);
    }
    
    public static void addScore(final int points) {
        ScoreBoard.score += points;
        // Storage is written on every addition that sets a new best score, not just once at the
        // end of a game.
        if (ScoreBoard.score > ScoreBoard.highScore) {
            ScoreBoard.highScore = ScoreBoard.score;
            Storage.save("highScore", "" + ScoreBoard.highScore);
        }
    }
}
