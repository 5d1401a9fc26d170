// Stand-in for the Nokia UI API's DirectUtils, which no registry serves: wraps a MIDP Graphics
// in a DirectGraphics that flips images through Graphics.drawRegion and a Sprite transform.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return (img, x, y, anchor, manipulation) -> g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
                manipulation == DirectGraphics.FLIP_VERTICAL ? Sprite.TRANS_MIRROR_ROT180
                        : manipulation == DirectGraphics.FLIP_HORIZONTAL ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                x, y, anchor);
    }
}
