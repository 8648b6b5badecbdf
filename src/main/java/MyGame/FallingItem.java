/*
 * Holds one moving item's sprite, position, speed and delay, plus its owning PlayScreen.
 */
package MyGame;

import javax.microedition.lcdui.game.Sprite;

public final class FallingItem {

    public Sprite sprite;
    public int posX, posY, speed, delay;
    public PlayScreen owner;

    public FallingItem(PlayScreen owner) {

        this.owner = owner;

    }

}
