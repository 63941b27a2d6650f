/*
 * Stateless single instance that turns a LayoutInflater into the double red package dialog's view
 * binding; DoubleRedPackageDialog passes it to its base class constructor so the binding is
 * created from it.
 */
package com.quamedex.zhw.lite.ui.order;

import android.view.LayoutInflater;

import com.quamedex.zhw.lite.databinding.DialogDoubleRedPackageBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class DoubleRedPackageDialog$Inflater implements Function1<LayoutInflater, DialogDoubleRedPackageBinding> {
  public static final DoubleRedPackageDialog$Inflater INSTANCE = new DoubleRedPackageDialog$Inflater();

  public final DialogDoubleRedPackageBinding invoke(LayoutInflater layoutInflater) {
    return DialogDoubleRedPackageBinding.inflate(layoutInflater);
  }

  DoubleRedPackageDialog$Inflater() {
  }
}
