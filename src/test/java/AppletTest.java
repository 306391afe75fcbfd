/*
 * Tests that write page files with PageWriter and start the applet on them, with a host that
 * records showDocument calls in opened. They then check status text, opened URLs, page switches
 * and painted pixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import org.junit.Test;

public class AppletTest extends PageWriter {

    public AppletTest() {
        super(200, 100);
    }

    @Test
    public void pageIsPaintedAndTextLinksSetAndClearTheStatus() throws Exception {
        // Message 20 with "hello" sets the status; message 21 with no parameter resets it to "".
        frame(1, 0, 0, 0, 200, 100).children(2).text(10, 20, 60, "set", 20, "hello");
        text(10, 60, 60, "clear", 21, null).end().save("status.pg");
        jDoc doc = start("status.pg");
        assertPixels(doc, 150, 90, BG);
        doc.mouseDown(null, 20, 15);
        assertEquals("hello", doc.status);
        doc.mouseDown(null, 20, 55);
        assertEquals("", doc.status);
    }

    @Test
    public void linksOpenUrlsThroughTheContext() throws Exception {
        // Three links are checked. Message 56 opens its URL with no target given, so "_self".
        // Message 12 resolves the applet parameter "help" against the page base and uses
        // "help_target". Message 10 appends the page stamp 1234 to "stamp?".
        frame(1, 0, 0, 0, 200, 100).children(4).text(10, 10, 50, "56", 56, "http://example.org/a");
        text(10, 30, 50, "12", 12, "help").text(10, 50, 50, "10", 10, "stamp?");
        // A second frame has a kind-1 (show) script of type 12 naming the parameter "missing",
        // which has no value.
        frame(1, 0, 100, 0, 100, 100).script(1, 12, "missing").children(1).rect(100, 0, 100, 100, RED).end();
        end().save("links.pg");
        jDoc doc = start("links.pg", "help=doc.html", "help_target=_blank");
        doc.mouseDown(null, 20, 5);
        assertEquals("http://example.org/a _self", opened);
        doc.mouseDown(null, 20, 25);
        assertEquals(new URL(doc.shown.baseUrl, "doc.html") + " _blank", opened);
        doc.mouseDown(null, 20, 55);
        assertEquals(new URL(doc.documentBase, "stamp?1234") + " _self", opened);
        assertPixels(doc, 150, 50, BG); // its parameter is missing: hidden
    }

    @Test
    public void commandToAnotherPageShowsItsNamedFrameAndBackReturns() throws Exception {
        // other.pg's frame "name" starts hidden (attribute 4), so red at 100,75 after the click
        // shows that the URL's ref chose the frame to show.
        frame(1, 0, 0, 0, 200, 100).children(1).frame(1, 4, 0, 0, 200, 100).name("name").children(2);
        rect(0, 50, 200, 50, RED).text(10, 20, 60, "back", 14, null).end().end().save("other.pg");
        PageWriter first = new PageWriter(200, 100);
        first.frame(1, 0, 0, 0, 200, 100).children(1).text(10, 20, 60, "go", 1, "other.pg#name").end().save("first.pg");
        jDoc doc = start("first.pg");
        LoadedPage page = doc.shown;
        doc.mouseDown(null, 20, 15);
        // The page loads on its loader thread; join waits for it before the pixels are read.
        page(doc, "other.pg").loader.join();
        assertPixels(doc, 100, 75, RED);
        // The same spot now hits other.pg's "back" text, message 14, which returns to the first
        // page object.
        doc.mouseDown(null, 20, 15);
        assertSame(page, doc.shown);
    }

    @Test
    public void redirectPageLoadsItsTargetFirst() throws Exception {
        frame(1, 0, 0, 0, 200, 100).children(1).rect(0, 0, 200, 100, RED).end().save("target.pg");
        // The header names target.pg as a redirect, so although start waits on redirect.pg,
        // target.pg is the page shown.
        PageWriter redirect = new PageWriter(200, 100, "target.pg", 12, 500);
        redirect.frame(1, 0, 0, 0, 200, 100).children(0).end().save("redirect.pg");
        jDoc doc = start("redirect.pg");
        assertSame(page(doc, "target.pg"), doc.shown);
        assertPixels(doc, 100, 50, RED);
    }

    @Test
    public void pageThatFailsToLoadIsReportedAndTheHighlightGoes() throws Exception {
        // Record 29 gives the frame a press highlight, and the kind-3 (click) script asks for a
        // page that does not exist.
        frame(1, 0, 0, 0, 200, 100).b(29, 0, 0, 200, 100).u16(0).script(3, 1, "missing.pg#x");
        children(1).rect(0, 0, 200, 100, RED).end().save("fail.pg");
        jDoc doc = start("fail.pg");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // The load failure is only printed to System.err, so the stream is captured here and
        // restored in finally.
        System.setErr(new PrintStream(err, true));
        try {
            doc.mouseDown(null, 50, 50);
            page(doc, "missing.pg").loader.join();
        } finally {
            System.setErr(old);
        }
        assertTrue(err.toString().contains("Error loading"));
        // After the failed load no highlight remains, and the old page is still painted.
        assertNull(doc.pressed);
        assertPixels(doc, 50, 50, RED);
    }
}
