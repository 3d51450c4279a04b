/*
 * Subclass of the support FileProvider that adds only an explicit no-argument constructor.
 */
package com.mivorio.dev750372.app883934;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

	public FileProviderWrapper() {
		super();
	}

}
