/*
 * The library's image picker: the new-house plug-in's
 * com.torneza.newlink.libbase.common.gallery.GalleryActivity under this package's name, which this
 * package's GalleryActivity_ViewBinding binds.
 */
package com.com.homelink.newlink.libbase.common.gallery;

public class GalleryActivity extends com.torneza.newlink.libbase.common.gallery.GalleryActivity {
}
