/*
 * The host implements this so a fragment can ask it to show another fragment.
 */
package com.solvarex.psychicsutra.util;

import com.trello.rxlifecycle.components.RxFragment;

public interface OnFragmentInteractionListener {
    void navigateToFragment(RxFragment fragment, boolean addToBackStack, String tag);
}
