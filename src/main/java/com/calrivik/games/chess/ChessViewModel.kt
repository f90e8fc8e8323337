/*
 * Keeps the whole game in one StateFlow of ChessUiState and turns taps into new boards. A tap on a
 * piece of the side to move selects it, and a tap on one of that piece's legal targets plays the
 * move. If a pawn then stands on its last rank, the turn stays put and taps are ignored until
 * onPromote replaces the pawn.
 */
package com.calrivik.games.chess

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ChessViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(ChessUiState())
    val uiState: StateFlow<ChessUiState> = _uiState.asStateFlow()

    fun onSquareClick(position: Position) {
        val state = _uiState.value
        val board = state.board
        // A pending promotion, checkmate or stalemate takes no move.
        if (board.promotionSquare != null || !board.hasLegalMove(state.turn)) return
        val from = state.selectedPiece
        when {
            board[position]?.color == state.turn -> _uiState.value = state.copy(selectedPiece = position)
            from != null && position in board.legalMoves(from) -> {
                val moved = board.move(from, position)
                // The pawn on its last rank waits there for onPromote, still on the mover's turn.
                _uiState.value = if (moved.promotionSquare != null) ChessUiState(moved, turn = state.turn)
                else nextTurn(moved, state.turn.opponent)
            }
        }
    }

    fun onPromote(type: PieceType) {
        val state = _uiState.value
        val square = state.board.promotionSquare ?: return
        _uiState.value = nextTurn(state.board.promote(square, type), state.turn.opponent)
    }

    fun resetGame() {
        _uiState.value = ChessUiState()
    }

    /**
     * Checkmate is tested before Check because a mated side is also in check, and the winner is
     * the side that just moved: if White is mated the text reads "Checkmate! Black wins".
     */
    private fun nextTurn(board: Board, turn: PieceColor) = ChessUiState(
        board = board,
        turn = turn,
        gameStatus = when {
            board.isCheckmate(turn) -> "Checkmate! ${turn.opponent.label} wins"
            board.isStalemate(turn) -> "Stalemate"
            board.isInCheck(turn) -> "Check"
            else -> null
        }
    )
}
