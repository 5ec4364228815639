/*
 * Radio button that applies Material theming. Its constructors wrap the context in the Material
 * theme overlay and apply any buttonTint given in the XML attributes. When useMaterialThemeColors
 * is set, a tint built from the theme's colors is used instead; it is built once and cached. That
 * tint is applied when the view is attached, but only if no tint list is already present.
 */
package ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.R;

public class MaterialRadioButton extends AppCompatRadioButton {

  private static final int defStyleRes = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

  /**
   * ColorStateList picks the first row that matches the current state, and the colors array is
   * filled index by index in the same order, so the rows and colors must stay aligned.
   */
  private static final int[][] tintStates =
      new int[][] {
          new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
          new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
          new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
          new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };

  /**
   * Built on first use and cached, so later theme changes on this view are not reflected in it.
   */
  private ColorStateList materialTintList;
  private boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.radioButtonStyle);
  }

  public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
    // The context is wrapped before super so the overlay's theme attributes resolve during the
    // base constructor.
    super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);
    // Uses getContext(), the wrapped context, so attributes resolve against the overlay theme and
    // not the caller's context.
    Context context2 = getContext();

    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context2,
            attrs,
            R.styleable.MaterialRadioButton,
            defStyleAttr,
            defStyleRes);
    // An explicit buttonTint from the attributes takes precedence; onAttachedToWindow then skips
    // the theme colors because a tint list is already set.
    if (a.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(
          this,
          MaterialResources.getColorStateList(
              context2, a, R.styleable.MaterialRadioButton_buttonTint));
    }
    useMaterialThemeColors =
        a.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
    // The TypedArray is recycled once both values have been read.
    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (materialTintList == null) {
      int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
      int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
      int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
      int[] colors = new int[tintStates.length];
      // Checked and enabled uses colorControlActivated at full opacity over the surface color;
      // unchecked and enabled uses onSurface at 54%; both disabled states use onSurface at 38%.
      colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
      colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
      colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      materialTintList = new ColorStateList(tintStates, colors);
    }
    return materialTintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Applies the theme colors only if nothing set a tint earlier, so an explicit buttonTint is
    // never overwritten here.
    if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  /**
   * Passing false sets the tint list to null, which also removes a tint that came from buttonTint.
   */
  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    CompoundButtonCompat.setButtonTintList(
        this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }
}
