package com.cydetec.link.platform.puzzle;

import com.cydetec.link.platform.utils.SelectPictureHandlerActivity;

/**
 * The puzzle's album route (platform/puzzleGallery): SelectPictureHandlerActivity under the name
 * the route table gives it. It opens the album at once and hands the first picked picture to the
 * template screen.
 */
public class PuzzleGalleryActivity extends SelectPictureHandlerActivity {
}
