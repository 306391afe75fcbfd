/*
 * Image element: it draws its image stretched to its bounds whenever they meet the paint area. The
 * applet is the image observer, so it hears about loading progress.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * an image, scaled into its bounds
 */
public class jDG extends jDD {

    Image image;
    jDoc doc;

    jDG(Image im, jDoc doc, jDF parent, int flags) {
        image = im;
        this.doc = doc;
    }

    void paint(Graphics g, Rectangle b) {
        if (intersects(b))
            g.drawImage(image, x, y, width, height, doc);
    }
}
