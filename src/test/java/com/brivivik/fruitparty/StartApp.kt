/*
 * Launches the app and records its main screen. It prints the whole Compose semantics tree, and
 * when Robolectric's native graphics mode is on it also saves a PNG of the root. captureToBitmap
 * finds the window that holds the node, which may be a dialog's window or the activity's. It then
 * copies that region with PixelCopy and waits on the main looper for the result.
 */
package com.brivivik.fruitparty

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.window.DialogWindowProvider
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The app's start (README): launches MainActivity under Robolectric, prints what the main screen
 * shows, and with -Drobolectric.graphicsMode=NATIVE (Linux x86_64) writes target/start.png.
 * Surefire's default run leaves this class out; `-Dtest=StartApp` names it.
 */
@Config(qualifiers = "w411dp-h891dp")
class StartApp : AppTest() {
    @Test
    fun mainScreen() {
        start()
        // Int.MAX_VALUE as depth prints the tree with no depth limit.
        println(compose.onRoot().printToString(Int.MAX_VALUE))
        // Without native graphics there is nothing to draw from, so only the tree is printed.
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") {
            println("No picture: Robolectric's native graphics (Linux x86_64) is off.")
            return
        }
        val file = File("target/start.png")
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { compose.onRoot().captureToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the main screen: ${file.absolutePath}")
    }

    private fun SemanticsNodeInteraction.captureToBitmap(): Bitmap {
        val node = fetchSemanticsNode()
        val view = (node.root as ViewRootForTest).view
        var v: View? = view
        // A node inside a dialog lives in the dialog's own window, so the view's parents are
        // walked to find one.
        while (v != null && v !is DialogWindowProvider) v = v.parent as? View
        var c: Context = view.context
        // The context may be wrapped, so it is unwrapped down to the Activity whose window is used
        // when no dialog is found.
        while (c !is Activity) c = (c as ContextWrapper).baseContext
        val window = (v as? DialogWindowProvider)?.window ?: c.window
        val b = node.boundsInWindow
        val bitmap = Bitmap.createBitmap(b.width.toInt(), b.height.toInt(), Bitmap.Config.ARGB_8888)
        // Minus one marks that PixelCopy has not reported yet.
        var result = -1
        PixelCopy.request(window, Rect(b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt()), bitmap,
            { result = it }, Handler(Looper.getMainLooper()))
        // The copy result is delivered on the main looper, so idling it runs the callback before
        // the check.
        shadowOf(Looper.getMainLooper()).idle()
        check(result == PixelCopy.SUCCESS)
        return bitmap
    }
}
