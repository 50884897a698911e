/*
 * Resamples float audio by linear interpolation: output sample i sits at input position i ×
 * sourceRate/targetRate and blends the two input samples around that position.
 */
package com.pelraren.amr_plugin

/**
 * 浮点样本的重采样
 */
class AudioProcessor {

    /**
     * 线性插值重采样：每个输出样本混合源位置两侧的相邻样本
     */
    fun simpleLinearResampleFloat(samples: List<Float>, sourceRate: Int, targetRate: Int): List<Float> {
        if (sourceRate == targetRate || samples.isEmpty()) return samples
        val ratio = sourceRate.toDouble() / targetRate
        // The ratio 44100/22050 = 2.0 turns 1000 samples into 500, and a fractional size rounds
        // down.
        val targetSize = (samples.size / ratio).toInt()
        return List(targetSize) { i ->
            val position = i * ratio
            val index = position.toInt()
            // At the last input sample, the neighbour is clamped to that same sample.
            val next = samples[minOf(index + 1, samples.size - 1)]
            val fraction = (position - index).toFloat()
            samples[index] + (next - samples[index]) * fraction
        }
    }
}
