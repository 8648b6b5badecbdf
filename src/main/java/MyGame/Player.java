/*
 * Holds the player sprite's position and the pressed flag for PlayScreen. A pointer press jumps
 * the sprite to the touch point. Keypad keys set a static direction that move applies 10 px per
 * frame within the screen bounds. pressed is set by key -5 or a touch, and while it is true paint
 * collisions pop obstacles and collect items. createSprite needs imageAssets loaded first.
 */
package MyGame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Player {

  public Sprite sprite;
  private PlayScreen playScreen;
  private int posX;
  private int posY;
  public boolean pressed;
  /**
   * Static, so it is set by the static key handlers and shared by every Player.
   */
  private static int direction = 0;
  private static int LEFT = 10;
  private static int RIGHT = 30;
  private static int STOP = 40;
  private static int UP = 50;
  private static int DOWN = 60;

  public Player(PlayScreen playScreen) {
    this.playScreen = playScreen;
  }

  public final void createSprite() {
    try {
      sprite = new Sprite(playScreen.imageAssets.playerImage, playScreen.imageAssets.playerImage.getWidth(), playScreen.imageAssets.playerImage.getHeight());
    } catch (Exception e1) {
    }
  }

  public final void reset() {
    posX = GameUtil.screenWidth / 2;
    posY = GameUtil.screenHeight / 2;
    direction = STOP;
    pressed = false;
  }

  public final void paint(Graphics graphics) {
    sprite.setPosition(posX, posY);
    sprite.paint(graphics);
  }

  public final void onPointerPressed(int x, int y) {
    posX = x - sprite.getWidth() / 2;
    posY = y - sprite.getHeight() / 2;
    pressed = true;
  }

  public final void onPointerReleased() {
    pressed = false;
  }

  public final void onKeyPressed() {
    pressed = true;
  }

  public final void onKeyReleased() {
    pressed = false;
  }

  /**
   * Keypad 1, 2, 3 and 5 select left, up, right and down; other keys leave direction unchanged.
   */
  public static void setDirection(int key) {
    switch (key) {
    default:
      break;

    case Canvas.KEY_NUM1:
      direction = LEFT;
      break;

    case Canvas.KEY_NUM2:
      direction = UP;
      break;

    case Canvas.KEY_NUM3:
      direction = RIGHT;
      break;

    case Canvas.KEY_NUM5:
      direction = DOWN;
      break;
    }
  }

  public static void stop() {
    direction = STOP;
  }

  /**
   * Bounds are checked before each step, so the sprite can overshoot an edge by up to 9 px.
   */
  public final void move() {
    if (direction == RIGHT) {
      if (posX < GameUtil.screenWidth - sprite.getWidth()) {
        posX += 10;
      }
    } else if (direction == LEFT) {
      if (posX > 0) {
        posX -= 10;
      }
    } else if (direction == UP) {
      if (posY > 0) {
        posY -= 10;
      }
    } else if (direction == DOWN) {
      if (posY < GameUtil.screenHeight - sprite.getHeight()) {
        posY += 10;
      }
    }
  }
}
