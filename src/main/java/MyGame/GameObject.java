/*
 * Holds one sprite with its position and active flag, together with the PlayScreen that owns it.
 */
package MyGame;

import javax.microedition.lcdui.game.Sprite;

public final class GameObject
{
    public Sprite sprite;
    public int posX;
    public int posY;
    public boolean active;
    public PlayScreen owner;
    
    public GameObject(final PlayScreen owner) {
        this.owner = owner;
    }
}
