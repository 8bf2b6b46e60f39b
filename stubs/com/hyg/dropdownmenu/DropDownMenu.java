package com.hyg.dropdownmenu;

/**
 * Stand-in for the hyg DropDownMenu: the app reaches the menu through its own
 * RFilterQueryDropDownMenu and uses from this library only the two listener types a menu reports
 * to, a pick in one of its lists and the opening or closing of a list.
 */
public class DropDownMenu {

    public interface OnDefultMenuSelectListener {

        /**
         * menuIndex is the list picked from, viewId the picked row and itemText its text.
         */
        void onSelectDefaultMenu(int menuIndex, int viewId, String itemText);
    }

    public interface OnDefultMenuToggleListener {

        void menuToggle(boolean opened);
    }
}
