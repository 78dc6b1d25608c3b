/*
 * Callback that receives a Location through titleChanged.
 */
package com.norvelin.Interface;

import com.norvelin.model.Location;

public interface ClassTitleChangeListener {

    void titleChanged(Location location);
}
