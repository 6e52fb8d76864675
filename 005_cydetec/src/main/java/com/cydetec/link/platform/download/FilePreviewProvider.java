package com.cydetec.link.platform.download;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider of the authority package + ".fileProvider" (the files FilePreviewActivity hands
 * to a viewer, the upgrade that UpgradeUtil installs), beside the one of ".provider" (the camera's
 * photo file): FileProvider reads one authority per provider, and a manifest declares a provider
 * class once.
 */
public class FilePreviewProvider extends FileProvider {
}
