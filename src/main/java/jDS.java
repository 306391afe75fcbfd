/*
 * Font whose AWT style keeps only the bold and italic bits, while recordAsked keeps the full style
 * byte so jDR can draw the underline itself.
 */
import java.awt.Font;

/**
 * a page font; keeps the style bits that a Font cannot hold
 */
public class jDS extends Font {

    // the style byte the page asked for, 0x04: underline
    byte askedStyle;

    jDS(String name, int style, int size) {
        super(name, style & (BOLD | ITALIC), size);
    }

    // record how the font was asked for
    void recordAsked(String name, byte style, int size, String sample, int width) {
        askedStyle = style;
    }
}
