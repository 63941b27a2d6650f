/*
 * Gives dialog fragments a shared lifecycle: subclasses supply a layout, a style and two hooks,
 * and the base class inflates the layout, applies the style with no title, calls initViews once
 * the view exists and loadData on every start. showDialog adds the fragment under a fresh
 * time-based tag, first removing an already added instance in its own transaction.
 */
package com.quamedex.zhw.lite.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.util.HashMap

abstract class BaseDialogFragment : DialogFragment() {

  protected lateinit var mContext: Context

  private var cache: HashMap<*, *>? = null

  fun showDialog(manager: FragmentManager) {
    val ft = manager.beginTransaction()
    if (isAdded) {
      // 先用单独的事务移除已添加的实例，同一事务不能提交两次
      manager.beginTransaction().remove(this).commit()
    }
    ft.add(this, System.currentTimeMillis().toString())
    ft.commitAllowingStateLoss()
  }

  abstract fun getLayoutId(): Int

  abstract fun getStyle(): Int

  abstract fun initViews()

  abstract fun loadData()

  /**
   * mContext is lateinit, so calling this before onAttach throws
   * UninitializedPropertyAccessException.
   */
  protected fun getContextOrThrow(): Context = mContext

  override fun onAttach(context: Context) {
    super.onAttach(context)
    this.mContext = context
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_TITLE, getStyle())
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? =
    inflater.inflate(getLayoutId(), container, false)

  override fun onStart() {
    super.onStart()
    // Runs on every onStart, so loadData repeats each time the dialog becomes visible again.
    loadData()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initViews()
  }

  open fun clearCache() {
    cache?.clear()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearCache()
  }

}
