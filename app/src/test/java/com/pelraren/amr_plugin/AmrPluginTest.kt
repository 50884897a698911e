/*
 * Writes a small μ-law WAV file into a temporary folder, parses its header with WavProcessor,
 * converts its data to 16-bit PCM at twice the rate, and checks the result sample by sample. Two
 * further tests check 32-bit sample reading, dithering to 16 bits, and AudioValidator's loudness
 * and silence analysis. pcm and samples convert between Int samples and little-endian 16-bit
 * bytes, so that inputs and expected outputs can be written as plain numbers.
 */
package com.pelraren.amr_plugin

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class AmrPluginTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Packs each value as a little-endian 16-bit sample, two bytes per value; values outside the
     * short range wrap through toShort.
     */
    private fun pcm(vararg samples: Int): ByteArray {
        val buffer = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        samples.forEach { buffer.putShort(it.toShort()) }
        return buffer.array()
    }

    /**
     * Reads bytes.size / 2 little-endian shorts, so an odd trailing byte is dropped.
     */
    private fun samples(bytes: ByteArray): List<Int> {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        return List(bytes.size / 2) { buffer.getShort().toInt() }
    }

    @Test
    fun parsesMuLawWavAndConvertsItToPcmAtAnotherRate() {
        // μ-law bytes: 0xFF is silence, 0x80 the loudest positive, 0x00 the loudest negative value
        // an odd count, so the data chunk ends with a pad byte
        val muLaw = byteArrayOf(0xFF.toByte(), 0x80.toByte(), 0x00, 0xFF.toByte(), 0xFF.toByte())
        // A chunk of 3 data bytes plus one pad byte, placed before fmt, so the parser has to skip
        // an unknown chunk and its padding to reach "fmt ".
        val list = "LIST".toByteArray() + byteArrayOf(3, 0, 0, 0, 1, 2, 3, 0)
        // A 16-byte fmt body: format 7 (μ-law in the WAV standard), 1 channel, 8000 Hz, 8000 bytes
        // per second, block align 1 and 8 bits per sample.
        val fmt = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).put("fmt ".toByteArray())
            .putInt(16).putShort(7).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8).array()
        val data = "data".toByteArray() + byteArrayOf(muLaw.size.toByte(), 0, 0, 0) + muLaw + byteArrayOf(0)
        val body = "WAVE".toByteArray() + list + fmt + data
        val file = File(folder.root, "in.wav")
        // The RIFF size is written as a single byte, which holds because body is 4 + 12 + 24 + 8 +
        // 5 + 1 = 54 bytes.
        file.writeBytes("RIFF".toByteArray() + byteArrayOf(body.size.toByte(), 0, 0, 0) + body)

        val processor = WavProcessor()
        val info = processor.parseWavHeader(file.path)!!
        // Offset 56 is 12 bytes of RIFF header, 12 of LIST chunk (8 header, 3 data, 1 pad), 24 of
        // fmt chunk and 8 of data header.
        assertEquals(WavInfo(7, 1, 8000, 8, 5, 56), info)

        // Takes only the 5 data bytes and leaves out the pad byte after them.
        val bytes = file.readBytes().copyOfRange(info.dataOffset, info.dataOffset + info.dataSize)
        // Going from 8000 to 16000 Hz turns 5 input samples into 10 output samples; the loudest
        // values come out as 31128, which is 0.95 × 32767 rounded down.
        val out = processor.convertMuLawToPcm(bytes, info.dataSize, info, 16000, AudioProcessor())
        // twice the samples, interpolated between neighbours and limited to ±0.95 of full scale
        assertEquals(listOf(0, 16061, 31128, 0, -31128, -16061, 0, 0, 0, 0), samples(out))

        // A file that does not exist gives null rather than an exception.
        assertEquals(null, processor.parseWavHeader(File(folder.root, "missing.wav").path))
    }

    @Test
    fun reads32BitSamplesAndDithersAboutOneStep() {
        val processor = WavProcessor()
        // 0x40000000 is half of 2^31, so as a 32-bit integer sample it normalises to 0.5; with 3
        // as the last argument, the same kind of four bytes is read as an IEEE float instead.
        val int32 = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(0x40000000).array()
        assertEquals(0.5f, processor.readAndNormalizeSample(int32, 0, 32, 1))
        val float32 = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(-0.25f).array()
        assertEquals(-0.25f, processor.readAndNormalizeSample(float32, 0, 32, 3))

        // 0.5 × 32767 = 16383.5, so 16382..16384 allows the dither to move each sample by about
        // one step either way; the message prints all 50 samples on failure.
        val out = samples(processor.convertFloatToPcmForAmr(List(50) { 0.5f }, true))
        assertTrue(out.toString(), out.all { it in 16382..16384 })
    }

    @Test
    fun analysesLoudnessAndSilence() {
        val validator = AudioValidator()
        // Expected values: the largest magnitude is 3000, the mean magnitude is (1000 + 3000 + 50
        // + 0) / 4 = 1012.5, the range is 3000 / 1012.5 ≈ 2.963, and only 1000 and −3000 are above
        // 100.
        val loud = validator.analyzeAudioContent(pcm(1000, -3000, 50, 0))
        assertEquals(3000f, loud.maxAmplitude)
        assertEquals(1012.5f, loud.avgAmplitude)
        assertEquals(2.963f, loud.dynamicRange, 0.001f)
        assertEquals(2, loud.nonSilentSamples)
        assertFalse(loud.isSilent)

        // 100 or less counts as silence: 4 of 5 quiet samples is not above 80%, 9 of 10 is
        assertFalse(validator.analyzeAudioContent(pcm(10, -20, 0, 100, 5000)).isSilent)
        val quiet = validator.analyzeAudioContent(pcm(10, -20, 0, 100, 5000, 0, 0, 0, 0, 0))
        assertTrue(quiet.isSilent)
        // Only 5000 is above the silence limit of 100.
        assertEquals(1, quiet.nonSilentSamples)
        // An empty buffer counts as silent.
        assertTrue(validator.analyzeAudioContent(ByteArray(0)).isSilent)
    }
}
