/*
 * Callback through which the platform reports sign-in state back to the game.
 */
package com.jallerel.candystar2;

public interface IGoogleGameServiceUI {
    public void updateUI(boolean showSignInButton);
}
