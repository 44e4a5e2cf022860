/*
 * Receives a drag's moves between adapter positions, accepted or not, and its end.
 */
package com.pribevan.xsb_news.adapter.editnewstab;

import android.support.v7.widget.RecyclerView;

public interface OnItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void clearView(RecyclerView.ViewHolder holder);
}
