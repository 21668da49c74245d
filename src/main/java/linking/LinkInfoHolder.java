/*
 * Holds three URL strings, each starting null. They are volatile so that a write on one thread is
 * visible to reads on others.
 */
package linking;

public final class LinkInfoHolder {
    public volatile String linkingUrl;
    public volatile String rewardHubUrl;
    public volatile String offerUrl;
}
