/*
 * Exposes this package's C2D_MESSAGE permission name as a constant for code.
 */
package com.ralrerix.android.aeroplane_chess_battle_ludo_2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ralrerix.android.aeroplane_chess_battle_ludo_2.permission.C2D_MESSAGE";
    }
}
