/*
 * A list row made of a single title; equality and hash code depend on the title alone, so two
 * headers with equal titles are interchangeable wherever list items are compared or hashed.
 */
package unnamed;

import java.util.Objects;

public final class HeaderItem extends ListItem {
    public final String title;

    public HeaderItem(String title) {
        super();
        this.title = title;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HeaderItem)) return false;
        return Objects.equals(title, ((HeaderItem) other).title);
    }

    @Override
    public final int hashCode() {
        return title.hashCode();
    }

    @Override
    public final String toString() {
        return "Header(title=" + title + ")";
    }
}
