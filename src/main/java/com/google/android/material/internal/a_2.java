/*
 * Sets up a window's system bars for edge-to-edge or inset layout. Entry point a() first fills any
 * missing background colors from the theme's colorBackground. It then chooses whether content
 * draws behind the bars and picks the status and navigation bar colors through c() and b().
 * Finally it decides light or dark bar icons through d() and applies them through f() and e(). The
 * background arguments only affect icon appearance and are never painted.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

import com.google.android.material.color.MaterialColors;

public abstract class a_2 {
  /**
   * Edge-to-edge on API 27 or later gives 0, a fully transparent bar. Without edge-to-edge the bar
   * takes the theme's navigationBarColor as it is.
   */
  private static int b(Context context, boolean edgeToEdge) {
    // Below API 27 the navigation bar keeps the theme color at half transparency
    if (edgeToEdge && Build.VERSION.SDK_INT < 27) {
      return ColorUtils.setAlphaComponent(MaterialColors.getColor(context, android.R.attr.navigationBarColor, -16777216), 128);
    }
    if (edgeToEdge) {
      return 0;
    }
    return MaterialColors.getColor(context, android.R.attr.navigationBarColor, -16777216);
  }

  private static int c(Context context, boolean edgeToEdge) {
    return edgeToEdge ? 0 : MaterialColors.getColor(context, android.R.attr.statusBarColor, -16777216);
  }

  /**
   * A bar counts as light if its own color is light, or if it is fully transparent (0) and the
   * background behind it is light. In edge-to-edge mode both bar colors are 0, so the content
   * background decides.
   */
  private static boolean d(int color, boolean defaultIsLight) {
    return MaterialColors.isColorLight(color) || (color == 0 && defaultIsLight);
  }

  public static void e(Window window, boolean isLightNavigationBar) {
    WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(isLightNavigationBar);
  }

  public static void f(Window window, boolean isLightStatusBar) {
    WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(isLightStatusBar);
  }

  public static void a(Window window, boolean edgeToEdge, Integer statusBarBackground, Integer navigationBarBackground) {
    // Null and 0 both mean no background was given. Each such side falls back to colorBackground,
    // which is read at most once.
    boolean useDefaultStatusBackground = statusBarBackground == null || statusBarBackground.intValue() == 0;
    boolean useDefaultNavigationBackground = navigationBarBackground == null || navigationBarBackground.intValue() == 0;
    if (useDefaultStatusBackground || useDefaultNavigationBackground) {
      int colorBackground = MaterialColors.getColor(window.getContext(), android.R.attr.colorBackground, -16777216);
      if (useDefaultStatusBackground) {
        statusBarBackground = Integer.valueOf(colorBackground);
      }
      if (useDefaultNavigationBackground) {
        navigationBarBackground = Integer.valueOf(colorBackground);
      }
    }
    // Content is laid out behind the bars only in edge-to-edge mode.
    WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge);
    int statusBarColor = c(window.getContext(), edgeToEdge);
    int navigationBarColor = b(window.getContext(), edgeToEdge);
    window.setStatusBarColor(statusBarColor);
    window.setNavigationBarColor(navigationBarColor);
    // Icon lightness follows the real bar color, and falls back to the background only where the
    // bar is transparent.
    f(window, d(statusBarColor, MaterialColors.isColorLight(statusBarBackground.intValue())));
    e(window, d(navigationBarColor, MaterialColors.isColorLight(navigationBarBackground.intValue())));
  }
}
