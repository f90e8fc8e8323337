/*
 * Tests Board's move rules with three helpers. sq turns algebraic names into Positions, play
 * applies "e2e4"-style moves without any legality check, and board builds a position holding only
 * the given pieces.
 */
package com.calrivik.games.chess

import com.calrivik.games.chess.PieceColor.BLACK
import com.calrivik.games.chess.PieceColor.WHITE
import com.calrivik.games.chess.PieceType.KING
import com.calrivik.games.chess.PieceType.PAWN
import com.calrivik.games.chess.PieceType.QUEEN
import com.calrivik.games.chess.PieceType.ROOK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BoardTest {
    /**
     * Rows count down from rank 8 and columns from file a, so "e2" gives Position(6, 4).
     */
    private fun sq(name: String) = Position('8' - name[1], name[0] - 'a')
    private fun squares(vararg names: String) = names.map(::sq).toSet()
    private fun Board.play(vararg moves: String) = moves.fold(this) { board, m -> board.move(sq(m.take(2)), sq(m.drop(2))) }
    private fun board(vararg pieces: Pair<String, Piece>) = Board(pieces.associate { sq(it.first) to it.second })

    @Test
    fun piecesStopAtThePiecesInTheirWay() {
        val start = Board.initialState
        assertEquals(emptySet<Position>(), start.legalMoves(sq("a1")).toSet())
        assertEquals(squares("a3", "c3"), start.legalMoves(sq("b1")).toSet())
        val pawns = start.play("e2e4", "e7e5", "d2d4")
        assertEquals(squares("d4"), pawns.legalMoves(sq("e5")).toSet())
        assertEquals(emptySet<Position>(), pawns.legalMoves(sq("e4")).toSet())
        val rook = board("a1" to Piece(ROOK, WHITE), "e1" to Piece(KING, WHITE), "a5" to Piece(PAWN, BLACK))
        assertEquals(squares("a2", "a3", "a4", "a5", "b1", "c1", "d1"), rook.legalMoves(sq("a1")).toSet())
    }

    @Test
    fun noMoveLeavesTheOwnKingInCheck() {
        val pinned = board("e1" to Piece(KING, WHITE), "e2" to Piece(ROOK, WHITE), "e8" to Piece(ROOK, BLACK))
        // The rook pinned on the e-file may only stay on it, up to and including taking the rook
        // on e8.
        assertEquals(squares("e3", "e4", "e5", "e6", "e7", "e8"), pinned.legalMoves(sq("e2")).toSet())
        val king = board("e1" to Piece(KING, WHITE), "a2" to Piece(ROOK, BLACK))
        // The black rook on a2 covers the whole second rank, leaving the king only d1 and f1.
        assertEquals(squares("d1", "f1"), king.legalMoves(sq("e1")).toSet())
    }

    @Test
    fun checkmateAndStalemate() {
        val foolsMate = Board.initialState.play("f2f3", "e7e5", "g2g4", "d8h4")
        assertTrue(foolsMate.isCheckmate(WHITE))
        assertFalse(foolsMate.isStalemate(WHITE))

        // The queen on b6 covers a7, b7 and b8 but not a8, so Black is not in check yet has no
        // move.
        val stalemate = board("a8" to Piece(KING, BLACK), "b6" to Piece(QUEEN, WHITE), "c1" to Piece(KING, WHITE))
        assertTrue(stalemate.isStalemate(BLACK))
        assertFalse(stalemate.isCheckmate(BLACK))
    }
}
