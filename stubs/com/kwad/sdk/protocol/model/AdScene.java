/*
 * Stand-in for the Kuaishou ad SDK's AdScene: the position id and ad count of one request.
 * Stand-in, not the SDK.
 */
package com.kwad.sdk.protocol.model;

public class AdScene {
    public long posId;
    public int adNum = 1;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
