/*
 * Holds a single mutable Image reference in a public field.
 */
package MyGame;

import javax.microedition.lcdui.Image;

public final class ImageHolder {
	
	public Image image;

}
