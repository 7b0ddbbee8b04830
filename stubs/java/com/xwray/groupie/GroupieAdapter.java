// Stand-in for Groupie (com.xwray.groupie, not served by any registry): GroupieAdapter.
package com.xwray.groupie;

/** A GroupAdapter with the plain view holder. */
public class GroupieAdapter extends GroupAdapter<GroupieViewHolder> {
}
