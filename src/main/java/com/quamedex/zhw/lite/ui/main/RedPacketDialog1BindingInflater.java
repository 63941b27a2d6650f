/*
 * Stateless Function1 singleton that inflates DialogLimitRedPacket1Binding from a LayoutInflater;
 * LimitRedPacketDialog1 passes INSTANCE to the BaseDialogFragment constructor as its binding
 * factory.
 */
package com.quamedex.zhw.lite.ui.main;

import android.view.LayoutInflater;

import com.quamedex.zhw.lite.databinding.DialogLimitRedPacket1Binding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class RedPacketDialog1BindingInflater implements Function1<LayoutInflater, DialogLimitRedPacket1Binding> {
   public static final RedPacketDialog1BindingInflater INSTANCE = new RedPacketDialog1BindingInflater();

   RedPacketDialog1BindingInflater() {
   }

   @Override
   public final DialogLimitRedPacket1Binding invoke(LayoutInflater inflater) {
      // Uses the single-argument inflate, with no parent view.
      return DialogLimitRedPacket1Binding.inflate(inflater);
   }
}
