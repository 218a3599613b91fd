package com.brivivik.fruitparty.media

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.brivivik.fruitparty.core.GameState
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

/**
 * Synthesised sound: no audio files ship. Each sound is a run of notes rendered to 16-bit PCM
 * and played by a static AudioTrack; the background tune loops until stopped.
 */
object SoundEngine {
    private const val RATE = 22050

    private enum class Wave { SINE, SQUARE, NOISE }

    private class Note(val hz: Int, val ms: Int, val wave: Wave = Wave.SINE)

    private fun notes(wave: Wave, ms: Int, vararg hz: Int) = hz.map { Note(it, ms, wave) }

    private val recipes: Map<SoundName, List<Note>> = mapOf(
        SoundName.click to notes(Wave.SQUARE, 25, 1800),
        SoundName.reelStart to notes(Wave.SQUARE, 60, 196, 262, 330, 392),
        SoundName.reelStop to notes(Wave.NOISE, 70, 0),
        SoundName.coin to notes(Wave.SINE, 70, 988) + Note(1319, 180),
        SoundName.win0 to notes(Wave.SINE, 110, 523, 659) + Note(784, 220),
        SoundName.win2 to notes(Wave.SINE, 90, 523, 659, 784) + Note(1047, 300),
        SoundName.bigWin to notes(Wave.SQUARE, 110, 392, 523, 659, 784, 1047) + Note(1319, 450, Wave.SQUARE),
        SoundName.levelUp to notes(Wave.SQUARE, 80, 440, 554, 659) + Note(880, 260, Wave.SQUARE),
        SoundName.fail to notes(Wave.SQUARE, 180, 330) + Note(247, 360, Wave.SQUARE),
    )
    private val tune by lazy {
        render(notes(Wave.SINE, 220, 262, 330, 392, 330, 294, 349, 440, 349, 262, 330, 392, 523, 392, 330, 294, 247), 0.12)
    }

    private val pcm = mutableMapOf<SoundName, ByteArray>()
    private val tracks = mutableMapOf<SoundName, AudioTrack>()
    private var music: AudioTrack? = null

    var musicPlaying by mutableStateOf(false)
        private set

    /** Plays [name] unless the sound setting is off; a replay cuts the same sound short. */
    fun play(name: SoundName) {
        if (!GameState.data.settings.sound) return
        val data = pcm.getOrPut(name) { render(recipes.getValue(name), 0.35) }
        tracks.remove(name)?.release()
        tracks[name] = track(data).apply { play() }
    }

    fun startMusic() {
        if (music != null) return
        music = track(tune).apply { setLoopPoints(0, tune.size / 2, -1); play() }
        musicPlaying = true
    }

    fun stopMusic() {
        music?.run { stop(); release() }
        music = null
        musicPlaying = false
    }

    /** 16-bit little-endian mono PCM, each note with a 5 ms attack and a linear fade out. */
    private fun render(notes: List<Note>, volume: Double): ByteArray {
        val noise = Random(7)
        val out = ArrayList<Byte>()
        for (n in notes) {
            val len = RATE * n.ms / 1000
            val attack = RATE / 200
            for (i in 0 until len) {
                val phase = 2 * PI * n.hz * i / RATE
                val v = when (n.wave) {
                    Wave.SINE -> sin(phase)
                    Wave.SQUARE -> if (sin(phase) >= 0) 0.6 else -0.6
                    Wave.NOISE -> noise.nextDouble(-1.0, 1.0)
                }
                val env = min(1.0, i.toDouble() / attack) * (1.0 - i.toDouble() / len)
                val s = (v * env * volume * Short.MAX_VALUE).toInt()
                out.add((s and 0xff).toByte()); out.add((s shr 8).toByte())
            }
        }
        return out.toByteArray()
    }

    private fun track(data: ByteArray): AudioTrack = AudioTrack.Builder()
        .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
        .setAudioFormat(AudioFormat.Builder().setSampleRate(RATE).setEncoding(AudioFormat.ENCODING_PCM_16BIT)
            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
        .setTransferMode(AudioTrack.MODE_STATIC).setBufferSizeInBytes(data.size).build()
        .also { it.write(data, 0, data.size) }
}
