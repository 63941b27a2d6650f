/*
 * Stateless single instance that inflates the complaint dialog's view binding from a
 * LayoutInflater; ComplaintDialog passes it to its base class constructor as the binding factory.
 */
package com.quamedex.zhw.lite.ui.order;

import android.view.LayoutInflater;

import com.quamedex.zhw.lite.databinding.DialogComplaintBinding;

import kotlin.jvm.functions.Function1;

final class ComplaintDialog$Inflater implements Function1<LayoutInflater, DialogComplaintBinding> {
  public static final ComplaintDialog$Inflater INSTANCE = new ComplaintDialog$Inflater();

  public final DialogComplaintBinding invoke(LayoutInflater layoutInflater) {
    return DialogComplaintBinding.inflate(layoutInflater);
  }

  ComplaintDialog$Inflater() {
  }
}
