// Stand-in for Unity Ads 2.x PlayerMetaData: the player's server id, kept once committed.
package com.unity3d.ads.metadata;

import android.content.Context;

public final class PlayerMetaData {
    private static String committedServerId;
    private String serverId;

    public PlayerMetaData(Context context) {}

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void commit() {
        // Kept in memory only; nothing is sent.
        committedServerId = serverId;
    }
}
