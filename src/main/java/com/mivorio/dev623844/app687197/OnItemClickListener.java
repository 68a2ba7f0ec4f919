/*
 * Callback for a tap on a list item, identified by its adapter position.
 */
package com.mivorio.dev623844.app687197;

public interface OnItemClickListener {

    void onItemClick(int adapterPosition);
}
