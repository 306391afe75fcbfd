/**
 * a group frame: showing one hides the others of its group under the
 * same parent
 */
public class jDQ extends jDF {

    short group;

    jDQ(jDoc doc) {
        super(doc);
    }

    /**
     * parent stays null here; until it is set, show hides no siblings.
     */
    static jDF create(LoadedPage page, short group) {
        jDQ q = new jDQ(page.doc);
        q.group = group;
        return q;
    }

    /**
     * After showing itself, a group frame hides every other jDQ with the same group number under
     * the same parent. Hiding one shows none of the others.
     */
    void show(boolean m, boolean i) {
        super.show(m, i);
        if (m && parent != null) {
            for (int k = 0; k < parent.children.size(); k++) {
                Object o = parent.children.elementAt(k);
                if (o != this && o instanceof jDQ && ((jDQ) o).group == group)
                    ((jDQ) o).show(false, i);
            }
        }
    }
}
