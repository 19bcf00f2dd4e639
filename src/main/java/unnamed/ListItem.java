package unnamed;

/**
 * A row of the voice recorder's phrase list: a category header (HeaderItem) or a phrase
 * (PhraseItem).
 */
public abstract class ListItem {
}
