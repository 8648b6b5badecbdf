/*
 * Runs one level of play. loadImages builds the scaled images and sprites. resetLevel places five
 * life icons, three rising obstacle stages and three falling items. Each frame, update advances
 * positions and timers, and paint draws the scene and resolves pops, bonus pickups and star
 * pickups against the player sprite. Key and pointer handlers drive the shared Player, dismiss the
 * help overlay, move focus onto a selectable button, and pause or leave the screen. The level ends
 * when five obstacles escape off the top or secondsLeft reaches zero. loadImages must run before
 * resetLevel, which reads sprite sizes it creates.
 */
package MyGame;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdBanner;

public final class PlayScreen {

  private GameCanvas2 canvas;
  private ScoreBoard scoreBoard;
  /**
   * True while gameplay is halted: set when state leaves 2 and when the level ends. update only
   * advances play while this is false.
   */
  private boolean transitioning;
  /**
   * Focus state stepped by changeState. resetLevel sets it to 2, which is plain play; a value
   * equal to buttonState highlights the button drawn by paintButton.
   */
  private int state = 0;
  private int buttonState = 3;
  private Image pauseImage;
  private Image missionImage;
  public Image timeImage;
  public Image lifeImage;
  public Image civilianImage;
  public Image levelUpImage;
  public Image starsImage;
  private Image barImage;
  private Image helpImage;
  private Image gameOverImage;
  /**
   * Frames counted after the level ends, before update switches the canvas to STATE_END.
   */
  private int endCounter;
  /**
   * Number of equal-width frames in the horizontal life strip. The strip is scaled to this many
   * frame widths, and each GameObject sprite slices it by the same count.
   */
  public static int lifeFrames = 8;
  private static int missionScale = 1;
  /**
   * starRows and starCols give the frame grid of the stars image; the image is scaled to one
   * margin per cell and FallingItem sprites slice it the same way.
   */
  public int starRows = 1;
  public int starCols = 4;
  private ImageHolder background;
  /**
   * The five life icons. update deactivates the one at index passedCount each time an obstacle
   * escapes.
   */
  public GameObject[] objects;
  public ImageAssets imageAssets;
  private StageSprites[] stages;
  public Player player;
  private ScorePanel scorePanel;
  public FallingItem[] fallingItems;
  /**
   * Static, so it is shared across PlayScreen instances; resetLevel zeroes it.
   */
  public static int passedCount;
  /**
   * Frames since the last one-second countdown tick.
   */
  private int elapsed;
  /**
   * While true the help image covers the screen, update skips gameplay, and pop and bonus
   * collisions are not checked.
   */
  private boolean helpVisible;

  /**
   * Creates every per-level object once; they are reused across levels and have no sprites until
   * loadImages runs.
   */
  public PlayScreen(GameCanvas2 canvas) {
    this.canvas = canvas;
    scoreBoard = new ScoreBoard(canvas);
    background = new ImageHolder();
    objects = new GameObject[5];
    imageAssets = new ImageAssets(this);
    player = new Player(this);
    scorePanel = new ScorePanel(this);
    fallingItems = new FallingItem[3];
    for (int i = 0; i < fallingItems.length; i++) {
      fallingItems[i] = new FallingItem(this);
    }
    for (int i = 0; i < objects.length; i++) {
      objects[i] = new GameObject(this);
    }
    stages = new StageSprites[3];
    for (int i = 0; i < stages.length; i++) {
      stages[i] = new StageSprites(this);
    }
  }

  /**
   * Steps focus: if state equals from it jumps to to, otherwise it moves by step. Example: from 2,
   * key -1 calls (1, 3, -1), which gives 1; pressing again gives 3, and -2 from 3 gives 1.
   */
  private void changeState(int from, int to, int step) {
    if (state == from) {
      state = to;
    } else {
      state += step;
    }
    // Music channel 1 plays only in state 2; any other state halts play through transitioning.
    if (state != 2) {
      transitioning = true;
      canvas.midlet.sound.stop(1);
    } else {
      transitioning = false;
      canvas.midlet.sound.play(1);
    }
    System.out.println(state);
  }

  public final void loadImages() {
    try {
      pauseImage = GameUtil.scaleImage(Image.createImage("/page3/play/pause.png"), GameUtil.margin, GameUtil.margin);
      // The mission icon is one eighth of the screen width wide, and its height is that width
      // times missionScale.
      missionImage = GameUtil.scaleImage(Image.createImage("/page3/play/mission.png"), (int) (GameUtil.screenWidth * 0.125), (int) (GameUtil.screenWidth * 0.125) * missionScale);
      civilianImage = GameUtil.scaleImage(Image.createImage("/page3/play/civilian.png"), GameUtil.margin, 3 * GameUtil.margin / 2);
      levelUpImage = GameUtil.scaleImage(Image.createImage("/page3/play/levelUp.png"), (int) (GameUtil.screenWidth * 0.8), (int) (GameUtil.screenHeight * 0.312));
      gameOverImage = GameUtil.scaleImage(Image.createImage("/page3/play/gameover.png"), GameUtil.screenWidth, GameUtil.screenHeight);

      barImage = GameUtil.scaleImage(Image.createImage("/page3/play/bar.png"), GameUtil.screenWidth, GameUtil.margin);
      // In portrait each life frame is 1/16 of the height, in landscape about 1/12 of the width.
      // Example: 240x320 gives 20 px frames and a 160 px strip; 320x240 gives 26 px frames and a
      // 208 px strip.
      if (GameUtil.screenHeight > GameUtil.screenWidth) {
        lifeImage = GameUtil.scaleImage(Image.createImage("/page3/play/life.png"), (int) (GameUtil.screenHeight * 0.0625) * lifeFrames, (int) (GameUtil.screenHeight * 0.0625));
        timeImage = GameUtil.scaleImage(Image.createImage("/page3/play/time.png"), GameUtil.margin, GameUtil.margin);
        starsImage = GameUtil.scaleImage(Image.createImage("/page3/play/stars.png"), GameUtil.margin * starCols, GameUtil.margin * starRows);
      } else {
        lifeImage = GameUtil.scaleImage(Image.createImage("/page3/play/life.png"), (int) (GameUtil.screenWidth * 0.08333333333333331) * lifeFrames, (int) (GameUtil.screenWidth * 0.08333333333333331));
        timeImage = GameUtil.scaleImage(Image.createImage("/page3/play/time.png"), GameUtil.margin, GameUtil.margin);
        starsImage = GameUtil.scaleImage(Image.createImage("/page3/play/stars.png"), GameUtil.margin * starCols, GameUtil.margin * starRows);
      }
      helpImage = GameUtil.scaleImage(Image.createImage("/page3/play/help.png"), GameUtil.screenWidth, GameUtil.screenHeight);

      imageAssets.loadImages();
      ImageHolder bg = this.background;
      // The background has its own try, so if it fails only bg.image stays null and the sprite
      // setup below still runs.
      try {
        bg.image = GameUtil.scaleImage(Image.createImage("/page3/play/bg.png"), GameUtil.screenWidth, GameUtil.screenHeight);
      } catch (IOException ex) {
        ex.printStackTrace();
      }

      for (int i = 0; i < objects.length; i++) {
        GameObject object = objects[i];
        try {
          // Frame width is strip width divided by lifeFrames, so each icon shows one life frame; a
          // failure here is swallowed and leaves the sprite null.
          object.sprite = new Sprite(object.owner.lifeImage, object.owner.lifeImage.getWidth() / lifeFrames, object.owner.lifeImage.getHeight());
        } catch (Exception ex) {
        }
      }

      for (int i = 0; i < stages.length; i++) {
        stages[i].loadSprites();
      }

      for (int i = 0; i < fallingItems.length; i++) {
        FallingItem item = fallingItems[i];
        try {
          // Each star frame is one cell of the starCols by starRows grid.
          item.sprite = new Sprite(item.owner.starsImage, item.owner.starsImage.getWidth() / item.owner.starCols, item.owner.starsImage.getHeight() / item.owner.starRows);
        } catch (Exception ex) {
        }
      }

      player.createSprite();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Drops the image and sprite references. loadImages must run again before resetLevel or paint
   * use them.
   */
  public final void releaseImages() {
    timeImage = null;
    missionImage = null;
    pauseImage = null;
    civilianImage = null;
    starsImage = null;
    lifeImage = null;
    levelUpImage = null;
    gameOverImage = null;
    barImage = null;
    helpImage = null;
    background.image = null;

    imageAssets.releaseImages();

    for (int i = 0; i < objects.length; i++) {
      objects[i].sprite = null;
    }
    for (int i = 0; i < stages.length; i++) {
      StageSprites stage = stages[i];

      // The number of cleared obstacle sprites is bounded by the balloon image count.
      for (int j = 0; j < stage.game.imageAssets.balloonImages.length; j++) {
        stage.obstacleSprites[j] = null;
      }
      stage.birdSprite = null;
      stage.effects.bonusSprite = null;
    }
  }

  /**
   * Needs loadImages first, because it reads sprite and image sizes for layout.
   */
  public final void resetLevel() {
    elapsed = 0;
    endCounter = 0;
    scoreBoard.loadHighScore();
    transitioning = false;
    state = 2;
    passedCount = 0;
    scorePanel.reset();
    helpVisible = true;
    // Lays the five icons edge to edge, ending at the right screen edge. Example: width 20 on a
    // 240 px screen gives x = 140, 160, 180, 200, 220.
    int x = GameUtil.screenWidth - 5 * objects[0].sprite.getWidth();
    for (int j = 0; j < objects.length; j++) {
      GameObject object = objects[j];
      object.posY = GameUtil.margin / 4;
      object.posX = x;
      object.active = true;
      x += objects[0].sprite.getWidth();
    }
    // Stages start half an obstacle width in and are spaced two widths apart; width 30 gives x =
    // 15, 75, 135.
    int stageX = stages[0].obstacleSprites[0].getWidth() / 2;

    for (int n = 0; n < stages.length; n++) {
      int randomCount = GameUtil.randomInRange(0, 5);
      int randomSpeed = GameUtil.randomInRange(1, 10);
      StageSprites stage = stages[n];
      int count = randomCount;
      int speed = randomSpeed;
      int obstacleX = stageX;
      StageSprites stageRef = stage;
      stage.obstacleX = obstacleX;
      // Starting below the screen lets the stage rise into view.
      stageRef.obstacleY = GameUtil.screenHeight + stageRef.birdSprite.getHeight();
      stageRef.speed = speed;
      stageRef.kind = count;
      stageRef.gap = 0;

      SpriteSet effects = stageRef.effects;
      int effectSpeed = speed;
      int effectX = obstacleX;
      SpriteSet fx = effects;
      effects.x = effectX;
      fx.speed = effectSpeed;
      fx.gap = 0;
      fx.phase = fx.rising;
      fx.y = GameUtil.screenHeight + fx.bonusSprite.getHeight();

      for (int j = 0; j < fx.frameSprites.length; j++) {
        fx.frameSprites[j].setVisible(true);
      }
      // Kinds outside 0 to 2 become 1, so after a reset every stage is an obstacle stage.
      if (stageRef.kind == 0 || stageRef.kind == 1 || stageRef.kind == 2) {
        stageRef.phase = stageRef.rising;
      } else {
        stageRef.kind = 1;
        stageRef.phase = stageRef.rising;
      }
      // Starts at -1, so the fifth pop brings it to 4, the value paintObjects checks.
      stageRef.lastPopped = -1;
      for (int j = 0; j < stageRef.obstacleSprites.length; j++) {
        stageRef.obstacleSprites[j].setFrame(0);
        stageRef.obstacleSprites[j].setVisible(true);
      }
      stageX += 2 * stages[0].obstacleSprites[0].getWidth();
    }
    player.reset();
    for (int n = 0; n < fallingItems.length; n++) {
      // Keeps half the stars image width clear at each screen edge.
      int randomX = GameUtil.randomInRange(starsImage.getWidth() / 2,
          GameUtil.screenWidth - starsImage.getWidth() / 2);
      int randomSpeed = GameUtil.randomInRange(1, 10);
      FallingItem item2;
      FallingItem item = fallingItems[n];
      // update moves an item only once its delay equals 10.
      int randomDelay = GameUtil.randomInRange(1, 20);
      int speed = randomSpeed;
      int posX = randomX;
      FallingItem item3 = item;
      item2 = item;
      item.posX = posX;
      item3.posY = GameUtil.screenHeight + item2.sprite.getHeight();
      item = item3;
      item.speed = speed;
      item.delay = randomDelay;
    }
    canvas.midlet.sound.play(1);
  }

  public final void paint(Graphics graphics) {
    ImageHolder bg = this.background;
    Graphics graphics1 = graphics;
    ImageHolder holder = bg;
    graphics1.setColor(GameUtil.colorYellow);
    graphics1.drawImage(holder.image, 0, 0, 0);
    // When play has stopped, the end screen is drawn over the scene and the stars are recorded on
    // every such paint.
    if (GameCanvas2.running) {
      paintObjects(graphics);
    } else {
      paintObjects(graphics);
      Graphics graphics2 = graphics;
      PlayScreen screen = this;
      graphics2.drawImage(screen.gameOverImage, 0, 0, 0);
      LevelSelect.markStars(ScorePanel.stars, LevelLocks.currentLevel);
      GameCanvas2.running = false;
      screen.canvas.midlet.sound.stop(1);
      paintButton(graphics);
    }
    scoreBoard.drawScore(graphics);
    Graphics graphics2 = graphics;
    PlayScreen screen = this;
    // Help is drawn last, so it covers everything, including the score.
    if (helpVisible) {
      graphics2.drawImage(screen.helpImage, 0, 0, 0);
    }
  }

  private void paintObjects(Graphics graphics) {
    for (int i = 0; i < objects.length; i++) {
      GameObject object = objects[i];
      Graphics graphics1 = graphics;
      GameObject obj = object;
      object.sprite.setPosition(obj.posX, obj.posY);
      // Visibility follows active, so an icon deactivated by an escape disappears.
      obj.sprite.setVisible(obj.active);
      obj.sprite.paint(graphics1);
    }
    for (int i = 0; i < stages.length; i++) {
      StageSprites stage = stages[i];
      Graphics graphics1 = graphics;
      StageSprites stageRef = stage;
      // Obstacle stages draw five sprites in a cluster around (obstacleX, obstacleY). With sprite
      // 0 of width 40, they go to (x, y-20), (x-20, y-20), (x+20, y-20), (x-20, y+4) and (x+20,
      // y+4).
      if (stage.kind == 0 || stageRef.kind == 1 || stageRef.kind == 2) {
        stageRef.obstacleSprites[0].setPosition(stageRef.obstacleX, stageRef.obstacleY - stageRef.obstacleSprites[0].getWidth() / 2);
        stageRef.obstacleSprites[0].paint(graphics1);
        stageRef.obstacleSprites[3].setPosition(stageRef.obstacleX - stageRef.obstacleSprites[0].getWidth() / 2, stageRef.obstacleY - stageRef.obstacleSprites[0].getWidth() / 2);
        stageRef.obstacleSprites[3].paint(graphics1);
        stageRef.obstacleSprites[4].setPosition(stageRef.obstacleX + stageRef.obstacleSprites[0].getWidth() / 2, stageRef.obstacleY - stageRef.obstacleSprites[0].getWidth() / 2);
        stageRef.obstacleSprites[4].paint(graphics1);
        stageRef.obstacleSprites[2].setPosition(stageRef.obstacleX - stageRef.obstacleSprites[0].getWidth() / 2, stageRef.obstacleY + stageRef.obstacleSprites[0].getWidth() / 10);
        stageRef.obstacleSprites[2].paint(graphics1);
        stageRef.obstacleSprites[1].setPosition(stageRef.obstacleX + stageRef.obstacleSprites[0].getWidth() / 2, stageRef.obstacleY + stageRef.obstacleSprites[0].getWidth() / 10);
        stageRef.obstacleSprites[1].paint(graphics1);
      }
      // The kind-specific sprite is drawn over the cluster and advances one animation frame per
      // paint.
      if (stageRef.kind == 0) {
        stageRef.birdSprite.setPosition(stageRef.obstacleX, stageRef.obstacleY);
        stageRef.birdSprite.paint(graphics1);
        stageRef.birdSprite.nextFrame();

      } else if (stageRef.kind == 1) {
        stageRef.cloudSprite.setPosition(stageRef.obstacleX, stageRef.obstacleY);
        stageRef.cloudSprite.paint(graphics1);
        stageRef.cloudSprite.nextFrame();

      } else if (stageRef.kind == 2) {
        stageRef.groundSprite.setPosition(stageRef.obstacleX, stageRef.obstacleY);
        stageRef.groundSprite.paint(graphics1);
        stageRef.groundSprite.nextFrame();

      } else if (stageRef.kind == 3) {
        SpriteSet effects = stageRef.effects;
        Graphics graphics2 = graphics1;
        SpriteSet fx = effects;
        effects.frameSprites[0].setPosition(fx.x, fx.y - fx.frameSprites[0].getWidth() / 2);
        fx.frameSprites[0].paint(graphics2);
        fx.frameSprites[3].setPosition(fx.x - fx.frameSprites[0].getWidth() / 2, fx.y - fx.frameSprites[0].getWidth() / 2);
        fx.frameSprites[3].paint(graphics2);
        fx.frameSprites[4].setPosition(fx.x + fx.frameSprites[0].getWidth() / 2, fx.y - fx.frameSprites[0].getWidth() / 2);
        fx.frameSprites[4].paint(graphics2);
        fx.frameSprites[2].setPosition(fx.x - fx.frameSprites[0].getWidth() / 2, fx.y + fx.frameSprites[0].getWidth() / 10);
        fx.frameSprites[2].paint(graphics2);
        fx.frameSprites[1].setPosition(fx.x + fx.frameSprites[0].getWidth() / 2, fx.y + fx.frameSprites[0].getWidth() / 10);
        fx.frameSprites[1].paint(graphics2);
        fx.bonusSprite.setPosition(fx.x, fx.y);
        fx.bonusSprite.paint(graphics2);
      }
    }
    player.paint(graphics);
    // Collision results are applied only after help is dismissed.
    if (!helpVisible) {
      PlayScreen screen = this;
      for (int i = 0; i < screen.stages.length; i++) {
        for (int j = 0; j < screen.stages[i].obstacleSprites.length; j++) {
          // Pixel-level test. MIDP collidesWith ignores invisible sprites, so a hidden obstacle
          // cannot be popped twice.
          if (screen.player.sprite.collidesWith(screen.stages[i].obstacleSprites[j], true)) {
            // Frame 0 marks an unpopped obstacle.
            if (screen.player.pressed && screen.stages[i].obstacleSprites[j].getFrame() == 0) {
              screen.stages[i].lastPopped++;
              screen.stages[i].obstacleSprites[j].setFrame(1);
              // A popped stage slows to 1 px per frame.
              screen.stages[i].speed = 1;
              screen.stages[i].obstacleSprites[j].setVisible(false);
              screen.canvas.midlet.sound.play(3);
              // The break allows at most one pop per stage per frame.
              break;
            }
          }
        }
      }
      for (int i = 0; i < screen.stages.length; i++) {
        StageSprites stage;
        // Five pops send the stage falling and count one save; the break limits this to one stage
        // per frame.
        if ((stage = screen.stages[i]).lastPopped == 4) {
          stage.phase = stage.falling;
          stage.lastPopped = -1;
          ScorePanel.saved++;
          break;
        }
      }
      PlayScreen self = this;
      for (int i = 0; i < self.stages.length; i++) {
        if (self.player.sprite.collidesWith(self.stages[i].effects.bonusSprite, true)) {
          // A bonus counts only while rising, so it is collected once before it drifts away.
          if (self.player.pressed && self.stages[i].kind == 3 && self.stages[i].effects.phase == self.stages[i].effects.rising) {
            self.stages[i].effects.phase = self.stages[i].effects.collected;
            ScoreBoard.addScore(10);
            ScorePanel.coins++;
            self.canvas.midlet.sound.play(2);
            for (int j = 0; j < self.stages[i].effects.frameSprites.length; j++) {
              self.stages[i].effects.frameSprites[j].setVisible(false);
            }
          }
        }
      }
    }
    // Star pickups are checked even while help is shown.
    for (int i = 0; i < fallingItems.length; i++) {
      FallingItem item = fallingItems[i];
      Graphics graphics1 = graphics;
      FallingItem item2 = item;
      item.sprite.setPosition(item2.posX, item2.posY);
      item2.sprite.paint(graphics1);
      item2.sprite.nextFrame();
      FallingItem item3 = item2;
      if (item2.sprite.collidesWith(item3.owner.player.sprite, true)) {
        if (item3.owner.player.pressed) {
          item3.sprite.setVisible(false);
          // Stars are capped at 3.
          if (ScorePanel.stars < 3) {
            ScorePanel.stars++;
          }
          LevelSelect.markStars(ScorePanel.stars, LevelLocks.currentLevel);
        }
      }
    }
    // The bar sits two margins above the bottom edge.
    graphics.drawImage(barImage, 0, GameUtil.screenHeight - 2 * GameUtil.margin, 0);
    paintButton(graphics);
    // Pause is drawn bottom-left and mission bottom-right; handlePointer uses the pause image size
    // for both corners.
    graphics.drawImage(pauseImage, 0, GameUtil.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
    graphics.drawImage(missionImage, GameUtil.screenWidth, GameUtil.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
    scorePanel.drawPanel(graphics);
  }

  /**
   * When state equals buttonState, the button gets a yellow highlight: a 10 px strip above the
   * banner, or a filled box behind the centred adsImage.
   */
  private void paintButton(Graphics graphics) {
    if (AdBanner.adImage != null) {
      if (state != buttonState) {
        graphics.drawImage(AdBanner.adImage, 0, GameUtil.screenHeight - AdBanner.adImage.getHeight(), 0);
      } else {
        graphics.setColor(GameUtil.colorYellow);
        graphics.fillRect(0, GameUtil.screenHeight - AdBanner.adImage.getHeight() - GameUtil.margin / 4, AdBanner.adImage.getWidth(), 10);
        graphics.drawImage(AdBanner.adImage, 0, GameUtil.screenHeight - AdBanner.adImage.getHeight(), 0);
      }
    } else if (state != buttonState) {
      graphics.drawImage(GameUtil.adsImage, GameUtil.screenWidth / 2 - GameUtil.adsImage.getWidth() / 2, GameUtil.screenHeight - GameUtil.adsImage.getHeight(), 0);
    } else {
      graphics.setColor(GameUtil.colorYellow);
      graphics.fillRect(GameUtil.screenWidth / 2 - GameUtil.adsImage.getWidth() / 2, GameUtil.screenHeight - GameUtil.adsImage.getHeight(), GameUtil.adsImage.getWidth(), GameUtil.adsImage.getHeight());
      graphics.drawImage(GameUtil.adsImage, GameUtil.screenWidth / 2 - GameUtil.adsImage.getWidth() / 2, GameUtil.screenHeight - GameUtil.adsImage.getHeight(), 0);
    }
  }

  /**
   * Works only while running. Keys -1 and -2 move focus through changeState; -5 dismisses help and
   * presses the player.
   */
  public final void handleKey(int key) {
    if (GameCanvas2.running) {
      switch (key) {
      default:
        break;

      case -5:
        // With the button focused, -5 also opens the advertisement.
        if (state == 3) {
          canvas.midlet.Advertisement();
        }
        helpVisible = false;
        player.onKeyPressed();
        break;

      case -6:
        pause();
        break;

      case -1:
        changeState(1, buttonState, -1);
        break;
      case -2:
        changeState(buttonState, 1, 1);
        break;
      }
      // Direction keys are ignored while help is visible.
      if (!helpVisible) {
        Player.setDirection(key);
      }
    }
  }

  public final void handleKeyReleased(int key) {
    if (GameCanvas2.running) {
      switch (key) {
      default:
        break;

      case -5:
        player.onKeyReleased();
        break;
      case -7:
        showLevelInfo();
        break;
      }
      // Any key release stops movement, whatever key it was.
      Player.stop();
    }
  }

  private void showLevelInfo() {
    canvas.midlet.Display(0, GameCanvas.levelInfoState);
  }

  /**
   * Any touch dismisses help. The player is still moved and the score panel still sees the touch
   * after pause, level info or ad handling.
   */
  public final void handlePointer(int x, int y) {
    if (GameCanvas2.running) {
      helpVisible = false;
      if (x > 0 && x < pauseImage.getWidth() && y > GameUtil.screenHeight - pauseImage.getHeight()) {
        pause();
      } else if (x > GameUtil.screenWidth - pauseImage.getWidth() && y > GameUtil.screenHeight - pauseImage.getHeight()) {
        showLevelInfo();
      } else if (x > GameUtil.margin && x < GameUtil.margin + GameUtil.adsImage.getWidth()
          && y > GameUtil.screenHeight - GameUtil.adsImage.getHeight()) {
        canvas.midlet.Advertisement();
        pause();
      }
      player.onPointerPressed(x, y);
      scorePanel.handlePointer(x, y);
    }
  }

  public final void handlePointerReleased(int x, int y) {
    if (GameCanvas2.running) {
      if (x > 0 && x < pauseImage.getWidth()) {
        if (y > GameUtil.screenHeight - pauseImage.getHeight()) {
          pause();
        }
      }
      // Releasing over the pause area pauses as well, so a tap there calls pause on both press and
      // release.
      player.onPointerReleased();
    }
  }

  public final void pause() {
    GameCanvas2.state = GameCanvas2.STATE_PAUSE;
    canvas.midlet.sound.stop(1);
    canvas.midlet.full();
  }

  /**
   * Runs once per frame.
   */
  public final void update() {
    if (transitioning && !GameCanvas2.running) {
      // Waits 3000 / frameDelay frames before the end state; frameDelay 50 gives 60 frames.
      int limit = 3000 / GameUtil.frameDelay;
      if (endCounter < limit) {
        endCounter++;
      } else {
        endCounter = 0;
        GameCanvas2.state = GameCanvas2.STATE_END;
        canvas.midlet.full();
      }
    } else if (GameCanvas2.running && !scorePanel.won && !transitioning) {
      if (!helpVisible) {
        scorePanel.checkWin();
        player.move();
        for (int i = 0; i < fallingItems.length; i++) {
          FallingItem item;
          // Delay works as a random start latch: each frame an item rerolls until it draws 10,
          // then keeps rising at its speed.
          if ((item = fallingItems[i]).delay == 10) {
            item.posY -= item.speed;
          } else {
            item.delay = GameUtil.randomInRange(1, 20);
          }
        }

        for (int i = 0; i < stages.length; i++) {
          StageSprites stage;
          if ((stage = stages[i]).kind == 0 || stage.kind == 1 || stage.kind == 2) {
            if (stage.phase == stage.rising) {
              stage.obstacleY -= stage.speed;
              // An escaped obstacle hides the next life icon, costs one timeLeft and waits to
              // respawn.
              if (stage.obstacleY <= -stage.birdSprite.getHeight()) {
                // The guard keeps passedCount within the five icons.
                if (passedCount < stage.game.objects.length) {
                  stage.game.objects[passedCount].active = false;
                  passedCount++;
                }
                ScorePanel.timeLeft--;
                stage.phase = stage.waiting;
              }
            } else if (stage.phase == stage.falling) {
              // After five pops the stage drops 10 px per frame until it is below the screen.
              stage.obstacleY += 10;
              if (stage.obstacleY > GameUtil.screenHeight) {
                stage.phase = stage.waiting;
              }
            } else if (stage.phase == stage.waiting) {
              stage.gap++;
              // Waits 700 / frameDelay frames, 14 at frameDelay 50, before resetStage.
              if (stage.gap > 700 / GameUtil.frameDelay) {
                stage.resetStage();
                stage.gap = 0;
              }
            }
          }
          if (stage.kind == 3) {
            SpriteSet effects;
            if ((effects = stage.effects).phase == effects.rising) {
              effects.y -= effects.speed;
              if (effects.y <= -effects.bonusSprite.getHeight()) {
                effects.phase = effects.waiting;
              }
            } else if (effects.phase == effects.collected) {
              // A collected bonus moves 10 px per axis each frame toward x 0 and y margin.
              if (effects.x > 0) {
                effects.x -= 10;
              }
              if (effects.y > GameUtil.margin) {
                effects.y -= 10;
              }
              if (effects.x <= 0 && effects.y <= GameUtil.margin) {
                effects.phase = effects.waiting;
              }
            } else if (effects.phase == effects.waiting) {
              effects.gap++;
              if (effects.gap > 700 / GameUtil.frameDelay) {
                SpriteSet fx = effects;
                effects.phase = fx.rising;
                fx.y = GameUtil.screenHeight + fx.bonusSprite.getHeight();
                fx.speed = GameUtil.randomInRange(1, 10);
                int choice;
                // Respawn x is one of three fixed columns or a random x inside the screen.
                if ((choice = GameUtil.randomInRange(1, 4)) == 1) {
                  fx.x = fx.frameSprites[0].getWidth() / 2;
                } else if (choice == 2) {
                  fx.x = 2 * fx.frameSprites[0].getWidth();
                } else if (choice == 3) {
                  fx.x = 7 * fx.frameSprites[0].getWidth() / 2;
                } else {
                  fx.x = GameUtil.randomInRange(fx.frameSprites[0].getWidth(), GameUtil.screenWidth - 2 * fx.frameSprites[0].getWidth());
                }
                for (int j = 0; j < fx.frameSprites.length; j++) {
                  fx.frameSprites[j].setVisible(true);
                  fx.frameSprites[j].setFrame(0);
                }
                effects.gap = 0;
              }
            }
            // Once the bonus leaves the top or reaches the corner, the stage is reset in the same
            // frame.
            if (stage.effects.y <= -stage.effects.bonusSprite.getHeight()) {
              stage.resetStage();
            } else if (stage.effects.x <= 0 && stage.effects.y <= GameUtil.margin) {
              stage.resetStage();
            }
          }
          // other spawn types reset after a delay
          if (stage.kind != 0 && stage.kind != 1 && stage.kind != 2 && stage.kind != 3) {
            stage.gap++;
            if (stage.gap > 1000 / GameUtil.frameDelay) {
              stage.gap = 0;
              stage.resetStage();
            }
          }
        }
        // Five escapes hide all five life icons and end the level.
        if (passedCount == 5) {
          GameCanvas2.running = false;
          transitioning = true;
        }
        elapsed++;
        // One second is taken off when elapsed passes 1400 / frameDelay; at frameDelay 50 that is
        // every 29 frames.
        if (elapsed > 1400 / GameUtil.frameDelay && ScorePanel.secondsLeft > 0) {
          elapsed = 0;
          ScorePanel.secondsLeft--;
        }
        if (ScorePanel.secondsLeft == 0) {
          GameCanvas2.running = false;
          transitioning = true;
        }
      }
    }
  }

}
