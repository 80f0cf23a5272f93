/*
 * Part of the device stand-in: the box's media decoding. Robolectric's MediaPlayer plays what it is
 * told a source holds; register() tells it, for every source a player opens, by fetching the source
 * (over HTTP, e.g. from the content server or through the play relay) and reading the duration of the
 * MP4 it gets. A source that cannot be fetched is refused, as a player refuses an unreachable one.
 * Call register() once per test (Robolectric clears it between tests).
 */
package com.sydevan.device;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

public final class Media {

    /** Delay (ms) between prepareAsync and prepared. */
    private static final int PREPARATION_DELAY = 300;

    public static void register() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                String uri = ReflectionHelpers.getField(source, "dataSource");
                try (InputStream in = new URL(uri).openStream()) {
                    int duration = duration(in.readAllBytes());
                    return duration > 0 ? new ShadowMediaPlayer.MediaInfo(duration, PREPARATION_DELAY) : null;
                } catch (IOException | RuntimeException e) {
                    System.out.println("[device] media not playable: " + uri + " (" + e + ")");
                    return null;
                }
            }
        });
    }

    /** The duration in ms from an MP4's movie header (mvhd), or -1. */
    static int duration(byte[] mp4) {
        for (int i = 4; i + 32 < mp4.length; i++) {
            if (mp4[i] == 'm' && mp4[i + 1] == 'v' && mp4[i + 2] == 'h' && mp4[i + 3] == 'd') {
                ByteBuffer box = ByteBuffer.wrap(mp4, i + 4, mp4.length - i - 4);
                int version = box.get();
                box.position(box.position() + 3 + (version == 1 ? 16 : 8));
                long timescale = box.getInt() & 0xffffffffL;
                long units = version == 1 ? box.getLong() : box.getInt() & 0xffffffffL;
                return timescale == 0 ? -1 : (int) (units * 1000 / timescale);
            }
        }
        return -1;
    }

    private Media() {
    }
}
