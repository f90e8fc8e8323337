/*
 * Immutable snapshot of board, selected square, side to move and status text.
 */
package com.calrivik.games.chess

data class ChessUiState(
    val board: Board = Board.initialState,
    val selectedPiece: Position? = null,
    val turn: PieceColor = PieceColor.WHITE,
    val gameStatus: String? = null
)
