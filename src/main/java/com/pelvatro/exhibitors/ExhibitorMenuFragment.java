/*
 * Empty class with no members or behaviour.
 */
package com.pelvatro.exhibitors;

public class ExhibitorMenuFragment {
}
