/*
 * Robolectric Compose tests for sound. A ShadowAudioTrack listener, registered before each test
 * and removed after it, records every buffer written to audio output. soundboard() plays each
 * SoundName from its panel and keeps what each one wrote. Those buffers serve as fingerprints, so
 * later writes can be mapped back to sound names and the game's sound sequence can be checked.
 * Other tests check that the sound switch silences all output and that the music switch starts,
 * stops and saves the tune.
 */
package com.brivivik.fruitparty

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import com.brivivik.fruitparty.core.GameState
import com.brivivik.fruitparty.media.SoundEngine
import com.brivivik.fruitparty.media.SoundName
import com.brivivik.fruitparty.ui.PanelKind
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioTrack

@Config(qualifiers = "w411dp-h891dp")
class SoundTest : AppTest() {
    /**
     * Shared by the listener and the tests, and cleared before each capture so that only new
     * writes are counted.
     */
    private val written = mutableListOf<ByteArray>()
    private val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> written.add(data) }

    @Before
    fun listen() = ShadowAudioTrack.addAudioDataListener(listener)

    @After
    fun unlisten() = ShadowAudioTrack.removeAudioDataListener(listener)

    /** Taps each soundboard button and returns what each one wrote to the audio output. */
    private fun soundboard(): Map<SoundName, List<ByteArray>> {
        open(PanelKind.soundboard)
        // Buttons are tapped in SoundName order, and each one gets a copy of the writes made since
        // clearing.
        return SoundName.entries.associateWith { name ->
            written.clear()
            tap(t("sb.${name.name}.name"))
            written.toList()
        }
    }

    /** The settings panel's switches, in their order: sound, music, fast. */
    private fun switch(key: String) = compose.onAllNodes(isToggleable())[listOf("setting.sound", "setting.music").indexOf(key)]

    @Test
    fun soundboardPlaysNineDistinctSounds() {
        start()
        val played = soundboard()
        assertTrue(played.values.all { it.size == 1 })
        // Each button writes one buffer, and all nine byte contents differ, so each sound can be
        // recognised by its bytes.
        assertEquals(9, played.values.map { it.single().toList() }.toSet().size)
    }

    @Test
    fun soundSwitchSilencesEverySoundAndIsSaved() {
        start()
        open(PanelKind.settings)
        switch("setting.sound").performClick()
        switch("setting.sound").assertIsOff()
        // With sound off, no button writes anything, so the filtered map is empty.
        assertEquals(mapOf<SoundName, List<ByteArray>>(), soundboard().filterValues { it.isNotEmpty() })
        start()
        assertFalse(GameState.data.settings.sound)
    }

    @Test
    fun musicSwitchStartsAndStopsTheTune() {
        start()
        assertTrue(SoundEngine.musicPlaying)
        open(PanelKind.settings)
        switch("setting.music").performClick()
        compose.waitForIdle()
        assertFalse(SoundEngine.musicPlaying)
        start()
        // Music stays off after a restart, so the switch state was saved.
        assertFalse(SoundEngine.musicPlaying)
        open(PanelKind.settings)
        switch("setting.music").performClick()
        compose.waitForIdle()
        assertTrue(SoundEngine.musicPlaying)
    }

    @Test
    fun gamePlaysItsSoundsAtTheirMoments() {
        start()
        val sounds = soundboard().mapValues { it.value.single().toList() }
        close()
        // Each buffer is mapped back to the sound whose fingerprint has equal bytes, and the list
        // is then cleared for the next spin.
        fun heard() = written.map { w -> sounds.entries.first { it.value == w.toList() }.key }.also { written.clear() }
        rig("CHERRY", "CHERRY", "CHERRY")
        written.clear()
        tap(t("hud.spin"))
        // Every spin plays a click and a reel start, then one stop per reel for three reels.
        val spin = listOf(SoundName.click, SoundName.reelStart, SoundName.reelStop, SoundName.reelStop, SoundName.reelStop)
        assertEquals(spin + SoundName.win0 + SoundName.coin, heard())
        // The second spin's sounds are read only to clear them.
        tap(t("hud.spin")); heard()
        tap(t("hud.spin"))
        // The third cherry win also brings a level up.
        assertEquals(spin + SoundName.win0 + SoundName.coin + SoundName.levelUp, heard())
        tap(t("hud.spin"))
        // The fourth cherry win plays win2 instead of win0.
        assertEquals(spin + SoundName.win2 + SoundName.coin, heard())
        rig("LEMON", "GRAPE", "BELL")
        tap(t("hud.spin"))
        // A non-matching line ends with the fail sound and no coin sound.
        assertEquals(spin + SoundName.fail, heard())
    }
}
