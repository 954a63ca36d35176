/*
 * Asks a remote text file named after the channel code whether the channel is allowed, and stores
 * the answer in MelnonoApplication.channelAllowed.
 */
package app.melnono.editor;

import net.HttpUtil;

public final class ChannelCheckThread extends Thread {
    public final String channel;

    public ChannelCheckThread(String code) {
        super();
        channel = code;
    }

    @Override
    public final void run() {
        try {
            String str = "http://channel.example/qudao/melnono/" + channel + ".txt";
            // Only a body of exactly "1" sets true; any exception leaves the flag as it was.
            MelnonoApplication.channelAllowed = HttpUtil.get(str).equals("1");
        } catch (Exception ignored) {
        }
    }
}
