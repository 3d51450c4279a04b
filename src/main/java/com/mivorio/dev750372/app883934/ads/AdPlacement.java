/*
 * Lists ad placements; the single placement defined is CONTENT.
 */
package com.mivorio.dev750372.app883934.ads;

public enum AdPlacement {
	CONTENT
}
