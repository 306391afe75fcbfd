/*
 * Painting tests for shapes, fitted underlined text and images, checked pixel by pixel on a
 * 200x100 render.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;

public class DrawablesTest extends PageWriter {

    public DrawablesTest() {
        super(200, 100);
    }

    @Test
    public void shapesPaintTheirFillAndLineWhereTheyBelong() throws Exception {
        frame(1, 0, 0, 0, 200, 100).children(5);
        // Polygon (type 4) with a 3-pixel red line and blue fill. 25,12 falls in the line, 25,25
        // in the fill.
        shape(4, 10, 10, 31, 31, 3, RED, BLUE).points(10, 10, 40, 10, 40, 40, 10, 40, 10, 10);
        // compressed: one absolute step, then steps of 30 biased by 128
        shape(0x24, 50, 10, 31, 31, 1, GREEN, -1).u16(5).b(0).u16(-127, -127).b(158, 128, 128, 158, 98, 128, 128, 98);
        // Round rectangle (type 6) with arc 12,12: its corner pixel 90,10 stays background while
        // 105,10 on the edge is red.
        shape(6, 90, 10, 30, 30, 1, RED, BLUE).u16(12, 12);
        // Type 9 with arc values 0 and 90 fills only the quarter up and right of its centre
        // 145,25: 152,18 is green and 137,32 is not.
        shape(9, 130, 10, 30, 30, 0, 0, GREEN).u16(0, 90);
        // Plain rectangle with a 2-pixel line: rings at x 170 and 171 are red, the fill starts at
        // 172, and 169 is outside.
        shape(5, 170, 10, 20, 20, 2, RED, BLUE).end().save("shapes.pg");
        assertPixels(start("shapes.pg"), 25, 25, BLUE, 25, 12, RED, 65, 10, GREEN, 80, 25, GREEN, 65, 25, BG,
                105, 25, BLUE, 105, 10, RED, 90, 10, BG, 152, 18, GREEN, 137, 32, BG,
                171, 20, RED, 180, 20, BLUE, 169, 20, BG);
    }

    @Test
    public void textIsDrawnUnderlinedInAFontFittedToItsWidth() throws Exception {
        // Font size 40 fitted to width 30; the asserted smaller size comes from that fit.
        PageWriter p = new PageWriter(200, 100, null, 40, 30);
        p.frame(1, 0, 0, 0, 200, 100).children(1).text(10, 50, 150, "Wide", -1, null).end().save("text.pg");
        jDoc doc = start("text.pg");
        jDR text = (jDR) doc.shown.currentParent.children.elementAt(0);
        assertTrue(text.font.getSize() < 40);
        BufferedImage im = paint(doc);
        int ink = 0;
        // The text has height 0, so its baseline is y 50. Black pixels are counted in the band one
        // font size above it.
        for (int x = 10; x < 60; x++)
            for (int y = 50 - text.font.getSize(); y < 50; y++)
                if ((im.getRGB(x, y) & 0xffffff) == 0)
                    ink++;
        assertTrue(ink > 0);
        // The underline runs one pixel below the baseline, from the text's x.
        assertPixels(doc, 11, 51, 0); // the underline
    }

    @Test
    public void imageIsScaledIntoItsBoundsAndOneWithNoNameIsAGreyBox() throws Exception {
        // Tag 26 images: the first has no name, the second names red.png.
        frame(1, 0, 0, 0, 200, 100).children(2).b(26).u16(20, 20, 50, 40).str16(null);
        b(26).u16(100, 20, 40, 40).str16("red.png").end().save("image.pg");
        BufferedImage red = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        red.setRGB(0, 0, RED);
        red.setRGB(1, 0, RED); // the lower half stays black
        // A 2x2 image with a red top row, scaled into 40x40 at 100,20: 110,25 is red and 110,50
        // black.
        ImageIO.write(red, "png", new File("target/pages/red.png"));
        jDoc doc = start("image.pg");
        // Images load asynchronously, so the tracker waits before painting.
        MediaTracker tracker = new MediaTracker(doc);
        tracker.addImage(((jDG) doc.shown.currentParent.children.elementAt(1)).image, 0);
        tracker.waitForAll();
        // The nameless image gives a grey outline: its edge at 20,30 is c0c0c0 while 45,40 inside
        // stays background.
        assertPixels(doc, 20, 30, 0xc0c0c0, 45, 40, BG, 110, 25, RED, 110, 50, 0);
    }
}
