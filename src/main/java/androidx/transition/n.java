/*
 * Starts a transition on a scene root in two phases. a(ViewGroup, l) admits a root at most once
 * until its pending run resolves, and clones the given transition or the default one. It then
 * calls d, which calls T on transitions already recorded for the root and k(root, true) on the
 * clone, then calls k.c(root, null), and c registers an inner a listener. On the root's next
 * pre-draw, that listener records the clone in the per-thread map from b(), calls k(root, false),
 * calls Y on the earlier transitions and V on the clone. If the root detaches first, the listener
 * instead calls Y on the recorded transitions and m(true) on the clone.
 */
package androidx.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class n {

    /**
     * Fallback for a null transition argument; a(ViewGroup, l) always runs a clone of it, never
     * this shared instance.
     */
    private static l a = new b();

    /**
     * Per-thread map from scene root to the transitions recorded for it; only reached through b(),
     * which replaces it when the weak reference has been cleared.
     */
    private static ThreadLocal<WeakReference<androidx.collection.a<ViewGroup, ArrayList<l>>>> b =
            new ThreadLocal<WeakReference<androidx.collection.a<ViewGroup, ArrayList<l>>>>();

    /**
     * Roots with a pending transition: added by a(ViewGroup, l) and removed by the listener on
     * pre-draw or detach, so a root has at most one pending transition at a time.
     */
    static ArrayList<ViewGroup> c = new ArrayList<>();

    /**
     * One-shot listener pairing a transition with its root; c(ViewGroup, l) registers the same
     * object for both pre-draw and attach-state events.
     */
    private static class a implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
        l a;
        ViewGroup b;

        a(l t, ViewGroup v) {
            this.a = t;
            this.b = v;
        }

        /**
         * Each callback unregisters both roles first, so whichever event arrives first is the only
         * one handled.
         */
        private void a() {
            this.b.getViewTreeObserver().removeOnPreDrawListener(this);
            this.b.removeOnAttachStateChangeListener(this);
        }

        @Override
        public boolean onPreDraw() {
            a();
            // If a detach already removed the root from c, nothing is played; returning true lets
            // the frame draw either way.
            if (!n.c.remove(this.b)) {
                return true;
            }
            final androidx.collection.a<ViewGroup, ArrayList<l>> runningTransitions = n.b();
            ArrayList<l> previousRunningTransitions = runningTransitions.get(this.b);
            ArrayList<l> currentTransitions = null;
            if (previousRunningTransitions == null) {
                previousRunningTransitions = new ArrayList();
                runningTransitions.put(this.b, previousRunningTransitions);
            } else if (previousRunningTransitions.size() > 0) {
                // The copy is taken before the clone is added below, so the Y loop skips the new
                // transition.
                currentTransitions = new ArrayList(previousRunningTransitions);
            }
            previousRunningTransitions.add(this.a);
            // Callback c looks the root's list up again when it fires, drops the finished
            // transition from it, and passes itself to W.
            this.a.a(new m() {
                @Override
                public void c(l transition) {
                    (runningTransitions.get(n.a.this.b)).remove(transition);
                    transition.W(this);
                }
            });
            this.a.k(this.b, false);
            if (currentTransitions != null) {
                Iterator it = currentTransitions.iterator();
                while (it.hasNext()) {
                    ((l) it.next()).Y(this.b);
                }
            }
            this.a.V(this.b);
            return true;
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            a();
            n.c.remove(this.b);
            // The list is null if nothing was ever recorded for this root, and only a non-empty
            // list gets Y calls.
            ArrayList<l> previousTransitions = (ArrayList) n.b().get(this.b);
            if (previousTransitions != null && previousTransitions.size() > 0) {
                Iterator it = previousTransitions.iterator();
                while (it.hasNext()) {
                    ((l) it.next()).Y(this.b);
                }
            }
            this.a.m(true);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }
    }

    public static void a(ViewGroup sceneRoot, l transition) {
        // A root already pending, or one for which u.R is false, is ignored entirely, so a second
        // call before the next pre-draw has no effect.
        if (!c.contains(sceneRoot) && androidx.core.view.u.R(sceneRoot)) {
            c.add(sceneRoot);
            if (transition == null) {
                transition = a;
            }
            l transitionClone = transition.clone();
            d(sceneRoot, transitionClone);
            k.c(sceneRoot, null);
            c(sceneRoot, transitionClone);
        }
    }

    /**
     * On a thread's first call, or after the weak map was collected, this returns a new empty map;
     * later calls return that same instance while it stays reachable.
     */
    static androidx.collection.a<ViewGroup, ArrayList<l>> b() {
        WeakReference<androidx.collection.a<ViewGroup, ArrayList<l>>> runningTransitions =
                b.get();
        if (runningTransitions != null) {
            androidx.collection.a<ViewGroup, ArrayList<l>> map = runningTransitions.get();
            if (map != null) {
                return map;
            }
        }
        androidx.collection.a<ViewGroup, ArrayList<l>> runningTransitions2 =
                new androidx.collection.a();
        b.set(new WeakReference(runningTransitions2));
        return runningTransitions2;
    }

    /**
     * A null transition or root registers nothing, so no pre-draw phase follows.
     */
    private static void c(ViewGroup sceneRoot, l transition) {
        if (!(transition == null || sceneRoot == null)) {
            a listener = new a(transition, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    /**
     * T reaches every transition recorded for the root before the new one gets k(root, true); a()
     * runs on k.b(root) only when that is non-null.
     */
    private static void d(ViewGroup sceneRoot, l transition) {
        ArrayList<l> runningTransitions = (ArrayList) b().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            Iterator<l> it = runningTransitions.iterator();
            while (it.hasNext()) {
                it.next().T(sceneRoot);
            }
        }
        if (transition != null) {
            transition.k(sceneRoot, true);
        }
        k scene = k.b(sceneRoot);
        if (scene != null) {
            scene.a();
        }
    }
}
