// Stand-in for the Kola ad SDK, which is not to be had here: ads are not rebuilt, onLoad shows none.
package com.kola.sdk;

import android.content.Context;

public class AdsSdk {

    public void onLoad(Context context) {
    }
}
