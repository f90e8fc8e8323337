/*
 * Models a chess position as an immutable map from squares to pieces and works out move legality
 * from it. Moving or promoting returns a new Board, so a move can be tried on a copy without
 * touching the original. The private reach walks each piece along fixed direction lists to find
 * its raw targets. legalMoves plays each target on a copy and drops any that leave the mover in
 * check, and hasLegalMove, isCheckmate and isStalemate build on that.
 */
package com.calrivik.games.chess

enum class PieceColor {
    WHITE, BLACK;

    val opponent: PieceColor get() = if (this == WHITE) BLACK else WHITE
}

enum class PieceType { KING, QUEEN, ROOK, BISHOP, KNIGHT, PAWN }

data class Piece(val type: PieceType, val color: PieceColor)

/** Row 0 is Black's back rank, row 7 White's; column 0 is the a-file. */
data class Position(val row: Int, val col: Int) {
    val onBoard: Boolean get() = row in 0..7 && col in 0..7
}

val Enum<*>.label: String get() = name.lowercase().replaceFirstChar { it.uppercase() }

private val STRAIGHT = listOf(1 to 0, -1 to 0, 0 to 1, 0 to -1)
private val DIAGONAL = listOf(1 to 1, 1 to -1, -1 to 1, -1 to -1)
private val KNIGHT_JUMPS = listOf(1 to 2, 2 to 1, 2 to -1, 1 to -2, -1 to -2, -2 to -1, -2 to 1, -1 to 2)

data class Board(val pieces: Map<Position, Piece>) {
    operator fun get(position: Position): Piece? = pieces[position]

    // Throws if [from] is empty, because getValue has no default; whatever stood on [to] is
    // replaced, which is how captures happen, and turn and legality are not checked.
    fun move(from: Position, to: Position): Board = Board(pieces - from + (to to pieces.getValue(from)))

    fun promote(position: Position, type: PieceType): Board =
        Board(pieces + (position to Piece(type, pieces.getValue(position).color)))

    /** A pawn standing on its last rank, waiting to be promoted. */
    val promotionSquare: Position?
        get() = pieces.entries.firstOrNull { (position, piece) ->
            piece.type == PieceType.PAWN && position.row == if (piece.color == PieceColor.WHITE) 0 else 7
        }?.key

    /** The squares the piece on [from] may go to without leaving its own king in check. */
    fun legalMoves(from: Position): List<Position> {
        val piece = pieces[from] ?: return emptyList()
        // Each target is played on a copy and kept only if the mover's king is then unattacked,
        // which covers pins and stepping into check alike.
        return reach(from, piece).filterNot { move(from, it).isInCheck(piece.color) }
    }

    fun isInCheck(color: PieceColor): Boolean {
        // A board without a king of this color is never in check.
        val king = pieces.entries.firstOrNull { it.value == Piece(PieceType.KING, color) }?.key ?: return false
        // Pawns attack here only through their diagonal captures, which apply because the king
        // square is always occupied by an enemy.
        return pieces.any { (position, piece) -> piece.color != color && king in reach(position, piece) }
    }

    fun hasLegalMove(color: PieceColor): Boolean =
        pieces.any { (position, piece) -> piece.color == color && legalMoves(position).isNotEmpty() }

    fun isCheckmate(color: PieceColor): Boolean = isInCheck(color) && !hasLegalMove(color)

    fun isStalemate(color: PieceColor): Boolean = !isInCheck(color) && !hasLegalMove(color)

    /** The squares the piece attacks or may step to, whether or not that leaves its king in check. */
    private fun reach(from: Position, piece: Piece): List<Position> {
        fun isFree(to: Position) = to.onBoard && pieces[to] == null
        fun rays(directions: List<Pair<Int, Int>>, range: Int) = directions.flatMap { (dRow, dCol) ->
            val squares = mutableListOf<Position>()
            for (step in 1..range) {
                val to = Position(from.row + dRow * step, from.col + dCol * step)
                // A ray stops before the edge or an own piece, and ends after taking an enemy
                // piece. Example: a white rook on a1 (7,0) with a black pawn on a5 and its king on
                // e1 reaches a2 to a5 upward and b1 to d1 along the rank.
                if (!to.onBoard || pieces[to]?.color == piece.color) break
                squares += to
                if (pieces[to] != null) break
            }
            squares
        }
        return when (piece.type) {
            PieceType.KING -> rays(STRAIGHT + DIAGONAL, 1)
            PieceType.QUEEN -> rays(STRAIGHT + DIAGONAL, 7)
            PieceType.ROOK -> rays(STRAIGHT, 7)
            PieceType.BISHOP -> rays(DIAGONAL, 7)
            PieceType.KNIGHT -> rays(KNIGHT_JUMPS, 1)
            PieceType.PAWN -> {
                // White advances toward row 0 and Black toward row 7; the double step needs the
                // start row and both squares free, so e2 (6,4) reaches e3 (5,4) and e4 (4,4).
                val ahead = if (piece.color == PieceColor.WHITE) -1 else 1
                val one = Position(from.row + ahead, from.col)
                val two = Position(from.row + 2 * ahead, from.col)
                val firstRank = if (piece.color == PieceColor.WHITE) 6 else 1
                // A diagonal counts only when an enemy piece stands on it; off-board diagonals
                // drop out because the map holds no piece there.
                listOfNotNull(one.takeIf(::isFree), two.takeIf { from.row == firstRank && isFree(one) && isFree(two) }) +
                    listOf(-1, 1).map { Position(from.row + ahead, from.col + it) }.filter { pieces[it]?.color == piece.color.opponent }
            }
        }
    }

    companion object {
        private val BACK_RANK = listOf(PieceType.ROOK, PieceType.KNIGHT, PieceType.BISHOP, PieceType.QUEEN,
            PieceType.KING, PieceType.BISHOP, PieceType.KNIGHT, PieceType.ROOK)

        /**
         * Rows 0 and 1 get Black and rows 6 and 7 White, with each column taking its back-rank
         * piece from BACK_RANK.
         */
        val initialState = Board(
            (0..7).flatMap { col ->
                listOf(0 to BACK_RANK[col], 1 to PieceType.PAWN, 6 to PieceType.PAWN, 7 to BACK_RANK[col]).map { (row, type) ->
                    Position(row, col) to Piece(type, if (row < 2) PieceColor.BLACK else PieceColor.WHITE)
                }
            }.toMap()
        )
    }
}
