/*
 * Callbacks from the image grid for delete taps, image taps and the add tile.
 */
package com.belrero.gzgst.view.nineImage

interface OptionListener {
    fun OnDeleteClick(position: Int)

    fun OnItemClick(position: Int)

    fun OnAddClick()
}
