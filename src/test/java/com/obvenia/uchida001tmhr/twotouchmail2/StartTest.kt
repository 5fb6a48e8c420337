/*
 * Runs the app's main screen under Robolectric, adds two templates through AppTest's helpers,
 * checks the toolbar, the list fragment, the drawer menu, the button and the list, and then saves
 * the whole window as a PNG picture.
 */
package com.obvenia.uchida001tmhr.twotouchmail2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Job 1, and the README's start command: it saves a picture of the first screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartTest : AppTest() {

    @Test
    fun launcherOpensToolbarDrawerAndMailList() {
        startMain()
        addTemplate("Weekly report", R.id.editTextMailAddress to "boss@example.com")
        addTemplate("Running late")

        assertEquals("Mail list", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_main) is ListFragment)
        assertEquals(4, activity.findViewById<NavigationView>(R.id.nav_view).menu.size())
        assertTrue(activity.findViewById<View>(R.id.fab).isShown)
        // The list holds exactly one footer view, which the drag controller leaves out when it
        // picks a drop position.
        assertEquals(1, listView.footerViewsCount)
        // The titles are expected in the order the templates were added.
        assertEquals(listOf("Weekly report", "Running late"), titles())

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // This relative path resolves against the test's working directory.
        val file = File("target/screens/main.png")
        file.parentFile!!.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
