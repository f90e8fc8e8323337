package com.calrivik.games.chess

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calrivik.games.chess.ui.theme.ChessTheme

@Suppress("ktlint:standard:backing-property-naming", "ktlint:standard:property-naming")
internal object ComposableSingletonsMainActivityKt {
    /**
     * Content installed by MainActivity; the game screen inside ChessTheme.
     */
    internal var lambda867794572: @Composable () -> Unit = {
        ChessTheme {
            // viewModel() gives the activity-scoped instance, so game state survives recreation
            // such as rotation.
            val model: ChessViewModel = viewModel()
            // Recomposes ChessGame with the latest state whenever uiState emits.
            val state by model.uiState.collectAsState()
            ChessGame(
                state = state,
                onSquareClick = model::onSquareClick,
                onPromote = model::onPromote,
                onReset = model::resetGame
            )
        }
    }

    internal var lambda2031873143: @Composable () -> Unit = {
    }

    /**
     * Same game screen without the ChessTheme wrapper.
     */
    internal var lambda606945988: @Composable () -> Unit = {
        val model: ChessViewModel = viewModel()
        val state by model.uiState.collectAsState()
        ChessGame(
            state = state,
            onSquareClick = model::onSquareClick,
            onPromote = model::onPromote,
            onReset = model::resetGame
        )
    }

    internal var lambda1055778931: @Composable () -> Unit = {
        Text(text = "Promote Pawn")
    }

    internal var lambda1787395734: @Composable RowScope.() -> Unit = {
        Text(text = "Reset Game")
    }
}
