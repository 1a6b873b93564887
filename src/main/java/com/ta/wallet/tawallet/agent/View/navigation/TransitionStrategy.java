package com.ta.wallet.tawallet.agent.View.navigation;

import android.view.ViewGroup;

// Applies a transition to a view group; subclasses supply the behaviour.
class TransitionStrategy {
    /**
     * Always throws NullPointerException; a subclass must override this before it is used.
     */
    void applyTransition(ViewGroup view) { throw null; }
}
