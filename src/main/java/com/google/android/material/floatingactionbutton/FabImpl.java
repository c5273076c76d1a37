/*
 * Drives a floating action button's shadow, background padding, icon scaling and show/hide
 * animations. The constructor registers one 100 ms ValueAnimator per drawable state set with a
 * StateListAnimator. Each animator's ShadowAnimationListener moves shadowDrawable's elevation from
 * its current value toward a target built from elevation, hoveredFocusedTranslationZ and
 * pressedTranslationZ. updatePadding turns getPadding's insets into an InsetDrawable around
 * contentBackground and hands both the drawable and the insets to shadowViewDelegate, so
 * contentBackground must be set before it runs. setImageScale and createVisibilityAnimator share
 * imageMatrix, which calculateIconMatrix fills by fitting the drawable into an iconSize square.
 */
package com.google.android.material.floatingactionbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.animation.AnimatorSetCompat;
import com.google.android.material.animation.ImageMatrixProperty;
import com.google.android.material.animation.MatrixEvaluator;
import com.google.android.material.animation.MotionSpec;
import com.google.android.material.internal.StateListAnimator;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shadow.ShadowViewDelegate;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import androidx.core.util.Preconditions;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FabImpl {
  public static final TimeInterpolator INTERPOLATOR = AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR;
  public static final int[] PRESSED_ENABLED_STATE_SET = new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled};
  public static final int[] HOVERED_FOCUSED_ENABLED_STATE_SET = new int[] {android.R.attr.state_hovered, android.R.attr.state_focused, android.R.attr.state_enabled};
  public static final int[] FOCUSED_ENABLED_STATE_SET = new int[] {android.R.attr.state_focused, android.R.attr.state_enabled};
  public static final int[] HOVERED_ENABLED_STATE_SET = new int[] {android.R.attr.state_hovered, android.R.attr.state_enabled};
  public static final int[] ENABLED_STATE_SET = new int[] {android.R.attr.state_enabled};
  public static final int[] EMPTY_STATE_SET = new int[0];
  public final FloatingActionButton fab;
  public final ShadowViewDelegate shadowViewDelegate;
  public boolean shadowEnabled = true;
  public int minSize;
  public int iconSize;
  public float rotation;
  public final StateListAnimator stateListAnimator;
  public ShapeAppearanceModel shapeAppearance;
  public MaterialShapeDrawable shadowDrawable;
  public float elevation;
  public float hoveredFocusedTranslationZ;
  public float pressedTranslationZ;
  public Drawable rippleDrawable;
  public Drawable contentBackground;
  public float imageScale = 1.0F;
  public ViewTreeObserver.OnPreDrawListener preDrawListener;
  public ArrayList<ShowHideListener> visibilityListeners;
  public ArrayList<Animator.AnimatorListener> showListeners;
  public ArrayList<Animator.AnimatorListener> hideListeners;
  public MotionSpec showAnimator;
  public MotionSpec hideAnimator;
  public Animator currentAnimator;
  public MotionSpec enableAnimator;
  public MotionSpec disableAnimator;
  public boolean compatPaddingEnabled;
  /**
   * Stays 0 when no show or hide is under way; isOrWillBeHidden reads 1 as a pending hide and
   * isOrWillBeShown reads 2 as a pending show.
   */
  public int visibilityState = 0;
  /**
   * Scratch objects reused on every call, so padding and matrix work allocates nothing; their
   * contents are valid only until the next call that writes them.
   */
  public final Rect tmpRect =  new Rect();
  public final RectF srcRect =  new RectF();
  public final RectF destRect = new RectF();
  public final Matrix imageMatrix = new Matrix();

  public FabImpl(FloatingActionButton fab, ShadowViewDelegate shadowViewDelegate) {
    this.fab = fab;
    this.shadowViewDelegate = shadowViewDelegate;
    this.stateListAnimator = new StateListAnimator();
    // Specs go from most to least specific because the state list animator plays the first entry
    // whose set the view's state satisfies. The empty set matches any state, so the idle entry is
    // the fallback. Hovered-and-focused, focused and hovered all share the focused target.
    this.stateListAnimator.addState(PRESSED_ENABLED_STATE_SET, this.createStateAnimator(new PressedShadowState()));
    this.stateListAnimator.addState(HOVERED_FOCUSED_ENABLED_STATE_SET, this.createStateAnimator(new FocusedShadowState()));
    this.stateListAnimator.addState(FOCUSED_ENABLED_STATE_SET, this.createStateAnimator(new FocusedShadowState()));
    this.stateListAnimator.addState(HOVERED_ENABLED_STATE_SET, this.createStateAnimator(new FocusedShadowState()));
    this.stateListAnimator.addState(ENABLED_STATE_SET, this.createStateAnimator(new EnabledShadowState()));
    this.stateListAnimator.addState(EMPTY_STATE_SET, this.createStateAnimator(new IdleShadowState()));
    // Captures the view's rotation as it is at construction.
    this.rotation = this.fab.getRotation();
  }

  public void setBackgroundTintList(ColorStateList tint) {
    if (this.rippleDrawable != null) {
      Drawable drawable = this.rippleDrawable;
      // The tint is passed through RippleUtils.sanitizeRippleDrawableColor before it reaches the
      // ripple; nothing happens while no ripple drawable exists.
      ColorStateList list = RippleUtils.sanitizeRippleDrawableColor(tint);
      int i = Build.VERSION.SDK_INT;
      drawable.setTintList(list);
    }
  }

  public void setShadowElevation(float elevation) {
    if (shadowDrawable != null) {
      MaterialShapeDrawable drawable = shadowDrawable;
      // Skips the set when the elevation is already equal, and the method does nothing while
      // shadowDrawable is null, so state animators can run before a shadow drawable exists.
      if (drawable.getElevation() != elevation) {
        drawable.setElevation(elevation);
      }
    }
  }

  public void onCompatShadowChanged() {
    throw null;
  }

  public boolean isOrWillBeHidden() {
    // Visibility 0 is View.VISIBLE. A visible button counts as hidden only while a hide is pending
    // (state 1). A button that is not visible counts as hidden unless a show is pending (state 2),
    // so GONE with state 0 returns true.
    if (this.fab.getVisibility() == 0) {
      return this.visibilityState == 1;
    } else {
      return this.visibilityState != 2;
    }
  }

  public boolean isOrWillBeShown() {
    // Mirror of isOrWillBeHidden: a button that is not visible counts as shown only while a show
    // is pending (state 2), and a visible one counts as shown unless a hide is pending (state 1).
    if (this.fab.getVisibility() != 0) {
      return this.visibilityState == 2;
    } else {
      return this.visibilityState != 1;
    }
  }

  public void notifyShown() {
    ArrayList<ShowHideListener> listeners = this.visibilityListeners;
    if (listeners != null) {
      Iterator<ShowHideListener> iterator = listeners.iterator();
      if (iterator.hasNext()) {
        ((FloatingActionButton.TransformationCallbackWrapper) iterator.next()).onTranslationChanged();
        throw null;
      }
    }
  }

  public void notifyHidden() {
    ArrayList<ShowHideListener> listeners = this.visibilityListeners;
    if (listeners != null) {
      Iterator<ShowHideListener> iterator = listeners.iterator();
      if (iterator.hasNext()) {
        ((FloatingActionButton.TransformationCallbackWrapper) iterator.next()).onScaleChanged();
        throw null;
      }
    }
  }

  public final boolean isLaidOut() {
    // False in the layout editor even if the view reports as laid out, and false before the first
    // layout pass.
    return ViewCompat.isLaidOut(this.fab) && !this.fab.isInEditMode();
  }

  public final boolean hasMinimumSize() {
    // With compat padding off, any size qualifies; with it on, minSize 48 and a size dimension of
    // 40 fails.
    return !this.compatPaddingEnabled || this.fab.getSizeDimension() >= minSize;
  }

  public final void updatePadding() {
    Rect rect = this.tmpRect;
    // getPadding writes into the shared tmpRect, which is then read for both the inset drawable
    // and the shadow padding, so the two always agree.
    getPadding(rect);
    Preconditions.checkNotNull(this.contentBackground, "Didn't initialize content background");
    if(this.requiresShadow()) {
      // With a shadow, the content background is inset by the same amounts passed as shadow
      // padding below; without one it is used as is.
      InsetDrawable insetDrawable = new InsetDrawable(this.contentBackground, rect.left, rect.top, rect.right, rect.bottom);
      this.shadowViewDelegate.setBackgroundDrawable(insetDrawable);
    } else {
      this.shadowViewDelegate.setBackgroundDrawable(this.contentBackground);
    }

    ShadowViewDelegate delegate = this.shadowViewDelegate;
    int left = rect.left;
    int top = rect.top;
    int right = rect.right;
    int bottom = rect.bottom;
    delegate.setShadowPadding(left, top, right, bottom);
  }

  public boolean requiresShadow() {
    throw null;
  }

  public void getPadding(Rect rect) {
    // Compat padding centres the button inside minSize: minSize 48 and size 40 give 4 per side,
    // and integer division drops an odd pixel (49 and 40 also give 4). A button larger than
    // minSize makes this negative; when the shadow is disabled the max below then yields 0.
    int hPadding = this.compatPaddingEnabled?(this.minSize - this.fab.getSizeDimension()) / 2:0;
    float vPadding = this.shadowEnabled?this.getTargetShadowSize() + this.pressedTranslationZ: 0.0F;
    // Vertical padding uses 1.5 times the shadow extent, horizontal padding uses it once, and the
    // larger of compat and shadow padding wins on each axis. Example: compat 4 and a shadow of 6
    // plus pressedTranslationZ 6 give 12 left and right and ceil(18) = 18 top and bottom.
    int hPadding2 = Math.max(hPadding, (int)Math.ceil(vPadding));
    int vPadding2 = Math.max(hPadding, (int)Math.ceil(vPadding * 1.5F));
    rect.set(hPadding2, vPadding2, hPadding2, vPadding2);
  }

  public float getTargetShadowSize() {
    throw null;
  }

  public final void setImageScale(float scale) {
    this.imageScale = scale;
    Matrix matrix = this.imageMatrix;
    // The scale is stored before the matrix is rebuilt, and the same imageMatrix object is handed
    // to setImageMatrix each time.
    this.calculateIconMatrix(scale, matrix);
    this.fab.setImageMatrix(matrix);
  }

  public final void calculateIconMatrix(float scale, Matrix matrix) {
    // Reset first, so with no drawable or an iconSize of 0 the result is the identity matrix.
    matrix.reset();
    Drawable drawable = this.fab.getDrawable();
    if (drawable != null && this.iconSize != 0) {
      RectF src = this.srcRect;
      RectF dest = this.destRect;
      src.set(0.0F, 0.0F, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      dest.set(0.0F, 0.0F, this.iconSize, this.iconSize);
      // CENTER fits the drawable's intrinsic size into the iconSize square keeping its aspect
      // ratio, then postScale scales about the square's centre. Example: a 48x24 drawable with
      // iconSize 24 is scaled by 0.5 and moved down 6; scale 0.5 then halves it around (12, 12).
      matrix.setRectToRect(src, dest, Matrix.ScaleToFit.CENTER);
      matrix.postScale(scale, scale, (float)this.iconSize / 2.0F, (float)this.iconSize / 2.0F);
    }
  }

  public final AnimatorSet createVisibilityAnimator(MotionSpec spec, float opacity, float scale, float iconScale) {
    List<Animator> getter = new ArrayList<>();
    // Given a single value, each ObjectAnimator runs from the property's current value to the
    // target, so a show or hide started part-way continues from where the view is.
    ObjectAnimator animator =  ObjectAnimator.ofFloat(fab, View.ALPHA, opacity);
    spec.getTiming("opacity").apply(animator);
    getter.add(animator);
    animator =  ObjectAnimator.ofFloat(fab, View.SCALE_X, scale);
    spec.getTiming("scale").apply(animator);
    getter.add(animator);
    animator =  ObjectAnimator.ofFloat(fab, View.SCALE_Y, scale);
    spec.getTiming("scale").apply(animator);
    getter.add(animator);
    // The end matrix is computed into the shared imageMatrix and then copied for the animator, so
    // later calls that rewrite imageMatrix leave this animation's target unchanged.
    calculateIconMatrix(iconScale, imageMatrix);
    ObjectAnimator objectAnimatorAlpha =  ObjectAnimator.ofObject(fab, new ImageMatrixProperty(), new MatrixEvaluator() {
      // MatrixEvaluator's own temp values are private, so this evaluator keeps its own.
      final float[] a = new float[9];
      final float[] b = new float[9];
      final Matrix c = new Matrix();

      @Override
      public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
        Matrix matrixStartValue = (Matrix) startValue;
        Matrix matrixEndValue = (Matrix) endValue;
        // Records the raw fraction in imageScale on every frame.
        imageScale = fraction;
        matrixStartValue.getValues(a);
        matrixEndValue.getValues(b);
        // Each of the nine matrix entries is interpolated linearly: start 1.0 and end 0.0 at
        // fraction 0.25 give 0.75. Results overwrite b and go into c, so every frame returns the
        // same Matrix instance.
        for (int i = 0; i < 9; ++i) {
          b[i] = a[i] + fraction * (b[i] - a[i]);
        }
        c.setValues(b);
        return c;
      }
    }, new Matrix(imageMatrix));
    spec.getTiming("iconScale").apply(objectAnimatorAlpha);
    getter.add(objectAnimatorAlpha);
    AnimatorSet set = new AnimatorSet();
    // All four animators (alpha, both scales and the icon matrix) start together, each with the
    // timing from its named MotionSpec entry.
    AnimatorSetCompat.playTogether(set, getter);
    return set;
  }

  public void onElevationsChanged(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
    throw null;
  }

  public final ValueAnimator createStateAnimator(final ShadowAnimationListener listener) {
    ValueAnimator animator = new ValueAnimator();
    animator.setInterpolator(INTERPOLATOR);
    // Each state animator runs 100 ms over the fraction 0 to 1. The listener is attached for both
    // lifecycle and frame updates so that onAnimationEnd can reset it.
    animator.setDuration(100L);
    animator.addListener(listener);
    animator.addUpdateListener(listener);
    animator.setFloatValues(0.0F, 1.0F);
    return animator;
  }

  public void onStateChanged(int[] state) {
    throw null;
  }

  public void onAttachedToWindow() {
    throw null;
  }

  public boolean requirePreDrawListener() {
    throw null;
  }

  public void updateFromViewRotation() {
    throw null;
  }

  /**
   * Base for the per-state shadow animators. Start and target are captured on the first frame
   * rather than at creation, so each run starts from whatever elevation the previous state left
   * and uses the elevation values current at that moment.
   */
  public abstract class ShadowAnimationListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    public boolean initialized;
    public float startShadowSize;
    public float targetShadowSize;

    public ShadowAnimationListener() {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
      if (!this.initialized) {
        MaterialShapeDrawable shadowDrawable = FabImpl.this.shadowDrawable;
        // Start is 0 when there is no shadow drawable.
        this.startShadowSize = shadowDrawable == null ? 0.0F : shadowDrawable.getElevation();
        this.targetShadowSize = this.getTargetShadowSize();
        this.initialized = true;
      }

      float start = this.startShadowSize;
      // Linear interpolation truncated to an int: start 2 and target 8 give 5 at fraction 0.5, and
      // 7 at fraction 0.95 (7.7 truncated).
      FabImpl.this.setShadowElevation((int) (animator.getAnimatedFraction() * (this.targetShadowSize - start) + start));
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      // Also reached when an animation is cancelled, so the elevation lands on the target
      // (truncated) either way. Clearing initialized makes the next run re-read its start.
      FabImpl.this.setShadowElevation((int)this.targetShadowSize);
      this.initialized = false;
    }

    public abstract float getTargetShadowSize();
  }

  public interface ShowHideListener {
  }
  public interface ShadowStateListener {
  }
  /**
   * Target 0 applies when the view is in none of the listed states, for example when disabled.
   */
  public class IdleShadowState extends ShadowAnimationListener {
    @Override
    public float getTargetShadowSize() {
      return 0.0F;
    }

    public IdleShadowState() {
      super();
    }
  }

  /**
   * Target is the resting elevation for an enabled view that is not pressed, focused or hovered.
   */
  public class EnabledShadowState extends ShadowAnimationListener {
    public EnabledShadowState() {
      super();
    }

    @Override
    public float getTargetShadowSize() {
      return FabImpl.this.elevation;
    }
  }

  /**
   * Adds hoveredFocusedTranslationZ to the resting elevation.
   */
  public class FocusedShadowState extends ShadowAnimationListener {
    public FocusedShadowState() {
      super();
    }

    @Override
    public float getTargetShadowSize() {
      return FabImpl.this.elevation + FabImpl.this.hoveredFocusedTranslationZ;
    }
  }

  /**
   * Adds pressedTranslationZ to the resting elevation: elevation 6 and translation 6 give 12.
   */
  public class PressedShadowState extends ShadowAnimationListener {
    public PressedShadowState() {
      super();
    }

    @Override
    public float getTargetShadowSize() {
      return FabImpl.this.elevation + FabImpl.this.pressedTranslationZ;
    }
  }
}
