/*
 * Support FileProvider subclass that adds nothing and works under its own class name.
 */
package com.mivorio.dev811354.app926692;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
