package com.pelvatro;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implements;

/**
 * Host setting, named in robolectric.properties: Robolectric's own shadow of ZoomButtonsController
 * skips its constructor, so that its controls are missing and the floor plan's Scroll fails where a
 * device succeeds. This empty shadow lets the framework's own code run instead.
 */
@Implements(ZoomButtonsController.class)
public class RealZoomButtonsController {
}
