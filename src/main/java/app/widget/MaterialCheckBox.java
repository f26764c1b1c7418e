/*
 * A checkbox that can tint its button with colors taken from the current Material theme. The
 * constructor builds on a context from ThemeOverlay.wrapContext and reads buttonTint and
 * useMaterialThemeColors from the MaterialCheckBox styleable. The theme tint is built lazily and
 * cached in tintList. It is applied when the view is attached or when
 * setUseMaterialThemeColors(true) is called.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import app.theme.ThemeOverlay;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

import com.google.android.material.resources.MaterialResources;

public class MaterialCheckBox extends AppCompatCheckBox {
    private static final int defStyleRes;
    /**
     * Row order matches the colors array in getMaterialThemeColorsTintList: enabled checked,
     * enabled unchecked, disabled checked, disabled unchecked. A negated attribute matches when
     * that state is absent.
     */
    private static final int[][] checkedStates;
    /**
     * Built once on first use and never rebuilt, so a later theme change does not update it.
     */
    private ColorStateList tintList;
    private boolean useMaterialThemeColors;

    static {
        checkedStates = new int[][]{
                {android.R.attr.state_enabled, android.R.attr.state_checked},
                {android.R.attr.state_enabled, - android.R.attr.state_checked},
                {- android.R.attr.state_enabled, android.R.attr.state_checked},
                {- android.R.attr.state_enabled, - android.R.attr.state_checked}
        };
        defStyleRes = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
    }

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.checkboxStyle);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(
                ThemeOverlay.wrapContext(context, attrs, defStyleAttr, defStyleRes),
                attrs,
                defStyleAttr);
        // Re-reads the context from the view so attributes resolve against the wrapped context
        // passed to super, not the raw argument.
        context = getContext();
        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(
                        context,
                        attrs,
                        R.styleable.MaterialCheckBox,
                        defStyleAttr,
                        defStyleRes);

        // An explicit buttonTint is applied at once, while useMaterialThemeColors is only stored
        // here and acted on in onAttachedToWindow.
        if (a.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(
                    this,
                    MaterialResources.getColorStateList(
                            context,
                            a,
                            R.styleable.MaterialCheckBox_buttonTint));
        }

        useMaterialThemeColors =
                a.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);

        // The TypedArray must be recycled after use and cannot be read afterwards.
        a.recycle();

    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int[][] states = checkedStates;
            int[] colors = new int[states.length];

            int colorControlActivated =
                    MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface =
                    MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface =
                    MaterialColors.getColor(this, R.attr.colorSurface);
            // layer draws the second color over the first at the given alpha. Enabled checked is
            // pure colorControlActivated, enabled unchecked is colorOnSurface at 54% over
            // colorSurface, and both disabled states use 38%, so checked and unchecked look alike
            // when disabled.
            colors[0] = MaterialColors.layer(colorOnSurface, colorControlActivated, 1.0F);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54F);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38F);
            tintList = new ColorStateList(states, colors);
        }

        return tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applied on attach only when no tint is set yet, so a buttonTint from XML wins over
        // useMaterialMaterialColors.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }

    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, this.getMaterialThemeColorsTintList());
        } else {
            // Turning the option off clears any tint, including one set through buttonTint in XML.
            CompoundButtonCompat.setButtonTintList(this, (ColorStateList) null);
        }

    }
}
