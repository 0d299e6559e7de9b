/*
 * Plays a randomly chosen effect sound at the current music volume. The activity constructor loads
 * four effects and an error sound into a SoundPool and keeps the AudioManager and a Random, and
 * playRandom picks one of the four effects. The ListBundle constructor fills the same fields with
 * other types, a label array and two double arrays, so playRandom's casts hold only after the
 * activity constructor.
 */
package R;

import tasks.ListBundle;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quavanor.QuavaNorActivity;
import com.quavanor.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public final class SoundPlayer {
    public final Object audioManager;
    public final int[] soundIds;
    public Object soundPool;
    public final Serializable random;
    public int errorSoundId;

    public SoundPlayer(ListBundle bundle) {
        ArrayList firstValues = (ArrayList) bundle.firstValues;
        int size = firstValues.size();
        // The labels become a String array sized by firstValues, and soundIds gets that same
        // length.
        this.random = (String[]) ((ArrayList) bundle.labels).toArray(new String[size]);
        int firstCount = firstValues.size();
        double[] first = new double[firstCount];
        for (int index = 0; index < firstCount; index++) {
            first[index] = (Double) firstValues.get(index);
        }
        this.soundPool = first;
        ArrayList secondValues = (ArrayList) bundle.secondValues;
        int secondCount = secondValues.size();
        double[] second = new double[secondCount];
        for (int index = 0; index < secondCount; index++) {
            second[index] = (Double) secondValues.get(index);
        }
        this.audioManager = second;
        this.soundIds = new int[size];
        this.errorSoundId = 0;
    }

    public SoundPlayer(QuavaNorActivity quavaNorActivity) {
        this.soundIds = new int[]{0, 0, 0, 0};
        this.errorSoundId = 0;
        this.random = new Random();
        this.audioManager = quavaNorActivity.getSystemService(Context.AUDIO_SERVICE);
        SoundPool oldPool = (SoundPool) this.soundPool;
        if (oldPool != null) {
            oldPool.release();
            this.soundPool = null;
        }
        // Up to three streams play at once on the music stream; the error sound is kept outside
        // soundIds, so playRandom never picks it.
        SoundPool pool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        this.soundPool = pool;
        this.soundIds[0] = pool.load(quavaNorActivity, R.raw.fx1, 1);
        this.soundIds[1] = pool.load(quavaNorActivity, R.raw.fx2, 1);
        this.soundIds[2] = pool.load(quavaNorActivity, R.raw.fx3, 1);
        this.soundIds[3] = pool.load(quavaNorActivity, R.raw.fx4, 1);
        this.errorSoundId = pool.load(quavaNorActivity, R.raw.div0, 1);
    }

    public void playRandom() {
        Random random = (Random) this.random;
        int[] soundIds = this.soundIds;
        int soundId = soundIds[random.nextInt(soundIds.length)];
        AudioManager audioManager = (AudioManager) this.audioManager;
        // The float cast makes this a fraction, e.g. volume 6 of 15 gives 0.4, which is used for
        // both channels.
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SoundPool pool = (SoundPool) this.soundPool;
        if (pool != null) {
            // Priority 1, no looping and normal playback rate.
            pool.play(soundId, volume, volume, 1, 0, 1f);
        }
    }
}
