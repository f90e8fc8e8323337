/*
 * Draws the chess screen from a ChessUiState and forwards user input back as callbacks. The
 * activity only installs the shared game-screen lambda. ChessGame is stateless: it reads the
 * board, selection, turn and status from the state it receives, and it decides nothing about
 * moves. Square clicks, promotion choices and resets all go out through the supplied functions,
 * and the screen changes only when a new state arrives.
 */
package com.calrivik.games.chess

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, which is why ChessGame applies safeDrawingPadding.
        enableEdgeToEdge()
        setContent(content = ComposableSingletonsMainActivityKt.gameScreen)
    }
}

private val LightSquare = Color(0xFFC8A878)
private val DarkSquare = Color(0xFF8C6A48)
private val SelectedSquare = Color(0xFF5C9BD6)

/**
 * The when has no else branch, so any new PieceType value must be given a drawable here before
 * this compiles.
 */
private val PieceType.drawable: Int
    get() = when (this) {
        PieceType.KING -> R.drawable.chess_king_2_fill1_24px
        PieceType.QUEEN -> R.drawable.chess_queen_fill1_24px
        PieceType.ROOK -> R.drawable.chess_rook_fill1_24px
        PieceType.BISHOP -> R.drawable.chess_bishop_fill1_24px
        PieceType.KNIGHT -> R.drawable.chess_knight_fill1_24px
        PieceType.PAWN -> R.drawable.chess_pawn_fill1_24px
    }

@Composable
fun ChessGame(
    state: ChessUiState,
    onSquareClick: (Position) -> Unit,
    onPromote: (PieceType) -> Unit,
    onReset: () -> Unit
) {
    Column(
        Modifier.fillMaxSize().safeDrawingPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("${state.turn.label} to move", style = MaterialTheme.typography.titleLarge)
        // An empty string still keeps the status line in the layout when there is no status.
        Text(state.gameStatus ?: "")
        // aspectRatio(1f) keeps the board square, and weight(1f) on every row and cell splits it
        // into 64 equal squares.
        Column(Modifier.fillMaxWidth().aspectRatio(1f)) {
            // Row 0 is drawn at the top and is tagged rank 8. For example, Position(7, 0) is
            // tagged "a1" and gives (7+0)%2=1, so it is dark.
            for (row in 0..7) {
                Row(Modifier.weight(1f)) {
                    for (col in 0..7) {
                        val position = Position(row, col)
                        // The selection colour takes precedence over the checkered pattern.
                        val color = when {
                            position == state.selectedPiece -> SelectedSquare
                            (row + col) % 2 == 0 -> LightSquare
                            else -> DarkSquare
                        }
                        Box(
                            Modifier.weight(1f).fillMaxHeight().background(color)
                                .testTag("${'a' + col}${8 - row}")
                                .selectable(position == state.selectedPiece) { onSquareClick(position) },
                            contentAlignment = Alignment.Center
                        ) {
                            // A null result means the square is empty, so no icon is drawn.
                            state.board[position]?.let { piece ->
                                Icon(
                                    painterResource(piece.type.drawable),
                                    contentDescription = "${piece.color.label} ${piece.type.label}",
                                    modifier = Modifier.fillMaxSize(0.8f),
                                    tint = if (piece.color == PieceColor.WHITE) Color.White else Color.Black
                                )
                            }
                        }
                    }
                }
            }
        }
        Button(onClick = onReset, content = ComposableSingletonsMainActivityKt.resetButtonContent)
    }
    // onDismissRequest does nothing, so the dialog stays open until a state arrives whose
    // promotionSquare is null.
    if (state.board.promotionSquare != null) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = ComposableSingletonsMainActivityKt.promotionConfirmButton,
            title = ComposableSingletonsMainActivityKt.promotionDialogTitle,
            text = {
                Column {
                    // King and pawn are left out as promotion choices.
                    listOf(PieceType.QUEEN, PieceType.ROOK, PieceType.BISHOP, PieceType.KNIGHT).forEach { type ->
                        Button(onClick = { onPromote(type) }) { Text(type.label) }
                    }
                }
            }
        )
    }
}
