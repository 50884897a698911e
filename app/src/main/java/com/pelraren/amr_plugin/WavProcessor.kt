/*
 * Reads WAV headers, turns raw sample bytes into normalized floats, converts μ-law or float
 * samples into 16-bit little-endian PCM, and writes PCM chunks back to disk behind a 44-byte
 * header. parseWavHeader walks the RIFF chunks and returns a WavInfo whose last field is the byte
 * offset where samples begin. convertMuLawToPcm decodes, downmixes and rescales, and passes
 * resampling to the supplied AudioProcessor only when rates differ. The class keeps no state
 * besides its constants, so its methods can be called in any order.
 */
package com.pelraren.amr_plugin

import android.util.Log

import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 处理WAV文件解析、格式转换和低级音频处理。
 */
class WavProcessor {
    companion object {
        private const val TAG = "WavProcessor"

        // μ-law解码查找表
        private val MU_LAW_EXP_LUT = intArrayOf(0, 132, 396, 924, 1980, 4092, 8316, 16764)
    }

    /**
     * 将μ-law字节解码为16位PCM样本。
     */
    private fun decodeMuLaw(b: Byte): Short {
        // μ-law字节以取反形式存储
        val mu = b.toInt().and(0xFF) xor 0xFF
        // After inversion a set top bit marks a negative sample.
        val sign = mu and 0x80
        val exponent = (mu shr 4) and 0x07
        val mantissa = mu and 0x0F
        val segmentMapped = MU_LAW_EXP_LUT[exponent]
        // Trace for byte 0x00: mu is 0xFF, so exponent 7 and mantissa 15 give 16764 + (15 shl 10)
        // = 32124, returned as -32124; byte 0xFF gives mu 0 and so magnitude 0.
        val magnitude = segmentMapped + (mantissa shl (exponent + 3))
        return if (sign != 0) (-magnitude).toShort() else magnitude.toShort()
    }

    /**
     * 将整数转换为4字节小端序字节数组
     */
    private fun intToByteArray(i: Int): ByteArray {
        // Least significant byte comes first, so 0x12345678 becomes 78 56 34 12.
        return byteArrayOf(
            (i and 0xFF).toByte(),
            ((i shr 8) and 0xFF).toByte(),
            ((i shr 16) and 0xFF).toByte(),
            ((i shr 24) and 0xFF).toByte()
        )
    }

    /**
     * 以小端序从字节数组读取16位整数
     */
    private fun readInt16(bytes: ByteArray, offset: Int): Int {
        // Both bytes are masked, so the result is unsigned, from 0 to 65535.
        return (bytes[offset].toInt() and 0xFF) or
                ((bytes[offset + 1].toInt() and 0xFF) shl 8)
    }

    /**
     * 以小端序从字节数组读取32位整数
     */
    private fun readInt32(bytes: ByteArray, offset: Int): Int {
        // A set top bit in the last byte yields a negative Int, so sizes of 2^31 or more come back
        // negative.
        return (bytes[offset].toInt() and 0xFF) or
                ((bytes[offset + 1].toInt() and 0xFF) shl 8) or
                ((bytes[offset + 2].toInt() and 0xFF) shl 16) or
                ((bytes[offset + 3].toInt() and 0xFF) shl 24)
    }

    /**
     * 将16位短整型转换为2字节小端序字节数组
     */
    private fun shortToByteArray(s: Int): ByteArray {
        // Only the low 16 bits are kept; for example 1 becomes 01 00.
        return byteArrayOf(
            (s and 0xFF).toByte(),
            ((s shr 8) and 0xFF).toByte()
        )
    }

    /**
     * 将标准WAV头写入流。
     */
    private fun writeWavHeader(outputStream: FileOutputStream, sampleRate: Int, channels: Int,
                               bitsPerSample: Int, dataSize: Int) {
        // For 8000 Hz, mono, 16 bits this gives a byte rate of 16000 and a block align of 2.
        val byteRate = sampleRate * channels * bitsPerSample / 8
        val blockAlign = channels * bitsPerSample / 8

        outputStream.write("RIFF".toByteArray(Charsets.UTF_8))
        // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
        // plus the sample data.
        outputStream.write(intToByteArray(36 + dataSize))
        outputStream.write("WAVE".toByteArray(Charsets.UTF_8))
        outputStream.write("fmt ".toByteArray(Charsets.UTF_8))
        // A fmt body length of 16 is the plain PCM layout; the fields below must be written in
        // exactly this order.
        outputStream.write(intToByteArray(16))
        outputStream.write(shortToByteArray(1)) // PCM
        outputStream.write(shortToByteArray(channels))
        outputStream.write(intToByteArray(sampleRate))
        outputStream.write(intToByteArray(byteRate))
        outputStream.write(shortToByteArray(blockAlign))
        outputStream.write(shortToByteArray(bitsPerSample))
        outputStream.write("data".toByteArray(Charsets.UTF_8))
        outputStream.write(intToByteArray(dataSize))
    }

    /**
     * 将归一化的浮点样本转换为16位小端序PCM，可选添加随机抖动。
     */
    fun convertFloatToPcmForAmr(samples: List<Float>, enableDither: Boolean): ByteArray {
        // Each sample takes two bytes, so the output is twice the sample count.
        val outData = ByteArray(samples.size * 2)
        samples.forEachIndexed { i, sample ->
            val scaledSample = if (enableDither) {
                // Noise lies in [-0.5, 0.5) of one 16-bit step after scaling, before clamping.
                val noise = (Math.random() - 0.5) / 32767.0
                ((sample + noise) * 32767.0).toInt().coerceIn(-32768, 32767)
            } else {
                (sample * 32767.0f).toInt().coerceIn(-32768, 32767)
            }
            // Low byte first; because shr is arithmetic, -1 becomes FF FF. Without dither, 0.5
            // scales to 16383 (FF 3F), and 1.2 scales to 39320, which is clamped to 32767.
            outData[i * 2] = (scaledSample and 0xFF).toByte()
            outData[i * 2 + 1] = ((scaledSample shr 8) and 0xFF).toByte()
        }
        return outData
    }

    /**
     * 将μ-law字节转换为标准的16位小端序PCM数据。
     */
    fun convertMuLawToPcm(muLawData: ByteArray, dataSize: Int, wavInfo: WavInfo,
                          targetSampleRate: Int, audioProcessor: AudioProcessor): ByteArray {

        android.util.Log.d(TAG, "Converting μ-law to PCM: $dataSize bytes, ${wavInfo.channels}ch, ${wavInfo.sampleRate}Hz -> ${targetSampleRate}Hz")

        // 1. 解码μ-law数据为Float格式
        val decodedSamples = mutableListOf<Float>()
        val channels = wavInfo.channels

        // 每帧的字节数（包含所有声道）
        val bytesPerFrame = channels
        // μ-law stores one byte per channel per frame. Leftover bytes that do not fill a frame are
        // dropped: 5 stereo bytes give 2 frames. A channel count of zero throws
        // ArithmeticException here.
        val totalFrames = dataSize / bytesPerFrame

        android.util.Log.d(TAG, "Frame size: $bytesPerFrame bytes, Total frames: $totalFrames")

        // muLawData is read from index 0, so it must hold only sample bytes and be at least
        // dataSize long.
        for (frameIndex in 0 until totalFrames) {
            val baseOffset = frameIndex * bytesPerFrame

            if (baseOffset < dataSize) {
                // 读取第一个声道
                val sample1 = decodeMuLaw(muLawData[baseOffset]).toFloat() / 32768.0f

                // Only stereo is averaged; with three or more channels, only the first channel of
                // each frame is kept.
                if (wavInfo.channels == 2 && baseOffset + 1 < dataSize) {
                    // 双声道：读取第二个声道
                    val sample2 = decodeMuLaw(muLawData[baseOffset + 1]).toFloat() / 32768.0f

                    // 混合两个声道
                    val monoSample = (sample1 + sample2) / 2.0f
                    decodedSamples.add(monoSample)
                } else {
                    // 单声道
                    decodedSamples.add(sample1)
                }
            }
        }

        android.util.Log.d(TAG, "Decoded ${decodedSamples.size} float samples")

        // 计算预期的输出时长
        val inputDuration = decodedSamples.size.toDouble() / wavInfo.sampleRate
        // For 8000 decoded samples at 16000 Hz going to 8000 Hz this is 4000; it is used only for
        // logging.
        val expectedOutputSamples = (decodedSamples.size.toDouble() * targetSampleRate / wavInfo.sampleRate).toInt()
        val expectedOutputDuration = expectedOutputSamples.toDouble() / targetSampleRate

        android.util.Log.d(TAG, "Input duration: ${inputDuration}s")
        android.util.Log.d(TAG, "Expected output samples: $expectedOutputSamples, duration: ${expectedOutputDuration}s")

        // 2. 重采样
        var finalSamples: List<Float> = decodedSamples
        // When the rates already match, the decoded list is scaled directly with no copy or
        // resampling.
        if (wavInfo.sampleRate != targetSampleRate) {
            android.util.Log.d(TAG, "Resampling from ${wavInfo.sampleRate}Hz to ${targetSampleRate}Hz")
            finalSamples = audioProcessor.simpleLinearResampleFloat(decodedSamples, wavInfo.sampleRate, targetSampleRate)
        }

        val actualDuration = finalSamples.size.toDouble() / targetSampleRate
        android.util.Log.d(TAG, "Final sample count: ${finalSamples.size}, actual duration: ${actualDuration}s")

        // 3. 转换为16位小端序
        val outData = ByteArray(finalSamples.size * 2)
        finalSamples.forEachIndexed { i, sample ->
            // 限制音频范围，防止削波
            val limitedSample = sample.coerceIn(-0.95f, 0.95f)
            val scaledSample = (limitedSample * 32767.0f).toInt().coerceIn(-32768, 32767)
            outData[i * 2] = (scaledSample and 0xFF).toByte()
            outData[i * 2 + 1] = ((scaledSample shr 8) and 0xFF).toByte()
        }

        android.util.Log.d(TAG, "Converted to ${outData.size} bytes of 16-bit PCM")
        return outData
    }

    /**
     * 解析WAV文件头并返回WAV文件信息。
     */
    fun parseWavHeader(wavPath: String): WavInfo? {
        try {
            FileInputStream(wavPath).use { inputStream ->
                var bytesRead: Int

                // 读取RIFF头
                val riffHeader = ByteArray(12)
                // A file shorter than the 12-byte RIFF/WAVE preamble returns null.
                bytesRead = inputStream.read(riffHeader)
                if (bytesRead < 12) return null

                val riffTag = String(riffHeader, 0, 4, Charsets.UTF_8)
                // Tags are compared ignoring case, so "riff" and "wave" are also accepted.
                if (!riffTag.equals("RIFF", ignoreCase = true)) return null

                val waveTag = String(riffHeader, 8, 4, Charsets.UTF_8)
                if (!waveTag.equals("WAVE", ignoreCase = true)) return null

                // 搜索chunk
                var foundFmt = false
                var foundData = false
                var format = 0
                var channels = 0
                var sampleRate = 0
                var bitsPerSample = 0
                var dataSize = 0
                var currentOffset = 12

                // Scanning stops at the data chunk, or once available() reports 8 bytes or fewer.
                while (!foundData && inputStream.available() > 8) {
                    val chunkHeader = ByteArray(8)
                    bytesRead = inputStream.read(chunkHeader)
                    if (bytesRead < 8) break

                    val chunkName = String(chunkHeader, 0, 4, Charsets.UTF_8)
                    // Sizes are read as signed; a negative fmt size makes the array allocation
                    // below throw, which the catch turns into null.
                    val chunkSize = readInt32(chunkHeader, 4)

                    val chunkDataOffset = currentOffset + 8
                    android.util.Log.d(TAG, "Found chunk: '$chunkName', size: $chunkSize at offset: $currentOffset")

                    when (chunkName) {
                        "fmt " -> {
                            val fmtData = ByteArray(chunkSize)
                            bytesRead = inputStream.read(fmtData)
                            // A short read leaves the loop, and the method returns null unless fmt
                            // was already found.
                            if (bytesRead < chunkSize) break

                            format = readInt16(fmtData, 0)
                            channels = readInt16(fmtData, 2)
                            sampleRate = readInt32(fmtData, 4)
                            // Bits per sample sit at offset 14, so an fmt chunk shorter than 16
                            // bytes throws here and the method returns null.
                            bitsPerSample = readInt16(fmtData, 14)

                            currentOffset += 8 + chunkSize
                            foundFmt = true
                            android.util.Log.d(TAG, "fmt chunk: format=$format, channels=$channels, rate=$sampleRate, bits=$bitsPerSample")
                        }
                        "data" -> {
                            android.util.Log.d(TAG, "data chunk: size=$chunkSize at offset=$chunkDataOffset")
                            dataSize = chunkSize
                            // For a canonical file, fmt at 12 with size 16 moves the offset to 36,
                            // and data found there reports samples at 44.
                            currentOffset = chunkDataOffset
                            foundData = true
                        }
                        else -> {
                            inputStream.skip(chunkSize.toLong())
                            // Example: a 25-byte chunk at offset 36 moves the offset to 69, and
                            // the padding step below brings it to 70.
                            currentOffset += 8 + chunkSize
                            android.util.Log.d(TAG, "Skipping chunk: '$chunkName'")
                        }
                    }

                    // 处理奇数大小的chunk（需要padding）；data chunk 的填充字节在样本之后，不移动样本起点
                    if (!foundData && chunkSize % 2 == 1) {
                        inputStream.skip(1)
                        currentOffset += 1
                    }
                }

                // Both chunks are required; a data chunk that comes before fmt ends the scan with
                // foundFmt false, so null is returned.
                if ((foundFmt && foundData)) {
                    return WavInfo(
                        format,
                        channels,
                        sampleRate,
                        bitsPerSample,
                        dataSize,
                        currentOffset
                    )
                } else {
                    android.util.Log.e(TAG, "WAV parsing failed: fmt found=$foundFmt, data found=$foundData")
                }
            }
        } catch (e: Exception) {
            // Any I/O or parsing exception is logged and the method falls through to return null.
            android.util.Log.e(TAG, "Error parsing WAV header", e)
        }
        return null
    }

    /**
     * 从不同位深度的ByteArray读取并将样本归一化为浮点数。
     */
    fun readAndNormalizeSample(data: ByteArray, offset: Int, bitsPerSample: Int, format: Int = 1): Float {
        // 如果是μ-law格式，转换为PCM
        if (format == 7) { // μ-law
            // μ-law uses one byte per sample and ignores bitsPerSample.
            val pcmValue = decodeMuLaw(data[offset]).toFloat()
            return pcmValue / 32768.0f
        }

        // PCM格式处理
        return when (bitsPerSample) {
            // 8-bit PCM is unsigned and centred on 128, so 0 maps to -1.0 and 255 to 0.9921875.
            8 -> ((data[offset].toInt() and 0xFF) - 128) / 128.0f
            16 -> {
                // There is no bounds check here, so an offset at the last byte throws. Bytes 00 80
                // give 32768, which becomes -32768 and then -1.0.
                val sample = (data[offset].toInt() and 0xFF) or ((data[offset + 1].toInt() and 0xFF) shl 8)
                val signedSample = if (sample > 32767) sample - 65536 else sample
                signedSample / 32768.0f
            }
            24 -> {
                if (offset + 2 >= data.size) return 0.0f
                // Only the two upper bytes are used and the low byte at offset is dropped, giving
                // 16-bit precision.
                val sample = (data[offset + 1].toInt() and 0xFF) or ((data[offset + 2].toInt() and 0xFF) shl 8)
                // 将24位数据转换为16位
                val signedSample = if (sample > 32767) sample - 65536 else sample
                signedSample / 32768.0f
            }
            32 -> {
                // Integer PCM divided by 2^31 falls in [-1, 1); other bit depths return 0.0.
                if (offset + 3 >= data.size) return 0.0f
                val sample = (data[offset].toInt() and 0xFF) or
                        ((data[offset + 1].toInt() and 0xFF) shl 8) or
                        ((data[offset + 2].toInt() and 0xFF) shl 16) or
                        ((data[offset + 3].toInt() and 0xFF) shl 24)
                // Format 3 holds IEEE float bits, clamped to [-1, 1]; PCM (format 1) a signed integer.
                if (format == 3) java.lang.Float.intBitsToFloat(sample).coerceIn(-1.0f, 1.0f)
                else sample / 2147483648.0f
            }
            else -> 0.0f
        }
    }

    /**
     * 用于重采样的简单线性插值方法。
     */
    fun simpleLinearResample(samples: List<Short>, sourceRate: Int, targetRate: Int): List<Short> {
        // Equal rates return the same list instance, not a copy.
        if (sourceRate == targetRate) return samples

        // Going from 16000 to 8000 gives a ratio of 2, so 1000 samples become 500.
        val ratio = sourceRate.toDouble() / targetRate
        val targetSize = (samples.size / ratio).toInt()
        val result = mutableListOf<Short>()

        android.util.Log.d(TAG, "Simple resampling: ${samples.size} -> $targetSize samples")

        for (i in 0 until targetSize) {
            // Each output takes the sample at the floor of i * ratio, without blending neighbours;
            // at ratio 2 it takes every second sample.
            val sourceIndex = (i * ratio).toInt()
            if (sourceIndex < samples.size) {
                result.add(samples[sourceIndex])
            } else {
                result.add(0)
            }
        }

        return result
    }

    /**
     * 将给定的PCM数据块列表作为标准WAV文件写入磁盘。
     */
    @Throws(java.io.IOException::class)
    fun writeWavFile(outputPath: String, pcmData: List<ByteArray>, sampleRate: Int, channels: Int) {
        FileOutputStream(outputPath).use { fos ->
            val totalDataSize = pcmData.sumOf { it.size }
            writeWavHeader(fos, sampleRate, channels, 16, totalDataSize)
            for (data in pcmData) {
                // Chunks are written in list order without conversion, so they must already be
                // 16-bit little-endian. use closes the stream even when a write throws, and the
                // IOException reaches the caller.
                fos.write(data)
            }
        }
    }
}
