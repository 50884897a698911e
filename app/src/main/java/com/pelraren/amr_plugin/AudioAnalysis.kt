package com.pelraren.amr_plugin

/**
 * AudioValidator.analyzeAudioContent 的结果
 */
data class AudioAnalysis(
    val maxAmplitude: Float,
    val avgAmplitude: Float,
    val dynamicRange: Float,
    val nonSilentSamples: Int,
    val isSilent: Boolean
)
