/*
 * Animates changes inside a view group. The constructor sets up one AutoTransition whose parts run
 * together over 115 ms, adding a text-size scale, and applyTransition starts it as a delayed
 * transition.
 */
package com.ta.wallet.tawallet.agent.View.navigation;

import android.view.ViewGroup;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.google.android.material.internal.TextScale;

class BottomNavTransition extends TransitionStrategy {
    private final TransitionSet transition = new AutoTransition();

    BottomNavTransition() {
            transition.setOrdering(TransitionSet.ORDERING_TOGETHER);
            transition.setDuration(115L);
            transition.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
            transition.addTransition(new TextScale());
            }

    @Override
    void applyTransition(ViewGroup view) {
            // Changes made to the group after this call and before the next frame are animated
            // with the shared transition.
            TransitionManager.beginDelayedTransition(view, transition);
            }
            }
