/*
 * Stateless Function1 singleton that inflates DialogLimitRedPacket2Binding from a LayoutInflater;
 * LimitRedPacketDialog2 passes INSTANCE to the BaseDialogFragment constructor as its binding
 * factory.
 */
package com.quamedex.zhw.lite.ui.main;

import android.view.LayoutInflater;

import com.quamedex.zhw.lite.databinding.DialogLimitRedPacket2Binding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class RedPacketDialog2BindingInflater implements Function1<LayoutInflater, DialogLimitRedPacket2Binding> {
   public static final RedPacketDialog2BindingInflater INSTANCE = new RedPacketDialog2BindingInflater();

   RedPacketDialog2BindingInflater() {
   }

   @Override
   public final DialogLimitRedPacket2Binding invoke(LayoutInflater inflater) {
      // Uses the single-argument inflate, with no parent view.
      return DialogLimitRedPacket2Binding.inflate(inflater);
   }
}
