// Stand-in for the Start.io ads SDK's ad, as its listeners receive it.
package com.startapp.sdk.adsbase;

public class Ad {
}
