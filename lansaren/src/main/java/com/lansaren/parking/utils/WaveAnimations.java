/*
 * Builds a looping ripple animation: the view doubles in size around its own centre while fading
 * from opaque to invisible, and both parts repeat forever.
 */
package com.lansaren.parking.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * The ring that grows and fades round the microphone while it listens.
 */
public class WaveAnimations {

    public static AnimationSet create() {
        AnimationSet wave = new AnimationSet(true);
        // Pivots at 0.5 relative to the view itself keep the ring centred while it grows.
        ScaleAnimation scale = new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(Animation.INFINITE);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setRepeatCount(Animation.INFINITE);
        wave.addAnimation(scale);
        wave.addAnimation(fade);
        // The set's duration applies to both child animations, so each cycle of growth and fade
        // lasts one second.
        wave.setDuration(1000);
        return wave;
    }
}
