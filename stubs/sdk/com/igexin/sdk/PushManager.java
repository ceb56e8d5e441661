// Stand-in for the push SDK (com.igexin.sdk), written from this app's calls. No push server is
// rebuilt: initialize() starts an in-process "service" with a random client id and announces it
// to the app by broadcast; stopService() ends it and drops the id.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId; // non-null while the service runs

    public static PushManager getInstance() { return INSTANCE; }

    /** Starts the service (keeping the id if already running) and broadcasts action 10002 with the id. */
    public void initialize(Context context) {
        String id;
        synchronized (this) {
            if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "");
            id = clientId;
        }
        context.sendBroadcast(new Intent("com.igexin.sdk.action.MESSAGE")
                .setPackage(context.getPackageName())
                .putExtra("action", 10002)
                .putExtra("clientid", id));
    }

    public synchronized void stopService(Context context) { clientId = null; }

    /** The client id while the service runs, null otherwise. */
    public synchronized String getClientid(Context context) { return clientId; }

    public String getVersion(Context context) { return "standin-1.0.0"; }

    /** 0 when the service runs and every tag has a non-empty name; 20001 for a bad tag set; 20002 when not running. */
    public synchronized int setTag(Context context, Tag[] tags, String sn) {
        if (clientId == null) return 20002;
        if (tags == null || tags.length == 0) return 20001;
        for (Tag t : tags) {
            if (t == null || t.getName() == null || t.getName().isEmpty()) return 20001;
        }
        return 0;
    }
}
