package unnamed;

/**
 * A voice pack the rider recorded: its id (also the name of the folder that holds its clips) and
 * the name the rider gave it. VoicePacks keeps the list as JSON.
 */
public final class CustomVoicePack {
    public final String id;
    public final String name;

    public CustomVoicePack(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
