package unnamed;

/**
 * A phrase row of the voice recorder's list.
 */
public final class PhraseItem extends ListItem {
    public final NavigationEvents phrase;

    public PhraseItem(NavigationEvents phrase) {
        this.phrase = phrase;
    }
}
