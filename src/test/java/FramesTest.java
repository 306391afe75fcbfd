/*
 * Frame behaviour tests: hidden frames, click scripts with highlights, timed and group frames, and
 * drag scrolling, checked through status, pressed state and painted pixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FramesTest extends PageWriter {

    public FramesTest() {
        super(200, 100);
    }

    @Test
    public void hiddenFrameIsPaintedAndItsEmbeddedPageLoadedOnceShown() throws Exception {
        frame(1, 0, 0, 0, 200, 100).children(1).rect(0, 50, 100, 50, GREEN).end().save("embedded.pg");
        PageWriter host = new PageWriter(200, 100);
        host.frame(1, 0, 0, 0, 200, 100).children(1).frame(1, 4, 0, 0, 200, 100).name("e").children(2);
        host.rect(100, 50, 100, 50, RED).b(10, 0, 0, 0, 0, 0, 0, 0, 0, 0).str16("embedded.pg").str8("embedded");
        host.end().end().save("host.pg");
        jDoc doc = start("host.pg");
        assertPixels(doc, 150, 75, BG);
        assertFalse(page(doc, "embedded.pg").started);
        doc.shown.dispatch(1, "e", null);
        assertPixels(doc, 150, 75, RED, 50, 75, GREEN);
    }

    @Test
    public void clickOnAFrameRunsItsScriptsAndHighlightsItTillRelease() throws Exception {
        frame(1, 0, 0, 0, 200, 100).children(1).frame(1, 0, 10, 10, 31, 31).b(29, 0, 0, 31, 31).u16(0);
        // The frame's clickable area is the U polygon. Its script (kind 3, message 20) sets the
        // status to "clicked".
        script(3, 20, "clicked").children(1).shape(4, 10, 10, 31, 31, 0, 0, BLUE).points(U).end().end().save("click.pg");
        jDoc doc = start("click.pg");
        // Clicks in the notch and outside the frame hit nothing, so no script runs and no
        // highlight appears.
        doc.mouseDown(null, 25, 30); // in the notch
        doc.mouseDown(null, 50, 30); // outside
        assertEquals("", doc.status);
        assertNull(doc.pressed);
        doc.mouseDown(null, 15, 30);
        assertEquals("clicked", doc.status);
        // The highlight inverts the whole 31x31 area, notch included, until mouseUp clears it.
        assertPixels(doc, 15, 30, BLUE ^ 0xffffff, 25, 30, BG ^ 0xffffff);
        doc.mouseUp(null, 15, 30);
        assertPixels(doc, 15, 30, BLUE, 25, 30, BG);
    }

    @Test
    public void timedFrameMovesToItsNextChildAfterItsPeriod() throws Exception {
        // Tag 0x81 with attribute 1 makes a timed frame with a 100 ms period, over a red child
        // frame and then a green one.
        frame(1, 0, 0, 0, 200, 100).children(1).frame(0x81, 1, 0, 0, 200, 100).u16(100).children(2);
        frame(1, 0, 0, 0, 200, 100).children(1).rect(0, 0, 200, 100, RED).end();
        frame(1, 0, 0, 0, 200, 100).children(1).rect(0, 0, 200, 100, GREEN).end().end().end().save("timed.pg");
        jDoc doc = start("timed.pg");
        assertPixels(doc, 100, 50, RED);
        // Polls up to 50 times at 100 ms, about 5 s, for the switch to green.
        for (int wait = 0; wait < 50 && (paint(doc).getRGB(100, 50) & 0xffffff) != GREEN; wait++)
            Thread.sleep(100);
        assertPixels(doc, 100, 50, GREEN);
    }

    @Test
    public void showingOneGroupMemberHidesTheOther() throws Exception {
        frame(1, 0, 0, 0, 200, 100).children(2);
        // Attribute 2 marks a group frame and the byte 5 its group. g2 has 6, group plus hidden,
        // so it starts hidden.
        frame(1, 2, 0, 0, 200, 100).b(5).name("g1").children(1).rect(10, 10, 20, 20, RED).end();
        frame(1, 6, 0, 0, 200, 100).b(5).name("g2").children(1).rect(40, 10, 20, 20, GREEN).end().end().save("group.pg");
        jDoc doc = start("group.pg");
        assertPixels(doc, 20, 20, RED, 50, 20, BG);
        // Showing g2 hides g1, its group sibling.
        doc.shown.dispatch(1, "g2", null);
        assertPixels(doc, 20, 20, BG, 50, 20, GREEN);
    }

    @Test
    public void draggingScrollsALargePageAndStopsAtItsEdges() throws Exception {
        // A 400x300 page in the 200x100 applet can scroll by 200 and 200.
        PageWriter p = new PageWriter(400, 300);
        p.frame(1, 0, 0, 0, 400, 300).children(2).rect(0, 0, 20, 20, BLUE).rect(380, 280, 20, 20, RED).end().save("large.pg");
        jDoc doc = start("large.pg");
        doc.mouseDown(null, 150, 80);
        // Dragging from 150,80 to -850,-920 gives dx -1000 and dy -1000, clamped to scroll
        // 200,200. Applet pixel 199,99 then shows page pixel 399,299 (red), and 179,79 shows
        // 379,279, just outside it.
        doc.mouseDrag(null, -850, -920);
        assertPixels(doc, 199, 99, RED, 179, 79, BG, 0, 0, BG);
        // From -850,-920 the drag is +1350 each way, which clamps the scroll back to 0.
        doc.mouseDrag(null, 500, 500);
        assertPixels(doc, 0, 0, BLUE);
    }
}
