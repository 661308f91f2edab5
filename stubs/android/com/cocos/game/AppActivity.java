/*
 * Stand-in for the game's activity, which a game engine provides: a plain activity, so that the
 * splash can open it.
 */
package com.cocos.game;

import android.app.Activity;

public class AppActivity extends Activity {
}
