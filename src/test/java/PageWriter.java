/*
 * Builds page files byte by byte in the layout that jDI.read and the page loader read, through
 * chainable writers for records. start runs the applet with a host that records showDocument, then
 * waits for the page's loader. paint and assertPixels render at 200x100 and compare colours.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * writes page files in the format that LoadedPage reads, and starts the
 * applet on them with the host stand-in
 */
class PageWriter extends ByteArrayOutputStream {

    static final int BG = 0xf0f0e0, RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff;
    // a U: its notch is x 20..30, y 20..40
    static final int[] U = { 10, 10, 40, 10, 40, 40, 30, 40, 30, 20, 20, 20, 20, 40, 10, 40 };
    static String opened; // the last document the host was asked to open

    // header with one font of the given size fitted to a width, underlined
    PageWriter(int w, int h, String redirect, int fontSize, int fitWidth) {
        // The stamp bytes 4, 210 give 4*256+210 = 1234, high byte first, unlike u16.
        b(1, 0, 0, 0, 0, 0, 0, 4, 210); // version, stamp 1234
        u16(w, h).str16(redirect).b(0, 0, 0, 0);
        // One font record; the byte 4 after the size is the asked style that jDR reads as
        // underline.
        b(1).str8("Dialog").b(fontSize, 0, 0, 6).chars("Sample").u16(1).b(0, fontSize, 4).u16(fitWidth);
        u16(3).rgb(BG);
    }

    PageWriter(int w, int h) {
        this(w, h, null, 12, 500);
    }

    /**
     * write keeps only the low 8 bits of each value.
     */
    PageWriter b(int... v) {
        for (int i = 0; i < v.length; i++)
            write(v[i]);
        return this;
    }

    PageWriter u16(int... v) {
        for (int i = 0; i < v.length; i++)
            b(v[i] & 255, (v[i] >> 8) & 255);
        return this;
    }

    PageWriter chars(String s) {
        write(s.getBytes(), 0, s.length());
        return this;
    }

    PageWriter str8(String s) {
        // A null string writes length 0, the same bytes as "".
        return s == null ? b(0) : b(s.length()).chars(s);
    }

    PageWriter str16(String s) {
        return s == null ? u16(0) : u16(s.length()).chars(s);
    }

    PageWriter rgb(int c) {
        return b(c >> 16, (c >> 8) & 255, c & 255);
    }

    // a frame's tag, bounds and attribute bits
    PageWriter frame(int tag, int fa, int x, int y, int w, int h) {
        return b(tag).u16(x, y, w, h).b(fa);
    }

    PageWriter name(String name) {
        return b(28).str8(name);
    }

    PageWriter script(int kind, int type, String to) {
        // Script record 30, followed by kind and type as single bytes and the target as a
        // 16-bit-length string.
        return b(30, 1, 0, kind, type).str16(to);
    }

    PageWriter children(int n) {
        return b(31).u16(n);
    }

    PageWriter end() {
        return b(0);
    }

    // a shape record, fill -1 for none; points or arcs follow
    PageWriter shape(int tag, int x, int y, int w, int h, int line, int lineRgb, int fill) {
        b(tag).u16(x, y, w, h).b(line);
        // A line colour is written only when the line width is above 0, and fill flag 1 is
        // followed by its colour, matching jDI.read.
        if (line > 0)
            rgb(lineRgb);
        return fill < 0 ? b(0) : b(1).rgb(fill);
    }

    PageWriter points(int... xy) {
        // The point count, then the coordinates.
        return u16(xy.length / 2).u16(xy);
    }

    PageWriter rect(int x, int y, int w, int h, int fill) {
        return shape(5, x, y, w, h, 0, 0, fill);
    }

    // a text in font 0, with one link pair when msg is not -1
    PageWriter text(int x, int y, int w, String s, int msg, String param) {
        // Bit 0x80 in the tag is set exactly when a link pair follows. The height is written as 0.
        b(msg < 0 ? 7 : 0x87).u16(x, y, w, 0).str8(s);
        // One pair: the message byte, then the parameter as an 8-bit-length string.
        return msg < 0 ? this : b(1, msg).str8(param);
    }

    void save(String name) throws Exception {
        new File("target/pages").mkdirs();
        FileOutputStream out = new FileOutputStream("target/pages/" + name);
        writeTo(out);
        out.close();
    }

    // start the applet, 200x100, on a saved page and wait until it is loaded
    static jDoc start(String name, String... params) throws Exception {
        String[] args = new String[params.length + 1];
        args[0] = "page=target/pages/" + name;
        System.arraycopy(params, 0, args, 1, params.length);
        jDoc doc = new jDoc();
        doc.setStub(new AppletViewer(args) {
            public void showDocument(URL url, String target) {
                // Records the last request instead of printing it.
                opened = url + " " + target;
            }
        });
        // The size is set before init so the applet's size() gives 200x100 for painting and drag
        // clamping.
        doc.resize(200, 100);
        doc.init();
        doc.start();
        page(doc, name).loader.join();
        return doc;
    }

    static LoadedPage page(jDoc doc, String name) throws Exception {
        // Resolves the same way as start's "page" parameter, so pageOf returns the same page
        // object.
        return doc.pageOf(new URL(doc.documentBase, "target/pages/" + name));
    }

    static BufferedImage paint(jDoc doc) {
        BufferedImage im = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        doc.paint(im.getGraphics());
        return im;
    }

    // paint the applet and check each x, y, colour
    static void assertPixels(jDoc doc, int... xyc) {
        BufferedImage im = paint(doc);
        // Compares the low 24 bits as hex, with the coordinates in the failure message.
        for (int i = 0; i < xyc.length; i += 3)
            assertEquals("at " + xyc[i] + "," + xyc[i + 1], Integer.toHexString(xyc[i + 2]),
                    Integer.toHexString(im.getRGB(xyc[i], xyc[i + 1]) & 0xffffff));
    }
}
