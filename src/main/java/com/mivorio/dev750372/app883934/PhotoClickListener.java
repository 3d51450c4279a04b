/*
 * Callback told the position of a photo the user tapped.
 */
package com.mivorio.dev750372.app883934;

public interface PhotoClickListener {
	void onPhotoClick(int position);
}
