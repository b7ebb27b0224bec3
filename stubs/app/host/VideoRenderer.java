// Stands in for Play Billing's ConsumeParams, under the name the code gives it.
package app.host;

/**
 * The parameters of a consume request: the token of the purchase to consume.
 */
public final class VideoRenderer {
    public String value;
}
