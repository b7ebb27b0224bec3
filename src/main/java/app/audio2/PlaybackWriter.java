/*
 * Feeds a decoder's PCM output to the player's AudioTrack. Once bufferedBytes[1] reaches
 * bufferSize it takes 4096-byte blocks from currentTrack.pcmQueue, scales each 16-bit
 * little-endian sample by volume and writes the shorts. It runs until stopped is set or the queue
 * is empty with the decoder no longer running, then stops and releases the track.
 */
package app.audio2;

import android.media.AudioTrack;

public final class PlaybackWriter implements Runnable
{
    public final AudioPlayer player;
    public PlaybackWriter(AudioPlayer player)
    {
        this.player = player;
    }
    @Override
    public final void run()
    {
        if (player.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED)
            player.audioTrack.play();

        while (!player.stopped.get())
        {
            //block until buffers are ready
            synchronized (player.bufferedBytes)
            {
                // Re-checks without sleeping; continue returns to the while test, so setting
                // stopped still ends the wait.
                if (player.bufferedBytes[1] < player.bufferSize)
                    continue;
            }

            byte[] buffer = new byte[4096];
            if (player.currentTrack.pcmQueue.size() == 0 && !player.currentTrack.running)
                break;
            fill(player, buffer);

            //for each 2 bytes create one short and write in short format
            short[] shorts = new short[buffer.length / 2];
            for (int i = 0; i < shorts.length; i++)
                shorts[i] = (short) ((buffer[i * 2 + 1] << 8 | buffer[i * 2] & 0xFF) * player.volume);

            // Blocks are written only while playing, so a block taken while paused is dropped.
            if (player.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
                player.audioTrack.write(shorts, 0, shorts.length);

        }
        if(player.audioTrack != null && player.audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED
                && player.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
        {
            try {
                player.audioTrack.stop();
                player.audioTrack.release();
                player.audioTrack.flush();
                player.audioTrack = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies queued bytes until buffer is full or the queue is empty; a short block keeps its
     * trailing zeros, which play as silence.
     */
    private void fill(AudioPlayer player, byte[] buffer) {

        int bufferIndex = 0;
        for (int i = 0; i < buffer.length; i++) {
            try
            {
                Byte byteObj = player.currentTrack.pcmQueue.poll();

                if (byteObj == null) {
                    throw new NullPointerException();
                }
                buffer[bufferIndex++] = byteObj;
            }catch (NullPointerException e)
            {
                e.printStackTrace();
                break;
            }
        }
    }
}
