// Stand-in for the in-house transmit library (not in this tree), doing the real work: a base
// activity that starts activities and hands "send flags" on. Flags that an activity adds are sent
// when the user leaves it and are received by the next TransmitActivity that comes to the front,
// through handleActivityReceivedParam().
package com.ixtafen.transmit;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class TransmitActivity extends AppCompatActivity {
    private static int sentFlags;
    private int sendFlags;
    private int receivedFlags;

    /** Starts the activity; with newTask it starts a fresh task in place of the current one. */
    public void startActivity(Intent intent, boolean newTask) {
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }

    public void addSendFlag(int flag, boolean add) {
        sendFlags = add ? sendFlags | flag : sendFlags & ~flag;
    }

    public boolean hasReceivedFlag(int flag) {
        return (receivedFlags & flag) != 0;
    }

    public void handleActivityReceivedParam() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sentFlags != 0) {
            receivedFlags = sentFlags;
            sentFlags = 0;
            handleActivityReceivedParam();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sentFlags |= sendFlags;
        sendFlags = 0;
    }
}
