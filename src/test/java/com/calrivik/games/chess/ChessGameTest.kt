/*
 * Runs MainActivity under Robolectric and plays it by tapping squares, which the UI tags with
 * names such as "e2". Each square's piece is read from its content description, such as "White
 * Pawn", or null when the square is empty. The tests cover selection, ignored taps, moves, status
 * texts, promotion and reset from start to finish.
 */
package com.calrivik.games.chess

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChessGameTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun tap(vararg squares: String) = squares.forEach { rule.onNodeWithTag(it).performClick() }

    private fun pieceOn(square: String) = rule.onNodeWithTag(square).fetchSemanticsNode()
        .config.getOrNull(SemanticsProperties.ContentDescription)?.single()

    @Test
    fun aTapSelectsAPieceOfTheSideToMove() {
        tap("e2")
        rule.onNodeWithTag("e2").assertIsSelected()
        tap("d2")
        rule.onNodeWithTag("d2").assertIsSelected()
        rule.onNodeWithTag("e2").assertIsNotSelected()
    }

    @Test
    fun tappingAnOpponentsPieceOrAnEmptySquareChangesNothing() {
        // Black's pawn cannot be selected on White's turn, and with nothing selected the tap on e4
        // is dropped.
        tap("e7", "e4")
        rule.onNodeWithTag("e7").assertIsNotSelected()
        assertEquals("Black Pawn", pieceOn("e7"))
        rule.onNodeWithText("White to move").assertIsDisplayed()
    }

    @Test
    fun theSelectedPieceMovesOnlyToALegalSquare() {
        // e5 is no legal target for the e2 pawn, so that tap changes nothing and e2 stays selected
        // for the next tap on e4.
        tap("e2", "e5")
        assertEquals("White Pawn", pieceOn("e2"))
        tap("e4")
        assertEquals("White Pawn", pieceOn("e4"))
        assertEquals(null, pieceOn("e2"))
        rule.onNodeWithText("Black to move").assertIsDisplayed()
    }

    @Test
    fun theStatusTellsCheckAndMateAndTheGameThenStops() {
        tap("e2", "e4", "h7", "h5", "d2", "d3", "f7", "f6", "d1", "h5")
        rule.onNodeWithText("Check").assertIsDisplayed()
        // g6 blocks, Qxg6 then mates, and the later taps on a7 and a6 leave Black's pawn in place
        // because the game has stopped.
        tap("g7", "g6", "h5", "g6")
        rule.onNodeWithText("Checkmate! White wins").assertIsDisplayed()
        tap("a7", "a6")
        assertEquals("Black Pawn", pieceOn("a7"))
    }

    @Test
    fun aPawnOnItsLastRankIsPromotedThroughTheDialog() {
        // h4 g5 hxg5 h6 gxh6 Bg7 hxg7 a6 gxh8 leaves White's pawn on h8 waiting for promotion, so
        // the a2 and a3 taps that follow are ignored.
        tap("h2", "h4", "g7", "g5", "h4", "g5", "h7", "h6", "g5", "h6", "f8", "g7", "h6", "g7", "a7", "a6", "g7", "h8")
        rule.onNodeWithText("Promote Pawn").assertIsDisplayed()
        tap("a2", "a3")
        assertEquals("White Pawn", pieceOn("a2"))
        rule.onNodeWithText("Queen").performClick()
        assertEquals("White Queen", pieceOn("h8"))
        rule.onNodeWithText("Black to move").assertIsDisplayed()
    }

    @Test
    fun resetStartsAFreshGame() {
        tap("e2", "e4")
        rule.onNodeWithText("Reset Game").performClick()
        assertEquals("White Pawn", pieceOn("e2"))
        assertEquals(null, pieceOn("e4"))
        rule.onNodeWithText("White to move").assertIsDisplayed()
    }
}
