/*
 * Supplies, on demand, the OrderTsLevel2VO stored in a fragment's arguments under a given key;
 * ComplaintDialog wraps it in a lazy delegate, so the bundle is read once, on first access.
 */
package com.quamedex.zhw.lite.ui.order;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quamedex.zhw.lite.vo.OrderTsLevel2VO;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads the serializable fragment argument stored under the given key.
 */
public final class ComplaintDialog$ArgSerializableLookup extends Lambda<OrderTsLevel2VO> implements Function0<OrderTsLevel2VO> {
  final Fragment fragment;
  final String key;

  public final OrderTsLevel2VO invoke() {
    Bundle arguments = this.fragment.getArguments();
    OrderTsLevel2VO value;
    if (arguments != null) {
      // Yields null when the key is absent, and a stored value of another type fails this cast.
      value = (OrderTsLevel2VO) arguments.getSerializable(this.key);
    } else {
      value = null;
    }

    return (OrderTsLevel2VO) value;
  }

  public ComplaintDialog$ArgSerializableLookup(Fragment fragment, String key) {
    super(0);
    this.fragment = fragment;
    this.key = key;
  }
}
