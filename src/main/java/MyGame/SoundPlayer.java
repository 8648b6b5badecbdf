package MyGame;

import javax.microedition.media.Manager;

/**
 * Sound 1 is the looped music, 2 the coin and 3 the balloon pop, each an MMAPI player over a wav
 * resource. Sounds play only while GameUtil.soundOn is set; where the phone cannot play them, the
 * game goes on silently.
 */
public final class SoundPlayer {

    private static String[] files = {"/sound/music.wav", "/sound/coin.wav", "/sound/pop.wav"};
    private javax.microedition.media.Player[] players = new javax.microedition.media.Player[files.length];

    public SoundPlayer(midMain midlet) {
    }

    /**
     * The music resumes where it was paused; an effect starts afresh each time.
     */
    public final void play(int sound) {
        if (!GameUtil.soundOn) {
            return;
        }
        try {
            javax.microedition.media.Player player = players[sound - 1];
            if (player == null || player.getState() == javax.microedition.media.Player.CLOSED || sound != 1) {
                stop(sound);
                player = Manager.createPlayer(getClass().getResourceAsStream(files[sound - 1]), "audio/x-wav");
                player.realize();
                player.prefetch();
                if (sound == 1) {
                    player.setLoopCount(-1);
                }
                players[sound - 1] = player;
            }
            player.start();
        } catch (Exception e) {
        }
    }

    public final void stop(int sound) {
        pause(sound);
        if (players[sound - 1] != null) {
            players[sound - 1].close();
            players[sound - 1] = null;
        }
    }

    public final void pause(int sound) {
        try {
            if (players[sound - 1] != null) {
                players[sound - 1].stop();
            }
        } catch (Exception e) {
        }
    }
}
