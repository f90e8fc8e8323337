/*
 * Wraps content in MaterialTheme with its default colors, typography and shapes.
 */
package com.calrivik.games.chess.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun ChessTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
