/*
 * Reads a binary page description from its base URL and builds it as a tree of child frames,
 * shapes, text, images and embedded pages under this page. The stream holds a header (version,
 * stamp, size, optional redirect), then a font table, a background color and the nested frame
 * records. Loading runs once per page, either on a background thread from scheduleLoad or on the
 * caller's thread through loadNow; show, handle and name-targeted dispatch start a blocking load
 * first. All read helpers share the one DataInputStream and byte buffer, so they only work in
 * stream order during run. Frames and sub-pages read with a name are kept in namedShapes, so
 * commands can reach them by name; names that are not found are relayed through the document.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * loads a page: reads fonts, frames, shapes and images, and forwards
 * commands to named frames.
 */
public class LoadedPage extends jDF implements Runnable {

    /**
     * bgColor starts white and changes only when the background record is long enough; fgColor
     * carries over between text shapes, so a text shape without its own color uses the last color
     * read.
     */
    Color bgColor, fgColor;

    URL baseUrl;
    /**
     * started is set before any reading, so a second load request is ignored; ready is set before
     * the pending command runs, and loaded only at the very end of run.
     */
    boolean started, loaded, ready;

    /**
     * Maps names read from the stream to frames or embedded pages; a later entry with the same
     * name replaces the earlier one.
     */
    Hashtable namedShapes;

    /**
     * Created on the first image of a load and dropped when run ends or unload runs, so image
     * reuse by file name lasts only for one load.
     */
    Hashtable imageCache;

    int version;

    /**
     * Set only when the header names a redirect; such a page reports neither loadingDone nor
     * pageLoaded, and unload may discard it when it is not offline.
     */
    URL redirectUrl;


    /**
     * Read from the header and appended to refs relayed by dispatch command 10.
     */
    long stamp;

    /**
     * Stream and scratch buffer shared by every read helper; buf only grows during a load and is
     * released when run ends.
     */
    DataInputStream in;
    byte[] buf;
    int bufLen;

    /**
     * Indexed by the 16-bit font number that each text shape reads.
     */
    jDS[] fonts;
    String[] fontNames;

    /**
     * -1 means no command runs after loading; loadNow always sets it.
     */
    int pendingCmd;
    URL pendingUrl;
    Thread loader;

    /**
     * When set, curly quotes become straight quotes and '-' becomes a soft hyphen in read text.
     */
    static boolean fixPunctuation;

    /**
     * When set, font fitting measures text by drawing it with measureWidth, and images flagged
     * 0x40 in the high bits get one extra pixel of height.
     */
    static boolean mSmearsImagesAndCantMeasureText;

    /**
     * map characters through the lookup tables
     */
    static boolean mapChars;
    /**
     * Flat pairs of source and replacement characters sorted by source, searched by mapChar for
     * two-byte UTF-8 characters.
     */
    static final char[] charMap2 = {
    };
    /**
     * Same pair layout, used for three-byte UTF-8 characters.
     */
    static final char[] charMap3 = {

    };

    /**
     * create empty page for given base url
     */
    LoadedPage(jDoc doc, URL url) {
        super(doc);
        this.doc = doc;
        baseUrl = url;
        // readFrame replaces this when it wraps an existing frame.
        currentParent = this;
        namedShapes = new Hashtable();
    }

    // set this page to load itself asynchronously
    void scheduleLoad(int cmd, URL url) {
        // Only the first request starts a loader thread; the command and URL are kept so run
        // executes them once the page is ready.
        if (!started) {
            pendingCmd = cmd;
            pendingUrl = url;
            started = true;
            loader = new Thread(this);
            loader.start();
        }
    }

    /**
     * unload page from memory
     */
    void unload(boolean all) {
        // Children and names are dropped only for a loaded page, and only when all is set or the
        // page is a redirect that is not offline; resetting the flags makes the next show or
        // dispatch load it again.
        if (loaded && (all || (redirectUrl != null && !offline))) {
            children = new Vector();
            namedShapes = new Hashtable();
            started = loaded = ready = false;
            offline = false;
        }

        // Cached images are flushed even when the page itself is kept.
        if (imageCache != null) {
            for (Enumeration e = imageCache.elements(); e.hasMoreElements();) {
                ((Image) e.nextElement()).flush();
            }
            imageCache = null;
        }
    }

    // load this page with a busy cursor, in single threaded mode
    void loadWithCursor() {
        // The cursor is changed only when the document has a frame window.
        boolean setCursor = doc.frame != null;
        if (setCursor)
            doc.frame.setCursor(Frame.WAIT_CURSOR);
        loadNow();
        if (setCursor)
            doc.frame.setCursor(doc.savedCursor);
    }

    /**
     * blocking load of page
     */
    void loadNow() {
        // Returns at once whenever loading has begun, including while a background load is still
        // running.
        if (started)
            return;
        // The number shown is the page's 1-based position among its parent's children.
        if (parent != null)
            doc.progress("Loading Page ", new Integer(1 + parent.children.indexOf(this)));
        pendingCmd = -1;
        // Runs the loader on the caller's thread; the -1 above keeps run from executing a command.
        run();
        doc.pagesLoaded++;
    }

    /**
     * asynchronous load
     */
    public void run() {
        started = true;
        boolean ok = false;
        bgColor = Color.white;
        fgColor = Color.black;
        InputStream connection = null;

        try {

            // open a stream and load the header
            connection = baseUrl.openStream();
            in = new DataInputStream(connection);
            // Header: one byte version, eight-byte stamp, then width and height as little-endian
            // 16-bit values (bytes 0x20 0x03 give 0x20 | 0x300 = 800), a redirect string, and an
            // int that is read and ignored.
            version = in.read();
            stamp = in.readLong();
            width = in.read() | (in.read() << 8);
            height = in.read() | (in.read() << 8);
            String redir = readStr16();
            in.readInt();
            if (redir != null) {
                // The redirect target is resolved against baseUrl and loaded synchronously before
                // this page goes on.
                redirectUrl = new URL(baseUrl, redir);
                doc.pageOf(redirectUrl).loadNow();
            }

            // load fonts
            String ft = "";
            Toolkit tk = doc.getToolkit();
            int n = in.read();
            fontNames = new String[n];
            short fontSizes[] = new short[n];
            // style bits of each font
            byte fontStyles[] = new byte[n];
            // sample text measured for each font
            String[] fontCss = new String[n];

            for (int i = 0; i < n; i++) {
                fontNames[i] = readStr8();
                fontSizes[i] = (short) in.read();
                fontStyles[i] = (byte) in.read();
                // A zero-length sample returns null and keeps the previous font's sample, so each
                // font measures the nearest earlier sample, or the empty string if none came
                // before.
                String c = readText(true);
                if (c != null)
                    ft = c;
                fontCss[i] = ft;
            }

            // Count of the fonts actually used, each referring back to the table by index.
            n = in.read() | (in.read() << 8);
            fonts = new jDS[n];

            // for each used font
            for (int i = 0; i < n; i++) {
                int fontIndex = in.read();
                if (fontIndex < 0 || fontIndex >= fontNames.length)
                    throw new IOException("bad font index " + fontIndex);
                int size = (short) in.read();
                byte s = (byte) in.read();
                byte so = s;
                // Bits 0x04 and 0x80 are cleared from the requested style; so keeps the raw value
                // for recordAsked.
                s &= ~0x84;
                // Target pixel width that the sample text must fit in.
                int w = in.read() | (in.read() << 8);
                String c = fontCss[fontIndex];

                // combine the used style bits with the font's own
                s |= fontStyles[fontIndex];

                // Sizes with the high bit set are scaled: 144 gives 6 * 144 - 640 = 224.
                if ((size & 0x80) != 0) {
                    size = 6 * size - 80 * 8;
                }

                // start big and work downwards until a font fits
                for (int k = size;;) {
                    jDS f = new jDS(fontNames[fontIndex], s, k);
                    int wi = 0;
                    if (mSmearsImagesAndCantMeasureText) {
                        // measureWidth returns 0 on failure, which falls through to the font
                        // metrics below.
                        wi = measureWidth(f, c);
                    }
                    // width not measured? use the font metrics
                    if (wi == 0) {
                        FontMetrics fm = tk.getFontMetrics(f);
                        wi = fm.stringWidth(c);
                    }
                    if (wi <= w || --k <= 4) {
                        // this is the font
                        f.recordAsked(fontNames[fontIndex], so, size, c, w);
                        fonts[i] = f;
                        break;
                    }
                }

            }

            // page background
            if ((in.read() | (in.read() << 8)) >= 3)
                bgColor = readColor();

            // read root frame and below
            readFrame((short) in.read(), this, this);
            ok = true;
        } catch (Throwable e) {
            System.err.println("Error loading " + baseUrl);
            e.printStackTrace();
        } finally {
            // close file
            try {
                if (connection != null) {
                    connection.close();
                    in.close();
                }
            } catch (IOException e) {
            }
        }

        // free stuff
        imageCache = null;
        bufLen = 0;
        buf = null;
        // On failure ready and loaded stay false while started stays true, so later loadNow calls
        // return at once.
        if (!ok) {
            jDU.clear(doc);
            return;
        }

        if (redirectUrl == null)
            doc.loadingDone();

        // do what user wanted
        ready = true;
        // ready is set first so a command-57 dispatch from the pending command is not dropped.
        if (pendingCmd != -1)
            runCommand(pendingCmd, pendingUrl, null);

        if (redirectUrl == null)
            doc.pageLoaded(this);

        // done loading
        loaded = true;
    }

    /**
     * Frame most recently built by jDE.create around an existing frame in readFrame.
     */
    jDF currentParent;

    void readChildren(jDF parent) throws IOException {
        // Child count as a 16-bit value; 0xffff means read until a close tag or end of stream.
        int n = in.read() | (in.read() << 8);
        boolean infinite = (n == 0xffff);
        while (infinite || n-- > 0) {
            short tagType = (short) in.read();
            if (tagType < 0)
                break;
            jDD ns = null;

            // The low five bits pick the record type; the upper bits are flags handed to the
            // readers.
            switch (tagType & 0x1f) {
            // open frame
            case 1:
                ns = (jDD) readFrame(tagType, parent, null);
                break;
            // straight shapes
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
                ns = jDI.read(tagType, in, this);
                break;
            // text shape
            case 7:
                ns = (jDD) readTextShape(tagType);
                break;
            // image
            case 26:
                // x and y are signed: the high byte is cast to byte before shifting, so 0xF6 0xFF
                // gives 246 | -256 = -10; width and height stay unsigned.
                int ax = in.read() | ((byte) in.read() << 8);
                int ay = in.read() | ((byte) in.read() << 8);
                int ar = in.read() | (in.read() << 8);
                int ab = in.read() | (in.read() << 8);
                // one pixel taller where text can't be measured
                if (mSmearsImagesAndCantMeasureText) {
                    if ((tagType & 0xc0) == 64)
                        ab++;
                }
                String fn = readStr16();
                // A failed image load becomes a type-5 shape with a one-pixel light gray line
                // instead.
                try {
                    if (imageCache == null)
                        imageCache = new Hashtable();
                    // Repeated file names within one load reuse the same Image.
                    Image im = (Image) imageCache.get(fn);
                    if (im == null) {
                        im = doc.getImage(baseUrl, fn);
                        imageCache.put(fn, im);
                    }
                    ns = new jDG(im, doc, parent, tagType
                            & ~0x1f);
                } catch (Exception e) {
                    jDI sh = new jDI(5);
                    sh.lineWidth = 1;
                    sh.lineColor = Color.lightGray;
                    ns = sh;
                }

                ns.reshape(ax, ay, ar, ab);
                break;
            // close frame
            case 18:
                // Close tag: returns without adding anything.
                return;
            // sub page embed
            case 10:
                // The embedded page only gets its parent here; it is loaded later, when shown or
                // targeted.
                LoadedPage ez = readSubPage();
                ez.parent = parent;
                ns = ez;
                break;
            default:
                break;
            }

            // ns stays null for unlisted type values and is passed to addChild as is.
            parent.addChild(ns);
        }
        return;
    }

    String registerNamed(jDD d) throws IOException {
        String nm = readStr8();
        namedShapes.put(nm, d);
        return nm;
    }

    /**
     * Four one-byte values followed by one little-endian 16-bit value.
     */
    jDU readRect() throws IOException {
        short rx = (short) in.read();
        short ry = (short) in.read();
        short rw = (short) in.read();
        short rh = (short) in.read();
        short ra = (short) (in.read() | (in.read() << 8));
        return new jDU(doc, rx, ry, rw, rh, ra);
    }

    /**
     * The flags byte fa picks the frame kind: bit 1 makes a jDK with a timing period, bit 2 a jDQ;
     * otherwise an existing frame ns is updated or a plain jDF is created.
     */
    jDF readFrame(int tagType, jDF parent, jDF ns) throws IOException {
        int ax = in.read() | ((byte) in.read() << 8);
        int ay = in.read() | ((byte) in.read() << 8);
        int ar = in.read() | (in.read() << 8);
        int ab = in.read() | (in.read() << 8);
        byte fa = (byte) in.read();
        jDF myFrame;
        // The period is stored as a 16-bit value times 10, so 50 becomes 500.
        if ((fa & 1) != 0) {
            myFrame = new jDK(doc);
            ((jDK) myFrame).period = (in.read() | (in.read() << 8)) * 10;
            myFrame = ((jDK) myFrame).c1();
        } else if ((fa & 2) != 0) {
            myFrame = jDQ.create(this, (short) in.read());
        }
        // update existing frame
        else if (ns != null) {
            // On a non-redirect page the existing frame is wrapped with jDE.create, unless a
            // custom view is active and the frame fits within the document size.
            if (redirectUrl == null) {
                // if frame fits screen and we're going to use it as-is for a
                // custom view, then leave it alone
                Dimension dm = doc.size();
                if (!jDoc.customView || ns.width > dm.width
                        || ns.height > dm.height) {
                    myFrame = jDE.create(doc, ns);
                    currentParent = myFrame;
                } else {
                    myFrame = ns;
                }
            } else {
                myFrame = ns;
            }
        } else {
            myFrame = new jDF(doc);
        }

        // frame is offline if parent was offline
        if ((parent.tag & 8) != 0)
            myFrame.offline = true;
        myFrame.tag = fa;

        // first call gets initialization
        if (ns == null) {
            ns = myFrame;
            myFrame.reshape(ax, ay, ar, ab);
            myFrame.parent = parent;
        }

        // read frame components
        for (boolean x = true; x;) {
            short obStart = (short) in.read();
            if (obStart < 0)
                break;
            switch (obStart) {
            case (byte) 28: // named frame
                registerNamed(ns);
                break;
            // rect
            case (byte) 29:
                ns.highlight = readRect();
                break;
            // scripts (command params)
            case (byte) 30:
                readParams(ns);
                break;
            case (byte) 31:
                readChildren(myFrame);
                break;
            default:
                x = false;
            }
        }

        // Bit 0x80 of the tag starts the frame, which must then be a jDK.
        if ((tagType & 0x80) != 0)
            ((jDK) myFrame).start(this);

        return myFrame;
    }

    // read scripts, flagging the frame when a parameter is missing
    void readParams(jDF ns) throws IOException {
        // One-byte script count; each script has flags, kind, type, a target name and, when flag
        // bit 8 is set, a value.
        short num = (short) in.read();
        for (; num-- > 0;) {
            byte flags = (byte) in.read();
            short msgKind = (short) in.read();
            short msgType = (short) in.read();
            // read TO name
            String no = readStr16();
            String value = null;
            if ((flags & 8) != 0)
                value = readStr16();
            // A type-12 script whose name has no document parameter is dropped and marks the frame
            // with tag bit 4, since dispatch would look that parameter up.
            if (msgType == 12
                    && doc.getParameter(no) == null) {
                ns.tag |= 4;
            } else {
                jDY e = new jDY(this, flags, msgKind,
                        msgType, no, value);
                ns.addScript(e);
            }
        }
    }

    /**
     * Binary search over the even entries; characters outside the first and last source are
     * returned unchanged. Example: map {65,97,66,98} and cc 66: k = 65, i becomes 1, then map[2]
     * equals 66, so 98 is returned.
     */
    int mapChar(char[] map, int cc) {
        int l = map.length;
        if (cc < map[0] || cc > map[l - 2])
            return cc;
        int i = 0;
        int j = l / 2 - 1;
        for (;;) {
            if (i >= j) {
                if (cc == map[i * 2])
                    return map[i * 2 + 1];
                return cc;
            }
            int k = map[(j + i) / 2 * 2];
            if (cc < k) {
                j = (i + j) / 2 - 1;
                continue;
            }
            if (cc > k) {
                i = (j + i) / 2 + 1;
                continue;
            }
            break;
        }
        return map[((i + j) / 2) * 2 + 1];
    }

    String readText(boolean unicode) throws IOException {
        String textToRender;
        if (!unicode) {
            textToRender = readStr8();
        } else {
            // The length counts encoded bytes, not characters; one-, two- and three-byte UTF-8
            // forms are decoded, and a length of 0 gives null.
            int len = in.readUnsignedShort();
            if (len == 0)
                return null;
            char[] str = new char[len];
            int j = 0;
            for (int i = 0; i < len;) {
                int c = in.readUnsignedByte();
                switch (c >> 4) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    i++;
                    str[j++] = (char) c;
                    break;

                case 12:
                case 13:
                    i += 2;
                    int char2 = in.readUnsignedByte();
                    // Two-byte form: 0xC3 0xA9 gives (3 << 6) | 0x29 = 233.
                    int c2 = (((c & 0x1F) << 6) | ((char2 & 0x3F) << 0));
                    if (mapChars)
                        c2 = mapChar(charMap2, c2);
                    str[j++] = (char) c2;
                    break;

                case 14:
                    i += 3;
                    int char2a = in.readUnsignedByte();
                    char c3 = (char) (((c & 0x0F) << 12) | ((char2a & 0x3F) << 6) | ((in
                            .readUnsignedByte() & 0x3F) << 0));
                    if (mapChars)
                        c3 = (char) mapChar(charMap3, c3);
                    else if (fixPunctuation && c3 >= 0x2018 && c3 <= 0x201F) {
                        // U+2018 to U+201B become an apostrophe, U+201C to U+201F a double quote.
                        c3 = (char) (c3 < 0x201C ? 0x27 : 0x22);
                    }
                    str[j++] = c3;
                    break;
                }
            }
            textToRender = new String(str, 0, j);
        }
        // Applies to 8-bit and UTF-8 text alike.
        if (fixPunctuation)
            textToRender = textToRender.replace('-', '\u00AD');

        return textToRender;
    }

    // read a text string
    jDD readTextShape(int tagType) throws IOException {
        // read coords
        int ax = in.read() | ((byte) in.read() << 8);
        // y is the text baseline; no height is stored, so the bounds are built from the font size
        // below.
        int ay = in.read() | ((byte) in.read() << 8);
        int ar = in.read() | (in.read() << 8);
        // font index
        int fontNum = in.read() | (in.read() << 8);
        if (fonts == null || fontNum < 0 || fontNum >= fonts.length)
            throw new IOException("bad font number " + fontNum);
        jDS f = fonts[fontNum];

        // read color if given
        if ((tagType & 0x20) != 0)
            fgColor = readColor();

        int h = f.getSize();

        // Bit 0x40 selects UTF-8 text, for the displayed text and for the parameters.
        boolean unicode = (tagType & 0x40) != 0;

        // get the displayed text
        String c = readText(unicode);

        // optional message/parameter pairs
        short[] msgs = null;
        String[] params = null;
        // Bit 0x80 adds a one-byte count of message and parameter pairs.
        if ((tagType & 0x80) != 0) {
            short n = (short) in.read();
            msgs = new short[n];
            params = new String[n];
            for (int i = 0; i < n; i++) {
                msgs[i] = (short) in.read();
                params[i] = readText(unicode);
            }
        }

        jDR s = new jDR(c, msgs,
                params, f, fgColor);
        // The box spans one font size above and below the baseline: size 12 at y 100 gives top 88
        // and height 24.
        s.reshape(ax, ay - h, ar, h * 2);
        return s;
    }

    LoadedPage readSubPage() throws IOException {
        // Nine bytes, including the bounds, are skipped; the embed takes its placement from its
        // own page.
        in.read();
        in.read();
        in.read();
        // bounds junk
        in.read();
        in.read();
        in.read();
        in.read();
        in.read();
        in.read();
        String name = readStr16();
        URL zurl = new URL(baseUrl, name);
        // Embedded pages are obtained from the document by URL and registered under the name that
        // follows.
        LoadedPage embed = doc.pageOf(zurl);
        registerNamed(embed);
        return embed;
    }

    String readStr16() throws IOException {
        // Little-endian 16-bit length, then that many bytes.
        return readStrLen(in.read() | (in.read() << 8));
    }

    String readStr8() throws IOException {
        return readStrLen((short) in.read());
    }

    // read a string, using maximum buffer capacity
    String readStrLen(int len) throws IOException {
        // A zero length gives null, which callers treat as absent: no redirect, or the sample text
        // carried over.
        if (len == 0)
            return null;
        // The buffer grows with 20 bytes to spare and never shrinks within a load.
        if (len > bufLen) {
            // avoid doing unnecessary reallocs!
            bufLen = len + 20;
            buf = new byte[bufLen];
        }
        in.readFully(buf, 0, len);
        // With a high byte of 0, each byte becomes a char from 0 to 255.
        return new String(buf, 0, 0, len);
    }

    // read a 24 bit color
    Color readColor() throws IOException {
        // Red, green and blue bytes in order: 0x12 0x34 0x56 give 0x123456.
        int cr = (in.read() << 16) + (in.read() << 8);
        cr += in.read();
        return new Color(cr);
    }

    /**
     * overrides that load the page first
     */
    void show(boolean m, boolean i) {
        // Only a show with m set loads the page first.
        if (m && !this.started)
            loadWithCursor();
        super.show(m, i);
    }

    void handle(int whatHappened, Object data) {
        if (!this.started)
            loadWithCursor();
        super.handle(whatHappened, data);
    }

    // find a named child frame
    jDF findFrame(Object o) {
        // Returns null for unknown names, which makes dispatch relay the command.
        o = namedShapes.get((String) o);
        if (o != null)
            return (jDF) o;
        else {
            return null;
        }
    }

    // handle command without async post
    void send(int whatHappened, Object data) {
        dispatch(whatHappened, data, null);
    }

    // only a load-time command gets here
    void runCommand(int whatHappened, URL u, Object data) {
        // The URL reference picks a named frame as target; without one the page handles the
        // command itself, then it is shown and refreshed.
        String ref = u.getRef();
        if (ref == null) {
            handle(whatHappened, data);
        } else {
            dispatch(whatHappened, ref, data);
        }
        doc.goTo(this);
        doc.refresh();
    }

    // get the first line of this text file
    static String readFirstLine(URL url, String fn) {
        InputStream connection = null;
        try {
            connection = new URL(url, fn).openStream();
            DataInputStream in = new DataInputStream(connection);
            fn = in.readLine();
        } catch (Exception e) {
        } finally {
            try {
                if (connection != null)
                    connection.close();
            } catch (IOException e) {
            }
        }
        // Returns the file name unchanged when opening or reading fails, and null for an empty
        // file.
        return fn;
    }

    /**
     * send a command to this or a neighbour
     */
    void dispatch(int whatHappened, Object data, Object data2) {
        switch (whatHappened) {
        // Command 57 is dropped until loading has finished.
        case 57:
            if (!ready)
                return;
            break; // silently reject if not loaded

        case 10:
            // refs get the page stamp appended
            String tot = ((String) data) + stamp;
            // add the document url unless it is a local file
            if (!doc.documentBase.getProtocol().equals("file"))
                tot += "+" + doc.documentBase.toExternalForm();
            doc.relay(doc.documentBase, tot, 56, null);
            return;

        // indirecting on method
        case 12:
            // The name is replaced by its document parameter as target, its "_target" parameter
            // becomes data2, and the command continues as 56 through the lookup below.
            String methodName = (String) data;
            data = doc.getParameter(methodName);
            data2 = doc.getParameter(methodName
                    + "_target");
            whatHappened = 56;
            break;

        case 14:
            doc.back();
            return;

        case 20:
            doc.status = (String) data;
            return;

        case 21:
            doc.status = "";
            return;

        default:
            break;
        }
        jDF t;

        // lookup to ensure page is loaded
        if (data instanceof String) {
            if (!started)
                loadWithCursor();
            t = findFrame(data);
        } else {
            t = (jDF) data;
        }
        // can't resolve, just relay to another url
        if (t != null) {
            t.handle(whatHappened, data2);
            return;
        }
        // Names not found here go to the document, resolved against this page's URL.
        doc.relay(baseUrl, (String) data,
                whatHappened, data2);
    }

    // each page's own, as pages load on separate threads
    Image longThinImage;
    Graphics longThinGraphics;
    /**
     * One row of ARGB pixels matching the 500 by 1 image.
     */
    int[] longThinPix;

    // measure text width by drawing it into a one pixel high image
    int measureWidth(Font f, String s) {
        // Draws the text plus a '|' into a 500-pixel strip shifted left by dx + 2, finds the
        // rightmost pixel that is not opaque white (-1), and subtracts a third of the font size
        // for the bar. If the ink runs past pixel 400 the window moves 400 pixels and draws again.
        try {
            if (longThinGraphics == null) {
                // Built lazily once per page and reused for every measurement.
                longThinImage = doc.createImage(500, 1);
                longThinGraphics = longThinImage.getGraphics();
                longThinPix = new int[500];
            }
            int dx = 0, k;
            s += "|";
            for (int inc = f.getSize() / 3;;) {
                longThinGraphics.setColor(Color.white);
                longThinGraphics.fillRect(0, 0, 500, 1);
                longThinGraphics.setColor(Color.black);
                longThinGraphics.setFont(f);
                longThinGraphics.drawString(s, -(dx + 2), 1);
                PixelGrabber pg = new PixelGrabber(longThinImage, 0, 0, 500, 1,
                        longThinPix, 0, 500);
                pg.grabPixels();
                // Clearing pixel 0 stops the right-to-left scan there.
                longThinPix[0] = 0;
                for (k = 500; longThinPix[--k] == -1;)
                    ;
                // text ended in this window, or shift 400 pixels and retry
                if (dx + k <= inc)
                    return 999999;
                if (k <= 400)
                    return dx + k - inc;
                dx += 400;
            }
        } catch (Exception e) {
            // Any failure gives 0, so the caller falls back to font metrics.
            return 0;
        }
    }

}
