/*
 * Plays the game's bundled sounds through shared MMAPI players, one per name in soundFiles, held
 * in static arrays. getInstance builds the singleton, which creates a player for every file and
 * registers itself as listener on each. play and stop call getInstance first, so the arrays exist
 * before any lookup by file name. The looping flag set during lookup is read in playerUpdate,
 * which restarts a player at end of media to loop it.
 */
package sudoku;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class SoundManager implements PlayerListener {

    /**
     * size must not exceed soundFiles.length because slot i loads soundFiles[i]; getInstance
     * passes exactly that length.
     */
    public SoundManager(int size) {
        this.players = new Player[size];
        looping = new boolean[size];
        for (int i = 0; i < players.length; i++) {
            players[i] = loadPlayer(soundFiles[i]);
        }
    }

    public static Player loadPlayer(String filename) {
        Player player = null;
        // The type is chosen by extension in either case, and other extensions keep the wav
        // default.
        String type = "audio/x-wav";
        try {
            // Requires players to be assigned already, as the constructor does before its loop;
            // the absolute path is resolved under /sound/.
            InputStream is = players.getClass().getResourceAsStream("/sound/" + filename);
            if (filename.endsWith("wav") || filename.endsWith("WAV")) {
                type = "audio/x-wav";
            } else if (filename.endsWith("mid") || filename.endsWith("MID")) {
                type = "audio/midi";
            }
            System.out.println("create player for " + filename);
            player = Manager.createPlayer(is, type);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        return player;
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager(soundFiles.length);
            SoundManager.addListeners(instance);
        }
        return instance;
    }

    /**
     * Matching uses exact equals on the name, so a name not in soundFiles gives null.
     */
    public static Player getPlayer(String filename, boolean loop) {
        for (int k = 0; k < players.length; k++) {
            if (soundFiles[k].equals(filename)) {
                looping[k] = loop;
                if (players[k] == null) {
                    players[k] = loadPlayer(filename);
                }
                return players[k];
            }
        }
        return null;
    }

    static boolean[] looping;

    public void playerUpdate(Player player, String string, Object object) {
        System.out.println("player update" + string);
        // Finds the reporting player's slot by identity so that slot's looping flag can be read.
        int index = 0;
        for (; index < players.length; index++) {
            if (player == players[index]) {
                break;
            }
        }
        try {
            // Only a looping slot is restarted at end of media; a one-shot player just stays
            // stopped.
            if (looping[index] && string == PlayerListener.END_OF_MEDIA) {
                player.start();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    public void play(String filename, boolean loop) {
        // Called for its side effect of building the players on first use.
        getInstance();
        Player p = getPlayer(filename, loop);
        if (p == null) {
            return;
        }
        try {
            // A looping sound that is already playing is left running. A one-shot sound is stopped
            // first, rewound and then started again from the beginning.
            if (loop && p.getState() == Player.STARTED) {
                return;
            }
            if (p != null && p.getState() == Player.STARTED) {
                p.stop();
                p.setMediaTime(0);
                System.out.println(" p Stop");
            }
            // prefetch realizes an unrealized player itself, so the realize that follows has
            // nothing left to do before start.
            p.prefetch();
            p.realize();
            p.start();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

    }

    public static void addListeners(SoundManager listener) {
        for (int k = 0; k < players.length; k++) {
            // A slot whose player could not be created stays null; getPlayer retries it later.
            if (players[k] != null) {
                players[k].addPlayerListener(listener);
            }
        }
    }

    /**
     * Order matters: index k in players and looping always refers to soundFiles[k].
     */
    public static String[] soundFiles = {"bg.mid", "caidan.mid", "correct.mid", "error.mid"};
    public static Player[] players;
    public static SoundManager instance;

    public void stop(String filename) {
        getInstance();
        // Passing false clears the slot's looping flag, so a stopped looping sound is not
        // restarted by playerUpdate. deallocate frees prefetched resources, and the next play
        // prefetches again.
        Player p = getPlayer(filename, false);
        System.out.println("stop sound " + filename);
        if (p == null) {
            return;
        }
        try {
            if (p.getState() == Player.STARTED) {
                p.stop();
                p.deallocate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
