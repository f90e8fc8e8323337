/*
 * Describes how a chess game is set up: either the stateless TwoPlayer singleton, or a VsAI value
 * holding the human player's colour and the engine difficulty, compared by those two fields.
 */
package com.calrivik.games.chess;

public abstract class GameMode {

    public static final class TwoPlayer extends GameMode {
        /**
         * TwoPlayer has no fields, so this one shared instance is used and equality stays by
         * identity.
         */
        public static final TwoPlayer INSTANCE = new TwoPlayer();
    }

    public static final class VsAI extends GameMode {
        public final PieceColor playerColor;
        public final StockfishEngine.Difficulty difficulty;

        public VsAI(PieceColor playerColor, StockfishEngine.Difficulty difficulty) {
            // The getClass calls reject null arguments with a NullPointerException before any
            // field is set.
            playerColor.getClass();
            difficulty.getClass();
            this.playerColor = playerColor;
            this.difficulty = difficulty;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Null or any non-VsAI object compares unequal.
            VsAI that = obj instanceof VsAI ? (VsAI)obj : null;
            if (that == null) {
                return false;
            }
            return this.playerColor == that.playerColor && this.difficulty == that.difficulty;
        }

        @Override
        public final int hashCode() {
            // Mixes both fields that equals compares, so equal instances always hash alike.
            return this.difficulty.hashCode() + (this.playerColor.hashCode() * 31);
        }

        @Override
        public final String toString() {
            return "VsAI(playerColor=" + this.playerColor + ", difficulty=" + this.difficulty + ")";
        }
    }
}
