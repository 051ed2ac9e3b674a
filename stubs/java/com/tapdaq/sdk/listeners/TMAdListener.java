// Stand-in for the Tapdaq SDK: the events of an ad, each a no-op unless overridden.
package com.tapdaq.sdk.listeners;

public abstract class TMAdListener {
    public void didLoad() {
    }

    public void didFailToLoad() {
    }

    public void didClose() {
    }
}
