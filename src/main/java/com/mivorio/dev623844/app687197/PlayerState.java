/*
 * Wraps a package-private enum naming four player states; no transitions between them are defined
 * here.
 */
package com.mivorio.dev623844.app687197;

public final class PlayerState {
	enum State {
		Stopped, Preparing, Playing, Paused
	}
}
