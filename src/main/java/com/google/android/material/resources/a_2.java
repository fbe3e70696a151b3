/*
 * Static helpers that read styled attributes with fallbacks. Color state lists and drawables first
 * look up the referenced resource through AppCompatResources, and fall back to the array's own
 * value. Dimensions follow theme attribute references. Text appearances and their text sizes are
 * resolved by resource id, and font-scale thresholds flag large text. Callers keep ownership of
 * the TypedArray they pass in, while every array obtained here is recycled before returning.
 */
package com.google.android.material.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;
import com.google.android.material.R;

public abstract class a_2 {
  private static int c(TypedValue typedValue) {
    return typedValue.getComplexUnit();
  }

  public static ColorStateList a(Context context, TypedArray typedArray, int index) {
    int resourceId;
    ColorStateList colorStateList;
    // A resource id is resolved through AppCompatResources first; an unset attribute, an id of 0 or a
    // null result falls back to the array's own value.
    return (!typedArray.hasValue(index) || (resourceId = typedArray.getResourceId(index, 0)) == 0 || (colorStateList = AppCompatResources.getColorStateList(context, resourceId)) == null) ? typedArray.getColorStateList(index) : colorStateList;
  }

  public static int d(Context context, TypedArray typedArray, int index, int defaultValue) {
    TypedValue typedValue = new TypedValue();
    // Type 2 is TypedValue.TYPE_ATTRIBUTE, a reference to a theme attribute. Any other value is
    // read directly. For a reference, data holds the attribute id, which is resolved against the
    // context's theme.
    if (!typedArray.getValue(index, typedValue) || typedValue.type != 2) {
      return typedArray.getDimensionPixelSize(index, defaultValue);
    }
    TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
    int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, defaultValue);
    obtainStyledAttributes.recycle();
    return dimensionPixelSize;
  }

  /**
   * Same lookup order as a(), for the TintTypedArray wrapper.
   */
  public static ColorStateList b(Context context, TintTypedArray attributes, int index) {
    int resourceId;
    ColorStateList colorStateList;
    if (attributes.hasValue(index) && (resourceId = attributes.getResourceId(index, 0)) != 0 && (colorStateList = AppCompatResources.getColorStateList(context, resourceId)) != null) {
      return colorStateList;
    }
    return attributes.getColorStateList(index);
  }

  public static Drawable e(Context context, TypedArray typedArray, int index) {
    int resourceId;
    Drawable drawable;
    return (!typedArray.hasValue(index) || (resourceId = typedArray.getResourceId(index, 0)) == 0 || (drawable = AppCompatResources.getDrawable(context, resourceId)) == null) ? typedArray.getDrawable(index) : drawable;
  }

  public static float f(Context context) {
    return context.getResources().getConfiguration().fontScale;
  }

  /**
   * Returns index when that attribute is set, otherwise fallbackIndex, so the caller can prefer
   * one attribute and fall back to another.
   */
  static int g(TypedArray typedArray, int index, int fallbackIndex) {
    return typedArray.hasValue(index) ? index : fallbackIndex;
  }

  public static TextAppearance h(Context context, TypedArray typedArray, int index) {
    int resourceId;
    // A missing attribute, or a value that is not a resource reference (id 0), gives null instead
    // of a TextAppearance.
    if (!typedArray.hasValue(index) || (resourceId = typedArray.getResourceId(index, 0)) == 0) {
      return null;
    }
    return new TextAppearance(context, resourceId);
  }

  /**
   * Reads android:textSize from a text appearance style. An id of 0, or a style without a size,
   * yields defaultSize.
   */
  public static int i(Context context, int textAppearanceResId, int defaultSize) {
    if (textAppearanceResId == 0) {
      return defaultSize;
    }
    TypedArray obtainStyledAttributes = context.obtainStyledAttributes(textAppearanceResId, R.styleable.TextAppearance);
    TypedValue typedValue = new TypedValue();
    boolean value = obtainStyledAttributes.getValue(R.styleable.TextAppearance_android_textSize, typedValue);
    obtainStyledAttributes.recycle();
    if (!value) {
      return defaultSize;
    }
    // Unit 2 is TypedValue.COMPLEX_UNIT_SP. Sp sizes here are scaled by density alone, so the
    // user's font scale is ignored: 14sp at density 2.0 and fontScale 1.5 gives 28 px, not 42.
    // Other units go through complexToDimensionPixelSize.
    if (c(typedValue) == 2) {
      return Math.round(TypedValue.complexToFloat(typedValue.data) * context.getResources().getDisplayMetrics().density);
    }
    return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
  }

  /**
   * j() is true from font scale 1.3 upward, and k() from 2.0 upward, so a scale of 2.0 satisfies
   * both.
   */
  public static boolean j(Context context) {
    return context.getResources().getConfiguration().fontScale >= 1.3f;
  }

  public static boolean k(Context context) {
    return context.getResources().getConfiguration().fontScale >= 2.0f;
  }
}
