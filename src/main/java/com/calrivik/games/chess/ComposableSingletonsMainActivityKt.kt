/*
 * Holds the composable lambdas that the activity and ChessGame pass around as shared values. The
 * two screen lambdas obtain a ChessViewModel, collect its uiState as Compose state, and hand that
 * state to ChessGame together with the model's click, promotion and reset handlers. The result is
 * a one-way loop: the UI reports events to the model, and each new state the model emits redraws
 * the screen.
 */
package com.calrivik.games.chess

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calrivik.games.chess.ui.theme.ChessTheme

internal object ComposableSingletonsMainActivityKt {
    internal val gameScreen: @Composable () -> Unit = {
        ChessTheme {
            // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, which
            // here is the activity, so game state survives recompositions and configuration
            // changes.
            val model: ChessViewModel = viewModel()
            // Reading state through the delegate subscribes this lambda, so every emission from
            // uiState triggers recomposition of ChessGame.
            val state by model.uiState.collectAsState()
            ChessGame(
                state = state,
                onSquareClick = model::onSquareClick,
                onPromote = model::onPromote,
                onReset = model::resetGame
            )
        }
    }

    internal val promotionConfirmButton: @Composable () -> Unit = {
    }

    /**
     * Same wiring as gameScreen but without ChessTheme, so Material default colours and typography
     * apply.
     */
    internal val unthemedGameScreen: @Composable () -> Unit = {
        val model: ChessViewModel = viewModel()
        val state by model.uiState.collectAsState()
        ChessGame(
            state = state,
            onSquareClick = model::onSquareClick,
            onPromote = model::onPromote,
            onReset = model::resetGame
        )
    }

    internal val promotionDialogTitle: @Composable () -> Unit = {
        Text(text = "Promote Pawn")
    }

    /**
     * The RowScope receiver matches the content slot of Button, which lays out its children in a
     * row.
     */
    internal val resetButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "Reset Game")
    }
}
