/*
 * Measures the quality of raw 16-bit little-endian PCM byte arrays. Each method decodes byte pairs
 * the same way, low byte first and then sign-adjusted into -32768..32767, and works with absolute
 * amplitudes. analyzeAudioContent returns the measurements as an AudioAnalysis,
 * ensureMinimumDataForAmr returns padded data, and the remaining methods only write to the Android
 * log. No state is kept between calls, so the methods can be called in any order.
 */
package com.pelraren.amr_plugin

import android.util.Log
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 音频数据验证器
 * 专门用于验证和分析音频PCM数据的质量
 */
class AudioValidator {

    companion object {
        private const val TAG = "AudioValidator"
    }

    /**
     * 分析PCM数据内容
     * @return AudioAnalysis 包含音频分析结果
     */
    fun analyzeAudioContent(pcmData: ByteArray): AudioAnalysis {
        if (pcmData.isEmpty()) {
            // Empty input returns zero measurements with the silent flag set, before any division
            // by the sample count.
            return AudioAnalysis(0f, 0f, 0f, 0, true)
        }
        
        var maxAmplitude = 0
        var totalAmplitude = 0L
        var nonSilentSamples = 0
        // An odd trailing byte is left out by the integer division, so every loop index has a full
        // byte pair.
        val sampleCount = pcmData.size / 2 // 16-bit samples
        
        // 转换字节为16位采样并分析
        for (i in 0 until sampleCount) {
            val index = i * 2
            if (index + 1 < pcmData.size) {
                var sample = (pcmData[index].toInt() and 0xFF) or 
                           ((pcmData[index + 1].toInt() and 0xFF) shl 8)
                // A raw value above 32767 has its sign bit set; for example, bytes 0x00 and 0x80
                // give 32768, which becomes -32768, and abs of that still fits in an Int.
                if (sample > 32767) sample -= 65536
                val absSample = abs(sample)
                
                maxAmplitude = max(maxAmplitude, absSample)
                totalAmplitude += absSample
                
                // Only an absolute value of 101 or more counts as sound.
                if (absSample > 100) nonSilentSamples++
            }
        }
        
        val avgAmplitude = if (sampleCount > 0) totalAmplitude.toFloat() / sampleCount else 0f
        // This is the peak-to-mean ratio; for example, a maximum of 3000 and an average of 1000
        // give 3.0.
        val dynamicRange = if (avgAmplitude > 0) maxAmplitude / avgAmplitude else 0f
        // For example, with 1000 samples of which 150 are non-silent, the ratio is 0.85, so the
        // silent flag passed below is true.
        val silenceRatio = if (sampleCount > 0) (sampleCount - nonSilentSamples).toFloat() / sampleCount else 1f
        
        return AudioAnalysis(
            maxAmplitude.toFloat(),
            avgAmplitude,
            dynamicRange,
            nonSilentSamples,
            silenceRatio > 0.8f // 80%以上静音
        )
    }
    
    /**
     * 确保PCM数据满足AMR编码要求
     */
    fun ensureMinimumDataForAmr(pcmData: ByteArray, sampleRate: Int): ByteArray {
        // AMR-NB编码要求：至少160个16位采样点（对应8000Hz下20ms的数据）
        val minRequiredBytes = 160 * 2
        
        // Input of 320 bytes or more comes back as the same array instance, not a copy.
        return if (pcmData.size >= minRequiredBytes) {
            pcmData
        } else {
            Log.d(TAG, "PCM data too short (${pcmData.size} bytes), padding to $minRequiredBytes bytes")
            // A new Kotlin ByteArray is zero-filled, so the bytes after the copied data decode as
            // samples of value 0.
            val paddedData = ByteArray(minRequiredBytes)
            // 复制原始数据
            System.arraycopy(pcmData, 0, paddedData, 0, pcmData.size)
            // 剩余部分保持为0（静音）
            paddedData
        }
    }
    
    /**
     * 记录前10个PCM采样点用于调试
     */
    fun logPcmSamples(pcmData: ByteArray, label: String = "PCM samples") {
        // At least 20 bytes means ten full samples are present; shorter input logs nothing at all.
        if (pcmData.size >= 20) {
            val samples = StringBuilder("$label: ")
            for (i in 0 until 10) {
                val index = i * 2
                if (index + 1 < pcmData.size) {
                    var sample = (pcmData[index].toInt() and 0xFF) or 
                               ((pcmData[index + 1].toInt() and 0xFF) shl 8)
                    if (sample > 32767) sample -= 65536
                    samples.append("$sample ")
                }
            }
            Log.d(TAG, samples.toString())
        }
    }
    
    /**
     * 验证PCM数据是否适合AMR编码
     */
    fun validateAmrCompatiblePcm(pcmData: ByteArray, sampleRate: Int) {
        if (pcmData.isEmpty()) {
            Log.w(TAG, "AMR PCM data is empty!")
            return
        }
        
        // AMR-NB frame: 160 samples (20ms @ 8kHz) = 320 bytes (16-bit PCM)
        val expectedFrameSize = 320
        // Counts whole 320-byte frames; for example, 1000 bytes give 3 frames with a remainder of
        // 40.
        val frameCount = pcmData.size / expectedFrameSize
        val remainder = pcmData.size % expectedFrameSize
        
        if (remainder != 0) {
            Log.w(TAG, "AMR PCM data size not aligned to frame boundary: ${pcmData.size} bytes, remainder: $remainder")
        }
        
        // 分析PCM数据质量
        val sampleCount = pcmData.size / 2
        var maxAmplitude = 0
        var totalAmplitude = 0L
        for (i in 0 until sampleCount) {
            val index = i * 2
            if (index + 1 < pcmData.size) {
                var sample = (pcmData[index].toInt() and 0xFF) or 
                           ((pcmData[index + 1].toInt() and 0xFF) shl 8)
                if (sample > 32767) sample -= 65536
                val absSample = abs(sample)
                
                maxAmplitude = max(maxAmplitude, absSample)
                totalAmplitude += absSample
            }
        }
        // This is Long division, so the mean is truncated, unlike the float average in
        // analyzeAudioContent.
        val avgAmplitude = if (sampleCount > 0) totalAmplitude / sampleCount else 0L
        // Adding 1 keeps the divisor above zero when every sample is 0; for example, a maximum of
        // 500 with an average of 0 gives 500.0.
        val dynamicRange = maxAmplitude / (avgAmplitude + 1.0f)
        
        Log.d(TAG, "AMR PCM validation:")
        Log.d(TAG, "  - Frames: $frameCount (${frameCount * 160} samples)")
        Log.d(TAG, "  - Max amplitude: $maxAmplitude")
        Log.d(TAG, "  - Avg amplitude: $avgAmplitude")
        Log.d(TAG, "  - Dynamic range: ${dynamicRange}x")
        
        // Warnings below only log and never stop the caller.
        if (maxAmplitude < 1000) {
            Log.w(TAG, "WARNING: Low amplitude may cause AMR encoding issues")
        }
        
        if (dynamicRange < 2.0f) {
            Log.w(TAG, "WARNING: Low dynamic range may affect AMR quality")
        }
    }
    
    /**
     * 验证PCM数据是否有效
     */
    fun validatePcmData(pcmData: ByteArray, sampleRate: Int) {
        if (pcmData.isEmpty()) {
            Log.w(TAG, "PCM data is empty!")
            return
        }
        
        // At most the first 1000 samples (2000 bytes) are examined; for example, a 600-byte input
        // examines 300 samples.
        val sampleCount = min(1000, pcmData.size / 2)
        var nonSilentSamples = 0
        var maxAmplitude = 0
        var avgAmplitude = 0L
        
        // 分析前1000个采样点
        for (i in 0 until sampleCount) {
            val index = i * 2
            if (index + 1 < pcmData.size) {
                var sample = (pcmData[index].toInt() and 0xFF) or 
                           ((pcmData[index + 1].toInt() and 0xFF) shl 8)
                if (sample > 32767) sample -= 65536
                val absSample = abs(sample)
                
                if (absSample > 100) { // 阈值以上认为非静音
                    nonSilentSamples++
                }
                
                maxAmplitude = max(maxAmplitude, absSample)
                avgAmplitude += absSample
            }
        }
        
        avgAmplitude = if (sampleCount > 0) avgAmplitude / sampleCount else 0L
        // This is a percentage of the examined samples only, not of the whole buffer.
        val nonSilentPercent = nonSilentSamples * 100.0 / sampleCount
        
        Log.d(TAG, "PCM validation (${sampleRate} Hz): ${nonSilentPercent.toInt()}% non-silent, " +
                "max: $maxAmplitude, avg: $avgAmplitude")
        
        // Under 1% non-silent samples triggers the silence warning.
        if (nonSilentPercent < 1.0) {
            Log.w(TAG, "WARNING: PCM data appears to be mostly silent!")
        }
        
        if (maxAmplitude < 1000) {
            Log.w(TAG, "WARNING: PCM data has very low amplitude (max: $maxAmplitude)")
        }
    }
}
