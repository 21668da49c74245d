package linking;

public final class LinkInfoHolder {
    /**
     * Volatile makes each write visible to other threads, but the three fields are not updated
     * together atomically.
     */
    public volatile String primaryToken;
    public volatile String secondaryToken;
    public volatile String tertiaryToken;
}
