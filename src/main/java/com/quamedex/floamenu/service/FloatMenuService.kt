/*
 * Shows a small overlay window above other apps while the service runs in the foreground. onCreate
 * prepares the window manager and the overlay layout parameters. Each onStartCommand re-posts the
 * foreground notification, stores the latest "content" and "quick_type" extras, and inflates and
 * adds the overlay only when it is not yet shown. The overlay's buttons either stop the service or
 * open ScreenshotActivity with the stored extras. onDestroy removes the overlay, cancels the
 * notification and reports to FloatMenuHelper, while floatingViewShown keeps the view added at
 * most once.
 */
package com.quamedex.floamenu.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.app.NotificationCompat
import com.quamedex.floamenu.R
import com.quamedex.floamenu.ScreenshotActivity
import com.quamedex.floamenu.helper.DensityHelper
import com.quamedex.floamenu.helper.FloatMenuHelper

class FloatMenuService : Service() {

    private lateinit var floatingView: View
    private lateinit var windowManager: WindowManager
    private lateinit var layoutParams: WindowManager.LayoutParams
    /**
     * True only between addView in onStartCommand and removal in onDestroy; it also guards the
     * lateinit floatingView, which is unset until the first start command.
     */
    private var floatingViewShown = false
    private var notificationManager: NotificationManager? = null
    /**
     * Read when the screenshot button is clicked, not when the view is built, so a later start
     * command changes what gets forwarded.
     */
    private var content = ""
    private var quickType = ""

    /**
     * Posts the ongoing notification under id 1000, the same id onDestroy cancels.
     */
    private fun startForegroundNotification() {
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, FloatMenuService::class.java), 0
        )
        val notification = NotificationCompat.Builder(
            this,
            "AudioCaptureService_nofity"
        )
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher
                )
            )
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("云游宝快速上号")
            .setContentText("云游宝正在为您上号")
            .setTicker("RecorderApp")
            .setContentIntent(pendingIntent)
            .build()
        // From Android O on, the channel id given to the builder must exist before the
        // notification can be shown; creating a channel whose id already exists does not add a
        // second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "AudioCaptureService_nofity",
                "AudioCaptureService",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = "AudioCaptureService"
            notificationManager?.createNotificationChannel(channel)
        }
        startForeground(1000, notification)
    }

    /**
     * Binding is not offered (null is returned), yet the bind intent's extras still replace
     * content and quickType.
     */
    override fun onBind(intent: Intent?): IBinder? {
        content = intent?.getStringExtra("content") ?: ""
        quickType = intent?.getStringExtra("quick_type") ?: ""
        return null
    }

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        layoutParams = WindowManager.LayoutParams().apply {
            // TYPE_APPLICATION_OVERLAY is required for overlays from O on; older versions use
            // TYPE_PHONE.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else
                WindowManager.LayoutParams.TYPE_PHONE
            format = PixelFormat.RGBA_8888
            gravity = Gravity.START or Gravity.TOP
            // Not focusable and not touch-modal: key input and touches outside the 50 x 65 dp
            // window go to whatever lies beneath.
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            width = DensityHelper.dp2px(applicationContext, 50.0f)
            height = DensityHelper.dp2px(applicationContext, 65.0f)
            // With START|TOP gravity, x and y are pixel offsets from the top-left corner, so the
            // window starts 200 px in from each edge.
            x = 200
            y = 200
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (floatingViewShown) {
            windowManager.removeViewImmediate(floatingView)
            floatingViewShown = false
        }
        notificationManager?.cancel(1000)
        stopForeground(true)
        FloatMenuHelper.onServiceDestroyed(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs on every start, so each call re-posts the same notification id rather than adding a
        // new one.
        startForegroundNotification()
        content = intent?.getStringExtra("content") ?: ""
        quickType = intent?.getStringExtra("quick_type") ?: ""
        // Repeat starts only refresh the extras; the existing overlay stays, and its listeners
        // read the updated fields.
        if (floatingViewShown) return super.onStartCommand(intent, flags, startId)
        floatingView =
            LayoutInflater.from(this).inflate(R.layout.layout_floating_window, null).apply {
                // Stopping the service leads to onDestroy, which takes the overlay down.
                findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                    stopSelf()
                }
                findViewById<ImageView>(R.id.btn_gamescreen).setOnClickListener {
                    val intent = Intent(this@FloatMenuService, ScreenshotActivity::class.java)
                    // A service has no activity task of its own, so the activity must be started
                    // in a new task.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("quick_type", quickType)
                    intent.putExtra("content", content)
                    startActivity(intent)
                }
            }
        windowManager.addView(floatingView, layoutParams)
        floatingViewShown = true
        return super.onStartCommand(intent, flags, startId)
    }

}
