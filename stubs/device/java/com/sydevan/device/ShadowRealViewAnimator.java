/*
 * Part of the device stand-in: Robolectric's own ViewAnimator shadow keeps the displayed child in a
 * field of its own, so ViewSwitcher.getNextView (which reads the real one) always names the same
 * child and an ImageSwitcher shows the wrong picture. Listed under shadows=, this one takes its
 * place and lets ViewAnimator run its real code, as on the box.
 */
package com.sydevan.device;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(ViewAnimator.class)
public class ShadowRealViewAnimator extends ShadowViewGroup {
}
