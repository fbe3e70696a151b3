/*
 * A Checkable item that exposes its id and an internal listener, which receives the item and its
 * new checked state.
 */
package com.google.android.material.internal;

import android.widget.Checkable;

public interface d_2 extends Checkable {

  interface a_2 {
    void a(Object view, boolean checked);
  }

  int getId();

  void setInternalOnCheckedChangeListener(a_2 listener);
}
