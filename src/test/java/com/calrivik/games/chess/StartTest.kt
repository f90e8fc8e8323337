/*
 * Checks the first screen of MainActivity and saves a picture of it. Thirty-two nodes carry a
 * content description, one for each starting piece, and sixteen of them contain "Pawn". The status
 * and reset texts must also be showing. The window's root view is then drawn into a bitmap of its
 * own size; native graphics mode makes that drawing produce real pixels.
 */
package com.calrivik.games.chess

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app as Robolectric hosts it and writes what it shows to target/start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun mainActivityShowsTheBoardWhiteToMoveAndReset() {
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription)).assertCountEquals(32)
        rule.onAllNodesWithContentDescription("Pawn", substring = true).assertCountEquals(16)
        rule.onNodeWithText("White to move").assertIsDisplayed()
        rule.onNodeWithText("Reset Game").assertIsDisplayed()

        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and use closes the stream even if
        // compress throws.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
