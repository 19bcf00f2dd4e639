package unnamed;

/**
 * Marks whether MainActivity's one-time initialisation (ActionTask case 0) has run.
 */
public final class NewUserFlag {
    public boolean handled;
}
