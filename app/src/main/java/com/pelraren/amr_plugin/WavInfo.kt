package com.pelraren.amr_plugin

/**
 * WavProcessor.parseWavHeader 的结果；dataOffset 是第一个采样字节的位置
 */
data class WavInfo(
    val format: Int,
    val channels: Int,
    val sampleRate: Int,
    val bitsPerSample: Int,
    val dataSize: Int,
    val dataOffset: Int
)
