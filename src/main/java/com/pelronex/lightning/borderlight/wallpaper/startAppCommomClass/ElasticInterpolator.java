/*
 * Produces an elastic easing curve, 1 − e^(−t/decay)·cos(frequency·t), which is 0 at t = 0 and
 * swings around 1 with shrinking oscillations.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import android.view.animation.Interpolator;

public final class ElasticInterpolator implements Interpolator {
    private double decay;
    private double frequency;

    public ElasticInterpolator(double decay, double frequency) {
        this.decay = 0.2;
        this.frequency = 20.0;
    }

    @Override
    public final float getInterpolation(float input) {
        return (float) (1.0d - Math.pow(Math.E, -input / this.decay) * Math.cos(this.frequency * input));
    }
}
